package com.nordenex.hepaiandroid.account;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MainActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.ApiConfig2;
import unnamed.ApiUrls;
import unnamed.GsonUtils;
import unnamed.HttpClient2;
import unnamed.PhoneTypeRequest;
import unnamed.RegisterRequest;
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
    private static final String CODE = "246810";
    private static ApiServer server;
    private static String userId;

    @BeforeClass
    public static void startServer() {
        System.setProperty("hepai.server.smsCode", CODE);
        server = ApiServer.ensureRunning(ApiUrls.HOST);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Before
    public void registerOnce() {
        AccountManager.getInstance().clear();
        if (userId == null) {
            userId = register(PHONE, "secret123").getUser_id();
            AccountManager.getInstance().clear();
        }
    }

    @Test
    public void typedAccountLogsInAndOpensMain() {
        LoginActivity activity = login(PHONE, "secret123");
        waitUntil(activity::isFinishing);

        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(userId, AccountManager.getInstance().getAccount().getUser_id());
        assertFalse(AccountManager.getInstance().getAccount().getToken().isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordOffersResetAndUnknownAccountOffersRegistration() {
        LoginActivity activity = login(PHONE, "wrong-password");
        assertTrue(dialogTexts().contains("找回密码"));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(AccountManager.getInstance().getAccount());
        assertFalse(activity.isFinishing());

        login("13900000099", "secret123");
        assertTrue(dialogTexts().contains("注册"));
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    /** Registers through the app's own request classes (checkPhoneUrl sends the code, registerUrl uses it). */
    private static Account register(String phone, String password) {
        final List<Object> answers = new ArrayList<>();
        HttpClient2.getJsonString(ApiConfig2.ApiUrls.checkPhoneUrl,
                GsonUtils.toJson3(new PhoneTypeRequest(phone, 1), PhoneTypeRequest.class), collect(answers));
        waitUntil(() -> answers.size() == 1);
        HttpClient2.uploadFiles(ApiConfig2.ApiUrls.registerUrl, GsonUtils.toJson3(
                new RegisterRequest(phone, password, CODE, 1, "19900101", "Login" + phone), RegisterRequest.class),
                new HashMap<String, File>(), collect(answers));
        waitUntil(() -> answers.size() == 2);
        return (Account) answers.get(1);
    }

    private static ApiCallback<Account> collect(final List<Object> answers) {
        return new ApiCallback<Account>(Account.class) {
            @Override
            public boolean onSuccess(Account data) {
                answers.add(data);
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                throw new AssertionError("error " + errorCode);
            }
        };
    }

    private static LoginActivity login(String account, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edt_account_activity_login)).setText(account);
        ((EditText) activity.findViewById(R.id.edt_psw_activity_login)).setText(password);
        ShadowDialog.reset();
        activity.findViewById(R.id.btn_login_activity_login).performClick();
        return activity;
    }

    /** The texts of the dialog the answer opens. */
    private static List<String> dialogTexts() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = new ArrayList<>();
        collectTexts(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    // Requests run on background threads and report through the main looper.
    private static void waitUntil(BooleanSupplier done) {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("no answer within 20 s", i < 1000);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
