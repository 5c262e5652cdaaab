/*
 * Lists account trade records with name, time, balance and an optional status, coloring balance
 * and status from color strings in the record. Each holder stores its layout's original text
 * colors when created, so binding can restore them when a record brings no color. Tapping a row
 * opens SettingMainActivity, passing the TradeDetailFragment class name and a bundle holding the
 * trade id under fixed extra keys.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.SettingMainActivity;

public class TradeListAdapter extends HeaderFooterAdapter2<TradeRecord> {

    public TradeListAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params on the root of the XML layout are not
        // applied.
        return new TradeViewHolder(View.inflate(getContext(), R.layout.item_account_trade_list, null));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final TradeViewHolder tradeViewHolder = (TradeViewHolder) holder;
        final TradeRecord record = this.getDataList().get(position);

        // Nothing is bound for a null record or context, so the recycled row keeps its earlier
        // content.
        if (ObjectChecks.isNull(record) || ObjectChecks.isNull(this.getContext())) return;

        tradeViewHolder.tradeName.setText(record.getName());
        tradeViewHolder.tradeTime.setText(record.getTime());
        tradeViewHolder.tradeBalance.setText(String.valueOf(record.getBalance()));
        // Color.parseColor throws on a malformed string, so the server value must be a valid color
        // such as "#FF0000". An empty value restores the layout's default color on a
        // recycled view.
        if (!TextUtils.isEmpty(record.getBalanceColor())) {
            tradeViewHolder.tradeBalance.setTextColor(Color.parseColor(record.getBalanceColor()));
        } else {
            tradeViewHolder.tradeBalance.setTextColor(tradeViewHolder.defaultBalanceColor);
        }

        // The status view is hidden when there is no status name. Its color likewise reverts to
        // the layout's default when the status color is empty.
        if (!TextUtils.isEmpty(record.getStatusName())) {
            tradeViewHolder.tradeStatus.setVisibility(View.VISIBLE);
            tradeViewHolder.tradeStatus.setText(record.getStatusName());
            if (!TextUtils.isEmpty(record.getStatusColor())) {
                tradeViewHolder.tradeStatus.setTextColor(Color.parseColor(record.getStatusColor()));
            } else {
                tradeViewHolder.tradeStatus.setTextColor(tradeViewHolder.defaultStatusColor);
            }
        } else {
            tradeViewHolder.tradeStatus.setVisibility(View.GONE);
        }

        // The listener captures this row's record, so each bind replaces it with one for the
        // current item.
        tradeViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToTrade(record);
            }
        });
    }

    private void navigateToTrade(TradeRecord record) {
        // Checked again at click time because the click happens after binding.
        if (ObjectChecks.isNull(getContext()) || ObjectChecks.isNull(record)) return;

        Intent intent = new Intent(getContext(), SettingMainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_TRAD_ID", record.getTradeId());
        intent.putExtra("FRG_NAME", TradeDetailFragment.class.getName());
        intent.putExtra("FRG_BUNDLE", bundle);
        getContext().startActivity(intent);
    }

    class TradeViewHolder extends RecyclerView.ViewHolder {
        private TextView tradeName;
        private TextView tradeTime;
        private TextView tradeBalance;
        private TextView tradeStatus;
        private ColorStateList defaultBalanceColor;
        private ColorStateList defaultStatusColor;

        public TradeViewHolder(View itemView) {
            super(itemView);
            tradeName = (TextView) itemView.findViewById(R.id.txv_trade_name);
            tradeTime = (TextView) itemView.findViewById(R.id.txv_trade_time);
            tradeBalance = (TextView) itemView.findViewById(R.id.txv_trade_balance);
            tradeStatus = (TextView) itemView.findViewById(R.id.txv_trade_status_name);
            // Read before any bind changes the colors, so these hold the XML colors used as
            // fallbacks.
            defaultBalanceColor = tradeBalance.getTextColors();
            defaultStatusColor = tradeStatus.getTextColors();
        }
    }
}
