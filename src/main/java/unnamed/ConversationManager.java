package unnamed;

/**
 * Keeps whether the conversation list must be loaded again, as after a new login.
 */
public class ConversationManager {

    private static ConversationManager instance;

    private boolean needsRefresh;

    public static ConversationManager getInstance() {
        if (instance == null) {
            instance = new ConversationManager();
        }
        return instance;
    }

    private ConversationManager() {
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }
}
