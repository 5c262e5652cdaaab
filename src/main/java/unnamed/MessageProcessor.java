package unnamed;

/**
 * A processor of messages, kept by MessageSender.
 */
public interface MessageProcessor {
}
