package unnamed;

/**
 * Listener of user info changes, handed to the IM layer through MessageSender.setListener and kept by ConfigManager.
 */
public interface UserListener {
}
