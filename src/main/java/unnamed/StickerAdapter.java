/*
 * Grid of stickers in which one position can be marked selected. Each bind loads the sticker
 * image, with a fixed size suffix and a default picture, and gives the selected row a rounded gray
 * background and the others white. selectedPosition starts at -1, which matches no position, so
 * nothing is selected at first. The setter does not refresh rows, so the caller has to notify the
 * adapter for a change to show.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerRespEntity;

/**
 * 贴纸列表适配器
 */
public class StickerAdapter extends HeaderFooterAdapter2<StickerRespEntity> {

    public StickerAdapter(Context context) {
        super(context);
    }

    /**
     * -1 means nothing is selected, because adapter positions start at 0.
     */
    private int selectedPosition = -1;

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(getContext(), R.layout.item_sticker, null);
        StickerViewHolder stickerViewHolder = new StickerViewHolder(view);
        return stickerViewHolder;
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;
        StickerRespEntity entity = getDataList().get(position);
        if (!ObjectUtils.isEmpty(entity)) {
            // The fixed suffix is appended to the URL before loading. The default drawable covers
            // loading failures and empty images.
            ImageLoader2.loadImageWithDefault(getContext(), entity.getUrl() + "!s4", stickerViewHolder.imageView, R.drawable.img_def_user);
            // Both branches set a background, so a recycled row never keeps an old highlight.
            if (selectedPosition == position) {
                stickerViewHolder.rootView.setBackgroundResource(R.drawable.bg_gray_radius);
            } else {
                stickerViewHolder.rootView.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
            }
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    class StickerViewHolder extends ViewHolder {

        private ImageView imageView;
        private View rootView;

        public StickerViewHolder(View itemView) {
            super(itemView);
            // findView comes from the inherited code; the root view is kept so binding can change
            // its background.
            imageView = (ImageView) findView(itemView, R.id.imv_sticker);
            rootView = (View) findView(itemView, R.id.rl_sticker_root);
        }

    }

}
