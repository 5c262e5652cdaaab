/*
 * Drives password recovery end to end against the test server, then logs in with the new password
 * to prove it took effect. The steps run in order: register, request and enter the SMS code, hand
 * the finishing screen's next intent to the reset screen, and confirm matching passwords. A second
 * test checks that pasting over a fully selected password field replaces its text.
 */
package com.nordenex.hepaiandroid.account;

import android.widget.EditText;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The forgotten-password job: phone and SMS code (ForgetPswActivity), then the new password twice (ResetPswActivity). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPswActivityTest {

    @Test
    public void smsCodeAndNewPasswordLetTheUserLogInWithIt() {
        // A number only this test uses, because the server keeps registrations for the whole run.
        String phone = "13815000401";
        TestServer.register(phone, "Reset" + phone);
        final ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        ((EditText) forget.findViewById(R.id.edt_account_activity_forget_psw)).setText(phone);
        forget.findViewById(R.id.btn_code_activity_forget_psw).performClick();
        // The code button turning disabled is taken as the sign that the code request was
        // answered.
        TestServer.waitUntil(() -> !forget.findViewById(R.id.btn_code_activity_forget_psw).isEnabled());
        ((EditText) forget.findViewById(R.id.edt_code_activity_forget_psw)).setText(TestServer.SMS_CODE);
        forget.findViewById(R.id.btn_next_step_activity_forget_psw).performClick();
        // The screen finishes only once the code is accepted; its started intent then opens the
        // reset screen below.
        TestServer.waitUntil(forget::isFinishing);

        final ResetPswActivity reset = Robolectric.buildActivity(ResetPswActivity.class,
                shadowOf(forget).getNextStartedActivity()).setup().get();
        ((EditText) reset.findViewById(R.id.edt_account_activity_reset_psw)).setText("newpass456");
        ((EditText) reset.findViewById(R.id.edt_psw_activity_reset_psw)).setText("newpass457");
        // Two different passwords keep the submit button disabled; making them match below enables
        // it.
        assertFalse(reset.findViewById(R.id.btn_register_activity_reset_psw).isEnabled());
        ((EditText) reset.findViewById(R.id.edt_psw_activity_reset_psw)).setText("newpass456");
        reset.findViewById(R.id.btn_register_activity_reset_psw).performClick();
        TestServer.waitUntil(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Drops any kept account so the one checked after login can only come from this login.
        AccountManager.getInstance().clear();
        LoginActivity login = TestServer.typeLogin(phone, "newpass456");
        TestServer.waitUntil(login::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(phone, AccountManager.getInstance().getAccount().getPhone());
        // Lets the IM connect started by the login finish here instead of spilling into the next
        // test.
        TestServer.waitForIm();
    }

    @Test
    public void pastingOverTheWholeNewPasswordReplacesIt() {
        ResetPswActivity reset = Robolectric.buildActivity(ResetPswActivity.class).setup().get();
        EditText psw = (EditText) reset.findViewById(R.id.edt_psw_activity_reset_psw);
        psw.setText("newpass457");
        // The selection spans the whole text, as a paste over everything would.
        psw.setSelection(0, psw.length());
        psw.getText().replace(0, psw.length(), "newpass456");
        assertEquals("newpass456", psw.getText().toString());
    }
}
