package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;

/**
 * Income record rows. The type field is stored by the second constructor but is not read in this
 * adapter.
 */
public class ClubIncomeListAdapter extends HeaderFooterAdapter2<IncomeRecordResp.IncomeDetail> {

    private int type = 0;

    public ClubIncomeListAdapter(Context context) {
        super(context);
    }

    public ClubIncomeListAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_club_live_income_detail, parent, false);
        return new IncomeDetailViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        IncomeDetailViewHolder detailViewHolder = (IncomeDetailViewHolder) holder;
        IncomeRecordResp.IncomeDetail item = getItem(position);

        if (item != null) {
            // The "日" suffix appends the day unit to the raw date value.
            detailViewHolder.dateView.setText(item.getDate() + "日");
            detailViewHolder.moneyTypeView.setText(item.getType());
            detailViewHolder.moneyView.setText(item.getAmount());

            // A null status or a bad color string is caught here so that one malformed row does
            // not abort binding. The text and color are reset first, so in that case the row shows
            // no status text and the layout's default color instead of the recycled view's values.
            detailViewHolder.stateView.setText("");
            detailViewHolder.stateView.setTextColor(detailViewHolder.defaultStateColors);
            try {
                detailViewHolder.stateView.setText(item.getStatus().getContent());
                detailViewHolder.stateView.setTextColor(Color.parseColor(item.getStatus().getColor()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    class IncomeDetailViewHolder extends RecyclerView.ViewHolder {

        TextView dateView;
        TextView moneyTypeView;
        TextView moneyView;
        TextView stateView;
        ColorStateList defaultStateColors;

        public IncomeDetailViewHolder(View view) {
            super(view);

            dateView = (TextView) view.findViewById(R.id.txv_item_income_detail_date);
            moneyTypeView = (TextView) view.findViewById(R.id.txv_item_income_detail_money_type);
            moneyView = (TextView) view.findViewById(R.id.txv_item_income_detail_money);
            stateView = (TextView) view.findViewById(R.id.txv_item_income_detail_state);
            defaultStateColors = stateView.getTextColors();
        }
    }

}
