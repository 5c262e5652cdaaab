/*
 * Checks what the host's choice on LiveFinishActivity does to the replay. Backing out keeps the
 * broadcast: LiveReplayListActivity lists it and LiveReplayActivity plays it, after which a
 * freshly loaded list shows a count of 1. Tapping 删除视频 keeps nothing, so LiveMyLiveActivity shows
 * 0 beside 回放. Both tests read values by position in TestServer.texts, so they depend on the order
 * in which the screens lay out their texts.
 */
package com.obrania.activity;

import android.support.v7.widget.RecyclerView;

import com.nordenex.hepaiandroid.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The replay job: a host's ended broadcast, kept on the finish screen, is listed, played back and counted. */
@RunWith(RobolectricTestRunner.class)
public class LiveReplayActivityTest {

    @Test
    public void keptBroadcastIsListedPlayedAndCounted() throws Exception {
        LiveHosts.newHost("13822000301", "Host301");
        LiveActivity live = LiveHosts.broadcast("回放测试");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host301"));
        live.finishLive();
        LiveFinishActivity finish = Robolectric.buildActivity(LiveFinishActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        // Backing out of the finish screen, rather than deleting, is what keeps the replay here.
        finish.onBackPressed();
        TestServer.waitUntil(finish::isFinishing);

        LiveReplayListActivity list = Robolectric.buildActivity(LiveReplayListActivity.class).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(list).contains("回放测试"));
        // Cleared so the intent read next is the one the row tap starts.
        shadowOf(list).clearNextStartedActivities();
        ((RecyclerView) list.findViewById(com.obrania.R.id.ptr_rcv)).getChildAt(0).performClick();
        LiveReplayActivity replay = Robolectric.buildActivity(LiveReplayActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(replay).contains("Host301"));

        // A newly built list loads again from the server, so it reflects the play just made.
        LiveReplayListActivity again = Robolectric.buildActivity(LiveReplayListActivity.class).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(again).contains("回放测试"));
        List<String> texts = TestServer.texts(again);
        // The text right after the title is read as the play count, and one play makes it "1"; if
        // the title were missing, indexOf would give -1 and get(0) would be read.
        assertEquals("1", texts.get(texts.indexOf("回放测试") + 1));
    }

    /** 删除视频 on the finish screen, with 保存 still checked as the screen starts, keeps no replay. */
    @Test
    public void deletedBroadcastIsNotKept() throws Exception {
        LiveHosts.newHost("13822000302", "Host302");
        LiveActivity live = LiveHosts.broadcast("删除测试");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host302"));
        live.finishLive();
        LiveFinishActivity finish = Robolectric.buildActivity(LiveFinishActivity.class,
                shadowOf(live).getNextStartedActivity()).setup().get();
        finish.findViewById(com.obrania.R.id.btn_del_video).performClick();
        TestServer.waitUntil(finish::isFinishing);

        LiveMyLiveActivity mine = Robolectric.buildActivity(LiveMyLiveActivity.class).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(mine).contains("Host302"));
        List<String> texts = TestServer.texts(mine);
        // The count is the text right before the 回放 label; with no replay kept it reads "0".
        assertEquals("0", texts.get(texts.indexOf("回放") - 1));
    }
}
