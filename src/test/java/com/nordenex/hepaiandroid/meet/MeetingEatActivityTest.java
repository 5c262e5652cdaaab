package com.nordenex.hepaiandroid.meet;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Filling and sending a meeting: MeetingEatActivity posts the form to the API root, the server stores it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingEatActivityTest {

    @Test
    public void filledFormIsPublishedAndTheSuccessScreenShowsTheStoredMeeting() {
        TestServer.newUser("13817000001", "Eat17001");
        Meeting meeting = MeetSteps.publishEat("Hotpot with friends tonight");

        assertEquals("Hotpot with friends tonight", meeting.getMeet_memo());
        assertEquals("不限时间", meeting.getMeet_start_time());
        assertEquals("不限地点", meeting.getMeet_address());
        assertEquals("吃饭", meeting.getMeet_type_name());
        assertEquals("Eat17001", meeting.getUser_nickname());
    }

    @Test
    public void aNumberPickedOnTheWheelIsPublished() {
        TestServer.newUser("13817045004", "Eat45004");
        MeetingEatActivity form = Robolectric.buildActivity(MeetingEatActivity.class,
                new Intent().putExtra("extra_type", 1)).setup().get();
        MeetSteps.find(form.findViewById(R.id.cgMeetingNumber), CheckBox.class, "其他人数").performClick();
        MeetSteps.find(MeetSteps.dialog(), WheelView.class, null).setCurrentItem(1);
        MeetSteps.find(MeetSteps.dialog(), TextView.class, "确定").performClick();
        form.findViewById(R.id.btnMeetinTime).performClick();
        MeetSteps.pick(1);
        form.findViewById(R.id.btnMeetinAddress).performClick();
        MeetSteps.pick(3);
        ((EditText) form.findViewById(R.id.etMemo)).setText("Barbecue for three");
        form.findViewById(R.id.btnMeetinPublish).performClick();
        TestServer.waitUntil(form::isFinishing);

        assertEquals(3, (int) ((Meeting) shadowOf(form).getNextStartedActivity().getSerializableExtra("extra_object")).getMeet_man_num());
    }

    @Test
    public void aMemoShorterThanFiveCharactersIsNotSent() {
        TestServer.newUser("13817000002", "Eat17002");
        MeetingEatActivity form = Robolectric.buildActivity(MeetingEatActivity.class,
                new Intent().putExtra("extra_type", 1)).setup().get();
        form.findViewById(R.id.btnMeetinTime).performClick();
        MeetSteps.pick(2);
        form.findViewById(R.id.btnMeetinAddress).performClick();
        MeetSteps.pick(3);
        ((EditText) form.findViewById(R.id.etMemo)).setText("Eat");
        form.findViewById(R.id.btnMeetinPublish).performClick();

        assertEquals("详情字数不得低于5个字。", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }
}
