package unnamed;

/**
 * A video player as its listeners see it.
 */
public interface PlayerCallbacks {

    /** Told when the player's playing state changes. */
    interface VideoStateListener {
        void onStateChanged(PlayerCallbacks player);
    }
}
