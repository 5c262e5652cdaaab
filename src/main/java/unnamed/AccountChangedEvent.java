package unnamed;

/**
 * Posted when the logged-in account changed.
 */
public class AccountChangedEvent {

    public AccountChangedEvent() {
    }
}
