package unnamed;

/**
 * Told to refresh when the data it shows has changed.
 */
public interface RefreshCallback {
    void refresh();
}
