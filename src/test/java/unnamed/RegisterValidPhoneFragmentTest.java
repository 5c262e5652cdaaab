package unnamed;

import android.app.Activity;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.personal.Screens;
import com.nordenex.hepaiandroidnew.ui.act.SettingMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Binding a phone: the code goes to the typed phone, the phone and password are bound, and they log in after. */
@RunWith(RobolectricTestRunner.class)
public class RegisterValidPhoneFragmentTest {

    @Test
    public void boundPhoneAndPasswordLogIn() {
        String userId = TestServer.newUser("13823000031", "Bind31").getUser_id();
        Activity bind = Screens.open(SettingMainActivity.class, RegisterValidPhoneFragment.class.getName());
        Screens.type(bind, R.id.edt_phone_num, "13823000032");
        Screens.tapId(bind, R.id.btn_get_code);
        Screens.type(bind, R.id.edt_code, TestServer.SMS_CODE);
        Screens.type(bind, R.id.edt_password, "abc12");
        Screens.tapId(bind, R.id.btn_ensure);
        assertEquals("密码应不少于6位", Screens.toast());

        Screens.type(bind, R.id.edt_password, "newpass88");
        Screens.tapId(bind, R.id.btn_ensure);
        TestServer.waitUntil(bind::isFinishing);
        assertEquals("13823000032", shadowResultPhone(bind));

        AccountManager.getInstance().clear();
        LoginActivity login = TestServer.typeLogin("13823000032", "newpass88");
        TestServer.waitUntil(login::isFinishing);
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals(userId, AccountManager.getInstance().getAccount().getUser_id());
    }

    private static String shadowResultPhone(Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity).getResultIntent().getStringExtra("phone");
    }
}
