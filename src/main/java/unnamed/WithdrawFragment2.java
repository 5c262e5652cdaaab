/*
 * Runs a club transfer. onHide reads the club and member ids and fetches the balance, which
 * becomes the upper bound for the entered amount. A text watcher enables the confirm button for
 * amounts from 0.01 up to the balance. On click, validateAmount rounds the amount into
 * inputMoneyValue, and if the checks pass a password popup opens. The password is MD5-hashed,
 * RSA-encrypted and checked by the server; on success submitWithdraw encrypts the amount memo, and
 * postWithdraw sends it with the club and member ids. Success opens TransferResultFragment and
 * closes this page, while failures after the loading dialog is shown dismiss it and re-run the
 * input check.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.MoneyEditText;
import com.nordenex.hepaiandroidnew.utils.RSAHelper;

import java.security.PublicKey;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for a club transfer: the user enters an amount, which is checked
 * against the account balance and then submitted; the result is shown in
 * {@link TransferResultFragment}.
 */
public class WithdrawFragment2 extends BaseFragment2 implements FooterController {

    private String clubId;
    private String clubMemberId;
    /**
     * Balance parsed from the server. It is 0 until the response arrives or when it cannot be
     * parsed, so before then any amount of 0.01 or more fails the upper bound.
     */
    private float balance;
    private MoneyEditText etShowNumber;
    private TextView txvAccountBalance;
    private TextView txvAccountBalanceError;
    private TextView txvTips;
    private TextView txvUserAgreement;
    private CheckBox chbAgreement;
    private Button btnConfirm;
    /**
     * Set by validateAmount and rounded to two decimals. The password popup shows this value, the
     * memo carries it and the result page receives it.
     */
    private float inputMoneyValue;
    /**
     * One dialog instance serves both the password check and the transfer post, and each failure
     * path dismisses it with state loss allowed.
     */
    private LoadingDialog loadingDialog = new LoadingDialog();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_club_transfer, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        // attachView must bind the views before onHide's request, because the balance response
        // writes into txvAccountBalance and etShowNumber.
        onShow();
        attachView(view);
        onHide();
    }

    @Override
    public void onShow() {
        getToolbarListener().setTitleText("转账");
        getToolbarListener().setRightTextVisibility(View.INVISIBLE);
    }

    @Override
    public void attachView(View contentView) {

        txvAccountBalance = (TextView) contentView.findViewById(R.id.txv_account_balance);
        txvAccountBalanceError = (TextView) contentView.findViewById(R.id.txv_account_balance_error);
        btnConfirm = (Button) contentView.findViewById(R.id.btn_sure);
        chbAgreement = (CheckBox) contentView.findViewById(R.id.chb_user_agreement);
        etShowNumber = (MoneyEditText) contentView.findViewById(R.id.edt_carry_show_number);
        txvTips = (TextView) contentView.findViewById(com.obrania.R.id.txv_tips);

        // Set user agreement hyperlink
        txvUserAgreement = (TextView) contentView.findViewById(R.id.txv_user_agreement);
        txvUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AccountMainActivity.class);
                intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                Bundle bundle = new Bundle();
                bundle.putString("WEB_PAGE_URL", ApiConfig2.ApiUrls.USER_AGREEMENT);
                bundle.putString("WEB_PAGE_TITLE", "用户协议");
                intent.putExtra("FRG_BUNDLE", bundle);
                startActivity(intent);
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // disable confirm button
                setConfirmEnabled(false);
                // Disabling first blocks repeated taps. A rejected click then calls
                // refreshAmountInput, which lets the text watcher decide again whether to
                // re-enable the button.
                KeyboardUtils.toggleSoftInput(etShowNumber, getContext(), true);
                // validateAmount only shows a message and fills inputMoneyValue; the actual
                // rejection happens in the condition below, which repeats its checks.
                validateAmount();
                // With a balance of 20, an input of 20 passes because only amounts strictly above
                // the balance are rejected, while 20.01 is turned back.
                if (!chbAgreement.isChecked() || TextUtils.isEmpty(etShowNumber.getText())
                        || inputMoneyValue < 0.01 || inputMoneyValue > balance) {
                    refreshAmountInput();
                    return;
                }
                showWithdrawPopup(view);
            }
        });


        // watch input number change
        etShowNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any parse failure, such as empty text or a lone ".", goes to the catch. It
                // restores the normal balance line but leaves the button state unchanged.
                try {
                    String strAmount = editable.toString();
                    float amount = Float.parseFloat(strAmount);
                    // Below 0.01, including 0, the button is disabled but the normal balance line
                    // stays, because this is not a balance error.
                    if (amount < 0.01) {
                        setConfirmEnabled(false);
                        txvAccountBalance.setVisibility(View.VISIBLE);
                        txvAccountBalanceError.setVisibility(View.GONE);
                        return;
                    }
                    // An amount over the balance swaps the balance line for the error line. Until
                    // the server replies the balance is 0, so every amount of 0.01 or more lands
                    // here.
                    if (amount > balance) {
                        setConfirmEnabled(false);
                        txvAccountBalance.setVisibility(View.GONE);
                        txvAccountBalanceError.setVisibility(View.VISIBLE);
                        return;
                    }
                    setConfirmEnabled(true);
                    txvAccountBalance.setVisibility(View.VISIBLE);
                    txvAccountBalanceError.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    txvAccountBalance.setVisibility(View.VISIBLE);
                    txvAccountBalanceError.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setConfirmEnabled(boolean enabled) {
        // Both flags are set together so the button neither looks enabled nor reacts to taps when
        // the amount is invalid.
        btnConfirm.setEnabled(enabled);
        btnConfirm.setClickable(enabled);
    }

    private void refreshAmountInput() {
        // Setting the text to itself fires the watcher, so the range checks run again against the
        // current balance; the cursor is then put at the end.
        etShowNumber.setText(etShowNumber.getText());
        if (!TextUtils.isEmpty(etShowNumber.getText())) {
            etShowNumber.setSelection(etShowNumber.getText().length());
        }
    }

    @Override
    public void onHide() {
        // Both ids come from the arguments; clubId goes into the balance query, and both ids go
        // into the transfer's extra object.
        clubId = getArguments().getString("CLUB_ID");
        clubMemberId = getArguments().getString("CLUB_MEMBER_ID");
        // get account balance default as 0
        balance = 0.0f;
        // request balance info
        requestBalance();
    }

    private void requestBalance() {
        JSONObject params = new JSONObject();
        try {
            params.put("club_id", clubId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Status 10001 covers the balance request. Both callbacks set it to 10006, so an error
        // leaves the balance at 0.
        switchStatus(10001);
        ApiRequestBuilder.getRequest(ApiConfig2.ApiUrls.CLUB_TRANSFER_BALANCE, params, new ApiCallback<BalanceInfo>(BalanceInfo.class) {
            @Override
            public boolean onSuccess(BalanceInfo data) {
                return handleBalanceResponse(data);
            }

            @Override
            public boolean onErrorCode(int code) {
                if (getActivity() != null) {
                    switchStatus(10006);
                }
                return false;
            }
        });
    }

    private boolean handleBalanceResponse(BalanceInfo data) {
        if (getActivity() == null || data == null) {
            return false;
        }
        // The raw server string is displayed as it is, while the numeric balance is parsed from it
        // separately below.
        txvAccountBalance.setText("当前账户余额￥" + data.getBalance());
        try {
            balance = Float.parseFloat(data.getBalance());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            // An unparseable balance falls back to 0, and then every amount of 0.01 or more fails
            // the check.
            balance = 0f;
        }
        switchStatus(10006);
        // do a recheck of edittext input data
        etShowNumber.setText(etShowNumber.getText());
        return true;
    }

    /**
     * Validate that the input amount for the transaction is valid, this function
     * is called when the user clicks the confirm button and shows a message
     * when the input is not valid
     *
     */
    private void validateAmount() {
        // Checks stop at the first failure, so at most one toast appears, in this order:
        // agreement, empty input, amount over balance.
        if (!chbAgreement.isChecked()) {
            ToastUtils3.show("请阅读用户协议");
            return;
        }
        if (TextUtils.isEmpty(etShowNumber.getText())) {
            ToastUtils3.show("请输入金额");
            return;
        }
        try {
            // Parsed and then rounded through formatAmount, so 3.456 becomes 3.46. Input that does
            // not parse becomes 0, which the click handler rejects as below 0.01.
            inputMoneyValue = Float.parseFloat(etShowNumber.getText().toString());
            // use only two decimals for monetary values
            inputMoneyValue = Float.parseFloat(formatAmount(inputMoneyValue));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            inputMoneyValue = 0;
        }
        // inputMoneyValue stays set even when this toast is shown, and the click handler then
        // rejects the amount through its own balance check.
        if (inputMoneyValue > balance) {
            ToastUtils3.show("不能大于余额");
            return;
        }
    }

    /**
     * Format the amount with two decimals and return it as string
     *
     * @param amount    value to format
     * @return  amount as string
     */
    private String formatAmount(float amount) {
        // DecimalFormat rounds half-even by default and uses the default locale's symbols.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(amount);
    }

    private void showConfirmDialog() {
        PayNowDialog dialog = PayNowDialog.newInstance(inputMoneyValue);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null view is handled as the cancel signal and only re-enables confirm. Any
                // other view shows the loading dialog and submits without a password.
                if (view == null) {
                    // cancel button
                    setConfirmEnabled(true);
                    return;
                }
                // Show the loading dialog when we make post request
                loadingDialog.showDialog(getChildFragmentManager());
                submitWithdraw(null);
            }
        });
        dialog.showDialog(getFragmentManager());
    }

    private void showWithdrawPopup(View root) {
        AccountPasswordPopup passwordPopup = new AccountPasswordPopup(getActivity());
        passwordPopup.setTips("俱乐部提现");
        passwordPopup.setAmount(inputMoneyValue);
        passwordPopup.setCallback(new AccountPasswordPopup.PasswordCallback() {
            @Override
            public void onPasswordEntered(String password) {
                // A password entered after the fragment has lost its activity is ignored.
                if (getActivity() != null) {
                    submitWithPassword(password);
                }
            }
        });
        passwordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, including after a password has been entered, re-runs the input
                // check so a valid amount gets its confirm button back.
                refreshAmountInput();
            }
        });
        passwordPopup.showAtLocation(root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Hash and RSA-encrypt the users password, have the server check it and then
     * use it for the final post request of the withdraw transaction
     *
     * @param password  users password input through the popup
     */
    private void submitWithPassword(final String password) {
        try {
            RSAHelper rsaHelper = RSAHelper.getInstance();
            PublicKey publicKey = rsaHelper.parsePublicKey(rsaHelper.GetPublicKey());
            // The password is MD5-hashed first, and the bytes of that hash, not the raw password,
            // are RSA-encrypted with the key from RSAHelper.
            byte[] bAfter = rsaHelper.encrypt(Md5Utils.md5(password).getBytes(),
                    publicKey);
            // Base64.DEFAULT adds line breaks, including a trailing one, and the resulting string
            // is sent untrimmed as pay_pass.
            bAfter = Base64.encode(bAfter, Base64.DEFAULT);
            final String password1 = new String(bAfter);
            // Check internet connection
            if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
                ToastUtils3.show("网络不给力，请检查网络！");
                return;
            }
            JSONObject body = new JSONObject();
            try {
                body.put("pay_pass", password1);
                body.put("type", "4");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dialog stays up through the check and, on success, through the transfer post;
            // the error handlers there dismiss it.
            loadingDialog.showDialog(getChildFragmentManager());
            ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.CHECK_PAY_PASSWORD, body.toString(), new ApiCallback<ApiResponse3>(ApiResponse3.class) {
                    @Override
                    public boolean onSuccess(ApiResponse3 data) {
                        if (getActivity() == null) {
                            return false;
                        }
                        // The same encrypted password is passed on and sent again as pay_pass with
                        // the transfer.
                        submitWithdraw(password1);
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(final int code) {
                        refreshAmountInput();
                        loadingDialog.dismissAllowingStateLoss();
                        // Code 100 parses getResultJson() into ApiResponse3. A non-empty userId in
                        // its data makes the confirm button dial that value; otherwise it opens
                        // password recovery. Any other code shows the generic wrong-password
                        // dialog. If the parse yields null, no dialog appears.
                        if (code == 100) {
                            final ApiResponse3 response1 = GsonUtils.fromJson(getResultJson(), ApiResponse3.class);
                            if (ObjectUtils.isNotNull(response1)) {
                                AlertDialogFragment dialogFragment1 = new AlertDialogFragment(response1.getMsg());
                                if (ObjectUtils.isNotNull(response1.getData()) &&
                                        !TextUtils.isEmpty(response1.getData().getUserId())) {
                                    dialogFragment1.setConfirmText("联系客服");
                                } else {
                                    dialogFragment1.setConfirmText("找回密码");
                                }
                                dialogFragment1.setCancelText("重试");
                                dialogFragment1.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog) {
                                        if (ObjectUtils.isNull(getActivity())) {
                                            return;
                                        }
                                        if (ObjectUtils.isNotNull(response1.getData()) &&
                                                !TextUtils.isEmpty(response1.getData().getUserId())) {
                                            // ACTION_DIAL with a tel: URI opens the dialer with
                                            // the number filled in; it does not place the call.
                                            Uri uri1 = Uri.parse("tel:" + response1.getData().getUserId());
                                            Intent intent1 = new Intent();
                                            intent1.setAction(Intent.ACTION_DIAL);
                                            intent1.setData(uri1);
                                            getActivity().startActivity(intent1);
                                        } else {
                                            goToForgotPassword();
                                        }
                                    }
                                });
                                dialogFragment1.showDialog(getChildFragmentManager());
                            }
                        } else {
                            showPasswordError();
                        }
                        // Returns true on every error code, unlike the other error handlers in
                        // this fragment.
                        return true;
                    }
                });
        } catch (Exception e) {
            // Failures thrown while hashing, encrypting or starting the request end up here with a
            // toast.
            ToastUtils3.show("数据错误");
            e.printStackTrace();
        }
    }

    private void goToForgotPassword() {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        Intent intent = new Intent(getActivity(), AccountMainActivity.class);
        intent.putExtra("FRG_NAME", PaymentPasswordFragment.class.getName());
        getActivity().startActivity(intent);
    }

    private void showPasswordError() {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        // Only the cancel button, labelled for a forgotten password, gets a listener here; the
        // retry button has none set.
        AlertDialogFragment dialogFragment = new AlertDialogFragment("支付密码错误,请重试.");
        dialogFragment.setConfirmText("重试");
        dialogFragment.setCancelText("忘记密码");
        dialogFragment.setNegativeListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                goToForgotPassword();
            }
        });
        dialogFragment.showDialog(getChildFragmentManager());
    }

    private void submitWithdraw(String password) {
        try {
            JSONObject body = new JSONObject();
            JSONObject extra = new JSONObject();
            JSONObject memory = new JSONObject();
            // The amount goes inside a memo object that is itself stored as a string, so 25.5f
            // produces {"memo":"{\"at\":\"25.5\"}","tt":104,"pt":3}.
            memory.put("at", String.valueOf(inputMoneyValue));
            body.put("memo", memory.toString());
            body.put("tt", 104);
            body.put("pt", 3);
            // The club and member ids go in a separate extra object that is sent as plain JSON
            // text beside the encrypted data.
            extra.put("mid", clubMemberId);
            extra.put("cid", clubId);

            RSAHelper rsaHelper = RSAHelper.getInstance();
            PublicKey publicKey = rsaHelper.parsePublicKey(rsaHelper.GetPublicKey());
            byte[] bAfter = rsaHelper.encrypt(body.toString().getBytes(),
                    publicKey);
            bAfter = Base64.encode(bAfter, Base64.DEFAULT);

            // trim drops the trailing line break added by Base64.DEFAULT, but the line breaks
            // inside the string remain.
            String encryptedData = new String(bAfter).trim();
            postWithdraw(encryptedData.toString(), extra.toString(), password);
        } catch (Exception e) {
            e.printStackTrace();
            // Encryption or JSON failures undo the UI state set for the request: the dialog closes
            // and the amount is checked again.
            loadingDialog.dismissAllowingStateLoss();
            refreshAmountInput();
            ToastUtils3.show("数据出错");
        }
    }

    /**
     * Posts the transfer data to the server and handles the response. Note that
     * the amount and memo data must be encrypted before sending
     *
     * @param data  encrypted string for amount and memo
     * @param extra string describing the club and member
     * @param password  encrypted user account password, null if not available
     */
    private void postWithdraw(String data, String extra, String password) {
        // This offline check also covers the showConfirmDialog path, which reaches submitWithdraw
        // without the password check.
        if (!NetworkUtils2.isNetworkAvailable(getContext())) {
            ToastUtils3.show("网络不给力，请检查网络！");
            loadingDialog.dismissAllowingStateLoss();
            refreshAmountInput();
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("data", data).put("extra", extra);
            // A null or empty password leaves pay_pass out of the body, as on the
            // showConfirmDialog path, which passes null.
            if (!TextUtils.isEmpty(password)) {
                body.put("pay_pass", password);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.CLUB_TRANSFER, body.toString(), new ApiCallback<DeviceRequestInfo>(DeviceRequestInfo.class) {
            @Override
            public boolean onSuccess(DeviceRequestInfo data) {
                if (getActivity() == null) {
                    return false;
                }
                // go to result page
                Bundle bundle = new Bundle();
                // The key matches the one TransferResultFragment reads in onCreate.
                bundle.putFloat("TRAD_TYPE_CASH_BALANCE", inputMoneyValue);
                ContainerActivity.start(getContext(), TransferResultFragment.class, bundle);
                loadingDialog.dismissAllowingStateLoss();
                // The result page is started before this fragment is closed, so the user lands on
                // the result rather than the previous screen.
                getFragmentListener().closeCurrent();
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                // The error code is not inspected; the input is checked again so the confirm
                // button can be re-enabled for another try.
                refreshAmountInput();
                loadingDialog.dismissAllowingStateLoss();
                return false;
            }
        });
    }

    /**
     * Gson model of the balance response. The balance arrives as a string and is parsed in
     * handleBalanceResponse.
     */
    class BalanceInfo {

        @SerializedName("user_id")
        private String userId;

        @SerializedName("balance")
        private String balance;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }

}
