/*
 * Withdraws wallet balance to a bound account: it takes the account from the shared cache or
 * fetches it, checks the typed amount on every edit, then runs a two-request submit. The text
 * watcher sets `amount` and attaches or detaches the confirm button's click listener, so the
 * button only acts while the entry is positive and within the balance; validateAndWithdraw then
 * rechecks the limits and the agreement box. A submit runs showPayPasswordDialog, then
 * submitWithdraw (the server checks the encrypted password), then encryptAndSubmit (encrypts the
 * trade JSON), then requestWithdraw, then the result page. The `submitting` flag is set before the
 * popup so repeat taps are ignored; the cancel and failure branches clear it. `request` keeps the
 * latest call so onDestroy can cancel it, and any CardChangedEvent closes the screen.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.view.CircleImageView;
import com.nordenex.hepaiandroidnew.entity.json.resp.AccountCarryShowRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.AccountRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;
import com.nordenex.hepaiandroidnew.utils.RSAHelper;

import java.security.PublicKey;
import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 提现
 */

public class WithdrawFragment extends BaseFragment2
{
    private ClearEditText numberEditText;
    private TextView balanceText;
    private TextView allBalanceText;
    private LinearLayout layoutAccount;
    private CircleImageView accountIcon;
    private TextView accountName;
    private TextView addCarryShowText;
    private Button sureButton;
    private TextView balanceErrorText;
    private CheckBox agreementCheck;
    private TextView userAgreementText;
    private TextView tipsText;
    private LinearLayout contentLayout;

    /**
     * Latest API call, replaced by each post in the submit flow, so only the most recent one is
     * cancelled in onDestroy.
     */
    private Request request;

    private AccountRespEntity account;
    /**
     * True only when the default card exists and has type 1; it decides between the password popup
     * and the bind flow, and between card management and binding when the account row is tapped.
     */
    private boolean hasBindCard;
    /**
     * Account id of the bound card, sent as credit_id inside the trade memo.
     */
    private String creditId;
    //当前零钱余额
    private float balance = 0f;
    /**
     * Amount last accepted by the text watcher; the validation, the password popup, the trade memo
     * and the result page all read this value rather than the field text.
     */
    public float amount = 0f;
    /**
     * True from a passed validation until the flow ends; while it is true, taps on confirm are
     * ignored.
     */
    private boolean submitting = false;
    /**
     * Lets the popup's dismiss listener tell a dismissal after a password was entered (keep
     * submitting) from a plain cancel (clear it).
     */
    private boolean passwordEntered = false;

    /**
     * One loading dialog serves the whole submit: submitWithdraw shows it, and the success, error
     * and no-network branches of the later steps dismiss it.
     */
    private LoadingDialogFragment loadingDialog = new LoadingDialogFragment();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy and is needed for onEvent to receive
        // CardChangedEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_account_carry_show, null);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState)
    {
        getToolbarListener().setTitleText("提现");
        bindViews(contentView);
        loadAccount();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every return to the screen; with a cached account this only redraws, so the
        // holder's current account is shown.
        loadAccount();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancelling the pending Volley request keeps its response from reaching the callbacks
        // after the fragment is gone.
        if(ObjectUtils.isNotNull(request))
        {
            request.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(CardChangedEvent event)
    {
        // Finishes the whole host activity, not just this fragment, on any card change.
        if(!ObjectUtils.isNull(getActivity()))
        {
            getActivity().finish();
        }
    }

    private void bindViews(View parent)
    {
        contentLayout = (LinearLayout) parent.findViewById(R.id.lin_content);
        layoutAccount = (LinearLayout) parent.findViewById(R.id.lin_account);
        accountIcon = (CircleImageView) parent.findViewById(R.id.imv_account_icon);
        accountName = (TextView) parent.findViewById(R.id.txv_account_name);
        numberEditText = (ClearEditText) parent.findViewById(R.id.edt_carry_show_number);
        balanceText = (TextView) parent.findViewById(R.id.txv_account_balance);
        allBalanceText = (TextView) parent.findViewById(R.id.txv_account_all_balance);
        sureButton = (Button) parent.findViewById(R.id.btn_sure);
        addCarryShowText = (TextView) parent.findViewById(R.id.txv_add_carry_show);
        balanceErrorText = (TextView) parent.findViewById(R.id.txv_account_balance_error);
        agreementCheck = (CheckBox) parent.findViewById(R.id.chb_user_agreement);
        userAgreementText = (TextView) parent.findViewById(R.id.txv_user_agreement);
        tipsText = (TextView) parent.findViewById(com.obrania.R.id.txv_tips);
    }

    /**
     * Uses the cached account when there is one, otherwise fetches it. Runs again on each resume;
     * the text watcher is removed before it is added, so only one stays on the field.
     */
    private void loadAccount()
    {
        //如果APP层有缓存取缓存，否则请求服务器
        account = AccountHolder.getInstance().getAccount();
        loadingDialog.setBlockBackKey(true);
        if (account == null)
        {
            // Without a cached account the views are filled only from the fetch callback; on an
            // error code or no network, account stays null, so validateAndWithdraw returns at
            // once.
            switchStatus(10001);
            if (NetworkUtils2.isNetworkAvailable(getContext()))
            {
                AccountHolder.getInstance().fetchAccount(new ApiCallback<AccountRespEntity>(AccountRespEntity.class)
                {
                    @Override
                    public boolean onSuccess(AccountRespEntity data)
                    {
                        // handleAccount also stores the data in the holder, so later loadAccount
                        // calls take the cached branch.
                        handleAccount(data);
                        switchStatus(10006);
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int code)
                    {
                        switchStatus(10006);
                        return false;
                    }
                });
            }
            else
            {
                ToastUtils3.showMessage("网络不给力，请检查网络！");
                switchStatus(10004);
            }
        }
        else
        {
            // Cached path redraws at once with no request.
            updateAccountUi();
        }
        numberEditText.removeTextChangedListener(textWatcher);
        numberEditText.addTextChangedListener(textWatcher);
        userAgreementText.setOnClickListener(clickListener);
        // Runs on every load, so each resume re-ticks the agreement box even if the user cleared
        // it.
        agreementCheck.setChecked(true);
    }

    /**
     * 处理钱包数据和页面状态
     */
    private void handleAccount(AccountRespEntity account)
    {
        // The fetch callback may arrive after the fragment has left its activity, so the views are
        // not touched then.
        if(ObjectUtils.isNull(getActivity()))
        {
            return;
        }
        if (ObjectUtils.isNull(account))
        {
            return;
        }
        this.account = account;
        //更新本地余额
        AccountHolder.getInstance().setAccount(account);
        updateAccountUi();
    }

    private void updateAccountUi()
    {
        if(ObjectUtils.isNull(account))
        {
            return;
        }
        // The watcher compares entries against this copy; before any account arrives it stays 0f,
        // so typing "5" takes the over-balance branch.
        balance = account.getBalance();
        if (!TextUtils.isEmpty(account.getCashText()))
        {
            tipsText.setText(account.getCashText());
        }
        //账户
        AccountCarryShowRespEntity cashCard = account.getDefaultCreditCard();
        // A default card of any other type, or none, counts as unbound and shows the add-account
        // prompt instead.
        if (ObjectUtils.isNotNull(cashCard)
                && cashCard.getType() == 1)
        {
            hasBindCard = true;
            creditId = cashCard.getAccountId();
            ImageLoader2.display(getActivity(),cashCard.getIconUrl(),accountIcon);
            // Label is the cash account followed by the credit name in parentheses.
            accountName.setText(cashCard.getCashAccount() + "(" + cashCard.getCreditName() + ")");
            addCarryShowText.setVisibility(View.GONE);
            accountIcon.setVisibility(View.VISIBLE);
            accountName.setVisibility(View.VISIBLE);
        }
        else
        {
            addCarryShowText.setVisibility(View.VISIBLE);
            accountIcon.setVisibility(View.GONE);
            accountName.setVisibility(View.GONE);
            hasBindCard = false;
        }
        // "0.00" always gives two decimals: a balance of 12.5 shows as ¥12.50.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        //当前零钱余额
        balanceText.setText("当前零钱余额" + "\u00A5" + decimalFormat.format((account.getBalance())));
        // These listeners are attached only once account data exists, so before that, taps on the
        // account row and the all-balance text do nothing.
        layoutAccount.setOnClickListener(clickListener);
        allBalanceText.setOnClickListener(clickListener);
    }

    /**
     * 绑定账户
     */
    private void openBindCard(Bundle bundle)
    {
        FragmentActivity activity = getActivity();
        if(ObjectUtils.isNull(activity))
        {
            return;
        }
        // Opens the host activity on CheckPasswordFragment; BindAlipayFragment's name and the
        // caller's bundle travel inside FRG_BUNDLE under the target keys, along with check action
        // 3.
        Intent toTrad = new Intent(activity, AccountMainActivity.class);
        Bundle frgBundle = new Bundle();
        frgBundle.putString("TARGET_FRAGMENT_NAME", BindAlipayFragment.class.getName());
        // The account row passes null; validateAndWithdraw passes the trade type and amount.
        if(bundle != null)
        {
            frgBundle.putBundle("TARGET_FRAGMENT_BUNDLE", bundle);
        }
        frgBundle.putInt("EXTRA_CHECK_ACTION", 3);
        toTrad.putExtra("FRG_BUNDLE", frgBundle);
        toTrad.putExtra("FRG_NAME", CheckPasswordFragment.class.getName());
        startActivity(toTrad);
    }

    /**
     * 提现账户管理页面
     */
    private void openCardManage()
    {
        FragmentActivity activity = getActivity();
        if(ObjectUtils.isNull(activity))
        {
            return;
        }
        Intent toTrad = new Intent(activity, AccountMainActivity.class);
        toTrad.putExtra("FRG_NAME", CarryShowFragment.class.getName());
        startActivity(toTrad);
    }

    /**
     * 填充全部金额
     */
    private void fillAllBalance()
    {
        if(ObjectUtils.isNull(getActivity()))
        {
            return;
        }
        // String concatenation uses Float.toString, so 12.5f becomes "12.5"; setting the text
        // fires the watcher, which accepts it because it equals the balance, and sets amount.
        numberEditText.setText("" + balance);
        // Moves the cursor to the end of the inserted text.
        numberEditText.setSelection(numberEditText.getText().length());
    }

    /**
     * 显示支付密码弹窗
     */
    private void showPayPasswordDialog()
    {
        AccountPasswordPopup passwordPopup = new AccountPasswordPopup(getActivity());
        passwordPopup.setTips("零钱提现");
        passwordPopup.setAmount(amount);
        passwordPopup.setCallback(new AccountPasswordPopup.PasswordCallback()
        {

            @Override
            public void onPasswordEntered(String password)
            {
                // If the activity is gone, the flow stops here and the button is usable again.
                if(ObjectUtils.isNull(getActivity()))
                {
                    submitting = false;
                    return;
                }
                // Set before submitting so the dismiss listener leaves `submitting` true while the
                // requests run.
                passwordEntered = true;
                submitWithdraw(password);
            }

        });
        passwordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // A dismissal without an entered password is a cancel and re-enables confirm;
                // after an entry the flag is only reset for the next popup.
                if(!passwordEntered)
                {
                    submitting = false;
                }
                else
                {
                    passwordEntered = false;
                }
            }
        });
        passwordPopup.showAtLocation(contentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 加密支付密码并校验
     *
     * @param password 待加密的支付密码
     */
    private void submitWithdraw(final String password)
    {
        try
        {
            RSAHelper rsaHelper = RSAHelper.getInstance();
            PublicKey publicKey = rsaHelper.parsePublicKey(rsaHelper.GetPublicKey());
            // The password is MD5-hashed, RSA-encrypted with the helper's public key, then
            // Base64-encoded; the resulting string is sent to the check and reused as pay_pass in
            // the withdraw request.
            byte[] encryptedKey = rsaHelper.encrypt(Md5Utils.md5(password).getBytes(), publicKey);
            encryptedKey = Base64.encode(encryptedKey, Base64.DEFAULT);
            final String encrypted = new String(encryptedKey);
            if (NetworkUtils2.isNetworkAvailable(getActivity()))
            {
                JSONObject requestObject = new JSONObject();
                try
                {
                    requestObject.put("pay_pass", encrypted);
                    requestObject.put("type", "4");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Shown before the check request; it stays up through a successful check into the
                // withdraw request.
                loadingDialog.show(getChildFragmentManager());
                request = ApiRequestBuilder.postJsonString(ApiConfig.ApiUrls.CHECK_PAY_PASSWORD, requestObject.toString(), new ApiCallback<ApiResponse3>(ApiResponse3.class)
                {
                    @Override
                    public boolean onSuccess(final ApiResponse3 response)
                    {
                        // Continues to the trade step only while still attached; the loading
                        // dialog is not dismissed on this path.
                        boolean alive = false;
                        if(ObjectUtils.isNull(getActivity()))
                        {
                        }
                        else
                        {
                            alive = true;
                            encryptAndSubmit(encrypted);
                        }
                        return alive;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode)
                    {
                        // Any error code ends the submit and hides the loader before the dialogs
                        // below are shown.
                        submitting = false;
                        loadingDialog.dismissAllowingStateLoss();
                        // Code 100 parses the raw result body for a message and an optional
                        // service phone; every other code shows the generic wrong-password dialog.
                        if (errorCode == 100)
                        {
                            final ApiResponse3 response = GsonUtils.fromJson(getResultJson(), ApiResponse3.class);
                            if (ObjectUtils.isNotNull(response))
                            {
                                final AlertDialogFragment dialog = new AlertDialogFragment(response.getMsg());
                                // The label is chosen by the same phone test as the click handler
                                // below, so the text always matches the action.
                                if (ObjectUtils.isNotNull(response.getData())
                                        && !TextUtils.isEmpty(response.getData().getServerPhone()))
                                {
                                    //电话不为空,按钮文字显示"联系客服",点击后拨打该电话
                                    dialog.setConfirmText("联系客服");
                                }
                                else
                                {
                                    //电话为空,按钮文字显示"找回密码",点击后重置支付密码
                                    dialog.setConfirmText("找回密码");
                                }
                                dialog.setCancelText("重试");
                                dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog)
                                    {
                                        if(ObjectUtils.isNull(getActivity()))
                                        {
                                            return;
                                        }
                                        if (ObjectUtils.isNotNull(response.getData())
                                                && !TextUtils.isEmpty(response.getData().getServerPhone()))
                                        {
                                            // A tel: URI holding the server-supplied phone number.
                                            Uri number = Uri.parse("tel:" + response.getData().getServerPhone());
                                            Intent intent = new Intent();
                                            // ACTION_DIAL opens the dialer with the number filled
                                            // in, so no call-phone permission is needed.
                                            intent.setAction(Intent.ACTION_DIAL);
                                            intent.setData(number);
                                            getActivity().startActivity(intent);
                                        }
                                        else
                                        {
                                            openForgotPassword();
                                        }
                                    }
                                });
                                dialog.show(getChildFragmentManager());
                            }
                        }
                        else
                        {
                            showPasswordError();
                        }
                        return true;
                    }
                });
            }
            else
            {
                submitting = false;
                ToastUtils3.showMessage("网络不给力，请检查网络！");
            }
        }
        catch (Exception e)
        {
            // Any exception from hashing, key parsing, encryption or building the request ends the
            // flow here with a toast.
            submitting = false;
            ToastUtils2.showMessage("数据错误");
            e.printStackTrace();
        }
    }

    private void showPasswordError()
    {
        if(ObjectUtils.isNull(getActivity()))
        {
            return;
        }
        final AlertDialogFragment dialog = new AlertDialogFragment("支付密码错误,请重试.");
        // Only the cancel button gets a listener, and it opens the payment-password screen.
        dialog.setConfirmText("重试");
        dialog.setCancelText("忘记密码");
        dialog.setNegativeListener(new AlertDialogFragment.ButtonClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog)
            {
                openForgotPassword();
            }
        });
        dialog.show(getChildFragmentManager());
    }

    private void openForgotPassword()
    {
        if(ObjectUtils.isNull(getActivity()))
        {
            return;
        }
        Intent intent = new Intent(getActivity(), AccountMainActivity.class);
        intent.putExtra("FRG_NAME", PaymentPasswordFragment.class.getName());
        getActivity().startActivity(intent);
    }

    /**
     * 使用系统密钥加密交易信息
     */
    private void encryptAndSubmit(final String password)
    {
        // The memo goes in as a string, so the outer JSON carries it escaped rather than nested;
        // for amount 100.0f, "at" is "100.0", because String.valueOf is used on the float.
        final JSONObject tradeObject = new JSONObject();
        try
        {
            JSONObject memoObject = new JSONObject();
            memoObject.put("at", String.valueOf(amount));
            memoObject.put("credit_id", creditId);
            tradeObject.put("tt", 3);
            tradeObject.put("memo", memoObject.toString());
            tradeObject.put("pt", 1);

            RSAHelper rsaHelper = RSAHelper.getInstance();
            PublicKey publicKey = rsaHelper.parsePublicKey(rsaHelper.GetPublicKey());
            byte[] encryptedKey = rsaHelper.encrypt(tradeObject.toString().getBytes(), publicKey);
            encryptedKey = Base64.encode(encryptedKey, Base64.DEFAULT);
            // trim() removes the trailing line break that Base64.DEFAULT appends.
            final String encrypted = new String(encryptedKey).trim().toString();
            // `password` here is already the encrypted string from submitWithdraw.
            requestWithdraw(encrypted,  password);
        }
        catch (Exception e)
        {
            // Failure before the withdraw request is sent ends the flow and hides the loader.
            submitting = false;
            loadingDialog.dismissAllowingStateLoss();
            ToastUtils2.showMessage("数据出错");
            e.printStackTrace();
        }
    }

    private void requestWithdraw(final String encrypted, final String password)
    {
        if(NetworkUtils2.isNetworkAvailable(getContext()))
        {
            JSONObject requestObject = new JSONObject();
            try
            {
                requestObject.put("data", encrypted);
                requestObject.put("pay_pass", password);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            request = ApiRequestBuilder.postJsonString(ApiConfig.ApiUrls.CASH_WITHDRAW, requestObject.toString(), new ApiCallback<DeviceRequestInfo>(DeviceRequestInfo.class)
            {
                @Override
                public boolean onSuccess(DeviceRequestInfo response)
                {
                    // Cleared on success whether or not the fragment is still attached.
                    submitting = false;
                    boolean alive = false;
                    if(ObjectUtils.isNull(getActivity()))
                    {
                    }
                    else
                    {
                        alive = true;
                        loadingDialog.dismissAllowingStateLoss();
                        // Other subscribers are told that the balance changed; then the result
                        // page opens and this screen's activity finishes.
                        EventBus.getDefault().post(new AccountChangedEvent());
                        openResultPage();
                        getActivity().finish();
                    }
                    return alive;
                }

                @Override
                public boolean onErrorCode(int errorCode)
                {
                    submitting = false;
                    // On an error code the flow ends and the user can tap confirm again.
                    loadingDialog.dismissAllowingStateLoss();
                    return false;
                }
            });
        }
        else
        {
            submitting = false;
            loadingDialog.dismissAllowingStateLoss();
            ToastUtils3.showMessage("网络不给力，请检查网络！");
        }
    }

    private void openResultPage()
    {
        if(ObjectUtils.isNull(getActivity()))
        {
            return;
        }
        Intent toTrad = new Intent(getActivity(), AccountMainActivity.class);
        Bundle bundle = new Bundle();
        // account is non-null here, because validateAndWithdraw returns early without it; the keys
        // match those WithdrawResultFragment reads.
        bundle.putParcelable("TRAD_TYPE_CASH_CREDIT_CARD", account.getDefaultCreditCard());
        bundle.putFloat("TRAD_TYPE_CASH_BALANCE", amount);
        // 提现成功
        toTrad.putExtra("FRG_BUNDLE", bundle);
        toTrad.putExtra("FRG_NAME", WithdrawResultFragment.class.getName());
        getActivity().startActivity(toTrad);
    }

    /**
     * Shared by the confirm button (attached only by the watcher), the account row, the
     * all-balance text and the agreement text.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_sure:
                    if(!submitting)
                    {
                        //未在提交中，进入验证流程
                        validateAndWithdraw();
                    }
                    break;
                // Bound cards go to management; otherwise binding opens with no extra bundle.
                case R.id.lin_account:
                    if(hasBindCard)
                    {
                        openCardManage();
                    }
                    else
                    {
                        openBindCard(null);
                    }
                    break;
                case R.id.txv_account_all_balance:
                    fillAllBalance();
                    break;
                case R.id.txv_user_agreement:
                    // Opens the wallet user agreement in a web page hosted by the same activity.
                    Intent userAgreement = new Intent(getActivity(), AccountMainActivity.class);
                    userAgreement.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                    Bundle paramBundle = new Bundle();
                    paramBundle.putString("WEB_PAGE_URL", ApiConfig.ApiUrls.WALLET_USER_AGREEMENT);
                    paramBundle.putString("WEB_PAGE_TITLE", "用户协议");
                    userAgreement.putExtra("FRG_BUNDLE", paramBundle);
                    startActivity(userAgreement);
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // An empty field resets amount to 0, clears the error and detaches confirm.
            if (s == null || s.length() == 0)
            {
                amount = 0f;
                balanceErrorText.setVisibility(View.GONE);
                balanceText.setVisibility(View.VISIBLE);
                sureButton.setOnClickListener(null);
                sureButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
            }
            else
            {
                try
                {
                    // Reads the field itself, trimmed; input Float.parseFloat rejects, such as a
                    // lone ".", lands in the catch, which disables confirm and shows a toast.
                    float currentBalance = Float.parseFloat(numberEditText.getText().toString().trim());
                    // Zero or negative disables confirm without showing the error text.
                    if (currentBalance <= 0f)
                    {
                        sureButton.setOnClickListener(null);
                        sureButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                    }
                    else if (currentBalance > balance)
                    {
                        //余额不足
                        sureButton.setOnClickListener(null);
                        sureButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                        balanceErrorText.setVisibility(View.VISIBLE);
                        //当前零钱余额隐藏
                        balanceText.setVisibility(View.GONE);
                    }
                    else
                    {
                        // With balance 50, entering "20.5" sets amount to 20.5 and attaches the
                        // listener, so confirm now responds.
                        amount = currentBalance;
                        sureButton.setOnClickListener(clickListener);
                        sureButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                        balanceErrorText.setVisibility(View.GONE);
                        balanceText.setVisibility(View.VISIBLE);
                    }
                }
                catch (Exception e)
                {
                    sureButton.setOnClickListener(null);
                    sureButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                    ToastUtils2.showMessage("输入格式错误");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    /**
     * 提现验证流程
     */
    private void validateAndWithdraw()
    {
        // No account means no limits to check, so nothing happens.
        if(ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(account))
        {
            return;
        }
        if (amount <= 0f)
        {
            ToastUtils2.showMessage("输入金额必须大于0");
        }
        else if (amount > balance)
        {
            ToastUtils2.showMessage("输入金额超过可提现金额");
        }
        else if (amount < account.getMinCash())
        {
            // The "0" pattern shows whole units, so a minimum of 10.0 reads as "10".
            DecimalFormat decimalFormat = new DecimalFormat("0");
            ToastUtils2.showMessage("提现金额不能低于" + decimalFormat.format(account.getMinCash()) + "元");
        }
        else if (amount > account.getMaxCash())
        {
            DecimalFormat decimalFormat = new DecimalFormat("0");
            ToastUtils2.showMessage("提现金额不能大于" + decimalFormat.format(account.getMaxCash()) + "元");
        }
        //判断协议是否同意,否，则提示,是，则继续流程
        else if (!agreementCheck.isChecked())
        {
            ToastUtils2.showMessage("请先阅读示例钱包用户协议并且勾选同意");
        }
        else
        {
            KeyboardUtils.toggleSoftInput(numberEditText, getActivity(), true);
            // Only the bound path sets submitting; the bind path passes trade type 3 and the
            // amount to the bind flow and leaves confirm usable.
            if (hasBindCard)
            {
                //可提现
                submitting = true;
                showPayPasswordDialog();
            }
            else
            {
                //未绑定
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_TRAD_TYPE", 3);
                bundle.putFloat("TRAD_TYPE_CASH_BALANCE", amount);
                openBindCard(bundle);
            }
        }
    }
}
