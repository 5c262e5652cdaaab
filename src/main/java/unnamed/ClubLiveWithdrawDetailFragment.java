/*
 * Shows the fields of one withdraw record, passed in the arguments as a Parcelable under the key
 * LiveWithdrawRecordEntity. initView sets the toolbar title, finds the text views, then fills them
 * from the record. A missing bundle or record leaves the views as they were laid out.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.obrania.model.LiveWithdrawRecordEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ClubLiveWithdrawDetailFragment extends BaseFragment2 implements FooterController {
    private TextView amountPaidText, withdrawAmountText, statusText, withdrawDateText, arriveAcctText, tradeNoText;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_live_withdraw_detail, container, false);
    }

    @Override
    protected void initView(View root, @Nullable Bundle savedInstanceState) {
        onShow();
        attachView(root);
        onHide();
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("收益");
    }

    @Override
    public void attachView(View root) {
        amountPaidText = (TextView) root.findViewById(R.id.txt_withdraw_record_pay_money);
        withdrawAmountText = (TextView) root.findViewById(R.id.txt_withdraw_record_withdraw_money);
        statusText = (TextView) root.findViewById(R.id.txt_withdraw_record_trade_state);
        withdrawDateText = (TextView) root.findViewById(R.id.txt_withdraw_record_withdraw_date);
        arriveAcctText = (TextView) root.findViewById(R.id.txt_withdraw_record_arrive_acct);
        tradeNoText = (TextView) root.findViewById(R.id.txt_withdraw_record_trade_no);
    }

    @Override
    public void onHide() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            LiveWithdrawRecordEntity liveWithdrawRecordEntity = bundle.getParcelable("LiveWithdrawRecordEntity");

            // String.valueOf logs the text null when no record was found.
            Logger2.logJdaError(String.valueOf(liveWithdrawRecordEntity));

            if (null != liveWithdrawRecordEntity) {
                amountPaidText.setText(liveWithdrawRecordEntity.getDiamondAmount());
                withdrawAmountText.setText(liveWithdrawRecordEntity.getAmount());

                try {
                    // createTime is taken as seconds and scaled to milliseconds, so 60 becomes
                    // 60000 ms, one minute after the epoch. The format uses the device's default
                    // time zone and locale.
                    Date date = new Date(liveWithdrawRecordEntity.getCreateTime() * 1000L);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String createTimeStr = dateFormat.format(date);
                    withdrawDateText.setText(createTimeStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tradeNoText.setText(liveWithdrawRecordEntity.getOrderSn());
            }
        }
    }
}
