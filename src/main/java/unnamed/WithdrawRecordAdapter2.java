/*
 * Binds withdrawal records grouped by month. A row shows its month header only when the record
 * above it has a different month, along with the month total, the amount, the diamond amount and
 * the creation time. Tapping a row starts LiveWithdrawRecordDetailActivity with the whole entity
 * as an extra under the key LiveWithdrawRecordEntity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.activity.LiveWithdrawRecordDetailActivity;
import com.obrania.model.LiveWithdrawRecordEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WithdrawRecordAdapter2 extends BaseRecyclerAdapter<LiveWithdrawRecordEntity> {

    public WithdrawRecordAdapter2(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.listitem_withdraw_record;
    }

    @Override
    public void bindItem(LiveViewHolder holder, final int position, final LiveWithdrawRecordEntity entity) {
       LinearLayout rootLayout = (LinearLayout)holder.findView(R.id.ll_item_live_withdraw_record_root);
        LinearLayout monthLayout = (LinearLayout)holder.findView(R.id.ll_item_live_withdraw_record_month);
        TextView monthTx = (TextView)holder.findView(R.id.txt_item_live_withdraw_record_month);
        TextView withdrawMoneyCountTx = (TextView)holder.findView(R.id.txt_item_live_withdraw_record_sum_withdraw_money);
        TextView withdrawMoneyTx = (TextView)holder.findView(R.id.txt_item_live_withdraw_record_withdraw_money);
        TextView withdrawDiamondCountTx = (TextView)holder.findView(R.id.txt_item_live_withdraw_record_withdraw_diamond);
        TextView withdrawStateTx = (TextView)holder.findView(R.id.txt_item_live_withdraw_record_withdraw_state);

        if (entity!= null) {
            // Reset to VISIBLE first because the row may be recycled from one whose header was
            // hidden.
            monthLayout.setVisibility(View.VISIBLE);
            monthTx.setText(entity.getMonth() + context.getString(R.string.live_month));
            if (position >= 1){
                // getItem takes a data index, as position is here, so this is the record just
                // above. Example: months 3, 3, 4 show headers on rows 0 and 2 only.
                LiveWithdrawRecordEntity previousEntity = getItem(position-1);
                if (previousEntity.getMonth()!= null && previousEntity.getMonth().equals(entity.getMonth())){
                    monthLayout.setVisibility(View.GONE);
                }
            }
            withdrawMoneyCountTx.setText(context.getString(R.string.live_money_withdraw) + entity.getMonthAmount());
            withdrawMoneyTx.setText(entity.getAmount() );
            withdrawDiamondCountTx.setText(entity.getDiamondAmount());

            try{
                // createTime is taken as seconds and multiplied by 1000 for the millisecond Date
                // constructor. For example, 1 becomes 1000 ms after the epoch.
                Date date = new Date(entity.getCreateTime() * 1000L);
                // Formats with the device's default locale and time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String timeStr = sdf.format(date);
                withdrawStateTx.setText(timeStr);
            }catch (Exception ie){
                ie.printStackTrace();
            }

            // A new listener is set on each bind so a click opens this row's entity and not one
            // from an earlier use of the recycled view.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, LiveWithdrawRecordDetailActivity.class);
                    // putExtra has no plain Object overload, so the entity is passed as a
                    // Serializable or a Parcelable.
                    intent.putExtra("LiveWithdrawRecordEntity", entity);
                    context.startActivity(intent);
                }
            });
        }
    }
}
