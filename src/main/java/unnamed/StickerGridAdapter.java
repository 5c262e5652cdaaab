/*
 * Shows sticker images in a grid, each cell a square a quarter of the parent's width. Views are
 * reused through a holder in the view's tag, and each image loads through ImageLoader3 from the
 * URL that ImageLoader2 builds from the sticker path.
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

public class StickerGridAdapter extends BaseAdapter {
    private List<StickerInfo> stickers;
    private Context context;

    public StickerGridAdapter(Context context, List<StickerInfo> sticker) {
        this.stickers = sticker;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.stickers.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null, and getItemId returns 0, so a sticker has to be read from the list by
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GridItemViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new GridItemViewHolder();
            convertView = View.inflate(context, R.layout.sticker_browse_good_item, null);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_good_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GridItemViewHolder) convertView.getTag();
        }
        // Resized on every call, so the cell follows the parent's current width.
        resizeItem(viewHolder.imageView, parent);

        ImageLoader3.with(this.context)
                .load(ImageLoader2.toImageUrl(stickers.get(position).getPaster_path()))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(viewHolder.imageView);
        return convertView;
    }

    //把gridView设一个固定的比例，设为父布局宽度的1/4
    private void resizeItem(ImageView imageView, ViewGroup parent) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Integer division: a 1080 px parent gives 270 px cells, and while the parent width is
        // still 0 the image gets a size of 0.
        params.width = parent.getWidth() / 4;
        params.height = parent.getWidth() / 4;
        imageView.setLayoutParams(params);
    }

    class GridItemViewHolder {
        private ImageView imageView;
    }

}
