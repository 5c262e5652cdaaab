/*
 * Drives the login screen: phone and password login, plus Weibo, QQ and WeChat sign-in through the
 * Umeng social service, with links to registration and password recovery. Every button shares one
 * click listener that dispatches on the view id. A successful server login stores the result in
 * UserSession and opens MainActivity. A third-party login first gets platform authorization in
 * loginWithThirdParty, then submits the platform tokens in submitThirdPartyLogin. The social
 * service is created in onCreate, before onActivityResult or any platform button can use it, and
 * neither checks it for null.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.ForgetPswActivity;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroidnew.entity.json.req.UserThirdLoginReqEntity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public class LoginFragment extends BaseFragment2 {

    private EditText phoneInput;
    private EditText passwordInput;

    private TextView registerView;
    private TextView forgetPasswordView;

    private TextView weiboView;
    private TextView qqView;
    private TextView weixinView;

    private Button loginButton;

    /**
     * Shared by the platform auth flow and onActivityResult, which routes sign-in results back to
     * its SSO handler.
     */
    private UMSocialService shareService;

    /**
     * One handler for the six clickable views bound in bindViews. Each platform button logs an
     * analytics event and a report type before authorization starts.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_login:
                    login();
                    break;

                case R.id.txv_register:
                    // 注册
                    fragmentListener.navigate(RegisterNicknameFragment.class.getName(), null);
                    break;

                case R.id.txv_forget_password:
                    // 忘记密码
                    fragmentListener.openActivity(ForgetPswActivity.class, null, false);
                    break;

                case R.id.txv_login_weibo:
                    // 微博登录
                    MobclickAgent.onEvent(getContext(), "ConnWeibo");
                    EventReporter.reportType(7);
                    loginWithThirdParty(SHARE_MEDIA.SINA);
                    break;

                case R.id.txv_login_qq:
                    // QQ登录
                    MobclickAgent.onEvent(getContext(), "ConnQQ");
                    EventReporter.reportType(6);
                    loginWithThirdParty(SHARE_MEDIA.QQ);
                    break;

                case R.id.txv_login_weixin:
                    // 微信登录
                    MobclickAgent.onEvent(getContext(), "ConnWeixin");
                    EventReporter.reportType(8);

                    // WeChat authorization is attempted only when the WeChat client is installed;
                    // otherwise a toast is shown and the status is left unchanged.
                    if (ShareHelper2.getWeixinHandler((Activity) getActivity()).isClientInstalled()) {
                        loginWithThirdParty(SHARE_MEDIA.WEIXIN);
                    } else {
                        ToastUtils3.show("您还未安装微信");
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initShareSdk();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Puts the screen back to status 10006 each time the fragment returns to the foreground,
        // for example after a platform's authorization screen closes.
        switchStatus(10006);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Platform sign-in delivers its result to this fragment, so the result is forwarded to the
        // handler registered for this request code; codes with no handler are ignored.
        ActivityResultHandler handler = this.shareService.getConfig().getSsoHandler(requestCode);
        if (ObjectUtils.isNotNull(handler)) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        bindViews(view);
    }

    /**
     * Registers the SSO listener and the QQ and Weibo auth tasks once, in onCreate, so they are in
     * place before any doOauthVerify call.
     */
    private void initShareSdk() {
        this.shareService = ShareServiceFactory.getService("com.umeng.login");

        this.shareService.getConfig().setSsoHandler(new SocialListener());

        new QqAuthTask(getActivity(), "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY").register();
        new WeiboAuthTask(getActivity(), AppConfig.WX_APP_ID, AppConfig.WX_APP_SECRET).register();
    }

    private void bindViews(View view) {
        toolbarListener.setTitle(R.string.login);
        // Hiding the left toolbar button leaves the login screen with no back action in the
        // toolbar.
        toolbarListener.setLeftVisibility(View.GONE);

        phoneInput = (EditText)findView(view, R.id.edt_phone_num);
        passwordInput = (EditText)findView(view, R.id.edt_password);
        registerView = (TextView)findView(view, R.id.txv_register);
        forgetPasswordView = (TextView)findView(view, R.id.txv_forget_password);
        weiboView = (TextView)findView(view, R.id.txv_login_weibo);
        qqView = (TextView)findView(view, R.id.txv_login_qq);
        weixinView = (TextView)findView(view, R.id.txv_login_weixin);
        loginButton = (Button)findView(view, R.id.btn_login);

        registerView.setOnClickListener(clickListener);
        forgetPasswordView.setOnClickListener(clickListener);

        weiboView.setOnClickListener(clickListener);
        qqView.setOnClickListener(clickListener);
        weixinView.setOnClickListener(clickListener);

        loginButton.setOnClickListener(clickListener);
    }

    /**
     * Checks run in order: non-empty phone, exactly 11 characters, non-empty password. The first
     * failure shows its toast and returns, so a 10-character phone is rejected before the password
     * is looked at.
     */
    private void login() {

        final String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils3.show(R.string.please_input_phone_num);
            return;
        }

        if (phone.length() != 11) {
            ToastUtils3.show(R.string.please_input_right_phone_num);
            return;
        }

        final String passwordStr = passwordInput.getText().toString();
        if (TextUtils.isEmpty(passwordStr)) {
            ToastUtils3.show(R.string.please_input_password);
            return;
        }

        // Status 10001 is set only after every check passes, so a rejected form leaves the screen
        // as it was.
        super.switchStatus(10001);

        // The password goes out as its MD5 digest inside a JSON-serialized BindAccount.
        BindAccount bindAccount = new BindAccount(phone, Md5Utils.md5(passwordStr));
        String json = GsonUtils.toJson(bindAccount, BindAccount.class);
        super.sendPostRequest(ApiConfig2.ApiUrls.LOGIN, json, new ApiCallback<UserLoginInfo>(UserLoginInfo.class) {

            @Override
            public boolean onSuccess(UserLoginInfo userLoginInfo) {

                // A null body changes nothing: no session is stored and the login screen stays
                // open.
                if (ObjectUtils.isNotNull(userLoginInfo)) {
                    // go Home Screen
                    UserSession.getInstance().login(userLoginInfo);
                    fragmentListener.openActivity(MainActivity.class, null, true);
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * 第三方登录授权
     */
    private void loginWithThirdParty(SHARE_MEDIA platform) {
        // Starts the platform's OAuth flow. The error, complete and cancel callbacks each set the
        // status back to 10006, while onStart does nothing.
        super.switchStatus(10001);
        this.shareService.doOauthVerify(getActivity(), platform, new SocializeListeners.UMAuthListener() {

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                ToastUtils3.show("第三方登录失败");
                switchStatus(10006);
            }

            @Override
            public void onComplete(Bundle bundle, SHARE_MEDIA platform) {
                // Authorization counts as successful only when the returned bundle has a non-empty
                // uid. That bundle is passed on unchanged to submitThirdPartyLogin.
                if (bundle != null && !TextUtils.isEmpty(bundle.getString("uid"))) {
                    ToastUtils3.show("授权成功");
                    submitThirdPartyLogin(platform, bundle);
                } else {
                    ToastUtils3.show("授权失败");
                }
                switchStatus(10006);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                ToastUtils3.show("第三方登录失败");
                switchStatus(10006);
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {

            }
        });
    }

    /**
     * 第三方登录
     */
    private void submitThirdPartyLogin(SHARE_MEDIA platform, Bundle bundle) {

        super.switchStatus(10001);

        // These defaults remain for a platform other than the three checked below, so such a call
        // is sent with thirdLoginId 0 and empty tokens.
        int thirdLoginId = 0;
        String accessToken = "";
        String refreshToken = "";
        String expiredIn = "";
        String name = "";
        String headerPath = "";

        // The platform is identified by comparing request codes: QQ maps to 1, Sina Weibo to 2 and
        // WeChat to 3.
        int platformId = platform.getReqCode();
        String userId = bundle.getString("uid", "");

        if (SHARE_MEDIA.SINA.getReqCode() == platformId) {
            thirdLoginId = 2;
            // Weibo may return its token under access_secret and its refresh value under
            // access_key, so each of those is used only when the usual key is empty.
            accessToken = TextUtils.isEmpty(bundle.getString("access_token")) ? bundle.getString("access_secret") : bundle.getString("access_token");
            refreshToken = TextUtils.isEmpty(bundle.getString("refresh_token")) ? bundle.getString("access_key") : bundle.getString("refresh_token");
            expiredIn = bundle.getString("expires_in", "0");
            name = bundle.getString("screen_name", "");
            headerPath = bundle.getString("profile_image_url", "");
        } else if (SHARE_MEDIA.QQ.getReqCode() == platformId) {
            thirdLoginId = 1;
            accessToken = bundle.getString("access_token", "");
            refreshToken = bundle.getString("refresh_token", "");
            expiredIn = bundle.getString("expires_in", "0");
            name = bundle.getString("screen_name", "");
            headerPath = bundle.getString("profile_image_url", "");
        } else if (SHARE_MEDIA.WEIXIN.getReqCode() == platformId) {
            thirdLoginId = 3;
            accessToken = bundle.getString("access_token", "");
            // WeChat's refresh value is read from access_key, and its name and avatar from
            // nickname and headimgurl rather than the keys QQ and Weibo use.
            refreshToken = bundle.getString("access_key", "");
            expiredIn = bundle.getString("expires_in", "0");
            name = bundle.getString("nickname", "");
            headerPath = bundle.getString("headimgurl", "");
        }

        // Only the platform id, uid and token fields go to the server. The display name and avatar
        // are kept aside for the registration screen.
        final UserThirdLoginReqEntity entity = new UserThirdLoginReqEntity(thirdLoginId, userId, accessToken, expiredIn, refreshToken);

        String json = GsonUtils.toJson(entity, UserThirdLoginReqEntity.class);

        // Copied into final locals so the anonymous callback below can capture them.
        final String nickname = name;
        final String headerImgPath = headerPath;

        super.sendPostRequest(ApiConfig2.ApiUrls.THIRD_PARTY_LOGIN, json, new ApiCallback<UserLoginInfo>(UserLoginInfo.class) {

            @Override
            public boolean onSuccess(UserLoginInfo userLoginInfo) {

                if (ObjectUtils.isNotNull(userLoginInfo)) {
                    UserSession.getInstance().login(userLoginInfo);
                    fragmentListener.openActivity(MainActivity.class, null, true);

                    switchStatus(10006);
                }

                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                switchStatus(10006);

                // Error code 10001 is the only code handled here: it forwards the request entity,
                // nickname and avatar path to RegisterCompleteInfoFragment2 and returns true.
                // Every other code returns false.
                if (errorCode == 10001) {

                    Bundle args = new Bundle();
                    args.putParcelable("THIRD_LOGIN_ENTITY", entity);
                    args.putString("NICKNAME", nickname);
                    args.putString("HEADER_PATH", headerImgPath);

                    // go registerCompleteInfo Screen;
                    fragmentListener.navigate(RegisterCompleteInfoFragment2.class.getName(), args);
                    return true;
                }

                return false;
            }
        });

    }
}
