/*
 * Drives SystemSettingActivity through its account-security, feedback and anti-harass screens
 * against TestServer, using the Screens helper to tap and type and TestServer.waitUntil to wait
 * for the server's answers. Each test first creates its own user with a distinct phone number. The
 * two account tests change something and then finish in resetAndLogIn, which sets a new password
 * with the SMS code and proves it works by logging in after the stored account is cleared.
 */
package com.nordenex.hepaiandroid.personal;

import android.app.Activity;
import android.widget.CheckBox;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: account security (password, phone), feedback and anti-harass, each reached from SystemSettingActivity. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingActivityTest {

    @Test
    public void changedPasswordLogsIn() {
        TestServer.newUser("13823000041", "Setting41");
        Activity settings = Screens.open(SystemSettingActivity.class, null);
        // The account-security screen sits between settings and the password screen, so its entry
        // is tapped before the password entry.
        Screens.tapId(settings, R.id.btnAccountSafe);
        Screens.next();
        Screens.tap("修改密码");
        Activity reset = Screens.next();
        // A number other than the user's own (…49 against …41) is refused before any SMS code is
        // asked for, and the toast asks for the registered phone.
        Screens.type(reset, R.id.tv_resetpsd_oldphonenum, "13823000049");
        Screens.tapId(reset, R.id.btn_resetpsd_smscode);
        assertEquals("请输入注册时填写的手机号", Screens.toast());
        // The same reset screen is then used again with the correct number.
        resetAndLogIn(reset, "13823000041", "changed77");
    }

    @Test
    public void changedPhoneResetsThePasswordAndLogsIn() {
        TestServer.newUser("13823000042", "Setting42");
        Activity settings = Screens.open(SystemSettingActivity.class, null);
        Screens.tapId(settings, R.id.btnAccountSafe);
        Activity security = Screens.next();
        // The security screen's entry includes the bound phone number, so the tap must match that
        // full text.
        Screens.tap("手机号  13823000042");
        Activity change = Screens.next();
        // The first round verifies the current number with its SMS code, and the success toast
        // must appear before the new number is accepted.
        Screens.type(change, R.id.edt_bindphone_phonenum, "13823000042");
        Screens.tapId(change, R.id.btn_bindphone_smscode);
        Screens.type(change, R.id.edt_bindphone_smscode, TestServer.SMS_CODE);
        Screens.tapId(change, R.id.btn_bindphone_sure);
        TestServer.waitUntil(() -> "验证成功".equals(Screens.toast()));
        // The second round binds …43, after which the change screen finishes.
        Screens.type(change, R.id.edt_bindphone_phonenum, "13823000043");
        Screens.tapId(change, R.id.btn_bindphone_smscode);
        Screens.type(change, R.id.edt_bindphone_smscode, TestServer.SMS_CODE);
        Screens.tapId(change, R.id.btn_bindphone_sure);
        TestServer.waitUntil(change::isFinishing);
        // Robolectric does not pass results between activities on its own, so the change screen's
        // result is handed back to the security screen.
        shadowOf(security).receiveResult(change.getIntent(), shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());

        Screens.tap("修改密码");
        Activity reset = Screens.next();
        // The reset and the login use the new number, showing the server moved the account to it.
        resetAndLogIn(reset, "13823000043", "changed78");
    }

    @Test
    public void feedbackIsSentAndAntiHarassSwitchKept() {
        TestServer.newUser("13823000044", "Setting44");
        Activity settings = Screens.open(SystemSettingActivity.class, null);
        Screens.tapId(settings, R.id.btnFeedback);
        Activity feedback = Screens.next();
        // Submitting with an empty content field only shows the empty-content toast.
        Screens.tapId(feedback, R.id.btnSubmit);
        assertEquals("反馈内容不能为空", Screens.toast());
        Screens.type(feedback, R.id.etFeekBookContent, "希望增加夜间模式");
        Screens.tapId(feedback, R.id.btnSubmit);
        TestServer.waitUntil(feedback::isFinishing);
        assertEquals("提交成功", Screens.toast());

        // The settings screen is still open and is reused.
        Screens.tapId(settings, R.id.btnAntiHarass);
        Activity antiHarass = Screens.next();
        Screens.tapId(antiHarass, R.id.cbVideoIdentificate);
        TestServer.waitUntil(() -> "修改成功！".equals(Screens.toast()));
        // A freshly built AntiHarassActivity reads the switches again, so its boxes show what was
        // kept rather than the old views. The untouched identity box stays unchecked.
        Activity again = Screens.open(AntiHarassActivity.class, null);
        assertTrue(((CheckBox) again.findViewById(R.id.cbVideoIdentificate)).isChecked());
        assertTrue(!((CheckBox) again.findViewById(R.id.cbIdentity)).isChecked());
    }

    /** Resets the password on the reset screen with the phone and its SMS code, then logs in with the new one. */
    private static void resetAndLogIn(Activity reset, String phone, String password) {
        Screens.type(reset, R.id.tv_resetpsd_oldphonenum, phone);
        Screens.tapId(reset, R.id.btn_resetpsd_smscode);
        Screens.type(reset, R.id.edt_resetpsd_smscode, TestServer.SMS_CODE);
        Screens.type(reset, R.id.edt_resetpsd_newpsd, password);
        Screens.tapId(reset, R.id.btn_resetpsd_sure);
        TestServer.waitUntil(reset::isFinishing);

        // With the local account cleared, the login must succeed on the new password alone.
        AccountManager.getInstance().clear();
        LoginActivity login = TestServer.typeLogin(phone, password);
        TestServer.waitUntil(login::isFinishing);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        TestServer.waitForIm();
    }
}
