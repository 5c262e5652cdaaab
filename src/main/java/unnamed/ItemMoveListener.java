/*
 * Callbacks for an item dragged in from a position and for an item removed at a position.
 */
package unnamed;

public interface ItemMoveListener {
    //从fromPosition拖动过来
    void onItemMoved(int fromPosition);

    void onItemRemoved(int currentPosition);
}
