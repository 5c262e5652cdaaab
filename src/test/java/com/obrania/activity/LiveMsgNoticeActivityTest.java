/*
 * Follows a host through AttentRequest, then opens the notices screen twice. The first time the
 * host's checkbox, on by default, is clicked off. The second, freshly built screen shows that the
 * server kept the change.
 */
package com.obrania.activity;

import android.widget.CheckBox;

import com.nordenex.hepaiandroid.TestServer;
import com.obrania.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AttentRequest;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The live notices job: a viewer sees the hosts they follow and turns one host's go-live notice off. */
@RunWith(RobolectricTestRunner.class)
public class LiveMsgNoticeActivityTest {

    @Test
    public void followerTurnsAHostsNoticeOff() {
        // The host needs only an account, not the real-name check, to be followed.
        String hostId = TestServer.newUser("13822000701", "Host701").getUser_id();
        LiveHosts.newViewer("13822000702", "Fan702");
        List<Object> followed = new ArrayList<>();
        new AttentRequest(LiveHosts.collect(followed)).follow(hostId);
        TestServer.waitUntil(() -> !followed.isEmpty());

        LiveMsgNoticeActivity notices = Robolectric.buildActivity(LiveMsgNoticeActivity.class).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(notices).contains("Host701"));
        CheckBox on = notices.findViewById(R.id.cb_item_live_msg_notice);
        assertTrue(on.isChecked());
        on.performClick();
        // the loading dialog closes when the server has answered
        TestServer.waitUntil(() -> LiveHosts.dialogTexts().isEmpty());

        // A new screen loaded from the server proves the off state was stored, not only shown.
        LiveMsgNoticeActivity again = Robolectric.buildActivity(LiveMsgNoticeActivity.class).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(again).contains("Host701"));
        assertFalse(((CheckBox) again.findViewById(R.id.cb_item_live_msg_notice)).isChecked());
    }
}
