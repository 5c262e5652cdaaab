/*
 * Binds diamond records into income-and-expense detail rows showing the day, the record type, the
 * diamond amount and a state column. The mode given at construction decides the state column:
 * income mode always shows "--", while withdraw mode turns the record's status into a label and a
 * color.
 */
package unnamed;

import android.content.Context;
import android.widget.TextView;

import com.obrania.R;

/***
 * 收支明细适配器.
 */
public class IncomeDetailAdapter extends BaseRecyclerAdapter<DiamondRecordEntity> {

    /**
     * Compared with the constructor's mode, so any mode other than TYPE_INCOME is handled as
     * withdraw.
     */
    public static int TYPE_INCOME = 0;
    public static int TYPE_WITHDRAW = 1;

    private int mode = TYPE_INCOME;

    public IncomeDetailAdapter(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.listitem_income_detail;
    }

    @Override
    public void bindItem(LiveViewHolder holder, int position, DiamondRecordEntity entity) {
        TextView dateTextView = (TextView) holder.findView(R.id.txv_item_income_detail_date);
        TextView moneyTypeTextView = (TextView) holder.findView(R.id.txv_item_income_detail_money_type);
        TextView moneyTextView = (TextView) holder.findView(R.id.txv_item_income_detail_money);
        TextView stateTextView = (TextView) holder.findView(R.id.txv_item_income_detail_state);

        if (entity != null) {
            // The date gets the 日 suffix, so a date of 12 reads 12日.
            dateTextView.setText(entity.getDate() + "日");
            moneyTypeTextView.setText(entity.getTypeMsg());
            moneyTextView.setText(entity.getDiamond());
            if (mode == TYPE_INCOME) {
                stateTextView.setText("--");
            } else {
                // Status 0 shows an in-progress label, 1 a credited label and 2 a failed label,
                // each with its own color. Any other status leaves the text and color unchanged.
                switch (entity.getStatus()) {
                    case 0:
                        stateTextView.setText("申请中");
                        stateTextView.setTextColor(context.getResources().getColor(R.color.color_oec200));
                        break;
                    case 1:
                        stateTextView.setText("已经到账");
                        stateTextView.setTextColor(context.getResources().getColor(R.color.color_aaaaaa));
                        break;
                    case 2:
                        stateTextView.setText("失败");
                        stateTextView.setTextColor(context.getResources().getColor(R.color.color_ff2828));
                        break;
                }
            }
        }
    }
}
