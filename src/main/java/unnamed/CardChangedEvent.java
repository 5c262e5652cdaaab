package unnamed;

/**
 * Posted when the bound withdraw card may have changed.
 */
public class CardChangedEvent {
}
