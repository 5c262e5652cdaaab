/*
 * Registers a new account or binds a phone number to an existing one by SMS verification, chosen
 * by the EXTRA_FROM intent extra. The user types a phone number, and the text watcher arms the
 * code button once it is long enough. sendSmsCode asks the server for a code and starts a
 * 60-second SendCodeTimer. submitRegister then validates the form and goes one of two ways. In
 * register mode the phone and code are checked with the server and CompleteInfoActivity is opened.
 * In bind mode the phone is bound, the saved account username is updated, and the phone number is
 * returned as the activity result.
 */
package com.nordenex.hepaiandroid.account;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.account.dao.SocialInfo;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroid.common.component.webview.BaseWebViewActivity;
import com.nordenex.hepaiandroid.personal.AccoutSecurityActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ActivityNavigator;
import unnamed.ApiConfig;
import unnamed.HttpClient;
import unnamed.HttpRequester;
import unnamed.PagedResponse;
import unnamed.ProgressDialog;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;
import unnamed.ToastUtils2;
import unnamed.ToolbarView;

public class RegisterActivity extends MyBaseActivity implements ActivityNavigator, ToolbarView {

    /**
     * Created only after the server accepts a send-code request, and cancelled in onDestroy; a new
     * one is made for every successful send.
     */
    SendCodeTimer countDownTimer;
    /**
     * Read in initData; when the extra is missing, FROM_REGISTER is used.
     */
    public static final String EXTRA_FROM = "extra_from";
    public static final int FROM_REGISTER = 1;  // 来自注册
    public static final int FROM_BIND_PHONE = 2;  // 来自绑定手机

    /**
     * Set to true only when the send-code response has result 1 and has_registered 0; until then
     * submitRegister does nothing at all.
     */
    private boolean codeSent; //是否已发送验证码
    /**
     * True once the phone field holds more than 10 characters, so 11 or more; the code button
     * ignores taps while it is false.
     */
    private boolean phoneValid;
    /**
     * From the "extra_type" extra, default 1, and sent as "type" with both the send-code and
     * check-code requests.
     */
    private int type;

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText inviteCodeEdit;
    private Button codeButton;
    private Button registerButton;

    ProgressDialog loadingDialog;
    private SocialInfo socialInfo;
    private TextView areaCodeView;
    private CheckBox clauseCheck;
    private LinearLayout completeLayout;
    /**
     * Either FROM_REGISTER or FROM_BIND_PHONE; it picks the title, whether the clause row is
     * shown, and which request submitRegister sends.
     */
    private int fromType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_register, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clearTitleBar();
        initViews();
        initData();


        setCompStatus(CompStatus.CONTENT);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // In register mode, coming back to this screen while an account is logged in closes it.
        // Bind mode keeps the screen open, because binding is done for a logged-in user.
        if (fromType == FROM_BIND_PHONE){
            setTitleText("手机号认证");
        }
        else if(AccountManager.getInstance().isLogin()){
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelled here so a running countdown does not keep calling onTick on the buttons of a
        // destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    private void initViews(){
        setTitle(R.string.register);

        phoneEdit = (EditText) findViewById(R.id.edt_account_activity_register);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Padding is set again after each background change, using the same values in both
                // branches.
                int hor = getResources().getDimensionPixelOffset(R.dimen.bdp_14);
                int ver = getResources().getDimensionPixelOffset(R.dimen.bdp_5);
                // Checks only the length, not the characters: "13800000000" (11 characters) sets
                // phoneValid, and "1380000000" (10) clears it. Only the button background changes
                // to show the state.
                if (s.toString().length() > 10) {
                    phoneValid = true;
                    codeButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                    codeButton.setPadding(hor,ver,hor,ver);
                }
                else {
                    phoneValid = false;
                    codeButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
                    codeButton.setPadding(hor,ver,hor,ver);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeEdit = (EditText) findViewById(R.id.edt_code_activity_register);
        codeButton = (Button) findViewById(R.id.btn_code_activity_register);
        registerButton = (Button) findViewById(R.id.btn_register_activity_register);

        codeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on a greyed button are ignored; sendSmsCode checks again for exactly 11
                // characters.
                if (phoneValid){
                    sendSmsCode();
                }
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRegister();
            }
        });

        areaCodeView = (TextView) findViewById(R.id.tv_area_code_activity_register);

        clauseCheck = (CheckBox) findViewById(R.id.cb_clause_activity_complete_info);
        completeLayout = (LinearLayout) findViewById(R.id.llComplete);

        TextView clauseView = (TextView) findViewById(R.id.txvClause);
        // The clause text is built from an HTML font tag so it shows in blue. Tapping it opens the
        // privacy URL in BaseWebViewActivity with a title extra.
        clauseView.setText(Html.fromHtml("<font color='blue'>《隐私条款》</font>"));

        clauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, BaseWebViewActivity.class);
                intent.putExtra("extra_title", "隐私条款");
                intent.putExtra("extra_url", ApiConfig.URL_PRIVACY_CLAUSE);

                startActivity(intent);
            }
        });

        inviteCodeEdit = (EditText) findViewById(R.id.edt_invite_code);
    }

    private void initData(){
        // May be null when no social login came before this screen; it is passed on unchanged to
        // CompleteInfoActivity.
        socialInfo = (SocialInfo) getIntent().getSerializableExtra("extra_social");
        type = getIntent().getIntExtra("extra_type", 1);

        fromType = getIntent().getIntExtra(EXTRA_FROM, FROM_REGISTER);

        // The bind flow hides the privacy-clause row, which is why submitRegister checks the
        // checkbox only in register mode.
        if (fromType == FROM_BIND_PHONE){
            setTitleText("手机号认证");
            completeLayout.setVisibility(View.GONE);
        }
        else {
            setTitleText("注册");
            completeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void sendSmsCode(){
        String phone = phoneEdit.getText().toString();
        // phoneValid only promises 11 or more characters, so the exact-length test is made here: a
        // 12-character entry arms the button but leads to the error toast below.
        if (phoneValid && phone.length() == 11) {
            //获取验证码
            RequestParams params = ApiConfig.createParams(this);
            params.put("phone", phone);
            params.put("type", "" + type);

            HttpClient client = new HttpClient(this);

            client.get(ApiConfig.URL_SEND_CODE, params, new ResponseCallback2() {
                @Override
                public void onStart() {
                    loadingDialog = new ProgressDialog();
                    loadingDialog.showDialog(getSupportFragmentManager());
                }

                @Override
                public void onSuccess(Object response) {

                    // The loading dialog is dismissed and cleared on success and on error alike,
                    // so the spinner never stays up.
                    if (loadingDialog != null){
                        loadingDialog.dismissAllowingStateLoss();
                        loadingDialog = null;
                    }

                    try {
                        JSONObject object = new JSONObject(response.toString());
                        int result = object.optInt("result", 0);
                        // The body is parsed as JSON. Any result other than 1 shows the server's
                        // "msg". A parse failure is only logged, so the user sees no message.
                        if (result == 1){

                            int hasRegistered = object.optInt("has_registered", 0);
                            // A number that is already registered gets a toast and no countdown,
                            // and codeSent stays false, so the register button stays inactive.
                            if (hasRegistered == 0){
                                registerButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
                                //发送成功
                                codeSent = true;
                                codeButton.setEnabled(false);

                                // 60000 ms in total with a tick every 1000 ms. The code button
                                // stays disabled until onFinish enables it again.
                                countDownTimer = new SendCodeTimer(60000, 1000);
                                countDownTimer.start();
                            }
                            else {
                                ToastUtils2.showMessage("此号码已注册，请直接登录！");
                            }
                        }
                        else {
                            //失败
                            String msg = object.optString("msg");
                            ToastUtils2.showMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, int errorNo, String strMsg) {
                    if (loadingDialog != null){
                        loadingDialog.dismissAllowingStateLoss();
                        loadingDialog = null;
                    }
                    ToastUtils2.showMessage(strMsg);
                }
            });
        }
        else {
            ToastUtils2.showMessage("请输入正确的手机号码");
        }
    }

    private void submitRegister(){
        // The button does nothing until a valid phone has been entered and a code has been sent;
        // neither case shows a message.
        if (phoneValid && codeSent) {

            // The clause must be accepted only when registering, because the bind flow hides the
            // checkbox.
            if (fromType == FROM_REGISTER && !clauseCheck.isChecked()){
                ToastUtils2.showMessage("请阅读并同意用户隐私条款");
                return;
            }

            if (TextUtils.isEmpty(codeEdit.getText().toString())){
                ToastUtils2.showMessage("请输入验证码");
                return;
            }
            if (TextUtils.isEmpty(phoneEdit.getText().toString())){
                ToastUtils2.showMessage("请输入手机号");
                return;
            }

            // Both branches send the phone and the typed code. Only register mode goes on to a
            // further screen.
            if (fromType == FROM_BIND_PHONE){
                bindPhone();
            }
            else {
                goToCompleteInfo();
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Shows the returned country code with a plus sign: an "extra_code" of 86 is shown as
        // "+86". The request code is not checked.
        if (resultCode == RESULT_OK){
            areaCodeView.setText("+" + data.getIntExtra("extra_code", 0));
        }
    }

    private void goToCompleteInfo(){
        RequestParams params = ApiConfig.createParams(this);
        // The HttpClient is built with a typed response holder here, unlike the plain client used
        // for the send-code request.
        PagedResponse<Object> response = new PagedResponse<>(Object.class);
        HttpRequester client = new HttpClient(this, response);

        params.put("phone", phoneEdit.getText().toString());
        params.put("smscode", codeEdit.getText().toString());
        params.put("type", "" + type);

        // The server checks the SMS code first. Only on success does the flow move on, carrying
        // the phone, code, invite code and social info forward. Errors are shown as a toast and
        // the user stays on this screen.
        client.post(ApiConfig.URL_CHECK_CODE, params, new ResponseCallback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {
                Intent intent = new Intent(RegisterActivity.this, CompleteInfoActivity.class);
                intent.putExtra("extra_phone", phoneEdit.getText().toString());
                intent.putExtra("extra_code", codeEdit.getText().toString());
                intent.putExtra("extra_from", 100);
                intent.putExtra("EXTRA_INVITE_CODE", inviteCodeEdit.getText().toString());
                intent.putExtra("extra_social", socialInfo);
                startActivity(intent);
            }

            @Override
            public void onError(Throwable throwable, int errorNo, String strMsg) {
                super.onError(throwable, errorNo, strMsg);
                ToastUtils2.showMessage(strMsg);
            }
        });
    }

    private void bindPhone(){
        RequestParams params = ApiConfig.createParams(this);
        PagedResponse<Object> response = new PagedResponse<>(Object.class);
        HttpRequester client = new HttpClient(this, response);

        params.put("phone", phoneEdit.getText().toString());
        params.put("smscode", codeEdit.getText().toString());

        // The common parameters are put into the query string with buildUrl, while phone and
        // smscode go in the POST body.
        client.post(HttpClient.buildUrl(ApiConfig.URL_BIND_PHONE, ApiConfig.createParams(this)), params, new ResponseCallback2() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Object response) {

                ToastUtils2.showMessage("绑定成功");

                // Keeps the locally saved account in step with the server by storing the new phone
                // as the username, but only if someone is logged in.
                if (AccountManager.getInstance().isLogin()){
                    Account account = AccountManager.getInstance().getAccount();
                    account.setUsername(phoneEdit.getText().toString());
                    AccountManager.getInstance().saveAccount(account);
                }

                Intent intent = new Intent();
                intent.putExtra("phone", phoneEdit.getText().toString());
                intent.setClass(RegisterActivity.this, AccoutSecurityActivity.class);
                // The caller receives RESULT_OK and the bound number under "phone" before this
                // screen closes.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onError(Throwable throwable, int errorNo, String strMsg) {
                super.onError(throwable, errorNo, strMsg);
                ToastUtils2.showMessage(strMsg);
            }
        });
    }

    /**
     * The ToolbarView and ActivityNavigator methods below all have empty bodies or return null.
     * This includes the setTitleText calls in onResume and initData, which therefore show nothing
     * on this screen.
     */
    @Override
    public View getToolbar() {
        return null;
    }

    @Override
    public void setTitleText(String text) {

    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    public void setTitleText(int resId) {

    }

    @Override
    public void setLeftIcon(int resId) {

    }

    @Override
    public void setLeftClickListener(View.OnClickListener listener) {

    }

    @Override
    public ImageButton getLeftButton() {
        return null;
    }

    @Override
    public void setLeftVisibility(int visibility) {

    }

    @Override
    public void setRightIcon(int resId) {

    }

    @Override
    public void setRightClickListener(View.OnClickListener listener) {

    }

    @Override
    public ImageButton getRightButton() {
        return null;
    }

    @Override
    public void setRightVisibility(int visibility) {

    }

    @Override
    public void setLeftText(String text) {

    }

    @Override
    public void setLeftText(int resId) {

    }

    @Override
    public void setLeftTextClickListener(View.OnClickListener listener) {

    }

    @Override
    public TextView getLeftText() {
        return null;
    }

    @Override
    public void setLeftTextVisibility(int visibility) {

    }

    @Override
    public void setRightText(int resId) {

    }

    @Override
    public void setRightText(String text) {

    }

    @Override
    public void setRightTextVisibility(int visibility) {

    }

    @Override
    public void setRightTextClickListener(View.OnClickListener listener) {

    }

    @Override
    public TextView getRightText() {
        return null;
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void navigate(String url, Bundle extras) {


    }

    @Override
    public void openActivity(Class<?> clz, Intent data, boolean isFinish) {

    }

    @Override
    public void closeCurrent() {

    }

    /**
     * An inner class so it can reach codeButton directly. Each tick shows the seconds left, and
     * onFinish puts the button back to its starting state.
     */
    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Only the text, enabled state and background are restored here; the text colour set
            // in onTick is left as it is.
            codeButton.setText("获取验证码");
            codeButton.setEnabled(true);
            codeButton.setBackgroundResource(R.drawable.theme_black_btn_bg);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            Resources r = getResources();
            // Integer division rounds down: a tick with 59870 ms left shows "59秒后重发".
            codeButton.setText(millisUntilFinished / 1000 + "秒后重发");
            codeButton.setTextColor(r.getColor(R.color.color_f5f5f5));
            codeButton.setBackgroundResource(R.drawable.theme_black_btn_bg_pressed);
        }
    }
}
