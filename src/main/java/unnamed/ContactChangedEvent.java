package unnamed;

/**
 * Posted when the contacts (friends or friend requests) changed.
 */
public class ContactChangedEvent {
}
