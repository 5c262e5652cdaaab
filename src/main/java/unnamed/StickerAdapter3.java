/*
 * Backs a grid of custom stickers whose list, once setStickers has run, always ends with a
 * synthetic entry named "add" that is drawn as an add-picture button. setStickers rebuilds the
 * list and appends that entry, addStickers and addSticker insert just before it, and getStickers
 * returns a copy without it. In edit mode the add button is hidden and tapping a sticker flips its
 * checked state, which shows a select icon; getSelectedStickers collects the checked entries.
 * Every tap is forwarded with the entry and its position to the IStickerCustomerOperate given to
 * the constructor.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.StickerRespEntity;
import com.nordenex.hepaiandroidnew.ui.impl.IStickerCustomerOperate;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter3 extends BaseAdapter {

    /**
     * Name that marks the entry drawn as the add-picture button.
     */
    private static final String ADD_TAG = "add";
    private List<StickerRespEntity> stickers = new ArrayList<>();
    private Context context;
    /**
     * A quarter of the screen width, computed once; on a display 1080 px wide each cell is 270 by
     * 270 px.
     */
    private int itemSize = 0;
    private IStickerCustomerOperate operator;
    private boolean editMode;

    public StickerAdapter3(Context context, IStickerCustomerOperate operator) {
        this.context = context;
        this.operator = operator;

        itemSize = this.context.getResources().getDisplayMetrics().widthPixels / 4;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker_customer_manager, null);
        // Square cells of itemSize; AbsListView.LayoutParams is the type the grid's AbsListView
        // expects for its children.
        view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));

        final StickerViewHolder holder = new StickerViewHolder();
        holder.rootView = view;
        holder.pictureView = (ImageView) view.findViewById(R.id.imv_sticker_pic);
        holder.selectIcon = (ImageView) view.findViewById(R.id.imv_sticker);

        final StickerRespEntity sticker = stickers.get(position);

        // Any entry whose name equals ADD_TAG is drawn as the button; its tap reports add_image
        // instead of selecting.
        if (ADD_TAG.equals(sticker.getName())) {
            holder.pictureView.setImageDrawable(context.getResources().getDrawable(R.mipmap.pic_photo_add2));

            holder.selectIcon.setVisibility(View.GONE);

            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operator.operate(IStickerCustomerOperate.Operate.add_image, sticker, position);
                }
            });

            // In edit mode the add entry stays in the list and the count but its cell is hidden.
            if (editMode) {
                holder.rootView.setVisibility(View.GONE);
            } else {
                holder.rootView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.rootView.setVisibility(View.VISIBLE);
            // The select icon shows only for a checked sticker while in edit mode; outside edit
            // mode checked state is kept but not shown.
            if (editMode && sticker.getChecked()) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);

            }
            loadImage(holder, sticker.getUrl());

            holder.pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Outside edit mode a tap leaves the checked state alone but is still
                    // forwarded to the operator.
                    if (editMode) {
                        sticker.setChecked(!sticker.getChecked());
                        // Redraws so the select icon follows the flipped state.
                        notifyDataSetChanged();
                    }
                    operator.operate(IStickerCustomerOperate.Operate.select_delate_image, sticker, position);
                }
            });
        }

        return view;
    }

    private void loadImage(StickerViewHolder holder, String url) {
        // Cleared first so the cell does not show an earlier image while the new one loads.
        holder.pictureView.setImageDrawable(null);

        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk, so
        // revisiting the grid can skip the network.
        ImageLoader3.with(context).load(url)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.pictureView);
    }

    /**
     * Neither this nor setEditing redraws; call notifyDataSetChanged afterwards so cells pick up
     * the new mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditing(boolean editing) {
        this.editMode = editing;
    }

    /**
     * Null or empty input leaves a list holding only the add entry; callers' list is copied into
     * the adapter's own.
     */
    public void setStickers(List<StickerRespEntity> stickers) {
        this.stickers.clear();
        if (ObjectUtils.isNotNull(stickers) && stickers.size() != 0) {
            this.stickers.addAll(stickers);
        }

        // the trailing "add" entry is the add-picture button
        StickerRespEntity addSticker = new StickerRespEntity();
        addSticker.setName(ADD_TAG);
        this.stickers.add(addSticker);

        notifyDataSetChanged();
    }

    /**
     * The add entry is last, so inserting at count - 1 keeps it last; with 3 stickers plus the add
     * entry, count is 4 and new stickers go in at index 3. If the list is empty nothing is
     * inserted, but the adapter is still notified.
     */
    public void addStickers(ArrayList<StickerRespEntity> stickers) {
        if (!ObjectUtils.isNull(stickers) && stickers.size() != 0) {
            int count = this.stickers.size();
            if (count >= 1) {
                this.stickers.addAll(count - 1, stickers);
            }
            notifyDataSetChanged();
        }
    }

    public void addSticker(StickerRespEntity sticker) {
        if (!ObjectUtils.isNull(sticker)) {
            int count = this.stickers.size();
            if (count >= 1) {
                this.stickers.add(count - 1, sticker);
            }
            notifyDataSetChanged();
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the list and drops its last element, the add entry; an empty list gives an empty
     * copy.
     */
    public List<StickerRespEntity> getStickers() {
        List stickers = new ArrayList();
        stickers.addAll(this.stickers);
        if (stickers.size() > 0) {
            stickers.remove(stickers.size() - 1);
        }

        return stickers;
    }

    /**
     * Returns the live list including the add entry, so changes through it affect the adapter
     * directly.
     */
    public List<StickerRespEntity> getAllStickers() {
        return stickers;
    }

    /**
     * Scans every entry, including the add entry, and keeps those whose getChecked is true, in
     * list order.
     */
    public List<StickerRespEntity> getSelectedStickers() {
        List<StickerRespEntity> result = new ArrayList<>();
        for (int i = 0; i < stickers.size(); i++) {
            if (stickers.get(i).getChecked()) {
                result.add(stickers.get(i));
            }
        }

        return result;
    }

    static class StickerViewHolder {
        View rootView;
        ImageView pictureView;
        ImageView selectIcon;
    }
}
