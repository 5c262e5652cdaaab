package unnamed;

/**
 * Event posted when the number of people the user may know changes; the contacts tab shows it as a
 * badge.
 */
public class ContactCountEvent {

    private int count;

    public ContactCountEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
