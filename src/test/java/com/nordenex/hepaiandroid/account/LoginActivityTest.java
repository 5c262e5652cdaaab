/*
 * Exercises login through LoginActivity and the fragment-based screens against the test server: a
 * good password, a wrong password, an unknown number, repeated failures that move to SMS login,
 * third-party buttons, the forgotten-password link, and the area-code screen surviving recreation.
 * Most checks wait on the main looper through TestServer and read dialogs through dialogTexts,
 * which itself waits for a showing dialog. Tests that log in end with waitForIm so the IM connect
 * completes before the next test.
 */
package com.nordenex.hepaiandroid.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroidnew.ui.act.LoginAndRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.AccountManager;
import unnamed.LoginFragment;
import unnamed.PhoneVerifyFragment;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login job: LoginActivity posts the typed account to the API server and keeps the account it gets back. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000011";
    private static String userId;

    @Before
    public void registerOnce() {
        // Each test starts with no kept account, so any logged-in state it checks comes from its
        // own login.
        AccountManager.getInstance().clear();
        if (userId == null) {
            userId = TestServer.register(PHONE, "Login" + PHONE).getUser_id();
        }
    }

    @Test
    public void typedAccountLogsInAndOpensMain() {
        LoginActivity activity = TestServer.typeLogin(PHONE, TestServer.PASSWORD);
        TestServer.waitUntil(activity::isFinishing);

        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(userId, AccountManager.getInstance().getAccount().getUser_id());
        assertFalse(AccountManager.getInstance().getAccount().getToken().isEmpty());
        // A successful login must start MainActivity as the next screen.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        TestServer.waitForIm();
    }

    @Test
    public void wrongPasswordOffersResetAndUnknownAccountOffersRegistration() {
        // Clearing earlier dialogs makes dialogTexts see only the dialog this login opens.
        ShadowDialog.reset();
        LoginActivity activity = TestServer.typeLogin(PHONE, "wrong-password");
        TestServer.waitUntil(() -> dialogTexts().contains("找回密码"));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(AccountManager.getInstance().getAccount());
        assertFalse(activity.isFinishing());

        ShadowDialog.reset();
        // A number never registered, which must lead to the registration offer instead of the
        // reset offer.
        TestServer.typeLogin("13900000099", TestServer.PASSWORD);
        TestServer.waitUntil(() -> dialogTexts().contains("注册"));
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void threeWrongPasswordsLeadToTheSmsCodeLogin() {
        // Its own number, so the failed attempts here touch no account another test logs in with.
        String phone = "13815000101";
        TestServer.register(phone, "Sms" + phone);
        // Each of the three wrong passwords is answered by the same reset dialog before the next
        // try.
        for (int i = 0; i < 3; i++) {
            ShadowDialog.reset();
            TestServer.typeLogin(phone, "wrong-password");
            TestServer.waitUntil(() -> dialogTexts().contains("找回密码"));
        }
        ShadowDialog.reset();
        // The fourth attempt, even with the right password, is refused with the SMS-login dialog
        // and no session.
        LoginActivity login = TestServer.typeLogin(phone, TestServer.PASSWORD);
        TestServer.waitUntil(() -> dialogTexts().contains("密码错误次数过多，请用短信验证码登录"));
        assertFalse(UserSession.getInstance().isLoggedIn());
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "短信验证");

        Intent next = shadowOf(login).getNextStartedActivity();
        // The FRG_NAME extra names the fragment LoginAndRegisterActivity shows; the intent is then
        // used to build that screen.
        assertEquals(PhoneVerifyFragment.class.getName(), next.getStringExtra("FRG_NAME"));
        final Activity verify = Robolectric.buildActivity(LoginAndRegisterActivity.class, next).setup().get();
        // The resend button turning disabled is taken as the sign that the code was sent.
        TestServer.waitUntil(() -> !verify.findViewById(R.id.btn_resend).isEnabled());
        ((EditText) verify.findViewById(R.id.edt_input)).setText(TestServer.SMS_CODE);
        verify.findViewById(R.id.btn_submit).performClick();
        TestServer.waitUntil(verify::isFinishing);

        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(phone, AccountManager.getInstance().getAccount().getPhone());
        assertEquals(MainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
        TestServer.waitForIm();
    }

    @Test
    public void thirdPartySignInEndsInItsErrorMessage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_weibo_activity_login).performClick();
        // Runs what the Weibo click posted to the main looper so its failure toast exists; the
        // WeChat toast is checked without idling.
        ShadowLooper.idleMainLooper();
        assertEquals("第三方登录失败.", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.tv_weixin_activity_login).performClick();
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        // Neither third-party button may open another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theLoginFragmentsForgetPasswordLinkOpensPasswordRecovery() {
        // Opens LoginAndRegisterActivity showing LoginFragment, the screen whose link is clicked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAndRegisterActivity.class)
                .putExtra("FRG_NAME", LoginFragment.class.getName());
        Activity login = Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().get();
        login.findViewById(R.id.txv_forget_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPswActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRecreatedAreaCodeScreenStillListsEachContinentsCountries() {
        ActivityController<AreaCodeActivity> areaCodes = Robolectric.buildActivity(AreaCodeActivity.class).setup();
        // Destroys and rebuilds the activity; the fragments present afterwards must still have
        // filled lists.
        areaCodes.recreate();
        for (Fragment page : areaCodes.get().getSupportFragmentManager().getFragments()) {
            ListView countries = (ListView) page.getView().findViewById(R.id.lv_area_code);
            assertTrue(countries.getAdapter().getCount() > 0);
        }
    }

    /** Clicks the view under root that shows text. */
    private static boolean click(View root, String text) {
        // Depth-first search: the first TextView whose text equals the given string is clicked,
        // and its performClick result is returned.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The texts of the dialog the answer opens. */
    private static List<String> dialogTexts() {
        // Waits for a showing dialog first, so calling this inside a waitUntil condition nests one
        // wait inside the other.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return TestServer.texts(dialog.getWindow().getDecorView());
    }
}
