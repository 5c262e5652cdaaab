/*
 * Runs a viewer's browse paths against a room broadcast by a host: keyword search, the 附近 tab, and
 * the filter screen, whose stored settings are then sent to the hot list. Before each step that
 * reads rooms, keepLive runs the host's refresh timer with the host's config so the room is still
 * listed. 关注 and then 附近 is checked separately.
 */
package com.obrania.activity;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.nordenex.hepaiandroid.TestServer;
import com.obrania.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.LiveManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The browse job: a viewer finds a live room by search, nearby, and narrows the hot list with the filter. */
@RunWith(RobolectricTestRunner.class)
public class LiveMainActivityTest {

    @Test
    public void viewerSearchesFindsNearbyAndFilters() throws Exception {
        LiveHosts.newHost("13822000501", "Host501");
        // The host's config is saved before newViewer switches the login, because keepLive needs
        // it.
        unnamed.ApiResponse host = LiveManager.getInstance().getConfig();
        LiveActivity live = LiveHosts.broadcast("夜跑直播");
        TestServer.waitUntil(() -> TestServer.texts(live).contains("Host501"));
        LiveHosts.newViewer("13822000502", "Viewer502");

        LiveSearchActivity search = Robolectric.buildActivity(LiveSearchActivity.class).setup().get();
        EditText keyword = search.findViewById(R.id.live_search_edit);
        keyword.setText("夜跑");
        LiveHosts.keepLive(live, host);
        // Pressing the IME search action on the field starts the search.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitUntil(() -> TestServer.texts(search).contains("夜跑直播"));

        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        LiveHosts.keepLive(live, host);
        LiveHosts.tapText(main, "附近");
        // The distance reads 0.0km because reopenLiveArea gives the viewer and the host the same
        // coordinates.
        TestServer.waitUntil(() -> TestServer.texts(main).contains("0.0km"));

        LiveFilterActivity filter = Robolectric.buildActivity(LiveFilterActivity.class).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(filter).contains("跑步") || TestServer.texts(filter).contains("穿搭"));
        LiveHosts.tapText(filter, "女");
        filter.findViewById(R.id.live_filter_search).performClick();
        assertTrue(filter.isFinishing());
        // Tapping 女 and searching finishes the filter and leaves settings in LiveManager whose
        // getPage is 2.
        assertEquals(2, LiveManager.getInstance().getLiveSettings().getPage());
        LiveHosts.keepLive(live, host);
        // The room is missing from the hot list under the stored filter, yet present under
        // TagQuery(1, 1, 0).
        assertFalse(LiveActivityTest.themes(LiveHosts.hotRooms(LiveManager.getInstance().getLiveSettings())).contains("夜跑直播"));
        assertTrue(LiveActivityTest.themes(LiveHosts.hotRooms(new unnamed.TagQuery(1, 1, 0))).contains("夜跑直播"));
    }

    /** 关注 drops the 附近 page from the pager; going back to 附近 makes its page again and loads its list. */
    @Test
    public void nearbyTabOpensAgainAfterFollowTab() throws Exception {
        LiveHosts.newViewer("13822000503", "Viewer503");
        LiveMainActivity main = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        LiveHosts.tapText(main, "关注");
        LiveHosts.tapText(main, "附近");
        // Either the empty-list text or a distance proves the nearby list loaded, whatever rooms
        // earlier tests left.
        TestServer.waitUntil(() -> TestServer.texts(main).contains("附近还没有直播哦~") || TestServer.texts(main).contains("0.0km"));
    }
}
