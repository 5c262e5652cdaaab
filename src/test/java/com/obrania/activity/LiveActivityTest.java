/*
 * Exercises live-broadcast flows under Robolectric against the test server. Hosts start rooms, a
 * viewer finds and enters one, a host ends a room and keeps its replay, sends chat, opens sharing
 * and the contribution list, and toggles the camera mirror, and the server refuses a room from an
 * account set up as a viewer. Each test uses its own phone number and room theme, and later
 * lookups match rooms by theme or by displayed name. Network answers arrive asynchronously, so the
 * tests poll with TestServer.waitUntil instead of asserting at once.
 */
package com.obrania.activity;

import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.personal.Screens;
import com.obrania.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.LiveRoomCreateApi;
import unnamed.ResponseCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The broadcast job: an authenticated host starts a live room from LiveActivity, others find it, the host ends it. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {

    /** From the start: 发现's 直播 entry and its start button; the room then opens from a viewer's hot list. */
    @Test
    public void hostGoesLiveFromDiscoveryAndAViewerOpensTheRoom() throws Exception {
        LiveHosts.newHost("13933000101", "Host33");
        // The host's config response is kept for both keepLive calls further down.
        unnamed.ApiResponse host = unnamed.LiveManager.getInstance().getConfig();
        // The flag is set before MainActivity is built, so it is in place while that screen sets
        // itself up.
        unnamed.AppConfigUtil.setHideLiveFlag(1);
        com.nordenex.hepaiandroid.application.MainActivity start = Robolectric.buildActivity(
                com.nordenex.hepaiandroid.application.MainActivity.class).setup().get();
        // Idling runs the startup work posted to the main looper. Clearing the started intents
        // afterwards means the next intent read is the one the live entry's click starts.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        shadowOf(start).clearNextStartedActivities();
        start.findViewById(com.nordenex.hepaiandroid.R.id.rl_live).performClick();
        // Robolectric only records started intents, so each next screen is built by hand from the
        // recorded intent.
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.live_start).performClick();
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        TestServer.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        LiveActivity live = LiveHosts.begin(shadowOf(main).getNextStartedActivity(), "开播就看");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host33"));

        LiveHosts.newViewer("13933000102", "Viewer33");
        LiveHosts.keepLive(live, host);
        LiveMainActivity hot = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(hot).contains("跑步"));
        LiveHosts.keepLive(live, host);
        // Anything the hot list queued on load is cleared, so the intent read below comes from the
        // tap on the room.
        shadowOf(hot).clearNextStartedActivities();
        LiveHosts.tapInLists(hot, "开播就看");
        LivePlaysActivity plays = Robolectric.buildActivity(LivePlaysActivity.class,
                shadowOf(hot).getNextStartedActivity()).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(plays).contains("欢迎 Viewer33 进入直播间"));
        TestServer.waitUntil(() -> TestServer.texts(plays).contains("Host33"));
    }

    @Test
    public void hostBroadcastsThenEndsAndKeepsTheReplay() throws Exception {
        LiveHosts.newHost("13822000201", "Host201");
        LiveActivity live = LiveHosts.broadcast("周末跑步");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host201"));
        // If several hot rooms share the theme, the last match wins. The assert below guarantees
        // the equals call further down never runs on null.
        String chatRoom = null;
        for (com.obrania.model.LiveRoomEntity room : LiveHosts.hotRooms()) {
            if ("周末跑步".equals(room.getLiveRoomTheme())) {
                chatRoom = room.getTRoomId();
            }
        }
        assertTrue(chatRoom != null);

        // Back does not leave the room directly; it raises a dialog that must be confirmed before
        // the finish screen starts.
        live.onBackPressed();
        TestServer.waitUntil(() -> LiveHosts.dialogTexts().contains("结束直播"));
        LiveHosts.clickInDialog("确定");
        LiveFinishActivity finish = Robolectric.buildActivity(LiveFinishActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(finish).contains("周末跑步"));
        // the 消息 tab's list loads: the room's chat room is none of its conversations
        for (unnamed.ConversationItem item : unnamed.UnreadMessageManager.getInstance().getConversationItems(finish)) {
            assertFalse(chatRoom.equals(item.getMessage().getSenderId()));
        }
        finish.findViewById(R.id.btn_back).performClick();
        // The method reference is polled until the activity reports it is finishing.
        TestServer.waitUntil(finish::isFinishing);

        LiveMyLiveActivity mine = Robolectric.buildActivity(LiveMyLiveActivity.class).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(mine).contains("Host201"));
        List<String> texts = TestServer.texts(mine);
        // The count sits just before the replay label in text order. For example, [..., "1", "回放"]
        // gives indexOf 5 and get(4) "1". indexOf returns the first occurrence, and a missing
        // label gives -1, so get(-2) throws.
        assertEquals("1", texts.get(texts.indexOf("回放") - 1));
        // Once the room has ended, its theme must be gone from the hot list.
        assertFalse(themes(LiveHosts.hotRooms()).contains("周末跑步"));
    }

    /** The host's comment on his first broadcast goes through the IM server's chat room to a viewer in the room. */
    @Test
    public void hostsCommentOnHisFirstBroadcastReachesAViewer() throws Exception {
        // The fan is registered as a plain account; its token and user id are used for the
        // heartbeat and for the message lookup.
        com.nordenex.hepaiandroid.account.dao.Account fan = TestServer.register("13822000203", "Fan203");
        LiveHosts.newHost("13822000204", "Host204");
        LiveActivity live = LiveHosts.broadcast("初次开播");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host204"));
        TestServer.waitUntil(unnamed.IMManager.getInstance()::isConnected);
        com.obrania.model.LiveRoomEntity room = null;
        for (com.obrania.model.LiveRoomEntity hot : LiveHosts.hotRooms()) {
            if ("初次开播".equals(hot.getLiveRoomTheme())) {
                room = hot;
            }
        }
        // the fan's device is in the room: its heartbeat, as LivePlaysActivity sends it
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(unnamed.LiveApiUrls.playKeepLive
                + "?token=" + fan.getToken() + "&id=" + room.getId()).openConnection();
        assertEquals(200, http.getResponseCode());

        ((android.widget.EditText) live.findViewById(R.id.comment_et)).setText("欢迎大家");
        live.findViewById(R.id.send_msg_tv).performClick();
        String chatRoom = room.getTRoomId();
        // The test passes once the server's im_messages table holds a message addressed to the
        // fan's user id whose target_id is this room's chat room.
        TestServer.waitUntil(() -> TestServer.SERVER.store().table("im_messages", "message_id")
                .findAll("to", fan.getUser_id()).stream().anyMatch(message -> chatRoom.equals(message.get("target_id").getAsString())));
        TestServer.waitForDeliveries(); // the send's answer
    }

    /** The host's 更多 opens the share grid; a tap on 微信 gets the room's share template and reaches the share stand-in. */
    @Test
    public void hostsMoreOpensTheShareGrid() throws Exception {
        LiveHosts.newHost("13822000205", "Host205");
        LiveActivity live = LiveHosts.broadcast("分享直播");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host205"));
        live.findViewById(R.id.rl_live_holder_share).performClick();
        // a frame lays the grid out
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        Screens.tap("微信");
        // The wait polls the latest toast until it matches the expected failure text.
        TestServer.waitUntil(() -> "分享失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    /** The host's 升级还需…魅力 line under his level opens the room's contribution list. */
    @Test
    public void hostsContributionLineOpensTheContributionList() throws Exception {
        LiveHosts.newHost("13822000206", "Host206");
        LiveActivity live = LiveHosts.broadcast("贡献榜");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host206"));
        // Clearing first makes sure the intent checked below comes from the tap on the
        // contribution line.
        shadowOf(live).clearNextStartedActivities();
        live.findViewById(R.id.txt_contribute).performClick();
        android.content.Intent next = shadowOf(live).getNextStartedActivity();
        assertTrue(next != null);
        assertEquals(LiveContributionActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The host's 镜像 in the room's tools turns the front camera's mirror off, and a second tap turns it on again. */
    @Test
    public void hostsMirrorTurnsOffAndOnAgain() throws Exception {
        LiveHosts.newHost("13900004011", "Host4011");
        LiveActivity live = LiveHosts.broadcast("镜像开关");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host4011"));
        // The mirror state is read from the private streamer field by reflection. getDeclaredField
        // finds only fields declared on LiveActivity itself, not inherited ones.
        java.lang.reflect.Field field = LiveActivity.class.getDeclaredField("streamer");
        field.setAccessible(true);
        com.ksyun.media.streamer.kit.KSYStreamer streamer = (com.ksyun.media.streamer.kit.KSYStreamer) field.get(live);
        // The tools panel is reopened before each tap, so both taps reach the same 镜像 entry.
        live.findViewById(R.id.live_operat_rl).performClick();
        Screens.tap("镜像");
        assertFalse(streamer.isFrontCameraMirrorEnabled());
        live.findViewById(R.id.live_operat_rl).performClick();
        Screens.tap("镜像");
        assertTrue(streamer.isFrontCameraMirrorEnabled());
    }

    /**
     * Collects the themes in list order and keeps duplicates; an empty list gives an empty result.
     */
    static List<String> themes(List<com.obrania.model.LiveRoomEntity> rooms) {
        List<String> themes = new ArrayList<>();
        for (com.obrania.model.LiveRoomEntity room : rooms) {
            themes.add(room.getLiveRoomTheme());
        }
        return themes;
    }

    @Test
    public void serverRefusesARoomWithoutTheRealNameCheck() {
        // The account is made with newViewer rather than newHost, so it lacks whatever setup
        // newHost gives a host.
        LiveHosts.newViewer("13822000202", "NoAuth202");
        final List<Integer> codes = new ArrayList<>();
        // The callback only records error codes. A successful create leaves the list empty, and
        // the wait below then never ends.
        new LiveRoomCreateApi(new ResponseCallback<Object>(Object.class) {
            @Override
            public boolean onError(int code) {
                codes.add(code);
                return false;
            }
        }).createRoom(0, 0, "偷偷开播", "", "10002", new ArrayList<com.obrania.model.LiveTagEntity>());
        TestServer.waitUntil(() -> !codes.isEmpty());
        // The first recorded error must be 403.
        assertEquals(Integer.valueOf(403), codes.get(0));
    }
}
