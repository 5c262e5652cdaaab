/*
 * Sets a payment password in two steps typed on a custom number keyboard, then sends it encrypted
 * to the server. Which PayEditText is visible is the state that routes key presses and deletes and
 * decides what isCacheEnabled does. The first input's finish listener stores the entry and shows
 * the second input with a confirm button that has no listener; the second input's finish listener
 * arms the button. A click compares the two entries, and on a match savePayPassword hashes,
 * RSA-encrypts and Base64-encodes the password and posts it with passwordType. On success it marks
 * the cached account as having a pay password (fetching the account if none is cached) and
 * navigateToTarget opens the target or finishes. The submitting flag blocks repeat submits until a
 * response or a failure clears it.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroidnew.entity.json.resp.AccountRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.NumberKeyboard;
import com.nordenex.hepaiandroidnew.ui.widgets.PayEditText;
import com.nordenex.hepaiandroidnew.utils.RSAHelper;

import java.security.PublicKey;

import org.json.JSONObject;

public class SetPaymentPasswordFragment extends BaseFragment2 {

    private static final String TARGET_FRAGMENT_NAME = "TARGET_FRAGMENT_NAME";
    private static final String TARGET_FRAGMENT_BUNDLE = "TARGET_FRAGMENT_BUNDLE";

    private PayEditText firstPayInput;
    private PayEditText secondPayInput;
    private NumberKeyboard keyboard;
    private TextView tipsText;
    private Button confirmButton;

    private String targetFragmentName;
    /**
     * Passed as FRG_BUNDLE to the target fragment only when the arguments held one under
     * TARGET_FRAGMENT_BUNDLE.
     */
    private Bundle targetFragmentBundle;

    private String firstPassword = "";
    private String secondPassword = "";
    /**
     * Read from EXTRA_PASSWORD_TYPE, 0 when missing, and sent unchanged as "type" in the request
     * body.
     */
    private int passwordType = 0;

    /**
     * Set just before savePayPassword and cleared on success, on a request error, when offline,
     * and on any exception during encryption.
     */
    private boolean submitting = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!CheckUtils.isNull(getArguments())) {
            passwordType = getArguments().getInt("EXTRA_PASSWORD_TYPE", 0);
            targetFragmentName = getArguments().getString(TARGET_FRAGMENT_NAME);
            targetFragmentBundle = getArguments().getBundle(TARGET_FRAGMENT_BUNDLE);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_payment_password, null);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("输入密码");

        bindViews(contentView);

        setupViews();
    }

    @Override
    public boolean isCacheEnabled() {

        boolean cacheEnabled = false;

        // While the confirmation input is showing, this steps back to the first input and returns
        // true; otherwise the base class decides. firstPassword and the first input's text are not
        // cleared here.
        if (secondPayInput.getVisibility() == View.VISIBLE) {

            updateTipText(0);
            secondPassword = "";
            firstPayInput.setVisibility(View.VISIBLE);
            secondPayInput.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);

            cacheEnabled = true;
        } else {
            cacheEnabled = super.isCacheEnabled();
        }

        return cacheEnabled;
    }

    private void bindViews(View contentView) {
        firstPayInput = (PayEditText) findView(contentView, R.id.edt_first_account_pay);
        secondPayInput = (PayEditText) findView(contentView, R.id.edt_second_account_pay);
        keyboard = (NumberKeyboard) findView(contentView, R.id.nkb_key_board);
        // This id is taken from the com.obrania R class, unlike the other views in this layout, so
        // it has to exist in that library's resources.
        tipsText = (TextView) findView(contentView, com.obrania.R.id.txv_tips);
        confirmButton = (Button) findView(contentView, R.id.btn_sure);
    }

    private void setupViews() {

        // The button stays hidden until the first entry is finished.
        confirmButton.setVisibility(View.GONE);
        keyboard.setOnKeyboardListener(keyboardListener);

        firstPayInput.setOnInputFinishedListener(firstInputListener);
        secondPayInput.setOnInputFinishedListener(secondInputListener);

        updateTipText(0);
    }

    private void updateTipText(int type) {

        switch (type) {
            case 0:
                tipsText.setText("为保证您的资金安全，请设置6位安全支付密码，建议勿与银行卡取款密码相同");
                break;
            case 1:
                tipsText.setText("请再次输入以确认密码");
                break;
            default:
                break;
        }
    }

    private NumberKeyboard.KeyboardListener keyboardListener = new NumberKeyboard.KeyboardListener() {
        @Override
        public void onKeyInput(String key) {

            if (CheckUtils.isNull(getActivity())){
                return;
            }

            // Keys go to whichever input is visible, and the first input is checked first.
            if (firstPayInput.getVisibility() == View.VISIBLE) {
                firstPayInput.appendText(key);

            } else if (secondPayInput.getVisibility() == View.VISIBLE) {
                secondPayInput.appendText(key);
            }
        }

        @Override
        public void onDelete() {

            if (CheckUtils.isNull(getActivity())){
                return;
            }

            if (firstPayInput.getVisibility() == View.VISIBLE) {
                firstPayInput.deleteText();
            }

            // Deleting in the confirmation step removes the click listener and shows the pressed
            // background, so the button stays inert until secondInputListener fires again.
            if (secondPayInput.getVisibility() == View.VISIBLE) {

                secondPayInput.deleteText();
                confirmButton.setOnClickListener(null);
                confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_black_btn_bg_pressed));
            }
        }
    };

    private PayEditText.InputFinishedListener firstInputListener = new PayEditText.InputFinishedListener() {
        @Override
        public void onInputFinished(String content) {

            firstPassword = content;

            updateTipText(1);

            firstPayInput.setVisibility(View.GONE);
            // Clearing the confirmation input and secondPassword each time the first entry
            // finishes keeps an earlier attempt from being compared.
            secondPayInput.clearText();
            secondPassword = "";
            secondPayInput.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            // The button is shown but has no listener and uses the pressed background until the
            // confirmation is finished.
            confirmButton.setOnClickListener(null);
            confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_black_btn_bg_pressed));
        }
    };

    private PayEditText.InputFinishedListener secondInputListener = new PayEditText.InputFinishedListener() {
        @Override
        public void onInputFinished(String content) {

            secondPassword = content;

            confirmButton.setOnClickListener(clickListener);
            confirmButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme_black_btn_bg));
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.btn_sure:
                    // Ignores taps while a submit is in flight, so the request is not sent twice.
                    if (!submitting) {
                        verifyPassword();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void verifyPassword() {

        if (CheckUtils.isNull(getActivity())){
            return;
        }

        // On a mismatch only the confirmation is cleared once the dialog is dismissed;
        // firstPassword is kept, so the user retypes only the second entry.
        if (TextUtils.equals(firstPassword, secondPassword)) {
            submitting = true;
            savePayPassword(firstPassword, passwordType);
        } else {
            PromptDialog dialog = new PromptDialog("两次密码输入不一致，请重新输入");

            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {

                    // Both negated checks mean: stop if the activity or the confirmation input is
                    // null.
                    if (!CheckUtils.isNotNull(getActivity()) || !CheckUtils.isNotNull(secondPayInput)) {
                        return;
                    }

                    secondPassword = "";
                    secondPayInput.clearText();
                }
            });

            dialog.show(getChildFragmentManager());
        }
    }

    private void savePayPassword(String pwd, final int type) {

        // Any exception from reading or parsing the key, hashing or encrypting ends in the outer
        // catch, which clears submitting and shows a toast.
        try {

            RSAHelper helper = RSAHelper.getInstance();
            String key = helper.GetPublicKey();
            PublicKey pubKey = helper.parsePublicKey(key);

            // The Md5Utils.md5 string is turned into bytes with the platform charset, encrypted
            // with the public key from RSAHelper, and then Base64-encoded. Base64.DEFAULT wraps
            // lines and adds a trailing newline, and that text is sent as pay_pass.
            byte[] pwdBytes = Md5Utils.md5(pwd).getBytes();
            pwdBytes = helper.encrypt(pwdBytes, pubKey);
            pwdBytes = Base64.encode(pwdBytes, Base64.DEFAULT);
            String enData = new String(pwdBytes);

            if (NetworkUtils2.isConnected(getContext())) {

                JSONObject requestBody = new JSONObject();

                try {
                    requestBody.put("pay_pass", enData);
                    requestBody.put("type", type);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                sendPostRequest(ApiConstants.ApiUrls.SET_PAY_PASSWORD, requestBody.toString(), new ApiCallback<DeviceRequestInfo>(DeviceRequestInfo.class) {
                    @Override
                    public boolean onSuccess(DeviceRequestInfo result) {

                        ToastUtils2.showMessage("设置成功");
                        // submitting is cleared before the activity check, so the flag is released
                        // even if the fragment has been detached.
                        submitting = false;

                        if (CheckUtils.isNull(getActivity())) {
                            return false;
                        }

                        AccountRespEntity account = AccountHolder.getInstance().getAccount();

                        if (CheckUtils.isNotNull(account)) {

                            // The account is edited in place and stored again, so later reads of
                            // AccountHolder see hasPayPass 1 without refetching.
                            account.setHasPayPass(1);
                            AccountHolder.getInstance().setAccount(account);
                            navigateToTarget();

                        } else {

                            AccountHolder.getInstance().fetchAccount(new ApiCallback<AccountRespEntity>(AccountRespEntity.class) {
                                @Override
                                public boolean onSuccess(AccountRespEntity account) {

                                    if (CheckUtils.isNull(account)) {
                                        return false;
                                    }

                                    account.setHasPayPass(1);
                                    AccountHolder.getInstance().setAccount(account);
                                    navigateToTarget();

                                    return true;
                                }

                                @Override
                                public boolean onErrorCode(int errorCode) {
                                    // If this fetch fails, the password has already been saved but
                                    // the screen stays open with status 10006.
                                    switchStatus(10006);
                                    return false;
                                }
                            });
                        }

                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        submitting = false;
                        return false;
                    }
                });
            } else {
                submitting = false;
                ToastUtils3.show("网络不给力，请检查网络！");
            }
        } catch (Exception e) {
            submitting = false;
            ToastUtils2.showMessage("数据错误");
            e.printStackTrace();
        }
    }

    private void navigateToTarget() {

        if (CheckUtils.isNull(getActivity())){
            return;
        }

        // With a target name, AccountMainActivity is opened on it, and FRG_BUNDLE is added only
        // when a target bundle exists. In either case the current activity is finished.
        if (!TextUtils.isEmpty(targetFragmentName)) {
            Intent intent = new Intent(getActivity(), AccountMainActivity.class);
            intent.putExtra("FRG_NAME", targetFragmentName);

            if (CheckUtils.isNotNull(targetFragmentBundle)) {
                intent.putExtra("FRG_BUNDLE", targetFragmentBundle);
            }

            startActivity(intent);
        }

        getActivity().finish();
    }
}
