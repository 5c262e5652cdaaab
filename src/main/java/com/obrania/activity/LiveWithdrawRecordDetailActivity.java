/*
 * Shows the details of one withdrawal record passed in as a Parcelable extra under
 * "LiveWithdrawRecordEntity". initView looks up the value views. initListeners then fills in the
 * diamond amount, the money amount, the formatted creation time and the order number from the
 * record. Without a record, the views keep their layout defaults.
 */
package com.obrania.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.LiveWithdrawRecordEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveWithdrawRecordDetailActivity extends BaseActivity {

    private TextView payMoneyView;
    private TextView withdrawMoneyView;
    private TextView tradeStateView;
    private TextView withdrawDateView;
    private TextView arriveAcctView;
    private TextView tradeNoView;

    private LiveWithdrawRecordEntity record;

    @Override
    protected void initData(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_live_withdraw_record_detail);
    }

    @Override
    public void initView() {
        initSystemBar();
        payMoneyView = (TextView) findViewById(R.id.txt_withdraw_record_pay_money);
        withdrawMoneyView = (TextView) findViewById(R.id.txt_withdraw_record_withdraw_money);
        tradeStateView = (TextView) findViewById(R.id.txt_withdraw_record_trade_state);
        withdrawDateView = (TextView) findViewById(R.id.txt_withdraw_record_withdraw_date);
        arriveAcctView = (TextView) findViewById(R.id.txt_withdraw_record_arrive_acct);
        tradeNoView = (TextView) findViewById(R.id.txt_withdraw_record_trade_no);
    }

    private void initSystemBar() {
        TextView textView = (TextView) findViewById(R.id.txt_toolbar_title);
        textView.setText(getString(R.string.live_title_withdraw));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void initListeners() {
        // getParcelableExtra returns null when the extra is absent; the check below then leaves
        // every field as laid out.
        record = getIntent().getParcelableExtra("LiveWithdrawRecordEntity");
        if (record != null) {
            payMoneyView.setText(record.getDiamondAmount());
            withdrawMoneyView.setText(record.getAmount());

            try {
                // getCreateTime is treated as seconds and multiplied by the long literal 1000L, so
                // the product is computed in long arithmetic; for example, 60 becomes 60000 ms.
                Date date = new Date(record.getCreateTime() * 1000L);
                // SimpleDateFormat uses the device's default time zone and locale, so the same
                // record can show different clock times on devices set to different zones.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                withdrawDateView.setText(format.format(date));
            } catch (Exception e) {
                e.printStackTrace();
            }
            tradeNoView.setText(record.getOrderSn());
        }
    }
}
