package unnamed;

/**
 * Hands out the camera that previews use.
 */
public class CameraProvider {

    public static CameraController getCamera() {
        return new CameraController();
    }
}
