/*
 * Lists filters in a horizontal strip, each with an icon and a name. The one at selectedPosition
 * is highlighted in yellow and the rest are white. Every item gets left padding, and the last one
 * gets right padding as well.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrania.R;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;

/**
 * 过滤器adapter.
 */
public class LiveFilterAdapter extends BaseRecyclerAdapter<NamedCount> {

    /**
     * 17dp is converted to pixels once in the constructor and reused for every row's padding.
     */
    private int itemPadding;
    private int selectedPosition = 0;

    public LiveFilterAdapter(Context context) {
        super(context);
        itemPadding = UiUtil.dpToPx(context, 17.0F);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.listitem_filter;
    }

    @Override
    public void bindItem(LiveViewHolder holder, int position, NamedCount entity) {
        LinearLayout itemLayout = (LinearLayout) holder.findView(R.id.item_ll);
        RoundImageViewByXfermode iconImageView = (RoundImageViewByXfermode) holder.findView(R.id.iv_item_filter);
        TextView nameTextView = (TextView) holder.findView(R.id.tv_item_filter);

        if (entity != null) {
            // The count field is passed as a drawable resource id for the icon.
            iconImageView.setImageResource(entity.getCount());
            nameTextView.setText(entity.getName());
        }

        if (selectedPosition == position) {
            nameTextView.setTextColor(context.getResources().getColor(R.color.yellow));
        } else {
            nameTextView.setTextColor(Color.WHITE);
        }

        // For example, with 5 items only position 4 gets padding on both sides.
        if (position == getItemCount() - 1) {   //最后一项，右侧也留出间距
            itemLayout.setPadding(itemPadding, 0, itemPadding, 0);
        } else {
            itemLayout.setPadding(itemPadding, 0, 0, 0);
        }
    }

    /**
     * This only stores the index. Colours change when rows are next bound, so a caller must notify
     * the adapter to repaint.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
