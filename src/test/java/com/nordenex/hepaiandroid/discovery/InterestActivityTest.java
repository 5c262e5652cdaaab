/*
 * A Robolectric test of the nearby-meetings screen (InterestActivity). A host publishes an eat
 * meeting through MeetSteps, and a second user then opens the screen and collects that meeting
 * from its item menu. On a newly opened screen, the same user uncollects it. Each step checks the
 * menu's text and waits for the answering toast.
 */
package com.nordenex.hepaiandroid.discovery;

import android.app.Activity;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.meet.MeetSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.nordenex.hepaiandroid.discovery.DragCardsActivityTest.waitFor;
import static org.junit.Assert.assertNotNull;

/** The nearby meetings of the discovery tab (rl_near_event): a published meeting is listed, collected and uncollected. */
@RunWith(RobolectricTestRunner.class)
public class InterestActivityTest {

    @Test
    public void aListedMeetingIsCollectedAndTheListKnowsItAfter() {
        TestServer.newUser("13816000401", "Host401");
        MeetSteps.publishEat("羽毛球后一起吃饭");
        // This user is created after the meeting is published, so the screens below are opened as
        // someone other than its host.
        TestServer.newUser("13816000402", "Guest402");

        Activity meetings = openMeetings();
        menuItem(meetings, "收藏");
        MeetSteps.waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // A new screen is opened here, so "取消收藏" in its menu comes from the list as loaded again,
        // which shows that the collection was kept.
        menuItem(openMeetings(), "取消收藏");
        MeetSteps.waitUntil(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Activity openMeetings() {
        Activity activity = Robolectric.buildActivity(InterestActivity.class).setup().get();
        // waitFor idles the main looper in 100 ms steps until the host's nickname shows, that is,
        // until the list's answer has arrived.
        waitFor(activity, "Host401");
        return activity;
    }

    /** Picks the first item of the first meeting's menu, which shows that text, and waits for the answer's toast. */
    private static void menuItem(Activity meetings, String item) {
        meetings.findViewById(R.id.imv_interest_meeting_more).performClick();
        assertNotNull(MeetSteps.find(MeetSteps.dialog(), TextView.class, item));
        // The count is taken before the pick, so the wait below ends only on a toast caused by
        // this pick and not on an earlier one.
        int toasts = ShadowToast.shownToastCount();
        MeetSteps.pick(0);
        MeetSteps.waitUntil(() -> ShadowToast.shownToastCount() > toasts);
    }
}
