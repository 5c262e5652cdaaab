package unnamed;

/**
 * Asks the square's category pager to show (adding it when missing) the category of this tag class.
 */
public class ChangeTabEvent {
    public String tagClass;
    public String name;

    public ChangeTabEvent(String tagClass, String name) {
        this.tagClass = tagClass;
        this.name = name;
    }
}
