package unnamed;

/**
 * Holds the live room's socket connection; close() ends it when the live module is released.
 * No caller opens one in this build, so there is nothing to end until one does.
 */
public class LiveSocketManager {
    private static LiveSocketManager instance;

    public static synchronized LiveSocketManager getInstance() {
        if (instance == null) {
            instance = new LiveSocketManager();
        }
        return instance;
    }

    public void close() {
        instance = null;
    }
}
