/*
 * Shows sticker thumbnails in a grid of squares a third of the parent's width, loading each
 * sticker path through ImageLoader3. Views are reused through a holder in the view's tag, and the
 * list can be swapped and read back through setStickers and getStickers.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.imagedeal.model.StickerInfo;

import java.util.List;

public class StickerThumbAdapter extends BaseAdapter {
    private Context context;
    private List<StickerInfo> stickers;

    public StickerThumbAdapter(Context context, List<StickerInfo> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, so a sticker has to be read from getStickers by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThumbItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ThumbItemViewHolder();
            convertView = View.inflate(context, R.layout.sticker_browse_good_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_good_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ThumbItemViewHolder) convertView.getTag();
        }
        resizeItem(viewHolder.imageView, parent);

        ImageLoader3.with(context)
                .load(stickers.get(position).getPaster_path())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.imageView);
        return convertView;
    }

    /**
     * Replaces the list reference only; the grid shows the new stickers after
     * notifyDataSetChanged.
     */
    public void setStickers(List<StickerInfo> stickers) {
        this.stickers = stickers;
    }

    /**
     * Returns the adapter's own list, so changes made through it affect what the grid shows.
     */
    public List<StickerInfo> getStickers() {
        return this.stickers;
    }

    //把gridView设一个固定的比例，设为父布局宽度的1/3
    private void resizeItem(ImageView imageView, ViewGroup parent) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // A 900 px parent gives 300 px squares; integer division drops any remainder, and a parent
        // width of 0 gives a size of 0.
        params.width = parent.getWidth() / 3;
        params.height = parent.getWidth() / 3;
        imageView.setLayoutParams(params);
    }

    class ThumbItemViewHolder {
        private ImageView imageView;
    }

}
