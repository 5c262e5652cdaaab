/*
 * Square tests on a SquareActivity that hosts the fragment named in FRG_NAME, with TestServer's
 * store used to seed and inspect topics and users. Topics and moments are created through
 * MomentSteps as one user, then viewed or subscribed to as a user created later. The assertions
 * wait on store fields such as _subs and _topic_categories, and on the list adapter's rows. The
 * feature helper posts a moment and marks it with 设为精选. The boutique tab and the 趣闻快递 entry under
 * 消息 are then expected to show it.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.meet.MeetSteps;
import com.nordenex.hepaiandroid.personal.Screens;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.libpulltorefresh.pullableview.PullableRecycleView;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.AccountHandlers;
import server.TopicHandlers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;


/** The square jobs: browsing and subscribing, searching topics and moments, the boutique of featured moments. */
@RunWith(RobolectricTestRunner.class)
public class SquareJobsTest {

    @Test
    public void theSquareGroupsMyTopicsAndSubscribesToARecommendedOne() {
        TestServer.newUser("13820003001", "Gardener");
        MomentSteps.createTopic("阳台种菜", "番茄黄瓜");
        // The topic created after each newUser belongs to that user, so reader owns 家常菜谱 and
        // subscribes to the other user's 阳台种菜.
        Account reader = TestServer.newUser("13820003002", "Cook");
        MomentSteps.createTopic("家常菜谱", "每天一道菜");
        SquareActivity square = square(InterestSquareFragment.class);
        MomentSteps.waitForText(square, "我的话题");
        MomentSteps.waitForRow(square, "阳台种菜");
        // scrollToRow brings the titled row into view and returns it, so the row's own subscribe
        // button is clicked.
        MomentSteps.scrollToRow(square.findViewById(R.id.ptr_rcv), "阳台种菜").findViewById(R.id.btn_interest_square_sub).performClick();
        MomentSteps.chooseInDialog("订阅全部");
        // The stored topic's _subs object is keyed by user id, which the next wait reads.
        JsonObject topic = TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "阳台种菜");
        MeetSteps.waitUntil(() -> topic.getAsJsonObject("_subs").has(reader.getUser_id()));
        // the reloaded list keeps its scroll down at the row, so its 我的订阅 section is read from the list's rows
        BaseAdapter2<?> adapter = (BaseAdapter2<?>) ((RecyclerView) square.findViewById(R.id.ptr_rcv)).getAdapter();
        // Serialising the rows with Gson finds the section label whatever row class holds it.
        MeetSteps.waitUntil(() -> new Gson().toJson(adapter.getDataList()).contains("我的订阅"));
    }

    /** A subscribe after a load-more reloads the square from its first page, so no topic is listed twice. */
    @Test
    public void subscribingAfterLoadingMoreListsEachTopicOnce() {
        TestServer.newUser("13920005001", "PagerHost");
        MomentSteps.createTopic("话题00", "第一个");
        JsonObject first = TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "话题00");
        // Eleven copies of 话题00, stored without topic_id and titled 话题01 to 话题11 by %02d, make
        // twelve topics, two more than the first page of ten.
        for (int i = 1; i <= 11; i++) {
            JsonObject topic = first.deepCopy();
            topic.remove("topic_id");
            topic.addProperty("topic_title", String.format("话题%02d", i));
            TopicHandlers.topics(TestServer.SERVER.store()).insert(topic);
        }
        Account reader = TestServer.newUser("13920005002", "PagerReader");
        SquareActivity square = square(InterestSquareFragment.class);
        PullableRecycleView list = (PullableRecycleView) square.findViewById(R.id.ptr_rcv);
        BaseAdapter2<?> adapter = (BaseAdapter2<?>) list.getAdapter();
        // The first page holds exactly ten rows.
        MeetSteps.waitUntil(() -> adapter.getDataList().size() == 10);
        // the finger stops at the end of the list, which loads the next page
        MeetSteps.waitUntil(() -> {
            // The list is scrolled to its last item and an idle scroll state is reported, retried
            // until the next page adds rows.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            return adapter.getDataList().size() > 10;
        });
        // The first row's title is used, so the subscribe comes after the second page has been
        // loaded.
        String title = ((SquareTopicRespEntity) adapter.getDataList().get(0)).getTopicTitle();
        MomentSteps.scrollToRow(list, title).findViewById(R.id.btn_interest_square_sub).performClick();
        MomentSteps.chooseInDialog("订阅全部");
        JsonObject topic = TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", title);
        MeetSteps.waitUntil(() -> topic.getAsJsonObject("_subs").has(reader.getUser_id()));
        // Waiting for pending answers lets the reload after the subscribe finish before the rows
        // are read.
        TestServer.waitForAnswers();
        List<String> titles = new ArrayList<>();
        for (Object row : adapter.getDataList()) {
            titles.add(((SquareTopicRespEntity) row).getTopicTitle());
        }
        // The set is smaller than the list only when a title repeats, and the message prints the
        // whole list.
        assertEquals(titles.toString(), titles.size(), new HashSet<>(titles).size());
    }

    @Test
    public void searchFindsTopicsAndMoments() {
        TestServer.newUser("13820003003", "Seeker");
        // createTopic returns the topic that postText posts into.
        MomentSteps.postText(MomentSteps.createTopic("古镇旅行", "江南水乡"), "古镇的夜景很美");
        SquareActivity search = square(InterestSquareSearchFragment2.class);
        ((EditText) search.findViewById(R.id.edt_interest_square_search)).setText("古镇");
        MomentSteps.waitForRow(search, "古镇旅行");
        // Switching to the 动态 tab makes the same query list moments instead of topics.
        Screens.tap("动态");
        MomentSteps.waitForRow(search, "古镇的夜景很美");
        // The search fragment's broadcast receiver is checked to be registered as not exported.
        MomentSteps.assertReceiverNotExported(InterestSquareSearchFragment.class);
    }

    @Test
    public void aMomentTheHostFeaturesShowsInTheBoutique() {
        TestServer.newUser("13820003004", "Curator");
        feature("手工皮具", "皮具制作", "第一个钱包做好了");
        SquareActivity boutique = square(InterestBoutiqueCategoryFragment.class);
        MomentSteps.waitForRow(boutique, "第一个钱包做好了");
        // The boutique also shows its category tabs, and 运动 is one of them.
        TestServer.waitUntil(() -> TestServer.texts(boutique).contains("运动"));
    }

    @Test
    public void aCategoryMovedOutOnTheEditPageLeavesTheBoutiqueTabs() {
        Account user = TestServer.newUser("13903090001", "Editor03");
        SquareActivity boutique = square(InterestBoutiqueCategoryFragment.class);
        MomentSteps.waitForText(boutique, "旅行");
        boutique.findViewById(R.id.imv_interest_boutique_choice_edit_sort).performClick();
        // The edit page is a new SquareActivity built from the intent the boutique started,
        // because the shadow only records that start.
        ActivityController<SquareActivity> edit = Robolectric.buildActivity(SquareActivity.class,
                shadowOf(boutique).getNextStartedActivity()).setup();
        AdapterView<?> chosen = (AdapterView<?>) edit.get().findViewById(R.id.grd_topic_edit_category_customer_category);
        AdapterView<?> others = (AdapterView<?>) edit.get().findViewById(R.id.grd_topic_edit_category_no_customer_category);
        // A fresh user starts with four chosen categories and two others.
        MeetSteps.waitUntil(() -> chosen.getCount() == 4 && others.getCount() == 2);
        // Clicking the fourth chosen item moves it to the other grid and saves the remaining three
        // category ids as strings on the user.
        chosen.performItemClick(chosen.getChildAt(3), 3, 3);
        JsonObject stored = AccountHandlers.users(TestServer.SERVER.store()).get(user.getUser_id());
        MeetSteps.waitUntil(() -> stored.has("_topic_categories") && others.getCount() == 3);
        assertEquals("[\"1\",\"2\",\"3\"]", stored.get("_topic_categories").toString());
        TestServer.waitForAnswers();
        // Once the edit page is closed, the boutique must drop the 旅行 tab.
        edit.pause().stop().destroy();
        MeetSteps.waitUntil(() -> !TestServer.texts(boutique).contains("旅行"));
    }

    /** Ten minutes after the IM connects, IMManager's status upload brings 趣闻快递 to 消息, which opens the moment. */
    @Test
    public void aFeaturedMomentArrivesByTheQuWenExpress() {
        TestServer.newUser("13927003001", "Curator27");
        feature("街头摄影", "扫街", "雨后的霓虹倒影");
        TestServer.waitForAnswers();
        TestServer.newUser("13927003002", "Reader27");
        // The IM connection must be up, because the status upload that brings 趣闻快递 runs after it
        // connects.
        TestServer.waitForIm();
        Activity main = Screens.open(MainActivity.class, null);
        Screens.tap("消息");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        TestServer.waitForAnswers();
        TestServer.waitUntil(() -> TestServer.texts(main).contains("趣闻快递"));
        Screens.touch(main, "趣闻快递");
        Activity box = Screens.next();
        // The entry opens a screen hosting InterestCategoryFragment, which shows the featured
        // moment under its categories.
        assertEquals(InterestCategoryFragment.class.getName(), box.getIntent().getStringExtra("FRG_NAME"));
        MomentSteps.waitForText(box, "运动");
        MomentSteps.waitForRow(box, "雨后的霓虹倒影");
    }

    /** The host posts into a new topic and features the moment from its home's row menu. */
    private static void feature(String topic, String intro, String content) {
        MomentSteps.postText(MomentSteps.createTopic(topic, intro), content);
        TopicHomeActivity home = MomentSteps.openTopic(topic);
        MomentSteps.waitForText(home, content);
        // findViewById returns the first row's more button, which is the moment just posted.
        home.findViewById(R.id.imv_circle_dynamic_list_more_operate).performClick();
        MomentSteps.chooseInDialog("设为精选");
    }

    /**
     * Builds SquareActivity from an intent naming the fragment and takes it through setup to a
     * resumed, visible state.
     */
    private static SquareActivity square(Class<?> fragment) {
        return Robolectric.buildActivity(SquareActivity.class, new Intent().putExtra("FRG_NAME", fragment.getName())).setup().get();
    }
}
