package unnamed;

/**
 * An input panel extension of a conversation type, kept by ConfigManager.
 */
public interface ExtensionModule {
}
