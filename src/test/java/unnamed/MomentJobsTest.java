/*
 * Drives the moment screens end to end against the test server. Moments with text, pictures,
 * video, links and votes are posted, either through the posting form or through
 * HttpClient2.uploadFiles or MomentRulesTest.post. The tests then forward, comment, like, collect,
 * delete and vote, and read the tab-1 feeds, a user's moments and 精选 back. Most tests start with
 * fresh users from TestServer.newUser, act through views and dialogs found by id or text, and
 * check both the server's moment store, through MomentHandlers, and what the screens show. Waits
 * poll through MeetSteps.waitUntil, TestServer.waitUntil and MomentSteps.waitForText. The private
 * helpers at the end walk view trees and open shared screens.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.meet.MeetSteps;
import com.nordenex.hepaiandroid.personal.Screens;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.common.component.camera.VideoRecordeActivity;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.EditDocumentLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import server.MomentHandlers;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moment jobs: posting, forwarding, the feeds of tab 1, a moment's detail, a user's moments. */
@RunWith(RobolectricTestRunner.class)
public class MomentJobsTest {

    @Test
    public void picturesPickedForAPostShowInTheTopic() {
        // The author's user id is kept so the stored moment can be found by user_id after posting.
        Account author = TestServer.newUser("13820002001", "Painter");
        TopicHomeActivity home = MomentSteps.createTopic("水彩画交流", "画画的朋友");
        MomentSteps.waitForText(home, "水彩画交流");
        // The publish button starts the posting form, a SquareActivity taken from home's started
        // activities.
        home.findViewById(R.id.publish).performClick();
        SquareActivity form = MomentSteps.started(home, SquareActivity.class);
        // The picture button leads to the picker, which pickPictures answers with one picture.
        form.findViewById(R.id.txv_create_text_dynamic_img).performClick();
        MomentSteps.pickPictures(form, MomentSteps.picture("lake"));
        // The photo grid is awaited before the text is typed and the post is sent.
        MeetSteps.waitUntil(() -> form.findViewById(R.id.grd_create_image_dynamic_photos) != null);
        ((EditText) form.findViewById(R.id.edt_create_dynamic_input)).setText("湖边写生");
        form.findViewById(R.id.txv_toolbar_right).performClick();
        // The form closing is taken as the end of the post, and only after it is the store read.
        MeetSteps.waitUntil(form::isFinishing);
        JsonObject moment = MomentHandlers.moments(TestServer.SERVER.store()).findAll("user_id", author.getUser_id()).get(0);
        // Type 2 with one media_serial entry is the stored shape expected of a post carrying one
        // picture.
        assertEquals(2, moment.get("type").getAsInt());
        assertEquals(1, moment.getAsJsonArray("media_serial").size());
        // The topic home's list must then show a row with the typed text.
        MomentSteps.waitForRow(home, "湖边写生");
    }

    @Test
    public void aTextOverTheLimitIsNotPosted() {
        Account author = TestServer.newUser("13820002010", "Talker");
        TopicHomeActivity home = MomentSteps.createTopic("长文交流", "写长文的朋友");
        MomentSteps.waitForText(home, "长文交流");
        home.findViewById(R.id.publish).performClick();
        SquareActivity form = MomentSteps.started(home, SquareActivity.class);
        ((EditText) form.findViewById(R.id.edt_create_dynamic_input)).setText(new String(new char[501]).replace('\0', '长'));
        // The text set just above is 501 characters: new char[501] is all '\0', and each one is
        // replaced by the same character, one more than 500.
        form.findViewById(R.id.txv_toolbar_right).performClick();
        // settle lets the click's work run before the checks. The form must stay open, and the
        // store must hold no moment from this author.
        Screens.settle();

        assertFalse(form.isFinishing());
        assertTrue(MomentHandlers.moments(TestServer.SERVER.store()).findAll("user_id", author.getUser_id()).isEmpty());
    }

    @Test
    public void openingWhomToMentionKeepsTheChosenVisibilityTicked() {
        TestServer.newUser("13820002030", "Mentioner");
        TopicHomeActivity home = MomentSteps.createTopic("登山小队", "爬山的朋友");
        MomentSteps.waitForText(home, "登山小队");
        home.findViewById(R.id.publish).performClick();
        SquareActivity form = MomentSteps.started(home, SquareActivity.class);
        // The who-can-see row opens the visibility picker as a DetailActivity.
        form.findViewById(R.id.rel_create_dynamic_who_can_see).performClick();
        DetailActivity picker = MomentSteps.started(form, DetailActivity.class);
        // On opening, the picker has the interest-visibility box ticked.
        assertTrue(((CheckBox) picker.findViewById(R.id.chb_view_user_interest)).isChecked());
        // Tapping the mention row must leave that box ticked, and it is checked again once the
        // screen settles.
        picker.findViewById(R.id.rel_view_user_at_who).performClick();
        Screens.settle();

        assertTrue(((CheckBox) picker.findViewById(R.id.chb_view_user_interest)).isChecked());
    }

    @Test
    public void forwardingAMomentPostsItAsTheForwardersOwn() {
        TestServer.newUser("13820002002", "Origin");
        // The first user posts the original in a new topic, and the forwarder then signs up and
        // opens that topic.
        MomentSteps.postText(MomentSteps.createTopic("老电影放映", "经典老片"), "今晚放罗马假日");
        Account forwarder = TestServer.newUser("13820002003", "Echo");
        TopicHomeActivity home = MomentSteps.openTopic("老电影放映");
        MomentSteps.waitForText(home, "今晚放罗马假日");
        // The more-operate button opens a dialog. Its two choices lead to the forward form, a
        // ContainerActivity in which the forwarder types a text.
        home.findViewById(R.id.imv_circle_dynamic_list_more_operate).performClick();
        MomentSteps.chooseInDialog("分享");
        MomentSteps.chooseInDialog("兴趣圈");
        ContainerActivity transmit = MomentSteps.started(home, ContainerActivity.class);
        ((EditText) transmit.findViewById(R.id.edt_create_dynamic_input)).setText("一起去看");
        transmit.findViewById(R.id.txv_toolbar_right).performClick();
        MeetSteps.waitUntil(transmit::isFinishing);
        JsonObject moment = MomentHandlers.moments(TestServer.SERVER.store()).findAll("user_id", forwarder.getUser_id()).get(0);
        // Type 8 marks the forward, and forward_moment must carry the original's content, not the
        // forwarder's added text.
        assertEquals(8, moment.get("type").getAsInt());
        assertEquals("今晚放罗马假日", moment.getAsJsonObject("forward_moment").get("content").getAsString());
    }

    @Test
    public void tabOneShowsTheFriendsCircleAndTheSubscribedTopics() {
        TestServer.newUser("13820002004", "Feeder");
        MomentSteps.postText(MomentSteps.createTopic("咖啡品鉴", "手冲咖啡"), "今天试了耶加雪菲");
        // A fresh MainActivity is built, and tapping 兴趣 shows the friends' circle, which must list
        // the new post.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap("兴趣");
        MomentSteps.waitForText(main, "今天试了耶加雪菲");
        // The 订阅栏 tab lists the subscribed topic, and the post's text must still be among the
        // screen's texts.
        Screens.tap("订阅栏");
        MomentSteps.waitForText(main, "咖啡品鉴");
        assertTrue(TestServer.texts(main).contains("今天试了耶加雪菲"));
        // The feed fragment's broadcast receiver must not be exported.
        MomentSteps.assertReceiverNotExported(DynamicListFragment.class);
    }

    @Test
    public void aMomentTakesCommentsAndLikesAndItsAuthorDeletesIt() {
        TestServer.newUser("13820002005", "Poster");
        MomentSteps.postText(MomentSteps.createTopic("周末钓鱼", "水库钓鱼"), "钓到一条大鲤鱼");
        TestServer.newUser("13820002006", "Visitor");
        // A second user opens the post's detail, so the comment and the like come from someone
        // other than the author.
        DetailActivity detail = openDetail("周末钓鱼", "钓到一条大鲤鱼");
        ((EditText) detail.findViewById(R.id.edt_dynamic_detail_input)).setText("恭喜恭喜");
        detail.findViewById(R.id.btn_dynamic_detail_send).performClick();
        // The count line 共1条评论 appears once the comment is taken and the count is refreshed.
        MomentSteps.waitForText(detail, "共1条评论");
        detail.findViewById(R.id.txv_circle_dynamic_list_up).performClick();
        // The like is checked in the store: the stored moment's _praises array must hold one
        // entry.
        MeetSteps.waitUntil(() -> MomentHandlers.moments(TestServer.SERVER.store())
                .find("content", "钓到一条大鲤鱼").getAsJsonArray("_praises").size() == 1);

        // The author logs back in by typing the number and TestServer.PASSWORD, and the login
        // screen finishing marks the switch.
        TestServer.waitUntil(TestServer.typeLogin("13820002005", TestServer.PASSWORD)::isFinishing);
        DetailActivity own = openDetail("周末钓鱼", "钓到一条大鲤鱼");
        // The author's own detail page must show the visitor's comment.
        MomentSteps.waitForRow(own, "恭喜恭喜");
        // The toolbar's right button opens a menu in a window. tapInWindows finds the delete entry
        // there and then the confirm button.
        own.findViewById(R.id.imb_toolbar_right).performClick();
        MomentSteps.tapInWindows(R.id.txv_dynamic_detail_delete);
        MomentSteps.tapInWindows(R.id.btnOk);
        MeetSteps.waitUntil(own::isFinishing);
        // find returns null once no stored moment has that content.
        assertEquals(null, MomentHandlers.moments(TestServer.SERVER.store()).find("content", "钓到一条大鲤鱼"));
    }

    /** A like and a comment on a post in a topic reach its author from 100010: 我的话题's banner counts them and opens them. */
    @Test
    public void theAuthorOfAPostInATopicIsToldOfItsLikeAndComment() {
        TestServer.newUser("13902000101", "Hiker02");
        MomentSteps.postText(MomentSteps.createTopic("溪谷徒步队", "周末徒步"), "穿越了一条山谷");
        TestServer.newUser("13902000102", "Fan02");
        DetailActivity detail = openDetail("溪谷徒步队", "穿越了一条山谷");
        // The like comes before the comment here, and the banner must count both.
        detail.findViewById(R.id.txv_circle_dynamic_list_up).performClick();
        ((EditText) detail.findViewById(R.id.edt_dynamic_detail_input)).setText("真羡慕");
        detail.findViewById(R.id.btn_dynamic_detail_send).performClick();
        MomentSteps.waitForText(detail, "共1条评论");
        MeetSteps.waitUntil(() -> MomentHandlers.moments(TestServer.SERVER.store())
                .find("content", "穿越了一条山谷").getAsJsonArray("_praises").size() == 1);

        // The author logs back in, and the IM and delivery waits run before the screen is built so
        // that the notices can already be there.
        TestServer.waitUntil(TestServer.typeLogin("13902000101", TestServer.PASSWORD)::isFinishing);
        TestServer.waitForIm();
        TestServer.waitForDeliveries();
        SquareActivity mine = Robolectric.buildActivity(SquareActivity.class, new Intent()
                .putExtra("FRG_NAME", TopicTabsFragment.class.getName())).setup().get();
        // 有2条新动态: one like plus one comment makes two new items.
        MomentSteps.waitForText(mine, "有2条新动态");
        mine.findViewById(R.id.lil_new_dynamic).performClick();
        // Opening the banner lists the notices. The like's line must show, along with the liker's
        // name, the comment text and the post's text.
        MomentSteps.waitForText(mine, "点赞了我的动态");
        assertTrue(TestServer.texts(mine).containsAll(java.util.Arrays.asList("Fan02", "真羡慕", "穿越了一条山谷")));
    }

    @Test
    public void myMomentsOpenFromTheProfileAndOthersSeeThemOnMine() {
        Account author = TestServer.newUser("13820002007", "Diarist");
        MomentSteps.postText(MomentSteps.createTopic("跑步打卡", "每天五公里"), "今天跑了五公里");
        // The 我 tab shows a preview with the author's latest moment, and tapping it opens the full
        // list.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap("我");
        MomentSteps.waitForText(main, "今天跑了五公里");
        main.findViewById(R.id.lin_dynamic_preview).performClick();
        DetailActivity mine = MomentSteps.started(main, DetailActivity.class);
        MomentSteps.waitForText(mine, "今天跑了五公里");
        // The toolbar title must show that the list opened as the user's own moments.
        assertEquals("我的动态", mine.getToolbarHolder().getTitleView().getText().toString());

        TestServer.newUser("13820002008", "Follower");
        Bundle args = new Bundle();
        // USER_ID goes in as an int, so the account's string id is parsed here, and a non-numeric
        // id would throw.
        args.putInt("USER_ID", Integer.parseInt(author.getUser_id()));
        DetailActivity theirs = Robolectric.buildActivity(DetailActivity.class, new Intent()
                .putExtra("FRG_NAME", UserDynamicFragment.class.getName()).putExtra("FRG_BUNDLE", args)).setup().get();
        MomentSteps.waitForText(theirs, "今天跑了五公里");
        // Both user-moment fragments are checked for receivers that are not exported.
        MomentSteps.assertReceiverNotExported(DynamicUserListFragment.class);
        MomentSteps.assertReceiverNotExported(UserDynamicFragment.class);
    }

    /** A user's moments pulled again once his only moment is deleted show it no more, and the empty state instead. */
    @Test
    public void aUsersMomentsPulledAfterHisOnlyMomentIsDeletedShowTheEmptyState() {
        Account author = TestServer.newUser("13820002040", "Riser");
        MomentSteps.postText(MomentSteps.createTopic("晨练打卡", "早起锻炼"), "今天六点起床");
        TestServer.newUser("13820002041", "Onlooker");
        Bundle args = new Bundle();
        args.putInt("USER_ID", Integer.parseInt(author.getUser_id()));
        DetailActivity theirs = Robolectric.buildActivity(DetailActivity.class, new Intent()
                .putExtra("FRG_NAME", UserDynamicFragment.class.getName()).putExtra("FRG_BUNDLE", args)).setup().get();
        MomentSteps.waitForText(theirs, "今天六点起床");
        // The moment is removed straight from the store and not through the app, so only a new
        // pull can show that it is gone.
        JsonObject moment = MomentHandlers.moments(TestServer.SERVER.store()).find("content", "今天六点起床");
        MomentHandlers.moments(TestServer.SERVER.store()).remove(moment.get("id").getAsString());
        ((PullToRefreshLayout) theirs.findViewById(R.id.ptr_layout)).autoRefresh();
        // After autoRefresh pulls the list again, 暂无数据 is the empty state's text, and the old row
        // must be gone as well.
        MomentSteps.waitForText(theirs, "暂无数据");
        assertFalse(TestServer.texts(theirs).contains("今天六点起床"));
    }

    /** A like given on a moment's page opened from 我的动态 shows in its row there once the page is left. */
    @Test
    public void aLikeOnAMomentsPageShowsInMyMoments() {
        TestServer.newUser("13820002031", "Hiker");
        MomentSteps.postText(MomentSteps.createTopic("香山徒步", "周末登山"), "今天爬了香山");
        // Hosted without a USER_ID, unlike the other user-moment screens built in this class.
        DetailActivity mine = Robolectric.buildActivity(DetailActivity.class, new Intent()
                .putExtra("FRG_NAME", DynamicUserListFragment.class.getName())).setup().get();
        MomentSteps.waitForText(mine, "今天爬了香山");
        MomentSteps.rowWith(mine.findViewById(R.id.ptr_rcv), "今天爬了香山").performClick();
        // The detail page is built from the intent the row's tap started and kept as a controller
        // so that it can be paused later.
        ActivityController<DetailActivity> page = Robolectric.buildActivity(DetailActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        MomentSteps.waitForText(page.get(), "共0条评论");
        // Answers are awaited before and after the like, so the page's loading and the like's
        // request have both finished before the page is left.
        TestServer.waitForAnswers();
        page.get().findViewById(R.id.txv_circle_dynamic_list_up).performClick();
        TestServer.waitForAnswers();
        // Pausing the page stands for leaving it, and the row back in the list must then read 1
        // like.
        page.pause();
        MeetSteps.waitUntil(() -> "1".equals(((TextView) MomentSteps.rowWith(mine.findViewById(R.id.ptr_rcv), "今天爬了香山")
                .findViewById(R.id.txv_user_dynamic_up_count)).getText().toString()));
    }

    @Test
    public void aVideoInTheFriendsCirclePlaysWhereItIs() throws Exception {
        TestServer.newUser("13820002009", "Filmer");
        java.io.File video = java.io.File.createTempFile("clip", ".mp4");
        // A temporary .mp4 file with these bytes is the video to upload.
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity moment = new com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity();
        // Type 3 is the video post, the same type the recorded-video test finds stored.
        moment.setType(3);
        moment.setContent("山顶日出");
        java.util.Map<String, java.io.File> files = new java.util.HashMap<>();
        // The video goes in the UploadForm[video] form field, next to the moment's JSON.
        files.put("UploadForm[video]", video);
        // A one-element array lets the anonymous callback set a flag that the waiting lambda can
        // read.
        final boolean[] posted = {false};
        HttpClient2.uploadFiles(ApiConfig2.ApiUrls.DYNAMIC_CREATE, GsonUtils.toJson(moment), files,
                new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 data) {
                        // The assignment evaluates to true, so onSuccess both records the post and
                        // returns true.
                        return posted[0] = true;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        // Any error code throws an AssertionError from the callback.
                        throw new AssertionError("error " + errorCode);
                    }
                });
        MeetSteps.waitUntil(() -> posted[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap("兴趣");
        MomentSteps.waitForText(main, "山顶日出");
        android.view.View row = MomentSteps.rowWith(main.findViewById(R.id.ptr_rcv), "山顶日出");
        // The OK tap answers the dialog that the play opens here. The subscription test below
        // avoids that dialog by setting wifi first.
        row.findViewById(R.id.imv_video_play).performClick();
        MomentSteps.tapInWindows(R.id.btnOk);
        // One child in the row's video frame shows that the player was put in place inside the
        // row.
        MeetSteps.waitUntil(() -> ((android.view.ViewGroup) row.findViewById(R.id.frl_video)).getChildCount() == 1);
    }

    /** A link of the friends' circle whose check answers once the screen is gone opens nothing, and nothing fails. */
    @Test
    public void aLinkCheckedAfterTheFriendsCircleIsGoneOpensNothing() {
        TestServer.newUser("13900001031", "Linker01");
        DynamicCreateReqEntity link = new DynamicCreateReqEntity();
        // Type 6 with a link URL and title makes a link moment, which MomentRulesTest.post sends.
        link.setType(6);
        link.setContent("条款在这里");
        link.setLinkUrl(ApiConfig2.ApiUrls.PRIVACY_POLICY);
        link.setLinkTitle("隐私政策");
        MomentRulesTest.post(link);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.tap("兴趣");
        MomentSteps.waitForText(main.get(), "条款在这里");
        // lytMain holds the tab fragment. Its child manager holds the interest page under its
        // class name, and that page's children include the feed.
        Fragment tabs = main.get().getSupportFragmentManager().findFragmentById(R.id.lytMain);
        DynamicListFragment feed = null;
        for (Fragment page : tabs.getChildFragmentManager()
                .findFragmentByTag(InterestMainFragment.class.getName()).getChildFragmentManager().getFragments()) {
            // Keeps the last DynamicListFragment among the pages, and leaves feed null when there
            // is none.
            feed = page instanceof DynamicListFragment ? (DynamicListFragment) page : feed;
        }
        // Empties the started-activity queue so that the final check sees only what the link check
        // opens.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // the screens the start opened
        }
        // Starts the link check on the first row, and the activity is destroyed right after,
        // before its answer is awaited.
        feed.operate(IDynamicOperate.Operate.link,
                (DynamicListItemRespEntity) feed.getCurrentAdapter().getDataList().get(0), 0);
        main.pause().stop().destroy();
        // Waits until the AsyncTask pool has no running task, so the check's answer arrives after
        // the screen is destroyed.
        MeetSteps.waitUntil(() -> ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
        // Runs whatever the finished task posted to the main thread. No activity may start from
        // it, and nothing may throw.
        ShadowLooper.idleMainLooper();

        assertEquals(null, shadowOf(main.get()).getNextStartedActivity());
    }

    /** A video posted in a subscribed topic plays its own file in the 订阅栏, not the moment's words. */
    @Test
    public void aVideoInTheSubscriptionFeedPlaysItsFile() throws Exception {
        TestServer.newUser("13905102001", "Filmer51");
        MomentSteps.createTopic("51号航拍社", "一起航拍");
        // The topic id ties the video moment to the subscribed topic through setTopicIds.
        String topicId = server.TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "51号航拍社")
                .get("topic_id").getAsString();
        File video = File.createTempFile("clip", ".mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity moment = new com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity();
        moment.setType(3);
        moment.setContent("51号湖面航拍");
        moment.setTopicIds(topicId);
        java.util.Map<String, File> files = new java.util.HashMap<>();
        files.put("UploadForm[video]", video);
        final boolean[] posted = {false};
        HttpClient2.uploadFiles(ApiConfig2.ApiUrls.DYNAMIC_CREATE, GsonUtils.toJson(moment), files,
                new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 data) {
                        return posted[0] = true;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        throw new AssertionError("error " + errorCode);
                    }
                });
        MeetSteps.waitUntil(() -> posted[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap("兴趣");
        Screens.tap("订阅栏");
        MomentSteps.waitForText(main, "51号湖面航拍");
        java.util.ArrayList<android.view.View> shown = new java.util.ArrayList<>();
        // Both pager pages can show the moment's text, so every view holding that text is
        // gathered.
        main.getWindow().getDecorView().findViewsWithText(shown, "51号湖面航拍", android.view.View.FIND_VIEWS_WITH_TEXT);
        android.view.View row = null;
        for (android.view.View text : shown) {
            android.view.View item = text;
            // Climbs from each text view to the row whose parent is the RecyclerView.
            while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView)) {
                item = (android.view.View) item.getParent();
            }
            // the 订阅栏 page's row names its topic; the 好友圈 page's row beside it in the pager doesn't
            if (TestServer.texts(item).contains("51号航拍社")) {
                row = item;
            }
        }
        // on wifi, so the play needs no consent to mobile data (a consent kept for the rest of the run)
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) main.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        row.findViewById(R.id.imv_video_play).performClick();
        android.view.ViewGroup frame = (android.view.ViewGroup) row.findViewById(R.id.frl_video);
        MeetSteps.waitUntil(() -> frame.getChildCount() == 1);
        java.util.ArrayList<android.view.View> players = new java.util.ArrayList<>();
        // collectVideoViews gathers the VideoViews inside the frame in depth-first order.
        collectVideoViews(frame, players);
        // The first media_serial entry's u field holds the uploaded file's address.
        String file = MomentHandlers.moments(TestServer.SERVER.store()).find("content", "51号湖面航拍")
                .getAsJsonArray("media_serial").get(0).getAsJsonObject().get("u").getAsString();
        // players.get(0) is the first VideoView found, and its path must be the file's address,
        // not the moment's text.
        assertEquals(file, shadowOf((android.widget.VideoView) players.get(0)).getVideoPath());
    }

    /** A video that the full-screen page plays with a player of its own (no player handed in) stops when the page is gone. */
    @Test
    public void aFullScreenVideoWithItsOwnPlayerStopsWhenThePageIsGone() {
        // setPlayer(null) means no player is handed in, so the page plays with a player of its
        // own.
        com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew.setPlayer(null);
        ActivityController<com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew> page = Robolectric.buildActivity(
                com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew.class,
                new Intent().putExtra("VIDEO_PLAY_URL", "file:///sdcard/clip.mp4")).setup();
        java.util.ArrayList<android.view.View> players = new java.util.ArrayList<>();
        collectVideoViews(page.get().findViewById(R.id.frl_video), players);
        // Takes the page through pause, stop and destroy, after which the shadow VideoView must
        // report STOP.
        page.pause().stop().destroy();
        assertEquals(org.robolectric.shadows.ShadowVideoView.STOP, shadowOf((android.widget.VideoView) players.get(0)).getCurrentVideoState());
    }

    /**
     * Walks the tree depth first and adds each VideoView in child order without looking inside it.
     * Views that are neither VideoViews nor ViewGroups are skipped.
     */
    private static void collectVideoViews(android.view.View view, java.util.List<android.view.View> found) {
        if (view instanceof android.widget.VideoView) {
            found.add(view);
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collectVideoViews(((android.view.ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** A video picked into an article whose frame can't be read is left out, and the article stays open. */
    @Test
    public void anArticleLeavesOutAPickedVideoWithNoFrame() throws Exception {
        TestServer.newUser("13934000006", "Essayist");
        TopicHomeActivity home = MomentSteps.createTopic("长文写作", "写长文的朋友");
        // A filled topic name shows that the topic home has loaded before publish is tapped.
        MeetSteps.waitUntil(() -> ((TextView) home.findViewById(R.id.topic_name)).length() > 0);
        home.findViewById(R.id.publish).performClick();
        SquareActivity form = MomentSteps.started(home, SquareActivity.class);
        // The long-article button swaps in the article editor, layout_edit_document.
        form.findViewById(R.id.txv_create_text_dynamic_long_article).performClick();
        MeetSteps.waitUntil(() -> form.findViewById(R.id.layout_edit_document) != null);
        form.findViewById(R.id.imv_edit_document_add_video).performClick();
        MomentSteps.chooseInDialog("从本地选择");
        File movie = File.createTempFile("broken", ".mp4");
        // These three bytes hold no video, so no frame can be read from them.
        Files.write(movie.toPath(), new byte[]{1, 2, 3});
        // The picker that was started for a result is answered with the broken file's URI.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(movie)));
        EditDocumentLayout article = (EditDocumentLayout) form.findViewById(R.id.layout_edit_document);
        // A null icon URL shows that no frame of the video went into the article's content.
        assertEquals(null, article.getContentEntity().getIconUrl());
    }

    @Test
    public void aRecordedVideoPostsAMomentWithItsVideoAndThumbnail() throws Exception {
        Account author = TestServer.newUser("13934000001", "Sunriser");
        TopicHomeActivity home = MomentSteps.createTopic("溪谷徒步", "周末走山路");
        MeetSteps.waitUntil(() -> ((TextView) home.findViewById(R.id.topic_name)).length() > 0);
        home.findViewById(R.id.publish).performClick();
        SquareActivity form = MomentSteps.started(home, SquareActivity.class);
        form.findViewById(R.id.txv_create_text_dynamic_video).performClick();
        MomentSteps.chooseInDialog("录制视频");
        // the recorder (VideoRecordeActivity) answers with the movie it recorded and its length
        File movie = File.createTempFile("clip", ".mp4");
        Files.write(movie.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        // The result is sent to the intent the form started for a result, which is the recorder's.
        Intent recorder = shadowOf(form).getNextStartedActivityForResult().intent;
        // extraObject carries the movie's path, and extraTime its length, 5000 as a long.
        shadowOf(form).receiveResult(recorder, Activity.RESULT_OK, new Intent()
                .putExtra(VideoRecordeActivity.extraObject, movie.getAbsolutePath()).putExtra(VideoRecordeActivity.extraTime, 5000L));
        MeetSteps.waitUntil(() -> form.findViewById(R.id.imv_create_video_dynamic_item) != null);
        ((EditText) form.findViewById(R.id.edt_create_dynamic_input)).setText("山顶的日出");
        form.findViewById(R.id.txv_toolbar_right).performClick();
        MeetSteps.waitUntil(form::isFinishing);
        JsonObject moment = MomentHandlers.moments(TestServer.SERVER.store()).findAll("user_id", author.getUser_id()).get(0);
        assertEquals(3, moment.get("type").getAsInt());
        JsonObject video = moment.getAsJsonArray("media_serial").get(0).getAsJsonObject();
        // u must be the uploaded .mp4, and cu a .png thumbnail that the form added to the post.
        assertTrue(video.get("u").getAsString().endsWith(".mp4"));
        assertTrue(video.get("cu").getAsString().endsWith(".png"));
        MomentSteps.waitForRow(home, "山顶的日出");
    }

    @Test
    public void aUserWhoForwardedAMomentOpensHisMoments() {
        TestServer.newUser("13934000002", "Cragger");
        MomentSteps.postText(MomentSteps.createTopic("攀岩入门", "室内攀岩"), "周六去岩馆练习");
        TestServer.newUser("13934000003", "Roper");
        TopicHomeActivity home = MomentSteps.openTopic("攀岩入门");
        MomentSteps.waitForText(home, "周六去岩馆练习");
        home.findViewById(R.id.imv_circle_dynamic_list_more_operate).performClick();
        MomentSteps.chooseInDialog("分享");
        MomentSteps.chooseInDialog("兴趣圈");
        ContainerActivity transmit = MomentSteps.started(home, ContainerActivity.class);
        ((EditText) transmit.findViewById(R.id.edt_create_dynamic_input)).setText("算我一个");
        transmit.findViewById(R.id.txv_toolbar_right).performClick();
        MeetSteps.waitUntil(transmit::isFinishing);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.tap("我");
        MomentSteps.waitForText(main, "算我一个");
        main.findViewById(R.id.lin_dynamic_preview).performClick();
        DetailActivity mine = MomentSteps.started(main, DetailActivity.class);
        MomentSteps.waitForText(mine, "算我一个");
        // The forward's row must show the original author's name followed by a space and a colon.
        assertTrue(TestServer.texts(mine).contains("Cragger : "));
        // the forward's page shows, under its text, the card of the moment it carries: its author and text
        MomentSteps.rowWith(mine.findViewById(R.id.ptr_rcv), "算我一个").performClick();
        DetailActivity page = MomentSteps.started(mine, DetailActivity.class);
        MomentSteps.waitForText(page, "Cragger : 周六去岩馆练习");
        // 我是有底线的... is the list's end text, awaited so that the page has loaded before the card is
        // checked.
        MomentSteps.waitForText(page, "我是有底线的...");
        TestServer.waitForAnswers();
        // lin_dynamic_transit is the carried moment's card, and it must be on screen.
        assertTrue(page.findViewById(R.id.lin_dynamic_transit).isShown());
        assertEquals("Cragger : ", ((TextView) page.findViewById(R.id.txv_dynamic_transit_user_name)).getText().toString());
    }

    @Test
    public void aCollectedMomentShowsInMyCollections() {
        TestServer.newUser("13934000004", "Tanner34");
        MomentSteps.postText(MomentSteps.createTopic("皮具工坊", "皮具制作"), "做了一个钱包");
        TestServer.newUser("13934000005", "Keeper34");
        DetailActivity detail = openDetail("皮具工坊", "做了一个钱包");
        detail.findViewById(R.id.imb_toolbar_right).performClick();
        // The collect entry sits in the menu window that the toolbar's right button opens.
        MomentSteps.tapInWindows(R.id.txv_dynamic_detail_collcet);
        MeetSteps.waitUntil(() -> MomentHandlers.moments(TestServer.SERVER.store())
                .find("content", "做了一个钱包").has("_collects"));
        // The TopicTabsFragment screen must then list the collected moment.
        SquareActivity mine = Robolectric.buildActivity(SquareActivity.class, new Intent()
                .putExtra("FRG_NAME", TopicTabsFragment.class.getName())).setup().get();
        MomentSteps.waitForText(mine, "做了一个钱包");
    }

    /** 取消收藏 in a collected moment's detail takes it out of the collection. */
    @Test
    public void anUncollectedMomentLeavesTheCollection() {
        TestServer.newUser("13946000011", "Weaver46");
        MomentSteps.postText(MomentSteps.createTopic("竹编手艺", "竹编制作"), "编了一个竹篮");
        TestServer.newUser("13946000012", "Keeper46");
        JsonObject moment = MomentHandlers.moments(TestServer.SERVER.store()).find("content", "编了一个竹篮");
        // Runs twice: the first pass collects, leaving one entry in _collects, and the second
        // uncollects, leaving zero. The detail is reopened each time.
        for (int collects = 1; collects >= 0; collects--) {
            DetailActivity detail = openDetail("竹编手艺", "编了一个竹篮");
            detail.findViewById(R.id.imb_toolbar_right).performClick();
            MomentSteps.tapInWindows(R.id.txv_dynamic_detail_collcet);
            // Copies the changing loop variable into a final local, because the lambda can only
            // capture a value that does not change.
            int expected = collects;
            MeetSteps.waitUntil(() -> moment.has("_collects") && moment.getAsJsonArray("_collects").size() == expected);
        }
    }

    /** 我的帖子 drops a post deleted from its own menu, and after it one deleted on its detail page. */
    @Test
    public void postsDeletedInMyPostsAndOnTheirPageLeaveIt() {
        TestServer.newUser("13946000021", "Potter46");
        TopicHomeActivity home = MomentSteps.createTopic("陶艺小组", "拉坯烧窑");
        MomentSteps.postText(home, "拉了一个碗");
        MomentSteps.postText(home, "烧了一个杯子");
        SquareActivity mine = Robolectric.buildActivity(SquareActivity.class, new Intent()
                .putExtra("FRG_NAME", TopicTabsFragment.class.getName())).setup().get();
        // The 我的帖子 tab must show both posts.
        Screens.tap("我的帖子");
        MomentSteps.waitForText(mine, "拉了一个碗");
        MomentSteps.waitForText(mine, "烧了一个杯子");
        MomentSteps.assertReceiverNotExported(DynamicListFragment2.class);
        MomentSteps.assertReceiverNotExported(DynamicVideoFragment.class);
        // The list is found by its adapter type, and its texts are checked after each delete.
        android.view.View list = myPosts(mine.getWindow().getDecorView());
        MomentSteps.rowWith(list, "拉了一个碗").findViewById(R.id.imv_circle_dynamic_list_more_operate).performClick();
        MomentSteps.chooseInDialog("删除");
        // The row's menu offers 删除, and btnOk confirms it.
        MomentSteps.tapInWindows(R.id.btnOk);
        MeetSteps.waitUntil(() -> !TestServer.texts(list).contains("拉了一个碗"));

        // The second post is deleted from its detail page. Its row must leave the store and then
        // the list too.
        MomentSteps.rowWith(list, "烧了一个杯子").performClick();
        DetailActivity page = MomentSteps.started(mine, DetailActivity.class);
        MomentSteps.waitForText(page, "我是有底线的...");
        page.findViewById(R.id.imb_toolbar_right).performClick();
        MomentSteps.tapInWindows(R.id.txv_dynamic_detail_delete);
        MomentSteps.tapInWindows(R.id.btnOk);
        MeetSteps.waitUntil(page::isFinishing);
        assertEquals(null, MomentHandlers.moments(TestServer.SERVER.store()).find("content", "烧了一个杯子"));
        MeetSteps.waitUntil(() -> !TestServer.texts(list).contains("烧了一个杯子"));
    }

    /** 我的帖子's list (DynamicListFragment2's). */
    private static android.view.View myPosts(android.view.View view) {
        // Returns the first RecyclerView in depth-first order whose adapter is a
        // DynamicListAdapter5, or null if there is none. For views that are not groups, the loop
        // never runs.
        if (view instanceof android.support.v7.widget.RecyclerView
                && ((android.support.v7.widget.RecyclerView) view).getAdapter() instanceof DynamicListAdapter5) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.view.View found = myPosts(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A list vote and a two-option vote in 精选's category tab: each vote is kept, and its row, then the tab opened again, reads back its counts and the voter's choice. */
    @Test
    public void aVoteInTheBoutiqueIsKeptAndItsCountsReadBack() {
        TestServer.newUser("13904000101", "Pollster04");
        MomentSteps.createTopic("骑行美食投票", "骑完去吃饭");
        com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity vote = new com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity();
        // Type 5 is the list vote. Its options are a JSON map from index to label, and at most one
        // of them may be chosen.
        vote.setType(5);
        vote.setContent("骑完去吃什么好");
        vote.setListVoteOptions("{\"0\":\"吃烤鸭\",\"1\":\"吃火锅\"}");
        vote.setListVoteMaximum(1);
        vote.setTopicIds(server.TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "骑行美食投票").get("topic_id").getAsString());
        com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity sides = new com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity();
        // Type 4 with voteType 1 is the two-sided vote, posted with a left and a right text.
        sides.setType(4);
        sides.setVoteType(1);
        sides.setContent("骑完要不要喝酒");
        sides.setLeftContent("喝一杯");
        sides.setRightContent("不喝");
        sides.setTopicIds(vote.getTopicIds());
        // The two-sided vote is posted first, and the loop below scrolls only for it.
        MomentRulesTest.post(sides);
        MomentRulesTest.post(vote);
        TopicHomeActivity home = MomentSteps.openTopic("骑行美食投票");
        MomentSteps.waitForText(home, "吃火锅");
        for (String content : new String[]{"骑完去吃什么好", "骑完要不要喝酒"}) {
            // Scrolls 2000 pixels for the two-sided vote and 0 for the list vote.
            home.findViewById(R.id.rcv_content).scrollBy(0, content.equals("骑完要不要喝酒") ? 2000 : 0);
            MomentSteps.waitForText(home, content);
            MomentSteps.rowWith(home.findViewById(R.id.rcv_content), content).findViewById(R.id.imv_circle_dynamic_list_more_operate).performClick();
            // 设为精选 puts the moment into 精选, where the voter will look for it.
            MomentSteps.chooseInDialog("设为精选");
            TestServer.waitForAnswers();
        }

        Account voter = TestServer.newUser("13904000102", "Rider04");
        SquareActivity boutique = boutique();
        android.view.View row = MomentSteps.rowWith(boutique.findViewById(R.id.ptr_rcv), "吃火锅");
        ((android.view.View) MeetSteps.find(row, TextView.class, "吃火锅").getParent()).performClick();
        row.findViewById(R.id.btn_dynamic_vote_list_submit).performClick();
        JsonObject moment = MomentHandlers.moments(TestServer.SERVER.store()).find("content", "骑完去吃什么好");
        MeetSteps.waitUntil(() -> moment.has("_votes") && moment.getAsJsonObject("_votes").has(voter.getUser_id()));
        // rowScrolledTo scrolls the 精选 list down until the two-sided vote shows.
        android.view.View sidesRow = rowScrolledTo(boutique.findViewById(R.id.ptr_rcv), "骑完要不要喝酒");
        MeetSteps.find(sidesRow, TextView.class, "支持").performClick();
        JsonObject sidesMoment = MomentHandlers.moments(TestServer.SERVER.store()).find("content", "骑完要不要喝酒");
        MeetSteps.waitUntil(() -> sidesMoment.has("_votes") && sidesMoment.getAsJsonObject("_votes").has(voter.getUser_id()));
        TestServer.waitForAnswers();
        // The row must mark the voter's side with √ and one vote, and the other side with zero.
        assertTrue(TestServer.texts(MomentSteps.rowWith(boutique.findViewById(R.id.ptr_rcv), "骑完要不要喝酒"))
                .containsAll(java.util.Arrays.asList("支持 √ 1票", "反对 0票")));

        SquareActivity again = boutique();
        // A freshly built screen must read the counts and the voter's tick back, 已有1人投票 included.
        MomentSteps.waitForText(again, "已有1人投票");
        assertTrue(TestServer.texts(again).containsAll(java.util.Arrays.asList("√ 1票", "0票")));
        assertTrue(TestServer.texts(rowScrolledTo(again.findViewById(R.id.ptr_rcv), "骑完要不要喝酒"))
                .containsAll(java.util.Arrays.asList("支持 √ 1票", "反对 0票")));
    }

    /** A two-choice list vote in a user's moments: its row counts the vote as the moment, opened again, reads it back. */
    @Test
    public void aTwoChoiceVoteInAUsersMomentsCountsItsChoices() {
        Account author = TestServer.newUser("13946000031", "Pollster46");
        MomentSteps.createTopic("周末去哪玩", "周末活动");
        com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity vote = new com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity();
        vote.setType(5);
        vote.setContent("周末去哪里好");
        vote.setListVoteOptions("{\"0\":\"去爬山\",\"1\":\"去划船\"}");
        // A maximum of 2 lets the voter tick both options.
        vote.setListVoteMaximum(2);
        vote.setTopicIds(server.TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "周末去哪玩").get("topic_id").getAsString());
        MomentRulesTest.post(vote);

        Account voter = TestServer.newUser("13946000032", "Rower46");
        Bundle args = new Bundle();
        args.putInt("USER_ID", Integer.parseInt(author.getUser_id()));
        DetailActivity theirs = Robolectric.buildActivity(DetailActivity.class, new Intent()
                .putExtra("FRG_NAME", UserDynamicFragment.class.getName()).putExtra("FRG_BUNDLE", args)).setup().get();
        MomentSteps.waitForText(theirs, "去划船");
        android.view.View row = MomentSteps.rowWith(theirs.findViewById(R.id.ptr_rcv), "去划船");
        ((android.view.View) MeetSteps.find(row, TextView.class, "去爬山").getParent()).performClick();
        ((android.view.View) MeetSteps.find(row, TextView.class, "去划船").getParent()).performClick();
        // Both options were ticked just above, and then the vote is submitted.
        row.findViewById(R.id.btn_dynamic_vote_list_submit).performClick();
        JsonObject moment = MomentHandlers.moments(TestServer.SERVER.store()).find("content", "周末去哪里好");
        MeetSteps.waitUntil(() -> moment.has("_votes") && moment.getAsJsonObject("_votes").has(voter.getUser_id()));
        TestServer.waitForAnswers();
        String counted = null;
        for (String text : TestServer.texts(MomentSteps.rowWith(theirs.findViewById(R.id.ptr_rcv), "去划船"))) {
            // Keeps the last text starting with 已有, the row's count line. If no such text exists,
            // counted stays null and the final check fails.
            counted = text.startsWith("已有") ? text : counted;
        }

        DetailActivity again = Robolectric.buildActivity(DetailActivity.class, new Intent()
                .putExtra("FRG_NAME", UserDynamicFragment.class.getName()).putExtra("FRG_BUNDLE", args)).setup().get();
        MomentSteps.waitForText(again, "去划船");
        // The reopened list must show the same count line.
        assertTrue(TestServer.texts(again).contains(counted));
    }

    /** The list's row that shows the text, the list drawn down by a finger until it does (other tests' rows may stand above it). */
    private static android.view.View rowScrolledTo(android.view.View list, String text) {
        // Each poll scrolls 300 pixels while the text is missing, then reports whether the text
        // shows.
        MeetSteps.waitUntil(() -> {
            if (!TestServer.texts(list).contains(text)) {
                list.scrollBy(0, 300);
            }
            return TestServer.texts(list).contains(text);
        });
        return MomentSteps.rowWith(list, text);
    }

    /** 精选's screen (兴趣广场's 精选), once its first tab shows the vote. */
    private static SquareActivity boutique() {
        // A new activity on each call, so the second call shows what is read back and not the
        // first screen's state.
        SquareActivity boutique = Robolectric.buildActivity(SquareActivity.class, new Intent()
                .putExtra("FRG_NAME", InterestBoutiqueCategoryFragment.class.getName())).setup().get();
        MomentSteps.waitForText(boutique, "吃火锅");
        return boutique;
    }

    /** The detail screen of the moment, from the list of its topic's home, once its detail and comments have loaded. */
    private static DetailActivity openDetail(String topic, String content) {
        // Each call builds a new topic home, so the detail reflects the store at that time, as the
        // author's second look in the delete test needs.
        TopicHomeActivity home = MomentSteps.openTopic(topic);
        MomentSteps.waitForText(home, content);
        MomentSteps.rowWith(home.findViewById(R.id.rcv_content), content).performClick();
        DetailActivity detail = MomentSteps.started(home, DetailActivity.class);
        MomentSteps.waitForText(detail, content);
        MomentSteps.waitForText(detail, "我是有底线的...");
        return detail;
    }
}
