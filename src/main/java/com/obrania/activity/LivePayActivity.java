/*
 * Shows the coin amount and price of a recharge passed in through the intent, and lets the user
 * pick one of three payment icons. Tapping an icon turns all three backgrounds back to normal,
 * then highlights the tapped one, so at most one icon looks selected.
 */
package com.obrania.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.BaseActivity;
import com.obrania.model.RechargeEntity;

public class LivePayActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private TextView biMoneyText;
	private TextView moneyText;
	private ImageView nordenexPayIcon;
	private ImageView alipayIcon;
	private ImageView wechatIcon;
	private Button payButton;

	/**
	 * Read from the intent extra keyed by RechargeEntity.TAG; the caller must supply it, because
	 * initListeners dereferences it right away.
	 */
	private RechargeEntity recharge;

	@Override protected void initData(Bundle savedInstanceState, String className) {
		setContentView(R.layout.activity_live_pay);
	}

	@Override public void initView() {
		backButton = (ImageButton) findViewById(R.id.ib_live_type_back);
		biMoneyText = (TextView) findViewById(R.id.txt_pay_bomoney);
		moneyText = (TextView) findViewById(R.id.txt_pay_money);
		nordenexPayIcon = (ImageView) findViewById(R.id.iv_pay_nordenex);
		alipayIcon = (ImageView)findViewById(R.id.iv_pay_alipay);
		wechatIcon = (ImageView)findViewById(R.id.iv_pay_wechat);
		payButton = (Button)findViewById(R.id.btn_pay_pay);

		backButton.setOnClickListener(this);
		nordenexPayIcon.setOnClickListener(this);
		alipayIcon.setOnClickListener(this);
		wechatIcon.setOnClickListener(this);
		payButton.setOnClickListener(this);
	}

	@Override public void initListeners() {
		recharge = getIntent().getParcelableExtra(RechargeEntity.TAG);
		// The amount is turned into text by concatenation and put into a formatted string, and the
		// total is shown after a yuan sign.
		biMoneyText.setText(String.format(getString(R.string.live_pay_current_money), recharge.getAmount() + ""));
		moneyText.setText("¥" + recharge.getTotal());
	}

	@Override public void onClick(View view) {
		int id = view.getId();
		if (R.id.ib_live_type_back == id) {
			finish();
		} else if (R.id.btn_pay_pay == id) {

		} else if (R.id.iv_pay_nordenex == id) {
			// The reset comes first, so the icon highlighted earlier loses its highlight before
			// the new one is set.
			resetPayIcons();
			nordenexPayIcon.setBackgroundResource(R.mipmap.live_pay_select_highlight);
		} else if (R.id.iv_pay_alipay == id) {
			resetPayIcons();
			alipayIcon.setBackgroundResource(R.mipmap.live_pay_select_highlight);
		} else if (R.id.iv_pay_wechat == id) {
			resetPayIcons();
			wechatIcon.setBackgroundResource(R.mipmap.live_pay_select_highlight);
		}
	}

	/**
	 * Puts all three icons back on the normal background, ready for the caller to highlight one.
	 */
	public void resetPayIcons(){
		nordenexPayIcon.setBackgroundResource(R.mipmap.live_pay_select_normal);
		alipayIcon.setBackgroundResource(R.mipmap.live_pay_select_normal);
		wechatIcon.setBackgroundResource(R.mipmap.live_pay_select_normal);
	}
}
