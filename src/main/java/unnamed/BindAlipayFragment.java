/*
 * Binds a cash account and, when opened for a withdrawal, goes straight on to withdraw. The
 * confirm button checks both fields and posts the account to the bind endpoint. It then refetches
 * the account through AccountHolder and passes the fresh copy to onAccountBound. With trade type
 * 3, the amount from the arguments is checked against the fetched balance, RSA-encrypted and
 * posted; otherwise the fragment opens the named target or just finishes. The progress dialog
 * shown before the bind request stays up across the chained calls and is dismissed on error codes
 * and along the withdrawal path.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.volley.Request;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.AccountRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;
import com.nordenex.hepaiandroidnew.utils.RSAHelper;

import java.security.PublicKey;

import org.json.JSONObject;

/**
 * 绑定支付宝账户
 */
public class BindAlipayFragment extends BaseFragment2 {
    /**
     * Read from EXTRA_TRAD_TYPE, or -1 when that key is absent. Only the value 3 selects the
     * withdrawal path in onAccountBound.
     */
    private int tradType;
    /**
     * When set and the flow is not a withdrawal, this names the fragment AccountMainActivity is
     * asked to show after binding.
     */
    private String targetFragmentName;
    /**
     * Sent as the bind request's type, converted to a string ("1").
     */
    private int accountType = 1;
    /**
     * Holds the latest stored request, which onDestroy cancels. The withdrawal request replaces
     * the bind request here; the account refetch is not stored.
     */
    private Request request;
    private LoadingDialog progressDialog = new LoadingDialog();
    /**
     * The amount to withdraw, from TRAD_TYPE_CASH_BALANCE, or 0 when absent. A value of 0 or less
     * stops the withdrawal path in handleWithdraw.
     */
    private float cashBalance;
    private ClearEditText accountInput;
    private ClearEditText nameInput;
    private Button confirmButton;
    /**
     * Set from the refetched account, then read by openWithdrawPage to pass the default card on.
     */
    public AccountRespEntity accountInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their field defaults: tradType 0 (not -1), cashBalance
        // 0 and no target name.
        if (!ObjectUtils.isNull(getArguments())) {
            targetFragmentName = getArguments()
                    .getString("TARGET_FRAGMENT_NAME");
            tradType = getArguments().getInt("EXTRA_TRAD_TYPE", -1);
            cashBalance = getArguments().getFloat("TRAD_TYPE_CASH_BALANCE", 0);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_account_bind_zhifubao, null);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        bindViews(contentView);
        setupTitleAndListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending Volley request so its response is not delivered after the fragment
        // is destroyed.
        if (ObjectUtils.nonNull(request)) {
            request.cancel();
        }
    }

    private void bindViews(View contentView) {
        accountInput = (ClearEditText) contentView.findViewById(R.id.edt_zhifubao_account);
        nameInput = (ClearEditText) contentView.findViewById(R.id.edt_zhifubao_name);
        confirmButton = (Button) contentView.findViewById(R.id.btn_sure);
    }

    private void setupTitleAndListeners() {
        getToolbarListener().setTitleText("添加提现账户");
        progressDialog.setBlockBackKey(true);
        confirmButton.setOnClickListener(clickListener);
    }

    private void validateAndSubmit() {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        // The account is checked before the name, so the user is told only about the first missing
        // field.
        String account = accountInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils2.showMessage("请输入支付宝账号");
            return;
        }
        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils2.showMessage("请输入真实姓名");
            return;
        }
        requestBindAccount(account, name);
    }

    private void requestBindAccount(String account, String name) {
        // When offline, only a toast is shown; no request is built and no progress dialog appears.
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("cash_account", account);
                jsonObject.put("name", name);
                jsonObject.put("type", accountType + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shown before posting and left up through the account refetch, so the chained calls
            // show one continuous wait.
            progressDialog.showByManager(getChildFragmentManager());
            request = ApiRequestBuilder.postJsonString(
                    ApiConfig2.Urls.BIND_CASH_ACCOUNT,
                    jsonObject.toString(),
                    new ApiCallback<SimpleResponse>(SimpleResponse.class) {
                        @Override
                        public boolean onSuccess(SimpleResponse response) {
                            // If the fragment has lost its activity in the meantime, the refetch
                            // is skipped.
                            if (ObjectUtils.isNull(getActivity())) {
                                return false;
                            }
                            // The bind succeeded, so the account is fetched again to get the fresh
                            // copy, including the default card that submitWithdraw reads.
                            AccountHolder.getInstance().fetchAccount(
                                    new ApiCallback<AccountRespEntity>(
                                            AccountRespEntity.class
                                    ) {
                                        @Override
                                        public boolean onSuccess(AccountRespEntity response) {
                                            if (ObjectUtils.nonNull(response)) {
                                                accountInfo = response;
                                                // Also stored in AccountHolder, because
                                                // handleWithdraw reads the balance back from there
                                                // rather than from this parameter.
                                                AccountHolder.getInstance().setAccount(response);
                                                onAccountBound(response);
                                            }
                                            return true;
                                        }

                                        @Override
                                        public boolean onErrorCode(int errorCode) {
                                            progressDialog.dismissAllowingStateLoss();
                                            return false;
                                        }
                                    });
                            return true;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            progressDialog.dismissAllowingStateLoss();
                            return false;
                        }

                    });
        } else {
            ToastUtils3.showMessage("网络不给力，请检查网络！");
        }
    }

    private void onAccountBound(AccountRespEntity account) {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        // Trade type 3 continues into the withdrawal. Any other value ends this screen, opening
        // the target first if one was given.
        if (tradType == 3) {
            handleWithdraw(account);
        } else {
            if (!TextUtils.isEmpty(targetFragmentName)) {
                Intent openIntent = new Intent(getActivity(), AccountMainActivity.class);
                Bundle bundle = new Bundle();
                // The target fragment in turn gets WithdrawFragment as its own next target through
                // FRG_BUNDLE.
                bundle.putString("TARGET_FRAGMENT_NAME", WithdrawFragment.class
                        .getName());
                openIntent.putExtra("FRG_BUNDLE", bundle);
                openIntent.putExtra("FRG_NAME", targetFragmentName);
                startActivity(openIntent);
                getActivity().finish();
            } else {
                getActivity().finish();
            }
        }
    }

    private void handleWithdraw(AccountRespEntity account) {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        // The checks run in this order: amount, stored account, balance. For example, cashBalance
        // 50 with a balance of 30 fails the third check, while 0 fails the first before any
        // balance is read. Each failure drops the progress dialog.
        if (cashBalance <= 0) {
            progressDialog.dismissAllowingStateLoss();
            ToastUtils2.showMessage("输入金额必须大于0");
            return;
        }
        AccountRespEntity accountManager = AccountHolder.getInstance().getAccount();
        if (ObjectUtils.isNull(accountManager)) {
            progressDialog.dismissAllowingStateLoss();
            ToastUtils2.showMessage("获取提现金额错误");
            return;
        }
        float balance = accountManager.getBalance();
        if (cashBalance > balance) {
            progressDialog.dismissAllowingStateLoss();
            ToastUtils2.showMessage("输入金额超过可提现金额");
            return;
        }
        submitWithdraw(account);
    }

    private void submitWithdraw(AccountRespEntity account) {
        // Builds {amount, trade_type 3, memo}, where memo is itself a JSON string holding pay_type
        // 1 and the default card's account id. The whole text is then RSA-encrypted with the
        // helper's public key and Base64-encoded. Any failure while building or encrypting ends in
        // the catch, which drops the progress dialog and shows a data error.
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject memoJson = new JSONObject();
            memoJson.put("pay_type", 1);
            memoJson.put("credit_id", account.getDefaultCreditCard().getAccountId());
            // The amount goes as a string; for example, a float of 50 is sent as "50.0".
            jsonObject.put("amount", String.valueOf(cashBalance));
            jsonObject.put("trade_type", 3);
            jsonObject.put("memo", memoJson.toString());

            RSAHelper helper = RSAHelper.getInstance();
            PublicKey publicKey = helper.toPublicKey(helper.GetPublicKey());
            byte[] result = helper.encrypt(jsonObject.toString().getBytes(), publicKey);
            byte[] base64Result = Base64.encode(result, Base64.DEFAULT);
            // trim drops the trailing newline that Base64.DEFAULT appends.
            requestWithdraw(new String(base64Result).trim().toString());
        } catch (Exception e) {
            progressDialog.dismissAllowingStateLoss();
            ToastUtils2.showMessage("数据出错");
            e.printStackTrace();
        }
    }

    private void requestWithdraw(String encryptedData) {
        // Offline here also dismisses the progress dialog, since it has been up since the bind
        // request.
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The encrypted text is sent as the single data field.
                jsonObject.put("data", encryptedData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            request = ApiRequestBuilder.postJsonString(
                    ApiConfig2.Urls.WITHDRAW_CASH,
                    jsonObject.toString(),
                    new ApiCallback<SimpleResponse>(SimpleResponse.class) {
                        @Override
                        public boolean onSuccess(SimpleResponse response) {
                            if (ObjectUtils.isNull(getActivity())) {
                                return false;
                            }
                            progressDialog.dismissAllowingStateLoss();
                            // Broadcasts an AccountChangedEvent through EventDispatcher, then
                            // opens the result page and finishes this activity.
                            EventDispatcher.getDefault().post(new AccountChangedEvent());
                            openWithdrawPage();
                            getActivity().finish();
                            return true;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            progressDialog.dismissAllowingStateLoss();
                            return false;
                        }
                    });
        } else {
            progressDialog.dismissAllowingStateLoss();
            ToastUtils3.showMessage("网络不给力，请检查网络！");
        }
    }

    private void openWithdrawPage() {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        Intent withdrawIntent = new Intent(getActivity(), AccountMainActivity.class);
        Bundle bundle = new Bundle();
        // The card is added only when the refetched account was stored; the amount is always
        // passed.
        if (ObjectUtils.nonNull(accountInfo)) {
            bundle.putParcelable("TRAD_TYPE_CASH_CREDIT_CARD",
                    accountInfo.getDefaultCreditCard());
        }
        bundle.putFloat("TRAD_TYPE_CASH_BALANCE", cashBalance);
        withdrawIntent.putExtra("FRG_NAME", WithdrawResultFragment.class.getName());
        withdrawIntent.putExtra("FRG_BUNDLE", bundle);
        getActivity().startActivity(withdrawIntent);
    }

    /**
     * A single listener that switches on the view id; in this class it is attached only to
     * btn_sure.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_sure:
                    validateAndSubmit();
                    break;
                default:
                    break;
            }
        }
    };
}
