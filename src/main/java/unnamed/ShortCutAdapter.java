/*
 * Shows subcategory names as shortcut cells and reports a click on a name to the set listener,
 * together with its SubCategory. The click handler captures the item bound at that moment.
 * getLayoutResId returns a fixed pixel height.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.meet.dao.CategoryInfoNew;

import java.util.List;

public class ShortCutAdapter extends BaseListAdapter2<CategoryInfoNew.SubCategory> {

    private LayoutInflater inflater;
    private OnShortCutClickListener listener;
    private Context context;

    public ShortCutAdapter(Context context, List<CategoryInfoNew.SubCategory> items) {
        super(context, items);
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the item layout's params apply.
        View view = inflater.inflate(R.layout.item_shop_short_cut, parent, false);
        return new ShortCutViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShortCutViewHolder viewHolder = (ShortCutViewHolder) holder;
        final CategoryInfoNew.SubCategory subCategory = getItems().get(position);
        viewHolder.nameView.setText(subCategory.getSubcat_name());
        // Only the name view takes clicks, not the whole cell. The listener field is read at click
        // time, so a listener set after binding is still used.
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, subCategory);
                }

            }
        });
    }

    @Override
    public int getLayoutResId() {
        // Returns 41 dp converted to pixels for the current display. The value is the same for
        // every item.
        return DensityUtils.dpToPx(getContext(),41);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Caches the name view of one cell, looked up once when the holder is created.
     */
    class ShortCutViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public ShortCutViewHolder(final View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tvCategoryName);
        }
    }

    public interface OnShortCutClickListener {
        void onClick(View v,CategoryInfoNew.SubCategory subCategory);
    }

    public void setListener(OnShortCutClickListener listener) {
        this.listener = listener;
    }
}
