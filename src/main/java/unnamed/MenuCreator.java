/*
 * Single-method callback that receives a SwipeMenu through accept.
 */
package unnamed;

public interface MenuCreator {
    void accept(SwipeMenu menu);
}
