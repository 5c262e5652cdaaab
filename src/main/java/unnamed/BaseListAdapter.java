/*
 * Maps RecyclerView positions onto the item list, with an optional header view at position 0 and
 * an optional footer view in the last position, so subclasses only see item indexes. Row creation
 * and binding pass along chains of delegating methods that end in onCreateItemHolder, which
 * throws, and bindItemHolder, which does nothing. A subclass overrides any one link of each chain
 * and takes over from there. The header and footer setters call notifyDataSetChanged because each
 * of them shifts or adds positions.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items, with an optional header row at position 0. Subclasses
 * create and bind the item rows; positions given to them are item indexes.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {

    /**
     * getItemType must not return either of these values, or that item's row would be built as the
     * header or the footer.
     */
    private static final int TYPE_HEADER = 0x12000001;
    private static final int TYPE_FOOTER = 0x12000002;

    private Context context;
    private List<T> data;
    private View headerView;
    private View footerView;

    public BaseListAdapter(Context context, List<T> data) {
        this.context = context;
        // A null list becomes an empty one, so size() never fails; a given list is stored as is,
        // so the caller's later changes show after a notify.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public Context getContext() {
        return context;
    }

    /**
     * getData, getItems and getDataList all return this same live list.
     */
    public List<T> getData() {
        return data;
    }

    public List<T> getItems() {
        return data;
    }

    public List<T> getDataList() {
        return data;
    }

    public int getDataCount() {
        return data.size();
    }

    /**
     * Passing null removes the header; every item moves by one position either way, hence the full
     * refresh.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    /** A row after the items. */
    public void addFooterView(View footerView) {
        // Only one footer is held: a second call replaces the first one.
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    public boolean hasHeader() {
        return headerView != null;
    }

    public boolean hasFooter() {
        return footerView != null;
    }

    public boolean hasHeaderView() {
        return hasHeader();
    }

    /** Item row holder; subclasses override this or one of the other create names. */
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return onCreateItemHolder(parent, viewType);
    }

    /**
     * End of the create chain: a subclass that overrides no link fails when its first item row is
     * created.
     */
    public RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        throw new IllegalStateException(getClass().getName() + " creates no item rows");
    }

    /** Binds the item row at item index position; subclasses override this or another bind name. */
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    public void onBindItemHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    /**
     * End of the bind chain; without an override, item rows are left unbound.
     */
    public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /** Row type of the item at item index position. */
    public int getItemType(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example with a header, a footer and 3 items: getItemCount is 5, so position 4 is the
        // footer, 0 is the header, and 1 to 3 become items 0 to 2.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        if (hasHeader()) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            position--;
        }
        return getItemType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // A View can have only one parent, so a header still attached to an old row is
            // detached before it is wrapped in a new holder.
            if (headerView.getParent() != null) {
                ((ViewGroup) headerView.getParent()).removeView(headerView);
            }
            return new RecyclerView.ViewHolder(headerView) {
            };
        }
        if (viewType == TYPE_FOOTER) {
            if (footerView.getParent() != null) {
                ((ViewGroup) footerView.getParent()).removeView(footerView);
            }
            return new RecyclerView.ViewHolder(footerView) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows show the caller's own views and are not bound.
        if (footerView != null && position == getItemCount() - 1) {
            return;
        }
        if (hasHeader()) {
            if (position == 0) {
                return;
            }
            position--;
        }
        onBindItemViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Example: 3 items plus a header and a footer make 5 rows; with neither, the count is just
        // the item count.
        return data.size() + (hasHeader() ? 1 : 0) + (footerView != null ? 1 : 0);
    }
}
