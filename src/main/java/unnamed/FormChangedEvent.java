package unnamed;

/**
 * Posted when the meeting form was edited (true) or is back to unchanged (false).
 */
public class FormChangedEvent {

    private final boolean changed;

    public FormChangedEvent(boolean changed) {
        this.changed = changed;
    }

    public boolean isChanged() {
        return changed;
    }
}
