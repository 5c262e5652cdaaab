// Stand-in for TuSDK's TuCameraFragment: the camera screen. No camera is driven here, so nothing is ever captured;
// the screen's own buttons still reach its handlers.
package org.lasque.tusdk.impl.components.camera;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.activity.TuImageResultFragment;
import org.lasque.tusdk.impl.components.edit.TuNormalFilterView;

/** The camera screen. */
public class TuCameraFragment extends TuImageResultFragment {

    /** Told about captured pictures. */
    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onTuAlbumDemand(TuCameraFragment fragment);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);
    }

    /** The camera behind the screen. */
    public static class Camera {
        /** Would restart capturing after a shot. */
        public void startCameraCapture() {
        }
    }

    private final Camera camera = new Camera();
    private TuCameraFragmentDelegate delegate;
    private boolean enableFilters;
    private int currentRatioType;

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    public TuCameraFragmentDelegate getDelegate() {
        return delegate;
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean isEnableFilters() {
        return enableFilters;
    }

    void setEnableFilters(boolean enableFilters) {
        this.enableFilters = enableFilters;
    }

    protected void setCurrentRatioType(int ratioType) {
        currentRatioType = ratioType;
    }

    /** Takes a picture; without a camera there is none to take. */
    protected void handleCaptureButton() {
    }

    protected void handleFilterButton() {
    }

    /** Sets up the filter bar. */
    protected void configGroupFilterView(TuNormalFilterView view) {
    }

    /** Switches the live filter; answers whether it was switched. */
    protected boolean handleSwitchFilter(String filterCode) {
        return false;
    }

    @Override
    protected void notifyProcessing(TuSdkResult result) {
        if (delegate != null) {
            delegate.onTuCameraFragmentCaptured(this, result);
        }
    }

    /** Shown without a camera, the screen captures nothing, so nothing is handed back. */
    @Override
    public void handBack() {
    }
}
