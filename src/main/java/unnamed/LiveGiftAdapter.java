/*
 * Fills one page of the gift grid. setItems pads short lists with placeholder gifts whose id is
 * "-10000", so a page has at least eight cells. getView shows placeholders as blank cells and real
 * gifts with image, name and price. The type field marks selection: selectGift, deselectGift and
 * clearSelection flip it between 1 and 0 and redraw, and getView shows a select marker for type 1.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrania.R;

import java.util.List;

/***
 * 礼物栏adapter
 *
 */
public class LiveGiftAdapter extends BaseListAdapter3<Goods> {


    public LiveGiftAdapter(Context context) {
        super(context);
    }

    /**
     * Caches a cell's views in the row's tag so recycled cells skip findViewById.
     */
    class ViewHolder {
        public RelativeLayout giftRoot;
        public ImageView giftImage;
        public TextView giftCoin;
        public TextView giftName;
        public ImageView selectImage;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.live_gift_item, null);
            holder = new ViewHolder();
            holder.giftRoot = (RelativeLayout) convertView.findViewById(R.id.rl_item_gift_root);
            holder.giftImage = (ImageView) convertView.findViewById(R.id.live_gift_img);
            holder.giftName = (TextView) convertView.findViewById(R.id.live_gift_name_tv);
            holder.giftCoin = (TextView) convertView.findViewById(R.id.live_gift_coin_tv);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.live_gift_select_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Goods entity = getItem(position);
        // The first four cells use one background and every later cell uses the other.
        if (position < 4) {
            holder.giftRoot.setBackgroundResource(R.drawable.live_liwu_bg1);
        } else {
            holder.giftRoot.setBackgroundResource(R.drawable.live_liwu_bg2);
        }
        // Placeholder cells, with id "-10000", hide the price and clear the image, name and
        // marker that a recycled view last showed.
        if (entity != null && "-10000".equals(entity.getId())) {
            holder.giftCoin.setVisibility(View.INVISIBLE);
            ImageLoader3.clear(holder.giftImage);
            holder.giftImage.setImageDrawable(null);
            holder.giftName.setText("");
            holder.selectImage.setVisibility(View.GONE);
        } else if (entity != null && context != null) {
            Glide.with(context)
                    .load(entity.getThumbUrl())
                    .fitCenter()
                    .into(holder.giftImage);
            holder.giftCoin.setVisibility(View.VISIBLE);
            holder.giftName.setText(entity.getTitle());
            holder.giftCoin.setText(entity.getPrice() + "");
            // An unselected gift (type 0) shows the fire marker only when isStatic is 1. A gift
            // with any other type always shows the select marker.
            if (entity.getType() == 0) {
                if (entity.getIsStatic() == 1) {
                    holder.selectImage.setVisibility(View.VISIBLE);
                    holder.selectImage.setImageResource(R.mipmap.live_gift_fire);
                } else {
                    holder.selectImage.setVisibility(View.GONE);
                }
            } else {
                holder.selectImage.setVisibility(View.VISIBLE);
                holder.selectImage.setImageResource(R.mipmap.live_gift_select);
            }
        }
        return convertView;
    }


    /**
     * 选择礼物
     */
    public void selectGift(Goods entity) {
        // The entity must be in this page's items, otherwise indexOf returns -1 and get cannot
        // succeed. The lookup uses the list's equality, so the stored instance is the one updated.
        int index = items.indexOf(entity);
        items.get(index).setType(1);
        notifyDataSetChanged();
    }

    /**
     * 清除选择状态
     */
    public void clearSelection() {
        // Resets every selected gift on this page and redraws, even if none was selected.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() == 1) {
                items.get(i).setType(0);
            }
        }
        notifyDataSetChanged();
    }

    public void deselectGift(Goods entity) {
        items.get(items.indexOf(entity)).setType(0);
        notifyDataSetChanged();
    }

    /**
     * 不足8个时用占位礼物补齐
     */
    @Override
    public void setItems(List<Goods> items) {
        // Placeholders are appended to the passed list itself, so the caller's list grows too. For
        // example, three gifts gain five placeholders, giving eight cells. A null list, or one
        // with eight or more gifts, is passed on unchanged.
        if (items != null && items.size() < 8) {
            int count = 8 - items.size();
            for (int i = 0; i < count; i++) {
                Goods entity = new Goods();
                entity.setId("-10000");
                items.add(entity);
            }
        }
        super.setItems(items);
    }
}
