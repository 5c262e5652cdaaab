package com.nordenex.hepaiandroid.account;

import android.app.Dialog;
import android.content.Intent;

import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.application.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import unnamed.AccountManager;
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
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOffersResetAndUnknownAccountOffersRegistration() {
        ShadowDialog.reset();
        LoginActivity activity = TestServer.typeLogin(PHONE, "wrong-password");
        assertTrue(dialogTexts().contains("找回密码"));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(AccountManager.getInstance().getAccount());
        assertFalse(activity.isFinishing());

        ShadowDialog.reset();
        TestServer.typeLogin("13900000099", TestServer.PASSWORD);
        assertTrue(dialogTexts().contains("注册"));
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    /** The texts of the dialog the answer opens. */
    private static List<String> dialogTexts() {
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return TestServer.texts(dialog.getWindow().getDecorView());
    }
}
