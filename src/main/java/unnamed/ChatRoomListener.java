package unnamed;

/**
 * Listener of chat room changes, handed to the IM layer through MessageSender.setListener and kept by ConfigManager.
 */
public interface ChatRoomListener {
}
