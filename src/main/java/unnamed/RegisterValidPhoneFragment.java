/*
 * Verifies a phone number by SMS code and binds it with a new password, then returns the number to
 * the calling activity. A text watcher marks the number valid at exactly 11 characters and
 * restyles the get-code button. requestVerifyCode asks the server for a code, and if the number is
 * not registered yet it sets codeRequested and starts a 60 second ResendCountDownTimer that locks
 * the button. submitPhoneBinding needs both phoneValid and codeRequested before it checks the code
 * and password and posts the binding.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.nordenex.hepaiandroid.R;

import java.util.regex.Pattern;

/**
 * @desc 手机验证界面
 */
    public class RegisterValidPhoneFragment extends BaseFragment2 {
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private Button getCodeButton;
    private Button ensureButton;
    private ImageView passwordToggle;
    /**
     * Tracks which transformation the password field has; the field starts hidden.
     */
    private boolean passwordVisible = false;

    /**
     * Set only after a successful code request for an unregistered number and never cleared, so
     * submitting remains possible after the countdown ends.
     */
    private boolean codeRequested;
    /**
     * Recomputed on every edit of the phone field; it is true exactly when the text is 11
     * characters long.
     */
    private boolean phoneValid;
    /**
     * Matches only when every character has a code from 0x00 to 0xFF, so "abc123!" passes while
     * any character outside that range, such as a Chinese one, fails.
     */
    private Pattern passwordPattern = Pattern.compile("[\\x00-\\xff]+");

    /**
     * Kept so that onDestroy can cancel it; each successful code request replaces it with a new
     * timer.
     */
    private ResendCountDownTimer countDownTimer;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_register_third_valid_phone, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The countdown runs on while the screen is paused (e.g. to read the SMS) and ends with
        // the screen, so the button is enabled again when it runs out.
        if (ObjectUtils.isNotNull(countDownTimer)) {
            countDownTimer.cancel();
        }
    }

    private void initViews(View view) {
        toolbarListener.setTitle(R.string.phone_valid);
        toolbarListener.setLeftIcon(0);

        phoneInput = findView(view, R.id.edt_phone_num);
        codeInput = findView(view, R.id.edt_code);
        getCodeButton = findView(view, R.id.btn_get_code);
        ensureButton = findView(view, R.id.btn_ensure);
        passwordToggle = findView(view, R.id.imv_psw_visible);
        passwordInput = findView(view, R.id.edt_password);

        passwordToggle.setOnClickListener(clickListener);
        getCodeButton.setOnClickListener(clickListener);
        ensureButton.setOnClickListener(clickListener);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Padding is reapplied after each background change because setBackgroundResource
                // takes on the padding of the new drawable.
                int width = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_14);
                int height = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_5);
                // Length alone decides validity here; e.g. 10 digits give the pressed style, and
                // any 11 characters give the active style.
                if (text.toString().length() == 11) {
                    phoneValid = true;
                    getCodeButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                    getCodeButton.setPadding(width, height, width, height);
                } else {
                    phoneValid = false;
                    getCodeButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                    getCodeButton.setPadding(width, height, width, height);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imv_psw_visible://显示/隐藏密码
                    togglePasswordVisibility();
                    break;
                case R.id.btn_get_code://获取验证码
                    requestVerifyCode();
                    break;
                case R.id.btn_ensure://确定
                    submitPhoneBinding();
                    break;
            }
        }
    };

    /**
     * 获取验证码
     */
    private void requestVerifyCode() {
        // Taps do nothing while the number is not 11 characters; the blank and length checks below
        // repeat the test on the current text.
        if (phoneValid) {
            final String phone = phoneInput.getText().toString();
            if (SpanUtils.isBlank(phone)) {
                ToastUtils3.show(R.string.please_input_phone_num);
            } else if (phone.length() != 11) {
                ToastUtils3.show(R.string.please_input_right_phone_num);
            } else {
                // Status 10001 is set for the request, and 10006 is set in both callbacks.
                super.switchStatus(10001);

                // The number is sent together with the constant 9.
                String json = GsonUtils.toJson(new PhoneTypeRequest(phone, 9), PhoneTypeRequest.class);
                requestData(ApiUrls.SEND_VERIFY_CODE, json, new ApiCallback<RegisterStatus>(RegisterStatus.class) {
                    @Override
                    public boolean onSuccess(RegisterStatus status) {
                        switchStatus(10006);
                        if (ObjectUtils.isNotNull(status)) {
                            // Only hasRegistered == 0 starts the verification flow; any other
                            // value shows the already-registered message and leaves codeRequested
                            // and the button unchanged.
                            if(status.getHasRegistered() == 0) {
                                ensureButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                                getCodeButton.setEnabled(false);
                                codeRequested = true;

                                // 60000 ms counted in 1000 ms ticks locks the get-code button for
                                // one minute.
                                countDownTimer = new ResendCountDownTimer(1000 * 60, 1000);
                                countDownTimer.start();
                            } else {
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
    }

    /**
     * 显示或隐藏密码
     */
    private void togglePasswordVisibility() {
        if (passwordVisible) {
            // 隐藏密码
            passwordVisible = false;
            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
            // The cursor is moved to the end of the text after the transformation changes, e.g. to
            // index 8 for an 8-character password.
            passwordInput.setSelection(passwordInput.getText().toString().length());
            passwordToggle.setImageResource(R.drawable.eye_closed_normal);
        } else {
            // 显示密码
            passwordVisible = true;
            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordInput.setSelection(passwordInput.getText().toString().length());
            passwordToggle.setImageResource(R.drawable.eye_open_normal);
        }
    }

    /**
     * 提交绑定手机号
     */
    private void submitPhoneBinding() {
        // Without a valid number and a prior code request, the tap is ignored with no message.
        if (phoneValid && codeRequested) {
            final String phone = phoneInput.getText().toString();
            if (SpanUtils.isBlank(phone)) {
                ToastUtils3.show(R.string.please_input_phone_num);
            } else if (phone.length() != 11) {
                ToastUtils3.show(R.string.please_input_right_phone_num);
            } else {
                String code = codeInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils3.show("请输入验证码");
                } else {
                    String password = passwordInput.getText().toString();
                    // Length is checked before content, so "12345" is reported as too short even
                    // though its characters would match passwordPattern; the accepted range is 6
                    // to 16 inclusive.
                    if (password.length() < 6) {
                        ToastUtils3.show("密码应不少于6位");
                    } else if (password.length() > 16) {
                        ToastUtils3.show("密码应不多于16位");
                    } else if (!passwordPattern.matcher(password).matches()) {
                        ToastUtils3.show("密码必须由6-16位英文字母、数字、字符组合");
                    } else {
                        super.switchStatus(10001);

                        // The phone, code and password are sent to BIND_PHONE together in one
                        // request.
                        String requestBody = GsonUtils.toJson(new LoginRequest(phone, code,
                                password), LoginRequest.class);
                        sendPostRequest(ApiConfig.BIND_PHONE, requestBody,
                                new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                                    @Override
                                    public boolean onSuccess(BaseResponse2 response) {
                                        switchStatus(10006);
                                        // A null response is treated as a wrong code, and the
                                        // screen stays open.
                                        if (ObjectUtils.isNotNull(response)) {
                                            ToastUtils3.show("绑定成功");
                                            Intent intent = new Intent();
                                            // The number goes back to the caller under the extra
                                            // key phone with RESULT_OK before the activity
                                            // finishes.
                                            intent.putExtra("phone", phone);
                                            getActivity().setResult(Activity.RESULT_OK, intent);
                                            getActivity().finish();
                                            fragmentListener.closeCurrent();
                                        } else {
                                            ToastUtils3.show("验证码有误");
                                        }
                                        return true;
                                    }

                                    @Override
                                    public boolean onErrorCode(int errorCode) {
                                        // Loading is cleared for every error code.
                                        switchStatus(10006);
                                        return false;
                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * An inner class, so it can reach getCodeButton and the fragment's resources; the paddings are
     * read once, when the timer is created.
     */
    class ResendCountDownTimer extends CountDownTimer {
        int paddingHorizontal = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_14);
        int paddingVertical = getResources().getDimensionPixelOffset(com.obrania.R.dimen.bdp_5);

        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On finish, the text, enabled state, theme background and padding are restored so
            // that a new code can be requested.
            getCodeButton.setText("获取验证码");
            getCodeButton.setEnabled(true);
            getCodeButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
            getCodeButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are shown by integer division, e.g. 42500 ms left shows 42秒后重发.
            getCodeButton.setText((millisUntilFinished / 1000) + "秒后重发");
            getCodeButton.setTextColor(getResources().getColor(com.obrania.R.color.color_f5f5f5));
            // Each tick sets the pressed background again and reapplies the padding that the
            // background change resets.
            getCodeButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
            getCodeButton.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        }
    }
}
