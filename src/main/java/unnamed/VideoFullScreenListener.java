package unnamed;

/**
 * Told when a video player's full-screen button is tapped.
 */
public interface VideoFullScreenListener {

    void onFullScreen();
}
