/*
 * Verifies the signed-in user by SMS before payment-password setup. The phone comes from the
 * AccountManager account's username and is shown masked. The send-code button posts an SMS request
 * of type 10. On success it starts a 60-second countdown, disables the button, and only then wires
 * and restyles the confirm button. Confirming posts the typed code with the same phone and type.
 * On success it opens AccountMainActivity on SetPaymentPasswordFragment and finishes this
 * activity; the countdown is cancelled when the view is destroyed.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroidnew.ui.act.AccountMainActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;

import org.json.JSONObject;

/**
 * 短信验证通过后跳转到支付密码设置页面
 */

public class PaymentPasswordFragment extends BaseFragment2 {
    /**
     * Stays empty until showMaskedPhone reads the account, so with no account both requests send
     * an empty phone.
     */
    private String phone = "";
    private TextView phoneView;
    private ClearEditText codeInput;
    private Button sendCodeButton;
    private Button confirmButton;
    /**
     * A new timer is made on each successful code request and replaces this reference.
     */
    private SmsCountDownTimer countDownTimer;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_back_payment_password, null);
    }

    @Override
    protected void initView(View contentView, @Nullable Bundle savedInstanceState) {
        getToolbarListener().setTitleText("支付管理");
        bindViews(contentView);
        showMaskedPhone();
    }

    private void bindViews(View contentView) {
        phoneView = contentView
                .findViewById(R.id.txv_account_phone);
        codeInput = contentView.findViewById(R.id.edt_account_code);
        sendCodeButton = contentView.findViewById(R.id.btn_account_code);
        confirmButton = contentView.findViewById(R.id.btn_sure);
    }

    private void showMaskedPhone() {
        Account account = AccountManager.getInstance().getAccount();
        if (ObjectUtils.nonNull(account)) {
            phone = account.getUsername();
        }
        // Masks characters 3 to 7; for example, 13812345678 becomes 138*****678. With 8 characters
        // or fewer, the view keeps its layout text.
        if (!TextUtils.isEmpty(phone) && phone.length() > 8) {
            String maskedPhone = phone.substring(
                    0,
                    3
            ) + "*****" + phone
                    .substring(8, phone.length());
            phoneView.setText(maskedPhone);
        }
        // Only the send-code button gets the listener here; the confirm button does nothing until
        // a code has been sent.
        sendCodeButton.setOnClickListener(clickListener);
    }

    private void requestSmsCode() {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phone", phone);
                // The type "10" matches the one sent in submitSmsCode.
                jsonObject.put("type", "10");
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestData(ApiConfig2.Urls.SEND_SMS_CODE, jsonObject.toString(),
                    new ApiCallback<SimpleResponse>(SimpleResponse.class) {
                        @Override
                        public boolean onSuccess(SimpleResponse response) {
                            // Counts 60 000 ms in 1 000 ms ticks, so the label counts down from
                            // about 60 until onFinish re-enables the button.
                            countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
                            countDownTimer.start();
                            sendCodeButton.setEnabled(false);
                            // Confirm is wired only after a successful send, so tapping it before
                            // then does nothing.
                            confirmButton.setOnClickListener(clickListener);
                            if (ObjectUtils.nonNull(getActivity())) {
                                confirmButton.setBackground(getActivity().getResources().getDrawable(
                                        R.drawable.theme_black_btn_bg));
                            }
                            return true;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {

                            return false;
                        }

                    });
        } else {
            ToastUtils3.showMessage("网络不给力，请检查网络！");
        }
    }

    private void verifyInput() {
        // An empty code stops at a toast; any non-empty text is sent as typed.
        if (TextUtils.isEmpty(codeInput.getText().toString())) {
            ToastUtils2.showMessage("请输入验证码");
        } else {
            submitSmsCode(codeInput.getText().toString());
        }
    }

    private void submitSmsCode(String code) {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("phone", phone);
                jsonObject.put("smscode", code);
                jsonObject.put("type", "10");
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendPostRequest(ApiConfig2.Urls.VERIFY_SMS_CODE, jsonObject.toString(),
                    new ApiCallback<SimpleResponse>(SimpleResponse.class) {

                        @Override
                        public boolean onSuccess(SimpleResponse response) {
                            openAccountMain();
                            return true;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {

                            return false;
                        }

                    });
        } else {
            ToastUtils3.showMessage("网络不给力，请检查网络！");
        }
    }

    private void openAccountMain() {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isNull(activity)) {
            return;
        }
        Intent setPasswordIntent = new Intent(activity, AccountMainActivity.class);
        Bundle bundle = new Bundle();
        // EXTRA_PASSWORD_TYPE 2 reaches SetPaymentPasswordFragment through FRG_BUNDLE, and
        // FRG_NAME names that fragment.
        bundle.putInt("EXTRA_PASSWORD_TYPE", 2);
        setPasswordIntent.putExtra("FRG_NAME", SetPaymentPasswordFragment.class.getName());
        setPasswordIntent.putExtra("FRG_BUNDLE", bundle);
        startActivity(setPasswordIntent);
        // Finishing this activity keeps the SMS step off the back stack.
        getActivity().finish();
    }

    @Override
    public void onDestroyView() {
        // Stopping the timer here keeps its ticks from writing to the buttons of a destroyed view.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroyView();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_sure:
                    verifyInput();
                    break;
                case R.id.btn_account_code:
                    requestSmsCode();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * An inner class, so its callbacks can reach sendCodeButton and getActivity of the enclosing
     * fragment.
     */
    class SmsCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Both callbacks return early when detached, because they need getActivity() to load
            // the drawables.
            if (ObjectUtils.isNull(getActivity())) {
                return;
            }
            // On finish, the label, the enabled state and the dark background are restored.
            sendCodeButton.setText("获取验证码");
            sendCodeButton.setEnabled(true);
            sendCodeButton.setBackgroundDrawable(getActivity().getResources().getDrawable(
                    R.drawable.theme_black_btn_bg));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (ObjectUtils.isNull(getActivity())) {
                return;
            }
            // The division truncates; for example, 42 500 ms remaining shows 42秒后重发.
            sendCodeButton.setText(millisUntilFinished / 1000 + "秒后重发");
            sendCodeButton.setBackgroundDrawable(getActivity().getResources().getDrawable(
                    R.drawable.blue_btn_white_border_noraml));
        }
    }
}
