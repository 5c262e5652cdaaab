/*
 * Shows the result after a successful withdrawal: it reads the card and amount from its arguments,
 * shows the amount with a ¥ sign and two decimals plus the card's cash account, and finishes the
 * host activity when confirm is tapped. The toolbar's left icon is hidden. On destroy it posts
 * CardChangedEvent and AccountChangedEvent, so subscribers refresh, and any live WithdrawFragment
 * finishes.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.AccountCarryShowRespEntity;

import java.text.DecimalFormat;

/**
 * 提现结果
 */

public class WithdrawResultFragment extends BaseFragment2
{
    private AccountCarryShowRespEntity carryShow;
    private TextView accountText;
    private TextView balanceText;
    private Button sureButton;
    private float balance;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // With no arguments, carryShow stays null and balance 0, which shows as ¥0.00.
        if(!ObjectUtils.isNull(getArguments()))
        {
            carryShow = getArguments().getParcelable("TRAD_TYPE_CASH_CREDIT_CARD");
            balance = getArguments().getFloat("TRAD_TYPE_CASH_BALANCE", 0f);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_account_cash_resuelt, null);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState)
    {
        getToolbarListener().setTitleText("提现详情");
        bindViews(contentView);
        showResult();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Posted on every destroy, however the screen was left.
        EventBus.getDefault().post(new CardChangedEvent());
        EventBus.getDefault().post(new AccountChangedEvent());
    }

    private void bindViews(View parent)
    {
        accountText = (TextView) parent.findViewById(R.id.txv_trade_account);
        balanceText = (TextView) parent.findViewById(R.id.txv_trade_balance);
        sureButton = (Button) parent.findViewById(R.id.btn_sure);
    }

    private void showResult()
    {
        // Hides the toolbar's left icon.
        getToolbarListener().setLeftIcon(View.GONE);
        sureButton.setOnClickListener(clickListener);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        balanceText.setText("\u00A5" + decimalFormat.format(balance));
        // Without a card, the account text keeps its layout value.
        if(ObjectUtils.isNotNull(carryShow))
        {
            accountText.setText(carryShow.getCashAccount());
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_sure:
                    if(ObjectUtils.isNotNull(getActivity()))
                    {
                        getActivity().finish();
                    }
                    break;
            }
        }
    };
}
