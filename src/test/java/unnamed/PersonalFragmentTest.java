/*
 * Robolectric tests of the personal page hosted in ContainerActivity, run against the in-process
 * TestServer. Each test creates its users on the server first, opens the page, and waits for
 * server-backed text or counts before asserting anything. The first test follows taps from the
 * page into the profile and energy screens. The second sends an ADD_FRIEND_URL request naming one
 * user, logs in as that user, and then reads the fan count.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.personal.MyEnergyValueActivity;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;
import com.nordenex.hepaiandroid.personal.Screens;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My page (tab 4): PersonalFragment shows the account the server answers and opens my profile and energy value. */
@RunWith(RobolectricTestRunner.class)
public class PersonalFragmentTest {

    @Test
    public void showsMyAccountAndOpensProfileAndEnergy() {
        // The id is kept so it can be compared with the user-id extra of the profile screen's
        // intent.
        String userId = TestServer.newUser("13823000001", "MePage01").getUser_id();
        Activity me = Screens.open(ContainerActivity.class, PersonalFragment.class.getName());
        // The page fills in from a server answer, so the nickname is polled for rather than read
        // right away.
        TestServer.waitUntil(() -> TestServer.texts(me).contains("MePage01"));
        assertTrue("bound phone: no hint", !me.findViewById(R.id.rlNoBindPhone).isShown());

        Screens.tapId(me, R.id.imv_user_header);
        // Screens.next gives the activity the tap started, while `me` stays the page that the
        // second tap below uses.
        Activity profile = Screens.next();
        assertEquals(MyInfoActivity.class, profile.getClass());
        assertEquals(userId, profile.getIntent().getStringExtra(MyInfoActivity.EXTRA_USER_ID));

        Screens.tapId(me, R.id.lil_positive_count);
        Activity energy = Screens.next();
        assertEquals(MyEnergyValueActivity.class, energy.getClass());
        // The energy screen shows a fresh user's starting value and level only after its load
        // finishes.
        TestServer.waitUntil(() -> TestServer.texts(energy).contains("0  lv.0 萌新"));
    }

    @Test
    public void aUserLikedByAnotherSeesOneFan() throws Exception {
        String liked = TestServer.register("13932000011", "Liked32").getUser_id();
        TestServer.newUser("13932000012", "Liker32");
        // A one-element array lets the anonymous callback set a flag that the waitUntil lambda
        // reads, because captured locals must be effectively final.
        final boolean[] sent = {false};
        ApiRequestBuilder.postRequest(ApiConfig.ADD_FRIEND_URL, new JSONObject().put("request_user_id", liked),
                new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 data) {
                        sent[0] = true;
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        // Returning false passes the error code on unhandled, and sent stays
                        // false.
                        return false;
                    }
                });
        TestServer.waitUntil(() -> sent[0]);
        // The wait ends when the login screen finishes, so the page opened below reads the liked
        // user's counts.
        TestServer.waitUntil(TestServer.typeLogin("13932000011", TestServer.PASSWORD)::isFinishing);

        Activity me = Screens.open(ContainerActivity.class, PersonalFragment.class.getName());
        TextView fans = (TextView) me.findViewById(R.id.txv_fans_count);
        // The count arrives asynchronously, and contentEquals compares the CharSequence directly.
        TestServer.waitUntil(() -> "1".contentEquals(fans.getText()));
        assertEquals("0", ((TextView) me.findViewById(R.id.txv_same_interest_count)).getText().toString());
    }
}
