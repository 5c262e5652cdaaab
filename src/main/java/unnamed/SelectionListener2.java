package unnamed;

/**
 * Callbacks for a grouped picker: an item was selected, its text value changed, or its position
 * changed.
 */
public interface SelectionListener2 {
    void onItemSelected(int group, int item, String text);

    void onValueChanged(String text, int group);

    void onPositionChanged(int group, int position);
}
