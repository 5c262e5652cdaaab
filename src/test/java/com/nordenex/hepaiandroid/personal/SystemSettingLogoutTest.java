package com.nordenex.hepaiandroid.personal;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ConnectionDataCache;
import unnamed.ContactManager;
import unnamed.PrefsHelper;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging out: settings' 退出 and the dialog's 确定 end the login on the server, clear the stored account, close the main screen and open login, where the app rests. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingLogoutTest {

    @Test
    public void confirmedLogoutClearsTheAccountAndReturnsToLogin() {
        Account account = TestServer.newUser("13815000701", "Out13815000701");
        JsonObject group = new JsonObject();
        group.addProperty("user_id", account.getUser_id());
        group.addProperty("name", "球友701");
        TestServer.SERVER.store().table("contact_groups", "group_id").insert(group);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // the main screen's start requests answered, then the screens that the login asked for
        TestServer.waitForAnswers();
        while (shadowOf(settings).getNextStartedActivity() != null) {
        }
        // the user's groups, as 编辑好友信息's 分组 (ContactManager, which the main screen loaded) and 兴趣人脉 (ConnectionDataCache) read them
        ConnectionDataCache.getInstance().loadConnectionData(main, true);
        TestServer.waitForAnswers();
        assertEquals("球友701", ContactManager.getInstance().getGroups().get(1).getName());
        assertEquals("球友701", ConnectionDataCache.getInstance().getGroups().get(1).getName());
        settings.findViewById(R.id.btnExit).performClick();
        ShadowLooper.idleMainLooper();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(TestServer.texts(dialog).contains("确定要注销登录吗?"));
        click(dialog, "确定");
        TestServer.waitUntil(settings::isFinishing);

        assertNull(AccountManager.getInstance().getAccount());
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertTrue(main.isFinishing());
        // nothing of this user is left for the next login: no groups or friends in memory, no saved copy
        assertNull(ContactManager.getInstance().getGroups());
        assertNull(ContactManager.getInstance().getConnectionData());
        assertNull(ConnectionDataCache.getInstance().getConnectionData());
        assertEquals("", PrefsHelper.getInstance().getString("KEY_CONNECTION_DATA", ""));
        assertEquals("", PrefsHelper.getInstance().getString("key_connection_data", ""));
        // the app rests on login: no main screen is asked for again
        List<String> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(settings).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertEquals(Collections.singletonList(LoginActivity.class.getName()), started);
        assertFalse(TestServer.SERVER.store().table("users", "user_id").get(account.getUser_id()).has("_token"));
    }

    private static boolean click(View root, String text) {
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
}
