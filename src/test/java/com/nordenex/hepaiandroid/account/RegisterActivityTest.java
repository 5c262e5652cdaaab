/*
 * Drives the old registration end to end against the test server. A third-party profile is put
 * into RegisterActivity's intent, and the phone and SMS code are typed in. The intent
 * RegisterActivity then starts is replayed into a CompleteInfoActivity, whose finish button
 * registers and logs in once an avatar is picked. A second test exercises only the birthday popup
 * of CompleteInfoActivity. Screens are reached through view ids and visible texts. The private
 * helpers datePicker and click walk a view tree depth first, so a popup's content can be searched
 * without knowing its layout.
 */
package com.nordenex.hepaiandroid.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.account.dao.SocialInfo;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroid.common.component.selectPicture.SelectPictureActivity;
import com.nordenex.hepaiandroidnew.imagedeal.album.AlbumSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The old registration, as LoginActivity opens it for a third-party account without a phone: phone and SMS code
 * (RegisterActivity), then the profile with an avatar (CompleteInfoActivity), which registers and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void phoneCodeThenProfileRegistersAndOpensMain() throws IOException {
        TestServer.start();
        // The account store is emptied first, so the logged-in checks at the end can only pass
        // through this registration.
        AccountManager.getInstance().clear();
        // The profile carries the screen name that CompleteInfoActivity later shows as the
        // nickname, and the c_uid under which the server's users table is searched at the end.
        SocialInfo social = new SocialInfo();
        social.setType(SocialInfo.TYPE_WEIBO);
        social.put("screen_name", "Weibo15");
        social.put("c_uid", "wb-13815000301");
        social.put("c_type", "2");
        // Both extras use LoginActivity's keys, as LoginActivity opens this screen for an account
        // without a phone; the type value 7 is passed as it stands.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)
                .putExtra(LoginActivity.EXTRA_SOCIAL, social).putExtra(LoginActivity.EXTRA_TYPE, 7);
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        ((EditText) register.findViewById(R.id.edt_account_activity_register)).setText("13815000301");
        register.findViewById(R.id.btn_code_activity_register).performClick();
        // The code button turning disabled is taken as the sign that the code request went out;
        // only then is TestServer.SMS_CODE typed.
        TestServer.waitUntil(() -> !register.findViewById(R.id.btn_code_activity_register).isEnabled());
        ((EditText) register.findViewById(R.id.edt_code_activity_register)).setText(TestServer.SMS_CODE);
        ((CheckBox) register.findViewById(R.id.cb_clause_activity_complete_info)).setChecked(true);
        register.findViewById(R.id.btn_register_activity_register).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below can
        // still take it.
        TestServer.waitUntil(() -> shadowOf(register).peekNextStartedActivity() != null);

        Intent next = shadowOf(register).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the recorded intent is
        // built into a fresh CompleteInfoActivity by hand.
        final CompleteInfoActivity info = Robolectric.buildActivity(CompleteInfoActivity.class, next).setup().get();
        assertEquals("Weibo15", ((EditText) info.findViewById(R.id.edt_nickname_activity_complete_info)).getText().toString());
        info.findViewById(R.id.btn_finish_activity_complete_info).performClick();
        // A finish before any avatar is picked has to stop at this toast, which asks for an avatar
        // upload.
        assertEquals("请上传头像！", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.ll_upload_photo_activity_complete_info).performClick();
        // The upload row starts the picker for a result; its recorded intent is needed to hand the
        // result back below.
        ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
        // An 8x8 PNG in the cache directory gives the form a real file to upload.
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "old-flow.png");
        FileOutputStream out = new FileOutputStream(avatar);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(avatar.getPath());
        // The pick comes back as a list of paths under
        // SelectPictureActivity.intentSelectedPicture, with AlbumSelectorActivity's result code,
        // just as the album picker answers.
        shadowOf(info).receiveResult(picker.intent, AlbumSelectorActivity.RESULT_SELECTED,
                new Intent().putExtra(SelectPictureActivity.intentSelectedPicture, picked));
        info.findViewById(R.id.txv_birthday).performClick();
        // The birthday row opens a popup holding the date picker; 确定 is pressed without moving it,
        // so the picker's starting date is taken.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "确定");
        // click finds the radio button labelled 女 inside the sex group; the account is later
        // expected to hold sex 2 for it.
        click(info.findViewById(R.id.cg_sex_activity_complete_info), "女");
        ((EditText) info.findViewById(R.id.edt_psw_activity_complete_info)).setText("secret123");
        info.findViewById(R.id.btn_finish_activity_complete_info).performClick();
        // The form finishing is the sign that registration and login are over.
        TestServer.waitUntil(info::isFinishing);

        Account account = AccountManager.getInstance().getAccount();
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("Weibo15", account.getUser_nickname());
        assertEquals("13815000301", account.getPhone());
        assertEquals(2, account.getSex());
        // The stored picture must be a URL under the server's avatar folder, showing the file was
        // uploaded rather than its local path kept.
        assertTrue(account.getUser_pic(), account.getUser_pic().startsWith(TestServer.SERVER.base() + "/files/avatar/"));
        assertEquals(MainActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // The server stores the third-party id in the users table under the key _c_uid.
        assertNotNull(TestServer.SERVER.store().table("users", "user_id").find("_c_uid", "wb-13815000301"));
        TestServer.waitForIm();
    }

    @Test
    public void birthdayPickerReopensOnTheChosenDate() {
        CompleteInfoActivity info = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        info.findViewById(R.id.txv_birthday).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // DatePicker months count from 0: updateDate(1990, 4, 6) is 6 May 1990, which the row then
        // shows as 1990年05月06日.
        datePicker(popup).updateDate(1990, 4, 6);
        click(popup, "确定");
        assertEquals("1990年05月06日", ((TextView) info.findViewById(R.id.txv_birthday)).getText().toString());

        // Reopening must seed the picker from the chosen date rather than from today, so the same
        // 1990, 4, 6 is read back.
        info.findViewById(R.id.txv_birthday).performClick();
        DatePicker reopened = datePicker(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        assertEquals(1990, reopened.getYear());
        assertEquals(4, reopened.getMonth());
        assertEquals(6, reopened.getDayOfMonth());
    }

    /**
     * Depth-first search for the first DatePicker under root, root itself included; null when
     * there is none. The ViewGroup check sits in the loop condition, so a plain View ends the loop
     * at once.
     */
    private static DatePicker datePicker(View root) {
        if (root instanceof DatePicker) {
            return (DatePicker) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            DatePicker found = datePicker(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a TextView whose text equals text, compared with contentEquals so
     * styled text matches too. It returns performClick's result, so a matching view without a
     * listener yields false and the search goes on with its siblings.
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
