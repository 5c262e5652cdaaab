/*
 * Sets up a host broadcasting a live room and a viewer who follows that host. It then opens the
 * interest-live conversation inside MessageMainActivity, with the extras a conversation list would
 * pass, and checks two launches. Tapping the room's title starts LivePlaysActivity with that
 * room's id. Tapping a strip button sends an ACTION_VIEW link, which SchemaActivity turns into
 * LiveMainActivity on tab 1.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroidnew.ui.act.MessageMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.SchemaActivity;
import com.obrania.activity.LiveActivity;
import com.obrania.activity.LiveHosts;
import com.obrania.activity.LiveMainActivity;
import com.obrania.activity.LivePlaysActivity;
import com.obrania.model.LiveRoomEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 消息's 兴趣直播: a followed host's room is listed and opens on a tap; the strip's buttons open their links. */
@RunWith(RobolectricTestRunner.class)
public class InterestLiveFragmentTest {

    @Test
    public void followedHostsRoomIsListedAndOpensOnTap() throws Exception {
        LiveHosts.newHost("13822000901", "Host901");
        // The host's user id is read right after newHost, before the viewer is created, and is
        // later used for the follow and the room lookup.
        String hostId = AccountManager.getInstance().getAccount().getUser_id();
        ApiResponse host = LiveManager.getInstance().getConfig();
        LiveActivity live = LiveHosts.broadcast("晨跑直播");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host901"));
        // The room's id comes straight from the test server's live_rooms table, matched on the
        // host's user id. It is compared later with the id that the tap hands on.
        int roomId = TestServer.SERVER.store().table("live_rooms", "id").find("user_id", hostId).get("id").getAsInt();

        LiveHosts.newViewer("13822000902", "Fan902");
        List<Object> followed = new ArrayList<>();
        new AttentRequest(LiveHosts.collect(followed)).follow(hostId);
        TestServer.waitUntil(() -> !followed.isEmpty());
        LiveHosts.keepLive(live, host);

        // as ConversationsFragment opens the 兴趣直播 conversation
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", "兴趣直播");
        // FRG_NAME names the fragment MessageMainActivity hosts, and FRG_BUNDLE carries its TITLE
        // and ACTION arguments, with the values used as given.
        bundle.putInt("ACTION", 910);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageMainActivity.class)
                .putExtra("FRG_NAME", InterestLiveFragment.class.getName()).putExtra("FRG_BUNDLE", bundle);
        MessageMainActivity page = Robolectric.buildActivity(MessageMainActivity.class, intent).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(page).contains("晨跑直播"));
        // Drops the activities started while the page set up, so the next started activity is the
        // one opened by the tap.
        shadowOf(page).clearNextStartedActivities();
        LiveHosts.tapText(page, "晨跑直播");
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(LivePlaysActivity.class.getName(), play.getComponent().getClassName());
        // The room reaches the player as a Parcelable LiveRoomEntity under extra:live_room_entity,
        // and its id must equal the stored room's id.
        assertEquals(roomId, ((LiveRoomEntity) play.getParcelableExtra("extra:live_room_entity")).getId());

        // the strip under the list: the route's buttons, each opening its link
        TestServer.waitUntil(() -> TestServer.texts(page).contains("热门直播"));
        LiveHosts.tapText(page, "热门直播");
        Intent link = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("nordenex://live/hot", link.getDataString());
        // SchemaActivity is built with the link intent itself, as the system would deliver the
        // view intent to it.
        SchemaActivity schema = Robolectric.buildActivity(SchemaActivity.class, link).setup().get();
        Intent tab = shadowOf(schema).getNextStartedActivity();
        assertEquals(LiveMainActivity.class.getName(), tab.getComponent().getClassName());
        // With -1 as the default, a missing tab extra fails this check instead of passing as 0.
        assertEquals(1, tab.getIntExtra("tab", -1));
    }
}
