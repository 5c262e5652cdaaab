/*
 * Keeps list items in an ArrayList and drives a BaseAdapter from it: getView asks the subclass's
 * createView for a row only when no recycled view is given, then always calls bindView with the
 * item. Only removeAt notifies observers; the other mutators leave the refresh to the caller.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 基础适配类，支持增删数据源
 * 
 */
abstract public class ArrayListAdapter<T> extends BaseAdapter {

    /**
     * Null when the no-argument constructor is used, and then passed to createView as null.
     */
    private Context context;
	private List<T> items;

	public ArrayListAdapter() {
        items = new ArrayList<T>();
	}

	public ArrayListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<T>();
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T findView(View parent, int id) {
		return (T) parent.findViewById(id);
	}

	/**
	 * Scans from the last position down to 0 and returns the highest position whose getItemId
	 * equals id, or -1; e.g. with 3 items it checks 2, 1, then 0.
	 */
	public int findPositionById(long id) {
		int count = this.getCount();
		while (--count > -1) {
			if (getItemId(count) == id) {
				return count;
			}
		}
		return -1;
	}

	public void addAll(Collection<T> itemCollection) {
        items.addAll(itemCollection);
	}

	public void addAll(T... args) {
		for (T item : args) {
            items.add(item);
		}
	}

	public void add(T arg) {
        items.add(arg);
	}

	public void insert(T arg, int position) {
        items.add(position, arg);
	}

	public void removeAt(int position) {
        items.remove(position);
		notifyDataSetChanged();
	}

	public void clear() {
        items.clear();
	}

	public void clearItems() {
        items.clear();
	}

	@Override
	public int getCount() {
		return (items == null) ? 0 : items.size();
	}

	/**
	 * Positions at or past the end give null; a negative index reaches items.get and throws.
	 */
	@Override
	public T getItem(int i) {
		return (items == null || i >= items.size()) ? null : items.get(i);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
            convertView = createView(context, position, parent);
		}

        bindView(convertView, position, getItem(position));
		return convertView;
	}

    protected abstract View createView(Context context, int position, ViewGroup parent);

    protected abstract void bindView(View view, int position, T t);
}
