/*
 * Drives the viewer side of live rooms against TestServer. Each test first makes a host account
 * broadcast through LiveHosts, then makes a viewer the app's current account and opens
 * LivePlaysActivity. It gets there either by tapping the room on LiveMainActivity's hot list or
 * through openPlays, with rooms taken from LiveHosts.hotRooms. Checks read the screen's texts,
 * dialogs and started intents, or rows in the server store. Host values such as the user id and
 * config must be read right after newHost, before a later login replaces the account. Two steps
 * skip the screen: the fan's comment goes out as a raw HTTP request, and a gift goes straight
 * through GiftSender.
 */
package com.obrania.activity;

import android.widget.EditText;

import com.nordenex.hepaiandroid.TestServer;
import com.obrania.R;
import com.obrania.model.LiveRoomEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.GiftSender;
import unnamed.Goods;
import unnamed.ResponseCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The watch job: a viewer opens a live room from the hot list, chats, follows the host, and can't pay for a gift. */
@RunWith(RobolectricTestRunner.class)
public class LivePlaysActivityTest {

    @Test
    public void viewerChatsFollowsAndRunsOutOfCoinsForAGift() throws Exception {
        LiveHosts.newHost("13822000401", "Hst401");
        // Read while the host is still the current account: newViewer replaces it, and the chat
        // check and the keepLive calls below need the host's values.
        String hostId = unnamed.AccountManager.getInstance().getAccount().getUser_id();
        unnamed.ApiResponse host = unnamed.LiveManager.getInstance().getConfig();
        LiveActivity live = LiveHosts.broadcast("看我跑步");
        // Blocks until the broadcast screen shows the host's name, so the room exists before any
        // viewer looks for it.
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Hst401"));

        LiveHosts.newViewer("13822000402", "Viewer402");
        // keepLive gets the broadcast and the host's config captured above. It is called again
        // before the hot list tap and before the gift, the steps that need the room still live.
        LiveHosts.keepLive(live, host);
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        // the hot list, most watched first: rooms of earlier tests, still live, may stand above the new one
        TestServer.waitForAnswers();
        LiveHosts.keepLive(live, host);
        // Clears the activities started so far, so the intent read next is the one the hot list
        // tap starts.
        shadowOf(main).clearNextStartedActivities();
        LiveHosts.tapInLists(main, "看我跑步");
        LivePlaysActivity plays = Robolectric.buildActivity(LivePlaysActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The room's welcome line for this viewer shows only once entering the room has gone
        // through.
        TestServer.waitUntil(() -> TestServer.texts(plays).contains("欢迎 Viewer402 进入直播间"));

        ((EditText) plays.findViewById(R.id.comment_et)).setText("主播好");
        plays.findViewById(R.id.send_msg_tv).performClick();
        // The sender's own screen shows the line as name, a spaced colon, then the text.
        TestServer.waitUntil(() -> TestServer.texts(plays).toString().contains("Viewer402 : 主播好"));
        // the comment goes through the IM server's chat room to the host's device
        TestServer.waitUntil(() -> TestServer.SERVER.store().table("im_messages", "message_id").findAll("to", hostId)
                .stream().anyMatch(message -> message.get("conversation_type").getAsInt() == 4));

        // Following the host makes the room post a system line naming the viewer.
        plays.findViewById(R.id.txt_live_holder_focus).performClick();
        TestServer.waitUntil(() -> TestServer.texts(plays).contains("系统消息：Viewer402 关注了主播"));

        LiveHosts.keepLive(live, host);
        // Opens the gift panel, and 发送 is then found among the shown windows. The new viewer's
        // coins are expected not to cover the gift, so the recharge prompt dialog is what appears.
        plays.findViewById(R.id.live_gift_rl).performClick();
        LiveHosts.clickInWindows("发送");
        TestServer.waitUntil(() -> LiveHosts.dialogTexts().contains("哎呀，您的播币余额不足，前往充值?"));
    }

    /** A viewer's comment goes through the IM server's chat room to the host's room screen. */
    @Test
    public void aViewersCommentReachesTheHost() throws Exception {
        // Only the fan's user id and IM token are used, in the request below; the broadcast runs
        // as the host made next.
        com.nordenex.hepaiandroid.account.dao.Account fan = TestServer.register("13933000104", "Fan33");
        LiveHosts.newHost("13933000103", "Host34");
        LiveActivity live = LiveHosts.broadcast("聊天直播");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host34"));
        // Waits for the host's IM connection, so the room's chat can deliver the fan's message to
        // this device.
        TestServer.waitUntil(unnamed.IMManager.getInstance()::isConnected);
        String chatRoom = null;
        // Finds the room's chat id by its theme. With several matches the last one wins, and with
        // none chatRoom stays null.
        for (LiveRoomEntity hot : LiveHosts.hotRooms()) {
            if ("聊天直播".equals(hot.getLiveRoomTheme())) {
                chatRoom = hot.getTRoomId();
            }
        }

        // the fan's device sends the comment as the room's comment box does
        byte[] comment = com.nordenex.imsdk.entity.HepTextMessage.obtain(
                unnamed.MessageFactory2.encodeMessage(com.obrania.model.MsgType.MSG_NORMAL.getMsgType(), "主播好"),
                new com.nordenex.imsdk.dao.HepUserEntity(fan.getUser_id(), "Fan33", "", 1)).encode();
        // A form POST to the API host's send path, carrying the fan's IM token, the room's chat id
        // as the target and the message in Base64 as the content.
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(unnamed.ApiUrls.HOST
                + "/rongcloud/send").openConnection();
        http.setDoOutput(true);
        try (java.io.OutputStream out = http.getOutputStream()) {
            // The Base64 text is URL-encoded because its '+', '/' and '=' characters would
            // otherwise be read as form syntax or spaces.
            out.write(("token=" + fan.getRongCloudToken() + "&conversation_type=4&object_name=HEP:TxtMsg&target_id="
                    + chatRoom + "&content=" + java.net.URLEncoder.encode(java.util.Base64.getEncoder()
                    .encodeToString(comment), "UTF-8")).getBytes("UTF-8"));
        }
        // Reading the response code completes the request; 200 means the server took the message.
        assertEquals(200, http.getResponseCode());
        // The host's own screen shows the fan's line in the same name : text form the sender sees.
        TestServer.waitUntil(() -> TestServer.texts(live).toString().contains("Fan33 : 主播好"));
    }

    /** A room from a list shown before it ended opens on the end screen; 关注主播 tapped twice quickly leaves the host followed. */
    @Test
    public void endScreensFollowTappedTwiceFollowsTheHost() throws Exception {
        LiveHosts.newHost("13822000405", "Host405");
        String hostId = unnamed.AccountManager.getInstance().getAccount().getUser_id();
        LiveActivity live = LiveHosts.broadcast("刚刚结束");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host405"));
        // The entity is taken from the hot list while the room is still live, so it still
        // describes a live room after the broadcast ends below.
        LiveRoomEntity room = null;
        for (LiveRoomEntity hot : LiveHosts.hotRooms()) {
            if ("刚刚结束".equals(hot.getLiveRoomTheme())) {
                room = hot;
            }
        }
        // Ending the broadcast starts LiveFinishActivity; backing out of it closes the finish
        // screen with the broadcast ended.
        live.finishLive();
        LiveFinishActivity finish = Robolectric.buildActivity(LiveFinishActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        finish.onBackPressed();
        TestServer.waitUntil(finish::isFinishing);

        LiveHosts.newViewer("13822000406", "Viewer406");
        String viewerId = unnamed.AccountManager.getInstance().getAccount().getUser_id();
        ArrayList<LiveRoomEntity> rooms = new ArrayList<>();
        rooms.add(room);
        // Opens just that stale room; the player is expected to show the end screen with its 关注主播
        // button rather than a stream.
        LivePlaysActivity plays = openPlays(rooms);
        // btn_attent may not exist until the end screen's layout is in place, so it is checked for
        // null before the texts are read.
        TestServer.waitUntil(() -> plays.findViewById(R.id.btn_attent) != null
                && TestServer.texts(plays).contains("关注主播"));

        // Two taps with no wait between them, so both follow requests can be in flight at once.
        // The end state must still be followed, not toggled back.
        plays.findViewById(R.id.btn_attent).performClick();
        plays.findViewById(R.id.btn_attent).performClick();
        TestServer.waitForAnswers();
        assertEquals("已关注", ((android.widget.Button) plays.findViewById(R.id.btn_attent)).getText().toString());
        // A follow row stores the viewer as user_id and the host as by_user_id.
        assertTrue(TestServer.SERVER.store().table("live_follows", "follow_id").findAll("user_id", viewerId)
                .stream().anyMatch(follow -> hostId.equals(follow.get("by_user_id").getAsString())));
    }

    /** The room swiped to plays its stream once it is entered, as the first room did. */
    @Test
    public void theRoomSwipedToPlaysItsStream() throws Exception {
        LiveHosts.newHost("13800040201", "Host4201");
        LiveActivity first = LiveHosts.broadcast("钓鱼直播");
        TestServer.waitUntil(() -> TestServer.texts(first).contains("Host4201"));
        LiveHosts.newHost("13800040202", "Host4202");
        LiveActivity second = LiveHosts.broadcast("爬山直播");
        TestServer.waitUntil(() -> TestServer.texts(second).contains("Host4202"));
        LiveHosts.newViewer("13800040203", "Viewer4203");
        // Both rooms go in the hot list's order, and openPlays starts at the first of them.
        ArrayList<LiveRoomEntity> rooms = new ArrayList<>();
        for (LiveRoomEntity hot : LiveHosts.hotRooms()) {
            if ("钓鱼直播".equals(hot.getLiveRoomTheme()) || "爬山直播".equals(hot.getLiveRoomTheme())) {
                rooms.add(hot);
            }
        }
        LivePlaysActivity plays = openPlays(rooms);
        android.view.View player = plays.findViewById(R.id.player_surface);
        // The player surface turns visible once the first room's stream plays.
        TestServer.waitUntil(() -> player.getVisibility() == android.view.View.VISIBLE);

        ((android.support.v4.view.ViewPager) plays.findViewById(R.id.vertical_viewpager)).setCurrentItem(2, false);
        // Right after the jump to page 2, made without animation, the surface is hidden while the
        // new room is entered.
        assertEquals(android.view.View.GONE, player.getVisibility());
        // past the swipe's 300 ms settle delay on the app's clock
        com.nordenex.hepaiandroid.meet.MeetSteps.waitUntil(() -> player.getVisibility() == android.view.View.VISIBLE);
    }

    /** 小窗播放 opens the system's overlay setting; once the overlay is allowed there, the viewer leaves for the small window. */
    @Test
    public void smallWindowOpensTheOverlaySettingAndLeavesOnceAllowed() throws Exception {
        LiveHosts.newHost("13822000407", "Host407");
        LiveActivity live = LiveHosts.broadcast("小窗直播");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host407"));
        LiveHosts.newViewer("13822000408", "Viewer408");
        ArrayList<LiveRoomEntity> rooms = new ArrayList<>();
        for (LiveRoomEntity hot : LiveHosts.hotRooms()) {
            if ("小窗直播".equals(hot.getLiveRoomTheme())) {
                rooms.add(hot);
            }
        }
        // openPlays throws IndexOutOfBoundsException if the hot list held no room with this theme.
        LivePlaysActivity plays = openPlays(rooms);
        TestServer.waitUntil(() -> TestServer.texts(plays).contains("欢迎 Viewer408 进入直播间"));

        // The share button opens a panel whose 小窗播放 entry starts the system's overlay permission
        // screen.
        plays.findViewById(R.id.rl_live_holder_share).performClick();
        LiveHosts.clickInWindows("小窗播放");
        android.content.Intent setting = shadowOf(plays).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, setting.getAction());
        // Overlay drawing is allowed before the result comes back. The result code is
        // RESULT_CANCELED, so the screen is expected to leave because drawing is now allowed, not
        // because of the code.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        shadowOf(plays).receiveResult(setting, android.app.Activity.RESULT_CANCELED, null);
        assertTrue(plays.isFinishing());
    }

    @Test
    public void serverRefusesAGiftTheCoinsDontCover() throws Exception {
        // Sends a gift through GiftSender directly, without the screen, and checks the error code
        // the server reports.
        LiveHosts.newHost("13822000403", "Host403");
        // Read while the host is current, for the keepLive call made after the viewer logs in.
        unnamed.ApiResponse host = unnamed.LiveManager.getInstance().getConfig();
        LiveActivity live = LiveHosts.broadcast("送礼测试");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host403"));
        LiveHosts.newViewer("13822000404", "Viewer404");
        LiveHosts.keepLive(live, host);
        LiveRoomEntity room = null;
        for (LiveRoomEntity hot : LiveHosts.hotRooms()) {
            if ("送礼测试".equals(hot.getLiveRoomTheme())) {
                room = hot;
            }
        }
        final List<Integer> codes = new ArrayList<>();
        // onError records every code it receives; the assertion reads only the first one.
        new GiftSender(new ResponseCallback<Goods>(Goods.class) {
            @Override
            public boolean onError(int code) {
                codes.add(code);
                return false;
            }
        }).sendGift(room.getId(), room.getRoomId(), "100001", 1);
        // Waits until onError has run at least once; 402 is the code the refusal is expected to
        // carry.
        TestServer.waitUntil(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(402), codes.get(0));
    }

    /** Opens the rooms in the player, at the first, as the hot list's tap does. */
    private static LivePlaysActivity openPlays(ArrayList<LiveRoomEntity> rooms) {
        // Builds the intent the hot list tap would: the whole list under extra:live_room_entities
        // for swiping, and the first room under extra:live_room_entity as the one to enter. An
        // empty list throws at get(0).
        android.content.Intent open = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), LivePlaysActivity.class);
        open.putExtra("extra:live_room_entities", rooms);
        open.putExtra("extra:live_room_entity", rooms.get(0));
        // setup() runs the activity through create, start and resume, so the screen is live when
        // this returns.
        return Robolectric.buildActivity(LivePlaysActivity.class, open).setup().get();
    }
}
