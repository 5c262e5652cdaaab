/*
 * Tests RegisterValidPhoneFragment in SettingMainActivity for an existing user. The first test is
 * refused a five-character password, then binds a new phone and password. It checks the phone in
 * the result intent, then logs in with the new pair and expects the same user id. The second test
 * sends the activity through a pause-to-resume cycle while the get-code countdown runs, then
 * advances the main looper past the countdown. The button must be enabled and reset, and a second
 * request must go through.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.personal.Screens;
import com.nordenex.hepaiandroidnew.ui.act.SettingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Binding a phone: the code goes to the typed phone, the phone and password are bound, and they log in after. */
@RunWith(RobolectricTestRunner.class)
public class RegisterValidPhoneFragmentTest {

    @Test
    public void boundPhoneAndPasswordLogIn() {
        // The id is kept so the login below can be shown to reach this same account.
        String userId = TestServer.newUser("13823000031", "Bind31").getUser_id();
        Activity bind = Screens.open(SettingMainActivity.class, RegisterValidPhoneFragment.class.getName());
        Screens.type(bind, R.id.edt_phone_num, "13823000032");
        Screens.tapId(bind, R.id.btn_get_code);
        Screens.type(bind, R.id.edt_code, TestServer.SMS_CODE);
        Screens.type(bind, R.id.edt_password, "abc12");
        Screens.tapId(bind, R.id.btn_ensure);
        // The five-character password is refused with a toast, and the screen stays open for
        // another try.
        assertEquals("密码应不少于6位", Screens.toast());

        Screens.type(bind, R.id.edt_password, "newpass88");
        Screens.tapId(bind, R.id.btn_ensure);
        // The activity finishes once binding succeeds, so finishing is what the test waits for.
        TestServer.waitUntil(bind::isFinishing);
        assertEquals("13823000032", shadowResultPhone(bind));

        // Clearing the account makes the login below authenticate with the new phone and password
        // instead of reusing the session.
        AccountManager.getInstance().clear();
        LoginActivity login = TestServer.typeLogin("13823000032", "newpass88");
        TestServer.waitUntil(login::isFinishing);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(userId, AccountManager.getInstance().getAccount().getUser_id());
    }

    @Test
    public void codeCanBeAskedAgainAfterReadingTheSms() {
        TestServer.newUser("13823000033", "Bind33");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingMainActivity.class)
                .putExtra("FRG_NAME", RegisterValidPhoneFragment.class.getName());
        // The controller is kept so the lifecycle can be driven below.
        ActivityController<SettingMainActivity> controller = Robolectric.buildActivity(SettingMainActivity.class, intent).setup();
        Activity bind = controller.get();
        Screens.type(bind, R.id.edt_phone_num, "13823000034");
        Screens.tapId(bind, R.id.btn_get_code);
        final Button getCode = (Button) bind.findViewById(R.id.btn_get_code);
        TestServer.waitUntil(() -> !getCode.isEnabled());

        // the user leaves for the SMS app and comes back; the code doesn't come, so he asks again
        controller.pause().stop().restart().start().resume();
        // Advancing the looper 61 seconds of clock time must end the countdown even though the
        // activity was stopped and restarted in between.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("获取验证码", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        Screens.tapId(bind, R.id.btn_get_code);
        TestServer.waitUntil(() -> !getCode.isEnabled());
    }

    /**
     * Reads the phone that the fragment put into the activity's result intent.
     */
    private static String shadowResultPhone(Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity).getResultIntent().getStringExtra("phone");
    }
}
