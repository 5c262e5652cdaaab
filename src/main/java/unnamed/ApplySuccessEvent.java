package unnamed;

/**
 * Posted when an application to manage a topic was sent, so member lists reload.
 */
public class ApplySuccessEvent {
}
