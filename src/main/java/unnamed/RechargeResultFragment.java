/*
 * Shows the outcome of a top-up: the payment method name and the amount formatted to two decimals,
 * both read from the arguments that RechargeFragment passes. On each resume it refreshes the
 * account holder and hides the no-password row. When it is destroyed it posts AccountChangedEvent.
 * The confirm button finishes the activity, and the no-password row opens the settings activity.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.SettingMainActivity;

import java.text.DecimalFormat;

/**
 * 充值详情
 */
public class RechargeResultFragment extends BaseFragment2 {
    private TextView accountText;
    private TextView balanceText;
    private Button confirmButton;
    private RelativeLayout noPasswordLayout;
    private int tradeType;
    private float balance;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their default of 0. With arguments but missing keys,
        // tradeType becomes -1 and balance becomes 0.
        if (!NullUtils.isNull(getArguments())){
            tradeType = getArguments().getInt("EXTRA_TRAD_TYPE",-1);
            balance = getArguments().getFloat("TRAD_TYPE_RECHARGE_BALANCE",0f);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_recharge_resuelt, null);
    }

    @Override
    protected void initView(View parent, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("充值详情");
        bindViews(parent);
        setupView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posting from onDestroy means listeners are notified however the screen is closed.
        EventCenter.getInstance().post(new AccountChangedEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        AccountHolder.getInstance().refreshAccount();
        // The no-password row is hidden again on every resume, after the account refresh has been
        // requested.
        noPasswordLayout.setVisibility(View.GONE);
    }

    private void bindViews(View parent) {
        accountText = parent.findViewById(R.id.txv_trade_account);
        balanceText = parent.findViewById(R.id.txv_trade_balance);
        confirmButton = parent.findViewById(R.id.btn_sure);
        noPasswordLayout = parent.findViewById(R.id.rel_no_setting_pass);
        noPasswordLayout.setOnClickListener(clickListener);
    }

    private void setupView() {
        // The toolbar back icon is hidden, so the confirm button is the screen's own way out.
        getToolbarListener().setLeftIcon(View.GONE);
        confirmButton.setOnClickListener(clickListener);
        // A tradeType other than 1 or 2 leaves the account text as the layout sets it.
        if (tradeType == 1) {
            accountText.setText("支付宝");
        } else if (tradeType == 2) {
            accountText.setText("微信");
        }
        // The "0.00" pattern always gives two decimals, so 12.5f is shown as ¥12.50.
        DecimalFormat dcmFmt = new DecimalFormat("0.00");
        balanceText.setText("\u00a5" + dcmFmt.format(balance));
    }

    /**
     * Opens SettingMainActivity hosting SetPaymentPasswordFragment and passes the given name under
     * TARGET_FRAGMENT_NAME. It does nothing if the fragment is detached.
     */
    private void openSettingFragment(String targetFragmentName) {
        FragmentActivity activity = getActivity();
        if (NullUtils.isNull(activity)) {
            return;
        }
        Intent intent = new Intent(activity, SettingMainActivity.class);
        Bundle args = new Bundle();
        args.putString("TARGET_FRAGMENT_NAME", targetFragmentName);
        intent.putExtra("FRG_BUNDLE", args);
        intent.putExtra("FRG_NAME", SetPaymentPasswordFragment.class.getName());
        startActivity(intent);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Handles clicks for the no-password row and the confirm button by view id; any other
            // view is ignored.
            switch (v.getId()) {
                case R.id.rel_no_setting_pass:
                    openSettingFragment("");
                    break;

                case R.id.btn_sure:
                    if (NullUtils.isNotNull(getActivity())) {
                        getActivity().finish();
                    }
                    break;

                default:
                    break;
            }
        }
    };
}
