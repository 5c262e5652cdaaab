package com.nordenex.hepaiandroid.discovery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.common.config.place.China;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.ApiCallback;
import unnamed.ApiConfig;
import unnamed.ApiConfig2;
import unnamed.ApiRequestBuilder;
import unnamed.AppConfigUtil;
import unnamed.DiscoveryData;
import unnamed.DragCardsFragment;
import unnamed.HttpClient;
import unnamed.PagedResponse;
import unnamed.PrefsReflector;
import unnamed.RequestParams;
import unnamed.ResponseCallback2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The people cards of the discovery tab: the people near the position that the discovery home sent, in the chosen
 * city; a like of someone who liked me is a match; the lists of the people liked and passed.
 */
@RunWith(RobolectricTestRunner.class)
public class DragCardsActivityTest {

    @Test
    public void aLikeOfSomeoneWhoLikedMeOpensTheMatchScreen() {
        TestServer.newUser("13816000102", "Bob102");
        sendPosition("330100");
        TestServer.newUser("13816000101", "Ann101");
        sendPosition("330100");
        anySex();

        DragCardsActivity annCards = openCards(4, "Bob102");
        like(annCards);
        // the count once the like is answered, as the cards show it anew (the list that a like of the last card
        // reloads may have read the count before the like, and its answer may come after the like's)
        TestServer.waitForAnswers();
        openCards(4, "1人");
        assertFalse(started(annCards).contains(MatchSuccessActivity.class.getName()));

        TestServer.waitUntil(TestServer.typeLogin("13816000102", TestServer.PASSWORD)::isFinishing);
        DragCardsActivity bobCards = openCards(4, "Ann101");
        started(bobCards);
        like(bobCards);
        Intent match = shadowOf(bobCards).getNextStartedActivity();
        assertEquals(MatchSuccessActivity.class.getName(), match.getComponent().getClassName());
        assertEquals("Ann101", ((CardPeople) match.getSerializableExtra(MatchSuccessActivity.EXTRA_OBJECT)).getUser_nickname());
        TestServer.waitForAnswers();
        openCards(4, "1人");
    }

    @Test
    public void noOneInTheCityWidensTheSearchToTheProvince() {
        TestServer.newUser("13816000103", "Gz103");
        sendPosition("440100");
        TestServer.newUser("13816000104", "Sz104");
        sendPosition("440400"); // 珠海, where no other test puts anyone (深圳 gets the users of a test that picks it)
        anySex();
        // the place list, which the app's start keeps (ConfigService): here the bundled one
        China.getAllProvincesFromCache();

        DragCardsActivity cards = openCards(4, "扩大搜索全省");
        assertFalse(TestServer.texts(cards).contains("Gz103"));
        cards.findViewById(R.id.btnEnlargeSearch).performClick();
        waitFor(cards, "Gz103");
    }

    @Test
    public void sameInterestAsksForAProfileFirst() {
        TestServer.newUser("13816000105", "New105");
        sendPosition("330100");
        openCards(3, "完成65%的个人资料\n匹配全城与你最合拍的人...");
    }

    @Test
    public void theLikedListMovesSomeoneToThePassedList() {
        Account liked = TestServer.newUser("13816000106", "Liked106");
        TestServer.newUser("13816000107", "Liker107");
        RequestParams params = ApiConfig.commonParams(RuntimeEnvironment.getApplication());
        params.put("request_user_ids", liked.getUser_id());
        final List<Object> answers = new ArrayList<>();
        new HttpClient(RuntimeEnvironment.getApplication(), new PagedResponse<>(Object.class)).post(ApiConfig.LIKE_PATH, params, new ResponseCallback2<Object>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(Object data) {
                answers.add(data);
            }
        });
        TestServer.waitUntil(() -> answers.size() == 1);

        Activity likedList = openList(MyInterestAndNoInterestActivity.TYPE_INTERESTED, "Liked106");
        assertTrue(TestServer.texts(likedList).contains("感兴趣(1)人"));
        withText(likedList.getWindow().getDecorView(), "没兴趣").performClick();
        waitFor(likedList, "感兴趣(0)人");
        assertFalse(TestServer.texts(likedList).contains("Liked106"));
        openList(MyInterestAndNoInterestActivity.TYPE_NOT_INTERESTED, "Liked106");
    }

    /** Tab 0's nearby people (4) or same interest (3): past the guide's start button, until the screen shows the text. */
    private static DragCardsActivity openCards(int type, String text) {
        DragCardsActivity activity = Robolectric.buildActivity(DragCardsActivity.class, new Intent()
                .putExtra(DragCardsActivity.EXTRA_SORT_TYPE, 1).putExtra(DragCardsActivity.EXTRA_TAG_FROM_TYPE, type)).setup().get();
        // the guide comes once
        if (activity.findViewById(R.id.btn_start) != null) {
            activity.findViewById(R.id.btn_start).performClick();
        }
        // the search screen shows its answer after 2 s
        waitFor(activity, text);
        return activity;
    }

    private static Activity openList(int type, String text) {
        Activity activity = Robolectric.buildActivity(MyInterestAndNoInterestActivity.class, new Intent()
                .putExtra(MyInterestAndNoInterestActivity.EXTRA_TYPE, type).putExtra(MyInterestAndNoInterestActivity.EXTRA_NUMBER, 1))
                .setup().get();
        waitFor(activity, text);
        return activity;
    }

    /** Nearby people of any sex, as if chosen in the filter before. */
    private static void anySex() {
        PrefsReflector.put(DragCardsActivity.DRAG_CARD_PREFS, DragCardsActivity.NEAR_SEX_FILTER_KEY, 0);
    }

    /** Taps the like button of the cards (the search screen below has one too). */
    private static void like(DragCardsActivity activity) {
        for (android.support.v4.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DragCardsFragment) {
                fragment.getView().findViewById(R.id.ivLike).performClick();
            }
        }
    }

    /** The screens started since the last call. */
    private static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }

    /** Lets the app's clock run (answers, delays, the card's swipe) until the screen shows the text. */
    public static void waitFor(Activity activity, String text) {
        TestServer.waitUntil(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return TestServer.texts(activity).contains(text);
        });
    }

    /** The shown view with that text. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the discovery home sends for the logged-in user: the chosen city, with the position in the common params. */
    public static void sendPosition(String city) {
        AppConfigUtil.setCityCode(city);
        AppConfigUtil.setLatitude(30.25);
        AppConfigUtil.setLongitude(120.16);
        final List<Object> answers = new ArrayList<>();
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.DISCOVERY_DATA, "{\"filter_area_id\":\"" + city + "\"}",
                new ApiCallback<DiscoveryData>(DiscoveryData.class) {
                    @Override
                    public boolean onSuccess(DiscoveryData data) {
                        return answers.add(data);
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        throw new AssertionError("error " + errorCode);
                    }
                });
        TestServer.waitUntil(() -> answers.size() == 1);
    }
}
