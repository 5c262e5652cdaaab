package unnamed;

/**
 * Versioned setup of the IM layer's stored data, run when MessageSender starts.
 */
public class AppConfig2 {
    /**
     * The IM service keeps the messages and conversations, so no stored data of an older version
     * needs moving.
     */
    public static void registerMigrations() {
    }
}
