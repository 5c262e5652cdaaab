package unnamed;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The device camera for a preview surface: open() starts the preview on the surface and gives a
 * Session that takes pictures.
 */
public class CameraController {

    public Session open(SurfaceHolder holder) throws IOException {
        Camera camera = Camera.open();
        camera.setPreviewDisplay(holder);
        camera.startPreview();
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
