/*
 * Exercises the discovery tab inside the main screen. Each test makes a new user, sets the stored
 * city to Beijing and sets the live-room flag, then builds the main screen and taps through to the
 * screen it expects. Started screens are read from the activity's started list. The helper next
 * skips earlier starts until one of the wanted class turns up.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.application.ChangeCityActivity;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroid.common.config.ConfigService;
import com.nordenex.hepaiandroid.common.component.selectAddress.SelectCityActivity;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroid.discovery.InterestActivity;
import com.nordenex.hepaiandroidnew.ui.act.DiscoveryActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.obrania.activity.LiveMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.nordenex.hepaiandroid.discovery.DragCardsActivityTest.waitFor;
import static com.nordenex.hepaiandroid.discovery.DragCardsActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discovery tab: the hot tags of its city and their groups on the search page, the city chosen through the city
 * picker, and the entries to the other areas' screens.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryFragment3Test {

    @Test
    public void theHomeShowsTheHotTagsOfTheCityAndTheSearchPageTheirGroups() {
        MainActivity main = openTab("13816000203", 0, "[{\"type2\":5,\"name\":\"羽毛球\"}]");
        waitFor(main, "羽毛球");
        main.findViewById(R.id.cet_search_interest).performClick();
        Intent search = next(main, DiscoveryActivity.class);

        DiscoveryActivity page = Robolectric.buildActivity(DiscoveryActivity.class, search).setup().get();
        // The search page lists the tag under its category, 运动, and the test waits until both
        // texts are on screen.
        TestServer.waitUntil(() -> TestServer.texts(page).containsAll(Arrays.asList("运动", "羽毛球")));
        withText(page.getWindow().getDecorView(), "羽毛球").performClick();
        Intent cards = next(page, DragCardsActivity.class);
        // The cards screen learns which tag was tapped through EXTRA_FROM_TAG.
        assertEquals("羽毛球", cards.getStringExtra(DragCardsActivity.EXTRA_FROM_TAG));
    }

    @Test
    public void aCityPickedFromTheTitleBecomesTheDiscoveryCity() {
        MainActivity main = openTab("13816000201", 0, null);
        // This test passes flag 0, which hides the live-room entry; the entries test passes 1 and
        // sees it shown.
        assertEquals(View.GONE, main.findViewById(R.id.rl_live).getVisibility());
        TextView city = (TextView) main.findViewById(R.id.btnLeft);
        assertEquals("北京市", city.getText().toString());
        city.performClick();

        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // Earlier for-result starts are skipped until the city picker's intent is reached. If none
        // matches, the next call returns null and reading its intent throws.
        while (!SelectCityActivity.class.getName().equals(picker.intent.getComponent().getClassName())) {
            picker = shadowOf(main).getNextStartedActivityForResult();
        }
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, picker.intent).setup().get();
        withText(select.getWindow().getDecorView(), "深圳市").performClick();
        assertTrue(select.isFinishing());
        // The picker's result code and intent are handed to the main screen by hand, as
        // Robolectric does not deliver results between activities on its own.
        shadowOf(main).receiveResult(picker.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        assertEquals("深圳市", city.getText().toString());
        // Picking 深圳市 updates both the title button and the stored city code.
        assertEquals("440300", AppConfigUtil.getCityCode());
    }

    @Test
    public void theEntriesOpenNearbyMeetingsTheSquareClubsAndLiveRooms() {
        MainActivity main = openTab("13816000202", 1, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_live).getVisibility());
        int[] entries = {R.id.rl_near_event, R.id.rl_interest_square, R.id.rl_club, R.id.rl_live};
        String[] screens = {InterestActivity.class.getName(), SquareActivity.class.getName(),
                SquareActivity.class.getName(), LiveMainActivity.class.getName()};
        // An entry holds null where the screen is opened without FRG_NAME. getStringExtra returns
        // null for a missing extra, and assertEquals accepts two nulls.
        String[] pages = {null, InterestSquareFragment.class.getName(), InterestClubDiscoveryFragment.class.getName(), null};
        // Drains every start made while the main screen came up, so each click below is matched
        // against its own started screen.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens the start opened
        }
        // The three arrays are read by the same index, so entry i must open screens[i] showing
        // pages[i]. The club and square entries share SquareActivity and differ only in the
        // fragment.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i], opened.getComponent().getClassName());
            assertEquals(pages[i], opened.getStringExtra("FRG_NAME"));
        }
    }

    /** The tab's view made anew (its page detached and attached again) still hears, from this app alone, where the device is: another city is offered. */
    @Test
    public void theTabsViewMadeAnewStillOffersTheLocatedCity() {
        MainActivity main = openTab("13900001021", 0, null);
        Fragment tabs = main.getSupportFragmentManager().findFragmentById(R.id.lytMain);
        Fragment page = tabs.getChildFragmentManager().findFragmentByTag(DiscoveryFragment3.class.getName());
        // Detaching and then attaching the page through the tabs fragment's child manager rebuilds
        // its view but keeps the fragment. executePendingTransactions makes each step happen at
        // once.
        tabs.getChildFragmentManager().beginTransaction().detach(page).commit();
        tabs.getChildFragmentManager().executePendingTransactions();
        tabs.getChildFragmentManager().beginTransaction().attach(page).commit();
        tabs.getChildFragmentManager().executePendingTransactions();
        AppConfigUtil.setCityName("上海市");
        AppConfigUtil.setCityCode("310100");
        PreferenceHelper.getInstance().putLong("TIME_LAST_SHOW_LOCATION_DIALOG", 0L); // no offer made yet
        Intent service;
        // Drains every started service and runs only the location action by hand, with create and
        // startCommand; the rest are dropped.
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (ConfigService.ACTION_LOCATION.equals(service.getAction())) {
                Robolectric.buildService(ConfigService.class, service).create().startCommand(0, 1);
            }
        }
        // Runs whatever is queued on the main thread, so the tab can react to the location before
        // the check.
        ShadowLooper.idleMainLooper();

        assertEquals(ChangeCityActivity.class.getName(), next(main, ChangeCityActivity.class).getComponent().getClassName());
        MomentSteps.assertReceiverNotExported(DiscoveryFragment3.class);
    }

    /** The main screen of a new user in Beijing with these interest tags, the live rooms shown or not (the config's flag). */
    private static MainActivity openTab(String phone, int liveFlag, String tags) {
        TestServer.newUser(phone, "Tab" + phone);
        if (tags != null) {
            saveTags(tags);
        }
        AppConfigUtil.setCityName("北京市");
        AppConfigUtil.setCityCode("110100");
        AppConfigUtil.setHideLiveFlag(liveFlag);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles the main looper so that work posted during setup has run before the test reads
        // views.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The user's sport tags, as EditInterestActivity saves them. */
    private static void saveTags(String tags) {
        RequestParams params = ApiConfig.getRequestParams(RuntimeEnvironment.getApplication());
        params.put("type", "5");
        params.put("tag_list", tags);
        final List<Object> answers = new ArrayList<>();
        // Only onSuccess records an answer, so a failed save leaves the list empty and the wait
        // below is never met.
        new HttpClient(RuntimeEnvironment.getApplication(), new PagedResponse<>(Object.class)).post(ApiConfig.URL_SAVE_TAGS, params,
                new ResponseCallback2<Object>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Object data) {
                        answers.add(data);
                    }
                });
        TestServer.waitUntil(() -> answers.size() == 1);
    }

    /** The next started screen of that class. */
    private static Intent next(Activity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Skips starts of other classes. A start of the wanted class must be queued, since a null
        // intent would throw here.
        while (!screen.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }
}
