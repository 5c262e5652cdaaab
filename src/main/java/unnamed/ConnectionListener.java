package unnamed;

/**
 * Listener of IM connection changes, handed to the IM layer through MessageSender.setListener and kept by ConfigManager.
 */
public interface ConnectionListener {
}
