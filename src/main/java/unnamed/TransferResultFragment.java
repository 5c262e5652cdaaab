/*
 * Shows the outcome of a club transfer. onCreate reads the amount from the arguments, and initView
 * binds the views, hides the toolbar's left icon, shows the amount with a yen sign and two
 * decimals, and makes the confirm button finish the host activity.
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

import java.text.DecimalFormat;

public class TransferResultFragment extends BaseFragment2 {

    private TextView accountText;
    private TextView balanceText;
    private Button confirmButton;
    private float transferAmount;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same key that WithdrawFragment2 fills after a successful transfer; if it is absent, 0 is
        // shown.
        transferAmount = getArguments().getFloat("TRAD_TYPE_CASH_BALANCE", 0);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_transfer_resuelt, null);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("转账详情");
        bindViews(view);
        populateResult();
    }

    private void bindViews(View view) {
        accountText = (TextView) view.findViewById(R.id.txv_transfer_account);
        balanceText = (TextView) view.findViewById(R.id.txv_transfer_balance);
        confirmButton = (Button) view.findViewById(R.id.btn_sure);
    }

    private void populateResult() {
        // hide the left toolbar icon
        getToolbarListener().setLeftIcon(View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity instead of popping this fragment.
                getActivity().finish();
            }
        });
        // Pattern 0.00 keeps two decimals and a leading zero, so 12.5f shows as ¥12.50 and 0.5f as
        // ¥0.50.
        DecimalFormat df = new DecimalFormat("0.00");
        balanceText.setText("\u00a5" + df.format(transferAmount));
        accountText.setText("您的合拍账户");
    }

}
