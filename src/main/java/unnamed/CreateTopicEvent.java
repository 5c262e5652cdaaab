package unnamed;

/**
 * Posted when the user created a topic, so topic lists reload.
 */
public class CreateTopicEvent {
}
