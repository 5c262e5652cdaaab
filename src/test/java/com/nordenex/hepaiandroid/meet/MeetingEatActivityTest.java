/*
 * Tests the meeting publish form MeetingEatActivity and the screens it opens: the audience choice,
 * the other-settings screen, the film picker and the shop picker. Publishing goes through
 * MeetSteps.publishEat, which returns the Meeting the form hands to the success screen under
 * extra_object. Child screens are built with the intent the form started, and their results are
 * fed back with receiveResult. The shop test seeds the server's shops table through addShop and
 * searches it from the picker.
 */
package com.nordenex.hepaiandroid.meet;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.view.wheelview.WheelView;
import com.nordenex.hepaiandroid.meet.dao.MoviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.SelectedPeopleHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Filling and sending a meeting: MeetingEatActivity posts the form to the API root, the server stores it. */
@RunWith(RobolectricTestRunner.class)
public class MeetingEatActivityTest {

    @Test
    public void filledFormIsPublishedAndTheSuccessScreenShowsTheStoredMeeting() {
        TestServer.newUser("13817000001", "Eat17001");
        // The returned Meeting is read from the success screen's intent, not from the store.
        Meeting meeting = MeetSteps.publishEat("Hotpot with friends tonight");

        assertEquals("Hotpot with friends tonight", meeting.getMeet_memo());
        // Time position 1 and address position 3, as publishEat picks them, come back as 不限时间 and
        // 不限地点.
        assertEquals("不限时间", meeting.getMeet_start_time());
        assertEquals("不限地点", meeting.getMeet_address());
        // extra_type 1 makes an eating meeting, named 吃饭.
        assertEquals("吃饭", meeting.getMeet_type_name());
        assertEquals("Eat17001", meeting.getUser_nickname());
    }

    @Test
    public void anAudienceLeftEmptyOnAnAbandonedFormDoesNotBlockTheNextOne() {
        TestServer.newUser("13905000001", "Eat05001");
        MeetingEatActivity abandoned = Robolectric.buildActivity(MeetingEatActivity.class,
                new Intent().putExtra("extra_type", 1)).setup().get();
        // The audience screen is opened but never built; its answer goes through the holder set
        // below and an empty RESULT_OK intent.
        abandoned.findViewById(R.id.rlPeopleObjectRoot).performClick();
        // the audience screen hands back its choices through the holder: here every option unticked
        SelectedPeopleHolder.getInstance().setInfo(new SelectPeopleObjectActivity.PeopleObjectInfo());
        shadowOf(abandoned).receiveResult(shadowOf(abandoned).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // The abandoned form is finished without publishing, and the test does not reset the
        // holder, so the empty choice is still there for the next form.
        abandoned.finish();

        // A fresh form must still publish with that empty choice left behind.
        assertEquals("Noodles by the river", MeetSteps.publishEat("Noodles by the river").getMeet_memo());
    }

    @Test
    public void aNumberPickedOnTheWheelIsPublished() {
        TestServer.newUser("13817045004", "Eat45004");
        MeetingEatActivity form = Robolectric.buildActivity(MeetingEatActivity.class,
                new Intent().putExtra("extra_type", 1)).setup().get();
        // 其他人数 opens a dialog with a number wheel instead of a fixed count.
        MeetSteps.find(form.findViewById(R.id.cgMeetingNumber), CheckBox.class, "其他人数").performClick();
        // Wheel item 1 is published as 3 people, as the assertion at the end checks.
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
    public void aSportStrengthPickedBeforeSurvivesSavingTheOtherSettingsAgain() {
        TestServer.newUser("13905000002", "Run05002");
        MeetingEatActivity form = Robolectric.buildActivity(MeetingEatActivity.class,
                new Intent().putExtra("extra_type", 5)).setup().get();
        form.findViewById(R.id.btnAnotherSetting).performClick();
        Intent opened = shadowOf(form).getNextStartedActivity();
        OtherFuncActivity settings = Robolectric.buildActivity(OtherFuncActivity.class, opened).setup().get();
        settings.findViewById(R.id.rlSportStrength).performClick();
        // Item 2 of the strength dialog is saved as ext1 "2".
        MeetSteps.pick(2);
        settings.findViewById(R.id.btnSubmit).performClick();
        // The settings screen answers with RESULT_OTHER_FUNC, not RESULT_OK, and the form receives
        // that code.
        shadowOf(form).receiveResult(opened, OtherFuncActivity.RESULT_OTHER_FUNC, shadowOf(settings).getResultIntent());

        form.findViewById(R.id.btnAnotherSetting).performClick();
        // The settings screen is opened again from the form and submitted untouched, so the
        // earlier strength must come back from what the form passed in.
        OtherFuncActivity again = Robolectric.buildActivity(OtherFuncActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        again.findViewById(R.id.btnSubmit).performClick();

        assertEquals("2", ((Meeting) shadowOf(again).getResultIntent().getSerializableExtra(MeetingEatActivity.EXTRA_MEETING_PARAMS)).getExt1());
    }

    @Test
    public void anyFilmChosenBeforeIsStillTheFilmWhenThePickerOpensAgain() {
        TestServer.newUser("13905000003", "Film05003");
        // The earlier choice is a MoviceInfo with id -1 and name 任意影片, handed in under
        // EXTRA_MOVICE.
        MoviceInfo anyFilm = new MoviceInfo();
        anyFilm.setMovie_id("-1");
        anyFilm.setName("任意影片");
        SelectMoviceActivity picker = Robolectric.buildActivity(SelectMoviceActivity.class,
                new Intent().putExtra(SelectMoviceActivity.EXTRA_MOVICE, anyFilm)).setup().get();
        // The film list loads from the server; 星河远航 on screen shows it has arrived before the tap.
        MeetSteps.waitUntil(() -> TestServer.texts(picker).contains("星河远航"));
        picker.findViewById(R.id.tvAnyCinema).performClick();

        // The name returned must be the one handed in.
        assertEquals("任意影片", ((MoviceInfo) shadowOf(picker).getResultIntent().getSerializableExtra(SelectMoviceActivity.EXTRA_MOVICE)).getName());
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
        // "Eat" has three characters, under the five the form requires, so publishing shows the
        // toast and the form stays open.
        form.findViewById(R.id.btnMeetinPublish).performClick();

        assertEquals("详情字数不得低于5个字。", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void aShopFoundAfterAnotherShowsOnlyItsOwnIcons() {
        TestServer.newUser("13905008001", "Shop08001");
        // The first shop carries icon 2, the takeaway mark; the second gets none, so its icon
        // array is empty.
        addShop("80801", "甲记外卖铺", 2);
        addShop("80802", "乙家小馆");
        SelectShopActivityNew picker = Robolectric.buildActivity(SelectShopActivityNew.class,
                new Intent().putExtra(SelectShopActivityNew.EXTRA_TYPE, 1)).setup().get();
        // The picker's first load is answered before any search.
        TestServer.waitForAnswers();
        View list = picker.findViewById(R.id.pullableRecycleView);
        search(picker, "甲记外卖铺");
        // Both parts must hold at once, so a list still showing earlier rows is not taken as the
        // result.
        MeetSteps.waitUntil(() -> TestServer.texts(list).contains("甲记外卖铺") && !TestServer.texts(list).contains("北京菜"));
        search(picker, "乙家小馆");
        MeetSteps.waitUntil(() -> TestServer.texts(list).contains("乙家小馆") && !TestServer.texts(list).contains("甲记外卖铺"));

        // The shop name's parent is its row, which holds the takeaway icon.
        View row = (View) MeetSteps.find(list, TextView.class, "乙家小馆").getParent();
        // A row showing the second shop must not keep the first shop's takeaway icon.
        assertEquals(View.GONE, row.findViewById(R.id.tvTakeaway).getVisibility());
    }

    /** A shop of the catalogue with its type icons (2 is 外卖), as the server's store holds it. */
    private static void addShop(String id, String name, int... icons) {
        // Each shop gets the same coordinates, an address built from its id, empty favorable and
        // group lists under h, and its icon codes.
        JsonObject shop = new JsonObject();
        shop.addProperty("shop_id", id);
        shop.addProperty("name", name);
        shop.addProperty("address", "东城区前门大街" + id + "号");
        shop.addProperty("meet_type", 1);
        shop.addProperty("lat", 39.9087);
        shop.addProperty("lon", 116.3975);
        JsonObject offers = new JsonObject();
        offers.add("favorable", new JsonArray());
        offers.add("group", new JsonArray());
        shop.add("h", offers);
        JsonArray codes = new JsonArray();
        for (int icon : icons) {
            codes.add(icon);
        }
        shop.add("icon", codes);
        TestServer.SERVER.store().table("shops", "shop_id").insert(shop);
    }

    private static void search(SelectShopActivityNew picker, String name) {
        EditText field = (EditText) picker.findViewById(R.id.etSearch);
        field.setText(name);
        // Sending IME_ACTION_SEARCH to the field runs the search as the keyboard's search key
        // would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
