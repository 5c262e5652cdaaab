/*
 * Drives the topic features end to end under Robolectric against the in-process TestServer. Each
 * test signs users up or logs them in, works the app's activities, dialogs and views through
 * clicks and typed text, and then checks the screen, the toasts, or the JSON records that
 * TopicHandlers and MomentHandlers keep in the server's store. Robolectric only records the
 * activities a click starts, so tests build each started activity themselves and hand its result
 * back with receiveResult, reusing the recorded intent. The tests rely on the user made or logged
 * in last being the one who acts, and they read the static toast count before an action so that
 * only newer toasts are compared.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.TestServer;
import com.nordenex.hepaiandroid.meet.MeetSteps;
import com.nordenex.hepaiandroid.personal.Screens;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MainActivity;
import com.nordenex.hepaiandroid.common.component.selectAddress.SelectCityActivity;
import com.nordenex.hepaiandroid.common.config.ConfigService;
import com.nordenex.hepaiandroid.common.config.place.China;
import com.nordenex.hepaiandroid.discovery.DragCardsActivityTest;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicSelectItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.ShareTopicActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicAddTagActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import server.MomentHandlers;
import server.TopicHandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The topic jobs: creating a topic, its home, subscribing, managing, rankings, picking and sharing a topic. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {

    @Test
    public void aTopicIsCreatedUnderACategoryThatTheServerShips() {
        // Only one user exists here, so the topic below is created by this user.
        TestServer.newUser("13929000003", "Seed29");
        MomentSteps.createTopic("胡同美食地图", "小吃一条街");
        // createTopic is handed no category, so the stored tag_class_name of 运动 is whichever
        // category the helper chose from the list the server returned. Any category the app shows
        // must come from that list.
        assertEquals("运动", TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "胡同美食地图")
                .get("tag_class_name").getAsString());
    }

    /** An address picked in one city goes with its position when another city is chosen: the topic has none. */
    @Test
    public void choosingAnotherCityAfterAnAddressSendsNoPosition() {
        TestServer.newUser("13900001011", "Mover01");
        // the cities that the app's start keeps (ConfigService), by which the picker names the address's city
        Robolectric.buildService(ConfigService.class, new Intent(ConfigService.ACTION_LOAD_CITY)).create().startCommand(0, 1);
        // The city load is only awaited here. Until the list is filled, the picker would have no
        // cities by which to name the picked address's city.
        MeetSteps.waitUntil(() -> !China.getAllCities().isEmpty());
        // The form is a SquareActivity that hosts CreateTopicFragment, chosen by the fragment's
        // class name in the FRG_NAME extra.
        SquareActivity form = Robolectric.buildActivity(SquareActivity.class,
                new Intent().putExtra("FRG_NAME", CreateTopicFragment.class.getName())).setup().get();
        form.findViewById(R.id.rel_create_topic_select_address).performClick();
        // This pops the intent that the address row's click recorded. The same intent goes back in
        // receiveResult, so the form sees its own request code.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        ContainerActivity picker = Robolectric.buildActivity(ContainerActivity.class, pick).setup().get();
        // The picker fills edtAddress on its own. Waiting for it means the back press below leaves
        // with an address rather than an empty result.
        MeetSteps.waitUntil(() -> ((TextView) picker.findViewById(R.id.edtAddress)).length() > 0);
        picker.onBackPressed();
        shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The address the picker returned is shown as 北京市东城区 before the city is changed, so the
        // position that goes with it has been set.
        assertEquals("北京市东城区", ((TextView) form.findViewById(R.id.txv_create_topic_address)).getText().toString());
        form.findViewById(R.id.rel_create_topic_select_area).performClick();
        Intent cities = shadowOf(form).getNextStartedActivityForResult().intent;
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, cities).setup().get();
        // withText finds the view whose text is 深圳市 anywhere in the city list's window.
        DragCardsActivityTest.withText(select.getWindow().getDecorView(), "深圳市").performClick();
        shadowOf(form).receiveResult(cities, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        MomentSteps.submitTopic(form, "深圳读书会", "一起读书", MomentSteps.picture("topic"));

        JsonObject topic = TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "深圳读书会");
        // 440300 is the area id the stored topic holds after 深圳市 is picked in the city list.
        assertEquals("440300", topic.get("area_id").getAsString());
        // The delta of 0 makes this an exact match on the stored lat, per the method's note that
        // the topic carries no position.
        assertEquals(-200, topic.get("lat").getAsDouble(), 0);
    }

    @Test
    public void typingATakenTitleShowsTheExistingTopic() {
        TestServer.newUser("13820001002", "Walker");
        // The title is taken by a topic the same user created, so the lookup below finds it.
        MomentSteps.createTopic("城市骑行团", "周末骑车");
        SquareActivity form = Robolectric.buildActivity(SquareActivity.class,
                new Intent().putExtra("FRG_NAME", CreateTopicFragment.class.getName())).setup().get();
        EditText title = (EditText) form.findViewById(R.id.edt_create_topic_title);
        title.setText("城市骑行团");
        // The done action on the title field is what starts the title lookup. setText alone is not
        // enough to trigger it.
        title.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // 退订话题 appears because this user, as the creator, is already subscribed to the found
        // topic.
        MomentSteps.waitForText(form, "退订话题");
        // The panel for an existing topic replaces the form: it shows, and the content field is
        // hidden.
        assertTrue(form.findViewById(R.id.ll_create_topic_exist2).isShown());
        assertTrue(!form.findViewById(R.id.edt_create_topic_content).isShown());
    }

    /**
     * The form opened from a search's 创建该话题 (with the keyword as its title) looks the title up before it uploads,
     * and uploads once: no second upload is refused as 话题已存在 (which would give the button back).
     */
    @Test
    public void theFormOpenedFromASearchCreatesItsTopicOnce() {
        TestServer.newUser("13900002011", "Searcher33");
        Bundle args = new Bundle();
        // The title is handed over in FRG_BUNDLE under this exact key, as the search's 创建该话题 does,
        // and is never typed.
        args.putString("TOPIC_CREATE_TITEL", "33号骑行地图");
        SquareActivity form = Robolectric.buildActivity(SquareActivity.class, new Intent()
                .putExtra("FRG_NAME", CreateTopicFragment.class.getName()).putExtra("FRG_BUNDLE", args)).setup().get();
        form.findViewById(R.id.imv_create_topic_icon).performClick();
        MomentSteps.pickPictures(form, MomentSteps.picture("topic33"));
        ((EditText) form.findViewById(R.id.edt_create_topic_content)).setText("周末一起骑车");
        // The category is picked on its own SquareActivity screen. Its first grid item is taken
        // once the grid has loaded from the server.
        form.findViewById(R.id.rel_create_topic_select_sort).performClick();
        Intent sortIntent = shadowOf(form).getNextStartedActivityForResult().intent;
        SquareActivity sorts = Robolectric.buildActivity(SquareActivity.class, sortIntent).setup().get();
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) sorts.findViewById(R.id.grd_topic_category_select);
        MeetSteps.waitUntil(() -> grid.getCount() > 0);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(form).receiveResult(sortIntent, shadowOf(sorts).getResultCode(), shadowOf(sorts).getResultIntent());
        // The toast count is taken just before the tap, so the check below can tell whether more
        // than one answer toasted.
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.btn_create_topic_sure).performClick();
        MeetSteps.waitUntil(form::isFinishing);
        // Every pending server answer is awaited, so a second upload, if any, would already have
        // answered and toasted.
        TestServer.waitForAnswers();
        assertEquals("话题发布成功", ShadowToast.getTextOfLatestToast());
        // Exactly one more toast: a refused second upload would have added a 话题已存在 toast after the
        // success toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The button stays disabled after the single upload. A refusal would have enabled it
        // again.
        assertTrue(!form.findViewById(R.id.btn_create_topic_sure).isEnabled());
    }

    @Test
    public void aSubscriberTypingAnotherHostsTitleAppliesToManageItFromTheForm() {
        TestServer.newUser("13925001001", "Host25");
        MomentSteps.createTopic("25号摄影社", "一起拍照");
        // The applicant is made last, so the form below is filled in by the applicant and not by
        // the host.
        Account applicant = TestServer.newUser("13925001002", "Helper25");
        SquareActivity form = Robolectric.buildActivity(SquareActivity.class,
                new Intent().putExtra("FRG_NAME", CreateTopicFragment.class.getName())).setup().get();
        EditText title = (EditText) form.findViewById(R.id.edt_create_topic_title);
        title.setText("25号摄影社");
        title.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // The exist panel shows once the title lookup finds the host's topic.
        MeetSteps.waitUntil(() -> form.findViewById(R.id.ll_create_topic_exist2).isShown());
        form.findViewById(R.id.btn_create_topic_sub).performClick();
        MomentSteps.chooseInDialog("订阅全部");
        MomentSteps.waitForText(form, "退订话题");
        // The apply button is checked only after 退订话题 shows, that is, after the subscription went
        // through.
        assertTrue(form.findViewById(R.id.btn_create_topic_apply).isShown());
        form.findViewById(R.id.btn_create_topic_apply).performClick();
        MeetSteps.waitUntil(() -> MeetSteps.dialog().findViewById(R.id.etContent) != null);
        // The id is matched with its quotes, so a longer id that merely contains it cannot pass
        // the check.
        assertTrue(TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "25号摄影社")
                .getAsJsonArray("_applies").toString().contains("\"" + applicant.getUser_id() + "\""));
    }

    @Test
    public void anotherUserSubscribesFromTheTopicHome() {
        TestServer.newUser("13820001003", "Host");
        MomentSteps.createTopic("夜跑俱乐部", "晚上一起跑步");
        // reader is made last, so the home below is opened and subscribed from by reader.
        Account reader = TestServer.newUser("13820001004", "Runner");
        TopicHomeActivity home = MomentSteps.openTopic("夜跑俱乐部");
        home.findViewById(R.id.subscribe).performClick();
        MomentSteps.chooseInDialog("订阅全部");
        MomentSteps.waitForText(home, "退订");
        JsonObject topic = TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "夜跑俱乐部");
        // The server keeps each subscriber in _subs under the user id. Choosing 订阅全部 stores 1 for
        // reader.
        assertEquals(1, topic.getAsJsonObject("_subs").get(reader.getUser_id()).getAsInt());
        // Some text on the home must read exactly 2: the host, who is subscribed on creating (see
        // the sharing test), plus reader.
        MeetSteps.waitUntil(() -> TestServer.texts(home).contains("2"));
    }

    @Test
    public void aSubscriberVotesATwoOptionVoteInTheTopicsHomeAndReadsItBack() {
        TestServer.newUser("13961000201", "Host61");
        MomentSteps.createTopic("61号钓鱼社", "周末钓鱼");
        // The vote is posted straight to the server through MomentRulesTest.post and not through
        // the app's form. It is tied to the topic by the topic's id in topicIds.
        com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity sides = new com.nordenex.hepaiandroidnew.entity.json.req.DynamicCreateReqEntity();
        sides.setType(4);
        sides.setVoteType(1);
        sides.setContent("61号要不要夜钓");
        sides.setLeftContent("夜钓");
        sides.setRightContent("白天");
        sides.setTopicIds(TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "61号钓鱼社").get("topic_id").getAsString());
        MomentRulesTest.post(sides);
        // The voter is made last, so the subscription and the vote below are the voter's.
        Account voter = TestServer.newUser("13961000202", "Angler61");
        TopicHomeActivity home = MomentSteps.openTopic("61号钓鱼社");
        home.findViewById(R.id.subscribe).performClick();
        MomentSteps.chooseInDialog("订阅全部");
        MomentSteps.waitForText(home, "退订");
        // 支持 is found inside the row that shows the vote's text, so a 支持 in another row cannot be
        // tapped instead.
        MeetSteps.find(MomentSteps.rowWith(home.findViewById(R.id.rcv_content), "61号要不要夜钓"), TextView.class, "支持").performClick();
        JsonObject moment = MomentHandlers.moments(TestServer.SERVER.store()).find("content", "61号要不要夜钓");
        // The vote is awaited in the server's record of the moment under _votes and the voter's
        // id, before the home is read again.
        MeetSteps.waitUntil(() -> moment.has("_votes") && moment.getAsJsonObject("_votes").has(voter.getUser_id()));
        // A fresh home loads the vote back from the server, so the check is not passed by the
        // tapped row's local state.
        TopicHomeActivity again = MomentSteps.openTopic("61号钓鱼社");
        MomentSteps.waitForText(again, "61号要不要夜钓");
        // The reloaded row must mark the voter's side with √ and count 1 票 for it and 0 票 for the
        // other side.
        assertTrue(TestServer.texts(MomentSteps.rowWith(again.findViewById(R.id.rcv_content), "61号要不要夜钓"))
                .containsAll(java.util.Arrays.asList("支持 √ 1票", "反对 0票")));
    }

    @Test
    public void theHostEditsTheIntroAndSeesTheMembers() {
        TestServer.newUser("13820001005", "Keeper");
        TopicHomeActivity home = MomentSteps.createTopic("读书分享会", "每月一本书");
        MomentSteps.waitForText(home, "读书分享会");
        // Tapping the header opens the topic's info page, which the helper then builds from the
        // recorded intent.
        home.findViewById(R.id.layout_top).performClick();
        SquareActivity info = MomentSteps.started(home, SquareActivity.class);
        MomentSteps.waitForText(info, "话题管理");
        info.findViewById(R.id.introduction).performClick();
        SquareActivity edit = MomentSteps.started(info, SquareActivity.class);
        ((EditText) edit.findViewById(R.id.edt_sign_content)).setText("每月读一本好书");
        // The toolbar's right text saves the intro. The page finishes once the server has
        // answered.
        edit.findViewById(R.id.txv_toolbar_right).performClick();
        MeetSteps.waitUntil(edit::isFinishing);
        // The info page's recorded start is the one that opened the edit page. Handing back the
        // edit page's result lets the info page show the new intro.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent,
                shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        MomentSteps.waitForText(info, "每月读一本好书");
        // The new intro is also stored on the server as topic_content.
        assertEquals("每月读一本好书", TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "读书分享会")
                .get("topic_content").getAsString());
    }

    /** A new topic has no members but its host: 话题成员 shows its empty page with the invite button. */
    @Test
    public void aNewTopicsMembersPageShowsItsEmptyPageToInviteFriends() {
        TestServer.newUser("13906100001", "Host0610");
        TopicHomeActivity home = MomentSteps.createTopic("0610号棋牌社", "一起打牌");
        MomentSteps.waitForText(home, "0610号棋牌社");
        home.findViewById(R.id.layout_top).performClick();
        SquareActivity info = MomentSteps.started(home, SquareActivity.class);
        // 话题成员 is awaited so the info page has loaded before its members row is tapped.
        MomentSteps.waitForText(info, "话题成员");
        info.findViewById(R.id.to_members).performClick();
        SquareActivity members = MomentSteps.started(info, SquareActivity.class);
        // The null check is needed because invite_friend may not be in the view tree until the
        // empty page is shown.
        MeetSteps.waitUntil(() -> members.findViewById(R.id.invite_friend) != null
                && members.findViewById(R.id.invite_friend).isShown());
    }

    @Test
    public void theReasonSentWithAnApplicationToManageIsKeptWithIt() {
        TestServer.newUser("13905001001", "Host05");
        MomentSteps.createTopic("05号茶艺社", "一起品茶");
        // The applicant is made last, so applyToManage below acts as the applicant.
        Account applicant = TestServer.newUser("13905001002", "Helper05");
        applyToManage("05号茶艺社", "05我每天都来喝茶");
        // The server keeps each reason in _apply_reasons under the applicant's id.
        assertEquals("05我每天都来喝茶", TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "05号茶艺社")
                .getAsJsonObject("_apply_reasons").get(applicant.getUser_id()).getAsString());
    }

    /** The 申请管理 dialog sent alone (the members page's empty view opens it so) makes the application with its reason. */
    @Test
    public void theApplyDialogAloneMakesTheApplicationWithItsReason() {
        TestServer.newUser("13905002001", "Host052");
        MomentSteps.createTopic("052号花艺社", "一起插花");
        Account applicant = TestServer.newUser("13905002002", "Helper052");
        JsonObject topic = TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "052号花艺社");
        // The subscription is written straight into the stored record, so the applicant never
        // passes through the home's subscribe dialog.
        topic.getAsJsonObject("_subs").addProperty(applicant.getUser_id(), 1);
        TopicHomeActivity home = MomentSteps.openTopic("052号花艺社");
        // The dialog is built with the topic's id and shown on the home's fragment manager, as the
        // members page's empty view does.
        new ApplyManagerDialog(topic.get("topic_id").getAsString()).show(home.getSupportFragmentManager());
        MeetSteps.waitUntil(() -> MeetSteps.dialog().findViewById(R.id.etContent) != null);
        EditText field = (EditText) MeetSteps.dialog().findViewById(R.id.etContent);
        field.setText("052我会插花");
        // The send action on the reason field submits the application. No button is tapped.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        MeetSteps.waitUntil(() -> "申请理由已提交，请等待主持人审核".equals(ShadowToast.getTextOfLatestToast()));
        // Both the application, with its quoted id, and its reason are checked in the same stored
        // topic record.
        assertTrue(topic.getAsJsonArray("_applies").toString().contains("\"" + applicant.getUser_id() + "\""));
        assertEquals("052我会插花", topic.getAsJsonObject("_apply_reasons").get(applicant.getUser_id()).getAsString());
    }

    @Test
    public void afterRejectingTheFirstApplicationTheOneAgreedToStandsInTheHeaderAtOnce() {
        TestServer.newUser("13906000091", "Host06t");
        MomentSteps.createTopic("06号围棋社", "一起下棋");
        TestServer.newUser("13906000092", "Helper06t");
        // Each applyToManage returns that applicant's 话题管理 page. The page is kept so the test can
        // check later that it reloads.
        SquareActivity first = applyToManage("06号围棋社", "06我天天下棋");
        TestServer.newUser("13906000093", "Other06t");
        SquareActivity second = applyToManage("06号围棋社", "06我偶尔下棋");
        // The host logs back in, so the list of applications below is the host's.
        TestServer.waitUntil(TestServer.typeLogin("13906000091", TestServer.PASSWORD)::isFinishing);
        TopicHomeActivity home = MomentSteps.openTopic("06号围棋社");
        home.findViewById(R.id.layout_top).performClick();
        SquareActivity info = MomentSteps.started(home, SquareActivity.class);
        MomentSteps.waitForText(info, "话题管理员");
        info.findViewById(R.id.to_manager).performClick();
        SquareActivity members = MomentSteps.started(info, SquareActivity.class);
        // Waiting for the second reason means both applications have been loaded before the first
        // one is rejected.
        MomentSteps.waitForText(members, "06我偶尔下棋");
        MomentSteps.rowWith(members.findViewById(R.id.ptr_rcv), "06我天天下棋").findViewById(R.id.reject).performClick();
        // The rejected row has left the list once its reason is no longer among the page's texts.
        MeetSteps.waitUntil(() -> !TestServer.texts(members).contains("06我天天下棋"));
        // the 话题管理 pages' reloads on the rejection's TopicRefreshEvent are answered before the agreement's start
        TestServer.waitForAnswers();
        MomentSteps.rowWith(members.findViewById(R.id.ptr_rcv), "06我偶尔下棋").findViewById(R.id.agree).performClick();
        ViewGroup managers = (ViewGroup) members.findViewById(R.id.managers);
        // Three children are awaited, because the header grows from the host's row alone to the
        // host, a divider and the agreed helper.
        MeetSteps.waitUntil(() -> managers.getChildCount() == 3);
        for (SquareActivity refreshed : new SquareActivity[]{first, second, info}) {
            // the 话题管理 pages reload on the TopicRefreshEvent that an answer posts
            RecyclerView list = (RecyclerView) refreshed.findViewById(R.id.manager_list);
            // Each page's adapter data is turned into JSON with Gson and searched for the new
            // helper's name, so the check does not depend on the rows being laid out.
            MeetSteps.waitUntil(() -> new Gson().toJson(((BaseListAdapter<?>) list.getAdapter()).getDataList()).contains("Other06t"));
        }
        // Idling the main looper for 500 ms runs pending layout, so the header's new row has been
        // measured before its height is checked.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // the host's row, a divider and the new helper's row, laid out in the header
        assertTrue(managers.getChildAt(2).getHeight() > 0);
    }

    /** The 话题管理 page's row of managers labels the host 主持人 and each helper 管理员. */
    @Test
    public void theInfoPageLabelsTheTopicsHelper() {
        // The helper is only registered here. The host is made last and creates the topic.
        Account helper = TestServer.register("13905101002", "Helper51");
        TestServer.newUser("13905101001", "Host51");
        MomentSteps.createTopic("51号象棋社", "一起下象棋");
        JsonObject topic = TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "51号象棋社");
        // the helper subscribes and helps manage, as when the host agrees to his application
        topic.getAsJsonObject("_subs").addProperty(helper.getUser_id(), 1);
        // _helpers is an array of user ids. Setting it directly makes the helper a manager without
        // going through an application.
        JsonArray helpers = new JsonArray();
        helpers.add(helper.getUser_id());
        topic.add("_helpers", helpers);
        TopicHomeActivity home = MomentSteps.openTopic("51号象棋社");
        home.findViewById(R.id.layout_top).performClick();
        SquareActivity info = MomentSteps.started(home, SquareActivity.class);
        View managers = info.findViewById(R.id.manager_list);
        // 主持人 is awaited first so the row of managers has loaded before it is searched for 管理员.
        MeetSteps.waitUntil(() -> TestServer.texts(managers).contains("主持人"));
        // On failure the message shows every text the row held.
        assertTrue(TestServer.texts(managers).toString(), TestServer.texts(managers).contains("管理员"));
    }

    /** 更多 on the host's 话题管理员 page opens the whole list of applications to manage the topic. */
    @Test
    public void theHostsFullListOfApplicationsShowsEachApplication() {
        TestServer.newUser("13907000091", "Host07t");
        MomentSteps.createTopic("07号书法社", "一起写字");
        TestServer.newUser("13907000092", "Helper07t");
        // Only one application exists, so its reason is the row that the full list must show too.
        applyToManage("07号书法社", "07我练字十年");
        TestServer.waitUntil(TestServer.typeLogin("13907000091", TestServer.PASSWORD)::isFinishing);
        TopicHomeActivity home = MomentSteps.openTopic("07号书法社");
        home.findViewById(R.id.layout_top).performClick();
        SquareActivity info = MomentSteps.started(home, SquareActivity.class);
        MomentSteps.waitForText(info, "话题管理员");
        info.findViewById(R.id.to_manager).performClick();
        SquareActivity members = MomentSteps.started(info, SquareActivity.class);
        MomentSteps.waitForText(members, "07我练字十年");
        // 更多 opens a further SquareActivity, which must show the same application's reason.
        members.findViewById(R.id.more).performClick();
        MomentSteps.waitForText(MomentSteps.started(members, SquareActivity.class), "07我练字十年");
    }

    /** The logged-in user subscribes to the topic and applies to manage it with that reason: its 话题管理 page. */
    private static SquareActivity applyToManage(String topic, String reason) {
        TopicHomeActivity home = MomentSteps.openTopic(topic);
        // Subscribing comes first, because the info page offers 申请管理 only once 退订 has shown on the
        // home.
        home.findViewById(R.id.subscribe).performClick();
        MomentSteps.chooseInDialog("订阅全部");
        MomentSteps.waitForText(home, "退订");
        home.findViewById(R.id.layout_top).performClick();
        SquareActivity info = MomentSteps.started(home, SquareActivity.class);
        MomentSteps.waitForText(info, "申请管理");
        // The click on quit_manage opens the reason dialog, which is awaited by its etContent
        // field.
        info.findViewById(R.id.quit_manage).performClick();
        MeetSteps.waitUntil(() -> MeetSteps.dialog().findViewById(R.id.etContent) != null);
        EditText field = (EditText) MeetSteps.dialog().findViewById(R.id.etContent);
        field.setText(reason);
        // The send action on the reason field submits the application, and the toast below
        // confirms the server took it.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        MeetSteps.waitUntil(() -> "申请理由已提交，请等待主持人审核".equals(ShadowToast.getTextOfLatestToast()));
        // The info page is returned so callers can check later that it reloads on a refresh event.
        return info;
    }

    @Test
    public void aBlockedUserCannotOpenThePostForm() {
        // The member is only registered. The moderator is made last, so the topic is created and
        // the block is sent as the moderator.
        Account member = TestServer.register("13820001007", "Noisy");
        TestServer.newUser("13820001006", "Moderator");
        MomentSteps.createTopic("摄影爱好者", "分享照片");
        String topicId = TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "摄影爱好者").get("topic_id").getAsString();
        // The one-element array lets the callback set a flag that the lambda below can read.
        final boolean[] blocked = {false};
        // The block goes to the server through TopicRequests directly, with the topic's id and the
        // member's id.
        TopicRequests.blockUser(topicId, member.getUser_id(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                // The assignment sets the flag and also yields true as the callback's return
                // value.
                return blocked[0] = true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // Any error code from the block request throws an AssertionError inside the
                // callback.
                throw new AssertionError("error " + errorCode);
            }
        });
        MeetSteps.waitUntil(() -> blocked[0]);
        // The member logs in, so the home below is opened as the blocked user.
        TestServer.waitUntil(TestServer.typeLogin("13820001007", TestServer.PASSWORD)::isFinishing);
        TopicHomeActivity home = MomentSteps.openTopic("摄影爱好者");
        // the home's own status check (from initView) answers first, then the publish button's
        MeetSteps.waitUntil(() -> "你已被禁止在该话题发言".equals(ShadowToast.getTextOfLatestToast()));
        // Counted after the home's own toast, so the wait below needs a new toast caused by the
        // tap on publish.
        int shown = ShadowToast.shownToastCount();
        home.findViewById(R.id.publish).performClick();
        MeetSteps.waitUntil(() -> ShadowToast.shownToastCount() > shown && "你已被禁止在该话题发言".equals(ShadowToast.getTextOfLatestToast()));
        // Every recorded start is drained, and none may be the SquareActivity that hosts the post
        // form.
        for (Intent started; (started = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertTrue(started.toString(), !SquareActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void theHostForbidsAMemberFromTheSubscriptionFeedAndHisNextPostIsRefused() {
        Account member = TestServer.register("13903090012", "Member03t");
        TestServer.newUser("13903090011", "Host03t");
        MomentSteps.createTopic("03号书法社", "一起练字");
        // The member logs in to subscribe and post, and the host logs back in afterwards to act on
        // that post.
        TestServer.waitUntil(TestServer.typeLogin("13903090012", TestServer.PASSWORD)::isFinishing);
        TopicHomeActivity home = MomentSteps.openTopic("03号书法社");
        home.findViewById(R.id.subscribe).performClick();
        MomentSteps.chooseInDialog("订阅全部");
        MomentSteps.waitForText(home, "退订");
        MomentSteps.postText(home, "03第一幅字");
        TestServer.waitUntil(TestServer.typeLogin("13903090011", TestServer.PASSWORD)::isFinishing);
        Activity main = Screens.open(MainActivity.class, null);
        Screens.tap("兴趣");
        Screens.tap("订阅栏");
        // The subscription feed must show the member's post before its row can be found.
        MomentSteps.waitForText(main, "03第一幅字");
        ArrayList<View> shown = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(shown, "03第一幅字", View.FIND_VIEWS_WITH_TEXT);
        View row = shown.get(0);
        // The climb stops at the view whose parent is the RecyclerView, which is the row's root.
        // The more button is then looked up inside that same row only.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.imv_circle_dynamic_list_more_operate).performClick();
        MomentSteps.chooseInDialog("禁止ta发帖");
        // The host's toast confirms the block before the member logs back in.
        MeetSteps.waitUntil(() -> "已禁止ta发帖".equals(ShadowToast.getTextOfLatestToast()));
        TestServer.waitUntil(TestServer.typeLogin("13903090012", TestServer.PASSWORD)::isFinishing);
        TopicHomeActivity again = MomentSteps.openTopic("03号书法社");
        // The toast count is read before the tap, so only a toast caused by publish satisfies the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        again.findViewById(R.id.publish).performClick();
        MeetSteps.waitUntil(() -> ShadowToast.shownToastCount() > toasts && "你已被禁止在该话题发言".equals(ShadowToast.getTextOfLatestToast()));
        for (Intent started; (started = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertTrue(started.toString(), !SquareActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        // _blocked must hold the member's id alone, as a one-element JSON array.
        assertEquals("[\"" + member.getUser_id() + "\"]",
                TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "03号书法社").get("_blocked").toString());
    }

    @Test
    public void theCategoryPageAndMyTopicsListTheTopic() {
        TestServer.newUser("13820001008", "Climber");
        MomentSteps.createTopic("攀岩小分队", "室内攀岩");
        // A bare Activity is enough for launch to start from. The started SquareActivity is then
        // built by the helper.
        Activity square = Robolectric.buildActivity(Activity.class).setup().get();
        TopicCategoryPagerFragment.launch(square);
        SquareActivity sorts = MomentSteps.started(square, SquareActivity.class);
        // The category 运动 is awaited before looking for the topic's row under it.
        MomentSteps.waitForText(sorts, "运动");
        MomentSteps.waitForRow(sorts, "攀岩小分队");
        // TopicTabsFragment is the my-topics list. The creator's topic shows there, under the
        // heading 我管理的话题.
        SquareActivity mine = Robolectric.buildActivity(SquareActivity.class,
                new Intent().putExtra("FRG_NAME", TopicTabsFragment.class.getName())).setup().get();
        MomentSteps.waitForText(mine, "攀岩小分队");
        MeetSteps.waitUntil(() -> TestServer.texts(mine).contains("我管理的话题"));
    }

    /** Tapping the 分类查找 title before the categories have loaded leaves the page to load them. */
    @Test
    public void tappingTheCategoryTitleBeforeTheCategoriesLoadKeepsThePage() {
        TestServer.newUser("13905101003", "Sorter51");
        Activity square = Robolectric.buildActivity(Activity.class).setup().get();
        TopicCategoryPagerFragment.launch(square);
        SquareActivity sorts = MomentSteps.started(square, SquareActivity.class);
        // The title is tapped straight after the page is built, before the categories' answer has
        // arrived.
        sorts.getTitleView().performClick();
        // The page still shows 运动 afterwards, so it stayed open and loaded the categories.
        MomentSteps.waitForText(sorts, "运动");
    }

    @Test
    public void aTopicPickedBySearchIsHandedToThePostForm() {
        TestServer.newUser("13820001009", "Picker");
        MomentSteps.createTopic("露营装备交流", "帐篷睡袋");
        Bundle args = new Bundle();
        // EXTRA_MODE 1 goes in FRG_BUNDLE. The rest of the test expects a tapped row to end the
        // picker with a result.
        args.putInt("EXTRA_MODE", 1);
        SquareActivity picker = Robolectric.buildActivity(SquareActivity.class, new Intent()
                .putExtra("FRG_NAME", TopicSelectFragment.class.getName()).putExtra("FRG_BUNDLE", args)).setup().get();
        EditText search = (EditText) picker.findViewById(R.id.edt_topic_select_search);
        // Typing the text is enough to start the search. No action key is sent.
        search.setText("露营");
        MomentSteps.waitForText(picker, "露营装备交流");
        MomentSteps.rowWith(picker.findViewById(R.id.ptr_rcv_search), "露营装备交流").performClick();
        MeetSteps.waitUntil(picker::isFinishing);
        // The picked topic comes back as a parcelable under TOPIC_SELECT_INFO in the result
        // intent.
        SquareTopicSelectItemRespEntity picked = shadowOf(picker).getResultIntent().getParcelableExtra("TOPIC_SELECT_INFO");
        assertEquals("露营装备交流", picked.getTopicTitle());
    }

    @Test
    public void aCreatedTopicsHomeIsHostedByItsCreatorWhoSharesIt() {
        Account host = TestServer.newUser("13820001010", "Sharer");
        TopicHomeActivity home = MomentSteps.createTopic("城市徒步", "走遍胡同");
        MomentSteps.waitForText(home, "城市徒步");
        // The creator sees 退订, so creating a topic has also subscribed its host. On failure the
        // message shows all the home's texts.
        assertTrue(TestServer.texts(home).toString(), TestServer.texts(home).contains("退订"));
        home.findViewById(R.id.invite).performClick();
        ShareTopicActivity share = MomentSteps.started(home, ShareTopicActivity.class);
        ((EditText) share.findViewById(R.id.edt_create_dynamic_input)).setText("一起来走走");
        share.findViewById(R.id.txv_toolbar_right).performClick();
        MeetSteps.waitUntil(share::isFinishing);
        // The host has posted nothing else in this test, so the first moment stored for the host
        // is the share.
        JsonObject moment = MomentHandlers.moments(TestServer.SERVER.store()).findAll("user_id", host.getUser_id()).get(0);
        assertEquals(10, moment.get("type").getAsInt());
        // The shared moment carries the topic under forward_topic, with its title.
        assertEquals("城市徒步", moment.getAsJsonObject("forward_topic").get("topic_title").getAsString());
    }

    @Test
    public void theTagsAddedFromTheUpgradeFormShowThereAndAreStored() {
        TestServer.newUser("13935001001", "Angler");
        TopicHomeActivity home = MomentSteps.createTopic("湖边钓友会", "周末一起钓鱼");
        MomentSteps.waitForText(home, "湖边钓友会");
        // After creation the home shows a dialog whose 去升级 opens the upgrade intro.
        MeetSteps.find(MeetSteps.dialog(), TextView.class, "去升级").performClick();
        SquareActivity intro = MomentSteps.started(home, SquareActivity.class);
        intro.findViewById(R.id.topic_update_intro_button).performClick();
        SquareActivity form = MomentSteps.started(intro, SquareActivity.class);
        MomentSteps.waitForText(form, "湖边钓友会");
        form.findViewById(R.id.topic_tags_layout).performClick();
        TopicAddTagActivity tags = MomentSteps.started(form, TopicAddTagActivity.class);
        View screen = tags.getWindow().getDecorView();
        for (String tag : new String[] {"钓鱼", "野营"}) {
            // The first EditText on the tag screen takes each tag in turn, and 添加 adds it before
            // the next one is typed.
            MeetSteps.find(screen, EditText.class, null).setText(tag);
            MeetSteps.find(screen, TextView.class, "添加").performClick();
        }
        MeetSteps.find(screen, TextView.class, "完成").performClick();
        MeetSteps.waitUntil(tags::isFinishing);
        // Waiting for 野营, the last tag added, means the form has taken the result before 钓鱼 is
        // checked.
        MomentSteps.waitForText(form, "野营");
        assertTrue(TestServer.texts(form.findViewById(R.id.topic_tags_layout)).contains("钓鱼"));
        // The tags are stored in the order they were added, each as an object holding only
        // tag_name.
        assertEquals("[{\"tag_name\":\"钓鱼\"},{\"tag_name\":\"野营\"}]",
                TopicHandlers.topics(TestServer.SERVER.store()).find("topic_title", "湖边钓友会").get("_tags").toString());
    }

    @Test
    public void aWideCoverKeepsTheHeaderSizeSoTheTabsShow() {
        TestServer.newUser("13940400011", "Widecover");
        // The cover is a 480 by 270 picture, wider than it is tall.
        MomentSteps.createTopic("横幅封面话题", "一张宽图", MomentSteps.picture("wide", 480, 270));
        // Another user opens the home, so the host-only dialog shown after creation does not cover
        // it.
        TestServer.newUser("13940400012", "Onlooker40");
        TopicHomeActivity home = MomentSteps.openTopic("横幅封面话题");
        // A background on the collapsing layout means the cover has been set, after which the
        // header is checked.
        MeetSteps.waitUntil(() -> home.findViewById(R.id.collapsing_layout).getBackground() != null);
        // Idling the looper runs the layout that the new cover caused.
        ShadowLooper.idleMainLooper();
        View tabs = home.findViewById(R.id.sliding_tabs);
        Rect shown = new Rect();
        // The tabs must be on screen and not clipped: their visible rectangle is exactly as tall
        // as the view.
        assertTrue(tabs.getGlobalVisibleRect(shown) && shown.height() == tabs.getHeight());
    }

    @Test
    public void theHostSubmitsTheUpgradeAndSeesItUnderReview() {
        TestServer.newUser("13940400013", "Upgrader");
        TopicHomeActivity home = MomentSteps.createTopic("山地越野跑", "周末越野");
        // 升级 is awaited so the home has loaded before the upgrade button is tapped.
        MomentSteps.waitForText(home, "升级");
        home.findViewById(R.id.update).performClick();
        SquareActivity intro = MomentSteps.started(home, SquareActivity.class);
        intro.findViewById(R.id.topic_update_intro_button).performClick();
        SquareActivity form = MomentSteps.started(intro, SquareActivity.class);
        MomentSteps.waitForText(form, "山地越野跑");
        // The form is sent as it comes, with the topic's data already filled in, and it finishes
        // once the server has answered.
        form.findViewById(R.id.txv_toolbar_right).performClick();
        MeetSteps.waitUntil(form::isFinishing);
        // A freshly opened home must show 审核中 once the upgrade has been submitted.
        MomentSteps.waitForText(MomentSteps.openTopic("山地越野跑"), "审核中");
    }
}
