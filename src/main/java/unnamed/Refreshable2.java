/*
 * Single refresh hook for content that can be reloaded.
 */
package unnamed;

public interface Refreshable2 {
    void refresh();
}
