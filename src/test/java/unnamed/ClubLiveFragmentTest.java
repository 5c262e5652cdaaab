/*
 * Drives the club live page end to end against the test server. A club and its member row are
 * written straight into the server's tables, and the page is opened for that club. Tapping start
 * is then followed to the live screen. One test then makes a second user outside the club, whose
 * tap on start only brings a toast. The other test fetches the club's rooms directly through the
 * room API.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroidnew.ui.act.ClubLiveActivity;
import com.obrania.R;
import com.obrania.activity.LiveActivity;
import com.obrania.activity.LiveHosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The club live job: a club member broadcasts from the club's live page, which then lists the club's room. */
@RunWith(RobolectricTestRunner.class)
public class ClubLiveFragmentTest {

    @Test
    public void memberBroadcastsInTheClubAndOthersCannot() throws Exception {
        LiveHosts.newHost("13822000801", "Host801");
        // Taken before the second user is made below, so the config handed to keepLive is the
        // host's own.
        ApiResponse host = LiveManager.getInstance().getConfig();
        String clubId = club(AccountManager.getInstance().getAccount().getUser_id());

        ClubLiveActivity page = open(clubId);
        // Clears screens started while the page was set up, so the wait below fires only on the
        // start that the tap itself causes.
        shadowOf(page).clearNextStartedActivities();
        page.findViewById(R.id.live_start).performClick();
        TestServer.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent start = shadowOf(page).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), start.getComponent().getClassName());
        LiveActivity live = LiveHosts.begin(start, "跑团直播");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host801"));

        LiveHosts.newViewer("13822000802", "Outsider802");
        LiveHosts.keepLive(live, host);
        ClubLiveActivity other = open(clubId);
        // The outsider's page lists the running room under its theme before the start tap is
        // tried.
        TestServer.waitUntil(() -> TestServer.texts(other).contains("跑团直播"));
        // Reset so the latest toast can only come from the tap below, not from one shown earlier
        // in the test.
        ShadowToast.reset();
        other.findViewById(R.id.live_start).performClick();
        TestServer.waitUntil(() -> "加入俱乐部后才能直播".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** LiveRoomCreateApi.fetchClubRooms asks for the club's rooms and gets the list with the room live in it. */
    @Test
    public void theClubsRoomsAreFetchedAsAList() throws Exception {
        LiveHosts.newHost("13822000803", "Host803");
        String clubId = club(AccountManager.getInstance().getAccount().getUser_id());
        ClubLiveActivity page = open(clubId);
        shadowOf(page).clearNextStartedActivities();
        page.findViewById(R.id.live_start).performClick();
        TestServer.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        LiveActivity live = LiveHosts.begin(shadowOf(page).getNextStartedActivity(), "俱乐部夜跑");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host803"));

        final java.util.List<Object> answers = new java.util.ArrayList<>();
        new LiveRoomCreateApi(new ResponseCallback<com.obrania.model.LiveListRespEntity>(com.obrania.model.LiveListRespEntity.class) {
            @Override
            public boolean onSuccess(com.obrania.model.LiveListRespEntity data) {
                answers.add(data);
                return false;
            }

            @Override
            public boolean onError(int code) {
                answers.add(code);
                return false;
            }
        }).fetchClubRooms(Integer.parseInt(clubId));
        // The list gets exactly one entry: either the parsed response or the error code as an
        // Integer. If it is the code, the assertion message below prints it.
        TestServer.waitUntil(() -> !answers.isEmpty());
        assertTrue(String.valueOf(answers.get(0)), answers.get(0) instanceof com.obrania.model.LiveListRespEntity);
        java.util.List<com.obrania.model.LiveRoomEntity> rooms = ((com.obrania.model.LiveListRespEntity) answers.get(0)).getRoomList();
        // Only the one room started above belongs to this fresh club, so the list has size 1.
        assertEquals(1, rooms.size());
        assertEquals("俱乐部夜跑", rooms.get(0).getLiveRoomTheme());
    }

    /** A club of the clubs area ("clubs", "club_members") whose members may all broadcast. */
    private static String club(String memberId) {
        JsonObject club = new JsonObject();
        club.addProperty("name", "周末跑团");
        club.addProperty("live_permissions", 2);
        club.addProperty("owner_id", memberId);
        club.addProperty("is_secret", 1); // kept out of discovery and search, which read a public club's place
        TestServer.SERVER.store().table("clubs", "club_id").insert(club);
        JsonObject member = new JsonObject();
        // The club's id is read back from the same object after insert, so insert must fill in the
        // generated club_id. The member row links to that id.
        member.addProperty("club_id", club.get("club_id").getAsString());
        member.addProperty("user_id", memberId);
        member.addProperty("role", 0);
        TestServer.SERVER.store().table("club_members", "member_id").insert(member);
        return club.get("club_id").getAsString();
    }

    /**
     * Builds the container screen and runs it through create, start and resume. FRG_NAME tells it
     * which fragment to show, and the club id rides inside FRG_BUNDLE under CLUB_ID.
     */
    private static ClubLiveActivity open(String clubId) {
        Bundle args = new Bundle();
        args.putString("CLUB_ID", clubId);
        return Robolectric.buildActivity(ClubLiveActivity.class, new Intent()
                .putExtra("FRG_NAME", ClubLiveFragment.class.getName()).putExtra("FRG_BUNDLE", args)).setup().get();
    }
}
