/*
 * Shows CategoryInfo subcategory names and reports a click on a name together with the categoryTag
 * given at construction. Every click from one adapter carries that same tag. Unlike
 * ShortCutAdapter, the click handler looks the item up again by the position captured at bind
 * time. getLayoutResId returns a fixed 38 dp height in pixels.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.meet.dao.CategoryInfo;

import java.util.List;

public class SubCategoryAdapter extends BaseListAdapter2<CategoryInfo.SubCategory> {

    private LayoutInflater inflater;
    /**
     * Passed back unchanged with every click. The adapter does not read it otherwise.
     */
    private String categoryTag;
    private OnCategoryClickListener listener;
    private Context context;
    /**
     * Written by the holders' pre-draw listeners. It is 0 until a row has been drawn.
     */
    private int itemHeight;

    public SubCategoryAdapter(Context context, List<CategoryInfo.SubCategory> items,String categoryTag) {
        super(context, items);
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.categoryTag = categoryTag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_restaurant_category, parent, false);
        return new SubCategoryViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SubCategoryViewHolder viewHolder = (SubCategoryViewHolder) holder;
        viewHolder.nameView.setText(getItems().get(position).getName());
        viewHolder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time by the position captured at bind. It is whatever item sits at
                // that index then, not necessarily the one whose name is shown.
                CategoryInfo.SubCategory subCategory = getItems().get(position);
                if (listener != null) {
                    listener.onClick(v, subCategory,categoryTag);
                }

            }
        });
    }

    @Override
    public int getLayoutResId() {
        // 38 dp in pixels, the same for every item.
        return DensityUtils.dpToPx(getContext(),38);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * An inner class, so its listener can reach the adapter's itemHeight.
     */
    class SubCategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public SubCategoryViewHolder(final View itemView) {
            super(itemView);
            bindViews(itemView);
            // Keeps itemHeight updated on each draw while the row is attached, but getLayoutResId
            // does not read it.
            final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    itemHeight = itemView.getMeasuredHeight();
                    return true;
                }
            };
            // The listener is added only while the row is attached and removed on detach, so
            // detached rows stop updating itemHeight.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
                }
            });
        }

        private void bindViews(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.tvCategoryName);
        }
    }

    public interface OnCategoryClickListener {
        void onClick(View v, CategoryInfo.SubCategory category ,String categoryTag);
    }

    public void setListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }
}
