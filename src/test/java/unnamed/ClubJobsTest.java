/*
 * Tests the clubs features through their screens and the app's own request code, against
 * TestServer's API server and its store. Most tests make accounts with TestServer.newUser, which
 * makes that user the current one, then create a club through the app's CREATE_CLUB upload with
 * createClub. Screens open by naming a fragment in FRG_NAME, with its arguments in FRG_BUNDLE, on
 * a host activity's intent. Steps wait on screen texts, showing dialogs, toasts or store rows, and
 * one wait is timed. Server rules with no screen of their own are checked through call, which
 * returns the result code of an ApiRequestBuilder request.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.meet.MeetSteps;
import com.nordenex.hepaiandroid.meet.MeetingEatActivity;
import com.nordenex.hepaiandroidnew.entity.MainTagEntity;
import com.nordenex.hepaiandroidnew.entity.TagEntity;
import com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberConfig;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerLoadingActivity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The clubs jobs: each through its screens, the app's requests and the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClubJobsTest {
    @Test
    public void discoveryAndSearchListPublicClubsOnly() {
        TestServer.newUser("13821000101", "晨跑团长");
        // Secret 0 makes a listed club; the club created with secret 1 is expected to stay out of
        // both discovery and search.
        createClub("晨跑俱乐部", 0);
        TestServer.newUser("13821000102", "夜跑团长");
        createClub("夜跑小组", 1);
        TestServer.newUser("13821000103", "找俱乐部的人");

        Activity discovery = open(SquareActivity.class, InterestClubDiscoveryFragment.class, null);
        // The adapter is read once, and names(rows) is evaluated again on each poll, so the wait
        // sees rows as they load.
        final HeaderFooterAdapter2<?> rows = (HeaderFooterAdapter2<?>) ((android.support.v7.widget.RecyclerView)
                discovery.findViewById(R.id.ptr_rcv)).getAdapter();
        TestServer.waitUntil(() -> names(rows).contains("晨跑俱乐部"));
        assertFalse(names(rows).contains("夜跑小组"));

        final Activity search = open(ContainerActivity.class, ClubSearchFragment.class, null);
        EditText keyword = (EditText) search.findViewById(R.id.edt_topic_search);
        // Typing runs the search without a submit. The keyword 跑 appears in both club names, yet
        // only the listed club may come back.
        keyword.setText("跑");
        waitFor(search, "晨跑俱乐部");
        assertFalse(TestServer.texts(search).contains("夜跑小组"));
        // nothing found: the earlier results go and the no-result panel shows
        keyword.setText("潜水");
        TestServer.waitUntil(() -> !TestServer.texts(search).contains("晨跑俱乐部"));
        assertTrue(TestServer.texts(search).contains("没有找到相关的俱乐部"));
    }

    /** The discovery page's 搜索 opens the club search, where a keyword finds the club. */
    @Test
    public void theDiscoverySearchButtonOpensTheClubSearch() {
        TestServer.newUser("13900002021", "搜索团长");
        createClub("40号登山社", 0);
        SquareActivity discovery = open(SquareActivity.class, InterestClubDiscoveryFragment.class, null);
        waitFor(discovery, "搜索");
        // Cleared so the intent read after the tap is the one 搜索 starts.
        shadowOf(discovery).clearNextStartedActivities();
        discovery.findViewById(R.id.txv_headview_interest_club_search).performClick();
        Intent started = shadowOf(discovery).getNextStartedActivity();
        assertNotNull(started);
        // The club search runs in a DetailActivity; the keyword 40号 is the start of the club's
        // name.
        final Activity search = Robolectric.buildActivity(DetailActivity.class, started).setup().get();
        ((EditText) search.findViewById(R.id.edt_topic_search)).setText("40号");
        waitFor(search, "40号登山社");
    }

    /** Opened again while offline, the discovery page shows the clubs of its last first page. */
    @Test
    public void offlineTheDiscoveryShowsTheClubsOfItsLastFirstPage() {
        TestServer.newUser("13900003021", "离线团长");
        createClub("70号徒步社", 0);
        Activity discovery = open(SquareActivity.class, InterestClubDiscoveryFragment.class, null);
        final HeaderFooterAdapter2<?> rows = (HeaderFooterAdapter2<?>) ((android.support.v7.widget.RecyclerView)
                discovery.findViewById(R.id.ptr_rcv)).getAdapter();
        // Waits until the first page has loaded, so the app has a first page to keep.
        TestServer.waitUntil(() -> !rows.getDataList().isEmpty());
        // With no active network the app sees no connection when the page is opened again below.
        shadowOf((ConnectivityManager) discovery.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity offline = open(SquareActivity.class, InterestClubDiscoveryFragment.class, null);
        // The offline page must list the same names, in the same order, as the online page's
        // adapter holds.
        assertEquals(names(rows), names((HeaderFooterAdapter2<?>) ((android.support.v7.widget.RecyclerView)
                offline.findViewById(R.id.ptr_rcv)).getAdapter()));
    }

    /** 俱乐部助手's 设置: a tapped kind of notification turns checked (closed) once the server has taken it. */
    @Test
    public void aTappedNotificationSettingFlipsOnceTheServerTakesIt() {
        Account user = TestServer.newUser("13900002031", "设置通知的人");
        ContainerActivity assistant = open(ContainerActivity.class, ClubPushListFragment.class, null);
        // Lets the list's requests finish before the toolbar is tapped.
        TestServer.waitForAnswers();
        assistant.findViewById(R.id.txv_toolbar_right).performClick();
        // The toolbar's right button starts the settings screen, which is built here from that
        // intent.
        ContainerActivity settings = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(assistant).getNextStartedActivity()).setup().get();
        TestServer.waitForAnswers();
        android.widget.CheckedTextView activities = (android.widget.CheckedTextView) settings.findViewById(R.id.club_notify_setting_activity);
        // A new user starts with no kind of notification closed, so the box is unchecked.
        assertFalse(activities.isChecked());
        activities.performClick();
        TestServer.waitForAnswers();
        // The store's users row must read 1 for the closed flag, and only then are the box checked
        // and the toast shown.
        assertEquals(1, server.AccountHandlers.users(TestServer.SERVER.store()).get(user.getUser_id())
                .get("is_closed_activity_notification").getAsInt());
        assertTrue(activities.isChecked());
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCreateFormStoresTheClubAndOpensItsPage() throws Exception {
        TestServer.newUser("13821000111", "建会者");
        // An empty Bundle rather than null, so the intent carries FRG_BUNDLE at all.
        SquareActivity form = open(SquareActivity.class, CreateClubFragment.class, new Bundle());
        // the logo from the album picker
        form.findViewById(R.id.imv_create_club_icon).performClick();
        // The picker answers with a list of file paths under intent_selected_picture; picture()
        // supplies a real PNG for the form to read.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture().getPath());
        answer(form, Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture", paths));
        // Takes whatever the form started after the logo result off the queue, so later lookups of
        // started activities see only later steps.
        shadowOf(form).getNextStartedActivity();
        // a category and its tags from the tag picker
        form.findViewById(R.id.lin_create_club_category).performClick();
        // Tag class 1 with a single tag named 登山 of type 101; the form is expected to show the
        // tag's name.
        MainTagEntity category = new MainTagEntity();
        category.setTagClass("1");
        TagEntity tag = new TagEntity();
        tag.setTagName("登山");
        tag.setTagType("101");
        ArrayList<TagEntity> tags = new ArrayList<>();
        tags.add(tag);
        category.setData(tags);
        answer(form, Activity.RESULT_OK, new Intent().putExtra("EXTRA_CATEGORY_INFO", category));
        // a typed address from the address picker
        form.findViewById(R.id.lin_create_club_addresss).performClick();
        // The city code and coordinates are set along with the text, but only the text is checked
        // on the form.
        com.nordenex.hepaiandroid.common.config.place.Address address = new com.nordenex.hepaiandroid.common.config.place.Address();
        address.setAddress("北京市海淀区香山");
        address.setCityCode("110100");
        address.setLatitude(39.99);
        address.setLongitude(116.19);
        answer(form, Activity.RESULT_OK, new Intent().putExtra("EXTRA_ADDRESS", address));
        ((EditText) form.findViewById(R.id.edt_create_club_title)).setText("香山徒步队");
        ((EditText) form.findViewById(R.id.edt_create_topic_content)).setText("每周六早上一起爬香山，看日出，欢迎新手");
        // The picked tag and address must both show on the form before it is sent.
        assertTrue(TestServer.texts(form).containsAll(java.util.Arrays.asList("登山", "北京市海淀区香山")));

        form.findViewById(R.id.btn_create_topic_sure).performClick();
        // The success dialog must be dismissed before the form finishes and starts the club's
        // page.
        dialog("俱乐部创建成功，快邀请好友加入吧").dismiss();
        TestServer.waitUntil(form::isFinishing);
        Intent home = shadowOf(form).getNextStartedActivity();
        assertEquals(TopicHomeActivity.class.getName(), home.getComponent().getClassName());
        // The new club's id comes from that page's intent; the page opened with it shows the name
        // and, for the owner, 管理.
        String clubId = home.getBundleExtra("FRG_BUNDLE").getString("CLUB_ID");
        Activity page = openClub(clubId);
        waitFor(page, "香山徒步队");
        waitFor(page, "管理");
    }

    @Test
    public void theReplaceButtonPicksAnotherLogo() {
        TestServer.newUser("13821000113", "换标志的人");
        SquareActivity form = open(SquareActivity.class, CreateClubFragment.class, new Bundle());
        form.findViewById(R.id.imv_create_club_icon).performClick();
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture().getPath());
        answer(form, Activity.RESULT_OK, new Intent().putExtra("intent_selected_picture", paths));
        // Earlier starts are cleared, so the assertion below concerns only the replace tap.
        shadowOf(form).clearNextStartedActivities();
        form.findViewById(R.id.imv_create_club_replacle).performClick();
        assertNotNull(shadowOf(form).getNextStartedActivityForResult());
    }

    @Test
    public void withoutVipASecondClubMeetsTheLimit() {
        TestServer.newUser("13821000112", "只能建一个");
        createClub("第一家俱乐部", 0);
        // Forgets the dialogs shown so far, so the limit dialog can only come from the tap below.
        ShadowDialog.reset();
        SquareActivity discovery = open(SquareActivity.class, InterestClubDiscoveryFragment.class, null);
        // The discovery toolbar's right button is the create entry. With one club already made, a
        // user without VIP gets the limit dialog instead of the form.
        discovery.findViewById(R.id.txv_toolbar_right).performClick();
        assertNotNull(dialogWith("普通用户最多创建1个俱乐部，会员最多可创建5个"));
    }

    @Test
    public void aVisitorJoinsAnOpenClubAndQuitsIt() {
        TestServer.newUser("13821000121", "开放社长");
        String clubId = createClub("开放登山社", 0);
        TestServer.newUser("13821000122", "路过的人");
        TopicHomeActivity page = openClub(clubId);
        waitFor(page, "加入俱乐部");
        // The join button starts ContainerLoadingActivity for a result. Building it from that
        // intent runs the join, and it finishes once the join is done.
        page.findViewById(R.id.btn_club_main_join).performClick();
        Intent join = shadowOf(page).getNextStartedActivityForResult().intent;
        ContainerLoadingActivity joining = Robolectric.buildActivity(ContainerLoadingActivity.class, join).setup().get();
        TestServer.waitUntil(joining::isFinishing);
        // The page then offers the club's 群聊, which only a member sees.
        waitFor(page, "群聊");

        // The quit entry is in the popup opened by the right button inside rel_toolbar, and the
        // confirm dialog's 确定 quits.
        page.findViewById(R.id.rel_toolbar).findViewById(R.id.imb_toolbar_right).performClick();
        latestPopup().getContentView().findViewById(R.id.club_member_quit).performClick();
        click(dialogWith("确定"), "确定");
        waitFor(page, "加入俱乐部");
    }

    @Test
    public void aClubsTopicShowsItsNewestMomentToMembersAndOpensForVisitors() {
        TestServer.newUser("13826000201", "钓鱼会长");
        String clubId = createClub("湖边钓鱼社", 0);
        // The club's topic id is read from its row in the store; a moment posted to that topic
        // becomes a club moment.
        String topicId = TestServer.SERVER.store().table("clubs", "club_id").get(clubId).get("topic_id").getAsString();
        // a moment posted into the club's topic, as DynamicCreateFragment sends it
        DynamicCreateReqEntity moment = new DynamicCreateReqEntity();
        moment.setType(1);
        moment.setContent("今天钓到一条大鲤鱼");
        moment.setTopicIds(topicId);
        // MomentRulesTest.post sends the moment as the current user, the club's president.
        MomentRulesTest.post(moment);
        TopicHomeActivity mine = openClub(clubId);
        waitFor(mine, "今天钓到一条大鲤鱼");
        // Members see the newest moment under the 最新动态 section of the club page.
        assertTrue(TestServer.texts(mine).contains("最新动态"));

        TestServer.newUser("13826000202", "路过的钓友");
        TopicHomeActivity page = openClub(clubId);
        waitFor(page, "加入俱乐部");
        TextView topic = (TextView) page.findViewById(R.id.txv_club_main_topic_name);
        assertEquals("湖边钓鱼社", topic.getText().toString());
        ((View) topic.getParent()).performClick();
        // The visitor's page shows the topic name, whose row opens the topic's own
        // TopicHomeActivity, where the moment is listed too.
        Activity home = Robolectric.buildActivity(TopicHomeActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        waitFor(home, "今天钓到一条大鲤鱼");
    }

    /** A refresh shows the newest-moment section the club's first moment adds, and keeps the page after a full refresh. */
    @Test
    public void aRefreshShowsTheSectionOfTheClubsFirstMoment() {
        TestServer.newUser("13800040101", "溪钓会长");
        String clubId = createClub("溪边钓鱼社", 0);
        TopicHomeActivity page = openClub(clubId);
        // Waits until the page has loaded, shown by 签到, so the moment is posted after the first
        // load.
        waitFor(page, "签到");
        DynamicCreateReqEntity moment = new DynamicCreateReqEntity();
        moment.setType(1);
        moment.setContent("今天钓到一条小鲫鱼");
        moment.setTopicIds(TestServer.SERVER.store().table("clubs", "club_id").get(clubId).get("topic_id").getAsString());
        MomentRulesTest.post(moment);
        // A RefreshEvent on EventBus2 makes the page show the new moment. The event built with
        // true is the full refresh, after which the page must still show it.
        EventBus2.getDefault().post(new com.nordenex.hepaiandroidnew.ui.frg.discovery.club.InterestClubMainChildFragment.RefreshEvent());
        waitFor(page, "今天钓到一条小鲫鱼");
        EventBus2.getDefault().post(new com.nordenex.hepaiandroidnew.ui.frg.discovery.club.InterestClubMainChildFragment.RefreshEvent(true));
        waitFor(page, "今天钓到一条小鲫鱼");
    }

    @Test
    public void anApplicationIsAgreedFromTheClubNotifications() {
        TestServer.newUser("13821000131", "审核社长");
        String clubId = createClub("审核制读书会", 0);
        // Chosen through the 加入方式 screen; this way takes no question.
        setJoinWay(clubId, "需要通过审核加入", null);

        TestServer.newUser("13821000132", "想读书的人");
        TopicHomeActivity page = openClub(clubId);
        waitFor(page, "申请加入");
        page.findViewById(R.id.btn_club_main_join).performClick();
        // The apply dialog's first EditText takes the reason, which the president later reads in
        // the notification.
        View dialog = dialogWith("申请加入");
        ((EditText) first(dialog, EditText.class)).setText("我也喜欢读书");
        click(dialog, "申请加入");
        TestServer.waitUntil(() -> ShadowToast.showedToast("申请成功,等待审核"));

        // loginAgain switches the app to the president, whose club notifications list the
        // application.
        loginAgain("13821000131");
        ContainerActivity notices = open(ContainerActivity.class, ClubNotifyListFragment.class, null);
        waitFor(notices, "申请加入审核制读书会");
        assertTrue(TestServer.texts(notices).contains("我也喜欢读书"));
        ((android.support.v7.widget.RecyclerView) notices.findViewById(R.id.ptr_rcv)).getChildAt(0).performClick();
        // The tap on row 0 starts the application detail in a ContainerActivity, where 同意 turns
        // into 已同意.
        Activity detail = Robolectric.buildActivity(ContainerActivity.class, shadowOf(notices).getNextStartedActivity()).setup().get();
        waitFor(detail, "同意");
        click(detail.getWindow().getDecorView(), "同意");
        waitFor(detail, "已同意");

        loginAgain("13821000132");
        // Back as the applicant, the club is listed under 我加入的.
        ContainerActivity mine = open(ContainerActivity.class, ClubMineAllFragment.class, null);
        waitFor(mine, "我加入的");
        assertTrue(TestServer.texts(mine).contains("审核制读书会"));
    }

    @Test
    public void thePresidentPublishesANoticeNamesAManagerAndDisbands() {
        TestServer.newUser("13821000141", "老会长");
        String clubId = createClub("周末骑行队", 0);
        Account president = AccountManager.getInstance().getAccount();
        TestServer.newUser("13821000142", "新会员");
        // join makes the new member join through the club page; the president then logs in again.
        join(clubId);
        TestServer.typeLogin("13821000141", TestServer.PASSWORD);
        // The wait compares user ids with the president's saved account, so it ends only once the
        // switch is done.
        TestServer.waitUntil(() -> president.getUser_id().equals(AccountManager.getInstance().getAccount().getUser_id()));

        // ClubUtils.newArguments(clubId) carries the club id into the notice editor; the toolbar's
        // right button publishes.
        ContainerActivity notice = open(ContainerActivity.class, ClubNoticeEditFragment.class, ClubUtils.newArguments(clubId));
        ((EditText) notice.findViewById(R.id.club_notice_content_edit)).setText("周六早八点奥森北门集合");
        notice.findViewById(R.id.txv_toolbar_right).performClick();
        TestServer.waitUntil(notice::isFinishing);
        waitFor(openClub(clubId), "周六早八点奥森北门集合");

        // Role 2 with member management on gives each row of the member list a manage button.
        ClubMemberConfig config = new ClubMemberConfig().setClubId(clubId).setRole(2).setMemberManage(true);
        ContainerActivity members = open(ContainerActivity.class, ClubMemberListFragment.class, ClubMemberListFragment.newArguments(config));
        waitFor(members, "新会员");
        ((View) find(members.getWindow().getDecorView(), "新会员").getParent().getParent()).findViewById(R.id.club_member_manage).performClick();
        // The manage button opens a dialog holding a ListView of options. The item at position 1
        // is clicked, and a 设置成功 toast must follow.
        android.widget.ListView options = (android.widget.ListView) first(dialogWith("设为管理员"), android.widget.ListView.class);
        options.performItemClick(null, 1, 1);
        TestServer.waitUntil(() -> ShadowToast.showedToast("设置成功"));
        // The manager list then shows the new member.
        ContainerActivity managers = open(ContainerActivity.class, ClubManagerFragment.class, ClubManagerFragment.newArguments(clubId, 2, true));
        waitFor(managers, "新会员");

        ContainerActivity manage = open(ContainerActivity.class, ClubManageFragment.class, ClubUtils.newArguments(clubId));
        waitFor(manage, "解散俱乐部");
        // Disbanding asks for confirmation; the screen then finishes and shows the 俱乐部已解散 toast.
        manage.findViewById(R.id.club_manage_disband).performClick();
        click(dialogWith("确定"), "确定");
        TestServer.waitUntil(manage::isFinishing);
        assertTrue(ShadowToast.showedToast("俱乐部已解散"));
    }

    /** A load-more on 发送成功 (after an application) brings the next page of the clubs, not the first page again. */
    @Test
    public void theApplyResultsLoadMoreBringsTheNextClubs() {
        String clubId = null;
        // Twelve clubs, each made by its own new user; only the first club's id is kept, for the
        // result page's CLUB_ID.
        for (int i = 0; i < 12; i++) {
            TestServer.newUser(String.valueOf(13826131201L + i), "推荐社长" + i);
            String id = createClub("推荐俱乐部131-" + i, 0);
            clubId = clubId == null ? id : clubId;
        }
        TestServer.newUser("13826131220", "申请入会的人");
        Bundle args = new Bundle();
        args.putString("CLUB_ID", clubId);
        final ContainerActivity result = open(ContainerActivity.class, ClubApplyResultFragment.class, args);
        final HeaderFooterAdapter2<?> rows = (HeaderFooterAdapter2<?>) ((android.support.v7.widget.RecyclerView)
                result.findViewById(R.id.ptr_rcv)).getAdapter();
        waitFor(result, "申请已发送，请等待俱乐部管理员审核");
        final int firstPage = rows.getDataList().size();
        // The first page holds 10 rows, so with 12 clubs there is more to load.
        assertEquals(10, firstPage);
        ((PullToRefreshLayout) result.findViewById(R.id.ptr_layout)).autoLoadMore();
        TestServer.waitUntil(() -> rows.getDataList().size() > firstPage);
        // Had the load-more brought page one again, names would repeat and the HashSet of names
        // would be smaller than the list.
        assertEquals(names(rows).size(), new java.util.HashSet<>(names(rows)).size());
    }

    /** A load-more on 签到列表 brings the next members who signed in, not the first page again. */
    @Test
    public void theSignInListLoadMoreBringsTheNextMembers() {
        TestServer.newUser("13900003030", "签到会长");
        String clubId = createClub("75号签到社", 0);
        // The president signs in, then 10 members join and sign in, which makes 11 sign-ins.
        assertEquals(1, call(ApiConfig2.ApiUrls.CLUB_SIGN, "club_id", clubId));
        for (int i = 1; i <= 10; i++) {
            TestServer.newUser(String.valueOf(13900003030L + i), "签到会员" + i);
            assertEquals(1, call(ApiConfig2.ApiUrls.CLUB_JOIN, "club_id", clubId));
            assertEquals(1, call(ApiConfig2.ApiUrls.CLUB_SIGN, "club_id", clubId));
        }
        Bundle args = new Bundle();
        args.putString("CLUB_ID", clubId);
        ContainerActivity list = open(ContainerActivity.class, SignInListFragment.class, args);
        final HeaderFooterAdapter2<?> rows = (HeaderFooterAdapter2<?>) ((android.support.v7.widget.RecyclerView)
                list.findViewById(R.id.ptr_rcv)).getAdapter();
        TestServer.waitUntil(() -> rows.getDataList().size() == 10);
        ((PullToRefreshLayout) list.findViewById(R.id.ptr_layout)).autoLoadMore();
        TestServer.waitUntil(() -> rows.getDataList().size() > 10);
        // The first page shows 10; the load-more adds only the eleventh, for 11 rows rather than
        // 20 with the first page repeated.
        assertEquals(11, rows.getDataList().size());
    }

    /** A member opening a notice of the club sees its publisher's role (会长), not his own. */
    @Test
    public void aNoticeShowsItsPublishersRole() {
        TestServer.newUser("13826131231", "发公告的会长");
        String clubId = createClub("公告读书会131", 0);
        // The president publishes the notice before the member joins, so the publisher and the
        // viewer hold different roles.
        ContainerActivity edit = open(ContainerActivity.class, ClubNoticeEditFragment.class, ClubUtils.newArguments(clubId));
        ((EditText) edit.findViewById(R.id.club_notice_content_edit)).setText("周日下午三点图书馆见");
        edit.findViewById(R.id.txv_toolbar_right).performClick();
        TestServer.waitUntil(edit::isFinishing);
        TestServer.newUser("13826131232", "读公告的会员");
        join(clubId);

        TopicHomeActivity page = openClub(clubId);
        waitFor(page, "周日下午三点图书馆见");
        ((View) find(page.getWindow().getDecorView(), "周日下午三点图书馆见").getParent()).performClick();
        // The club page's tap starts the notice detail with the notice in FRG_BUNDLE. The test
        // opens ClubNoticeDetailFragment2 itself, with that parcelable notice and index 0, as the
        // member.
        Bundle shown = shadowOf(page).getNextStartedActivity().getBundleExtra("FRG_BUNDLE");
        ContainerActivity detail = open(ContainerActivity.class, ClubNoticeDetailFragment2.class, ClubNoticeDetailFragment2.newArguments(clubId, 0,
                (com.nordenex.hepaiandroidnew.entity.json.resp.ClubNoticeEntity.ClubNoticeListEntity) shown.getParcelable(ClubNoticeDetailFragment2.EXTRA_NOTICE_ENTITY)));
        TextView role = (TextView) detail.findViewById(R.id.club_notice_detail_publisher_role);
        // The role view must show the publisher's 会长, although the current user is an ordinary
        // member.
        assertEquals(View.VISIBLE, role.getVisibility());
        assertEquals("会长", role.getText().toString());
    }

    @Test
    public void aLongPressedMeetingLeavesTheClubListOnTheServer() {
        TestServer.newUser("13850500101", "晨跑会长50b");
        Bundle args = new Bundle();
        args.putString("CLUB_ID", createClub("晨跑社50b", 0));
        // MeetingEatActivity with extra_type 1 and extra_club_id posts the meeting into the club.
        MeetingEatActivity form = Robolectric.buildActivity(MeetingEatActivity.class,
                new Intent().putExtra("extra_type", 1).putExtra("extra_club_id", args.getString("CLUB_ID"))).setup().get();
        form.findViewById(R.id.btnMeetinTime).performClick();
        // The time and address pickers are answered through MeetSteps.pick; the list then shows
        // the meeting's address as 地点：不限地点.
        MeetSteps.pick(1);
        form.findViewById(R.id.btnMeetinAddress).performClick();
        MeetSteps.pick(3);
        ((EditText) form.findViewById(R.id.etMemo)).setText("周日早上奥森跑十公里50b");
        form.findViewById(R.id.btnMeetinPublish).performClick();
        TestServer.waitUntil(form::isFinishing);

        ContainerActivity list = open(ContainerActivity.class, MeetingListFragment.class, args);
        MeetSteps.waitUntil(() -> TestServer.texts(list).contains("地点：不限地点"));
        // A long press on the row asks whether to remove the meeting from the club, and 确定 removes
        // it.
        find(list.getWindow().getDecorView(), "地点：不限地点").performLongClick();
        click(dialogWith("是否将活动从俱乐部中删除？"), "确定");
        MeetSteps.waitUntil(() -> !TestServer.texts(list).contains("地点：不限地点"));
        // the club's list on the server no longer holds it
        List<ListPage> pages = new ArrayList<>();
        // Page 1 of the club's meeting list, read as ListPage rows, must hold no items; a null
        // items field counts as empty.
        assertEquals(1, call(ApiConfig2.ApiUrls.CLUB_MEETING_LIST, pages, ListPage.class, "club_id", args.getString("CLUB_ID"), "page", "1"));
        assertTrue(pages.get(0).getItems() == null || pages.get(0).getItems().isEmpty());
    }

    /** A pull for more meetings while the phone is offline keeps the meetings already listed on screen. */
    @Test
    public void aLoadMoreWhileOfflineKeepsTheClubsMeetingsListed() {
        TestServer.newUser("13850500102", "晨跑会长50c");
        Bundle args = new Bundle();
        args.putString("CLUB_ID", createClub("晨跑社50c", 0));
        MeetingEatActivity form = Robolectric.buildActivity(MeetingEatActivity.class,
                new Intent().putExtra("extra_type", 1).putExtra("extra_club_id", args.getString("CLUB_ID"))).setup().get();
        form.findViewById(R.id.btnMeetinTime).performClick();
        MeetSteps.pick(1);
        form.findViewById(R.id.btnMeetinAddress).performClick();
        MeetSteps.pick(3);
        ((EditText) form.findViewById(R.id.etMemo)).setText("周六晚上夜跑五公里50c");
        form.findViewById(R.id.btnMeetinPublish).performClick();
        TestServer.waitUntil(form::isFinishing);

        ContainerActivity list = open(ContainerActivity.class, MeetingListFragment.class, args);
        MeetSteps.waitUntil(() -> TestServer.texts(list).contains("地点：不限地点"));
        // The network is cut before the load-more, so the load fails with the network toast and
        // the meeting already listed must stay.
        shadowOf((ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((PullToRefreshLayout) list.findViewById(R.id.ptr_layout)).autoLoadMore();
        assertTrue(ShadowToast.showedToast("网络不给力，请检查网络！"));
        assertTrue(TestServer.texts(list).contains("地点：不限地点"));
    }

    @Test
    public void duesAreCreatedAndPayingThemEndsUnpaid() {
        TestServer.newUser("13821000151", "收费会长");
        String clubId = createClub("羽毛球同好会", 0);
        Bundle args = new Bundle();
        args.putString("CLUB_ID", clubId);
        ContainerActivity create = open(ContainerActivity.class, ClubDueCreateFragment.class, args);
        // Waits for the form's explanation text, so the form is built before anything is typed.
        waitFor(create, "俱乐部费用说明");
        ((EditText) create.findViewById(R.id.edt_club_due_create_theme)).setText("一月场地费");
        ((EditText) create.findViewById(R.id.edt_club_due_create_amount)).setText("30");
        create.findViewById(R.id.btn_club_due_create_submit).performClick();
        // A submit with no deadline is refused with a toast, and the form stays.
        assertEquals("请选择截止日期", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.edt_club_due_create_deadline).performClick();
        // The deadline field opens a picker popup, and its 确定 takes the date shown.
        click(latestPopup().getContentView(), "确定");
        create.findViewById(R.id.btn_club_due_create_submit).performClick();
        TestServer.waitUntil(create::isFinishing);

        TestServer.newUser("13821000152", "交费会员");
        join(clubId);
        ContainerActivity dues = open(ContainerActivity.class, ClubDueListFragment.class, args);
        waitFor(dues, "一月场地费");
        ((android.support.v7.widget.RecyclerView) dues.findViewById(R.id.ptr_rcv)).getChildAt(1).performClick();
        // The tap on the list's second child view starts the dues detail, which is built here from
        // that intent.
        final Activity detail = Robolectric.buildActivity(ContainerActivity.class, shadowOf(dues).getNextStartedActivity()).setup().get();
        // Both members count as unpaid: 30.00 each, 0 paid, 2 unpaid.
        waitFor(detail, "每人30.00元，已交0人，未交2人");
        detail.findViewById(R.id.btn_club_due_detail_pay).performClick();
        // the pay stand-ins answer unpaid: nothing is paid and the dues stay open
        final long end = System.currentTimeMillis() + 1500;
        TestServer.waitUntil(() -> System.currentTimeMillis() > end);
        // Opened again with the same FRG_BUNDLE, the detail loads from the server once more and
        // must still show 0 paid and the pay button.
        Activity again = open(ContainerActivity.class, ClubFundDueDetailFragment.class, detail.getIntent().getBundleExtra("FRG_BUNDLE"));
        waitFor(again, "每人30.00元，已交0人，未交2人");
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_club_due_detail_pay).getVisibility());
    }

    /** An amount typed with three decimals is cut to two, and the total shown is of the cut amount. */
    @Test
    public void aThirdDecimalIsCutFromTheDuesAmountAndItsTotal() {
        TestServer.newUser("13821000153", "小数会长");
        Bundle args = new Bundle();
        args.putString("CLUB_ID", createClub("网球同好会", 0));
        ContainerActivity create = open(ContainerActivity.class, ClubDueCreateFragment.class, args);
        waitFor(create, "俱乐部费用说明");
        ((EditText) create.findViewById(R.id.edt_club_due_create_amount)).setText("12.345");
        // The field keeps at most two decimals and cuts the rest: 12.345 becomes 12.34, not 12.35.
        // The total line then uses the cut amount for the club's one member.
        assertEquals("12.34", ((EditText) create.findViewById(R.id.edt_club_due_create_amount)).getText().toString());
        assertEquals("向俱乐部内1人收款，共12.34元", ((TextView) create.findViewById(R.id.txv_club_due_create_detail)).getText().toString());
    }

    /** The first digit of a dues amount changed (20 to 50) stays as typed, not raised to the minimum on the way. */
    @Test
    public void theFirstDigitOfADuesAmountIsChangedAsTyped() {
        TestServer.newUser("13821000158", "改价会长");
        Bundle args = new Bundle();
        args.putString("CLUB_ID", createClub("乒乓球同好会", 0));
        ContainerActivity create = open(ContainerActivity.class, ClubDueCreateFragment.class, args);
        waitFor(create, "俱乐部费用说明");
        EditText amount = (EditText) create.findViewById(R.id.edt_club_due_create_amount);
        // Deleting the first digit of 20 leaves 0, and inserting 5 in front gives 50. The passing
        // 0 must not be raised to a minimum.
        amount.setText("20");
        amount.getText().delete(0, 1);
        amount.getText().insert(0, "5");
        assertEquals("50", amount.getText().toString());
    }

    /** Once the last member has paid, the reloaded detail shows the paid mark and no unpaid section. */
    @Test
    public void paidDuesReloadWithThePaidMarkAndNoUnpaidSection() {
        TestServer.newUser("13821000154", "已交会长");
        String clubId = createClub("篮球同好会", 0);
        // The club's single member row, the president's, supplies the user id for both the creator
        // and the payer.
        com.google.gson.JsonObject member = TestServer.SERVER.store().table("club_members", "member_id").find("club_id", clubId);
        com.google.gson.JsonObject due = new com.google.gson.JsonObject();
        due.addProperty("club_id", clubId);
        due.addProperty("theme", "二月场地费");
        due.addProperty("amount", "20.00");
        // The deadline is one day ahead, in seconds, and paid starts as an empty array.
        due.addProperty("end_time", System.currentTimeMillis() / 1000 + 86400);
        due.addProperty("status", 1);
        due.add("create_user_id", member.get("user_id"));
        due.add("paid", new com.google.gson.JsonArray());
        due.addProperty("remind", 3);
        TestServer.SERVER.store().table("club_dues", "dues_id").insert(due);
        Bundle args = new Bundle();
        args.putString("CLUB_ID", clubId);
        // dues_id is read back from the same JsonObject after insert, and the paid array changed
        // below is the one the test inserted; the reload is expected to see the change.
        args.putString("CLUB_FUND_DUE_ID", due.get("dues_id").getAsString());
        ContainerActivity detail = open(ContainerActivity.class, ClubFundDueDetailFragment.class, args);
        waitFor(detail, "每人20.00元，已交0人，未交1人");
        // paid; the screen reloads as a pay's success has it do
        due.getAsJsonArray("paid").add(member.get("user_id"));
        // Every fragment of the host is checked, and only ClubFundDueDetailFragment gets onHide,
        // which reloads the detail.
        for (android.support.v4.app.Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ClubFundDueDetailFragment) {
                ((ClubFundDueDetailFragment) fragment).onHide();
            }
        }
        waitFor(detail, "每人20.00元，已交1人，未交0人");
        // With everyone paid, the paid mark shows and the unpaid section is gone.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imv_club_due_detail_status).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_clu_due_detail_unpaid).getVisibility());
    }

    @Test
    public void aManagerCreatesAGroupChatThatAMemberJoins() {
        TestServer.newUser("13821000161", "群主会长");
        String clubId = createClub("桌游俱乐部", 0);
        // createGroupChat only waits for the name 桌游俱乐部1群; nothing types it.
        createGroupChat(clubId, "桌游俱乐部1群");

        TestServer.newUser("13821000162", "桌游玩家");
        join(clubId);
        // ClubGroupFragment with ClubUtils.newArguments(clubId, 0), as the member sees it; the
        // group is listed under 其他群聊 until joined.
        ContainerActivity mine = open(ContainerActivity.class, ClubGroupFragment.class, ClubUtils.newArguments(clubId, 0));
        waitFor(mine, "其他群聊");
        ((View) find(mine.getWindow().getDecorView(), "桌游俱乐部1群").getParent()).performClick();
        waitFor(mine, "我已加入的群");
        // Tapping the group's row joins it, which moves it under 我已加入的群 and shows a toast.
        assertTrue(ShadowToast.showedToast("成功加入新群"));
    }

    @Test
    public void thePresidentRenamingTheClubGroupChatIsToldItFollowsTheClubName() {
        TestServer.newUser("13883100111", "群名会长83");
        String clubId = createClub("改名俱乐部83", 0);
        ContainerActivity groups = createGroupChat(clubId, "改名俱乐部831群");
        Activity settings = openSettings(openChat(groups, "改名俱乐部831群"), "改名俱乐部831群");
        // For a club's chat the name row on the settings cannot be edited; a dialog says the name
        // follows the club's name instead.
        settings.findViewById(R.id.txvGroupChatName).performClick();
        assertNotNull(dialogWith("俱乐部群聊名称不可单独修改，仅可通过修改俱乐部名字来修改群聊名"));
    }

    /** The president sets his group nickname (设置 -> 我在本群的昵称 -> 确定) and still receives the line that a member sends afterwards. */
    @Test
    public void aGroupNicknameLeavesTheChatConnected() throws Exception {
        // The member's account only supplies tokens for the requests below; the app runs as the
        // president made next.
        Account member = TestServer.register("13901000302", "昵称会员01");
        TestServer.newUser("13901000301", "昵称会长01");
        String clubId = createClub("昵称俱乐部01", 0);
        ContainerActivity groups = createGroupChat(clubId, "昵称俱乐部011群");
        // The club's first group_chats row gives the id that the member's requests and message
        // target.
        String groupId = TestServer.SERVER.store().table("group_chats", "group_id").findAll("club_id", clubId).get(0).get("group_id").getAsString();
        // the member's device joins the club and its group chat
        post("/club/join", "token=" + member.getToken() + "&club_id=" + clubId);
        post("/join/club-group", "token=" + member.getToken() + "&club_id=" + clubId + "&group_id=" + groupId);

        Activity chat = openChat(groups, "昵称俱乐部011群");
        Activity settings = openSettings(chat, "昵称俱乐部011群");
        settings.findViewById(R.id.txvGroupChatNickname).performClick();
        // The 设置群聊昵称 dialog; its 确定 saves the nickname, which the settings then show.
        View dialog = dialogWith("设置群聊昵称");
        ((EditText) dialog.findViewById(R.id.etContent)).setText("小昵01");
        click(dialog, "确定");
        waitFor(settings, "小昵01");

        // After the nickname change, a text from the member must still reach the chat. It is sent
        // with the member's IM token and the group as the target, encoded in Base64 and then
        // URL-encoded for the form body.
        post("/rongcloud/send", "token=" + member.getRongCloudToken() + "&conversation_type=3&object_name=HEP:TxtMsg&target_id="
                + groupId + "&content=" + URLEncoder.encode(Base64.getEncoder().encodeToString(
                com.nordenex.imsdk.entity.HepTextMessage.obtain("昵称之后的话").encode()), "UTF-8"));
        // Each poll moves the main looper forward, so any drawing put off by a delay happens
        // between checks.
        TestServer.waitUntil(() -> {
            // a message is drawn 100 ms after it came
            org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            return TestServer.texts(chat).contains("昵称之后的话");
        });
    }

    @Test
    public void liveIncomeIsEmptyAndCannotBeWithdrawn() {
        TestServer.newUser("13821000171", "直播会长");
        String clubId = createClub("直播俱乐部", 0);
        Bundle args = new Bundle();
        args.putString("CLUB_ID", clubId);
        Activity income = open(com.nordenex.hepaiandroidnew.ui.act.ClubLiveActivity.class, ClubLiveIncomeFragment.class, args);
        // With no income the exchangeable amount is 0.00 and the list is empty.
        waitFor(income, "可兑换 0.00 元");
        waitFor(income, "暂无数据");
        // no income, so the withdraw button takes no taps
        assertFalse(income.findViewById(R.id.txv_my_live_withdraw).hasOnClickListeners());
    }

    /** A reward row of 主播收益详情 shows its diamonds and its day, each in its own view. */
    @Test
    public void aHostIncomeRowShowsItsDiamondsAndItsDay() {
        // The adapter is bound by hand, with no screen: one reward row parsed from JSON, with
        // create_time in seconds.
        ClubHostIncomeAdapter2 adapter = new ClubHostIncomeAdapter2(RuntimeEnvironment.getApplication());
        adapter.getDataList().add(GsonUtils.fromJson("{\"amount\":\"12\",\"create_time\":1500000000}",
                ClubRewardListResp.RewardItem.class));
        android.support.v7.widget.RecyclerView.ViewHolder row =
                adapter.onCreateItemViewHolder(new android.widget.FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindItemViewHolder(row, 0);
        List<String> texts = TestServer.texts(row.itemView);
        assertTrue(texts.toString(), texts.contains("12个钻石"));
        // The expected day is the create time in milliseconds, the seconds times 1000, formatted
        // as yyyy-MM-dd in the default time zone.
        assertTrue(texts.toString(), texts.contains(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(1500000000000L))));
    }

    @Test
    public void aHiddenClubLeavesTheProfileThatOthersSee() {
        TestServer.newUser("13821000181", "低调会长");
        String clubId = createClub("秘密花园社", 0);
        final Account owner = AccountManager.getInstance().getAccount();
        // As the owner, the profile's club list holds the new club, still shown.
        List<ClubListItemRespEntity> mine = profileClubs(owner.getUser_id());
        assertEquals("秘密花园社", mine.get(0).getName());
        Account self = new Account();
        self.setUser_id(owner.getUser_id());
        // The owner's own preview account carries the club list, and TOPIC_RELATED_CREATE_IS_SELF
        // opens the page in its editable form.
        self.setClub_list(mine);
        Bundle args = new Bundle();
        args.putSerializable("PREVIEW_ACCOUNT_INFO_ENTITY", self);
        args.putBoolean("TOPIC_RELATED_CREATE_IS_SELF", true);
        ContainerActivity host = open(ContainerActivity.class, ClubRelatedInfoFragment.class, args);
        waitFor(host, "秘密花园社");
        // the row's box shows the club; unticking it hides the club
        View row = ((ViewGroup) host.findViewById(R.id.rcv_club_my_list)).getChildAt(0);
        // Unticking the row's box sends the hide flag. The wait asks USER_INFO again until is_hide
        // reads 1.
        row.findViewById(R.id.chb_club_hint).performClick();
        TestServer.waitUntil(() -> profileClubs(owner.getUser_id()).get(0).getIs_hide() == 1);

        TestServer.newUser("13821000182", "看资料的人");
        // Asked by another user, the owner's profile lists no clubs.
        assertTrue(profileClubs(owner.getUser_id()).isEmpty());
        assertNotNull(clubId);
    }

    @Test
    public void theClubsBoxTickedShowsTheClubsAndUntickedHidesThem() {
        TestServer.newUser("13821000183", "开关会长");
        createClub("开关俱乐部", 0);
        final Account owner = AccountManager.getInstance().getAccount();
        Account self = new Account();
        self.setUser_id(owner.getUser_id());
        self.setClub_list(profileClubs(owner.getUser_id()));
        Bundle args = new Bundle();
        args.putSerializable("PREVIEW_ACCOUNT_INFO_ENTITY", self);
        args.putBoolean("TOPIC_RELATED_CREATE_IS_SELF", true);
        ContainerActivity host = open(ContainerActivity.class, ClubRelatedInfoFragment.class, args);
        waitFor(host, "开关俱乐部");
        // the page's own box (before the rows): ticked shows the clubs, unticked hides them all
        android.widget.CheckBox box = (android.widget.CheckBox) host.findViewById(R.id.chb_club_hint);
        // performClick toggles the CheckBox at once, so isChecked reflects the tap before any
        // answer arrives.
        box.performClick();
        assertTrue(box.isChecked());
        waitFor(host, "展示");
        // the first flag's answer comes before the second flag is sent, so the two can't pass each other
        TestServer.waitForAnswers();
        box.performClick();
        assertFalse(box.isChecked());
        waitFor(host, "隐藏");
        // Waits for the second flag's answer, so the other user below reads the final state.
        TestServer.waitForAnswers();

        TestServer.newUser("13821000184", "旁观的人");
        assertTrue(profileClubs(owner.getUser_id()).isEmpty());
    }

    @Test
    public void aTagOpensTheSearchOfTheClubsWithThatTag() {
        TestServer.newUser("13821000185", "标签会长");
        createClub("晨练俱乐部", 0);
        Bundle args = new Bundle();
        // Search arguments as a tag tap sends them, with SEARCH_FROM and SEARCH_TYPE both 1.
        // createClub tags every club 登山, so the new club matches.
        args.putInt("SEARCH_FROM", 1);
        args.putInt("SEARCH_TYPE", 1);
        args.putString("SEARCH_WORD", "登山");
        Activity search = open(ContainerActivity.class, ClubSearchFragment.class, args);
        waitFor(search, "晨练俱乐部");
        assertTrue(TestServer.texts(search).contains("标签“登山”的俱乐部"));
    }

    @Test
    public void joiningByAnswersQuittingAndRemovingKeepTheirRules() {
        // The president's id is kept for the removal attempt made later as an ordinary member.
        String president = TestServer.newUser("13821000191", "出题会长").getUser_id();
        String clubId = createClub("答题俱乐部", 0);
        // Join way 4 with one question whose answer is 1000, set by the president through call.
        assertEquals(1, call(ApiConfig2.ApiUrls.CLUB_JOIN_WAY_SET, "club_id", clubId, "join_way", "4",
                "questions", "[{\"question\":\"一公里几米\",\"answer\":\"1000\"}]"));
        // The president cannot quit the club: the server answers 403.
        assertEquals(403, call(ApiUrls2.ApiEndpoints.CLUB_QUIT, "club_id", clubId));

        TestServer.newUser("13821000192", "答题的人");
        // a wrong answer names the question and takes no one in; the right one does
        List<BatchResult> answers = new ArrayList<>();
        // answers collects every BatchResult across calls. This wrong answer is element 0, with
        // success 0 and the question's id 1 in its error list.
        assertEquals(1, call(ApiConfig2.ApiUrls.CLUB_JOIN_ANSWER, answers, BatchResult.class, "club_id", clubId,
                "answer", "[{\"id\":\"1\",\"answer\":\"100\"}]"));
        assertEquals(0, answers.get(0).getSuccess());
        assertEquals("1", answers.get(0).getErrorId().get(0).getError());
        // Not yet a member, the applicant has the sign-in refused with 403.
        assertEquals(403, call(ApiConfig2.ApiUrls.CLUB_SIGN, "club_id", clubId));
        assertEquals(1, call(ApiConfig2.ApiUrls.CLUB_JOIN_ANSWER, answers, BatchResult.class, "club_id", clubId,
                "answer", "[{\"id\":\"1\",\"answer\":\"1000\"}]"));
        // The right answer is element 1 and succeeds, after which signing in works.
        assertEquals(1, answers.get(1).getSuccess());
        assertEquals(1, call(ApiConfig2.ApiUrls.CLUB_SIGN, "club_id", clubId));
        // an ordinary member removes no one
        assertEquals(403, call(ApiConfig2.ApiUrls.CLUB_REMOVE_MEMBERS, "club_id", clubId, "user_ids", president));
        // An ordinary member may quit, with result 1.
        assertEquals(1, call(ApiUrls2.ApiEndpoints.CLUB_QUIT, "club_id", clubId));
    }

    @Test
    public void theAnswerToAClubsQuestionReachesThePresidentsApplyList() {
        TestServer.newUser("13873021001", "出题审核社长");
        String clubId = createClub("问答徒步团", 0);
        // This way also carries the question text that the applicant will see.
        setJoinWay(clubId, "需要回答问题并通过审核", "你最远走过多少公里");

        TestServer.newUser("13873021002", "答题申请人");
        TopicHomeActivity page = openClub(clubId);
        waitFor(page, "回答问题申请加入");
        page.findViewById(R.id.btn_club_main_join).performClick();
        // The join button starts ContainerLoadingActivity, which for this way starts the answer
        // form; the form is built from that intent.
        Intent join = shadowOf(page).getNextStartedActivityForResult().intent;
        ContainerLoadingActivity joining = Robolectric.buildActivity(ContainerLoadingActivity.class, join).setup().get();
        TestServer.waitUntil(joining::isFinishing);
        ContainerActivity form = Robolectric.buildActivity(ContainerActivity.class, shadowOf(joining).getNextStartedActivity()).setup().get();
        waitFor(form, "问题1：你最远走过多少公里");
        // 发送 with the field empty asks for the answer; then the typed answer goes out
        form.findViewById(R.id.txv_toolbar_right).performClick();
        assertEquals("请填写答案", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_club_apply_answer)).setText("走过四十公里");
        form.findViewById(R.id.txv_toolbar_right).performClick();
        TestServer.waitUntil(form::isFinishing);

        loginAgain("13873021001");
        ContainerActivity notices = open(ContainerActivity.class, ClubNotifyListFragment.class, null);
        waitFor(notices, "申请加入问答徒步团");
        // The president's notification shows the applicant's typed answer.
        assertTrue(TestServer.texts(notices).contains("走过四十公里"));
    }

    @Test
    public void membersPickedAgainstTheListOrderAllLeaveIt() {
        TestServer.newUser("13821000211", "移人会长");
        String clubId = createClub("移人俱乐部", 0);
        TestServer.newUser("13821000212", "先来会员");
        join(clubId);
        TestServer.newUser("13821000213", "后来会员");
        join(clubId);
        loginAgain("13821000211");
        // Role 2 with removal on puts the list in pick mode, where a tap on a row selects it.
        ContainerActivity list = open(ContainerActivity.class, ClubMemberListFragment.class,
                ClubMemberListFragment.newArguments(new ClubMemberConfig().setClubId(clubId).setRole(2).setRemoveMember(true)));
        waitFor(list, "后来会员");
        // the later row is picked first
        ((View) find(list.getWindow().getDecorView(), "后来会员").getParent().getParent()).performClick();
        ((View) find(list.getWindow().getDecorView(), "先来会员").getParent().getParent()).performClick();
        // The toolbar's right button removes the picked members once the confirmation is accepted.
        list.findViewById(R.id.txv_toolbar_right).performClick();
        click(dialogWith("确定将选中的会员移除俱乐部嘛"), "确定");
        // Both names must leave the list, whatever order they were picked in.
        MeetSteps.waitUntil(() -> !TestServer.texts(list).contains("后来会员") && !TestServer.texts(list).contains("先来会员"));
    }

    @Test
    public void aPaidJoinWayIsSavedWhereDecimalsTakeAComma() {
        java.util.Locale locale = java.util.Locale.getDefault();
        // The German default locale formats decimals with a comma. The old default is restored in
        // finally, so later tests keep it even if this one fails.
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            TestServer.newUser("13821000221", "收费入会会长");
            String clubId = createClub("付费入群俱乐部", 0);
            Bundle wayArgs = new Bundle();
            wayArgs.putString("club_id", clubId);
            ContainerActivity form = open(ContainerActivity.class, ClubJoinWayFragment.class, wayArgs);
            ((View) find(form.getWindow().getDecorView(), "付费入群").getParent()).performClick();
            ((EditText) form.findViewById(R.id.club_join_way_pay_edit)).setText("5");
            // Toasts are reset, so a count above 0 means this save raised one.
            ShadowToast.reset();
            form.findViewById(R.id.txv_toolbar_right).performClick();
            // the server takes "5.00"; a "5,00" is refused with a toast and the form stays
            TestServer.waitUntil(() -> form.isFinishing() || ShadowToast.shownToastCount() > 0);
            // Finishing is the only success here; a toast alone means the save was refused.
            assertTrue(form.isFinishing());
            assertEquals("5.00", TestServer.SERVER.store().table("clubs", "club_id").get(clubId).get("amount").getAsString());
        } finally {
            java.util.Locale.setDefault(locale);
        }
    }

    // --- helpers ---

    /** The president chooses the club's join way on 加入方式 (with the question asked, where one is) and saves it. */
    static void setJoinWay(String clubId, String way, String question) {
        Bundle wayArgs = new Bundle();
        wayArgs.putString("club_id", clubId);
        ContainerActivity form = open(ContainerActivity.class, ClubJoinWayFragment.class, wayArgs);
        ((View) find(form.getWindow().getDecorView(), way).getParent()).performClick();
        // way is the option's label text, and its parent row takes the click; a question is typed
        // only when one is given.
        if (question != null) {
            ((EditText) form.findViewById(R.id.club_join_way_check_question)).setText(question);
        }
        form.findViewById(R.id.txv_toolbar_right).performClick();
        // Returns only once the form has finished.
        TestServer.waitUntil(form::isFinishing);
    }

    /** Logs in again, through the login screen, as the user of that phone. */
    static void loginAgain(String phone) {
        TestServer.typeLogin(phone, TestServer.PASSWORD);
        // Compares phone numbers, so the wait ends only when the account of that phone is current.
        TestServer.waitUntil(() -> phone.equals(AccountManager.getInstance().getAccount().getPhone()));
    }

    /** A club the logged-in user creates through the app's CREATE_CLUB request (with a logo). */
    static String createClub(String name, int secret) {
        // Every club gets the same intro, area, address, coordinates, class 1 and a single 登山 tag;
        // only the name and the secret flag vary.
        ClubInfo info = new ClubInfo();
        info.setName(name);
        info.setIntro("一起玩，一起交朋友，欢迎大家加入我们");
        info.setAreaId("110100");
        info.setAddress("北京市朝阳区望京SOHO");
        info.setLatitude(39.99);
        info.setLongitude(116.47);
        info.setClubClass("1");
        info.setSecret(secret);
        info.setTagList("[{\"type2\":\"101\",\"name\":\"登山\"}]");
        Map<String, File> files = new HashMap<>();
        // The logo goes as a real PNG file under the form key UploadForm[logo][0].
        files.put("UploadForm[logo][0]", picture());
        final List<ClubTip> tips = new ArrayList<>();
        ApiRequestBuilder.uploadFiles(ApiConfig2.ApiUrls.CREATE_CLUB, GsonUtils.toJson(info), files, new ApiCallback<ClubTip>(ClubTip.class) {
            @Override
            public boolean onSuccess(ClubTip data) {
                tips.add(data);
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // Any error code fails the test, raised from inside the callback.
                throw new AssertionError("error " + errorCode);
            }
        });
        // Returns the club id of the first ClubTip received.
        TestServer.waitUntil(() -> !tips.isEmpty());
        return tips.get(0).getClubId();
    }

    /** The logged-in user joins an open club through its page's join button. */
    /** The club's group chat list (俱乐部群聊) after its manager's 创建 -> 确定 has made the chat named groupName. */
    static ContainerActivity createGroupChat(String clubId, String groupName) {
        // Opens the club's 群聊 list; the toolbar's 创建 and the dialog's 确定 make a chat. No name is
        // typed, so groupName must be the name the chat appears under.
        ContainerActivity groups = open(ContainerActivity.class, ClubGroupFragment.class, ClubUtils.newArguments(clubId, 0));
        waitFor(groups, "创建");
        groups.findViewById(R.id.txv_toolbar_right).performClick();
        click(dialogWith("确定"), "确定");
        waitFor(groups, groupName);
        return groups;
    }

    static void join(String clubId) {
        // Works only while the page's button reads 加入俱乐部. The loading screen finishing marks the
        // join as done.
        TopicHomeActivity page = openClub(clubId);
        waitFor(page, "加入俱乐部");
        page.findViewById(R.id.btn_club_main_join).performClick();
        Intent join = shadowOf(page).getNextStartedActivityForResult().intent;
        ContainerLoadingActivity joining = Robolectric.buildActivity(ContainerLoadingActivity.class, join).setup().get();
        TestServer.waitUntil(joining::isFinishing);
    }

    /** Opens the chat of that name from the club's 群聊 list, once it shows the club's button (a club's chat). */
    private static Activity openChat(ContainerActivity groups, String name) {
        ((View) find(groups.getWindow().getDecorView(), name).getParent()).performClick();
        Activity chat = Robolectric.buildActivity(com.nordenex.hepaiandroidnew.ui.act.ConversationDetailActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        // The club icon in the toolbar shows once the chat has loaded as a club's chat.
        TestServer.waitUntil(() -> chat.findViewById(R.id.imb_toolbar_club_icon).getVisibility() == View.VISIBLE);
        return chat;
    }

    /** Opens the chat's settings (GroupChatInfoActivity) by the club chat's right button, once it shows the chat's name. */
    private static Activity openSettings(Activity chat, String name) {
        ((com.nordenex.hepaiandroidnew.ui.base.BaseActivity) chat).getRightButton().performClick();
        // The right button starts GroupChatInfoActivity for a result, and it is built here from
        // that intent.
        Activity settings = Robolectric.buildActivity(com.nordenex.hepaiandroid.messages.GroupChatInfoActivity.class,
                shadowOf(chat).getNextStartedActivityForResult().intent).setup().get();
        waitFor(settings, name);
        return settings;
    }

    /** A request of another user's device (the form carries his token); the server must answer it with result 1. */
    static void post(String path, String form) throws Exception {
        // The form body is sent as it is, so callers URL-encode their values. A body without
        // "result":1 fails the test, and an error status throws from getInputStream.
        HttpURLConnection http = (HttpURLConnection) new URL(ApiUrls.HOST + path).openConnection();
        http.setDoOutput(true);
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        assertTrue(new String(http.getInputStream().readAllBytes(), "UTF-8").contains("\"result\":1"));
    }

    /** The result code of a request of the app's ApiRequestBuilder with these parameters. */
    static int call(String url, String... params) {
        // The answers go to a throwaway list, parsed as Object.
        return call(url, new ArrayList<Object>(), Object.class, params);
    }

    static <T> int call(String url, final List<T> answers, Class<T> bean, String... params) {
        org.json.JSONObject body = new org.json.JSONObject();
        try {
            // Parameters come in name-value pairs: ("club_id", id, "join_way", "4") gives
            // {"club_id": id, "join_way": "4"}. An odd count throws
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < params.length; i += 2) {
                body.put(params[i], params[i + 1]);
            }
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        // -1 means no answer yet. A success writes 1, an error writes its code, and the wait polls
        // for the change.
        final int[] code = {-1};
        ApiRequestBuilder.postRequest(url, body, new ApiCallback<T>(bean) {
            @Override
            public boolean onSuccess(T data) {
                // Each success appends, so an answers list shared between calls grows in call
                // order.
                answers.add(data);
                code[0] = 1;
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                code[0] = errorCode;
                return true;
            }
        });
        TestServer.waitUntil(() -> code[0] != -1);
        return code[0];
    }

    /** The clubs of a user's profile, as USER_INFO answers the logged-in user. */
    static List<ClubListItemRespEntity> profileClubs(String userId) {
        // Asked as the current user, so the same user id gives the owner's view or another user's
        // view depending on who is logged in. A null club list becomes an empty list.
        final List<Account> answers = new ArrayList<>();
        org.json.JSONObject body = new org.json.JSONObject();
        try {
            body.put("user_id", userId);
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        ApiRequestBuilder.postRequest(ApiConfig.USER_INFO, body, new ApiCallback<Account>(Account.class) {
            @Override
            public boolean onSuccess(Account data) {
                answers.add(data);
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                throw new AssertionError("error " + errorCode);
            }
        });
        TestServer.waitUntil(() -> !answers.isEmpty());
        List<ClubListItemRespEntity> clubs = answers.get(0).getClub_list();
        return clubs == null ? new ArrayList<ClubListItemRespEntity>() : clubs;
    }

    static TopicHomeActivity openClub(String clubId) {
        Bundle args = new Bundle();
        args.putString("CLUB_ID", clubId);
        // A club's page is ClubMainFragment inside TopicHomeActivity, with the CLUB_ID argument.
        return open(TopicHomeActivity.class, ClubMainFragment.class, args);
    }

    static <T extends Activity> T open(Class<T> host, Class<?> fragment, Bundle args) {
        // FRG_NAME names the fragment, and FRG_BUNDLE is added only when args is not null. setup()
        // runs create, start and resume before returning.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), host).putExtra("FRG_NAME", fragment.getName());
        if (args != null) {
            intent.putExtra("FRG_BUNDLE", args);
        }
        return Robolectric.buildActivity(host, intent).setup().get();
    }

    /** Hands the screen the result of the last screen it started for one. */
    static void answer(Activity activity, int resultCode, Intent data) {
        // Each call uses up the next pending start-for-result, so calls must match the order in
        // which the screen started its pickers.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        TestServer.waitUntil(() -> true);
    }

    static void waitFor(final Activity activity, final String text) {
        TestServer.waitUntil(() -> TestServer.texts(activity).contains(text));
    }

    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        view.performClick();
    }

    static View find(View view, String text) {
        // Depth-first over the tree; only a TextView whose whole text equals the given text
        // matches, and null means no match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View first(View view, Class<?> type) {
        // The first view in depth-first order that is an instance of the type, the root included,
        // or null.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The views of the shown dialog that shows this text (waits for it). */
    static View dialogWith(String text) {
        // The dialog's decor view, so that find and click can search it.
        return dialog(text).getWindow().getDecorView();
    }

    static Dialog dialog(final String text) {
        final Dialog[] found = new Dialog[1];
        TestServer.waitUntil(() -> {
            // Each poll scans every dialog shown so far and skips closed ones. When several
            // showing dialogs hold the text, the last one in the list is kept.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The club names of a club list's rows. */
    static List<String> names(HeaderFooterAdapter2<?> adapter) {
        List<String> names = new ArrayList<>();
        for (Object row : adapter.getDataList()) {
            // Each row is cast to ClubListItemRespEntity, so only adapters of club rows may be
            // passed.
            names.add(((ClubListItemRespEntity) row).getName());
        }
        return names;
    }

    static android.widget.PopupWindow latestPopup() {
        // The PopupWindow shown most recently in the app, as Robolectric tracks it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static File picture() {
        try {
            // An 8 by 8 black RGB PNG in a new temp file; an I/O failure becomes an
            // AssertionError.
            File file = File.createTempFile("club", ".png");
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
            return file;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
