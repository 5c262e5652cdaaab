/*
 * Signs a user in with an account name and password, or through QQ, Weibo or WeChat authorization.
 * On success it stores the account, reconnects the IM client and moves to MainActivity. Setup runs
 * initViews and then initData, which uses the open-login type from UserSession to choose the
 * platform rows to show, and marks the last-used login method from preferences. A platform click
 * sets the shared loginType field; authorize, fetchUserInfo and loginWithThirdParty then run in
 * turn through callbacks, filling socialInfo as they go. Both login paths turn the same server
 * error codes into a call dialog or into register, reset-password and SMS-verify dialogs, and an
 * unknown third-party account continues to RegisterActivity.
 */
package com.nordenex.hepaiandroid.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.account.dao.SocialInfo;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroid.common.component.MyBaseActivity;
import com.nordenex.hepaiandroidnew.ui.act.LoginAndRegisterActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.EventReporter;
import unnamed.ApiUrls;
import unnamed.ConfirmDialog;
import unnamed.LoadingDialog;
import unnamed.AppConfig;
import unnamed.HttpClient;
import unnamed.DataPager;
import unnamed.DataPagerImpl;
import unnamed.ResponseCallback2;
import unnamed.RequestParams;
import unnamed.ConversationManager;
import unnamed.FileNameUtils;
import unnamed.PrefsUtils;
import unnamed.ToastUtils2;
import unnamed.UserSession;
import unnamed.FeedbackReq;
import unnamed.IMManager;
import unnamed.ChatManager;
import unnamed.JsonUtils;
import unnamed.PhoneVerifyFragment;
import unnamed.RegisterNicknameFragment;
import unnamed.ShareError;
import unnamed.ShareServiceFactory;
import unnamed.SinaSsoHandler;
import unnamed.QQSdkInitializer;
import unnamed.ShareSdkHelper;
import unnamed.ActivityResultHandler;
import unnamed.ShareHelper2;
import unnamed.ObjectUtils;

/**
 * Acts as the single click listener for every tappable view; onClick dispatches on the view id.
 */
public class LoginActivity extends MyBaseActivity implements View.OnClickListener {
    private final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Two back presses closer together than this many milliseconds leave the app.
     */
    private final static int EXIT_INTERVAL_MS = 2000;
    /**
     * Time of the last back press that only showed the exit hint. It starts at 0, so the first
     * press always just shows the hint.
     */
    private long lastBackPressTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned unattached and container only
        // supplies layout parameters.
        return inflater.inflate(R.layout.activity_login, container, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run first, because initData and showLastLogin use the view fields it
        // assigns.
        initViews();
        initData();
        showStatus(CompStatus.CONTENT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // dismissLoadingDialog does nothing when no dialog is added, so calling it here and in
        // onPause is harmless.
        dismissLoadingDialog();
    }

    @Override
    protected void onPause() {
        super.onPause();
        dismissLoadingDialog();
    }

    /**
     * Hidden as a whole when the open-login type is 1. The three RelativeLayouts are the
     * per-platform rows that initData shows or hides.
     */
    private LinearLayout thirdLoginGap;
    private RelativeLayout qqLayout;
    private RelativeLayout weiboLayout;
    private RelativeLayout weixinLayout;
    private EditText accountInput;
    private EditText passwordInput;
    private Button loginButton;
    private TextView forgetPswText;
    private TextView weiboText;
    private TextView qqText;
    private TextView weixinText;
    private Button registerButton;
    /**
     * Last-login markers; showLastLogin makes at most one of them visible.
     */
    private TextView lastLoginWeiboText;
    private TextView lastLoginWeixinText;
    private TextView lastLoginQqText;


    /**
     * Binds the views and routes login, forgot-password, register and the three platform labels to
     * onClick. The register view gets a listener but is not kept in a field.
     */
    private void initViews() {
        setTitle(R.string.login_button_name);

        accountInput = (EditText) findViewById(R.id.edt_account_activity_login);
        passwordInput = (EditText) findViewById(R.id.edt_psw_activity_login);
        loginButton = (Button) findViewById(R.id.btn_login_activity_login);
        loginButton.setOnClickListener(this);
        forgetPswText = (TextView) findViewById(R.id.tv_forget_psw_activity_login);
        forgetPswText.setOnClickListener(this);

        thirdLoginGap = (LinearLayout) findViewById(R.id.lil_third_login_gap);
        weiboText = (TextView) findViewById(R.id.tv_weibo_activity_login);
        qqText = (TextView) findViewById(R.id.tv_qq_activity_login);
        weixinText = (TextView) findViewById(R.id.tv_weixin_activity_login);
        lastLoginWeiboText = (TextView) findViewById(R.id.txv_last_login_weibo);
        lastLoginWeixinText = (TextView) findViewById(R.id.txv_last_login_weixin);
        lastLoginQqText = (TextView) findViewById(R.id.txv_last_login_qq);
        qqLayout = (RelativeLayout) findViewById(R.id.rel_login_qq);
        weiboLayout = (RelativeLayout) findViewById(R.id.rel_login_weibo);
        weixinLayout = (RelativeLayout) findViewById(R.id.rel_login_weixin);
        weiboText.setOnClickListener(this);
        qqText.setOnClickListener(this);
        weixinText.setOnClickListener(this);

        findViewById(R.id.tv_register_psw_activity_login).setOnClickListener(this);
    }

    /**
     * Keys under which loginWithThirdParty passes socialInfo and the registration type to
     * RegisterActivity.
     */
    public static final String EXTRA_SOCIAL = "extra_social";
    public static final String EXTRA_TYPE = "extra_type";
    /**
     * Collects the third-party profile and token fields and the c_type. It is handed to
     * RegisterActivity when the server answers 10001.
     */
    private SocialInfo socialInfo;

    /**
     * Social SDK service used for authorization, profile lookup, OAuth removal and forwarding
     * activity results.
     */
    private UMSocialService socialService;

    private void initData() {
        socialService = ShareServiceFactory.getService("com.umeng.login");
        // The SSO handler registered here is the one onActivityResult later looks up by request
        // code.
        socialService.getConfig().setSsoHandler(new SinaSsoHandler());
        new QQSdkInitializer(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").addToSocialSdk();

        socialInfo = new SocialInfo();

        new ShareSdkHelper(this, AppConfig.WX_APP_ID, AppConfig.WX_APP_SECRET).addToSocialSdk();

        // Opening the login screen drops the IM connection and flags conversations for refresh. A
        // successful login sets new tokens and only then calls reconnect.
        ConversationManager.getInstance().setNeedsRefresh(true);
        IMManager.getInstance().disconnect();

        // Type 1 hides the whole third-party area, and type 5 restyles the Weibo row. Any other
        // value is read as a bit mask below.
        int loginType = UserSession.getInstance().getOpenLoginType();
        if (loginType == 1) {
            /*---------全开关闭------------*/
            thirdLoginGap.setVisibility(View.INVISIBLE);
        } else if (loginType == 5) {
            // Only the Weibo row is changed here: it is made visible and given an alternate icon
            // and grey text. The other rows keep whatever visibility the layout gives them.
            weiboLayout.setVisibility(View.VISIBLE);
            Resources resources = getResources();
            Drawable drawable = resources.getDrawable(R.mipmap.btn_share_sina_normal3);
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are set to
            // the drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            weiboText.setCompoundDrawables(null, drawable, null, null);
            weiboText.setTextColor(resources.getColor(R.color.color_989898));
        } else {
            /*---------微信、微博、QQ------------*/
            String loginString = Integer.toBinaryString(loginType);
            if (TextUtils.isEmpty(loginString)) {
                loginString = "0001";
            } else {
                // Left-pads the binary form to four digits. For example, 6 gives "110" and
                // noneSize 1, which becomes "0110". The mapping below assumes at most four digits,
                // that is values up to 15.
                int noneSize = 4 - loginString.length();
                String none = "";
                for (int i = 0; i < noneSize; i++) {
                    none += "0";
                }
                loginString = none + loginString;
            }
            // The first digit (value 8) is WeChat, the second (4) is Weibo and the third (2) is
            // QQ; the lowest bit is not read. For example, 14 gives "1110" and shows all three,
            // while 8 gives "1000" and shows only WeChat.
            boolean weixin = (loginString.charAt(0) == '1');
            boolean weibo = (loginString.charAt(1) == '1');
            boolean qq = (loginString.charAt(2) == '1');

            weixinLayout.setVisibility(weixin ? View.VISIBLE : View.GONE);
            weiboLayout.setVisibility(weibo ? View.VISIBLE : View.GONE);
            qqLayout.setVisibility(qq ? View.VISIBLE : View.GONE);
        }

        showLastLogin();
    }

    /**
     * Reads LAST_LOGIN_TYPE, which both login success paths write. Codes 1 to 3 reveal a platform
     * marker. Code 4 prefills the account field with the name saved by doLogin, and 0 or any other
     * value changes nothing.
     */
    private void showLastLogin() {
        //登录类型 1:qq 2:微博 3:微信 4:合拍 0 无登录
        int loginType = PrefsUtils.getValue("LAST_LOGIN_TYPE", "LAST_LOGIN_TYPE", 0);
        switch (loginType) {
            case 0:
                break;
            case 1:
                lastLoginQqText.setVisibility(View.VISIBLE);
                break;
            case 2:
                lastLoginWeiboText.setVisibility(View.VISIBLE);
                break;
            case 3:
                lastLoginWeixinText.setVisibility(View.VISIBLE);
                break;
            case 4:
                String lastLoginName = PrefsUtils.getValue("LAST_LOGIN_NAME", "LAST_LOGIN_NAME", "");
                accountInput.setText(lastLoginName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.btn_login_activity_login:
                doLogin();
                break;
            case R.id.tv_register_psw_activity_login:
                MobclickAgent.onEvent(LoginActivity.this, "Register");
                EventReporter.reportType(3);
                intent = new Intent(this, LoginAndRegisterActivity.class);
                intent.putExtra("FRG_NAME", RegisterNicknameFragment.class.getName());
                break;

            case R.id.tv_forget_psw_activity_login:
                MobclickAgent.onEvent(LoginActivity.this, "ForgetPw");
                EventReporter.reportType(4);
                intent = new Intent(LoginActivity.this, ForgetPswActivity.class);
                break;
            case R.id.tv_weibo_activity_login:
                MobclickAgent.onEvent(LoginActivity.this, "ConnWeibo");
                EventReporter.reportType(7);
                loginType = 2;
                authorize(SHARE_MEDIA.SINA);
                break;
            case R.id.tv_weixin_activity_login:
                MobclickAgent.onEvent(LoginActivity.this, "ConnWeixin");
                EventReporter.reportType(8);
                // WeChat authorization starts only when the app is reported installed. Otherwise a
                // toast is shown and loginType keeps its previous value.
                ShareHelper2 shareHelper = ShareHelper2.getWeixinHandler(this);
                boolean installed = shareHelper.isWeixinInstalled();
                if (installed) {
                    loginType = 3;
                    authorize(SHARE_MEDIA.WEIXIN);
                } else {
                    ToastUtils2.showMessage("您还未安装微信");
                }
                break;
            case R.id.tv_qq_activity_login:
                MobclickAgent.onEvent(LoginActivity.this, "ConnQQ");
                EventReporter.reportType(6);
                loginType = 1;
                authorize(SHARE_MEDIA.QQ);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void doLogin() {
        // accountName is final because the success callback saves it as LAST_LOGIN_NAME.
        final String accountName = accountInput.getText().toString();
        String psw = passwordInput.getText().toString();
        // Each empty field stops the login with its own toast, so both values are non-empty past
        // these checks.
        if (TextUtils.isEmpty(accountName)) {
            ToastUtils2.showMessage("请输入手机号/合拍号");
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            ToastUtils2.showMessage("请输入密码");
            return;
        }

        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(psw)) {
            RequestParams params = new RequestParams();
            params.put("user", accountName);
            // The password is sent as FileNameUtils.md5(psw) under "pass", not as typed; the
            // account name goes under "user".
            params.put("pass", FileNameUtils.md5(psw));
            // dataPager maps the response to Account and keeps a JSONObject that onError reads
            // back through getDataObject.
            final DataPager dataPager = new DataPagerImpl<>(Account.class);
            HttpClient httpClient = new HttpClient(this, dataPager);
            /*--------合拍号登录------*/
            String url = HttpClient.buildUrl(ApiUrls.LOGIN, ApiUrls.getCommonParams(this));
            /*--------手机或者合拍号登录------*/
            httpClient.post(url, params, new ResponseCallback2<Account>() {
                @Override
                public void onStart() {
                    // Replaces the loadingDialog field so dismissLoadingDialog can close this
                    // instance. Unlike the one built in showLoadingDialog, it has no dismiss
                    // listener.
                    loadingDialog = new LoadingDialog();
                    loadingDialog.show(getSupportFragmentManager());
                }

                @Override
                public void onSuccess(Account account) {
                    if (account != null) {
                        // Tokens are set before IMManager reconnect runs further down, so the
                        // reconnect uses the new account.
                        IMManager.setTokens(account.getUser_id(), account.getNetease_token());
                        Log.i(TAG, account.toString());
                        AccountManager.getInstance().setLoggedIn(true);
                        AccountManager.getInstance().setAccount(account);
                        ChatManager.getInstance().onLogin();
                        Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(mainIntent);
                        IMManager.getInstance().reconnect();
                        // The screen finishes and a user-info broadcast goes out. Type 4 and the
                        // account name are saved so the next visit prefills the field.
                        LoginActivity.this.finish();
                        Intent intent = new Intent("ACTION_UPDATE_USER_INFO");
                        sendBroadcast(intent);
                        PrefsUtils.putValue("LAST_LOGIN_TYPE", "LAST_LOGIN_TYPE", 4);
                        PrefsUtils.putValue("LAST_LOGIN_NAME", "LAST_LOGIN_NAME", accountName);
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onError(Throwable error, int msgCode, String errorMsg) {
                    dismissLoadingDialog();
                    // 10005 passes the error's message as JSON details for showCallDialog. 433,
                    // 432 and 431 open the SMS-verify, reset-password and register dialogs.
                    if (msgCode == 10005) {
                        showCallDialog(errorMsg, error.getMessage());
                    } else if (msgCode == 433 || msgCode == 432 || msgCode == 431) {
                        // The dialog content comes from the response's "error" object, parsed into
                        // FeedbackReq. If any step yields null, no dialog and no toast appear.
                        JSONObject jsonObject = dataPager.getDataObject();
                        if (ObjectUtils.isNotNull(jsonObject)) {
                            jsonObject = jsonObject.optJSONObject("error");
                            if (ObjectUtils.isNotNull(jsonObject)) {
                                FeedbackReq feedback = JsonUtils.fromJsonObject(jsonObject, FeedbackReq.class);
                                if (ObjectUtils.isNotNull(feedback)) {
                                    switch (msgCode) {
                                        case 433:
                                            showSmsVerifyDialog(feedback);
                                            break;
                                        case 432:
                                            showForgetPswDialog(feedback);
                                            break;
                                        case 431:
                                            showRegisterDialog(feedback);
                                            break;
                                    }
                                }
                            }
                        }
                    } else {
                        // Any other code shows the server's message as a short toast.
                        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            ToastUtils2.showMessageRes(R.string.check_data_complete);
        }
    }

    // Offers to dial the phone number carried in the error details
    private void showCallDialog(final String message, final String details) {
        FragmentManager manager = getSupportFragmentManager();
        // If the fragment manager is gone, the message falls back to a toast and no dial option is
        // offered.
        if (manager != null && !manager.isDestroyed()) {
            final ConfirmDialog dialog = new ConfirmDialog(message);
            dialog.setConfirmText("拨打");
            dialog.setPositiveListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(DialogInterface dlg) {
                    if (!TextUtils.isEmpty(details)) {
                        try {
                            // details must be JSON text carrying a "phone" key. A parse failure is
                            // only printed, and the dialog is still dismissed below.
                            String phone = new JSONObject(details).optString("phone");
                            // The dial action opens the dialer with the number filled in; it does
                            // not place the call.
                            Intent intent = new Intent("android.intent.action.DIAL");
                            intent.setData(Uri.parse("tel:" + phone));
                            startActivity(intent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    dialog.dismissAllowingStateLoss();
                }
            });
            dialog.show(manager);
        } else {
            ToastUtils2.showMessage(message);
        }
    }

    // Guards against starting a second authorization while one is running
    private boolean authInProgress;

    // 登录授权
    private void authorize(SHARE_MEDIA platform) {
        // A tap while a flow is pending is ignored. onCancel, onComplete and onError clear the
        // flag, but onStart does not.
        if (!authInProgress) {
            authInProgress = true;
            socialService.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
                @Override
                public void onCancel(SHARE_MEDIA platform) {
                    ToastUtils2.showMessage("第三方登录失败");
                    authInProgress = false;
                }

                @Override
                public void onComplete(Bundle extras, SHARE_MEDIA platform) {
                    Log.i(TAG, String.valueOf(extras == null ? null : extras.keySet()));
                    // The chain continues to fetchUserInfo only when the extras carry a non-empty
                    // uid. Otherwise it ends with a failure toast.
                    if (extras == null || TextUtils.isEmpty(extras.getString("uid"))) {
                        ToastUtils2.showMessage("授权失败");
                    } else {
                        ToastUtils2.showMessage("授权成功");
                        //获取相关授权信息
                        fetchUserInfo(extras, platform);
                    }
                    authInProgress = false;
                    // Closes any loading dialog, whether authorization succeeded or failed.
                    dismissLoadingDialog();
                }

                @Override
                public void onStart(SHARE_MEDIA platform) {
                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA platform) {
                    Toast.makeText(LoginActivity.this, "第三方登录失败.", Toast.LENGTH_SHORT).show();
                    authInProgress = false;
                }
            });
        }
    }

    //取消授权
    private void cancelAuth(SHARE_MEDIA platform) {
        // Removes the stored authorization for the platform; both callbacks are empty, so its
        // outcome is ignored. fetchUserInfo calls this right after issuing the login request.
        socialService.deleteOauth(this, platform, new SocializeListeners.SocializeClientListener() {
            @Override
            public void onComplete(int status, ShareError result) {

            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Platform of the current third-party login: 1 QQ, 2 Weibo, 3 WeChat, matching the
     * LAST_LOGIN_TYPE codes. It stays 0 until a platform is clicked and is sent to the server as
     * "type".
     */
    private int loginType;

    /**
     * bundle holds the authorization extras and is passed unchanged to loginWithThirdParty once
     * the profile lookup completes.
     */
    private void fetchUserInfo(final Bundle bundle, final SHARE_MEDIA platform) {
        socialService.getPlatformInfo(this, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
                if (info != null) {
                    // QQ and Weibo store screen_name, profile_image_url and gender, while WeChat
                    // stores nickname, headimgurl and sex. String.valueOf turns a missing key into
                    // the text "null".
                    switch (loginType) {
                        case 1:
                            socialInfo.put("screen_name", String.valueOf(info.get("screen_name")));
                            socialInfo.put("profile_image_url", String.valueOf(info.get("profile_image_url")));
                            socialInfo.put("gender", String.valueOf(info.get("gender")));
                            break;
                        case 2:
                            socialInfo.put("screen_name", String.valueOf(info.get("screen_name")));
                            socialInfo.put("profile_image_url", String.valueOf(info.get("profile_image_url")));
                            socialInfo.put("gender", String.valueOf(info.get("gender")));
                            break;
                        case 3:
                            socialInfo.put("nickname", String.valueOf(info.get("nickname")));
                            socialInfo.put("headimgurl", String.valueOf(info.get("headimgurl")));
                            socialInfo.put("sex", String.valueOf(info.get("sex")));
                            break;
                    }
                }
                // Runs even when info is null, so the login still goes ahead with only the token
                // fields in socialInfo.
                socialInfo.setType(loginType);
                loginWithThirdParty(bundle);
                cancelAuth(platform);
            }
        });
    }

    /**
     * Builds the request from the authorization extras for the platform in loginType. type is the
     * registration code passed to RegisterActivity on 10001: QQ 6, Weibo 7, WeChat 8, otherwise 5.
     */
    private void loginWithThirdParty(Bundle extras) {
        RequestParams params = new RequestParams();
        int type;
        String userId = extras.getString("uid");
        switch (loginType) {
            case 1:
                loginType = 1;
                type = 6;
                params.put("uid", userId);
                params.put("access_token", extras.getString("access_token"));
                params.put("expires_in", extras.getString("expires_in"));

                socialInfo.put("c_uid", userId);
                socialInfo.put("c_access_token", extras.getString("access_token"));
                socialInfo.put("c_expires_in", extras.getString("expires_in"));

                break;
            case 2:
                loginType = 2;

                // If the token fields are empty, access_secret stands in for access_token and
                // access_key stands in for refresh_token. The same values go both to the server
                // and into socialInfo.
                String access_token = TextUtils.isEmpty(extras.getString("access_token")) ? extras.getString("access_secret") : extras.getString("access_token");
                String refresh_token = TextUtils.isEmpty(extras.getString("refresh_token")) ? extras.getString("access_key") : extras.getString("refresh_token");

                params.put("uid", userId);
                params.put("access_token", access_token);
                params.put("expires_in", extras.getString("expires_in"));
                params.put("refresh_token", refresh_token);

                socialInfo.put("c_uid", userId);
                socialInfo.put("c_access_token", access_token);
                socialInfo.put("c_expires_in", extras.getString("expires_in"));
                socialInfo.put("c_refresh_token", refresh_token);
                type = 7;
                break;
            case 3:
                loginType = 3;
                type = 8;
                params.put("uid", userId);
                params.put("access_token", extras.getString("access_token"));
                params.put("expires_in", extras.getString("expires_in"));
                // For WeChat the server receives access_key as refresh_token, while socialInfo
                // keeps the extras' own refresh_token.
                params.put("refresh_token", extras.getString("access_key"));

                socialInfo.put("c_uid", userId);
                socialInfo.put("c_access_token", extras.getString("access_token"));
                socialInfo.put("c_expires_in", extras.getString("expires_in"));
                socialInfo.put("c_refresh_token", extras.getString("refresh_token"));
                break;
            default:
                // With no platform set, only type and c_type are filled, and no uid or token is
                // sent.
                type = 5;
                break;
        }

        final DataPager dataPager = new DataPagerImpl<>(Account.class);
        // loginType goes out as a decimal string, for example "1" for QQ. type is copied to
        // finalType for use inside the callback.
        params.put("type", loginType + "");
        socialInfo.put("c_type", loginType + "");
        final int finalType = type;
        HttpClient httpClient = new HttpClient(this, dataPager);
        String url = HttpClient.buildUrl(ApiUrls.THIRD_PARTY_LOGIN, ApiUrls.getCommonParams(this));
        httpClient.post(url, params, new ResponseCallback2<Account>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Account account) {
                if (account != null) {
                    IMManager.setTokens(account.getUser_id(), account.getNetease_token());

                    // Saves the platform code so showLastLogin marks this platform on the next
                    // visit.
                    PrefsUtils.putValue("LAST_LOGIN_TYPE", "LAST_LOGIN_TYPE", loginType);

                    Log.i(TAG, account.toString());
                    AccountManager.getInstance().setLoggedIn(true);
                    AccountManager.getInstance().setAccount(account);
                    ChatManager.getInstance().onLogin();
                    Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(mainIntent);
                    LoginActivity.this.finish();
                    Intent intent = new Intent("ACTION_UPDATE_USER_INFO");
                    sendBroadcast(intent);

                    IMManager.getInstance().reconnect();
                }
            }

            @Override
            public void onError(Throwable error, int msgCode, String errorMsg) {
                // 10001 sends the user to RegisterActivity with the collected socialInfo and the
                // registration type, after showing the message if there is one.
                if (msgCode == 10001) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils2.showMessage(errorMsg);
                    }

                    Intent intent = new Intent(getBaseContext(), RegisterActivity.class);
                    intent.putExtra(EXTRA_SOCIAL, socialInfo);
                    intent.putExtra(EXTRA_TYPE, finalType);
                    startActivity(intent);
                } else if (msgCode == 10005) {
                    showCallDialog(errorMsg, error.getMessage());
                } else if (msgCode == 433 || msgCode == 432 || msgCode == 431) {
                    JSONObject jsonObject = dataPager.getDataObject();
                    if (ObjectUtils.isNotNull(jsonObject)) {
                        jsonObject = jsonObject.optJSONObject("error");
                        if (ObjectUtils.isNotNull(jsonObject)) {
                            FeedbackReq feedback = JsonUtils.fromJsonObject(jsonObject, FeedbackReq.class);
                            if (ObjectUtils.isNotNull(feedback)) {
                                // Same dialogs as in doLogin, picked from the response's "error"
                                // object; any null step shows nothing.
                                switch (msgCode) {
                                    case 431:
                                        showRegisterDialog(feedback);
                                        break;
                                    case 432:
                                        showForgetPswDialog(feedback);
                                        break;
                                    case 433:
                                        showSmsVerifyDialog(feedback);
                                        break;
                                }
                            }
                        }
                    }
                } else {
                    // Any other code shows the server's message through ToastUtils2.
                    ToastUtils2.showMessage(errorMsg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the SSO handler registered for this request code. Codes with no
        // handler are ignored after the default handling.
        ActivityResultHandler activityResultHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (activityResultHandler != null) {
            activityResultHandler.authorizeCallback(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Example: a first press at time t shows the hint and saves t. A second press at t + 1500
        // is within 2000, so the activity closes and both exit broadcasts are sent.
        if (now - lastBackPressTime > EXIT_INTERVAL_MS) {
            ToastUtils2.showMessage("再按一次退出程序");
            lastBackPressTime = now;
        } else {
            super.onBackPressed();
            sendBroadcast(new Intent("DO_EXIT_APP"));
            sendBroadcast(new Intent("ACTION_INTENT_EXIT_PROCEDURE"));
        }
    }

    /**
     * On confirm, opens LoginAndRegisterActivity on PhoneVerifyFragment with PHONE and TICKET from
     * the feedback in FRG_BUNDLE. Unlike showCallDialog, it shows nothing when the manager is
     * destroyed or feedback is null.
     */
    private void showSmsVerifyDialog(final FeedbackReq feedback) {
        FragmentManager manager = getSupportFragmentManager();
        if (ObjectUtils.isNotNull(manager) && !manager.isDestroyed() && ObjectUtils.isNotNull(feedback)) {
            final ConfirmDialog dialog = new ConfirmDialog(feedback.getTitle(), feedback.getContent());
            dialog.setConfirmText("短信验证");
            dialog.setPositiveListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(DialogInterface dlg) {
                    Intent intent = new Intent(LoginActivity.this, LoginAndRegisterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("PHONE", feedback.getPhone());
                    bundle.putString("TICKET", feedback.getTicket());
                    intent.putExtra("FRG_BUNDLE", bundle);
                    intent.putExtra("FRG_NAME", PhoneVerifyFragment.class.getName());
                    startActivity(intent);
                    dialog.dismissAllowingStateLoss();
                }
            });
            dialog.show(manager);
        }
    }

    /**
     * Confirming logs the same register events as the register link and opens
     * RegisterNicknameFragment.
     */
    private void showRegisterDialog(FeedbackReq feedback) {
        FragmentManager manager = getSupportFragmentManager();
        if (ObjectUtils.isNotNull(manager) && !manager.isDestroyed() && ObjectUtils.isNotNull(feedback)) {
            final ConfirmDialog dialog = new ConfirmDialog(feedback.getTitle(), feedback.getContent());
            dialog.setConfirmText("注册");
            dialog.setPositiveListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(DialogInterface dlg) {
                    MobclickAgent.onEvent(LoginActivity.this, "Register");
                    EventReporter.reportType(3);
                    Intent intent = new Intent(LoginActivity.this, LoginAndRegisterActivity.class);
                    intent.putExtra("FRG_NAME", RegisterNicknameFragment.class.getName());
                    startActivity(intent);
                    dialog.dismissAllowingStateLoss();
                }
            });
            dialog.show(manager);
        }
    }

    /**
     * Confirming logs the same events as the forgot-password link and opens ForgetPswActivity.
     */
    private void showForgetPswDialog(FeedbackReq feedback) {
        FragmentManager manager = getSupportFragmentManager();
        if (ObjectUtils.isNotNull(manager) && !manager.isDestroyed() && ObjectUtils.isNotNull(feedback)) {
            final ConfirmDialog dialog = new ConfirmDialog(feedback.getTitle(), feedback.getContent());
            dialog.setConfirmText("找回密码");
            dialog.setPositiveListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onClick(DialogInterface dlg) {
                    MobclickAgent.onEvent(LoginActivity.this, "ForgetPw");
                    EventReporter.reportType(4);
                    Intent intent = new Intent(LoginActivity.this, ForgetPswActivity.class);
                    startActivity(intent);
                    dialog.dismissAllowingStateLoss();
                }
            });
            dialog.show(manager);
        }
    }

    /**
     * Shared by doLogin's onStart, showLoadingDialog and dismissLoadingDialog; whichever assigns
     * it last is the one that gets dismissed.
     */
    private LoadingDialog loadingDialog;

    /**
     * Creates the dialog once, lazily. Its dismiss listener re-registers the click listener of the
     * label for the platform in loginType, and the isAdded check keeps it from being shown twice.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog();
            loadingDialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    switch (loginType) {
                        case 1:
                            qqText.setOnClickListener(LoginActivity.this);
                            break;
                        case 2:
                            weiboText.setOnClickListener(LoginActivity.this);
                            break;
                        case 3:
                            weixinText.setOnClickListener(LoginActivity.this);
                            break;
                    }
                }
            });
        }
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager());
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isAdded()) {
            // dismissAllowingStateLoss lets this run from onPause or async callbacks after state
            // is saved without throwing.
            loadingDialog.dismissAllowingStateLoss();
        }
    }
}
