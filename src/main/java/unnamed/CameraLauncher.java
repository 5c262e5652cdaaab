/*
 * Opens a camera screen and routes what it captures. openCameraWithOptions stores the mode,
 * maximum count, preselected paths and source page in fields, builds the camera options with
 * PhotoPickFragment as the UI component, and presents it modally with this object as delegate.
 * When a capture arrives as a list of paths, the screen closes and the list goes to the registered
 * callback. A single photo is instead put at the head of PhotoPickFragment's shared static list,
 * and capture restarts for another shot.
 */
package unnamed;

import android.app.Activity;

import com.nordenex.hepaiandroidnew.imagedeal.album.AlbumSelectorActivity;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class CameraLauncher implements TuCameraFragment.TuCameraFragmentDelegate {

    private boolean multipleMode;
    private int maxNum;
    /**
     * Held by reference as given to openCameraWithOptions, so the caller's later changes to that
     * list show here.
     */
    List<String> selectedPaths;
    private AlbumSelectorActivity.OnStickerScrollListener resultCallback;

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    public int getMaxNum() {
        return maxNum;
    }

    public boolean isMultipleMode() {
        return multipleMode;
    }

    /**
     * Source page code; openCamera passes the current value back in, so it only changes through a
     * direct openCameraWithOptions call.
     */
    private int fromPage;

    public int getFromPage() {
        return fromPage;
    }

    @Override
    public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
        // An ArrayList in extendData marks a finished selection: the hub and activity are
        // dismissed before the callback gets the paths.
        if (result.extendData instanceof ArrayList) {
            fragment.hubDismissRightNow();
            fragment.dismissActivityWithAnim();
            if (resultCallback!=null){
                resultCallback.onSelected(((ArrayList<String>) result.extendData), Boolean.valueOf(result.filterCode));
            }
        } else {

            // A single shot is only inserted when a saved path exists; the grid scrolls to the top
            // first so the new first item is in view.
            if (result.imageSqlInfo != null && result.imageSqlInfo.path != null) {
                String path = result.imageSqlInfo.path;
                if (PhotoPickFragment.selectedPaths != null) {
                    ((PhotoPickFragment) fragment).getRecyclerView().scrollToPosition(0);
                    PhotoPickFragment.selectedPaths.add(0, path);
                    PhotoPickFragment.galleryAdapter.notifyItemInserted(0);
                    // Keeps the shared list at no more than 21 entries: with 21 present the insert
                    // makes 22, the last is removed, and the adapter is told about index 21, which
                    // is the size after removal.
                    if (PhotoPickFragment.selectedPaths.size() > 21) {
                        PhotoPickFragment.selectedPaths.remove(PhotoPickFragment.selectedPaths.size() - 1);
                        PhotoPickFragment.galleryAdapter.notifyItemRemoved(PhotoPickFragment.selectedPaths.size());
                    }
                }
            }
            // Runs whether or not a path was added, keeping the camera open for more shots; this
            // pairs with setAutoReleaseAfterCaptured(false) in openCameraWithOptions.
            fragment.hubDismissRightNow();
            fragment.getCamera().startCameraCapture();
        }
    }

    @Override
    public void onTuAlbumDemand(TuCameraFragment fragment) {
    }

    @Override
    public void onComponentError(TuFragment fragment, TuSdkResult error, Error erro) {
    }

    /**
     * 用于展示相机界面的组件帮助类
     */
    public TuSdkHelperComponent helperComponent;

    /**
     * 打开相机
     *
     * @param activity
     */
    public void openCamera(Activity activity, List<String> paths, int maxNum) {
        // Always multiple mode and the back camera (sticker_edit false), reusing whatever page
        // code fromPage already holds.
        boolean multipleMode = true;
        int fromWhere = fromPage;
        openCameraWithOptions(activity, paths, maxNum, false, multipleMode, fromWhere);
    }

    public void openCameraWithOptions(Activity activity, List<String> paths, int maxNum, boolean sticker_edit, boolean multipleMode, int fromWhere) {
        // 系统判断相机是否可用
        if (CameraHelper.showAlertIfNotSupportCamera(activity)) return;

        this.multipleMode = multipleMode;
        this.selectedPaths = paths;
        this.maxNum = maxNum;
        this.fromPage = fromWhere;

        TuCameraOption option = new TuCameraOption();

        // onTuCameraFragmentCaptured casts the fragment to PhotoPickFragment, so the component
        // class and that cast must stay in step.
        option.setComponentClazz(PhotoPickFragment.class);

        option.setRootViewLayoutId(PhotoPickFragment.getLayoutResId());

        // 设置保存到相册
        option.setSaveToAlbum(true);

        // 设置保存到相册的相册名称(针对Android平台)
        option.setSaveToAlbumName("DIY_PIC");

        // 设置摄像头方向
        if (sticker_edit) {
            // Front camera only for sticker editing; every other call uses the back camera.
            option.setAvPostion(CameraConfigs.CameraFacing.Front);//使用前摄像机
        } else {
            option.setAvPostion(CameraConfigs.CameraFacing.Back);//使用后摄像机
        }
        // 滤镜默认配置
        option.setEnableFilters(true);
        option.setGroupFilterCellWidthDP(70);
        option.setFilterBarHeightDP(70);
        option.setAutoSelectGroupDefaultFilter(true);

        // Together with the startCameraCapture call after each single shot, this lets one screen
        // take several photos in a row.
        option.setAutoReleaseAfterCaptured(false);

        option.setEnableLongTouchCapture(true);

        TuCameraFragment fragment = option.fragment();

        fragment.setDelegate(this);

        // 首次使用时创建组件帮助类
        if (this.helperComponent == null) this.helperComponent = new TuSdkHelperComponent(activity);

        this.helperComponent.presentModalNavigationActivity(fragment, true);
    }

    /**
     * While no listener is set, a list result only closes the camera screen.
     */
    public void setResultCallback(AlbumSelectorActivity.OnStickerScrollListener listener) {
        this.resultCallback = listener;
    }
}
