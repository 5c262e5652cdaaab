/*
 * Runs a two-step change of the bound phone number on one screen. In step one the user re-enters
 * the current number, passed in as the phone extra, requests an SMS code and verifies it. On
 * success switchToNewPhoneStep flips isChangingPhone and reuses the same two fields for the new
 * number. In step two a fresh code is requested, and changePhone posts the new number and returns
 * it to the caller with RESULT_OK. Each request opens loadingDialog in onStart and closes it in
 * the other callbacks. SmsCountDownTimer keeps the SMS button disabled for 60 seconds after each
 * code is sent.
 */
package com.nordenex.hepaiandroid.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.meet.dao.BaseResponse;

import unnamed.ApiConfig;
import unnamed.HttpClient;
import unnamed.ProgressDialog;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.SpanUtils;
import unnamed.ToastUtils2;

public class ChangeBindPhoneActivity extends MyBaseActivity implements View.OnClickListener  {

    private final String logTag = ChangeBindPhoneActivity.class.getSimpleName(); 
    Button sureButton;
    Button smsButton;
    
    TextView phoneTips;
    EditText newPhoneEdit;
    
    EditText smsCodeEdit;
    
    TextView oldPhoneText;
    
    LinearLayout oldPhoneLayout;
    
    TextView verifyOldPhoneTip;
    
    String savedPhone;
    
    /**
     * Created anew on each successful code request; cancelled on destroy and when moving to step
     * two.
     */
    SmsCountDownTimer countDownTimer;
    /**
     * Bound number from the phone extra; in step one a code is sent only when the typed number
     * matches it exactly.
     */
    String oldPhone;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("更换手机号");
        setStatus(CompStatus.CONTENT);
        clearTitleBar();
        
        bindViews();
        oldPhone = getIntent().getStringExtra("phone");
        showCurrentPhone();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the timer does not touch the button after the activity is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    
    /**
     * False during step one (verify the bound number) and true once verification succeeds; onClick
     * uses it to pick the SMS type and the request that the confirm button sends.
     */
    boolean isChangingPhone = false;

    private void showCurrentPhone() {
        // The mask needs at least 8 characters; e.g. 12345678901 is shown as 123*****901. An empty
        // or missing extra skips the hint.
        if(!TextUtils.isEmpty(oldPhone)) {
            // hide the middle digits of the bound number
            String middlePhone = oldPhone.substring(0,3)+"*****"+oldPhone.substring( 8, oldPhone.length());
            oldPhoneText.setText("(当前绑定手机"+middlePhone+")");
        }
        // The confirm button starts as the next-step button; switchToNewPhoneStep relabels it.
        sureButton.setText("下一步");
    }

    /**
     * Resets the screen for the new number. It stops the step-one countdown, clears both fields
     * and re-enables the SMS button so a code for the new number can be requested at once. The
     * verified number is shown in oldPhoneLayout.
     */
    private void switchToNewPhoneStep() {
        isChangingPhone = true;
        countDownTimer.cancel();
        sureButton.setText("确定修改");
        oldPhoneLayout.setVisibility(View.VISIBLE);
        verifyOldPhoneTip.setText(oldPhone);
        phoneTips.setText("新手机");
        newPhoneEdit.setText(null);
        newPhoneEdit.setHint("请输入新的手机号码");
        smsCodeEdit.setText(null);
        smsButton.setText("获取验证码");
        smsButton.setEnabled(true); 
        smsButton.setBackgroundDrawable(getBaseContext().getResources()
                .getDrawable(R.drawable.theme_black_btn_bg));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.activity_change_bindphone, null);
    }

    private void bindViews() {
        oldPhoneLayout = (LinearLayout) findViewById(R.id.ll_verify_oldphonenum);
        verifyOldPhoneTip = (TextView) findViewById(R.id.tv_verify_oldphonenum);
        oldPhoneText = (TextView) findViewById(R.id.tv_bindphone_oldphonenum);
        phoneTips = (TextView) findViewById(R.id.tv_phonenum_tips);
        newPhoneEdit = (EditText) findViewById(R.id.edt_bindphone_phonenum);
        smsCodeEdit = (EditText) findViewById(R.id.edt_bindphone_smscode);
        smsButton = (Button) findViewById(R.id.btn_bindphone_smscode);
        sureButton = (Button) findViewById(R.id.btn_bindphone_sure);
        sureButton.setOnClickListener(this);
        smsButton.setOnClickListener(this);
    }
    

    @Override
    public void onClick(View v) {
        // Both steps read the number from the same field: the old number in step one, the new one
        // in step two.
        String phone = newPhoneEdit.getText().toString();
        switch (v.getId()) {
        case R.id.btn_bindphone_smscode: 
            if (SpanUtils.isBlank(phone)) {
                ToastUtils2.showMessage("手机号码不能为空");
            } else if(!isChangingPhone){
                // Step one sends a code only when the typed number equals the bound one; step two
                // sends to any non-blank number.
                if (TextUtils.equals(phone,oldPhone)) {
                    requestSmsCode(phone,"4");
                }else {
                    ToastUtils2.showMessage("手机号与注册时不符");
                }
            }else {
                requestSmsCode(phone,"3");
            }
            break;
        case R.id.btn_bindphone_sure:
            String smsCode  = smsCodeEdit.getText().toString();
            // Only blankness is checked locally before the request for the current step is sent.
            if(SpanUtils.isBlank(phone)) {
                ToastUtils2.showMessage("手机号码不能为空");
            }else if(SpanUtils.isBlank(smsCode)) {
                ToastUtils2.showMessage("验证码不能为空");
            } else if(!isChangingPhone) {
                verifyOldPhone(phone,smsCode);
            }else {
                changePhone(phone,smsCode);
            }
            break;
        default:
            break;
        }
    }
    
    /**
     * Shared by all three requests: it is set in onStart, then dismissed and cleared in onSuccess
     * and onError, which therefore rely on onStart having run first for the same request.
     */
    ProgressDialog loadingDialog;
    
    private void changePhone(String phone,String smsCode) {
        RequestParams params = ApiConfig.commonParams(this);
        params.put("username", phone);
        params.put("smscode", smsCode);
        HttpClient httpClient = new HttpClient(this);
        httpClient.post(HttpClient.buildUrl(ApiConfig.CHANGE_PHONE_URL, params), params, new ResponseCallback2() {
            
            @Override
            public void onSuccess(Object response) {
                loadingDialog.dismiss();
                loadingDialog = null;
                // The raw body is parsed as BaseResponse. Only result 1 completes the change; any
                // other result shows the server message and keeps the screen open, and a null
                // parse does nothing more.
                BaseResponse baseResponse = new Gson().fromJson((String)response, BaseResponse.class);
                Log.e(logTag, response.toString());
                if (baseResponse != null) {
                    if (baseResponse.getResult() == 1) {
                        ToastUtils2.showMessage("更换成功");
                        // Hands the new number back under the same phone key the screen was
                        // started with.
                        Intent intent = new Intent();
                        intent.putExtra("phone",newPhoneEdit.getText().toString());
                        intent.setClass(ChangeBindPhoneActivity.this, AccoutSecurityActivity.class);
                        setResult(Activity.RESULT_OK, intent); 
                        finish();
                    } else {
                        ToastUtils2.showMessage(baseResponse.getMsg());
                   }
                }
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                ToastUtils2.showMessage(s);
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            @Override
            public void onStart() {
                loadingDialog = new ProgressDialog();
                loadingDialog.show(getSupportFragmentManager());
            }
        });
    }
    
    
    private void verifyOldPhone(String phone,String smsCode) {
        RequestParams params = ApiConfig.commonParams(this);
        params.put("username", phone);
        params.put("smscode", smsCode);
        HttpClient httpClient = new HttpClient(this);
        httpClient.post(HttpClient.buildUrl(ApiConfig.VERIFY_OLD_PHONE_URL, params), params, new ResponseCallback2() {
            
            @Override
            public void onSuccess(Object response) {
                loadingDialog.dismiss();
                loadingDialog = null;
                BaseResponse baseResponse = new Gson().fromJson((String)response, BaseResponse.class);
                Log.e(logTag, response.toString());
                if (baseResponse != null) {
                    // Success moves on to step two; any other result stays in step one so the user
                    // can retry.
                    if (baseResponse.getResult() == 1) {
                        ToastUtils2.showMessage("验证成功");
                        switchToNewPhoneStep();
                    } else {
                        ToastUtils2.showMessage(baseResponse.getMsg());
                   }
                }
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                ToastUtils2.showMessage(s);
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            @Override
            public void onStart() {
                loadingDialog = new ProgressDialog();
                loadingDialog.show(getSupportFragmentManager());
            }
        });
    }
    
    
    private void requestSmsCode(String phone,String type) {
        RequestParams params = ApiConfig.commonParams(this);
        params.put("phone", phone);
        params.put("type", type);
        HttpClient httpClient = new HttpClient(this);
        httpClient.get(HttpClient.buildUrl(ApiConfig.SMS_CODE_URL, params), params, new ResponseCallback2() {
            
            @Override
            public void onSuccess(Object response) {
                loadingDialog.dismiss();
                loadingDialog = null;
                BaseResponse baseResponse = new Gson().fromJson((String)response, BaseResponse.class);
                Log.e(logTag, response.toString());
                if (baseResponse != null) {
                    if (baseResponse.getResult() == 1) {
                        // A successful send locks the button and starts a 60 s countdown with 1 s
                        // ticks; a rejected send leaves the button enabled.
                        smsButton.setEnabled(false);
                        countDownTimer = new SmsCountDownTimer(60000, 1000);
                        countDownTimer.start();
                    } else {
                        ToastUtils2.showMessage(baseResponse.getMsg());
                   }
                }
            }

            @Override
            public void onError(Throwable throwable, int i, String s) {
                ToastUtils2.showMessage(s);
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            @Override
            public void onStart() {
                loadingDialog = new ProgressDialog();
                loadingDialog.show(getSupportFragmentManager());
            }
        });
    }
    
    /**
     * Drives the SMS button's resend countdown. Each tick shows the whole seconds left with the
     * countdown background. When it ends, the label, the theme background and the enabled state
     * are restored.
     */
    class SmsCountDownTimer extends CountDownTimer {//定义内部类

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {//构造方法
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
           smsButton.setText("获取验证码");
           smsButton.setEnabled(true); 
           smsButton.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.theme_black_btn_bg));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59400 ms left shows as 59秒后重发.
            smsButton.setText(millisUntilFinished / 1000 + "秒后重发");
            smsButton.setBackgroundDrawable(getBaseContext().getResources()
                    .getDrawable(R.drawable.blue_btn_white_border_noraml));
        }
    }
}
