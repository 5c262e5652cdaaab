/*
 * Adapter that keeps its own copy of the items beside a separate list of selected items, compared
 * with equals, and builds rows through ViewHolder.obtain with layoutResId. Item mutators notify
 * observers immediately; single select, deselect and clearSelection do not, while the bulk
 * selection methods do. The selection can be saved to and restored from a Bundle under one key.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 基础适配类，支持选择
 */
public abstract class SelectableAdapter<T, H extends ViewHolder> extends BaseAdapter {

    public final String tag = getClass().getSimpleName();
    private static final String SELECTIONS_KEY = "selections";
    protected final Context context;
    protected final List<T> items;
    /**
     * Zero unless the layout constructor is used; getView passes it to ViewHolder.obtain, which
     * inflates it when no view is recycled.
     */
    protected int layoutResId;

    protected List<T> selectedItems;
    protected AdapterView adapterView;
    protected AdapterView.OnItemClickListener itemClickListener;

    public SelectableAdapter(Context context, List<T> items) {
        this.context = context;
        // The given list is copied, so later changes to it do not reach the adapter.
        this.items = items == null ? new ArrayList<T>() : new ArrayList<T>(items);
        this.selectedItems = new ArrayList<T>();
    }

    public SelectableAdapter(Context context, int layoutResId) {
        this(context, null);
        this.layoutResId = layoutResId;
    }

    public void attachAdapterView(AdapterView adapterView) {
        this.adapterView = adapterView;
        // Stores the view and immediately sets this adapter on it.
        this.adapterView.setAdapter(this);
    }

    public SelectableAdapter(Context context, List<T> items, AdapterView adapterView) {
        this(context, items);
        attachAdapterView(adapterView);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return position >= items.size() ? null : items.get(position);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items are inserted or removed before it;
        // hasStableIds therefore returns false.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // createEmptyView returns null unless overridden, which makes ViewHolder.obtain inflate
        // layoutResId; a recycled view instead gives back the holder stored in its tag.
        if (convertView == null) {
            convertView = createEmptyView(position);
        }

        T data = getItem(position);
        ViewHolder holder = createViewHolder(position, convertView, parent, layoutResId);
        bindViewHolder(holder, data);
        // The holder's tag carries the bound item, and the holder's item view is returned, which
        // is the inflated or recycled view.
        holder.setTag(data);

        return holder.getItemView();
    }

    protected View createEmptyView(int position) {
        return null;
    }

    protected ViewHolder createViewHolder(int position, View convertView, ViewGroup parent, int layoutResId) {
        return ViewHolder.obtain(context, convertView, parent, layoutResId, position);
    }

    protected abstract void bindViewHolder(ViewHolder holder, T t);

    @Override
    public boolean isEnabled(int position) {
        // Positions past the end of the list are disabled.
        return position < items.size();
    }

    public void insert(int position, T newItem) {
        items.add(position, newItem);
        notifyDataSetChanged();
    }

    public void add(T newItem) {
        items.add(newItem);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes only the first element equal to item; an absent item leaves the list unchanged
        // but still notifies.
        items.remove(item);
        notifyDataSetChanged();
    }

    public void replaceAll(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public boolean contains(T item) {
        return items.contains(item);
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void select(T item) {
        // Adds the item only if no equal one is selected, so the selection holds no duplicates; no
        // refresh is triggered.
        if (!isSelected(item)) {
            selectedItems.add(item);
        }
    }

    public void selectItems(List<T> itemCollection) {
        if (itemCollection != null) {
            // A null list is ignored; otherwise the selection is replaced, not merged.
            clearSelection();
            for (T item : itemCollection) {
                select(item);
            }
            notifyDataSetChanged();
        }
    }

    public void deselect(T item) {
        selectedItems.remove(item);
    }

    public boolean isSelected(T item) {
        return selectedItems.contains(item);
    }

    public void clearSelection() {
        selectedItems.clear();
    }

    public void selectAll() {
        selectedItems.clear();
        for (T item : items) {
            selectedItems.add(item);
        }
        notifyDataSetChanged();
    }

    public void deselectAll() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> itemCollection) {
        if (itemCollection != null && !itemCollection.isEmpty()) {
            items.addAll(itemCollection);
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the given list itself, not a copy, and does not refresh the views.
     */
    public void setSelectedItems(List<T> selectedItems) {
        this.selectedItems = selectedItems;
    }

    public void restoreState(Bundle savedState) {
        if (savedState != null) {
            clearSelection();
            // Replaces the current selection with the list that saveState stored under the same
            // key.
            selectedItems.addAll((ArrayList<T>) savedState.getSerializable(SELECTIONS_KEY));
            notifyDataSetChanged();
        }
    }

    public void saveState(Bundle outStates) {
        // The cast requires the selection list to be an ArrayList, which holds for the adapter's
        // own list; the items must be Serializable for the bundle to persist them.
        outStates.putSerializable(SELECTIONS_KEY, (ArrayList<T>) selectedItems);
    }

    public List<T> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Returns the live internal list; changes made through it skip notifyDataSetChanged.
     */
    public List<T> getItems() {
        return items;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public AdapterView getAdapterView() {
        return adapterView;
    }
}
