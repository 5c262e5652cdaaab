/*
 * Drives a horizontal strip of image thumbnails plus an optional trailing "add" tile, where
 * exactly one item is normally marked selected. Each ImageStripItem holds an original path, an
 * optional edited path and the selected and delete-mode flags. bindItem reads these flags to draw
 * each cell and wires the click handlers. Those handlers change the flags and report selection,
 * replacement, add and reset events to the ImageStripListener. Callers feed edits back through
 * updateItem or updateSelectedItem and read results through getPaths.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nordenex.hepaiandroid.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EditSource extends RecyclerView.Adapter {

    private Context context;
    /**
     * List order is the adapter position order; when the add tile is shown it sits at position
     * items.size(), after every real item.
     */
    private List<ImageStripItem> items = new ArrayList<ImageStripItem>();

    private boolean showAddItem = true;
    private int selectedPosition = -1;

    private ImageStripListener listener;

    public EditSource(Context context) {
        this.context = context;
    }

    /**
     * Builds one item per path and pre-selects the first, so a non-empty strip starts with a
     * selection.
     */
    public EditSource(Context context, List<String> paths) {
        for (int i = 0; i < paths.size(); i++) {
            items.add(ImageStripItem.fromPath(paths.get(i)));
        }
        if (items.size() > 0) {
            items.get(0).selected = true;
        }
        this.context = context;
    }

    public void setShowAddItem(boolean showAddItem) {
        this.showAddItem = showAddItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The add tile is counted only while fewer than nine items exist: 5 items give 6 cells, 9
     * items give 9 cells and no add tile.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (showAddItem) {
            if (items.size() < 9) {
                count = items.size() + 1;
            } else {
                count = items.size();
            }
        } else {
            count = items.size();
        }
        return count;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ImageViewHolder) holder, position);
    }

    public ImageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.imgdeal_edit_list_item, parent, false);

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(lp);

        ImageViewHolder holder = new ImageViewHolder(itemView);
        return holder;
    }

    /**
     * Keeps only the first unselected item, makes it the selected one and hides the add tile;
     * nothing happens if every item is selected.
     */
    public void keepSingleUnselected() {
        List<ImageStripItem> unselectedItems = new ArrayList<>();

        ImageStripItem unselectedItem = null;
        for(int i=0; i<items.size(); i++) {
            ImageStripItem item = items.get(i);
            if(!item.selected) {
                unselectedItem = item;
                break;
            }
        }

        if(unselectedItem != null) {
            unselectedItems.add(unselectedItem);

            // originItems is the same list object as items, so removing the kept item leaves only
            // the other items, and that list goes to the listener.
            List<ImageStripItem> originItems = items;
            originItems.remove(unselectedItem);

            items = unselectedItems;
            items.get(0).selected = true;

            this.showAddItem = false;
            notifyDataSetChanged();

            if(listener != null) {
                listener.onSelectionReset(originItems);
            }
        }
    }

    /**
     * Turns off delete mode on every item and redraws only the cells that actually changed.
     */
    public void clearEditMode() {
        for(int i=0; i<items.size(); i++) {
            if(items.get(i).inDeleteMode) {
                items.get(i).inDeleteMode = false;
                notifyItemChanged(i);
            }
        }
    }

    public void bindItem(final ImageViewHolder holder, final int position) {
        // Positions at or beyond the item count can only be the add tile, which has no
        // ImageStripItem behind it.
        if (showAddItem && position >= items.size()) {
            holder.deleteView.setVisibility(View.GONE);
            holder.imageView.setBackgroundColor(Color.TRANSPARENT);
            holder.imageView.setImageResource(R.drawable.pic_imgdeal_edit_add);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        List<String> paths = new ArrayList<>();
                        // The listener gets a new list, so changing it does not alter this
                        // adapter's paths.
                        paths.addAll(getPaths());

                        listener.onAddRequested(paths);
                    }
                }
            });
        } else {
            final ImageStripItem item = items.get(position);
            final String path = item.getDisplayPath();
            final String pathUri = "file://" + path;

            if (item.selected) {
                holder.imageView.setBackgroundResource(R.drawable.shape_edit_image_selected);
            } else {
                holder.imageView.setBackgroundResource(R.drawable.shape_edit_image);
            }

            // The tag holds the item bound to this recycled view last time and is compared before
            // reloading the thumbnail.
            ImageStripItem binded = (ImageStripItem)holder.itemView.getTag();
            if(binded == null || StringUtils.isBlank(binded.getDisplayPath()) || !binded.equals(item.getDisplayPath())) {
                // Decodes the file as a centre-cropped bitmap with disk caching and animation off,
                // then shows it as a drawable with 3dp rounded corners.
                ImageLoader4.with(context.getApplicationContext())
                        .load(new File(path))
                        .asBitmap()
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .dontAnimate()
                        .into(new BitmapImageViewTarget(holder.imageView) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                                roundedBitmapDrawable.setCornerRadius(dpToPx(context, 3));
                                holder.imageView.setImageDrawable(roundedBitmapDrawable);
                            }
                        });
            }

            if (item.inDeleteMode) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
            // Set after the image check so the next bind compares against this item; the click,
            // long-click and delete handlers read the item back from this tag.
            holder.itemView.setTag(item);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any tap first leaves delete mode on all items, then applies the selection
                    // using the holder's current adapter position.
                    clearEditMode();
                    onItemClick(v, holder.getAdapterPosition());
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Long-press only switches this item into delete mode; the delete icon appears
                    // on the redraw.
                    ImageStripItem item = (ImageStripItem) v.getTag();
                    item.inDeleteMode = true;
                    notifyItemChanged(holder.getAdapterPosition());

                    return true;
                }
            });

            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At least one image must remain, so deleting the last item only shows a toast
                    // and clears delete mode.
                    if (items.size() <= 1) {
                        Toast.makeText(v.getContext(), "您不可以再删除了,列表中至少要包含一张图片!", Toast.LENGTH_SHORT).show();
                        clearEditMode();
                    } else {
                        ImageStripItem item = (ImageStripItem) holder.itemView.getTag();
                        if (item.inDeleteMode) {
                            items.remove(item);
                            int itemPosition = holder.getAdapterPosition();
                            notifyItemRemoved(itemPosition);

                            if (item.selected) {
                                // If the deleted item was selected, selection moves to the item
                                // now at the same index, clamped to the last one: removing index 2
                                // of 3 leaves 2 items, and 1 <= 2 selects index 1; removing index
                                // 0 of 3 selects the new index 0.
                                int nextToSelectedPosition = itemPosition;
                                if (items.size() - 1 <= itemPosition) {
                                    nextToSelectedPosition = items.size() - 1;
                                }

                                items.get(nextToSelectedPosition).selected = true;
                                notifyItemChanged(nextToSelectedPosition);
                                if (listener != null) {
                                    listener.onItemReplaced(itemPosition, item.path, nextToSelectedPosition, items.get(nextToSelectedPosition).path);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Appends one new unselected item per path; null or empty input does nothing.
     */
    public void addPaths(List<String> paths) {
        if (paths != null && paths.size() > 0) {
            int currentSize = items.size();
            for (int i = 0; i < paths.size(); i++) {
                items.add(ImageStripItem.fromPath(paths.get(i)));
            }

            notifyItemRangeChanged(currentSize, paths.size());
        }
    }

    /**
     * Records an edited path at a known position without redrawing. Once useEditedPath is true it
     * stays true, because the new value is OR-ed with the old one.
     */
    public void updateItem(int position, String editedPath, boolean useEdited) {
        if (position >= 0) {
            items.get(position).hasEditedPath = true;
            items.get(position).editedPath = editedPath;
            items.get(position).useEditedPath = items.get(position).useEditedPath || useEdited;
        }
    }

    /**
     * Applies the same edit rules as updateItem to the first selected item and redraws that cell;
     * it does nothing if no item is selected.
     */
    public void updateSelectedItem(String editedPath, boolean useEdited) {
        int selectedPosition = findSelectedIndex();
        if (selectedPosition >= 0) {
            items.get(selectedPosition).hasEditedPath = true;
            items.get(selectedPosition).editedPath = editedPath;
            items.get(selectedPosition).useEditedPath = items.get(selectedPosition).useEditedPath || useEdited;

            notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Returns the edited path whenever one exists, even if useEditedPath is false. The thumbnail
     * uses getDisplayPath, so the two can differ.
     */
    public List<String> getPaths() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ImageStripItem item = items.get(i);

            String path = item.hasEditedPath ? item.editedPath : item.path;
            paths.add(path);
        }
        return paths;
    }

    public List<ImageStripItem> getItems() {
        return items;
    }

    /**
     * Tapping the already selected item sends sameSelect=true and redraws nothing. Otherwise the
     * old selection is cleared and both cells are redrawn. The listener gets the edited path when
     * one exists.
     */
    private void onItemClick(View view, int position) {
        ImageStripItem item = (ImageStripItem) view.getTag();

        boolean sameSelect = false;
        if (item.selected) {
            sameSelect = true;
        }

        int originalSelectedPosition = findSelectedIndex();
        item.selected = true;
        if (!sameSelect) {
            if (originalSelectedPosition >= 0) {
                items.get(originalSelectedPosition).selected = false;
                notifyItemChanged(originalSelectedPosition);
            }
            notifyItemChanged(position);
        }

        if (listener != null) {
            String path = item.hasEditedPath ? item.editedPath : item.path;
            listener.onItemSelected(path, sameSelect, originalSelectedPosition, position);
        }
    }

    /**
     * Returns the index of the first selected item, or -1 when none is selected or the list is
     * empty.
     */
    private int findSelectedIndex() {
        int selectedPosition = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected) {
                selectedPosition = i;
                break;
            }
        }
        return selectedPosition;
    }

    public List<ImageStripItem> getItemList() {
        return items;
    }

    public void setListener(ImageStripListener listener) {
        this.listener = listener;
    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        ImageView deleteView;

        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(com.nordenex.libvideo.R.id.iv_photo);
            deleteView = (ImageView) itemView.findViewById(R.id.iv_delete);
        }

    }

    /**
     * Per-thumbnail state. path is the source file, and editedPath is meaningful only when
     * hasEditedPath is true.
     */
    public static class ImageStripItem {
        public String path;

        public boolean hasEditedPath = false;
        public String editedPath;

        public boolean selected = false;
        public boolean inDeleteMode = false;

        public boolean useEditedPath = false;
        public boolean fromAlbum = false;

        public static ImageStripItem fromPath(String path) {
            ImageStripItem item = new ImageStripItem();
            item.path = path;
            return item;
        }

        /**
         * Chooses the path used for the thumbnail; it can be null if useEditedPath is set while
         * editedPath is null.
         */
        public String getDisplayPath() {
            return useEditedPath ? editedPath : path;
        }
    }

    /**
     * Events raised by the strip. Positions are adapter indices measured after any removal has
     * taken place.
     */
    public interface ImageStripListener {
        public void onAddRequested(List<String> paths);

        /**
         * @param originalItemPosition originSelect
         * @param newItemPosition      newSelect
         */
        public void onItemSelected(String path, boolean itemSelected, int originalItemPosition, int newItemPosition);

        public void onItemReplaced(int originalItemPosition, String originalItemPath, int newItemPosition, String newItemPath);

        public void onSelectionReset(List<ImageStripItem> originItems);
    }

    /**
     * Rounds density-scaled dp to whole pixels; 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, which
     * becomes 5.
     */
    public static int dpToPx(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
