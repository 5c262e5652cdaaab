// Stand-in for TuSDK's TuCameraOption: makes the camera screen.
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.core.utils.hardware.CameraConfigs;
import org.lasque.tusdk.impl.activity.TuImageResultOption;

/** Options of the camera screen (kept; there is no camera to apply them to). */
public class TuCameraOption extends TuImageResultOption {

    private CameraConfigs.CameraFacing avPostion;
    private boolean enableFilters;

    @Override
    protected Class<?> getDefaultComponentClazz() {
        return TuCameraFragment.class;
    }

    public void setAvPostion(CameraConfigs.CameraFacing facing) {
        avPostion = facing;
    }

    public void setEnableFilters(boolean enable) {
        enableFilters = enable;
    }

    public void setGroupFilterCellWidthDP(int dp) {
    }

    public void setFilterBarHeightDP(int dp) {
    }

    public void setAutoSelectGroupDefaultFilter(boolean autoSelect) {
    }

    public void setAutoReleaseAfterCaptured(boolean autoRelease) {
    }

    public void setEnableLongTouchCapture(boolean enable) {
    }

    public TuCameraFragment fragment() {
        TuCameraFragment fragment = makeFragment();
        fragment.setEnableFilters(enableFilters);
        return fragment;
    }
}
