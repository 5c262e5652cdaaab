package unnamed;

/**
 * Told when a video player plays to the end.
 */
public interface PlaybackCompleteListener {
    void onComplete();
}
