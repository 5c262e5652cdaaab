package unnamed;

/**
 * Listener of received messages, handed to the IM layer through MessageSender.setListener and kept by ConfigManager.
 */
public interface MessageListener {
}
