/*
 * Checks the published and joined tabs of MyInviteActivity for two users. Mine17021 and Join17022
 * each publish a meeting, and Join17022, still the current user, applies to Mine17021's meeting
 * from its detail screen. The published tab must then list only Join17022's own meeting, with no
 * applicants yet. The joined tab must list only Mine17021's meeting, awaiting an answer. A user
 * with nothing published is offered the type-selection screen.
 */
package com.nordenex.hepaiandroid.personal;

import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroid.meet.MeetSteps;
import com.nordenex.hepaiandroid.meet.SelectMeetingTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My meetings: the published tab lists the user's own meetings, the joined tab those applied to. */
@RunWith(RobolectricTestRunner.class)
public class MyInviteActivityTest {

    @Test
    public void publishedAndJoinedTabsListTheUsersMeetings() {
        TestServer.newUser("13817000021", "Mine17021");
        Meeting other = MeetSteps.publishEat("Board games at my place");
        TestServer.newUser("13817000022", "Join17022");
        // Published while Join17022 is the current user, so it is that user's own meeting.
        MeetSteps.publishEat("Karaoke all night long");
        MeetDetailActivity detail = Robolectric.buildActivity(MeetDetailActivity.class,
                new android.content.Intent().putExtra(MeetDetailActivity.EXTRA_ID, other.getSm_id())).setup().get();
        TestServer.waitUntil(() -> TestServer.texts(detail).contains("感兴趣，约一下"));
        detail.findViewById(R.id.btn_i_will_invited_activity_meeting_detail).performClick();
        // Fills the dialog's message field and sends it; the detail screen then shows the waiting
        // state.
        MeetSteps.find(MeetSteps.dialog(), EditText.class, null).setText("count me in");
        MeetSteps.find(MeetSteps.dialog(), TextView.class, "发送").performClick();
        TestServer.waitUntil(() -> TestServer.texts(detail).contains("等待对方回复"));

        MyInviteActivity mine = Robolectric.buildActivity(MyInviteActivity.class).setup().get();
        // Join17022's own meeting has no applicants yet, so the published tab shows a count of 0.
        MeetSteps.waitUntil(() -> TestServer.texts(mine).contains("应约人数：0"));
        assertTrue(TestServer.texts(mine).contains("Join17022"));
        assertFalse(TestServer.texts(mine).contains("Mine17021"));

        // Switching to the joined tab must swap the list: the meeting applied to, still awaiting
        // its answer.
        MeetSteps.find(mine.getWindow().getDecorView(), TextView.class, "我参加的").performClick();
        MeetSteps.waitUntil(() -> TestServer.texts(mine).contains("等待对方答复"));
        assertTrue(TestServer.texts(mine).contains("Mine17021"));
        assertFalse(TestServer.texts(mine).contains("Join17022"));
    }

    @Test
    public void publishedTabWithNoMeetingsOffersToPublishOne() {
        TestServer.newUser("13817000023", "None17023");
        MyInviteActivity mine = Robolectric.buildActivity(MyInviteActivity.class).setup().get();
        MeetSteps.waitUntil(() -> TestServer.texts(mine).contains("您还没有发布活动"));
        MeetSteps.find(mine.getWindow().getDecorView(), TextView.class, "发布活动").performClick();
        // The publish button must start SelectMeetingTypeActivity.
        assertEquals(SelectMeetingTypeActivity.class.getName(),
                shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }
}
