/*
 * Callback that takes the updated search query string.
 */
package unnamed;

public interface SearchListener {
    void onQueryChanged(String query);
}
