package unnamed;

/**
 * Told when the share button on a video player is tapped.
 */
public interface PlayerPlayListener {

    void onShare();
}
