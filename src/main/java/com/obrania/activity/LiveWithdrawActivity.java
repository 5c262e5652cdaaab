/*
 * Lets the user convert a diamond balance into money and request a withdrawal. The scale, balance
 * and minimum amount start from intent extras and are shown by showBalance. loadBalance then
 * replaces them with the server wallet values. While the user types, AmountTextWatcher trims
 * entries above the balance and previews the money value through diamondToMoney. The confirm
 * button runs checkInput and, if it passes, initSystemBar submits the amount with WithdrawRequest;
 * a successful submit shows a dialog whose confirm ends the screen with RESULT_OK.
 */
package com.obrania.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrania.R;
import com.obrania.common.BaseActivity;

import unnamed.ConfirmDialog;
import unnamed.Logger2;
import unnamed.ResponseCallback;
import unnamed.ResponseMessage;
import unnamed.ToastUtils3;
import unnamed.WalletInfoEntity;
import unnamed.ConfigApi;
import unnamed.WithdrawRequest;

public class LiveWithdrawActivity extends BaseActivity implements View.OnClickListener {

    private TextView diamondBalanceView;
    private TextView incomeBalanceView;
    private TextView withdrawWayView;
    private EditText diamondNumInput;
    private TextView accountMoneyView;
    private TextView sureButton;
    private TextView problemButton;

    /**
     * Diamonds per unit of money, so money = diamonds / diamondScale. It defaults to 1 when the
     * extra is missing, and a zero scale makes diamondToMoney return 0.
     */
    private double diamondScale;
    /**
     * Current diamond balance. Zero or less makes checkInput reject every entry and turns off the
     * watcher's trimming and preview.
     */
    private double diamondBalance;
    /**
     * Smallest amount checkInput accepts; it is also formatted into the input hint.
     */
    private int limitDiamondNum;
    private int maxDiamondNum;

    private WithdrawRequest withdrawTask;
    private ConfirmDialog tipDialog;

    private final int initialStatus = 0;
    @Override
    protected void initData(Bundle savedInstanceState, String intentAction) {
        setContentView(R.layout.activity_live_withdraw);

        try {
            // Defaults of 1, 0 and 1 apply when the caller passes no extras; loadBalance later
            // overwrites all three with server values.
            diamondScale = getIntent().getDoubleExtra("diamondScale", 1);
            diamondBalance = getIntent().getDoubleExtra("diamondBalance", 0);
            limitDiamondNum = getIntent().getIntExtra("limitDiamondNum", 1);

            if(diamondScale != 0) {
                maxDiamondNum = (int)(diamondBalance / diamondScale);
            }
        } catch (Exception e) {
            Logger2.logError(LiveWithdrawActivity.class, e.getMessage());
        }
    }

    @Override
    public void initView() {
        initToolbar();
        diamondBalanceView = (TextView) findViewById(R.id.txt_withdraw_diamond_balance);
        incomeBalanceView = (TextView) findViewById(R.id.txt_withdraw_exchange_money);
        withdrawWayView = (TextView) findViewById(R.id.txt_withdraw_withdraw_way);
        diamondNumInput = (EditText) findViewById(R.id.edit_withdraw_diamond_num);
        accountMoneyView = (TextView) findViewById(R.id.txt_withdraw_acct_money);
        sureButton = (TextView) findViewById(R.id.txt_withdraw_sure);
        problemButton = (TextView) findViewById(R.id.txt_withdraw_problem);

        withdrawWayView.setOnClickListener(LiveWithdrawActivity.this);
        sureButton.setOnClickListener(LiveWithdrawActivity.this);
        problemButton.setOnClickListener(LiveWithdrawActivity.this);
        // The watcher reads diamondBalance and diamondScale on every edit, so it picks up values
        // that loadBalance sets later.
        diamondNumInput.addTextChangedListener(new AmountTextWatcher());
    }

    private void initToolbar() {
        TextView titleView = (TextView) findViewById(R.id.txt_toolbar_title);
        titleView.setText(getString(R.string.live_title_withdraw));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        TextView textRight = (TextView) findViewById(R.id.txt_toolbar_right);
        textRight.setVisibility(View.VISIBLE);
        textRight.setText(getString(R.string.live_change_record));
        textRight.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        showBalance();
        loadBalance();
    }

    private void showBalance() {
        // The balance is cast to int for display, so 12.7 diamonds show as 12; the money line uses
        // the unrounded balance.
        diamondBalanceView.setText(getString(R.string.live_diamond_balance) + (int) diamondBalance);
        // 钻石钱包余额
        incomeBalanceView.setText(getString(R.string.live_income_balance) + diamondToMoney(diamondBalance) + "(元)");

        // The minimum is formatted into the hint with the same string resource that checkInput
        // toasts when an entry is below it.
        diamondNumInput.setHint(String.format(getString(R.string.live_diamond_limit_num), limitDiamondNum));
    }

    private void loadBalance() {
        new ConfigApi(new ResponseCallback<WalletInfoEntity>(WalletInfoEntity.class) {
            @Override
            public boolean onSuccess(WalletInfoEntity walletInfoEntity) {
                // Once the activity is finishing, this returns true without dismissing the loading
                // indicator or updating any field.
                if (isFinishing()) {
                    return true;
                }
                dismissLoading();

                // The wallet response carries scale, balance and limit as strings, which are
                // parsed here before showBalance redraws the screen with them.
                diamondScale = Double.parseDouble(walletInfoEntity.getDiamondScale());
                diamondBalance = Double.parseDouble(walletInfoEntity.getDiamondCoin());
                limitDiamondNum = Integer.parseInt(walletInfoEntity.getDiamondLimit());
                showBalance();
                return false;
            }

            @Override
            public boolean onError(int errorCode) {
                dismissLoading();
                return false;
            }
        }).fetchConfig();

        // The loading indicator is shown after the request has been started; both callbacks
        // dismiss it.
        showLoading();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.ib_live_type_back == id) {
            finish();
        } else if(R.id.txt_toolbar_right == id) {
            startActivity(new Intent(LiveWithdrawActivity.this, LiveWithdrawRecordActivity.class));
        } else if(R.id.txt_withdraw_withdraw_way == id) {
        } else if(R.id.txt_withdraw_sure == id) {
            // Only an amount that passes checkInput reaches initSystemBar, which sends the
            // request.
            if (checkInput()) {
                initSystemBar();
            }
        } else if(R.id.txt_withdraw_problem == id) {
        }
    }
    public void initSystemBar() {
        // The request object and its callback are built on the first submit and reused by every
        // later one.
        if (withdrawTask == null) {
            withdrawTask = new WithdrawRequest(new ResponseCallback<ResponseMessage>(ResponseMessage.class) {
                @Override
                public boolean onSuccess(ResponseMessage msg) {
                    if (isFinishing()) {
                        return true;
                    }
                    dismissLoading();


                    // The dialog is built from the first success message only. Later successes
                    // show that same dialog again, still with its original text.
                    if (tipDialog == null && msg != null) {
                        tipDialog = new ConfirmDialog(LiveWithdrawActivity.this,
                                getString(R.string.dialog_title_warn), msg.getMessage(), false);
                        tipDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                // Confirming reports RESULT_OK to the caller and closes the
                                // screen; cancelling leaves the screen open.
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        });
                        tipDialog.setConfirmText(getString(R.string.live_i_know));
                    }
                    if (tipDialog != null) {
                        tipDialog.show();
                    }
                    return false;
                }

                @Override
                public boolean onError(int errorCode) {
                    dismissLoading();
                    return false;
                }
            });
        }

        if(!TextUtils.isEmpty(diamondNumInput.getText().toString())) {
            try {
                showLoading();
                // checkInput parses with Double.parseDouble, but here the text must be a whole
                // int. An entry such as "12.5", or one beyond int range, throws; the catch then
                // dismisses the loading indicator and nothing is sent.
                int diamondNum = Integer.parseInt(diamondNumInput.getText().toString());
                withdrawTask.submitAmount(diamondNum);
            } catch (Exception e) {
                e.printStackTrace();
                dismissLoading();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            default:
                return;
        }
    }


    /**
     * Returns diamonds / scale; for example, 250 diamonds at a scale of 10 give 25.0. A
     * non-positive amount or a zero scale gives 0.
     */
    public double diamondToMoney(double diamondNum) {
        if(diamondNum > 0 && diamondScale != 0) {
            return diamondNum / diamondScale;
        } else {
            return 0;
        }
    }

    /**
     * Checks for a positive balance and non-empty input, then the amount against the balance and
     * the limit.
     */
    public boolean checkInput() {
        // The checks run in order, and the first one that fails shows a toast and returns false.
        // With a balance of 500 and a limit of 100: "" fails as empty, "600" as over the balance,
        // "50" as under the limit, and "200" passes.
        if(diamondBalance <= 0) {
            ToastUtils3.showToast("钻石余额不足，无法体现！");
            return false;
        } else if(TextUtils.isEmpty(diamondNumInput.getText().toString())) {
            ToastUtils3.showToast(getString(R.string.live_hint_diamond_input));
            return false;
        } else if (Double.parseDouble(diamondNumInput.getText().toString()) > diamondBalance) {
            ToastUtils3.showToast("钻石余额不足，无法体现！");
            return false;
        } else if (Double.parseDouble(diamondNumInput.getText().toString()) < limitDiamondNum) {
            ToastUtils3.showToast(String.format(getString(R.string.live_diamond_limit_num), limitDiamondNum));
            return false;
        }else {
            return true;
        }
    }

    class AmountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With no positive balance, the watcher neither trims the entry nor updates the money
            // preview.
            if (diamondBalance <= 0) {
                return;
            }
            String text = s.toString();
            if (!TextUtils.isEmpty(text)) {
                // An amount above the balance deletes the last character, e.g. "1234"
                // becomes "123"; the edit fires this watcher again.
                if (Double.parseDouble(text) > diamondBalance && text.length() >= 2) {
                    s.delete(text.length() - 1, text.length());
                } else {
                    // This branch is reached for amounts within the balance, and also for
                    // one-character entries even above it. With a balance of 5, "9" stays and
                    // previews diamondToMoney(9).
                    accountMoneyView.setText(diamondToMoney(Double.parseDouble(text)) + getString(R.string.live_money));
                }
            } else {
                // Cleared input shows a zero money amount.
                accountMoneyView.setText("0" + getString(R.string.live_money));
            }
        }
    }

}
