/*
 * Lists withdrawal records grouped under month headers. A row shows its month header only when the
 * record before it has a different month, so records of one month must sit next to each other in
 * the data. Amounts appear as the entity gives them, and the creation time, a count of seconds, is
 * shown as a formatted date and time. A tap opens a detail screen with the whole record passed as
 * a Parcelable.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.ClubLiveActivity;
import com.obrania.model.LiveWithdrawRecordEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WithdrawRecordAdapter extends HeaderFooterAdapter2<LiveWithdrawRecordEntity> {

    public WithdrawRecordAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new WithdrawRecordHolder(
                LayoutInflater.from(getContext()).inflate(
                        R.layout.item_club_live_withdraw_record,
                        parent,
                        false
                )
        );
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        WithdrawRecordHolder withdrawRecordHolder = (WithdrawRecordHolder) holder;
        final LiveWithdrawRecordEntity model = getItem(position);
        // A null item skips all binding, leaving the holder's previous content and listener in
        // place.
        if (model != null) {
            // The header is made visible first because this holder may have hidden it for an
            // earlier record; the check below hides it again only for a repeated month.
            withdrawRecordHolder.monthLayout.setVisibility(View.VISIBLE);
            // The header text is the entity's month with the live_month string appended.
            withdrawRecordHolder.monthText.setText(model.getMonth() + getContext().getString(R.string.live_month));
            // the month header is shown only on the first record of each month
            if (position >= 1) {
                // The previous record is read directly and must be non-null; e.g. months "3", "3",
                // "4" show headers at positions 0 and 2 only, and a null previous month always
                // shows the header.
                LiveWithdrawRecordEntity lastModel = getItem(position - 1);
                if (lastModel.getMonth() != null && lastModel.getMonth().equals(model.getMonth())) {
                    withdrawRecordHolder.monthLayout.setVisibility(View.GONE);
                }
            }
            // The month total is shown after the live_money_withdraw label.
            withdrawRecordHolder.sumMoneyText.setText(getContext().getString(R.string.live_money_withdraw) + model.getMonthAmount());
            withdrawRecordHolder.moneyText.setText(model.getAmount());
            withdrawRecordHolder.diamondText.setText(model.getDiamondAmount());

            try {
                // Seconds become milliseconds; the 1000L literal keeps the product in long
                // arithmetic, e.g. 1,500,000,000 s gives 1,500,000,000,000 ms without overflowing.
                Date createDate = new Date(model.getCreateTime() * 1000L);
                // No time zone or locale is passed, so SimpleDateFormat uses the device defaults.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                withdrawRecordHolder.stateText.setText(format.format(createDate));
            } catch (Exception e) {
                e.printStackTrace();
            }

            withdrawRecordHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The whole entity goes under the "LiveWithdrawRecordEntity" key;
                    // putParcelable requires it to implement Parcelable.
                    bundle.putParcelable("LiveWithdrawRecordEntity", model);
                    // The detail fragment's class name is passed to ClubLiveActivity as the screen
                    // to show, together with the bundle.
                    ClubLiveActivity.start(getContext(), ClubLiveWithdrawDetailFragment.class.getName(), bundle);
                }
            });
        }
    }

    /**
     * Holds the row's child views, each looked up once when the holder is created.
     */
    class WithdrawRecordHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLayout;
        private LinearLayout monthLayout;
        private TextView monthText;
        private TextView sumMoneyText;
        private TextView moneyText;
        private TextView diamondText;
        private TextView stateText;

        public WithdrawRecordHolder(View itemView) {
            super(itemView);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_live_withdraw_record_root);
            monthLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_live_withdraw_record_month);
            monthText = (TextView) itemView.findViewById(R.id.txt_item_live_withdraw_record_month);
            sumMoneyText = (TextView) itemView.findViewById(R.id.txt_item_live_withdraw_record_sum_withdraw_money);
            moneyText = (TextView) itemView.findViewById(R.id.txt_item_live_withdraw_record_withdraw_money);
            diamondText = (TextView) itemView.findViewById(R.id.txt_item_live_withdraw_record_withdraw_diamond);
            stateText = (TextView) itemView.findViewById(R.id.txt_item_live_withdraw_record_withdraw_state);
        }
    }
}
