/*
 * Registers a new account through a phone verification screen, driven by click and text listeners
 * on the inflated layout. Typing an 11-character number sets phoneValid. The get-code button then
 * checks the number with the server and, if it is unregistered, sets codeSent and starts a
 * 60-second resend countdown. The finish button validates the inputs and verifies the SMS code. On
 * success it uploads the registration built from the fragment arguments, then logs the account in
 * and opens MainActivity. The submitting flag is shared across these asynchronous callbacks so
 * only one submission runs at a time.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroid.common.component.webview.BaseWebViewActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PhoneVerifyFragment2 extends BaseFragment2 {
    private EditText phoneInput, codeInput, inviteCodeInput;
    private Button getCodeButton,finishButton;
    private CheckBox clauseCheckBox;
    private TextView clauseText;

    /**
     * Both flags gate submitRegister: phoneValid tracks whether the phone field currently holds
     * exactly 11 characters, and codeSent becomes true once the number check reports it
     * unregistered.
     */
    private boolean phoneValid, codeSent;
    private CodeCountDownTimer countDownTimer;
    /**
     * Set only after every check in submitRegister passes, and cleared on each failure path and on
     * registration success, so a rejected or failed attempt can be retried.
     */
    private boolean submitting;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_valid_phone, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }

    private void initViews(View view) {
        toolbarListener.setTitle(R.string.phone_valid);
        toolbarListener.setBackVisible(0);

        phoneInput = (EditText) findView(view, R.id.edt_phone_num);
        codeInput = (EditText) findView(view, R.id.edt_code);
        inviteCodeInput = (EditText) findView(view, R.id.edt_invite_code);
        getCodeButton = (Button) findView(view, R.id.btn_get_code);
        finishButton = (Button) findView(view, R.id.btn_finish);
        clauseCheckBox = (CheckBox) findView(view, R.id.chb_agree_clause);
        clauseText = (TextView) findView(view, R.id.txv_clause);

        getCodeButton.setOnClickListener(clickListener);
        finishButton.setOnClickListener(clickListener);
        clauseText.setOnClickListener(clickListener);

        clauseText.setText(Html.fromHtml("<font color='blue'>《隐私条款》</font>"));

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // getResources throws on a fragment that is not attached, so the flag and the
                // button style are only updated while an activity is present.
                if (!ObjectUtils.isNull(getActivity())) {
                    int paddingHorizontal = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_14);
                    int paddingVertical = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_5);
                    // Only the length is checked, not the content, so "12345abcdef" also counts as
                    // valid. Padding is set again after each background change because setting a
                    // background can replace the view's padding with the drawable's.
                    if (s.toString().length() == 11) {
                        phoneValid = true;
                        getCodeButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                        getCodeButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                    } else {
                        phoneValid = false;
                        getCodeButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                        getCodeButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_get_code:
                    requestVerifyCode();
                    break;
                case R.id.btn_finish:
                    // Clicks on finish are ignored while the two-step submit is in flight.
                    if (!submitting) {
                        submitRegister();
                    }
                    break;
                case R.id.txv_clause:
                    openPrivacyClause();
                    break;
            }
        }
    };

    /**
     * Does nothing, without a message, until the phone listener has marked the number valid; the
     * blank and length checks run again on the current text.
     */
    private void requestVerifyCode() {
        if (phoneValid) {
            String phoneNum = phoneInput.getText().toString();
            if (SpanUtils.isBlank(phoneNum)) {
                ToastUtils3.showRes(R.string.please_input_phone_num);
                return;
            }
            if (phoneNum.length() != 11) {
                ToastUtils3.showRes(R.string.please_input_right_phone_num);
                return;
            }
            // Status 10001 is set before the request, and both callbacks set 10006 whatever the
            // outcome.
            super.switchStatus(10001);
            String body = GsonUtils.toJson(new PhoneTypeRequest(phoneNum, 1), PhoneTypeRequest.class);
            requestData(ApiConfig2.ApiUrls.checkPhoneUrl, body, new ApiCallback<RegisterStatus>(RegisterStatus.class) {
                @Override
                public boolean onSuccess(RegisterStatus obj) {
                    switchStatus(10006);
                    if (ObjectUtils.isNotNull(obj)) {
                        // A value of 0 makes the number usable. The finish button gets the active
                        // background, get-code is disabled, and codeSent is set. A 60000 ms timer
                        // then ticks every 1000 ms until onFinish re-enables the button.
                        if (obj.getHasRegistered() == 0) {
                            finishButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                            getCodeButton.setEnabled(false);
                            codeSent = true;
                            // The timer reads resources in its constructor, so it is only created
                            // while attached.
                            if (ObjectUtils.isNotNull(getActivity())) {
                                countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
                                countDownTimer.start();
                            }
                        } else {
                            // Any other value leaves codeSent unchanged, so finish stays ignored
                            // until a new check succeeds.
                            ToastUtils3.show("此号码已注册，请直接登录");
                        }
                    }
                    return true;
                }

                @Override
                public boolean onErrorCode(int code) {
                    switchStatus(10006);
                    return false;
                }
            });
        }
    }

    /**
     * Silently ignored unless both phoneValid and codeSent are true. Checks run in order: empty
     * code, unchecked clause box, code shorter than 4, then phone length. The first failing check
     * shows its toast and stops.
     */
    private void submitRegister() {
        if (phoneValid && codeSent) {
            String code = codeInput.getText().toString();
            if (TextUtils.isEmpty(code)) {
                ToastUtils3.show("请输入验证码");
                return;
            }
            if (!clauseCheckBox.isChecked()) {
                ToastUtils3.show("请阅读并同意用户隐私条款");
                return;
            }
            // There is no upper bound or digit check: "123" is rejected, "1234" and "12345678"
            // pass.
            if (code.length() < 4) {
                ToastUtils3.show("验证码有误");
                return;
            }
            final String phoneNum = phoneInput.getText().toString();
            if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
                ToastUtils3.showRes(R.string.please_input_right_phone_num);
                return;
            }
            super.switchStatus(10001);
            submitting = true;
            verifyCode(phoneNum, code);
        }
    }

    /**
     * Opens the privacy clause in BaseWebViewActivity, passing its title and URL as the
     * extra_title and extra_url extras.
     */
    private void openPrivacyClause() {
        Intent intent = new Intent();
        intent.putExtra("extra_title", "隐私条款");
        intent.putExtra("extra_url", ApiConfig.privacyClauseUrl);
        fragmentListener.startActivity(BaseWebViewActivity.class, intent, false);
    }

    /**
     * Posts the phone and code for verification. A non-null response chains straight into
     * registerAccount, so submitting stays true across both requests.
     */
    private void verifyCode(final String mobile, final String code) {
        String body = GsonUtils.toJson(new SmsVerifyRequest(mobile, code, 1), SmsVerifyRequest.class);
        sendPostRequest(ApiConfig.verifySmsCodeUrl, body, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 obj) {
                if (ObjectUtils.isNotNull(obj)) {
                    registerAccount(mobile, code);
                } else {
                    submitting = false;
                    ToastUtils3.show("验证码有误");
                    switchStatus(10006);
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int code) {
                boolean handled = false;
                submitting = false;
                switchStatus(10006);
                // Only code 0 is shown as a wrong code and reported handled. Other codes return
                // false for default handling, but submitting and the status are reset either way.
                if(code == 0){
                    ToastUtils3.show("验证码有误");
                    handled = true;
                }
                return handled;
            }
        });
    }

    /**
     * Builds the registration from fragment arguments, with defaults when a key is missing: empty
     * password, birthday and nickname, sex 1. It adds the verified phone and code and sends them
     * as a multipart upload.
     */
    private void registerAccount(final String mobile, final String code) {
        final Bundle args = getArguments();
        if(ObjectUtils.isNotNull(args)){
            RegisterRequest request = new RegisterRequest(mobile, args.getString("PASSWORD", ""), code,
                    args.getInt("SEX", 1), args.getString("BIRTHDAY", ""), args.getString("NICKNAME", ""));
            // The invite code is sent exactly as typed, including an empty string.
            request.setInviteCode(inviteCodeInput.getText().toString());
            String body = GsonUtils.toJson(request, RegisterRequest.class);
            Map<String, File> fileMap = new HashMap<>();
            // The avatar is attached under the form key UploadForm[file][] only when HEADER_PATH
            // names an existing regular file; otherwise the map stays empty and only the JSON body
            // goes out.
            File headerFile = new File(args.getString("HEADER_PATH"), "");
            if(headerFile.isFile()){
                fileMap.put("UploadForm[file][]", headerFile);
            }
            uploadFiles(ApiConfig2.ApiUrls.registerUrl, body, fileMap, new ApiCallback<Account>(Account.class) {
                @Override
                public boolean onSuccess(Account obj) {
                    if(ObjectUtils.isNotNull(obj)){
                        // On success the countdown is stopped, the IM tokens are stored, the
                        // account is marked logged in and saved, chat and IM are notified, and
                        // MainActivity is started, in that order.
                        countDownTimer.cancel();
                        submitting = false;
                        IMManager.setTokens(obj.getUser_id(), obj.getNetease_token());
                        AccountManager.getInstance().setLoggedIn(true);
                        AccountManager.getInstance().setAccount(obj);
                        ChatManager.getInstance().onLogin();
                        IMManager.getInstance().reconnect();
                        if (ObjectUtils.isNotNull(fragmentListener)) {
                            fragmentListener.startActivity(MainActivity.class, null, true);
                        }
                    } else {
                        // A null account is treated as a failure, so the form is unlocked for
                        // another attempt.
                        submitting = false;
                        switchStatus(10006);
                    }
                    return true;
                }

                @Override
                public boolean onErrorCode(int code) {
                    // The status view is reset and submitting is cleared for every error.
                    switchStatus(10006);
                    submitting = false;
                    return false;
                }
            });
        }else{
            // Without arguments no request is sent; only submitting is cleared.
            submitting = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each focused input has its soft keyboard toggled with the activity. The timer is
        // cancelled only inside the nested checks: when the activity and both input fields are
        // non-null.
        if (!ObjectUtils.isNull(getActivity())) {
            if (!ObjectUtils.isNull(phoneInput)) {
                if (phoneInput.isFocused()) {
                    KeyboardUtils.toggleSoftInput(phoneInput, getActivity(), true);
                }
                if (!ObjectUtils.isNull(codeInput)) {
                    if (codeInput.isFocused()) {
                        KeyboardUtils.toggleSoftInput(codeInput, getActivity(), true);
                    }
                    if (ObjectUtils.isNotNull(countDownTimer)) {
                        countDownTimer.cancel();
                    }
                }
            }
        }
    }

    /**
     * Drives the resend label on getCodeButton. The padding values are read once at construction
     * so each tick can restore them after changing the background.
     */
    class CodeCountDownTimer extends CountDownTimer {
        int paddingHorizontal = 0;
        int paddingVertical = 0;

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            paddingHorizontal = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_14);
            paddingVertical = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_5);
        }

        @Override
        public void onFinish() {
            // Restores the original label, re-enables the button and gives it the active
            // background, so a new number check can be made.
            getCodeButton.setText("获取验证码");
            getCodeButton.setEnabled(true);
            getCodeButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
            getCodeButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (!ObjectUtils.isNull(getActivity())) {
                Resources resources = getActivity().getResources();
                // Integer division truncates the remaining time, e.g. 42500 ms left shows 42
                // followed by the resend suffix. The update is skipped while detached, since
                // getActivity would be null.
                getCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");
                getCodeButton.setTextColor(resources.getColor(com.obrania.R.color.color_f5f5f5));
                getCodeButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                getCodeButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
            }
        }
    }
}
