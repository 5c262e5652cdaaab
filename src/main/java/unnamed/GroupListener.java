package unnamed;

/**
 * Listener of group changes, handed to the IM layer through MessageSender.setListener and kept by ConfigManager.
 */
public interface GroupListener {
}
