package com.nordenex.hepaiandroid.personal;

import android.app.Activity;
import android.content.Intent;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AccountManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Editing my profile: MyInfoActivity (own id) posts each edit, the server keeps it, the profile shows it again. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    @Test
    public void nicknameAndSignAreKeptAndShownAgain() {
        String userId = TestServer.newUser("13823000011", "Profile11").getUser_id();
        Activity profile = openProfile(userId);
        Screens.tapId(profile, R.id.edt_name_activity_personal_data);
        typeInDialog("小明同学");
        Screens.tap("确定");
        TestServer.waitUntil(() -> "小明同学".equals(AccountManager.getInstance().getAccount().getUser_nickname()));

        Screens.tapId(profile, R.id.edt_sign_activity_personal_data);
        Activity sign = Screens.next();
        Screens.type(sign, R.id.edt_sign_content, "周末一起爬山");
        Screens.tap("保存");
        TestServer.waitUntil(sign::isFinishing);

        assertTrue(Screens.texts().toString(), TestServer.texts(openProfile(userId)).containsAll(
                java.util.Arrays.asList("小明同学", "周末一起爬山")));
    }

    @Test
    public void aNicknameAnotherUserHasIsRefused() {
        TestServer.register("13823000012", "Taken12");
        String userId = TestServer.newUser("13823000013", "Profile13").getUser_id();
        Activity profile = openProfile(userId);
        Screens.tapId(profile, R.id.edt_name_activity_personal_data);
        typeInDialog("Taken12");
        Screens.tap("确定");
        TestServer.waitUntil(() -> "昵称已被占用".equals(Screens.toast()));

        assertFalse(TestServer.texts(openProfile(userId)).contains("Taken12"));
        assertEquals("Profile13", AccountManager.getInstance().getAccount().getUser_nickname());
    }

    private static Activity openProfile(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyInfoActivity.class);
        intent.putExtra(MyInfoActivity.EXTRA_USER_ID, userId);
        Activity profile = Robolectric.buildActivity(MyInfoActivity.class, intent).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(profile).contains(userId));
        Screens.settle();
        return profile;
    }

    private static void typeInDialog(String text) {
        Screens.typeShown(R.id.etContent, text);
    }
}
