package unnamed;

/**
 * Answer of a yes/no check made in the background.
 */
public interface ToggleListener {

    void onToggle(boolean result);
}
