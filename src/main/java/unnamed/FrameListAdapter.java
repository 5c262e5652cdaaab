/*
 * Feeds a RecyclerView with frame thumbnails and reports the one the user taps through
 * OnFrameSelectedListener. The first two constructors build a plain list, either taken as given or
 * flattened from frame groups. The bitmap constructor switches on a mode with a leading "more"
 * tile that opens FrameMallActivity, then an original-image entry, then the frames. In that mode
 * every adapter position is one higher than its index in frames, so getItemViewType, getItemCount,
 * onBindViewHolder and the select methods all apply the same offset. The selection is kept both as
 * the FrameInfo object, which decides the highlighted border, and as an adapter position, which
 * decides which rows to refresh.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.imagedeal.frame.FrameMallActivity;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameGroup;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameInfo;

import java.util.ArrayList;
import java.util.List;

public class FrameListAdapter extends RecyclerView.Adapter {
    /**
     * Called by the item click handlers and by selectFrame; only the original-image click checks
     * it before changing the selection, the frame click updates the selection even when it is
     * null.
     */
    private OnFrameSelectedListener listener;
    /**
     * View type for the leading "more" tile; it differs from the 0 that RecyclerView.Adapter
     * returns by default for every other row.
     */
    private final int MORE_GROUP_VIEW_TYPE = 10;
    /**
     * The chosen frame, compared by reference in onBindViewHolder to decide which row gets the
     * selected border.
     */
    private FrameInfo selectedFrame;
    private List<FrameInfo> frames = new ArrayList<>();
    /**
     * Layout inflated for ordinary rows; the bitmap constructor fixes it to
     * imgdeal_frame_list_item.
     */
    public int layoutResId;
    /**
     * Adapter position of the selected row, not an index into frames, so in the "more"-tile mode
     * it is one higher than the frame's index.
     */
    public int selectedPosition = 0;
    /**
     * Group id passed to the event report when the "more" tile is tapped; set through
     * setCurrentGroup.
     */
    private int currentGroup;
    private Activity activity;
    /**
     * Set only by the bitmap constructor; the selected border is drawn only when it is true.
     */
    private boolean showOriginal = false;
    /**
     * Set only by the bitmap constructor, meaning index 0 of frames holds the original-image
     * entry.
     */
    private boolean hasOriginal = false;
    public Bitmap originalBitmap;
    /**
     * True for the first two constructors and left false by the bitmap one; false means position 0
     * is the "more" tile and every other row is shifted down by one.
     */
    private boolean noOriginal;

    public FrameListAdapter(Activity activity, int layoutId, List<FrameInfo> data) {
        this.layoutResId = layoutId;
        hasOriginal = false;
        noOriginal = true;
        // The adapter reads the caller's list directly rather than a copy.
        this.frames = data;
        this.activity = activity;
    }

    public FrameListAdapter(Activity activity, List<FrameGroup> frameGroups, int layoutId) {
        this.layoutResId = layoutId;
        hasOriginal = false;
        noOriginal = true;
        // Flattens the groups in order into one list; a null groups list gives an empty adapter
        // and null groups are skipped.
        List<FrameInfo> temp = new ArrayList<>();
        if (frameGroups != null) {
            for (int i = 0; i < frameGroups.size(); i++) {
                FrameGroup group = frameGroups.get(i);
                if (group != null) {
                    temp.addAll(group.getFrameList());
                }
            }
        }
        this.frames = temp;
        this.activity = activity;
    }

    /**
     * Builds the "more"-tile mode: a copy of frames with an original-image entry inserted at index
     * 0, shown with originalBitmap. With 3 frames the copy has 4 entries and getItemCount returns
     * 5.
     */
    public FrameListAdapter(Activity activity, List<FrameInfo> frames, Bitmap originalBitmap) {
        this.layoutResId = R.layout.imgdeal_frame_list_item;
        this.frames = frames;
        hasOriginal = true;
        showOriginal = true;
        List<FrameInfo> allFrames = new ArrayList<>();
        if (frames != null) {
            allFrames.addAll(frames);
        }
        allFrames.add(0, new FrameInfo(0, "原图", "", "", null));
        this.frames = allFrames;
        this.originalBitmap = originalBitmap;
        this.activity = activity;
    }

    @Override
    public int getItemViewType(int position) {
        // Only adapter position 0 in the "more"-tile mode gets the special type; every other row
        // uses the default type.
        if (noOriginal) {
            return super.getItemViewType(position);
        } else {
            if (position == 0) {
                return MORE_GROUP_VIEW_TYPE;
            } else {
                return super.getItemViewType(position);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == MORE_GROUP_VIEW_TYPE) {
            View v = LayoutInflater.from(activity).inflate(R.layout.item_imgdeal_more_group, parent, false);
            // The inflated view's layout params are replaced with WRAP_CONTENT in both directions
            // so each row sizes to its content.
            v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new MoreGroupViewHolder(v);
        } else {
            View v = LayoutInflater.from(activity).inflate(this.layoutResId, parent, false);
            v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new FrameViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == MORE_GROUP_VIEW_TYPE) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logs the current group and opens the frame mall for a result with request
                    // code 0; FrameMallAdapter.returnSelectedFrame later sets that result with the
                    // frame id and group id extras.
                    EventReporter.reportVia521(currentGroup);
                    Intent intent = new Intent(activity, FrameMallActivity.class);
                    activity.startActivityForResult(intent, 0);
                }
            });
        } else {
            final FrameViewHolder viewHolder = (FrameViewHolder) holder;
            // Converts the adapter position to a frames index: in the "more"-tile mode position 1
            // maps to index 0, the original-image entry, and position 2 to the first real frame.
            int p;
            if (!noOriginal) {
                p = position - 1;
            } else {
                p = position;
            }
            final FrameInfo frameInfo = this.frames.get(p);
            // The original-image entry has no image path, so it shows the bitmap passed in and
            // clears the image and item view tags. Note that its border is never drawn as selected.
            if (hasOriginal && p == 0) {
                viewHolder.borderView.setBackgroundResource(R.drawable.shape_edit_image);
                viewHolder.imageView.setImageBitmap(originalBitmap);
                viewHolder.nameView.setText(frameInfo.getName());
                viewHolder.imageView.setTag(null);
                viewHolder.itemView.setTag(null);
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a listener the tap does nothing; otherwise it refreshes the old
                        // and new rows, records the new position and reports the original-image
                        // entry.
                        if (listener != null) {
                            selectedFrame = frameInfo;
                            if (position != selectedPosition) {
                                notifyItemChanged(selectedPosition);
                            }
                            selectedPosition = position;
                            notifyItemChanged(position);
                            listener.onFrameSelected(frameInfo);
                        }
                    }
                });
            } else {
                String url = FrameUtils.getFileUrl(frameInfo.getSmallImgPath());
                // Reference comparison with selectedFrame, so a different object holding equal
                // data is not highlighted; outside the bitmap mode no row is highlighted.
                if (showOriginal && frameInfo == selectedFrame) {
                    viewHolder.borderView.setBackgroundResource(R.drawable.shape_edit_image_selected);
                } else {
                    viewHolder.borderView.setBackgroundResource(R.drawable.shape_edit_image);
                }
                // The item view's tag holds the frame last bound to it. The image, name and click
                // handler are rebound only when that tag is missing, has a blank small image path,
                // or does not equal this frame; otherwise the earlier ones stay and only the
                // border is updated. A view last used for the original-image entry has a null tag
                // and so always reloads.
                FrameInfo frame = (FrameInfo) viewHolder.itemView.getTag();
                if (frame == null || (SpanUtils.isBlank(frame.getSmallImgPath()) || !frame.equals(frameInfo))) {
                    // Loads the thumbnail without disk caching and wraps the decoded bitmap in a
                    // drawable with 3 dp rounded corners before showing it.
                    ImageLoader3.with(activity.getApplicationContext())
                            .load(url)
                            .asBitmap()
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .centerCrop()
                            .into(new BitmapImageViewTarget(viewHolder.imageView) {

                                @Override
                                protected void setResource(Bitmap bitmap) {
                                    RoundedBitmapDrawable circularBitmapDrawable =
                                            RoundedBitmapDrawableFactory.create(activity.getResources(), bitmap);
                                    circularBitmapDrawable.setCornerRadius(dipToPx(activity, 3));
                                    viewHolder.imageView.setImageDrawable(circularBitmapDrawable);
                                }
                            });
                    viewHolder.nameView.setText(frameInfo.getName());
                    viewHolder.itemView.setTag(frameInfo);
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the frame back from the view's tag, which this same bind set
                            // to frameInfo.
                            FrameInfo f = (FrameInfo) viewHolder.itemView.getTag();
                            selectedFrame = f;
                            if (selectedPosition != position) {
                                notifyItemChanged(selectedPosition);
                            }
                            selectedPosition = position;
                            notifyItemChanged(position);
                            if (listener != null) {
                                listener.onFrameSelected(f);
                            }
                        }
                    });
                } else {
                    // Reached when the view already shows this frame, so no new load is started.
                    Log.e("frame", "frame:don't load");
                }

            }
        }

    }

    class MoreGroupViewHolder extends RecyclerView.ViewHolder {

        public MoreGroupViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Takes a frames index and refreshes the matching adapter row, shifted by one when the "more"
     * tile is present. It stores that adapter position in selectedPosition, which onBindViewHolder
     * compares against adapter positions.
     */
    public void selectFrame(int position) {
        // position indexes frames, so in the "more"-tile mode 0 is the original-image entry; there
        // selectFrame(2) picks the second real frame and refreshes adapter row 3.
        selectedFrame = frames.get(position);
        selectedPosition = noOriginal ? position : position + 1;
        notifyItemChanged(selectedPosition);
        if (listener != null) {
            listener.onFrameSelected(selectedFrame);
        }
    }

    /**
     * Returns the first frame whose id matches, or null. The selection is stored as an adapter
     * position, and selectedFrame is set to the match.
     */
    public FrameInfo selectFrameById(int frameId) {
        // Scans in list order, so with duplicate ids the first match wins; unlike selectFrame it
        // does not call the listener.
        for (int i = 0; i < frames.size(); i++) {
            FrameInfo f = frames.get(i);
            if (f.getFrameId() == frameId) {
                selectedFrame = f;
                selectedPosition = noOriginal ? i : i + 1;
                notifyItemChanged(selectedPosition);
                return f;
            }
        }
        return null;
    }

    public void setCurrentGroup(int group) {
        this.currentGroup = group;
    }

    /**
     * Returns an index into frames, or -1 when no frame has the id; in the "more"-tile mode the
     * matching row position is this index plus one.
     */
    public int findPositionByFrameId(int frameId) {
        for (int i = 0; i < frames.size(); i++) {
            FrameInfo frameInfo = frames.get(i);
            if (frameInfo.getFrameId() == frameId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // One extra row for the "more" tile; the original-image entry is already counted inside
        // frames.
        return noOriginal ? frames.size() : frames.size() + 1;
    }

    public void setOnFrameSelectedListener(OnFrameSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the three child views read by onBindViewHolder; the photo id comes from the libvideo
     * R class, the border and name ids from the app's own.
     */
    public static class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView borderView;
        ImageView imageView;
        TextView nameView;

        public FrameViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(com.nordenex.libvideo.R.id.iv_photo);
            borderView = (ImageView) itemView.findViewById(R.id.iv_photoboder);
            nameView = (TextView) itemView.findViewById(R.id.tv_frame_name);
        }
    }

    /**
     * Converts dp to pixels with the screen density, rounding to nearest by adding 0.5 before
     * truncating; 3 dp at density 2.5 gives 7.5 + 0.5 = 8 px.
     */
    public static int dipToPx(Context context, float dp) {
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Receives the chosen FrameInfo after the selection fields have been updated.
     */
    public interface OnFrameSelectedListener {
        void onFrameSelected(FrameInfo frameInfo);
    }
}
