package com.obrania.activity;

import com.nordenex.hepaiandroid.TestServer;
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

    @Test
    public void hostBroadcastsThenEndsAndKeepsTheReplay() throws Exception {
        LiveHosts.newHost("13822000201", "Host201");
        LiveActivity live = LiveHosts.broadcast("周末跑步");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host201"));
        assertTrue(themes(LiveHosts.hotRooms()).contains("周末跑步"));

        live.onBackPressed();
        TestServer.waitUntil(() -> LiveHosts.dialogTexts().contains("结束直播"));
        LiveHosts.clickInDialog("确定");
        LiveFinishActivity finish = Robolectric.buildActivity(LiveFinishActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        assertTrue(TestServer.texts(finish).contains("周末跑步"));
        finish.findViewById(R.id.btn_back).performClick();
        TestServer.waitUntil(finish::isFinishing);

        LiveMyLiveActivity mine = Robolectric.buildActivity(LiveMyLiveActivity.class).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(mine).contains("Host201"));
        List<String> texts = TestServer.texts(mine);
        assertEquals("1", texts.get(texts.indexOf("回放") - 1));
        assertFalse(themes(LiveHosts.hotRooms()).contains("周末跑步"));
    }

    static List<String> themes(List<com.obrania.model.LiveRoomEntity> rooms) {
        List<String> themes = new ArrayList<>();
        for (com.obrania.model.LiveRoomEntity room : rooms) {
            themes.add(room.getLiveRoomTheme());
        }
        return themes;
    }

    @Test
    public void serverRefusesARoomWithoutTheRealNameCheck() {
        LiveHosts.newViewer("13822000202", "NoAuth202");
        final List<Integer> codes = new ArrayList<>();
        new LiveRoomCreateApi(new ResponseCallback<Object>(Object.class) {
            @Override
            public boolean onError(int code) {
                codes.add(code);
                return false;
            }
        }).createRoom(0, 0, "偷偷开播", "", "10002", new ArrayList<com.obrania.model.LiveTagEntity>());
        TestServer.waitUntil(() -> !codes.isEmpty());
        assertEquals(Integer.valueOf(403), codes.get(0));
    }
}
