/*
 * Tests PhoneVerifyFragment2 inside LoginAndRegisterActivity, given a profile Bundle as
 * FRG_BUNDLE. Each test types a phone, requests a code, waits for the request, types
 * TestServer.SMS_CODE, ticks the agreement and taps finish. On success the stored account must
 * carry the bundle's nickname and sex, a token and an uploaded picture URL, and MainActivity must
 * be started next. When the nickname already exists on the server, the test waits for the toast
 * and expects no login, no spinner and a visible finish button.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroidnew.ui.act.LoginAndRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The registration job's last step: phone and SMS code register the profile of the earlier steps, with its avatar. */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyFragment2Test {

    @Test
    public void phoneAndCodeRegisterAndOpenMain() throws IOException {
        // The server is started and any stored account is cleared, so registration begins logged
        // out.
        TestServer.start();
        AccountManager.getInstance().clear();
        // A small file in the cache dir gives HEADER_PATH a real path to upload.
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        FileOutputStream out = new FileOutputStream(avatar);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        // The keys are the same ones that RegisterNicknameFragmentTest reads from the phone step's
        // arguments. SEX 2 goes with the woman button there, and BIRTHDAY has eight characters.
        Bundle profile = new Bundle();
        profile.putString("NICKNAME", "Reg13800000021");
        profile.putString("PASSWORD", "secret123");
        profile.putInt("SEX", 2);
        profile.putString("BIRTHDAY", "19950610");
        profile.putString("HEADER_PATH", avatar.getPath());
        // FRG_NAME picks the fragment the container shows, and FRG_BUNDLE carries the profile that
        // the fragment registers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAndRegisterActivity.class)
                .putExtra("FRG_NAME", PhoneVerifyFragment2.class.getName()).putExtra("FRG_BUNDLE", profile);
        final Activity activity = Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.edt_phone_num)).setText("13800000021");
        activity.findViewById(R.id.btn_get_code).performClick();
        // The get-code button turning disabled is the sign that the code request went out, so the
        // code is typed only after it.
        TestServer.waitUntil(() -> !activity.findViewById(R.id.btn_get_code).isEnabled());
        ((EditText) activity.findViewById(R.id.edt_code)).setText(TestServer.SMS_CODE);
        ((CheckBox) activity.findViewById(R.id.chb_agree_clause)).setChecked(true);
        activity.findViewById(R.id.btn_finish).performClick();
        // Registration ends by storing an account, so its appearance is what the test waits for.
        TestServer.waitUntil(() -> AccountManager.getInstance().getAccount() != null);

        Account account = AccountManager.getInstance().getAccount();
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("Reg13800000021", account.getUser_nickname());
        assertEquals(2, account.getSex());
        assertFalse(account.getToken().isEmpty());
        // user_pic must be a server URL under HOST/files/, not the local path, which shows the
        // avatar was uploaded. The message argument prints the actual value on failure.
        assertTrue(account.getUser_pic(), account.getUser_pic().startsWith(ApiUrls.HOST + "/files/"));
        // The shadow records the activity started by the fragment without running it.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedRegistrationEndsTheLoading() {
        TestServer.start();
        // Putting Taken26 on the server first makes the bundle's nickname a duplicate. The phone
        // typed below differs, so only the nickname clashes.
        TestServer.newUser("13800000026", "Taken26");
        AccountManager.getInstance().clear();
        // This bundle has no HEADER_PATH, so no avatar is involved.
        Bundle profile = new Bundle();
        profile.putString("NICKNAME", "Taken26");
        profile.putString("PASSWORD", "secret123");
        profile.putInt("SEX", 1);
        profile.putString("BIRTHDAY", "19950610");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAndRegisterActivity.class)
                .putExtra("FRG_NAME", PhoneVerifyFragment2.class.getName()).putExtra("FRG_BUNDLE", profile);
        final Activity activity = Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.edt_phone_num)).setText("13800000027");
        activity.findViewById(R.id.btn_get_code).performClick();
        TestServer.waitUntil(() -> !activity.findViewById(R.id.btn_get_code).isEnabled());
        ((EditText) activity.findViewById(R.id.edt_code)).setText(TestServer.SMS_CODE);
        ((CheckBox) activity.findViewById(R.id.chb_agree_clause)).setChecked(true);
        activity.findViewById(R.id.btn_finish).performClick();
        // The server's refusal surfaces only as this toast text, so the test waits for it.
        TestServer.waitUntil(() -> "昵称已被占用".equals(ShadowToast.getTextOfLatestToast()));

        // the nickname was taken meanwhile: the form shows again, with no spinner left over it
        assertFalse(UserSession.getInstance().isLoggedIn());
        // MomentSteps.loading looks for a leftover loading indicator in the whole window.
        assertFalse(MomentSteps.loading(activity.getWindow().getDecorView()));
        assertTrue(activity.findViewById(R.id.btn_finish).isShown());
    }
}
