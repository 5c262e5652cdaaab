package unnamed;

/**
 * Readies the chat side of a live room before the pusher joins it: init() makes sure the chat
 * manager is up.
 */
public class ImHelper {
    private static ImHelper instance;

    public static synchronized ImHelper getInstance() {
        if (instance == null) {
            instance = new ImHelper();
        }
        return instance;
    }

    public void init() {
        ChatManager2.getInstance();
    }
}
