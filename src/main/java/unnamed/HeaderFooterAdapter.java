/*
 * Adapts a RecyclerView to a list of items plus an optional header row at adapter position 0 and
 * an optional footer row at the last position, each held in a LinearLayout wrapper. Item indexes
 * and adapter positions differ by one whenever a header is present, and the add, insert and remove
 * methods apply that offset before notifying. Subclasses create and bind item rows through
 * createItemViewHolder and bindItemViewHolder, which receive item indexes rather than adapter
 * positions. A header or footer exists exactly when its wrapper is non-null, which setHeaderView
 * and setFooterView control.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter {

    /**
     * View types returned by getDataItemType must differ from these three values, or
     * onCreateViewHolder treats those rows as header or footer.
     */
    public final static int TYPE_NORMAL = 0x11000001;
    public final static int TYPE_HEADER = 0x11000002;
    public final static int TYPE_FOOTER = 0x11000003;

    /**
     * Backing list, returned directly by getItems; changes made through that reference trigger no
     * notify call.
     */
    private ArrayList<T> items = new ArrayList<>();
    private LinearLayout headerLayout = null;
    private LinearLayout footerLayout = null;

    private Context context;

    public HeaderFooterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The types are crossed: TYPE_HEADER wraps footerLayout in a FooterViewHolder and
        // TYPE_FOOTER wraps headerLayout, matching getItemViewType, which reports the header row
        // as TYPE_FOOTER.
        switch (viewType) {
            case TYPE_HEADER:
                // A View may have only one parent, so the wrapper is detached from wherever it was
                // last placed before being wrapped again.
                if (ObjectUtil.isNotNull(footerLayout.getParent())) {
                    ((ViewGroup) footerLayout.getParent()).removeView(footerLayout);
                }
                holder = new FooterViewHolder(footerLayout);
                break;
            case TYPE_FOOTER:
                if (ObjectUtil.isNotNull(headerLayout.getParent())) {
                    ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
                }
                holder = new HeaderViewHolder(headerLayout);
                break;
            default:
                holder = createItemViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows carry no item data to bind.
        if (getItemViewType(position) == TYPE_FOOTER || (getItemViewType(position) == TYPE_HEADER)) {
            return;
        }
        // Turns the adapter position into an item index; with a header, adapter position 3 binds
        // item index 2.
        position = hasHeader() ? position - 1 : position;
        bindItemViewHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header row when one exists; with a footer, position getItemCount() - 1
        // is the footer row.
        if (position == 0 && hasHeader()) {
            return TYPE_FOOTER;
        } else if (hasFooter() && (position + 1 == getItemCount())) {
            return TYPE_HEADER;
        } else {
            position = hasHeader() ? position - 1 : position;
            // Subclasses receive the item index here, not the adapter position.
            return getDataItemType(position);
        }
    }

    public int getDataItemType(int position) {
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with header and footer gives 7 rows: header at 0, items at 1 to 5,
        // footer at 6.
        int count = 0;
        if (hasFooter()) {
            count++;
        }
        if (hasHeader()) {
            count++;
        }
        count += items.size();
        return count;
    }

    public Context getContext() {
        return context;
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public void addItem(T item) {
        if (ObjectUtil.isNotNull(item)) {
            items.add(item);
            // The new item's adapter position is its index, size - 1, plus one when a header is
            // present.
            notifyItemInserted(hasHeader() ? items.size() : items.size() - 1);
        }
    }

    public void insertItem(T item, int position) {
        if (ObjectUtil.isNotNull(item)) {
            items.add(position, item);
            // position is an item index in 0..items.size(); outside that range ArrayList.add
            // throws before any notify.
            notifyItemInserted(hasHeader() ? position + 1 : position);
        }
    }

    public void addItems(ArrayList<T> items) {
        if (ObjectUtil.isNotNull(items)) {
            // The range starts at the first new item's index, size - count, plus one for a header;
            // for example 5 items plus 3 new with a header notifies positions 6 to 8.
            synchronized (this) {
                this.items.addAll(items);
                int count = items.size();
                if (hasHeader()) {
                    notifyItemRangeInserted(this.items.size() - count + 1, count);
                } else {
                    notifyItemRangeInserted(this.items.size() - count, count);
                }
            }
        }
    }

    public void insertItems(ArrayList<T> items, int position) {
        if (ObjectUtil.isNotNull(items)) {
            // The position is passed to notify with the header offset added.
            this.items.addAll(position, items);
            notifyItemRangeInserted(hasHeader() ? position + 1 : position, items.size());
        }
    }

    public void removeItem(int position) {
        // Negative positions are ignored; an index at or past items.size() throws from
        // ArrayList.remove.
        if (position > -1) {
            this.items.remove(position);
            int adapterPosition = position;
            if (hasHeader()) {
                adapterPosition++;
            }
            notifyItemRemoved(adapterPosition);
            // Rebinds the rows after the removed one, whose item indexes each dropped by one;
            // removing index 2 of 5 items rebinds 2 rows.
            notifyItemRangeChanged(adapterPosition, this.items.size() - position);
        }
    }

    public void clearItems() {
        // Header and footer stay; only the items are removed.
        this.items.clear();
        notifyDataSetChanged();
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public FooterViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
        }
    }

    public ArrayList<T> getItems() {
        return this.items;
    }

    /**
     * Unchecked cast that fails at the caller's assignment if T is wrong; this T is separate from
     * the adapter's item type.
     */
    protected <T> T findView(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * 设置HeaderView，传入null时移除HeaderView
     *
     * @param v 需要设置的headerView
     */
    public void setHeaderView(View v) {
        // A null argument drops the header and notifies the RecyclerView of its removal.
        if (ObjectUtil.isNotNull(v)) {
            // The first call creates the wrapper with RecyclerView params; later calls replace its
            // single child. Setting a view calls no notify method.
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (ObjectUtil.isNull(headerLayout)) {
                headerLayout = new LinearLayout(getContext());
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headerLayout.setLayoutParams(lp);
            } else {
                headerLayout.removeAllViews();
            }
            headerLayout.addView(v);
        } else if (hasHeader()) {
            headerLayout = null;
            notifyItemRemoved(0);
        }
    }

    /**
     * Mirrors setHeaderView for the footer row.
     */
    public void setFooterView(View v) {
        if (ObjectUtil.isNotNull(v)) {
            v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (ObjectUtil.isNull(footerLayout)) {
                footerLayout = new LinearLayout(getContext());
                RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                footerLayout.setLayoutParams(lp);
            } else {
                footerLayout.removeAllViews();
            }
            footerLayout.addView(v);
        } else if (hasFooter()) {
            // getItemCount is read after the wrapper is cleared, so it equals the footer's old
            // position; with 3 items, header and footer, the footer was at 4 and the count is now
            // 4.
            footerLayout = null;
            notifyItemRemoved(getItemCount());
        }
    }

    public boolean hasHeader() {
        return ObjectUtil.isNotNull(headerLayout);
    }

    public boolean hasFooter() {
        return ObjectUtil.isNotNull(footerLayout);
    }

}
