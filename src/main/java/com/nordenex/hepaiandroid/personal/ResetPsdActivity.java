/*
 * Resets the signed-in user's password by SMS code. The code button sends a type 2 SMS request
 * only when the typed phone equals the logged-in username. A successful reply stores that phone as
 * verifiedPhone and starts a 60-second countdown on the button. The confirm button repeats the
 * phone check and requires the verified phone, a code and a 6 to 16 character password in the
 * allowed range. It then posts step 2 with the password MD5-hashed, and a result of 1 closes the
 * screen. The countdown is cancelled when a new one starts and in onDestroy.
 */
package com.nordenex.hepaiandroid.personal;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cn.vivi.recyclercomp.CompStatus;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.meet.dao.BaseResponse;

import java.util.regex.Pattern;

import unnamed.AccountManager;
import unnamed.ApiConfig;
import unnamed.HttpClient;
import unnamed.Md5Utils;
import unnamed.ProgressDialog;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.SpanUtils;
import unnamed.ToastUtils2;

/**
 * 修改密码
 */
public class ResetPsdActivity extends MyBaseActivity implements View.OnClickListener {

    private final String TAG = ResetPsdActivity.class.getSimpleName();
    /**
     * Matches only when every character lies between U+0000 and U+00FF: "abc123!" passes, while
     * any Chinese character makes the whole match fail.
     */
    Pattern passwordPattern = Pattern.compile("[\\x00-\\xff]+");
    EditText phoneEdit;
    EditText smsCodeEdit;
    EditText newPasswordEdit;
    Button smsButton;
    Button sureButton;

    ProgressDialog progressDialog;

    /**
     * Phone from the last successful code request. It is null until a request succeeds, so
     * confirming before that is always refused.
     */
    String verifiedPhone;
    SmsCountDownTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("重置密码");

        setStatus(CompStatus.CONTENT);
        clearTitleBar();
        // findViewById needs the view from createContentView to be attached already when this
        // runs.
        bindViews();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_reset_psd, null);
        return view;
    }

    private void bindViews() {
        phoneEdit = (EditText) findViewById(R.id.tv_resetpsd_oldphonenum);
        smsCodeEdit = (EditText) findViewById(R.id.edt_resetpsd_smscode);
        newPasswordEdit = (EditText) findViewById(R.id.edt_resetpsd_newpsd);
        smsButton = (Button) findViewById(R.id.btn_resetpsd_smscode);
        sureButton = (Button) findViewById(R.id.btn_resetpsd_sure);

        sureButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String oldPhone = "";
        // When logged out, oldPhone stays empty and a non-blank phone can never equal it, so both
        // buttons are refused.
        if (AccountManager.getInstance().isLogin()) {
            oldPhone = AccountManager.getInstance().getAccount().getUsername();
        }

        String phone = phoneEdit.getText().toString();
        switch (v.getId()) {
            case R.id.btn_resetpsd_smscode:
                if (SpanUtils.isBlank(phone) || !TextUtils.equals(phone, oldPhone)) {
                    ToastUtils2.showMessage("请输入注册时填写的手机号");
                    return;
                }
                requestSmsCode(phone, "2");
                break;
            case R.id.btn_resetpsd_sure:
                String code = smsCodeEdit.getText().toString();
                String newPasswordStr = newPasswordEdit.getText().toString();

                if (SpanUtils.isBlank(phone) || !TextUtils.equals(phone, oldPhone)) {
                    ToastUtils2.showMessage("请输入注册时填写的手机号");
                    return;
                }

                // The code was sent to verifiedPhone, so a phone edited after the request is
                // rejected.
                if (!phone.equals(verifiedPhone)) {
                    ToastUtils2.showMessage("手机号码与刚验证的手机号不一致，请重新验证");
                    return;
                }

                if (SpanUtils.isBlank(code)) {
                    ToastUtils2.showMessage("请输入验证码");
                    return;
                }
                if (SpanUtils.isBlank(newPasswordStr)) {
                    ToastUtils2.showMessage("请输入新密码");
                    return;
                }
                // Length is checked before the character range, so "abc" gets the too-short
                // message even though its characters are allowed.
                if (newPasswordStr.length() < 6) {
                    ToastUtils2.showMessage("新密码不能少于6位");
                    return;
                }
                if (newPasswordStr.length() > 16) {
                    ToastUtils2.showMessage("新密码的长度不能超过16位");
                    return;
                }
                if (!passwordPattern.matcher(newPasswordStr).matches()) {
                    ToastUtils2.showMessage("密码必须由6-16位英文字母、数字、字符组合");
                    return;
                }
                resetPassword("2", phone, code, newPasswordStr);
                break;
        }
    }

    /**
     * Adds step, username, smscode and the MD5 hex of the password to the common parameters. Only
     * a parsed result of 1 finishes the screen; any other result shows the server's message.
     */
    private void resetPassword(String step, final String phone, String smscode, String password) {
        RequestParams params = ApiConfig.commonParams(this);
        params.put("step", step);
        params.put("username", phone);
        params.put("smscode", smscode);
        params.put("new_passwd", Md5Utils.md5(password));

        HttpClient httpClient = new HttpClient(this);
        String url = HttpClient.buildUrl(ApiConfig.RESET_PASSWORD_URL, params);
        httpClient.post(url, params, new ResponseCallback2() {
            @Override
            public void onStart() {
                progressDialog = new ProgressDialog();
                progressDialog.show(getSupportFragmentManager());
            }

            @Override
            public void onSuccess(Object obj) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // A reply that Gson reads as null does nothing beyond closing the dialog.
                BaseResponse response = new Gson().fromJson((String) obj, BaseResponse.class);
                Log.e(TAG, obj.toString());
                if (response != null) {
                    if (response.getResult() == 1) {
                        ToastUtils2.showMessage("修改成功");
                        ResetPsdActivity.this.finish();
                    } else {
                        ToastUtils2.showMessage(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                // The toast shows the error text passed by the client, and the dialog is closed so
                // the user can retry.
                ToastUtils2.showMessage(s);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    private void requestSmsCode(final String phone, String type) {
        RequestParams params = ApiConfig.commonParams(this);
        params.put("phone", phone);
        params.put("type", type);

        HttpClient httpClient = new HttpClient(this);
        String url = HttpClient.buildUrl(ApiConfig.SMS_CODE_URL, params);
        httpClient.get(url, params, new ResponseCallback2() {

            @Override
            public void onStart() {
                // A dialog left from an earlier request is closed before the new one is shown.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                progressDialog = new ProgressDialog();
                progressDialog.show(getSupportFragmentManager());
            }

            @Override
            public void onSuccess(Object obj) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                BaseResponse response = new Gson().fromJson((String) obj, BaseResponse.class);
                Log.e(TAG, obj.toString());
                if (response != null) {
                    if (response.getResult() == 1) {
                        // Only a successful send updates verifiedPhone, disables the button and
                        // restarts the countdown. The previous timer is cancelled so two timers
                        // cannot both write the button text.
                        verifiedPhone = phone;
                        smsButton.setEnabled(false);
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                        }
                        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
                        countDownTimer.start();
                    } else {
                        ToastUtils2.showMessage(response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                ToastUtils2.showMessage(s);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling stops ticks from updating the button after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Drives the resend button: 60000 ms ticking every 1000 ms, with the button enabled again when
     * it finishes.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label, enabled state and background that the ticks replaced.
            smsButton.setText("获取验证码");
            smsButton.setEnabled(true);
            smsButton.setBackgroundDrawable(
                    getBaseContext().getResources().getDrawable(R.drawable.theme_black_btn_bg));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds by integer division: 59000 ms shows 59 and 58999 ms shows 58.
            smsButton.setText(millisUntilFinished / 1000 + "秒后重发");
            smsButton.setBackgroundDrawable(
                    getBaseContext().getResources().getDrawable(R.drawable.blue_btn_white_border_noraml));
        }
    }
}
