/*
 * Drives the real-name check from the status screen to a submitted manual review. The automatic
 * form first refuses a short ID number, then accepts an 18-digit one and opens the manual screen.
 * On that screen each of the three photo slots starts the album picker and is answered through
 * pick. After submitting, the test asks the server for the account itself and reads its identity
 * check state, so the result does not rest on any screen's cached data.
 */
package com.nordenex.hepaiandroid.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.common.component.selectPicture.SelectPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.ApiCallback;
import unnamed.ApiConfig;
import unnamed.HttpClient2;
import com.nordenex.hepaiandroid.account.dao.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Identity verification: from IdentityValidateActivity the real-name form leads to the manual check, whose three
 * ID pictures (handed back as the album picker hands them) go to the server for review.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityValidateActivityTest {

    @Test
    public void manualRealNameCheckIsSubmittedForReview() throws Exception {
        TestServer.newUser("13823000071", "Identity71");
        Activity identity = Screens.open(IdentityValidateActivity.class, null);
        // Before anything is submitted, the status line must show the unverified label.
        assertEquals("( 未认证 )", ((android.widget.TextView) identity.findViewById(R.id.txv_identifi_sub)).getText().toString());
        Screens.tapId(identity, R.id.btnIdentifi);
        Activity form = Screens.next();
        Screens.type(form, R.id.edt_auth_name, "李四");
        // A 10-digit ID number must be refused with the right-ID toast, and no next screen may
        // open yet.
        Screens.type(form, R.id.edt_auth_id, "1101011990");
        Screens.tap("人工认证");
        assertEquals(form.getString(R.string.live_auth_right_id), Screens.toast());
        Screens.type(form, R.id.edt_auth_id, "110101199003071233");
        Screens.tap("人工认证");
        Activity manual = Screens.next();
        // The manual screen must repeat the typed name and ID together with the phone number the
        // user registered with.
        assertTrue(TestServer.texts(manual).containsAll(java.util.Arrays.asList("李四", "110101199003071233", "13823000071")));
        // Each "add" tap starts the album picker for a result. The pick call answers that request
        // before the next slot is tapped, so the three answers cannot mix.
        for (String add : new String[]{"添加身份证正面照片", "添加身份证反面照片", "添加手持身份证照片"}) {
            Screens.tap(add);
            pick(manual, picture(add));
        }
        Screens.tap("提交");
        TestServer.waitUntil(() -> Screens.texts().contains("您的信息已提交成功,我们将在24小时内进行审核"));

        final List<Account> answers = new ArrayList<>();
        // Asks for the account directly over HTTP rather than from a screen. onErrorCode returns
        // false, so on an error no account is added and the wait below does not end.
        HttpClient2.postJsonString(ApiConfig.USER_INFO, "{}", new ApiCallback<Account>(Account.class) {
            @Override
            public boolean onSuccess(Account account) {
                answers.add(account);
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
        // The callback may run after postJsonString returns, so the test waits until it has stored
        // an account.
        TestServer.waitUntil(() -> !answers.isEmpty());
        // After submission, the server reports identity_check 3 for this user.
        assertEquals(3, answers.get(0).getIdentity_check());
    }

    /** Hands the picked picture back to the screen that started the album picker, as the picker does. */
    private static void pick(Activity activity, File picture) {
        // Uses the intent of the latest startActivityForResult, so receiveResult matches the
        // request the screen is waiting on.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        Intent result = new Intent().putExtra(SelectPictureActivity.intentSelectedPicture, paths);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, result);
        Screens.settle();
    }

    private static File picture(String name) throws Exception {
        // The name comes from the label's hashCode, so each of the three labels gets its own cache
        // file; a negative hash only adds a minus sign to the name.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name.hashCode() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        // Writes a real 60×40 PNG, so the file can be decoded and uploaded like a photo from the
        // album.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
