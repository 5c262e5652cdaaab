/*
 * Lists a club's trade records, one row per item, showing type name, creation time, amount and
 * status. The amount and the status are colored by color strings carried on each item. Tapping a
 * row opens ClubDealDetailFragment inside ContainerActivity with the trade's id under
 * EXTRA_TRAD_ID. Colors go through applyTextColor, so a bad color value does not stop the binding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

public class ClubDealAdapter extends HeaderFooterAdapter2<TradeListPage.TradeListItem> {

    public ClubDealAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_club_deal_list, parent, false);
        return new DealViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TradeListPage.TradeListItem item = getItem(position);
        DealViewHolder dealViewHolder = (ClubDealAdapter.DealViewHolder) holder;

        // A new listener is set on each bind, so the click carries the id of the item this
        // recycled row now shows.
        dealViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putString("EXTRA_TRAD_ID", item.getId());
                ContainerActivity.start(getContext(), ClubDealDetailFragment.class, data);
            }
        });

        dealViewHolder.nameView.setText(item.getTradeTypeName());
        dealViewHolder.timeView.setText(item.getCreateTime());
        dealViewHolder.amountView.setText(item.getAmount());
        // Color.parseColor throws on a null or malformed color string, so the colors are applied
        // through a helper that skips such values.
        applyTextColor(dealViewHolder.amountView, item.getAmountColor());
        dealViewHolder.statusView.setText(item.getStatusName());
        applyTextColor(dealViewHolder.statusView, item.getStatusColor());
    }

    /**
     * Example: a value such as #FF2828 is parsed and applied. A value that Color.parseColor
     * rejects leaves the color as it was, which on a recycled row may be the color of the row
     * bound there before.
     */
    private static void applyTextColor(TextView view, String color) {
        try {
            view.setTextColor(Color.parseColor(color));
        } catch (RuntimeException e) {
            // Keep the current text color when the value cannot be parsed.
        }
    }

    class DealViewHolder extends RecyclerView.ViewHolder {
        TextView nameView, timeView, amountView, statusView;

        public DealViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.txv_deal_name);
            amountView = (TextView) view.findViewById(R.id.txv_deal_amount);
            statusView = (TextView) view.findViewById(R.id.txv_deal_status);
            timeView = (TextView) view.findViewById(R.id.txv_deal_time);
        }
    }
}
