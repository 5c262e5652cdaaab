/*
 * Drives the phone-verification step of registration against TestServer, where a wrong SMS code is
 * sent three times and then the right one, and checks that the app opens VerifyIdentityActivity
 * instead of saving an account. The captcha screen is then built from that recorded intent. It is
 * answered first wrongly and then with the code the server stored for this device. After that the
 * phone step's finish button is pressed again and an account with the profile's nickname is
 * expected. Every asynchronous step is followed by TestServer.waitUntil on a visible effect, and
 * the shared state is the AccountManager singleton and the server's store.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroidnew.ui.act.LoginAndRegisterActivity;
import com.nordenex.hepaiandroidnew.ui.act.VerifyIdentityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The captcha: after three wrong SMS codes the server answers result 2, on which the app opens VerifyIdentityActivity;
 * the code of its picture lets the code be tried again.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyIdentityFragmentTest {

    @Test
    public void threeWrongSmsCodesAskForTheCaptchaWhichLetsTheUserGoOn() {
        TestServer.start();
        // Cleared so that the null check after the third failure and the final non-null account
        // can only come from this run.
        AccountManager.getInstance().clear();
        Bundle profile = new Bundle();
        profile.putString("NICKNAME", "Cap13815000501");
        profile.putString("PASSWORD", TestServer.PASSWORD);
        profile.putString("BIRTHDAY", "19900101");
        profile.putString("HEADER_PATH", "");
        // The activity opens on PhoneVerifyFragment2, with the profile passed along as FRG_BUNDLE.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAndRegisterActivity.class)
                .putExtra("FRG_NAME", PhoneVerifyFragment2.class.getName()).putExtra("FRG_BUNDLE", profile);
        final Activity phoneStep = Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().get();
        ((EditText) phoneStep.findViewById(R.id.edt_phone_num)).setText("13815000501");
        phoneStep.findViewById(R.id.btn_get_code).performClick();
        // The button turning disabled is taken as the sign that the code request went through.
        TestServer.waitUntil(() -> !phoneStep.findViewById(R.id.btn_get_code).isEnabled());
        ((CheckBox) phoneStep.findViewById(R.id.chb_agree_clause)).setChecked(true);
        ((EditText) phoneStep.findViewById(R.id.edt_code)).setText("000000");
        for (int i = 0; i < 3; i++) {
            // The count is taken before each click, so an earlier toast with the same error text
            // cannot satisfy the next wait; only a new one does.
            final int toasts = ShadowToast.shownToastCount();
            phoneStep.findViewById(R.id.btn_finish).performClick();
            TestServer.waitUntil(() -> ShadowToast.shownToastCount() > toasts && "验证码有误".equals(ShadowToast.getTextOfLatestToast()));
        }
        ((EditText) phoneStep.findViewById(R.id.edt_code)).setText(TestServer.SMS_CODE);
        // Even with the right SMS code, the three earlier failures make this attempt start the
        // captcha activity rather than log in.
        phoneStep.findViewById(R.id.btn_finish).performClick();
        // peek waits without taking the intent; getNextStartedActivity then takes it.
        TestServer.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VerifyIdentityActivity.class.getName(), opened.getComponent().getClassName());
        assertNull(AccountManager.getInstance().getAccount());

        // Robolectric only records started activities, so the captcha screen is built by hand from
        // the recorded intent.
        final Activity verify = Robolectric.buildActivity(VerifyIdentityActivity.class, opened).setup().get();
        final Store.Table captchas = TestServer.SERVER.store().table("captchas", "device");
        final String device = DeviceUtils.getDeviceId(verify);
        // A row with a code for this device's id shows that the activity has asked the server for
        // its picture.
        TestServer.waitUntil(() -> captchas.get(device) != null && captchas.get(device).has("code"));
        EditText code = (EditText) verify.findViewById(R.id.edt_code);
        code.setText("wrong");
        code.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // The wrong answer must show the error tips before the right one is tried.
        TestServer.waitUntil(() -> verify.findViewById(R.id.txv_error_tips).isShown());
        code.setText(captchas.get(device).get("code").getAsString());
        code.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Finishing is the activity's way of showing the captcha was accepted.
        TestServer.waitUntil(verify::isFinishing);

        // Back on the still-living phone step, the same finish click now registers the account
        // with the profile bundle's nickname.
        phoneStep.findViewById(R.id.btn_finish).performClick();
        TestServer.waitUntil(() -> AccountManager.getInstance().getAccount() != null);
        assertEquals("Cap13815000501", AccountManager.getInstance().getAccount().getUser_nickname());
    }
}
