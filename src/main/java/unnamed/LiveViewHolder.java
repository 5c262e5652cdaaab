/*
 * Holds one RecyclerView row and caches child lookups by id. When built with a
 * BaseRecyclerAdapter, it wires taps on the row to the adapter's child click listener and long
 * presses to its item click listener.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 直播ViewHolder
 */
public class LiveViewHolder extends RecyclerView.ViewHolder {
    private BaseRecyclerAdapter adapterRef;
    /**
     * ItemView
     */
    private View itemView;
    /**
     * View缓存，为了避免findView花费过多时间，所以缓存起来
     */
    private SparseArray<View> viewCache;

    protected LiveViewHolder(View itemView) {
        super(itemView);
        viewCache = new SparseArray<>();
        this.itemView = itemView;
    }

    /**
     * Listeners are attached only if the adapter already has them when this holder is created.
     * Positions passed on are adapter positions minus the header count, so with one header a tap
     * at adapter position 3 reports item 2.
     */
    public <T> LiveViewHolder(View itemView, final BaseRecyclerAdapter<T> adapter) {
        super(itemView);
        viewCache = new SparseArray<>();
        this.itemView = itemView;
        if (adapter.getChildClickListener() != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    adapter.getChildClickListener().onChildClick(v, getAdapterPosition() - adapter.getHeaderCount());
                }
            });
        }
        if (adapter.getItemClickListener() != null) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                // Consumes the long press, so lifting the finger does not also fire the normal click.
                @Override public boolean onLongClick(View v) {
                    adapter.getItemClickListener().onItemClick(v, getAdapterPosition() - adapter.getHeaderCount());
                    return true;
                }
            });
        }
        adapterRef = adapter;
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * 根据viewId查找View
     *
     * @param viewId view id used to find view
     * @param <T> return View type
     * @return view
     */
    @SuppressWarnings("unchecked") public <T extends View> T findView(int viewId) {
        // On a miss it falls back to findViewById and caches the result. A null result is stored
        // too, but it still triggers a fresh search next time, since get returns null.
        View view = viewCache.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return (T)view;
    }
}
