/*
 * Ordered, mutable list of SwipeMenuItem entries kept with the Context the menu was made with and
 * a selection index that defaults to 0.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private List<SwipeMenuItem> mItems;
    private Context mContext;
    private int selection;

    public SwipeMenu(Context context) {
        mContext = context;
        mItems = new ArrayList<SwipeMenuItem>();
    }

    public Context getContext() {
        return mContext;
    }

    public void addItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public void removeItem(SwipeMenuItem item) {
        mItems.remove(item);
    }

    /**
     * Returns the backing list itself, so changes made by the caller change the menu.
     */
    public List<SwipeMenuItem> getItems() {
        return mItems;
    }

    public SwipeMenuItem getItem(int index) {
        // Throws IndexOutOfBoundsException for an index outside the list.
        return mItems.get(index);
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }
}
