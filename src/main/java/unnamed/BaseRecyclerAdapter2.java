/*
 * Fills each row by handing its holder, cast to VH, the position and the item at that position to
 * the subclass's convert. The subclass also supplies onCreateViewHolder, which must return VH
 * holders for that cast to hold. The list is kept as given, so the caller's changes show after a
 * notify.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list whose subclasses make the row holders and fill each row in convert.
 */
public abstract class BaseRecyclerAdapter2<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    private final Context context;
    private final List<T> items;

    public BaseRecyclerAdapter2(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    protected abstract void convert(VH holder, int position, T item);

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        convert((VH) holder, position, items.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder never reads it.
        return items == null ? 0 : items.size();
    }
}
