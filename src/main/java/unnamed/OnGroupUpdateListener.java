/*
 * Callbacks for a whole group refresh or one changed item position.
 */
package unnamed;

public interface OnGroupUpdateListener {
    void onUpdated();
    void onItemChanged(int pos);
}
