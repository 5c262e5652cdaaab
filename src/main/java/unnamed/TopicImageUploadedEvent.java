package unnamed;

/**
 * Posted when a topic's cover image was uploaded, so topic lists reload.
 */
public class TopicImageUploadedEvent {
}
