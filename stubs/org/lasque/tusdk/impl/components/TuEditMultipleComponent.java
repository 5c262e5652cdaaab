// Stand-in for TuSDK's TuEditMultipleComponent: the editor flow. The stand-in edits nothing: showComponent makes the
// editor screen and hands its image straight back to the delegate, with the image's path as the extend data.
package org.lasque.tusdk.impl.components;

import android.app.Activity;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.activity.TuImageResultFragment;
import org.lasque.tusdk.impl.components.edit.TuEditCuterFragment;
import org.lasque.tusdk.impl.components.edit.TuEditMultipleFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.util.ArrayList;
import java.util.List;

/** The multi-step image editor flow. */
public class TuEditMultipleComponent extends TuSdkComponent
        implements TuEditMultipleFragment.TuEditMultipleFragmentDelegate,
        TuEditCuterFragment.TuEditCuterFragmentDelegate {

    private TuEditMultipleComponentOption option;
    private ImageSqlInfo imageSqlInfo;

    public TuEditMultipleComponent(Activity activity) {
        super(activity);
    }

    public TuEditMultipleComponent(TuFragment fragment) {
        super(fragment.getActivity());
    }

    public TuEditMultipleComponentOption componentOption() {
        if (option == null) {
            option = new TuEditMultipleComponentOption();
        }
        return option;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo imageSqlInfo) {
        this.imageSqlInfo = imageSqlInfo;
        return this;
    }

    @Override
    public TuEditMultipleComponent setAutoDismissWhenCompleted(boolean autoDismiss) {
        super.setAutoDismissWhenCompleted(autoDismiss);
        return this;
    }

    @Override
    public void showComponent() {
        TuEditMultipleFragment fragment = componentOption().editMultipleOption().fragment();
        fragment.setImageSqlInfo(imageSqlInfo);
        fragment.setDelegate(this);
        fragment.handBack();
    }

    @Override
    public void onTuEditMultipleFragmentEdited(TuEditMultipleFragment fragment, TuSdkResult result) {
        if (result.extendData == null && imageSqlInfo != null && imageSqlInfo.path != null) {
            List<String> paths = new ArrayList<>();
            paths.add(imageSqlInfo.path);
            result.extendData = paths;
        }
        notifyComponent(result, fragment);
    }

    @Override
    public void onTuEditCuterFragmentEdited(TuEditCuterFragment fragment, TuSdkResult result) {
    }

    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
    }

    /** Opens the sticker tool. */
    protected void handleStickerButton(TuEditMultipleFragment multipleFragment) {
    }

    /** Opens the crop tool. */
    protected void handleCutButton(TuEditMultipleFragment multipleFragment) {
    }

    /** Shows a tool's screen over the editor; the stand-in tool hands its image straight back. */
    protected void handleAction(TuEditMultipleFragment multipleFragment, TuImageResultFragment fragment) {
        fragment.setImageSqlInfo(multipleFragment.getImageSqlInfo());
        fragment.handBack();
    }
}
