/*
 * Walks RegisterNicknameFragment and RegisterCompleteInfoFragment inside LoginAndRegisterActivity.
 * The first test types a free nickname and is held on the profile step until an avatar comes back
 * from the album picker. It then sets birthday, password and sex, and checks the arguments handed
 * to PhoneVerifyFragment2. The second test puts a nickname on the server first, so suggested names
 * appear as hints, and tapping one fills the field and hides them. The helpers open the activity
 * logged out, read the fragment in the container after draining the main looper, and click views
 * by their text.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.common.component.selectPicture.SelectPictureActivity;
import com.nordenex.hepaiandroidnew.imagedeal.album.AlbumSelectorActivity;
import com.nordenex.hepaiandroidnew.ui.act.LoginAndRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The registration job's first steps: the nickname, then the profile with an avatar from the app's picker. */
@RunWith(RobolectricTestRunner.class)
public class RegisterNicknameFragmentTest {

    @Test
    public void nicknameAndProfileWithPickedAvatarLeadToPhoneStep() throws IOException {
        TestServer.start();
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.edt_nickname)).setText("Reg13815000201");
        activity.findViewById(R.id.btn_continue).performClick();
        // The nickname check goes to the server, so the step change is polled rather than asserted
        // once.
        TestServer.waitUntil(() -> current(activity) instanceof RegisterCompleteInfoFragment);

        // without an avatar the profile step stays
        activity.findViewById(R.id.btn_continue).performClick();
        // Draining the looper runs any fragment transaction the click queued, so a step change
        // would already show here.
        ShadowLooper.idleMainLooper();
        assertTrue(current(activity) instanceof RegisterCompleteInfoFragment);

        activity.findViewById(R.id.rel_header).performClick();
        // The avatar tap starts the album picker for a result. The picker is not run; its result
        // is delivered below through the shadow.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AlbumSelectorActivity.class.getName(), picker.intent.getComponent().getClassName());
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        FileOutputStream out = new FileOutputStream(avatar);
        // An 8x8 bitmap compressed to PNG gives the picked path a decodable image.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(avatar.getPath());
        // RESULT_SELECTED, with the path list under intentSelectedPicture, is what the fragment's
        // result handling receives; the header image showing afterwards confirms it was taken.
        shadowOf(activity).receiveResult(picker.intent, AlbumSelectorActivity.RESULT_SELECTED,
                new Intent().putExtra(SelectPictureActivity.intentSelectedPicture, picked));
        assertTrue(activity.findViewById(R.id.imv_user_header).isShown());

        activity.findViewById(R.id.txv_birthday).performClick();
        // The birthday opens a popup, and its 确定 button is found by text in the popup's content
        // view and clicked without changing the date.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定");
        ((EditText) activity.findViewById(R.id.edt_password)).setText("secret123");
        // The woman button is what yields SEX 2 in the arguments checked below.
        activity.findViewById(R.id.btn_sex_woman).performClick();
        activity.findViewById(R.id.btn_continue).performClick();
        ShadowLooper.idleMainLooper();

        Fragment phoneStep = current(activity);
        assertTrue(phoneStep instanceof PhoneVerifyFragment2);
        Bundle profile = phoneStep.getArguments();
        assertEquals("Reg13815000201", profile.getString("NICKNAME"));
        assertEquals(avatar.getPath(), profile.getString("HEADER_PATH"));
        // Only the length is checked, because the date comes from the picker unchanged.
        assertEquals(8, profile.getString("BIRTHDAY").length());
        assertEquals(2, profile.getInt("SEX"));
    }

    @Test
    public void takenNicknameOffersTheServersFreeNames() {
        // register puts Taken15 on the server before the form is opened.
        TestServer.register("13815000202", "Taken15");
        Activity activity = open();
        ((EditText) activity.findViewById(R.id.edt_nickname)).setText("Taken15");
        activity.findViewById(R.id.btn_continue).performClick();
        TestServer.waitUntil(() -> activity.findViewById(R.id.lil_nickname_hint).isShown());

        assertTrue(current(activity) instanceof RegisterNicknameFragment);
        View hints = activity.findViewById(R.id.lil_nickname_hint_content);
        // The suggestions are the taken name with 1, 2 and 3 appended, in that order.
        assertEquals("[Taken151, Taken152, Taken153]", TestServer.texts(hints).toString());
        click(hints, "Taken152");
        assertEquals("Taken152", ((EditText) activity.findViewById(R.id.edt_nickname)).getText().toString());
        // Picking a suggestion both fills the field and hides the hint panel.
        assertFalse(activity.findViewById(R.id.lil_nickname_hint).isShown());
    }

    /**
     * Clears any stored account and opens the nickname step with no FRG_BUNDLE, as the
     * registration flow's entry.
     */
    private static Activity open() {
        AccountManager.getInstance().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAndRegisterActivity.class)
                .putExtra("FRG_NAME", RegisterNicknameFragment.class.getName());
        return Robolectric.buildActivity(LoginAndRegisterActivity.class, intent).setup().get();
    }

    /**
     * The main looper is idled first, so pending fragment transactions have run before the
     * container is read.
     */
    private static Fragment current(Activity activity) {
        ShadowLooper.idleMainLooper();
        return ((LoginAndRegisterActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frl_main_container);
    }

    /**
     * Searches depth-first for a TextView, Buttons included, whose text equals `text`, and returns
     * that view's performClick result. When a match returns false, the search goes on through
     * later siblings. For example, in a popup whose layout holds 取消 then 确定, the search skips 取消
     * and clicks 确定. It returns false if nothing matches.
     */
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
