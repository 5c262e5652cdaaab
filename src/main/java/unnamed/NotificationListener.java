package unnamed;

/**
 * Listener of message notifications, handed to the IM layer through MessageSender.setListener and kept by ConfigManager.
 */
public interface NotificationListener {
}
