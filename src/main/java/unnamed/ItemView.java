/*
 * Item that exposes its View and offers a recycle hook.
 */
package unnamed;

import android.view.View;

public interface ItemView {
    View getItemView();
    void recycle();
}
