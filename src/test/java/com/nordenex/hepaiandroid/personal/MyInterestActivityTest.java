/*
 * Saves interest tags for one type and checks the limit, the saved list and the profile. Six tags
 * are typed, but the edit screen refuses the sixth with a toast. The five saved tags must show on
 * a reopened interest list and, with their type, on the user's profile.
 */
package com.nordenex.hepaiandroid.personal;

import android.app.Activity;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Setting my interest tags: a type's row opens EditInterestActivity, typed tags are saved, listed and on my profile. */
@RunWith(RobolectricTestRunner.class)
public class MyInterestActivityTest {

    @Test
    public void typedTagsAreSavedUpToTheLimit() {
        String userId = TestServer.newUser("13823000021", "Tags21").getUser_id();
        Screens.open(MyInterestActivity.class, null);
        Screens.tap("运动");
        Activity edit = Screens.next();
        for (String tag : new String[]{"爬山", "羽毛球", "游泳", "跑步", "骑行", "滑雪"}) {
            Screens.type(edit, R.id.etCustomerTab, tag);
            Screens.tapId(edit, R.id.btnAddTab);
        }
        // The sixth add ends in the limit toast, so 滑雪 must not be saved.
        assertEquals("标签最多只能添加5个", Screens.toast());
        Screens.tapId(edit, R.id.btnSave);
        TestServer.waitUntil(edit::isFinishing);

        // Reopened, so the list comes from the saved data, not from the edit screen.
        Activity interests = Screens.open(MyInterestActivity.class, null);
        TestServer.waitUntil(() -> TestServer.texts(interests).containsAll(Arrays.asList("爬山", "羽毛球", "游泳", "跑步", "骑行")));
        assertTrue(!TestServer.texts(interests).contains("滑雪"));

        Activity profile = Screens.start(new android.content.Intent(interests, MyInfoActivity.class)
                .putExtra(MyInfoActivity.EXTRA_USER_ID, userId));
        TestServer.waitUntil(() -> TestServer.texts(profile).containsAll(Arrays.asList("运动", "爬山", "骑行")));
    }
}
