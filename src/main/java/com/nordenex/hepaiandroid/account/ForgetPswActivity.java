/*
 * Runs the first step of password recovery. It requests an SMS code for the typed account, then
 * sends that code for checking and, when the server accepts it, opens ResetPswActivity with the
 * account and code and closes itself. Both requests share one loadingDialog that onStart creates
 * and the success and error callbacks dismiss. A result of 1 means success and 10005 opens a
 * dialog offering to dial a number read from the reply; any other result is shown as a toast.
 * After a code is sent, a 60-second CountDownCodeTimer keeps the code button disabled, and
 * onDestroy cancels it.
 */
package com.nordenex.hepaiandroid.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.vivi.recyclercomp.CompStatus;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.meet.dao.BaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiConfig;
import unnamed.AlertDialogFragment;
import unnamed.ProgressDialog;
import unnamed.HttpClient;
import unnamed.ResponseCallback2;
import unnamed.RequestParams;
import unnamed.ToastUtils2;

public class ForgetPswActivity extends MyBaseActivity {
    private EditText accountEdit;
    private EditText codeEdit;
    private Button codeButton;
    private Button nextButton;

    ProgressDialog loadingDialog;
    CountDownCodeTimer countDownTimer;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_forget_psw, container, false);
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatus(CompStatus.CONTENT);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the timer from calling onTick and onFinish on this activity's button
        // after it is destroyed.
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer=null;
        }
        super.onDestroy();
    }

    private void initViews() {
        clearTitleBar();
        setTitle(R.string.forget_psw);
        accountEdit=(EditText)findViewById(R.id.edt_account_activity_forget_psw);
        codeEdit=(EditText)findViewById(R.id.edt_code_activity_forget_psw);
        codeButton=(Button)findViewById(R.id.btn_code_activity_forget_psw);
        nextButton=(Button)findViewById(R.id.btn_next_step_activity_forget_psw);
        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSmsCode();
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyCode();
            }
        });
    }

    private void requestSmsCode(){
        final String account=accountEdit.getText().toString();
        // An empty account shows the incomplete-data toast and sends nothing.
        if(!TextUtils.isEmpty(account)){
            RequestParams params=ApiConfig.commonParams(this);
            params.put("phone",account);
            params.put("type","2");
            HttpClient httpClient=new HttpClient(this);
            httpClient.get(ApiConfig.SMS_CODE_URL, params, new ResponseCallback2() {
                @Override
                public void onStart() {
                    loadingDialog=new ProgressDialog();
                    loadingDialog.show(getSupportFragmentManager());
                }

                @Override
                public void onSuccess(Object obj) {
                    if(loadingDialog!=null){
                        loadingDialog.dismiss();
                        loadingDialog=null;
                    }

                    // The raw reply is parsed as BaseResponse. A null result does nothing, so the
                    // button stays enabled.
                    BaseResponse response=new Gson().fromJson((String) obj, BaseResponse.class);
                    if(response!=null){
                        if(response.getResult()==1){
                            // Disables the button for 60 seconds with a tick every second.
                            // CountDownCodeTimer enables it again in onFinish.
                            codeButton.setEnabled(false);
                            countDownTimer=new CountDownCodeTimer(60 * 1000,1000);
                            countDownTimer.start();
                        }else if(response.getResult()==10005){
                            // The raw reply string is handed to showCallDialog so the dial button
                            // can read its phone field.
                            showCallDialog(response.getMsg(),(String) obj);
                        }else{
                            ToastUtils2.showMessage(response.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Throwable e, final int errorCode, final String msg) {
                    super.onError(e, errorCode, msg);
                    if(loadingDialog!=null){
                        loadingDialog.dismissAllowingStateLoss();
                        loadingDialog=null;
                    }
                    if(errorCode==10005){
                        // Here the error's message is passed as the JSON source, so dialing
                        // happens only if that message parses as JSON; if it does not, the
                        // JSONException is printed and the dialog just closes.
                        showCallDialog(msg,e.getMessage());
                    }else{
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                }

            });

        }else{
            ToastUtils2.showMessageRes(R.string.check_data_complete);
        }

    }

    private void showCallDialog(String msg,final String json){

        FragmentManager fm=getSupportFragmentManager();
        // With no usable fragment manager the dialog cannot be shown, so the message falls back to
        // a toast.
        if(fm==null||fm.isDestroyed()){
            ToastUtils2.showMessage(msg);
            return;
        }


        AlertDialogFragment alertDialog=new AlertDialogFragment(msg);
        alertDialog.setConfirmText("拨打");
        final AlertDialogFragment finalAlertDialog = alertDialog;
        alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface view) {
                // An empty json skips dialing. optString returns an empty string when phone is
                // absent, and ACTION_DIAL only opens the dialer with the number filled in.
                if(!TextUtils.isEmpty(json)){
                    try {
                        JSONObject object=new JSONObject(json);
                        String phone=object.optString("phone");
                        Intent intent=new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The dialog is dismissed whether or not dialing ran.
                finalAlertDialog.dismissAllowingStateLoss();
            }
        });
        alertDialog.show(fm);

    }

    private void verifyCode() {
        final String account=accountEdit.getText().toString();
        final String code=codeEdit.getText().toString();
        // Both the account and the code must be non-empty before any request is made.
        if(TextUtils.isEmpty(account)||TextUtils.isEmpty(code)){
            ToastUtils2.showMessageRes(R.string.check_data_complete);
            return;
        }

        RequestParams params=ApiConfig.commonParams(this);
        params.put("username", account);
        params.put("smscode", code);
        params.put("step", "1");
        params.put("token", "");
        params.put("user_id", "");

        HttpClient httpClient=new HttpClient(this);
        httpClient.post(ApiConfig.VERIFY_CODE_URL, params, new ResponseCallback2() {
            @Override
            public void onStart() {
                loadingDialog=new ProgressDialog();
                loadingDialog.show(getSupportFragmentManager());

            }

            @Override
            public void onSuccess(Object obj) {
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                    loadingDialog=null;
                }

                BaseResponse response=new Gson().fromJson((String) obj, BaseResponse.class);

                if(response!=null){
                    if(response.getResult()==1){
                        // Passes the account and code under the keys extra_accout and extra_code,
                        // then finishes so Back does not return to this step.
                        Intent intent=new Intent(ForgetPswActivity.this, ResetPswActivity.class);
                        intent.putExtra("extra_accout",account);
                        intent.putExtra("extra_code",code);
                        startActivity(intent);
                        finish();
                    }else if(response.getResult()==10005){
                        showCallDialog(response.getMsg(),(String) obj);
                    }else{
                        ToastUtils2.showMessage(response.getMsg());
                    }
                }

            }

            @Override
            public void onError(Throwable e, final int errorCode, final String msg) {
                if(loadingDialog!=null){
                    loadingDialog.dismiss();
                    loadingDialog=null;
                }
                if(errorCode==10005){
                    showCallDialog(msg,e.getMessage());
                }else{
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    class CountDownCodeTimer extends CountDownTimer{

        public CountDownCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the original label, the enabled state and the button style once the 60
            // seconds end.
            codeButton.setText("获取验证码");
            codeButton.setEnabled(true);
            codeButton.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.theme_black_btn_bg));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining seconds come from integer division; for example, 59400 ms shows 59秒后重发.
            // The countdown background is set again on every tick.
            codeButton.setText(millisUntilFinished / 1000 + "秒后重发");
            codeButton.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.blue_btn_white_border_noraml));

        }

    }
}
