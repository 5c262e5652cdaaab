/*
 * Covers the host's own screens: the fan count and list after a viewer follows, and the admin list
 * after the host makes that viewer an admin. It also checks that a withdrawal is refused, which
 * screen 主播认证 opens for a checked host and for an unchecked user, and the help page's toolbar
 * title as its web history goes back. Users switch through newHost, newViewer, loginAs and
 * reopenLiveArea, which recreate LiveNavigator, so each screen built afterwards uses the current
 * login.
 */
package com.obrania.activity;

import android.content.Intent;

import com.nordenex.hepaiandroid.TestServer;
import com.obrania.R;
import com.obrania.model.LiveRoomEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AttentRequest;
import unnamed.ManagerRequest;
import unnamed.ResponseCallback;
import unnamed.ResponseMessage;
import unnamed.WithdrawRequest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The host tools job: my live shows the host's fans, who are listed, and the room's admins; nothing is paid out. */
@RunWith(RobolectricTestRunner.class)
public class LiveMyLiveActivityTest {

    @Test
    public void hostSeesFansAndAdmins() throws Exception {
        LiveHosts.newHost("13822000601", "Host601");
        LiveActivity live = LiveHosts.broadcast("粉丝见面");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host601"));
        LiveRoomEntity room = null;
        // The room is picked from the hot list by its theme; its user id and room id feed the
        // follow and admin steps below.
        for (LiveRoomEntity hot : LiveHosts.hotRooms()) {
            if ("粉丝见面".equals(hot.getLiveRoomTheme())) {
                room = hot;
            }
        }
        String viewerId = TestServer.newUser("13822000602", "Fan602").getUser_id();
        // newUser alone leaves LiveNavigator with the host's login, so reopenLiveArea remakes it
        // for the fan.
        LiveHosts.reopenLiveArea();
        List<Object> followed = new ArrayList<>();
        new AttentRequest(LiveHosts.collect(followed)).follow(room.getUserId());
        TestServer.waitUntil(() -> !followed.isEmpty());

        LiveHosts.loginAs("13822000601");
        LiveMyLiveActivity mine = Robolectric.buildActivity(LiveMyLiveActivity.class).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(mine).contains("Host601"));
        List<String> texts = TestServer.texts(mine);
        // The count sits just before its 粉丝 label in the screen's text order; the single follower
        // gives 1.
        assertEquals("1", texts.get(texts.indexOf("粉丝") - 1));
        shadowOf(mine).clearNextStartedActivities();
        mine.findViewById(R.id.ll_my_live_fans).performClick();
        LiveFansFocusActivity fans = Robolectric.buildActivity(LiveFansFocusActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(fans).contains("Fan602"));

        List<Object> done = new ArrayList<>();
        // Under the host's login, openRoom makes the fan an admin of the room.
        new ManagerRequest(LiveHosts.collect(done)).openRoom(viewerId, room.getId());
        TestServer.waitUntil(() -> !done.isEmpty());
        LiveManagerActivity admins = Robolectric.buildActivity(LiveManagerActivity.class,
                new Intent().putExtra("extra:live_room_id", room.getId())).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(admins).contains("Fan602"));
        // With one admin, the heading shows 管理员（1/5）.
        TestServer.waitUntil(() -> TestServer.texts(admins).contains("管理员（1/5）"));
    }

    @Test
    public void withdrawingIsNeverPaidOut() {
        LiveHosts.newViewer("13822000603", "Host603");
        final List<Integer> codes = new ArrayList<>();
        // Only onError is overridden, since the request is expected to fail, here with code 402.
        new WithdrawRequest(new ResponseCallback<ResponseMessage>(ResponseMessage.class) {
            @Override
            public boolean onError(int code) {
                codes.add(code);
                return false;
            }
        }).submitAmount(10);
        TestServer.waitUntil(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(402), codes.get(0));
    }

    @Test
    public void hostAuthOpensTheResultForAPassedHostAndTheFormForOthers() throws Exception {
        LiveHosts.newHost("13905000611", "Host611");
        // A host who passed the check is sent to the result screen.
        assertEquals(LiveAuthResultActivity.class.getName(), tapHostAuth("Host611").getComponent().getClassName());
        LiveHosts.newViewer("13905000612", "User612");
        Intent form = tapHostAuth("User612");
        assertEquals(LiveAuthActivity.class.getName(), form.getComponent().getClassName());
        // An unchecked user gets the form, with the phone number passed as an extra.
        assertEquals("13905000612", form.getStringExtra("extra:live_auth_tel"));
    }

    /** 常见问题: a page opened after going back once, then left by back, shows the title of the page it returns to. */
    @Test
    public void helpPageTitleFollowsBack() {
        LiveHosts.newViewer("13905000613", "User613");
        LiveMyLiveActivity mine = Robolectric.buildActivity(LiveMyLiveActivity.class).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(mine).contains("User613"));
        shadowOf(mine).clearNextStartedActivities();
        mine.findViewById(R.id.txv_my_live_question).performClick();
        LiveCommonWebActivity web = Robolectric.buildActivity(LiveCommonWebActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        android.webkit.WebView page = web.findViewById(R.id.live_webview);
        // the device's WebView: each page joins the history, then reports its title
        android.webkit.WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // The shadow WebView loads no pages, so the test plays the device's part: it pushes each
        // page to the history, then reports its title.
        shadowOf(page).pushEntryToHistory(unnamed.LiveApiUrls.myLiveHelp);
        chrome.onReceivedTitle(page, "常见问题");
        page.loadUrl(unnamed.LiveApiUrls.myLiveHelp + "#withdraw");
        shadowOf(page).pushEntryToHistory(unnamed.LiveApiUrls.myLiveHelp + "#withdraw");
        chrome.onReceivedTitle(page, "提现");
        // Going back from 提现 returns to the help start page before 认证 is opened.
        web.onBackPressed();
        page.loadUrl(unnamed.LiveApiUrls.myLiveHelp + "#auth");
        shadowOf(page).pushEntryToHistory(unnamed.LiveApiUrls.myLiveHelp + "#auth");
        chrome.onReceivedTitle(page, "认证");
        web.onBackPressed();
        // After the second back, the title must be the one of the page returned to, 常见问题, not the
        // title last reported.
        assertEquals("常见问题", ((android.widget.TextView) web.findViewById(R.id.txt_toolbar_title)).getText().toString());
    }

    /* 我的直播's 主播认证, once the screen has the caller's live account: the screen it starts */
    private static Intent tapHostAuth(String nickname) {
        LiveMyLiveActivity mine = Robolectric.buildActivity(LiveMyLiveActivity.class).setup().get();
        // A new screen for each call, waited on until the caller's nickname shows, so the click
        // acts on that account.
        TestServer.waitUntil(() -> TestServer.texts(mine).contains(nickname));
        shadowOf(mine).clearNextStartedActivities();
        mine.findViewById(R.id.ll_my_live_host_auth).performClick();
        return shadowOf(mine).getNextStartedActivity();
    }
}
