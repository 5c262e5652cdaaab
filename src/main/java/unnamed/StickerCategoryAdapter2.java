/*
 * Feeds a RecyclerView of category icons: the first row is a fixed store button, and each later
 * row maps, shifted by one, to the category list. Tapping the store clears its new badge, stores
 * the current time under a preference key and asks StickerManager3's action listener to open the
 * store. Tapping a category moves the grey highlight to it and reports it to the
 * CategoryClickListener. selectedIndex is kept in category-list terms, so the highlighted row's
 * adapter position is selectedIndex + 1.
 */
package unnamed;

import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.imsdk.uikit.module.emoji.StickerCategory;
import com.nordenex.libimsdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StickerCategoryAdapter2 extends RecyclerView.Adapter {

    /**
     * The constructor keeps the caller's list reference rather than a copy, so clearCategories and
     * setCategories change that same list.
     */
    private List<StickerCategory> categories = new ArrayList<>();

    private CategoryClickListener categoryClickListener;

    /**
     * Index into categories, not an adapter position; the store row is excluded, so category 2
     * sits at adapter position 3.
     */
    private int selectedIndex;
    private RecyclerView recyclerView;

    /**
     * Only the store row, position 0, ever shows the badge.
     */
    private boolean showNewBadge;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because createCategoryHolder is the only source of holders for this
        // adapter.
        bindCategoryHolder((CategoryViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createCategoryHolder(viewGroup, viewType);
    }

    public StickerCategoryAdapter2(RecyclerView recyclerView, List<StickerCategory> data) {
        this.recyclerView = recyclerView;
        this.categories = data == null ? new ArrayList<StickerCategory>() : data;
    }

    /**
     * Rebinds every row so the grey background moves to the new category.
     */
    public void setSelectedPosition(int pos) {
        this.selectedIndex = pos;
        this.notifyDataSetChanged();
    }

    public CategoryViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_category_item, parent, false);
        return new CategoryViewHolder(v);
    }

    public void bindCategoryHolder(final CategoryViewHolder holder, int categoryIndex) {
        holder.newBadge.setVisibility((showNewBadge && categoryIndex == 0) ? View.VISIBLE : View.GONE);

        // Position 0 is the store button, and getItemCount reserves one extra row for it.
        if (categoryIndex == 0) {
            holder.icon.setImageResource(R.drawable.btn_xiaoxi_store);
            holder.itemView.setBackgroundColor(Color.WHITE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The badge flag is cleared and only the store row is rebound, not the whole
                    // list.
                    showNewBadge = false;
                    notifyItemChanged(holder.getAdapterPosition());
                    PreferenceHelper.getInstance().putLong("lastStickerPublishTimestamp", System.currentTimeMillis());
                    StickerManager3.StickerActionListener actionListener = StickerManager3.getInstance().getActionListener();
                    if (actionListener != null) {
                        actionListener.onStickerOpen(holder.itemView.getContext(), true);
                    }
                }
            });
        } else {
            // Converts the adapter position to a category index, so position 1 reads
            // categories.get(0).
            categoryIndex -= 1;
            final StickerCategory category = categories.get(categoryIndex);
            if (category.isSystem()) {
                holder.icon.setImageResource(R.drawable.pic_expression);
            } else if (category.isCustom()) {
                holder.icon.setImageResource(R.drawable.pic_expression_collect);
            } else {
                // No separator is added between the directory and the UUID, so the stored
                // directory string has to end with one for this path to point into the package
                // folder.
                String imPath = StickerManager3.getInstance().getStickerDirectory() + category.getStickerPackageUUID() + "/" + category.getStickerPackageCoverUrl();
                File file = new File(imPath);
                // A cover file already on disk is loaded as a file Uri; otherwise the cover URL
                // itself is handed to the image loader.
                if (file.exists()) {
                    ImageLoader3.with(holder.itemView.getContext()).load(Uri.fromFile(file)).into(holder.icon);
                } else {
                    ImageLoader3.with(holder.itemView.getContext()).load(category.getStickerPackageCoverUrl()).into(holder.icon);
                }
            }

            holder.itemView.setBackgroundColor(this.selectedIndex == (categoryIndex) ? Color.parseColor("#e5e5e5") : Color.WHITE);
            // Captured for the click handler because categoryIndex is reassigned above and cannot
            // be used inside the anonymous class.
            final int finalCategoryIndex = categoryIndex;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the category that is already selected does nothing and fires no
                    // callback.
                    if (finalCategoryIndex != selectedIndex) {
                        // Reset the previously selected item
                        CategoryViewHolder previous = ((CategoryViewHolder) recyclerView.findViewHolderForAdapterPosition(selectedIndex + 1));
                        // The old row may not be laid out, so no holder is found; it still turns
                        // white when rebound later, because selectedIndex changes before that
                        // rebind.
                        if (previous != null) {
                            previous.itemView.setBackgroundColor(Color.WHITE);
                        }
                        selectedIndex = finalCategoryIndex;
                        // The background is set directly instead of calling notifyItemChanged, so
                        // the tap does not rebind the row.
                        holder.itemView.setBackgroundColor(Color.parseColor("#e5e5e5"));
                        if (categoryClickListener != null) {
                            categoryClickListener.onCategorySelected(finalCategoryIndex, category);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // includes the store button
        return this.categories.size() + 1;
    }

    /**
     * Empties the shared list; afterwards only the store row remains.
     */
    public void clearCategories() {
        this.categories.clear();
        this.notifyDataSetChanged();
    }

    /**
     * selectedIndex is in category-list terms like setSelectedPosition; the list is emptied and
     * refilled in place, with a refresh after each step.
     */
    public void setCategories(List<StickerCategory> categories, int selectedIndex) {
        this.categories.clear();
        this.notifyDataSetChanged();
        this.categories.addAll(categories);
        this.selectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    /**
     * Counts categories only, one less than getItemCount.
     */
    public int getCategoryCount() {
        return this.categories.size();
    }

    /**
     * Rebinds all rows, but only row 0 can change.
     */
    public void setShowNewBadge(boolean visible) {
        this.showNewBadge = visible ;
        this.notifyDataSetChanged();
    }

    public void setOnCategoryClickListener(CategoryClickListener listener) {
        this.categoryClickListener = listener;
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        View newBadge;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            newBadge = itemView.findViewById(R.id.imv_new_sticker);
        }
    }
}
