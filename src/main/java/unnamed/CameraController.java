package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.obrania.widget.CameraHintView;

import java.io.IOException;

/**
 * The device camera for a preview surface: open() starts the preview on the surface and gives a
 * Session that takes pictures. The live pusher also keeps its camera settings here (its capture,
 * touch zoom and focus, and the hint view).
 */
public class CameraController {
    private Context context;
    private CameraCapture cameraCapture;
    private boolean enableZoom;
    private boolean enableTouchFocus;
    private CameraHintView cameraHintView;

    public CameraController() {
    }

    public CameraController(Context context) {
        this.context = context;
    }

    public void setCameraCapture(CameraCapture cameraCapture) {
        this.cameraCapture = cameraCapture;
    }

    public void setEnableZoom(boolean enableZoom) {
        this.enableZoom = enableZoom;
    }

    public void setEnableTouchFocus(boolean enableTouchFocus) {
        this.enableTouchFocus = enableTouchFocus;
    }

    /** While the keyboard is up, taps belong to the input, so touch focus is off. */
    public void setKeyboardVisible(boolean visible) {
        this.enableTouchFocus = !visible;
    }

    public void setCameraHintView(CameraHintView cameraHintView) {
        this.cameraHintView = cameraHintView;
    }

    public Session open(SurfaceHolder holder) throws IOException {
        Camera camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            camera.release();
            throw e;
        }
        return new Session(camera);
    }

    /**
     * An opened camera.
     */
    public static class Session {
        private final Camera camera;

        Session(Camera camera) {
            this.camera = camera;
        }

        /** Stops the preview and frees the camera for later opens. */
        public void release() {
            camera.stopPreview();
            camera.release();
        }

        public void takePicture(final PictureOption option) {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera c) {
                    if (option.callback != null) {
                        option.callback.onPictureTaken(data, Session.this);
                    }
                }
            });
        }
    }

    public interface PictureCallback {
        void onPictureTaken(byte[] data, Session session);
    }

    /**
     * What to do with a picture taken.
     */
    public static class PictureOption {
        private PictureCallback callback;

        public static PictureOption create() {
            return new PictureOption();
        }

        public PictureOption setCallback(PictureCallback callback) {
            this.callback = callback;
            return this;
        }
    }
}
