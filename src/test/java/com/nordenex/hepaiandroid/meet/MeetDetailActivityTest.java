/*
 * Robolectric tests of the meeting detail screen against TestServer. Users come from newUser.
 * Meetings are published with MeetSteps.publishEat, or inserted straight into the server's store
 * when a test needs fields the publish steps do not set. Each test opens the screen with open(),
 * which waits until the meeting's memo shows. The tests then tap buttons and check texts in the
 * screen, its dialog or its popup. login() switches between host and guest by clearing the account
 * and logging in again, so that each side sees the other's last action.
 */
package com.nordenex.hepaiandroid.meet;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.application.beans.Meeting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountManager;

import static org.junit.Assert.assertTrue;

/** Viewing a meeting and acting on it: applying, the host's answer, collecting, the limits of sex, number and being single. */
@RunWith(RobolectricTestRunner.class)
public class MeetDetailActivityTest {

    @Test
    public void guestAppliesCollectsAndSeesTheHostAccept() {
        TestServer.newUser("13817000011", "Host17011");
        Meeting meeting = MeetSteps.publishEat("Dumplings at the old place");

        TestServer.newUser("13817000012", "Guest17012");
        MeetDetailActivity guest = open(meeting);
        // The apply button opens a dialog; its text field and "发送" send the application.
        guest.findViewById(R.id.btn_i_will_invited_activity_meeting_detail).performClick();
        MeetSteps.find(MeetSteps.dialog(), EditText.class, null).setText("I know a good one");
        MeetSteps.find(MeetSteps.dialog(), TextView.class, "发送").performClick();
        TestServer.waitUntil(() -> TestServer.texts(guest).contains("等待对方回复"));
        guest.findViewById(R.id.ibtnRight).performClick();
        TextView collect = MeetSteps.find(MeetSteps.popup(), TextView.class, "收藏");
        collect.performClick();
        // The wait is on the same popup TextView, whose text turns to "取消收藏" once the collect
        // request is answered.
        TestServer.waitUntil(() -> "取消收藏".contentEquals(collect.getText()));

        login("13817000011");
        MeetDetailActivity host = open(meeting);
        assertTrue(TestServer.texts(host).contains("Guest17012"));
        // The host accepts the applicant listed on the detail screen, and the screen then shows
        // "我已接受".
        host.findViewById(R.id.tv_argee_item_invite_people_list).performClick();
        TestServer.waitUntil(() -> TestServer.texts(host).contains("我已接受"));

        login("13817000012");
        // Back as the guest, a freshly opened screen reflects the host's acceptance.
        assertTrue(TestServer.texts(open(meeting)).contains("对方已接受，聊天"));
        // a one-person meeting is full once its host accepted someone
        TestServer.newUser("13817000015", "Late17015");
        assertTrue(TestServer.texts(open(meeting)).contains("人数已满"));
    }

    @Test
    public void aMeetingForWomenTurnsAwayAMan() {
        TestServer.newUser("13817000013", "Host17013");
        Meeting meeting = MeetSteps.publishEat("Tea for ladies only", "女");

        TestServer.newUser("13817000014", "Guest17014");
        MeetDetailActivity guest = open(meeting);
        guest.findViewById(R.id.btn_i_will_invited_activity_meeting_detail).performClick();

        assertTrue(TestServer.texts(MeetSteps.dialog()).contains("该约会只接受女性报名"));
        // The apply button keeps its first text, unlike the "等待对方回复" after a sent application, so
        // the tip stopped the application.
        assertTrue(TestServer.texts(guest).contains("感兴趣，约一下"));
    }

    /** The sex limit's tip, showing when the screen turns, shows again with its words on the screen made anew. */
    @Test
    public void theSexLimitsTipStaysWhenTheScreenTurns() {
        TestServer.newUser("13817005001", "Host17501");
        Meeting meeting = MeetSteps.publishEat("Tea for ladies, turned", "女");

        TestServer.newUser("13817005002", "Guest17502");
        org.robolectric.android.controller.ActivityController<MeetDetailActivity> guest = Robolectric.buildActivity(
                MeetDetailActivity.class, new Intent().putExtra(MeetDetailActivity.EXTRA_ID, meeting.getSm_id())).setup();
        TestServer.waitUntil(() -> TestServer.texts(guest.get()).contains(meeting.getMeet_memo()));
        guest.get().findViewById(R.id.btn_i_will_invited_activity_meeting_detail).performClick();
        assertTrue(TestServer.texts(MeetSteps.dialog()).contains("该约会只接受女性报名"));

        // recreate() destroys the activity and builds it anew on the same controller, so the memo
        // wait below lets the new instance load before the dialog is checked again.
        guest.recreate();
        TestServer.waitUntil(() -> TestServer.texts(guest.get()).contains(meeting.getMeet_memo()));
        assertTrue(TestServer.texts(MeetSteps.dialog()).contains("该约会只接受女性报名"));
    }

    @Test
    public void aSingleGuestMayApplyToADateMeetingAndATakenOneGetsTheTip() {
        String hostId = TestServer.newUser("13817045001", "Love45001").getUser_id();
        // this test's own data: a woman's date meeting, guests whose profiles say 单身 (1) and 已婚 (3)
        TestServer.SERVER.store().table("users", "user_id").get(hostId).addProperty("sex", 2);
        JsonObject love = new JsonObject();
        love.addProperty("user_id", hostId);
        love.addProperty("meet_type", 16);
        love.addProperty("meet_memo", "Looking for my other half");
        love.addProperty("meet_stop_status", 0);
        love.addProperty("meet_zhima_check", 0);
        love.addProperty("meet_video_check", 0);
        // Only sm_id and the memo are filled in, which is all that open() reads.
        Meeting meeting = new Meeting();
        // insert returns the stored row with its generated sm_id.
        meeting.setSm_id(TestServer.SERVER.store().table("meetings", "sm_id").insert(love).get("sm_id").getAsString());
        meeting.setMeet_memo("Looking for my other half");

        // The emotion value is set on the new guest's row before the screen opens, so the detail's
        // answer already carries it.
        TestServer.SERVER.store().table("users", "user_id").get(TestServer.newUser("13817045002", "Single45002").getUser_id()).addProperty("emotion", 1);
        open(meeting).findViewById(R.id.btn_i_will_invited_activity_meeting_detail).performClick();
        // "发送" in the dialog means the application dialog opened, not a tip.
        assertTrue(TestServer.texts(MeetSteps.dialog()).contains("发送"));

        TestServer.SERVER.store().table("users", "user_id").get(TestServer.newUser("13817045003", "Taken45003").getUser_id()).addProperty("emotion", 3);
        open(meeting).findViewById(R.id.btn_i_will_invited_activity_meeting_detail).performClick();
        assertTrue(TestServer.texts(MeetSteps.dialog()).contains("您都已经脱单，就别来相亲了"));
    }

    /** The meeting's detail screen, once its answer has arrived. */
    static MeetDetailActivity open(Meeting meeting) {
        MeetDetailActivity detail = Robolectric.buildActivity(MeetDetailActivity.class,
                new Intent().putExtra(MeetDetailActivity.EXTRA_ID, meeting.getSm_id())).setup().get();
        // setup() only starts the screen and the meeting's answer arrives later, so callers get a
        // screen that already shows the memo.
        TestServer.waitUntil(() -> TestServer.texts(detail).contains(meeting.getMeet_memo()));
        return detail;
    }

    static void login(String phone) {
        // The stored account is cleared first, so the login screen does not carry over the
        // previous user.
        AccountManager.getInstance().clear();
        Activity login = TestServer.typeLogin(phone, TestServer.PASSWORD);
        // The login screen finishing marks the login as done.
        TestServer.waitUntil(login::isFinishing);
    }
}
