/*
 * Draws a row of sticker categories behind one fixed store entry and tracks which category is
 * selected. Adapter position 0 is always the store entry, and position p above it shows
 * categories[p - 1], so getItemCount is the category count plus one. selectedPosition holds a
 * category index, not an adapter position. Clicks change it and repaint the two affected rows
 * directly, while setSelectedPosition and updateCategories redraw everything. The store entry's
 * badge follows storeVisible; tapping the entry clears the badge, records the time and tells
 * StickerManager3's action listener.
 */
package unnamed;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenex.imsdk.uikit.module.emoji.StickerCategory;
import com.nordenex.libimsdk.R;

import java.util.ArrayList;
import java.util.List;

public class MotionCategoryAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this with the caller's list itself, or with a new list when given
     * null; updateCategories empties and refills that same list.
     */
    private List<StickerCategory> categories = new ArrayList<>();

    /**
     * Click handlers use this to find the previously selected row so its highlight can be removed.
     */
    private RecyclerView recyclerView;

    private int selectedPosition;

    private CategoryClickListener listener;

    /**
     * Whether the store entry shows its badge; it is cleared when the store entry is tapped.
     */
    private boolean storeVisible;

    public MotionCategoryAdapter(List<StickerCategory> categories, RecyclerView parent) {
        this.categories = categories == null ? new ArrayList<StickerCategory>() : categories;
        this.recyclerView = parent;
    }

    public void setListener(CategoryClickListener listener) {
        this.listener = listener;
    }

    /**
     * position is a category index: for example, 2 highlights adapter row 3.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public StickerViewHolder createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_category_item, parent, false);
        return new StickerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StickerViewHolder) holder, position);
    }

    public void bindHolder(final StickerViewHolder holder, final int position) {

        // All rows share one view type, so each branch resets every view that a recycled holder
        // might carry over from the other kind of row.
        if (position == 0) {
            holder.iconView.setImageResource(R.drawable.btn_xiaoxi_store);

            holder.newBadge.setVisibility(storeVisible ? View.VISIBLE : View.GONE);
            holder.textView.setText(null);
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    storeVisible = false;
                    notifyItemChanged(holder.getAdapterPosition());

                    PreferenceHelper.getDefault().putLong("lastMotionPublishTimestamp", System.currentTimeMillis());

                    StickerManager3.StickerActionListener listener = StickerManager3.getInstance().getActionListener();
                    if (listener != null) {
                        listener.onStickerOpen(holder.itemView.getContext(), false);
                    }
                }
            });
            return;
        }

        // Shift past the store entry: with 3 categories, adapter position 2 gives index 1.
        final int index = position - 1;

        final StickerCategory category = categories.get(index);

        holder.newBadge.setVisibility(View.GONE);
        if (category.isCustom()) {
            holder.iconView.setImageResource(R.drawable.pic_dongzuo_zidingyi);
            holder.textView.setText(null);
        } else {
            // Clears any icon left by a recycled custom-category row.
            holder.iconView.setImageResource(0);
            holder.textView.setText(category.getName());
        }

        boolean selected = selectedPosition == index;

        holder.itemView.setBackgroundColor(selected ? Color.parseColor("#e5e5e5") : Color.WHITE);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the already selected category does nothing. Otherwise the old row, at
                // adapter position selectedPosition + 1, is set back to white if it is on screen.
                // An off-screen row gets white on its next bind, since bindHolder derives the
                // background from selectedPosition.
                if (index != selectedPosition) {
                    StickerViewHolder lastVh = (StickerViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedPosition + 1);  //第一项为商店入口
                    if (lastVh != null) {
                        lastVh.itemView.setBackgroundColor(Color.WHITE);
                    }
                    holder.itemView.setBackgroundColor(Color.parseColor("#e5e5e5"));
                    selectedPosition = index;
                    if (listener != null) {
                        listener.onCategorySelected(index, category);
                    }
                }
            }
        };
        holder.itemView.setOnClickListener(clickListener);

    }

    @Override
    public int getItemCount() {
        return this.categories.size() + 1;
    }

    public void updateCategories(List<StickerCategory> categories, int selectPosition) {
        this.categories.clear();
        notifyDataSetChanged();

        this.selectedPosition = selectPosition;
        this.categories.addAll(categories);
        notifyDataSetChanged();
    }

    public int getCategoryCount() {
        return this.categories.size();
    }

    public void setStoreVisible(boolean visible) {
        this.storeVisible = visible;
        notifyDataSetChanged();
    }

    public static class StickerViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView textView;
        View newBadge;

        public StickerViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            textView = (TextView) itemView.findViewById(R.id.text);
            newBadge = itemView.findViewById(R.id.imv_new_sticker);
        }
    }
}
