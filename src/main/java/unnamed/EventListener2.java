package unnamed;

/**
 * Listener of IM events (conversation and message changes), handed to the IM layer through MessageSender.setListener and kept by ConfigManager.
 */
public interface EventListener2 {
}
