/*
 * Verifies a phone number with an SMS code as a login step. The fragment reads a phone and a
 * ticket from its arguments, requests a code at once, and lets the user submit the code together
 * with the ticket. A successful submission returns an Account, which is passed to the IM, account
 * and chat managers before MainActivity opens. The inner ResendTimer, a CountDownTimer, keeps the
 * resend button disabled for 60 seconds after each successful code request. It is cancelled in
 * onDestroy so it stops updating the views.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneVerifyFragment extends BaseFragment2 {

    private TextView hintView;
    private Button resendButton;
    private Button submitButton;
    private EditText codeInput;

    private String phone;
    /**
     * Comes from the fragment arguments and is sent back unchanged with the code in submitCode.
     */
    private String ticket;

    private ResendTimer resendTimer;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_resend:
                    requestCode();
                    break;
                case R.id.btn_submit:
                    submitCode();
                    break;
            }
        }
    };

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_error_phone_num_identify, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        setupViews(view);
        // Must run after setupViews, because readArguments writes to hintView and may start a code
        // request whose success handler uses resendButton.
        readArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls once the fragment is gone. The timer
        // is still null if no code request ever succeeded.
        if (ObjectUtils.isNotNull(resendTimer)) {
            resendTimer.cancel();
        }
    }

    private void setupViews(View view) {
        super.getToolbarListener().setTitleText("手机号验证");

        hintView = (TextView) findView(view, R.id.txv_hint);
        resendButton = (Button) findView(view, R.id.btn_resend);
        submitButton = (Button) findView(view, R.id.btn_submit);
        codeInput = (EditText) findView(view, R.id.edt_input);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (ObjectUtils.isNull(getActivity())) {
                    return;
                }
                // The submit button is enabled only at 4 or more characters, the same minimum
                // length that submitCode checks.
                if (s.toString().length() >= 4) {
                    submitButton.setEnabled(true);
                    submitButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                } else {
                    submitButton.setEnabled(false);
                    submitButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts disabled because the watcher fires only on text changes and the field begins
        // empty.
        submitButton.setEnabled(false);
        submitButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);

        resendButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (ObjectUtils.isNotNull(args)) {
            // Missing keys fall back to empty strings, and an empty phone makes requestCode send
            // nothing.
            this.phone = args.getString("PHONE", "");
            this.ticket = args.getString("TICKET", "");
            if (!TextUtils.isEmpty(this.phone) && (this.phone.length() >= 11)) {
                // Masks the middle of the number. For an 11-character phone, characters 0 to 2 and
                // 8 to 10 stay visible with five asterisks in between.
                this.hintView.setText("合拍已发验证码到您的手机：" + phone.substring(0, 3) + "*****" + phone.substring(8,phone.length()));
            }

            // The first code is requested automatically, but only when the fragment has arguments
            // at all.
            requestCode();
        }
    }

    /**
     * 获取验证码
     */
    private void requestCode() {
        if (!TextUtils.isEmpty(this.phone)) {

            JSONObject jsonObject = new JSONObject();

            try {
                jsonObject.put("phone", phone);
                // Sent as a GET request with type 11. A JSON error is only logged, and the request
                // still goes out.
                jsonObject.put("type", 11);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiClient.getRequest(ApiConfig2.ApiUrls.SEND_VERIFY_CODE, jsonObject, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 baseResponse) {

                    // The resend button is disabled on success even when the timer can't start
                    // because the activity is gone.
                    resendButton.setEnabled(false);
                    if (ObjectUtils.isNotNull(getActivity())) {
                        // A 60000 ms countdown in 1000 ms steps gives roughly one onTick per
                        // second.
                        resendTimer = new ResendTimer(60000, 1000);
                        resendTimer.start();
                    }
                    return false;
                }

                @Override
                public boolean onErrorCode(int code) {
                    return false;
                }
            });
        }
    }

    /**
     * 提交验证码
     */
    private void submitCode() {
        // An empty code and a code shorter than 4 characters get different toasts; only a code of
        // 4 or more characters is submitted.
        String code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils3.show("请输入验证码");
        } else if (code.length() < 4) {

            ToastUtils3.show("验证码有误");
        } else {
            super.switchStatus(10001);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ticket", ticket);
                jsonObject.put("phone", phone);
                jsonObject.put("code", code);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ApiClient.postRequest(ApiConfig2.ApiUrls.PHONE_VERIFY_LOGIN, jsonObject, new ApiCallback<Account>(Account.class) {
                @Override
                public boolean onSuccess(Account account) {
                    switchStatus(10006);
                    // Session setup runs only when an Account came back and the fragment is still
                    // attached, because the broadcast and the navigation need the activity.
                    if (ObjectUtils.isNotNull(account) && ObjectUtils.isNotNull(getActivity())) {

                        // The tokens are set before the reconnect further down, so the reconnect
                        // happens after this account's tokens are in place.
                        IMManager.setTokens(account.getUser_id(), account.getNetease_token());
                        AccountManager.getInstance().setLogin(true);
                        AccountManager.getInstance().saveAccount(account);
                        ChatManager.getInstance().onLogin();
                        IMManager.getInstance().reconnect();
                        Intent intent = new Intent("ACTION_UPDATE_USER_INFO");
                        getActivity().sendBroadcast(intent);

                        // Stores login type 4 and the phone under the last-login keys before
                        // MainActivity opens.
                        PrefsReflector.putValue("LAST_LOGIN_TYPE", "LAST_LOGIN_TYPE", 4);
                        PrefsReflector.putValue("LAST_LOGIN_NAME", "LAST_LOGIN_NAME", phone);

                        getFragmentListener().openActivity(MainActivity.class, new Intent(), true);
                    }
                    return false;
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
     * Shows the remaining seconds on the resend button while counting down, and re-enables the
     * button when the countdown ends.
     */
    class ResendTimer extends CountDownTimer {

        int buttonPaddingLarge = 0;
        int buttonPaddingSmall = 0;

        public ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);

            buttonPaddingLarge = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_14);
            buttonPaddingSmall = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_5);
        }

        @Override
        public void onFinish() {
            // Restores the original label and background and enables the button, so another code
            // can be requested.
            if (ObjectUtils.isNotNull(resendButton)) {
                resendButton.setText("获取验证码");
                resendButton.setEnabled(true);
                resendButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // A tick after the fragment detaches is skipped, because the resources are read from
            // the activity.
            if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(resendButton)) {
                return;
            }

            Resources res = getActivity().getResources();

            // Integer division truncates: with 59400 ms left, the button shows 59秒后重发.
            resendButton.setText(millisUntilFinished / 1000 + "秒后重发");
            resendButton.setTextColor(res.getColor(com.obrania.R.color.color_f5f5f5));
            resendButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
        }
    }
}
