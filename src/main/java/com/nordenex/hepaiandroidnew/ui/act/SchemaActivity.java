/*
 * Routes an incoming deep-link URI to the matching app screen and then closes itself. onCreate
 * first reconnects the IM client if it is disconnected. A logged-in user's intent then goes to
 * handleDeepLink, which picks a branch by the URI host and then by its path, and turns query
 * parameters into intent extras or fragment arguments, often under the "FRG_NAME" and "FRG_BUNDLE"
 * keys. A logged-out user is sent to the login screen instead. Many unrecognised paths fall back
 * to openSplash, while others simply open nothing, and the activity finishes after routing in both
 * the logged-in and logged-out cases.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.nordenex.hepaiandroid.account.LoginActivity;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.connection.CallFriendsActivity;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroid.discovery.InterestActivity;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroid.personal.IdentityValidateActivity;
import com.nordenex.hepaiandroid.personal.MyInfoActivity;
import com.nordenex.hepaiandroid.personal.MyInterestActivity;
import com.nordenex.hepaiandroid.personal.MyInviteActivity;
import com.nordenex.hepaiandroid.personal.PersonalVipCenterActivity;
import com.nordenex.hepaiandroid.personal.SystemSettingActivity;
import com.nordenex.hepaiandroid.personal.VideoValidateActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;

import unnamed.AccountManager;
import unnamed.ApiConfig2;
import unnamed.ClubCategoryFragment;
import unnamed.ClubDiscoveryListFragment;
import unnamed.ClubFundFragment;
import unnamed.ClubGroupFragment;
import unnamed.ClubLiveFragment;
import unnamed.ClubManageFragment;
import unnamed.ClubRankingFragment;
import unnamed.ClubSearchFragment;
import unnamed.ClubUtils;
import unnamed.ChatNavigator;
import unnamed.EventBus2;
import unnamed.EventReporter;
import unnamed.IMManager;
import unnamed.InterestBoutiqueCategoryFragment;
import unnamed.InterestClubDiscoveryFragment;
import unnamed.InterestClubWebFragment;
import unnamed.InterestSquareFragment;
import unnamed.LiveNavigator;
import unnamed.MeetingLauncher;
import unnamed.MeetingListFragment;
import unnamed.NewDynamicFragment;
import unnamed.ObjectUtils;
import unnamed.Options;
import unnamed.AccountMainFragment;
import unnamed.SameCityClubFragment;
import unnamed.SameCityTopicFragment;
import unnamed.ScratchFragment;
import unnamed.TopicCategoryPagerFragment;
import unnamed.TopicDetailLauncher;
import unnamed.TopicMembersFragment;
import unnamed.TopicRankFragment;
import unnamed.TopicTabFragment;
import unnamed.TopicTabsFragment;
import unnamed.ZhimaCreditResultFragment;
import unnamed.ZhimaRegisterFragment;
import unnamed.DynamicDetailFragment;

public class SchemaActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The reconnect check runs before the login check, so it happens even when the user is
        // then sent to log in.
        if(!IMManager.getInstance().isConnected())
            IMManager.getInstance().reconnect();

        // Only logged-in users are routed. A logged-out user gets a plain login intent, and the
        // original link's data is not passed along to it.
        if (AccountManager.getInstance().isLoggedIn())
            handleDeepLink(getIntent());
        else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

        // This runs after both branches, so the activity closes as soon as it has started its
        // target screen and never shows a screen of its own.
        finish();
	}

	/**
	 * Returns 0 because this activity sets no layout and hosts no fragments.
	 */
	@Override
	protected int getFragmentContainerId() {
		return 0;
	}

    /**
     * An empty or missing intent, data, host or path opens the loading/guide screen through
     * openSplash() rather than doing nothing. Hosts without a path check ("usercenter",
     * "live", "notification", "club-web") call switch or equals on the path directly. A URI with
     * no path throws a NullPointerException there.
     */
    private void handleDeepLink(Intent intent) {
        // 检查是否存在跳转
        if (ObjectUtils.isNull(intent)) {
            openSplash();
            return;
        }
        // The data URI carries the whole route: the host selects a feature area and the path
        // selects the screen within it.
        Uri uri = intent.getData();
        if (ObjectUtils.isNull(uri)) {
            openSplash();
            return;
        }
        // Hosts are compared exactly and case-sensitively, so "Meet" matches no branch and nothing
        // opens.
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            openSplash();
            return;
        }
        // 报名跳转
        if ("meet".equals(host)) {
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                openSplash();
                return;
            }
            // 活动详情
            if ("/detail".equals(path)) {
                uri.getQueryParameter("type");
                // The "from" value is optional. It changes both the analytics report and the
                // extras the detail screen receives.
                String from = uri.getQueryParameter("from");
                String id = uri.getQueryParameter("id");
                Intent i = new Intent(this, MeetDetailActivity.class);
                i.putExtra("extra_id", id);
                // Event 281 is reported only for links that carry "from". For example,
                // "…/detail?id=7&from=push" reports 281 and adds extra_from "push", while
                // "…/detail?id=7" adds only extra_id "7".
                if(!TextUtils.isEmpty(from)){
                    EventReporter.reportType(281);
                    i.putExtra("extra_from",from);
                }

                startActivity(i);
            } else if ("/create".equals(path)) {
                // 创建活动
                MeetingLauncher.createMeeting(this, null, 1);
            } else if ("/list".equals(path)) {
                // 更多活动
                EventReporter.reportType(280);
                // The list screen's extras are built from three optional parameters, and event 280
                // is reported on every /list link, whatever it carries.
                String type = uri.getQueryParameter("type");
                String from = uri.getQueryParameter("from");
                String child_type = uri.getQueryParameter("child_type");
                Intent i = new Intent();
                i.setClass(this, InterestActivity.class);
                // Unlike type and child_type below, extra_from is put even when "from" is absent,
                // in which case it holds null.
                i.putExtra("extra_from", from);

                if (!TextUtils.isEmpty(type))
                    i.putExtra("extra_type", type);

                if (!TextUtils.isEmpty(child_type))
                    i.putExtra("extra_child_type",child_type);

                startActivity(i);
            } else if ("/publish".equals(path)) {
                // 发布活动
                String publishfrom = uri.getQueryParameter("publishfrom");
                // Only the exact string "1" selects mode 1. A missing, empty or any other value,
                // such as "2" or "x", selects mode 2.
                if (TextUtils.equals("1", publishfrom))
                    MeetingLauncher.createMeeting(this, null, 1);
                else
                    MeetingLauncher.createMeeting(this, null, 2);
            } else if ("/meet".equals(path)) {
                // 我报名的
                String sort_type = uri.getQueryParameter("sort_type");
                Intent i = new Intent();
                i = new Intent(this, InterestActivity.class);
                // sort_type goes through unchecked, so the extra holds null when the parameter is
                // missing.
                i.putExtra("extra_sort_type", sort_type);
                startActivity(i);
            } else {
                openSplash();
            }
        } else if ("moment".equals(host)) {
            // "moment" links support only /detail. Any other non-empty path opens the splash
            // screen.
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                openSplash();
                return;
            }
            // 动态详情
            if ("/detail".equals(path)) {

                // 打开动态详情页，上报埋点
                String dynamicId = uri.getQueryParameter("id");
                // DetailActivity is a generic host: it is told which fragment to build through
                // FRG_NAME and receives that fragment's arguments as the FRG_BUNDLE extra.
                Intent detailIntent = new Intent(this, DetailActivity.class);
                // The topic-click event (type 12) is reported with the moment id before the screen
                // opens, and it is reported even when the id is null.
                EventReporter.reportTopicClick(12, dynamicId, "", "", "");
                detailIntent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());
                Bundle bundle = new Bundle();
                // The same "id" parameter is read again here and passed as DYNAMIC_ID.
                bundle.putString("DYNAMIC_ID", uri.getQueryParameter("id"));
                detailIntent.putExtra("FRG_BUNDLE", bundle);
                startActivity(detailIntent);
            } else {
                openSplash();
                return;
            }
        } else if ("topic".equals(host)) {
            // 话题 话题详情
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                openSplash();
                return;
            }
            // 话题详情
            if ("/detail".equals(path)) {
                // "topic" links handle /detail and /manager. Other non-empty paths open the splash
                // screen.
                String topicId = uri.getQueryParameter("id");
                // A missing or non-numeric "id" makes parseInt throw. The catch logs it, and no
                // screen opens.
                try {
                    TopicDetailLauncher.launch(this, Integer.parseInt(topicId));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if ("/manager".equals(path)) {
                // The member-management screen needs a topic id. Without one this branch opens
                // nothing, and it does not fall back to the splash screen either.
                String topicId = uri.getQueryParameter("id");
                if (!TextUtils.isEmpty(topicId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicId", topicId);
                    // SquareActivity hosts TopicMembersFragment, which receives the id as a string
                    // under "topicId".
                    SquareActivity.startWithBundle(this, TopicMembersFragment.class.getName(), bundle);
                }
            } else {
                openSplash();
                return;
            }
        } else if ("user".equals(host)) {
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                openSplash();
                return;
            }
            // 用户详情
            if ("/detail".equals(path)) {
                // The user id goes through as a string without checks, so a missing "id" gives a
                // null extra.
                String userId = uri.getQueryParameter("id");
                Intent i = new Intent(this, MyInfoActivity.class);
                i.putExtra("extra_user_id", userId);
                startActivity(i);
            }
            // 芝麻信用回调页面
            else if("/zmrz".equals(path)) {
                // 如果是在登录的情况下
                Account user = AccountManager.getInstance().getAccount();
                if (user != null) {
                    Intent zhimaIntent = new Intent(this, SettingMainActivity.class);
                    // The account's zhima check flag picks the fragment: a value of 1 shows
                    // ZhimaCreditResultFragment, and any other value, such as 0, shows
                    // ZhimaRegisterFragment.
                    zhimaIntent.putExtra("FRG_NAME", user.getZhima_check() == 1 ? ZhimaCreditResultFragment.class.getName() : ZhimaRegisterFragment.class.getName());
                    startActivity(zhimaIntent);
                }
            }
            // 拆红包页-h5 使用自己的fragment
            else if ("/RedPack/GetPacket".equals(path)) {
                // ContainerActivity hosts ScratchFragment directly, with no arguments.
                ContainerActivity.start(this, ScratchFragment.class);
            } else {
                openSplash();
                return;
            }
        } else if("usercenter".equals(host)){
            // 用户中心
            String path = uri.getPath();
            // The path is first mapped to an index and then dispatched on that index. An unlisted
            // path keeps -1, matches no case and opens nothing, with no splash fallback.
            Intent i = new Intent();
            // The index values are only local labels. For example, "/wallet" maps to 0 and opens
            // the account main screen, and "/userAuthentication" maps to 3.
            int switchindex = -1;
            switch (path){
                case "/member":
                    switchindex = 1;
                    break;
                case "/userinfo":
                    switchindex = 2;
                    break;
                case "/interest":
                    switchindex =4;
                    break;
                case "/topic":
                    switchindex =5;
                    break;
                case "/meet":
                    switchindex =6;
                    break;
                case "/wallet":
                    switchindex =0;
                    break;
                case "/videoAuthentication":
                    switchindex =7;
                    break;
                case "/userAuthentication":
                    switchindex =3;
                    break;
                case "/live":
                    switchindex =8;
                    break;
                case "/callfriend":
                    switchindex =9;
                    break;
                case "/purchaseMember":
                    switchindex =10;
                    break;
                case "/club":
                    switchindex =11;
                    break;
            }
            switch (switchindex){
                case 1:// 我的会员
                    // 成为会员
                    i.setClass(this, PersonalVipCenterActivity.class);
                    startActivity(i);
                    break;
                case 2:
                    // For "/userinfo", ChatNavigator is called with the current account's own user
                    // id. If there is no account, nothing opens.
                    Account u = AccountManager.getInstance().getAccount();
                    if(u != null){
                        ChatNavigator.openUserChat(this, u.getUser_id());
                    }
                    break;
                case 4:
                    startActivity(new Intent(this, MyInterestActivity.class));
                    break;
                case 5:
                    i.setClass(this, SquareActivity.class);
                    i.putExtra("FRG_NAME", TopicTabsFragment.class.getName());
                    startActivity(i);
                    break;
                case 6:
                    // 我的活动
                    i.setClass(this, MyInviteActivity.class);
                    startActivity(i);
                    break;
                case 0:
                    i.setClass(this, AccountMainActivity.class);
                    i.putExtra("FRG_NAME", AccountMainFragment.class.getName());
                    startActivity(i);
                    break;
                case 3:
                    i.setClass(this, IdentityValidateActivity.class);
                    startActivity(i);
                    break;
                case 7:
                    Intent videoValidateIntent = new Intent(this, VideoValidateActivity.class);
                    // The video validation screen is started for a result with request code 2.
                    startActivityForResult(videoValidateIntent,2);
                    break;
                case 8:
                    LiveNavigator.getInstance().startMyLive(this);
                    break;
                case 9:
                    i.setClass(this, CallFriendsActivity.class);
                    startActivity(i);
                    break;
                case 10:
                    // "/purchaseMember" always opens the VIP center in mode 1. The "url" parameter
                    // is forwarded as EXTRA_URL only when it is non-empty.
                    String url = uri.getQueryParameter("url");
                    Intent vipIntent = new Intent(this, PersonalVipCenterActivity.class);
                    if(!TextUtils.isEmpty(url)){
                        vipIntent.putExtra("EXTRA_URL",url);
                    }
                    vipIntent.putExtra("EXTRA_MODE",1);
                    startActivity(vipIntent);
                    break;
                case 11:
                    // "/club" opens NewDynamicFragment in ContainerActivity, with no arguments.
                    ContainerActivity.start(this,NewDynamicFragment.class);
                    break;
            }
        }else if("system".equals(host)){
            // 系统设置
            Intent i = new Intent();
            // "system" links ignore the path and always open system settings.
            i.setClass(this, SystemSettingActivity.class);
            startActivity(i);
        } else if ("discover".equals(host)){
            // 找一找
            String path = uri.getPath();
            // "discover" links handle /match and /find. Any other non-empty path opens nothing.
            if (TextUtils.isEmpty(path)) {
                openSplash();
                return;
            }
            Intent i = new Intent();
            // 心动
            if ("/match".equals(path)) {
                i = new Intent(this, DragCardsActivity.class);
                // /match sends sort type 1 and tag-from type 3. /find sends only tag-from type 4
                // and no sort type.
                i.putExtra("extra_sort_type", 1);
                i.putExtra("extra_tag_from_type", 3);
                startActivity(i);
            }
            else if ("/find".equals(path)) {
                i = new Intent(this, DragCardsActivity.class);
                i.putExtra("extra_tag_from_type", 4);
                startActivity(i);
            }
        }
        // 广场
        else if("square".equals(host)){
            // Recognised "square" paths are /index, /interest, /same-city, /ranking and /category.
            // An unlisted non-empty path opens nothing.
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                openSplash();
                return;
            }
            Intent i = new Intent();
            if("/index".equals(path)){
                i = new Intent(this, SquareActivity.class);
                i.putExtra("FRG_NAME", InterestSquareFragment.class.getName());
                startActivity(i);
            }else if("/interest".equals(path)){
                String tagfrom = uri.getQueryParameter("from");
                // A missing "from" defaults to "1". A non-numeric value makes Integer.valueOf
                // throw, and the catch below uses 1 instead.
                if(TextUtils.isEmpty(tagfrom)){
                    tagfrom = "1";
                }
                // A category entity is built only when tag_class is present. For example,
                // "tag_class=a&sub_class=b" gives tagClass "a" and classId "b", and when sub_class
                // is absent the classId is null.
                String category  = uri.getQueryParameter("tag_class");
                SquareTopicCategoryItemRespEntity infoEntity = null;
                if(!TextUtils.isEmpty(category)){
                    infoEntity = new SquareTopicCategoryItemRespEntity();
                    infoEntity.setTagClass(category);
                    infoEntity.setClassId(uri.getQueryParameter("sub_class"));
                }
                // SquareActivity hosts InterestBoutiqueCategoryFragment. The "from" number always
                // goes into the bundle, and the category info is added only when it was built.
                i = new Intent(this,SquareActivity.class);
                Bundle bundle = new Bundle();
                try {
                    bundle.putInt("INTEREST_BOUTIQUE_CHOICE_FROM",Integer.valueOf(tagfrom));
                } catch (NumberFormatException e) {
                    bundle.putInt("INTEREST_BOUTIQUE_CHOICE_FROM",1);
                }
                if(ObjectUtils.isNotNull(infoEntity)){
                    bundle.putParcelable("INTEREST_BOUTIQUE_CHOICE_CATEGORY_INFO",infoEntity);
                }
                i.putExtra("FRG_NAME",InterestBoutiqueCategoryFragment.class.getName());
                i.putExtra("FRG_BUNDLE",bundle);
                startActivity(i);
            }else if("/same-city".equals(path)){
                i = new Intent(this, SquareActivity.class);
                i.putExtra("FRG_NAME",SameCityTopicFragment.class.getName());
                startActivity(i);
            }else if("/ranking".equals(path)){
                // 话题排行榜
                TopicRankFragment.start(this);
            }else if("/category".equals(path)){
                // 分类页
                String category  = uri.getQueryParameter("tag_class");
                // tag_class is passed through as a raw string, so it may be null here.
                Bundle bundle = new Bundle();
                bundle.putString("TOPIC_CATEGORY_INFO",category);
                TopicCategoryPagerFragment.launchWithArguments(this,bundle);
            }
        }
        // 标签跳转
        else if ("interest".equals(host)) {
            // 找一找
            String path = uri.getPath();
            // "interest" links support only /interest. Other paths open nothing.
            if (TextUtils.isEmpty(path)) {
                openSplash();
                return;
            }
            Intent i = new Intent();
            // 找一找
            if ("/interest".equals(path)) {
                try{
                    // Integer.valueOf throws on a missing or non-numeric "tagfrom". The empty
                    // catch then swallows the exception, so nothing opens. For example,
                    // "tagfrom=3" opens DragCardsActivity with tag-from type 3.
                    String tagfrom = uri.getQueryParameter("tagfrom");
                    i = new Intent(this, DragCardsActivity.class);
                    i.putExtra("extra_tag_from_type", Integer.valueOf(tagfrom));
                    startActivity(i);
                }catch (Exception e){
                }

            }
        }else if("live".equals(host)){

            // The path maps to a local index the same way as in the usercenter branch. An unlisted
            // path keeps -1 and opens nothing.
            String path = uri.getPath();
            int liveswitch = -1;
            switch (path){
                case "/room":// 某个直播间详情
                    liveswitch = 0;
                    break;
                case "/focus":
                    liveswitch = 3;
                    break;
                case "/hot":// 直播
                    liveswitch = 4;
                    break;
                case "/nearby":
                    liveswitch = 5;
                    break;
                case "/zmxyresult"://主播_芝麻信用认证结果
                    liveswitch = 2;
                    break;
                case "/create"://主播_开始直播
                    liveswitch = 6;
                    break;
                case "/zbrz":
                    liveswitch = 7;
                    break;
                case "/record":
                    liveswitch = 1;
                    break;
            }
            switch (liveswitch){
                case 0:
                    // A room link needs a non-empty numeric room_id. For example, "room_id=abc"
                    // fails parseInt, the exception is logged, and nothing opens.
                    String room_id = uri.getQueryParameter("room_id");
                    if(!TextUtils.isEmpty(room_id)){
                        try {
                            int id = Integer.parseInt(room_id);
                            LiveNavigator.getInstance().startPlayByRoomId(this,id);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    // Replays follow the same rule as rooms, using record_id.
                    String record_id = uri.getQueryParameter("record_id");
                    if(!TextUtils.isEmpty(record_id)){
                        try {
                            int id = Integer.parseInt(record_id);
                            LiveNavigator.getInstance().startReplayById(this,id);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case 7:
                    // 主播认证页
                    Account user = AccountManager.getInstance().getLoginAccount();
                    if(user != null)
                        LiveNavigator.getInstance().startReplayList(this, user.getUsername());
                    break;
                case 6:
                    LiveNavigator.getInstance().startLiveIfLive(this);
                    break;
                case 5:
                    LiveNavigator.getInstance().openFollowTab(this);
                    break;
                case 4:
                    LiveNavigator.getInstance().openLiveTab(this);
                    break;
                case 3:
                    LiveNavigator.getInstance().openHomeTab(this);
                    break;
                case 2:
                    // The credit-result screen opens only when both "params" and "sign" are
                    // non-empty. Any exception thrown while it opens is logged and then dropped.
                    String params = uri.getQueryParameter("params");
                    String sign = uri.getQueryParameter("sign");
                    if(!TextUtils.isEmpty(params) && !TextUtils.isEmpty(sign)){
                        try {
                            // 芝麻信用返回页
                            LiveNavigator.getInstance().openZhimaCreditResult(this, params, sign);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    break;
            }
        }
        // 俱乐部跳转
        else if("club".equals(host)){
            // Most club screens read "club_id", though /topic reads "id". Unlisted paths keep -1
            // and open nothing.
            String path = uri.getPath();
            if (TextUtils.isEmpty(path)) {
                openSplash();
                return;
            }
            Intent i;
            int which = -1;
            switch (path){
                case "/chat-list":
                    which = 0;
                    break;
                case "/index":
                    which = 10;
                    break;
                case "/ranking":
                    which = 2;
                    break;
                case "/city":
                    which = 1;
                    break;
                case "/category":
                    which = 3;
                    break;
                case "/manage":
                    which = 4;
                    break;
                case "/bonus":
                    which = 9;
                    break;
                case "/fund":
                    which = 7;
                    break;
                case "/topic":
                    which = 5;
                    break;
                case "/meet-list":
                    which = 6;
                    break;
                case "/live-list":
                    which = 8;
                    break;
                case "/discover":
                    which = 11;
                    break;
                case "/interest":
                    which = 12;
                    break;
                case "/search":
                    which = 13;
                    break;
            }
            switch (which){
                case 0:
                    // The chat list passes the club id, possibly null, along with 0 into
                    // ClubUtils.newArguments to build the fragment's arguments.
                    ContainerActivity.start(this,ClubGroupFragment.class, ClubUtils.newArguments(uri.getQueryParameter("club_id"), 0));
                    break;
                case 1:
                    i = new Intent(this, DetailActivity.class);
                    i.putExtra("FRG_NAME", SameCityClubFragment.class.getName());
                    startActivity(i);
                    break;
                case 10:
                    ClubUtils.startTopicHome(this,uri.getQueryParameter("club_id"));
                    break;
                case 2:
                    ContainerActivity.start(this, ClubRankingFragment.class);
                    break;
                case 3:
                    i = new Intent(this, DetailActivity.class);
                    i.putExtra("FRG_NAME", ClubCategoryFragment.class.getName());
                    // ClubCategoryFragment builds its own argument bundle from tag_class.
                    i.putExtra("FRG_BUNDLE", ClubCategoryFragment.createArgs(uri.getQueryParameter("tag_class")));
                    startActivity(i);
                    break;
                case 4:
                    String club_id = uri.getQueryParameter("club_id");
                    uri.getQueryParameter("from");
                    Bundle b = new Bundle();
                    // The manage screen takes the club id under the lowercase key "club_id",
                    // whereas /topic, /meet-list, /fund and /live-list use "CLUB_ID".
                    b.putString("club_id",club_id);
                    ContainerActivity.start(this,ClubManageFragment.class,b);
                    break;
                case 5:
                    // This path reads the "id" parameter, not "club_id", and stores it as CLUB_ID.
                    String id = uri.getQueryParameter("id");
                    Bundle bundle = new Bundle();
                    bundle.putString("CLUB_ID",id);
                    ContainerActivity.start(this,TopicTabFragment.class,bundle);
                    break;
                case 6:
                    i = new Intent(this, SquareActivity.class);
                    Bundle meetingListBundle = new Bundle();
                    meetingListBundle.putString("CLUB_ID",uri.getQueryParameter("club_id"));
                    i.putExtra("FRG_NAME", MeetingListFragment.class.getName());
                    i.putExtra("FRG_BUNDLE", meetingListBundle);
                    startActivity(i);
                    break;
                case 7:
                    Bundle fundBundle = new Bundle();
                    fundBundle.putString("CLUB_ID",uri.getQueryParameter("club_id"));
                    ContainerActivity.start(this,ClubFundFragment.class,fundBundle);
                    break;
                case 8:
                    i = new Intent(this, ClubLiveActivity.class);
                    Bundle clubLiveBundle = new Bundle();
                    clubLiveBundle.putString("CLUB_ID",uri.getQueryParameter("club_id"));
                    i.putExtra("FRG_NAME", ClubLiveFragment.class.getName());
                    i.putExtra("FRG_BUNDLE", clubLiveBundle);
                    startActivity(i);
                    break;
                case 9:
                    // /bonus opens the same page as club-web's /reward-plan: mode 1 with the
                    // reward-plan URL. It forwards the club id and the whole raw query string.
                    InterestClubWebFragment.start(this,1,uri.getQueryParameter("club_id"),uri.getQuery(), ApiConfig2.ApiUrls.CLUB_REWARD_PLAN);
                    break;
                case 11:
                    ContainerActivity.start(this,InterestClubDiscoveryFragment.class);
                    break;
                case 12:
                    ContainerActivity.start(this,ClubDiscoveryListFragment.class);
                    break;
                case 13:
                    ContainerActivity.start(this, ClubSearchFragment.class);
                    break;
            }
        }

        else if("notification".equals(host)){
            // Only /motion is handled. It posts an Options.Placeholder event on EventBus2 and
            // opens no screen.
            String path = uri.getPath();
            if (path.equals("/motion")) {
                EventBus2.getDefault().post(new Options.Placeholder());
                finish();
            }
        }
        else if("club-web".equals(host)){
            // Two web pages are supported. /reward-plan opens mode 1 with CLUB_REWARD_PLAN, and
            // /fund-award opens mode 2 with CLUB_FUND_AWARD. Any other path opens nothing.
            String path = uri.getPath();
            int swich = -1;
            switch (path){
                case "/reward-plan":
                    swich = 0;
                    break;
                case "/fund-award":
                    swich = 1;
                    break;
            }
            switch (swich){
                case 0:
                    InterestClubWebFragment.start(this,1,uri.getQueryParameter("club_id"),uri.getQuery(), ApiConfig2.ApiUrls.CLUB_REWARD_PLAN);
                    break;
                case 1:
                    InterestClubWebFragment.start(this,2,uri.getQueryParameter("club_id"),uri.getQuery(), ApiConfig2.ApiUrls.CLUB_FUND_AWARD);
                    break;
            }
        }
    }

    /**
     * The fallback for unroutable links. It opens the loading/guide
     * screen.
     */
    private void openSplash() {
        // The splash class lives in a different package from this activity, so it is named here in
        // full.
        startActivity(new Intent(this, com.nordenex.hepaiandroid.application.SplashActivity.class));
    }
}
