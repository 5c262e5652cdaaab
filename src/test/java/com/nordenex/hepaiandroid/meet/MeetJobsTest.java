/*
 * Drives meeting screens end to end under Robolectric against TestServer, whose store tables the
 * assertions read back. The tests treat the user last made by TestServer.newUser, or last named to
 * MeetDetailActivityTest.login, as the one acting. When a screen starts another for a result, the
 * test takes that intent from the shadow and starts the child with Screens.start or
 * Robolectric.buildActivity. It then drives the child and hands its result code and intent back
 * with receiveResult, because Robolectric does not carry results between activities built this
 * way. Each test waits for a finishing form, a store row or screen text before asserting, since
 * the server's answers arrive later.
 */
package com.nordenex.hepaiandroid.meet;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.component.selectPicture.SelectPictureActivity;
import com.nordenex.hepaiandroid.discovery.InterestActivity;
import com.nordenex.hepaiandroid.personal.FiterInfo;
import com.nordenex.hepaiandroid.personal.Screens;
import com.nordenex.hepaiandroidnew.ui.act.ConversationDetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.AppConfigUtil;
import unnamed.CreateLoveFragment;
import unnamed.IMManager;
import unnamed.MeetListFragment2;
import unnamed.MomentSteps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The large meeting's form, the date meeting's form behind the Zhima check, meeting messages, the city-change report, the eating form's topic search, a meeting's row in its topic's feed, an application accepted from its card in the chat, shielding a host's meetings, the meeting filter's city. */
@RunWith(RobolectricTestRunner.class)
public class MeetJobsTest {

    @Test
    public void aLargeMeetingIsPublishedWithItsTimePlaceAndMemo() {
        // Each test registers its own phone number and nickname, so rows it looks up by this
        // user's id are its own.
        String userId = TestServer.newUser("13930000002", "Large30002").getUser_id();
        // The extra_type given here, 10, is the meet_type the stored row must carry.
        Activity form = Screens.start(new Intent(RuntimeEnvironment.getApplication(), LargeMeetingActivity.class)
                .putExtra("extra_type", 10));
        Screens.tapId(form, R.id.btnMeetinTime);
        // receiveResult finds the request by this same intent, so the intent taken here is passed
        // back unchanged.
        ShadowActivity.IntentForResult time = shadowOf(form).getNextStartedActivityForResult();
        Activity date = Screens.start(time.intent);
        // The date screen is submitted as it opens, so the exact date is not known; the check on
        // meet_start_time tests only its shape.
        Screens.tapId(date, R.id.btnSubmit);
        shadowOf(form).receiveResult(time.intent, shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());
        Screens.tapId(form, R.id.btnMeetinAddress);
        ShadowActivity.IntentForResult place = shadowOf(form).getNextStartedActivityForResult();
        Activity picker = Screens.start(place.intent);
        Screens.type(picker, R.id.edtAddress, "工人体育场");
        // Back is how the address screen hands the typed place to the form here; its result is fed
        // back like the date's.
        picker.onBackPressed();
        shadowOf(form).receiveResult(place.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.type(form, R.id.etMemo, "Concert night together");
        Screens.tapId(form, R.id.btnMeetinPublish);
        // Waiting for the form to finish puts the store read after the publish has gone through.
        TestServer.waitUntil(form::isFinishing);

        JsonObject meeting = TestServer.SERVER.store().table("meetings", "sm_id").findAll("user_id", userId).get(0);
        assertEquals(10, meeting.get("meet_type").getAsInt());
        assertEquals("工人体育场", meeting.get("meet_address").getAsString());
        assertEquals("Concert night together", meeting.get("meet_memo").getAsString());
        // Accepts four digits, a dash, two digits, a dash and two digits, with an optional space
        // plus hours and minutes, so both a day-only and a timed value pass.
        assertTrue(meeting.get("meet_start_time").getAsString().matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2})?"));
        assertEquals(PublishMeetSuccessActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDateMeetingBehindTheZhimaCheckIsPublished() throws Exception {
        String userId = TestServer.newUser("13930000001", "Love30001").getUser_id();
        // this test's own data: a user who passed the Zhima check and filled his profile
        JsonObject user = TestServer.SERVER.store().table("users", "user_id").get(userId);
        // These values go into the stored user row before the form opens, because the form is
        // expected to read them: the wait below looks for 180cm, built from stature 180, and for
        // 工程师.
        user.addProperty("zhima_check", 1);
        user.addProperty("stature", "180");
        user.addProperty("weight", "70");
        user.addProperty("income", "3");
        user.addProperty("area_id", "110100");
        user.addProperty("area_name", "北京市");
        user.addProperty("profession", "工程师");
        Activity form = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("FRG_NAME", CreateLoveFragment.class.getName()));
        // Tapping starts only once the profile values and the form's own labels are on screen.
        TestServer.waitUntil(() -> Screens.texts().containsAll(Arrays.asList("180cm", "工程师", "添加图片", "年龄")));

        // The picture screen is not driven; instead a real 60 by 40 PNG is written to the cache
        // directory and its path returned in a one-element list under
        // SelectPictureActivity.intentSelectedPicture.
        Screens.tapId(form, R.id.lin_add_image);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "love30001.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(SelectPictureActivity.intentSelectedPicture, paths));
        // 确定 in the education dialog accepts the value it shows.
        Screens.tapId(form, R.id.txa_education);
        Screens.tap("确定");
        saveTag(form, R.id.txa_emotion_manifesto, "真诚交友");
        Screens.tapId(form, R.id.btn_publish);
        TestServer.waitUntil(form::isFinishing);

        List<JsonObject> meetings = TestServer.SERVER.store().table("meetings", "sm_id").findAll("user_id", userId);
        // One publish tap must make exactly one row, so a repeated send would fail here.
        assertEquals(1, meetings.size());
        // The form opened through CreateLoveFragment stores meet_type 16 with no extra_type in its
        // intent, and the manifesto tag becomes meet_memo.
        assertEquals(16, meetings.get(0).get("meet_type").getAsInt());
        assertEquals("真诚交友", meetings.get(0).get("meet_memo").getAsString());
    }

    @Test
    public void aCharmTagSavedOnTheTagScreenFillsTheCharmRow() {
        String userId = TestServer.newUser("13930000006", "Charm30006").getUser_id();
        // zhima_check is set on the stored user before the form opens, as in the publishing test.
        TestServer.SERVER.store().table("users", "user_id").get(userId).addProperty("zhima_check", 1);
        Activity form = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("FRG_NAME", CreateLoveFragment.class.getName()));
        saveTag(form, R.id.txa_charm, "眼睛");

        // The assertion message is every text on screen, so a failure shows what was shown; the
        // check itself reads only this form.
        assertTrue(Screens.texts().toString(), TestServer.texts(form).containsAll(Arrays.asList("魅力部位", "眼睛")));
    }

    @Test
    public void confirmingTheExitLeavesAnEditedDateMeetingForm() {
        String userId = TestServer.newUser("13930000007", "Love30007").getUser_id();
        TestServer.SERVER.store().table("users", "user_id").get(userId).addProperty("zhima_check", 1);
        Activity form = Screens.start(new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("FRG_NAME", CreateLoveFragment.class.getName()));
        Screens.tapId(form, R.id.txa_education);
        // This first 确定 accepts an education value, which makes the form edited.
        Screens.tap("确定");
        form.onBackPressed();
        // The second 确定 answers the leave question that back raised on the edited form.
        Screens.tap("确定");

        assertTrue(form.isFinishing());
    }

    @Test
    public void aCityPickedOnTheFilterScreenIsTheReturnedFiltersArea() {
        // No user is created; the filter screen works without one.
        Activity filter = Screens.start(new Intent(RuntimeEnvironment.getApplication(), MeetFilterActivity.class));
        Screens.tapId(filter, R.id.llAddress);
        ShadowActivity.IntentForResult picker = shadowOf(filter).getNextStartedActivityForResult();
        Activity select = Screens.start(picker.intent);
        Screens.tap("深圳市");
        shadowOf(filter).receiveResult(picker.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // The label must already show the picked city before searching, so the returned filter is
        // built from it.
        assertEquals("深圳市", ((TextView) filter.findViewById(R.id.tvAddress)).getText().toString());
        Screens.tapId(filter, R.id.btn_search_activity_meet_filter);
        FiterInfo returned = (FiterInfo) shadowOf(filter).getResultIntent().getSerializableExtra(MeetFilterActivity.EXTRA_OBJECT);
        // The city picked as 深圳市 comes back as area id 440300 in the FiterInfo held under
        // EXTRA_OBJECT.
        assertEquals("440300", returned.getFilter_area_id());
    }

    @Test
    public void aGuestsApplicationReachesTheHostsMeetingMessages() {
        TestServer.newUser("13930000003", "Host30003");
        // publishEat publishes as the host, the user just made; the guest made next applies to
        // that meeting.
        Meeting meeting = MeetSteps.publishEat("Karaoke after work");
        TestServer.newUser("13930000004", "Guest30004");
        MeetDetailActivity guest = MeetDetailActivityTest.open(meeting);
        guest.findViewById(R.id.btn_i_will_invited_activity_meeting_detail).performClick();
        // MeetSteps.find searches depth first, so this takes the dialog's first EditText and the
        // first TextView reading exactly 发送.
        MeetSteps.find(MeetSteps.dialog(), EditText.class, null).setText("Count me in");
        MeetSteps.find(MeetSteps.dialog(), TextView.class, "发送").performClick();
        // 等待对方回复 on the guest's detail screen marks the application as sent.
        TestServer.waitUntil(() -> TestServer.texts(guest).contains("等待对方回复"));

        // Logging the host back in makes the messages tab show what the host received.
        MeetDetailActivityTest.login("13930000003");
        Activity main = Screens.open(MainActivity.class, null);
        Screens.tap("消息");
        TestServer.waitUntil(() -> Screens.texts().contains("Guest30004 报名了你的活动"));
        Screens.touch(main, "Guest30004 报名了你的活动");
        Activity messages = Screens.next();
        // The row opens a screen that names MeetListFragment2 in its FRG_NAME extra, which is how
        // the test tells the meeting messages screen apart.
        assertEquals(MeetListFragment2.class.getName(), messages.getIntent().getStringExtra("FRG_NAME"));
        // Both the notice and the guest's own words must reach the list.
        TestServer.waitUntil(() -> TestServer.texts(messages).containsAll(Arrays.asList("Guest30004 报名了你的活动", "Count me in")));
    }

    @Test
    public void aGuestsApplicationIsAcceptedFromItsCardInTheirChat() {
        TestServer.newUser("13924000003", "Host24003");
        Meeting meeting = MeetSteps.publishEat("Dumplings of Host24003");
        String guestId = TestServer.newUser("13924000004", "Guest24004").getUser_id();
        MeetDetailActivity guest = MeetDetailActivityTest.open(meeting);
        guest.findViewById(R.id.btn_i_will_invited_activity_meeting_detail).performClick();
        MeetSteps.find(MeetSteps.dialog(), EditText.class, null).setText("Save me a seat");
        MeetSteps.find(MeetSteps.dialog(), TextView.class, "发送").performClick();
        TestServer.waitUntil(() -> TestServer.texts(guest).contains("等待对方回复"));

        MeetDetailActivityTest.login("13924000003");
        // A bare Activity serves only as the caller for startPrivateChat; the intent it started is
        // then built as a ConversationDetailActivity.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        IMManager.getInstance().startPrivateChat(caller, guestId, "Guest24004", null);
        Activity chat = Robolectric.buildActivity(ConversationDetailActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        // MeetSteps.waitUntil runs the main looper while waiting, so the card's rows are laid out
        // before their texts are read.
        MeetSteps.waitUntil(() -> TestServer.texts(chat).containsAll(Arrays.asList("Dumplings of Host24003", "对方申请参加您的活动！")));
        Screens.tapId(chat, R.id.txv_accept);
        // The accept request must be answered before the invite row is read.
        TestServer.waitForAnswers();

        // The guest's invite row, found by the guest's id, carries status 1 once accepted.
        assertEquals(1, TestServer.SERVER.store().table("meeting_invites", "si_id").findAll("user_id", guestId).get(0).get("status").getAsInt());
        assertTrue(TestServer.texts(chat).toString(), TestServer.texts(chat).contains("您同意对方参加您的活动！"));
    }

    @Test
    public void aCityChangeIsReportedWithoutAnError() {
        String userId = TestServer.newUser("13930000005", "City30005").getUser_id();
        // The current city is set to 北京市 with code 110100, so the main screen shows it as the tap
        // target and the change has a city to leave.
        AppConfigUtil.setCityName("北京市");
        AppConfigUtil.setCityCode("110100");
        Activity main = Screens.open(MainActivity.class, null);
        Screens.tap("北京市");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        Activity cities = Screens.start(pick.intent);
        Screens.tap("上海市");
        shadowOf(main).receiveResult(pick.intent, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        // The report reaches the store only after the picked city is handed back, so the test
        // waits for the row.
        TestServer.waitUntil(() -> !TestServer.SERVER.store().table("city_changes", "change_id").findAll("user_id", userId).isEmpty());
        // Settling lets any toast from the report's answer show before the check on it.
        Screens.settle();

        assertEquals("310100", TestServer.SERVER.store().table("city_changes", "change_id").findAll("user_id", userId)
                .get(0).get("next_area_id").getAsString());
        // Passes on any toast, or none, except the network-unavailable message.
        assertNotEquals("网络不可用，请检查网络设置", Screens.toast());
    }

    @Test
    public void aTopicFoundByTheMeetingFormsSearchIsPutOnTheForm() {
        TestServer.newUser("13903000001", "Seeker30001");
        // The topic is made by the same user who then searches; 火锅搭子 is only the start of its
        // name, so the search must match part of a name.
        MomentSteps.createTopic("火锅搭子03", "一起吃火锅");
        MeetingEatActivity form = Robolectric.buildActivity(MeetingEatActivity.class,
                new Intent().putExtra("extra_type", 1)).setup().get();
        form.findViewById(R.id.rel_create_meet_at_topic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        SquareActivity picker = Robolectric.buildActivity(SquareActivity.class, pick.intent).setup().get();
        ((EditText) picker.findViewById(R.id.edt_topic_select_search)).setText("火锅搭子");
        MomentSteps.waitForText(picker, "火锅搭子03");
        MomentSteps.rowWith(picker.findViewById(R.id.ptr_rcv_search), "火锅搭子03").performClick();
        // The picker finishes after the row tap; only then is its result handed back.
        MeetSteps.waitUntil(picker::isFinishing);
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The form's topic list must hold that single topic name and nothing else.
        assertEquals(Arrays.asList("火锅搭子03"), TestServer.texts(form.findViewById(R.id.flo_create_meet_at_topic_list)));
    }

    @Test
    public void aMeetingPublishedIntoATopicIsARowOfItsFeedCollectedAndDeletedFromItsMenu() {
        TestServer.newUser("13923000011", "Host23011");
        MomentSteps.createTopic("23号饭局", "一起吃饭");
        String userId = TestServer.newUser("13923000012", "Eater23012").getUser_id();
        MeetingEatActivity form = Robolectric.buildActivity(MeetingEatActivity.class,
                new Intent().putExtra("extra_type", 1)).setup().get();
        form.findViewById(R.id.rel_create_meet_at_topic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        SquareActivity picker = Robolectric.buildActivity(SquareActivity.class, pick.intent).setup().get();
        ((EditText) picker.findViewById(R.id.edt_topic_select_search)).setText("饭局");
        MomentSteps.waitForText(picker, "23号饭局");
        MomentSteps.rowWith(picker.findViewById(R.id.ptr_rcv_search), "23号饭局").performClick();
        MeetSteps.waitUntil(picker::isFinishing);
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        form.findViewById(R.id.btnMeetinTime).performClick();
        // Position 1 of the time dialog and 3 of the address dialog are the same choices
        // MeetSteps.publishEat uses.
        MeetSteps.pick(1);
        form.findViewById(R.id.btnMeetinAddress).performClick();
        MeetSteps.pick(3);
        MeetSteps.find(form.findViewById(R.id.cgMeetingPayType), android.widget.CheckBox.class, "我买单").performClick();
        ((EditText) form.findViewById(R.id.etMemo)).setText("Topic dinner 23");
        form.findViewById(R.id.btnMeetinPublish).performClick();
        TestServer.waitUntil(form::isFinishing);

        TopicHomeActivity home = MomentSteps.openTopic("23号饭局");
        MomentSteps.waitForText(home, "Eater23012");
        // The nickname's text view is found first, then walked up to the feed row.
        View row = MeetSteps.find(home.getWindow().getDecorView(), TextView.class, "Eater23012");
        // The walk stops at the RecyclerView's direct child, so the findViewById calls below
        // search only this meeting's row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertEquals("我买单", ((TextView) row.findViewById(R.id.tv_pay_way_item_invitation_meeting)).getText().toString());
        row.findViewById(R.id.imv_interest_meeting_more).performClick();
        MomentSteps.chooseInDialog("收藏");
        MeetSteps.waitUntil(() -> "收藏成功".equals(Screens.toast()));
        JsonObject meeting = TestServer.SERVER.store().table("meetings", "sm_id").findAll("user_id", userId).get(0);
        // _collected_by holds the collectors' ids as a JSON array, so one collector prints as
        // ["id"].
        assertEquals("[\"" + userId + "\"]", meeting.get("_collected_by").toString());
        row.findViewById(R.id.imv_interest_meeting_more).performClick();
        MomentSteps.chooseInDialog("删除");
        // The confirm button sits in another window, so it is tapped through
        // MomentSteps.tapInWindows.
        MomentSteps.tapInWindows(R.id.btnOk);
        MeetSteps.waitUntil(() -> !TestServer.texts(home).contains("Eater23012"));
        // The deletion takes the meeting out of its topic, leaving topic_ids empty; the row object
        // read before the deletion is checked again.
        assertEquals("", meeting.get("topic_ids").getAsString());
    }

    @Test
    public void aShieldedHostsMeetingsLeaveTheViewersList() {
        TestServer.newUser("13905050051", "Host50051");
        MeetSteps.publishEat("Hotpot of Host50051");
        TestServer.newUser("13905050052", "Viewer50052");
        // The viewer's list must show the host's meeting before it can be shielded.
        Activity nearby = Screens.open(InterestActivity.class, null);
        MeetSteps.waitUntil(() -> TestServer.texts(nearby).contains("Host50051"));
        View row = MeetSteps.find(nearby.getWindow().getDecorView(), TextView.class, "Host50051");
        // Unlike the topic feed, this walk stops at the child of the view with id
        // pullableRecycleView, the list this screen uses.
        while (((View) row.getParent()).getId() != R.id.pullableRecycleView) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.imv_interest_meeting_more).performClick();
        Screens.tap("屏蔽活动");
        MeetSteps.waitUntil(() -> "屏蔽成功".equals(Screens.toast()));
        // Waiting for every answer lets the list refresh before checking that the host is gone.
        TestServer.waitForAnswers();

        assertFalse(TestServer.texts(nearby).contains("Host50051"));
    }

    /** Opens the form's tag row, adds TAG on the tag screen and saves it through the toolbar's 保存, handing the result back. */
    private static void saveTag(Activity form, int row, String tag) {
        Screens.tapId(form, row);
        ShadowActivity.IntentForResult tags = shadowOf(form).getNextStartedActivityForResult();
        Activity tagScreen = Screens.start(tags.intent);
        // The typed text becomes a tag only after the add button is tapped.
        Screens.type(tagScreen, R.id.etCustomerTab, tag);
        Screens.tapId(tagScreen, R.id.btnAddTab);
        Screens.tap("保存");
        // The tag screen's result is handed back the same way as every other picker's.
        shadowOf(form).receiveResult(tags.intent, shadowOf(tagScreen).getResultCode(), shadowOf(tagScreen).getResultIntent());
    }
}
