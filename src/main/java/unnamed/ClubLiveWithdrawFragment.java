/*
 * Lets the user turn a typed number of diamonds into a withdraw request for a club. onHide reads
 * CLUB_ID and loads the balance, which sets the exchange rate (kept in diamondBalance), the
 * diamond count (kept in incomeBalance) and the minimum count per withdrawal. A text watcher shows
 * the money value of the typed count and trims input that exceeds the balance. The confirm button
 * runs validateInput and, on success, posts the typed count. The toolbar's right text opens the
 * withdraw record screen for the same club.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.ClubLiveActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ClubLiveWithdrawFragment extends BaseFragment2 implements View.OnClickListener, FooterController {
    private TextView diamondBalanceText, exchangeMoneyText, withdrawWayText;
    private EditText diamondInput;
    private TextView acctMoneyText;
    private TextView sureButton, problemButton;

    /**
     * Set from the rate field of the balance response; toMoney divides a diamond count by it.
     */
    private double diamondBalance;
    /**
     * Set from the diamond balance field. It is the upper bound checked by validateInput and by
     * the text watcher.
     */
    private double incomeBalance;
    /**
     * The smallest diamond count a withdrawal may ask for.
     */
    private int diamondLimit;
    /**
     * The balance divided by the rate, truncated. It is updated only when a balance with a
     * non-zero rate arrives.
     */
    private int maxAmount;

    private String clubId;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_club_live_withdraw, container, false);
    }

    @Override
    protected void initView(View root, @Nullable Bundle savedInstanceState) {
        onShow();
        attachView(root);
        onHide();
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("收益提现");

        getToolbarListener().setRightText("提现记录");
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        // clubId is read when the text is clicked, so it holds the value that onHide set.
        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("CLUB_ID", clubId);
                ClubLiveActivity.start(getContext(), WithdrawRecordFragment.class.getName(), bundle);
            }
        });
    }

    @Override
    public void attachView(View root) {
        diamondBalanceText = (TextView) root.findViewById(R.id.txt_withdraw_diamond_balance);
        exchangeMoneyText = (TextView) root.findViewById(R.id.txt_withdraw_exchange_money);
        withdrawWayText = (TextView) root.findViewById(R.id.txt_withdraw_withdraw_way);
        diamondInput = (EditText) root.findViewById(R.id.edit_withdraw_diamond_num);
        acctMoneyText = (TextView) root.findViewById(R.id.txt_withdraw_acct_money);
        sureButton = (TextView) root.findViewById(R.id.txt_withdraw_sure);
        problemButton = (TextView) root.findViewById(R.id.txt_withdraw_problem);

        withdrawWayText.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        problemButton.setOnClickListener(this);

        //监听输入钻石
        diamondInput.addTextChangedListener(new AmountTextWatcher());
    }

    @Override
    public void onHide() {
        // CLUB_ID must be in the arguments. It is sent as a string in every request and passed on
        // to the record screen.
        clubId = getArguments().getString("CLUB_ID");

        switchStatus(10001);
        loadBalance();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_withdraw_sure://申请提现
                if (validateInput()) {
                    submitWithdraw();
                }
                break;
        }
    }

    /**
     * Converts diamonds to money by dividing by the rate: with a rate of 10, 250 diamonds give
     * 25.0. A zero or negative count, or a zero rate, gives 0.
     */
    public double toMoney(double diamond) {
        return diamond > 0 && diamondBalance != 0 ? diamond / diamondBalance : 0;
    }

    public void loadBalance() {
        try {
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("club_id", clubId);
                ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.clubLiveBalance, jsonObject.toString(), new ApiCallback<BalanceResp>(BalanceResp.class) {
                    @Override
                    public boolean onSuccess(BalanceResp responseMessage) {
                        return handleBalance(responseMessage);
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        switchStatus(10005);
                        return false;
                    }
                });
            } else {
                ToastUtils3.show("网络不给力，请检查网络！");
                switchStatus(10004);
            }
        } catch (JSONException e) {

        }
    }

    private boolean handleBalance(BalanceResp balanceResp) {
        boolean result = false;

        // The status is switched before the null check, so it changes even when the response is
        // null or the fragment has left its activity.
        switchStatus(10006);
        if (balanceResp != null && getActivity() != null) {
            result = true;
            try {
                diamondBalance = balanceResp.getRate();
                incomeBalance = balanceResp.getDiamondBalance();
                diamondLimit = balanceResp.getDiamondLimit();
                if (diamondBalance != 0) {
                    // With a balance of 255 and a rate of 10 this gives 25, because the cast drops
                    // the fraction.
                    maxAmount = (int) (incomeBalance / diamondBalance);
                }

                // The balance is shown truncated to an int, so 99.9 shows as 99. The money figure
                // uses toMoney on the full balance.
                diamondBalanceText.setText(getString(R.string.live_diamond_balance) + (int) incomeBalance);
                exchangeMoneyText.setText(getString(R.string.live_income_balance) + toMoney(incomeBalance) + "(元)");
                // diamondLimit is shown as the input hint and is enforced when the form is
                // submitted.
                diamondInput.setHint(String.format(getString(R.string.live_diamond_limit_num), "" + diamondLimit));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void submitWithdraw() {
        // The status is set before the network check, so the no-network branch replaces it with
        // 10004.
        switchStatus(10001);
        try {
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                // validateInput has checked the typed diamond count against the balance and the
                // limit.
                int amount = Integer.parseInt(diamondInput.getText().toString());
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("club_id", clubId);
                // amount here is the diamond count, not a money value.
                jsonObject.put("amount", amount);

                ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.clubLiveWithdraw, jsonObject.toString(), new ApiCallback<MessageResp>(MessageResp.class) {
                    @Override
                    public boolean onSuccess(MessageResp t) {
                        // Any successful callback shows the server's message as a toast; the
                        // balance is not reloaded.
                        switchStatus(10006);
                        if (null != t) {
                            ToastUtils3.show(t.getMessage());
                        }
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        switchStatus(10005);
                        return false;
                    }
                });
            } else {
                ToastUtils3.show("网络不给力，请检查网络！");
                switchStatus(10004);
            }
        } catch (JSONException e) {

        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast: non-positive balance,
     * empty input, input above the balance, then input below the minimum. With a balance of 500
     * and a limit of 100, both 600 and 50 fail and 200 passes.
     */
    public boolean validateInput() {
        boolean result = false;
        if (incomeBalance <= 0) {
            ToastUtils3.show("钻石余额不足，无法体现！");
            return result;
        }

        if (TextUtils.isEmpty(diamondInput.getText().toString())) {
            ToastUtils3.show(getString(R.string.live_hint_diamond_input));
            return result;
        }

        double amount = Double.parseDouble(diamondInput.getText().toString());
        if (amount > incomeBalance) {
            ToastUtils3.show("钻石余额不足，无法体现！");
            return result;
        }
        if (amount < diamondLimit) {
            ToastUtils3.show(String.format(getString(R.string.live_diamond_limit_num), "" + diamondLimit));
            return result;
        }

        return result = true;
    }

    class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Until a positive balance has loaded, input is neither trimmed nor converted.
            if (incomeBalance <= 0) {
                return;
            }

            String str = editable.toString();
            if (!TextUtils.isEmpty(str)) {
                Double edit = Double.parseDouble(str.toString());
                // Typing past the diamond balance deletes the last character. For example, with a
                // balance of 50, "123" becomes "12"; this deletion fires afterTextChanged again and
                // re-checks the new value.
                if (edit > incomeBalance) {
                    editable.delete(str.length() - 1, str.length());
                    return;
                }
                // Shows the money value of the typed count, followed by the unit string.
                acctMoneyText.setText(toMoney(edit) + getString(R.string.live_money));
            } else {
                // Empty input shows a value of zero.
                acctMoneyText.setText("0" + getString(R.string.live_money));
            }
        }
    }

}
