/*
 * Shows a grid of square upload tiles: images, videos and a head-icon tile from a list of
 * ImageInfo, plus an optional take-photo tile after them. getItemCount and getItemViewType decide
 * whether that extra tile exists. onCreateViewHolder builds a padded, fixed-size holder for each
 * view type, and onBindViewHolder fills it and reports clicks through the two listener interfaces.
 * The images list is shared by all of these, and callers mutate it through addImage, addImages,
 * removeImage or setImages.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.common.beans.ImageInfo;
import com.obrania.R;

import java.util.ArrayList;
import java.util.List;

public class ImageUploadAdapter extends BaseListAdapter2<ImageInfo> {

    public static final int TYPE_HEAD_ICON = 1;
    public static final int TYPE_VIDEO = 2;//Video
    public static final int TYPE_TAKE_PHOTO = 3;
    public static final int TYPE_IMAGE = 4;
    /**
     * Upper bound on the rows getItemCount reports, with the take-photo tile counted. Once 20
     * images are held, that tile is no longer shown.
     */
    public static final int MAX_IMAGES = 20;

    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;
    private LayoutInflater inflater;
    /**
     * Backing list for every position lookup. A null list passed to the constructor is replaced by
     * an empty one, so methods here can index it without null checks.
     */
    private List<ImageInfo> images;
    private Context context;
    /**
     * Reassigned on every onCreateViewHolder call, and getLayoutResId reads its margins.
     */
    private RecyclerView.LayoutParams itemLayoutParams;
    /**
     * Side length in pixels of each square tile, fixed once in the constructor.
     */
    private int itemSize;
    /**
     * When true, one take-photo tile is counted after the images, and the head-icon title says set
     * or change rather than showing the plain user label.
     */
    private final boolean showAddButton;

    public void setOnItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(ItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public ImageUploadAdapter(Context context, List<ImageInfo> data, boolean showAddButton) {
        super(context, data);
        this.images = data;
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        this.showAddButton = showAddButton;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // Fits four tiles per row across the screen width minus the bdp_40 dimension. For example,
        // a 1080 px wide screen with bdp_40 at 120 px gives (1080 - 120) / 4 = 240 px.
        this.itemSize = (getContext().getResources().getDisplayMetrics().widthPixels - getContext().getResources().getDimensionPixelSize(R.dimen.bdp_40)) / 4;
    }

    @Override
    public List<ImageInfo> getData() {
        return images;
    }

    /**
     * Swaps in the caller's list reference and rebinds everything. A null here is not replaced the
     * way the constructor replaces it.
     */
    public void setImages(List<ImageInfo> list) {
        this.images = list;
        this.notifyDataSetChanged();
    }

    /**
     * No notify call is made here or in addImages, so the caller has to refresh the adapter
     * afterwards.
     */
    public void addImage(ImageInfo info) {
        images.add(info);
    }

    public void addImages(List<ImageInfo> info) {
        images.addAll(info);
    }

    /**
     * Removes every entry whose fid equals the given one, not just the first match, and does not
     * notify the adapter.
     */
    public void removeImage(ImageInfo info) {
        // Walks backwards so each remove only shifts indices that have already been visited.
        for (int i = images.size() - 1; i >= 0; i--) {
            if(TextUtils.equals(images.get(i).getFid(), info.getFid()))
                images.remove(i);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the same square itemSize by itemSize params, so all tiles line up in
        // the grid.
        itemLayoutParams = new RecyclerView.LayoutParams(itemSize, itemSize);
        RecyclerView.ViewHolder holder = null;
        FrameLayout holderView = new FrameLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The bdp_5 padding on all four sides of the wrapper acts as the gap between neighbouring
        // tiles.
        holderView.setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.bdp_5), getContext().getResources().getDimensionPixelSize(R.dimen.bdp_5),
                getContext().getResources().getDimensionPixelSize(R.dimen.bdp_5), getContext().getResources().getDimensionPixelSize(R.dimen.bdp_5));

        switch (viewType) {
            case TYPE_HEAD_ICON:
                holderView.addView(inflater.inflate(com.nordenex.hepaiandroid.R.layout.item_person_upload_head_icon, parent, false), layoutParams);
                holder = new HeadIconViewHolder(holderView);
                break;
            case TYPE_VIDEO:
                holderView.addView(inflater.inflate(com.nordenex.hepaiandroid.R.layout.item_person_upload_video, parent, false), layoutParams);
                holder = new VideoViewHolder(holderView);
                break;
            case TYPE_TAKE_PHOTO:
                holderView.addView(inflater.inflate(com.nordenex.hepaiandroid.R.layout.item_person_take_photo, parent, false), layoutParams);
                holder = new TakePhotoViewHolder(holderView);
                break;
            // TYPE_IMAGE and any type value not listed above both get the plain image layout.
            default:
                holderView.addView(inflater.inflate(com.nordenex.hepaiandroid.R.layout.item_person_image, parent, false), layoutParams);
                holder = new ImageViewHolder(holderView);
                break;
        }
        holder.itemView.setLayoutParams(itemLayoutParams);
        return holder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The take-photo position is one past the end of images, so this branch must not call
        // images.get.
        if (getItemViewType(position) == TYPE_TAKE_PHOTO) {
            TakePhotoViewHolder viewHolder = (TakePhotoViewHolder) holder;
            viewHolder.takePhotoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The click reports TYPE_TAKE_PHOTO, so the listener can tell the add tile
                        // apart from item tiles.
                        clickListener.onClick(holder.itemView, position, TYPE_TAKE_PHOTO);
                    }
                }
            });
        } else {
            ImageInfo imageInfo = images.get(position);
            if (isImageItem(position)) {
                ImageViewHolder viewHolder = (ImageViewHolder) holder;
                // The tag holds the URL last loaded into this view. A recycled holder that already
                // shows the same URL is not asked to load it again.
                if (viewHolder.imageView != null && !String.valueOf(viewHolder.imageView.getTag()).equals(imageInfo.getPath() + "!s1")) {
                    ImageLoader2.loadImage(getContext(), imageInfo.getPath() + "!s1", viewHolder.imageView);
                }
                viewHolder.imageView.setTag(imageInfo.getPath() + "!s1");
                // The row view carries the image's fid as its tag.
                holder.itemView.setTag(imageInfo.getFid());
            } else if (images.get(position).getType() == TYPE_VIDEO) {
                VideoViewHolder viewHolder = (VideoViewHolder) holder;
                viewHolder.playIcon.setVisibility(View.VISIBLE);
                // Loads the path with ".jpg" appended as the video's preview image, and shows
                // pic_null while it loads.
                ImageLoader2.loadImageWithPlaceholder(getContext(), imageInfo.getPath() + ".jpg", viewHolder.videoView, com.nordenex.hepaiandroid.R.drawable.pic_null);
            } else if (images.get(position).getType() == TYPE_HEAD_ICON) {
                HeadIconViewHolder viewHolder = (HeadIconViewHolder) holder;
                ImageUrlLoader.load(viewHolder.iconView, imageInfo.getPath() + "!s1");
                if (viewHolder.iconView!=null&&!String.valueOf(viewHolder.iconView.getTag()).equals(imageInfo.getPath() + "!s1")) {
                    ImageLoader2.loadImage(getContext(), imageInfo.getPath() + "!s1", viewHolder.iconView);
                }
                viewHolder.iconView.setTag(imageInfo.getPath() + "!s1");
                // With adding enabled, an empty path gets the set-avatar title and a cleared
                // bitmap, and any other path gets the change-avatar title. Without adding, the
                // title is always the plain user-avatar label.
                if (showAddButton) {
                    if (TextUtils.isEmpty(imageInfo.getPath())) {
                        viewHolder.titleView.setText("设置头像");
                        viewHolder.iconView.setImageBitmap(null);
                    } else {
                        viewHolder.titleView.setText("更换头像");
                    }
                } else {
                    viewHolder.titleView.setText("用户头像");
                }
            }
            // Both listeners capture the position at bind time. The click passes the item's own
            // type, so image, video and head-icon taps can be told apart.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(holder.itemView, position, images.get(position).getType());
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(holder.itemView, position);
                    }
                    // Returns true even when no long-click listener is set, so the long press is
                    // always consumed.
                    return true;
                }
            });
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * True only for TYPE_IMAGE items. Videos and head icons do not count.
     */
    public boolean isImageItem(int position) {
        return images.get(position).getType() == TYPE_IMAGE;
    }

    @Override
    public int getItemViewType(int position) {
        // Without the add button, every row maps straight to its item's type.
        if (!showAddButton) {
            return images.get(position).getType();
        }

        // The last row becomes take-photo only while fewer than MAX_IMAGES images are held. With
        // 19 images the count is 20 and row 19 is take-photo. With 20 images the count is capped
        // at 20 and row 19 is the twentieth image.
        return position == getItemCount() - 1 && images.size() < MAX_IMAGES ? TYPE_TAKE_PHOTO
                : images.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // The extra row is the take-photo tile. For example, 5 images with the add button give 6
        // rows, while 20 or more give 20.
        int count = showAddButton ? images.size() + 1 : images.size();
        return count <= MAX_IMAGES ? count : MAX_IMAGES;
    }

    @Override
    public int getLayoutResId() {
        // Returns a pixel height, the tile size plus the vertical margins of the last created
        // params, rather than a layout id.
        return itemSize + itemLayoutParams.bottomMargin + itemLayoutParams.topMargin;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public ImageViewHolder(View v) {
            super(v);
            imageView = (ImageView) v.findViewById(com.nordenex.hepaiandroid.R.id.iv_image_item_person_image);
        }
    }

    class HeadIconViewHolder extends RecyclerView.ViewHolder {
        private final ImageView iconView;
        private final TextView titleView;

        public HeadIconViewHolder(View v) {
            super(v);
            iconView = (ImageView) v.findViewById(com.nordenex.hepaiandroid.R.id.iv_item_person_upload_head_icon);
            titleView = (TextView) v.findViewById(com.nordenex.hepaiandroid.R.id.tvUploadHeadTitle);
        }
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView videoView;
        private ImageView playIcon;

        public VideoViewHolder(View v) {
            super(v);
            videoView = (ImageView) v.findViewById(com.nordenex.hepaiandroid.R.id.iv_item_person_upload_video);
            playIcon = (ImageView) v.findViewById(com.nordenex.hepaiandroid.R.id.ivPaly);
        }
    }

    class TakePhotoViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout takePhotoLayout;

        public TakePhotoViewHolder(View v) {
            super(v);
            takePhotoLayout = (LinearLayout) v.findViewById(com.nordenex.hepaiandroid.R.id.lin_take_photo);
        }
    }

    /**
     * The type argument is TYPE_TAKE_PHOTO for the add tile and the tapped item's getType() for
     * any other tile.
     */
    public interface ItemClickListener {
        void onClick(View view, int position, int type);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
