/*
 * Opens an image editor that rotates and cuts the image at a path to a fixed size, with filters
 * enabled. It receives the results as that editor's delegate. startTurnAndCut stores the callback,
 * context and JPEG quality in fields that the delegate methods read later. One helper therefore
 * tracks only its latest edit. On a successful edit the editor is dismissed, and the image is
 * saved at the chosen quality. The saved path is then passed to the callback.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class TurnAndCutHelper implements TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate {
    private PathListener callback;
    private Context context;
    private int jpegQuality;
    private TuSdkHelperComponent helperComponent;

    /**
     * 裁剪图片
     */
    public void startTurnAndCut(Activity context, String path, int width, int height, PathListener callback) {
        // Uses a default JPEG quality of 95.
        startTurnAndCut(context, path, width, height, callback, 95);
    }

    public void startTurnAndCut(Activity context, String path, int width, int height, PathListener callback, int jpegQuality) {
        // A new helper component is bound to the given activity on each call and presents the
        // editor modally.
        this.helperComponent = new TuSdkHelperComponent(context);

        this.callback = callback;
        this.context = context;
        // Kept for the edited callback, which saves the image at this quality.
        this.jpegQuality = jpegQuality;

        TuEditTurnAndCutOption editTurnAndCutOption = new TuEditTurnAndCutOption();
        editTurnAndCutOption.setEnableFilters(true);
        editTurnAndCutOption.setEnableFiltersHistory(true);
        editTurnAndCutOption.setEnableOnlineFilter(true);
        editTurnAndCutOption.setDisplayFiltersSubtitles(true);
        // The output is cut to the requested width and height.
        editTurnAndCutOption.setCutSize(new TuSdkSize(width, height));

        TuEditTurnAndCutFragment fragment = editTurnAndCutOption.fragment();
        ImageSqlInfo info = new ImageSqlInfo();
        info.path = path;
        fragment.setImageSqlInfo(info);
        // Registers this helper so that the edited and error callbacks arrive here.
        fragment.setDelegate(this);

        this.helperComponent.presentModalNavigationActivity(fragment);
    }

    @Override
    public void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
        // The editor is closed before the image is saved.
        fragment.hubDismissRightNow();
        fragment.dismissActivityWithAnim();
        TLog.d("onTuEditTurnAndCutFragmentEdited: %s", result);
        // The callback is not called when there is no callback, no result or no image; otherwise
        // it gets whatever path saveBitmap returns.
        if (this.callback != null && result != null) {
            Log.e("tag", "tag:" + result.toString());
            if (result.image != null) {
                String path = ImageHelper.saveBitmap(context, result.image, jpegQuality);
                callback.onPathSelected(path);
            }
        }
    }

    /**
     * 编辑(异步)
     */
    @Override
    public boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment fragment, TuSdkResult result) {
        TLog.d("onTuEditTurnAndCutFragmentEditedAsync: %s", result);
        return false;
    }

    /**
     * 组件出错
     */
    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
        // Errors are only logged, and the callback is not called, so the caller receives no path.
        TLog.d("onComponentError: fragment - %s, result - %s, error - %s", fragment, result, error);
    }

}
