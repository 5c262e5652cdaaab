/*
 * Base ListView adapter that keeps its own ArrayList of items, while subclasses write getView.
 * setItems replaces the contents of that list with a copy of the given entries and addItems
 * appends to it. Both refresh the view.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter3<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;

    protected ArrayList<T> items = new ArrayList<>();

    public BaseListAdapter3(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        // Returns null for a position at or past the end instead of throwing.
        return items.size()<=position?null:items.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public List<T> getItems(){
        // Returns the backing list itself, so edits made through it appear only after
        // notifyDataSetChanged.
        return items;
    }

    public void setItems(List<T> list){
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }
}
