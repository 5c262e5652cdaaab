/*
 * Fetches one club's detail record by club id, plus an optional inviter id, and lays it out as a
 * vertical stack of section views inside a LinearLayout held by a NestedScrollView. A
 * comma-separated module code list in the response sets which sections appear and in what order.
 * Each code maps through ClubViewType to a holder object kept in a SparseArray, and some codes are
 * grouped into shared divider sections. Members and non-members get different holder sets. A later
 * response either rebuilds every section or rebinds the existing holders in place. Load states go
 * to a ClubInfoListener when one is set, and otherwise to the base fragment. Event-bus
 * subscriptions let other screens force a refresh or push in a new notice.
 */
package com.nordenex.hepaiandroidnew.ui.frg.discovery.club;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.component.selectAddress.DetailMapActivity;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.RoundImageViewByXfermode;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubNoticeEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubNoticeEntity.ClubNoticeListEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubTagEntity;
import com.nordenex.hepaiandroidnew.module.club.ClubRole;
import com.nordenex.hepaiandroidnew.ui.act.ContainerActivity;
import com.nordenex.hepaiandroidnew.ui.act.ContainerLoadingActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.ClubMainMenuView;
import com.nordenex.hepaiandroidnew.ui.widgets.InterestClubCircleView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiCallback;
import unnamed.ApiConfig2;
import unnamed.ApiRequestBuilder;
import unnamed.BaseFragment2;
import unnamed.BaseListAdapter;
import unnamed.ChatNavigator;
import unnamed.ClubCoverEditFragment;
import unnamed.ClubEntity;
import unnamed.ClubEvents;
import unnamed.ClubJoinFragment;
import unnamed.ClubLiveList;
import unnamed.ClubManagerFragment;
import unnamed.ClubMember;
import unnamed.ClubModule;
import unnamed.ClubNoticeDetailFragment;
import unnamed.ClubNoticeEditFragment;
import unnamed.ClubSearchFragment;
import unnamed.ClubSignResp;
import unnamed.ContributionRankFragment;
import unnamed.DynamicDetailFragment;
import unnamed.EventBus2;
import unnamed.ImageLoader2;
import unnamed.InterestClubWebFragment;
import unnamed.LiveNavigator;
import unnamed.MeetList;
import unnamed.MeetingListFragment;
import unnamed.MemberStats;
import unnamed.MomentList;
import unnamed.ScreenUtil;
import unnamed.SignInListFragment;
import unnamed.Subscribe2;
import unnamed.TextHelper;
import unnamed.ToastUtils3;
import unnamed.TopicHomeFragment3;

/**
 * Implements View.OnClickListener only for the retry button that createErrorView wires up; the
 * section holders below install their own listeners.
 */
public class InterestClubMainChildFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Read from the arguments in readArguments. Bundle.getString with a default also returns that
     * default when the key was stored with a null value, so newInstance(null, ...) still yields
     * the fixed fallback id.
     */
    private String clubId;
    /**
     * Optional; requestClub adds it to the request body only when it is non-empty.
     */
    private String inviterUserId;
    private LinearLayout container;
    private NestedScrollView scrollView;
    /**
     * The last entity that bindClub accepted; null until the first successful response.
     * needsRebuild, isSameLayout, the notice event handler, NoticeHolder.openNotice and
     * AdminHolder's click handler all read it, so they see the newest data only after bindClub
     * stores it.
     */
    private ClubEntity club;
    /**
     * When set, it receives every state change in place of the base class and is also told about
     * each load, including failures as null.
     */
    private ClubInfoListener listener;
    /**
     * Keyed by ClubViewType code. It holds one holder per leaf section, created by buildSections,
     * plus divider holders under the group codes 1001 to 1003, which addNestedSection adds on
     * demand. buildSections empties it on every rebuild.
     */
    private SparseArray<ClubSectionHolder> sections = new SparseArray<>();

    /**
     * The two keys written here are the ones readArguments reads back; renaming one side without
     * the other silently drops the value.
     */
    public static InterestClubMainChildFragment newInstance(String clubId, String inviterUserId) {
        Bundle args = new Bundle();
        args.putString("CLUB_ID", clubId);
        args.putString("USER_ID", inviterUserId);
        InterestClubMainChildFragment fragment = new InterestClubMainChildFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posted on the event bus to reload the page. The no-argument form leaves refresh false, which
     * gives the quiet reload path in onRefresh.
     */
    public static class RefreshEvent {
        public boolean refresh = false;

        public RefreshEvent() {
        }

        public RefreshEvent(boolean refresh) {
            this.refresh = refresh;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lives from onCreate to onDestroy, so the subscribers below can run whenever
        // the fragment object exists, not just while the page is visible.
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus2.getDefault().unregister(this);
    }

    @Subscribe2
    public void onEventMainThread(ClubEvents.ClubNoticeListEvent event) {
        ClubNoticeEntity clubNotice = club.getClubNotice();
        // A club without a notice block, or an event without a notice, leaves the page untouched.
        if (clubNotice == null || event.getNoticeList() == null) {
            return;
        }

        event.getNoticeList().setClubName(club.getClubInfo().getName());
        // Resets the empty marker before rebinding, because NoticeHolder.bind and openNotice both
        // branch on isEmpty().
        clubNotice.setEmpty(0);
        // Returns null when the module list had no notice code or the holder set has no notice
        // holder, for example for non-members; the entity is still updated, but nothing is
        // redrawn.
        NoticeHolder holder = (NoticeHolder) findSection(ClubViewType.ClubNotice.getCode());
        if (holder != null) {
            List<ClubNoticeListEntity> notices = clubNotice.getClubNoticeList();
            // Only the first entry changes. A list [A, B] becomes [N, B], and an empty list
            // becomes [N]; a null list is left as is and nothing is rebound.
            if (notices != null) {
                if (!notices.isEmpty()) {
                    notices.set(0, event.getNoticeList());
                } else {
                    notices.add(0, event.getNoticeList());
                }
                // bind builds a fresh pager adapter from the updated list, so the new notice shows
                // on the first page.
                holder.bind(club);
            }
        }
    }

    /**
     * When refresh is true, the fragment shows loading, clears every section view and scrolls to
     * the top before requesting. Otherwise it re-requests quietly, and bindClub rebinds the
     * sections in place while the module list is unchanged.
     */
    @Subscribe2
    public void onRefresh(RefreshEvent event) {
        if (event.refresh) {
            notifyState(10001);
            // Removes the views but keeps the sections map and this.club; needsRebuild sees the
            // empty container, so the response rebuilds the sections.
            container.removeAllViews();
            scrollView.fullScroll(View.FOCUS_UP);
        }

        requestClub();
    }

    /**
     * A join by right answers (ClubApplyFragment) refreshes the page as RefreshEvent does.
     */
    @Subscribe2
    public void onClubInfoChanged(ClubInfoChangedEvent event) {
        // With changed true this clears the page and scrolls to the top before reloading; with
        // false it reloads quietly.
        onRefresh(new RefreshEvent(event.changed));
    }

    /**
     * The listener takes precedence over the base class's switchStatus, so a host that sets a
     * listener must show the states itself.
     */
    private void notifyState(int status) {
        if (listener != null) {
            listener.onStateChanged(status);
        } else {
            switchStatus(status);
        }
    }

    /**
     * Section views carry two tags: the plain tag holds the module code as an Integer, and the tag
     * keyed by the layout id holds the holder object. findViewWithTag compares with equals and
     * also searches descendants, so sections nested inside a divider are found too.
     */
    private ClubSectionHolder findSection(int headerType) {
        View view = container.findViewWithTag(headerType);
        return view != null ? (ClubSectionHolder) view.getTag(R.layout.fragment_interest_club_main) : null;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_interest_club_main_child, container, false);
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.createErrorView(inflater, container, savedInstanceState);
        // The retry button on the error view routes back to onClick, which calls reload.
        view.findViewById(com.obrania.R.id.btn_invalid_network).setOnClickListener(this);
        return view;
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // The order matters: clubId must be read before reload sends the request, and container
        // and scrollView must be bound before any response reaches bindClub.
        readArguments();
        bindViews(rootView);
        reload();
    }

    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            // The fallback id applies only when arguments exist but carry no value; with no
            // arguments at all clubId stays null and is sent as such.
            clubId = args.getString("CLUB_ID", "10004");
            inviterUserId = args.getString("USER_ID");
        }
    }

    private void bindViews(View parent) {
        container = (LinearLayout) parent.findViewById(R.id.interest_club_main_container);
        scrollView = (NestedScrollView) parent.findViewById(R.id.interest_club_main_scrollview);
    }

    @Override
    public void onClick(View v) {
        // Only the retry button id is handled; any other view that uses this listener is ignored.
        switch (v.getId()) {
            case com.obrania.R.id.btn_invalid_network:
                reload();
                break;
        }
    }

    /**
     * The first load and the retry path: it reports state 10001 and then requests, but leaves any
     * existing section views in place.
     */
    private void reload() {
        notifyState(10001);
        requestClub();
    }

    /**
     * The body is a JSON object with the club id, plus the inviter id only when one is known. A
     * failure while building it is only printed, and the request is still sent with whatever was
     * put so far.
     */
    private void requestClub() {
        JSONObject json = new JSONObject();
        try {
            json.put("club_id", clubId);
            if (!TextUtils.isEmpty(inviterUserId)) {
                json.put("inviter_user_id", inviterUserId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.CLUB_DETAIL, json.toString(),
                new ApiCallback<ClubEntity>(ClubEntity.class) {
                    @Override
                    public boolean onSuccess(ClubEntity clubEntity) {
                        // The callback's result is bindClub's: false when the entity is null or
                        // the fragment has lost its activity, true after binding.
                        return bindClub(clubEntity);
                    }

                    @Override
                    public boolean onErrorCode(int code) {
                        // Once the fragment is detached, the error is dropped without touching
                        // views or the listener.
                        if (getActivity() == null) {
                            return false;
                        }

                        if (listener != null) {
                            // The listener hears about the failure as a null club before the state
                            // change.
                            listener.onClubLoaded(null);
                        }

                        // -10000 is told apart from every other code: it reports state 10004 with
                        // a network-failure toast, while any other code reports 10005 with a
                        // no-content toast.
                        if (code == -10000) {
                            notifyState(10004);
                            ToastUtils3.show("网络连接失败");
                        } else {
                            notifyState(10005);
                            ToastUtils3.show("暂没有内容");
                        }
                        return true;
                    }
                });
    }

    /**
     * Applies one response to the page: it either rebuilds every section from the module list or
     * rebinds the holders already on screen. It then stores the entity and reports success.
     */
    private boolean bindClub(ClubEntity club) {
        if (club == null || getActivity() == null) {
            return false;
        }

        if (needsRebuild(club)) {
            // New holders are created, and inflate their views, before the old views are removed.
            // buildSections only drops the old holders' view references, and removeAllViews then
            // detaches the old views from the container.
            buildSections(club.getIsMember());
            container.removeAllViews();
            String moduleList = club.getClubModuleArr();
            if (!TextUtils.isEmpty(moduleList)) {
                // Codes are split on commas and trimmed, so "1, 3,10" works. A code that is not a
                // number makes Integer.valueOf throw NumberFormatException, and that escapes
                // bindClub.
                String[] keys = moduleList.split(",");
                for (String key : keys) {
                    int module = Integer.valueOf(key.trim());
                    // For example, the list "1,3,10,8,6" for a member appends Level at index 0 and
                    // Notice at 1. Code 10 creates divider 1001 at index 2 and puts Intro in it,
                    // and 8 puts Address into the same divider. Code 6 creates divider 1003 at
                    // index 3. A group therefore sits where its first child code appears.
                    switch (ClubViewType.fromCode(module)) {
                        case ClubIntro:
                        case ClubAddress:
                        case ClubTagList:
                            // Intro, address and tags share the 1001 divider.
                            addNestedSection(module, ClubViewType.ClubInfoSet.getCode(), club);
                            break;
                        case ClubAdmin:
                        case ClubContribution:
                        case ClubAttribute:
                            // Admin, contribution and attribute share the 1002 divider.
                            addNestedSection(module, ClubViewType.ClubAdminSet.getCode(), club);
                            break;
                        case ClubMoment:
                        case ClubMeet:
                        case ClubLive:
                            // Moment, meet and live share the 1003 divider.
                            addNestedSection(module, ClubViewType.ClubActivity.getCode(), club);
                            break;
                        default:
                            // Ungrouped codes such as level, menu, notice, sign, review and topic,
                            // and codes that fromCode maps to ClubEmpty, land here. A code with no
                            // holder in the current set is skipped without a view.
                            ClubSectionHolder holder = sections.get(module);
                            if (holder != null) {
                                holder.bind(club);
                                // The plain tag is what findSection and the rebind branch below
                                // use to find this section again.
                                holder.getView().setTag(module);
                                // Passes the index the view is about to take, since the count is
                                // read before addView; Level and Review drop their top margin at
                                // index 0.
                                holder.onPositionChanged(container.getChildCount());
                                container.addView(holder.getView());
                            }
                            break;
                    }
                }
            }
        } else {
            // The module list is unchanged, so each code's view is found by its plain tag, nested
            // ones included, and rebound with the new entity. No view is added, removed or moved.
            String moduleList = club.getClubModuleArr();
            if (!TextUtils.isEmpty(moduleList)) {
                String[] keys = moduleList.split(",");
                for (String key : keys) {
                    int module = Integer.valueOf(key.trim());
                    View holder = container.findViewWithTag(module);
                    if (holder != null) {
                        ((ClubSectionHolder) holder.getTag(R.layout.fragment_interest_club_main))
                                .bind(club);
                    }
                }
            }
        }

        // Stored only after binding, so the next needsRebuild and isSameLayout compare against
        // this response. Click handlers that read the fragment's club see it from now on.
        this.club = club;
        // With a listener, both the base class and the listener get 10006; without one,
        // switchStatus runs twice with the same value.
        switchStatus(10006);
        notifyState(10006);
        if (listener != null) {
            listener.onClubLoaded(club);
        }

        return true;
    }

    // Child modules are grouped inside a shared divider section keyed by the parent module.
    private void addNestedSection(int module, int parentModule, ClubEntity club) {
        // On its first child a group gets a new DividerHolder, appended to the container at that
        // moment and stored under the group code so the group's later children join it.
        ClubSectionHolder holder = sections.get(parentModule);
        if (holder == null) {
            holder = new DividerHolder();
            holder.getView().setTag(parentModule);
            sections.put(parentModule, holder);
            container.addView(holder.getView());
        }

        DividerHolder parentHolder = (DividerHolder) holder;
        // Runs for every child of the group with the container's current count, which already
        // includes this divider, so the value here is at least 1 and DividerHolder applies its
        // 10dp top margin.
        parentHolder.onPositionChanged(container.getChildCount());

        ClubSectionHolder childHolder = sections.get(module);
        // A child with no holder in the current set, for example the moment code for a non-member,
        // is skipped; its divider may then stay without that child.
        if (childHolder != null) {
            childHolder.bind(club);
            childHolder.getView().setTag(module);
            // Children go into the divider's inner LinearLayout, not into the main container, so
            // their index within the container is never passed to them.
            parentHolder.containerView.addView(childHolder.getView());
        }
    }

    /**
     * joined is the entity's getIsMember() value. Exactly 1 gives the member set of 14 holders;
     * any other value gives 9, without menu, notice, sign, moment, review or contribution, but
     * with topic. The meet code maps to ActivityHolder in both sets.
     */
    private void buildSections(int joined) {
        int size = sections.size();
        for (int i = 0; i < size; i++) {
            ClubSectionHolder sectionHolder = sections.valueAt(i);
            if (sectionHolder != null) {
                // release only clears the holder's view reference; detaching the views is left to
                // the removeAllViews call that follows in bindClub.
                sectionHolder.release();
            }
        }

        // Also removes the divider holders, so the next pass creates fresh dividers for each
        // group.
        sections.clear();
        if (joined == 1) {
            // Each constructor inflates its view at once through createView, which needs the
            // fragment's context; bindClub checks for an activity before it gets here.
            sections.put(ClubViewType.ClubReview.getCode(), new ReviewHolder());
            sections.put(ClubViewType.ClubLevel.getCode(), new LevelHolder());
            sections.put(ClubViewType.ClubMenu.getCode(), new MenuHolder());
            sections.put(ClubViewType.ClubNotice.getCode(), new NoticeHolder());
            sections.put(ClubViewType.ClubSign.getCode(), new SignHolder());
            sections.put(ClubViewType.ClubMoment.getCode(), new MomentHolder());
            sections.put(ClubViewType.ClubMeet.getCode(), new ActivityHolder());
            sections.put(ClubViewType.ClubAdmin.getCode(), new AdminHolder());
            sections.put(ClubViewType.ClubContribution.getCode(), new ContributionHolder());
            sections.put(ClubViewType.ClubTagList.getCode(), new TagsHolder());
            sections.put(ClubViewType.ClubAddress.getCode(), new AddressHolder());
            sections.put(ClubViewType.ClubIntro.getCode(), new IntroHolder());
            sections.put(ClubViewType.ClubLive.getCode(), new LiveHolder());
            sections.put(ClubViewType.ClubAttribute.getCode(), new AttributeHolder());
        } else {
            sections.put(ClubViewType.ClubLevel.getCode(), new LevelHolder());
            sections.put(ClubViewType.ClubIntro.getCode(), new IntroHolder());
            sections.put(ClubViewType.ClubTagList.getCode(), new TagsHolder());
            sections.put(ClubViewType.ClubAddress.getCode(), new AddressHolder());
            sections.put(ClubViewType.ClubAdmin.getCode(), new AdminHolder());
            sections.put(ClubViewType.ClubAttribute.getCode(), new AttributeHolder());
            sections.put(ClubViewType.ClubLive.getCode(), new LiveHolder());
            sections.put(ClubViewType.ClubTopic.getCode(), new TopicHolder());
            sections.put(ClubViewType.ClubMeet.getCode(), new ActivityHolder());
        }
    }

    /**
     * Shortens counts above 9999 to one decimal with a "w" suffix, rounding up to the next tenth.
     * For example, "12345" becomes 12345 / 1000 = 12.345, which ceils to 13 and divides by 10 to
     * give "1.3w". "10000" gives "1.0w". Values of 9999 and below, and any non-digit or empty
     * text, are returned unchanged.
     */
    private String formatCount(String text) {
        // A digit string longer than an int can hold throws here.
        if (!TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text)) {
            int base = Integer.valueOf(text);
            if (base > 9999) {
                // The division is done in floats before ceil, so 99999 gives 99.999, ceils to 100
                // and divides to 10.0, which prints as "10.0w".
                return String.format("%.1fw",
                        Math.ceil(base * 1.0F / 1000.0F) / 10.0);
            }
        }

        // String.valueOf on a null String picks the Object overload and returns the text "null",
        // so a missing count is shown as that word.
        return String.valueOf(text);
    }

    /**
     * Returns true on the first load, when a refresh has emptied the container, and whenever
     * membership changes, because buildSections creates a different holder set for members and
     * non-members. Otherwise it is true only when isSameLayout finds the module list changed.
     */
    private boolean needsRebuild(ClubEntity club) {
        if (this.club == null || container.getChildCount() == 0
                || this.club.getIsMember() != club.getIsMember()) {
            return true;
        }

        String moduleList = club.getClubModuleArr();
        return !isSameLayout(moduleList);
    }

    /**
     * Reads this.club, so it must run only after a first bind, which needsRebuild ensures. If
     * either list is empty the layout counts as the same, so a change to or from an empty list
     * only rebinds. Otherwise the strings must match exactly: "1,3" against "1, 3" counts as a
     * change and rebuilds.
     */
    private boolean isSameLayout(String moduleList) {
        if (!TextUtils.isEmpty(moduleList) && !TextUtils.isEmpty(club.getClubModuleArr())) {
            return TextUtils.equals(moduleList, club.getClubModuleArr());
        }
        return true;
    }

    /**
     * Set before the first response arrives so that every state change goes to the listener and
     * none goes to the base class.
     */
    public void setListener(ClubInfoListener listener) {
        this.listener = listener;
    }

    /**
     * onStateChanged gets the same status codes that notifyState passes on; onClubLoaded gets the
     * bound entity on success and null on a request error.
     */
    public interface ClubInfoListener {
        void onStateChanged(int state);
        void onClubLoaded(ClubEntity club);
    }

    /**
     * Codes 1 to 16 are the values expected in the module list. 1001 to 1003 serve here only as
     * sections-map and tag keys for divider groups, and -1 is what fromCode returns for an unknown
     * code.
     */
    public enum ClubViewType {
        ClubLevel(1, "俱乐部等级"),
        ClubMenu(2, "菜单"),
        ClubNotice(3, "公告"),
        ClubSign(4, "签到"),
        ClubMoment(5, "最新动态"),
        ClubMeet(6, "最新活动"),
        ClubReview(7, "审核状态"),
        ClubAddress(8, "地址"),
        ClubTagList(9, "标签"),
        ClubIntro(10, "简介"),
        ClubAdmin(11, "管理层"),
        ClubContribution(12, "最高贡献"),
        ClubAttribute(13, "俱乐部属性"),
        ClubLive(14, "最新直播"),
        ClubTopic(15, "话题"),
        ClubJoin(16, "加入"),

        ClubInfoSet(1001, "基本资料"),
        ClubAdminSet(1002, "人员信息"),
        ClubActivity(1003, "动态、活动、直播"),
        ClubEmpty(-1, "空白");

        private final int code;
        private final String viewType;

        ClubViewType(int code, String type) {
            this.code = code;
            this.viewType = type;
        }

        public int getCode() {
            return code;
        }

        /**
         * A linear scan over all constants. An unknown code returns ClubEmpty instead of null, so
         * the switch in bindClub never sees a null, which would throw a NullPointerException.
         */
        public static ClubViewType fromCode(int code) {
            for (ClubViewType page : ClubViewType.values()) {
                if (code == page.code) {
                    return page;
                }
            }
            return ClubEmpty;
        }
    }

    /**
     * Base for every section. The constructor calls createView before any subclass field
     * initializer runs, so a subclass field assigned in createView must have no initializer of its
     * own, or the initializer would overwrite it afterwards.
     */
    abstract class ClubSectionHolder {
        protected View view;

        public ClubSectionHolder() {
            createView();
        }

        /**
         * Called on every rebuild and every quiet rebind with the newest entity, so an
         * implementation must cope with repeated calls by clearing lists and replacing listeners.
         */
        abstract void bind(ClubEntity club);
        abstract void createView();

        /**
         * No-op by default; only holders whose top margin depends on their index override it.
         */
        protected void onPositionChanged(int position) {
        }

        protected View getView() {
            return view;
        }

        /**
         * Drops the view reference; a holder is not bound again after this, since buildSections
         * replaces it with a new one.
         */
        protected void release() {
            view = null;
        }
    }

    class MenuHolder extends ClubSectionHolder {
        /**
         * The menu view is filled with the club's navigation items on each bind.
         */
        private ClubMainMenuView menuView;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_menu, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            menuView = (ClubMainMenuView) view.findViewById(R.id.cmmv_club_main_menu_view);
        }

        @Override
        void bind(ClubEntity club) {
            menuView.setMenuItems(club.getClubNav().getNavItems());
        }
    }

    /**
     * Shows the sign-in button, the signed-in count and a horizontal row of signed-in members;
     * tapping the section opens the full sign-in list.
     */
    class SignHolder extends ClubSectionHolder {
        private TextView signButton;
        private TextView userCountView;
        private View headerView;
        private RecyclerView recyclerView;
        private UserInfoAdapter adapter;
        private LinearLayout signLayout;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_sign, null);
            signLayout = (LinearLayout) view.findViewById(R.id.ll_club_main_sign);
            // The header that shows the count is inflated separately and given RecyclerView layout
            // params, because it becomes the adapter's header item and not part of the section
            // layout.
            headerView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_interest_club_main_user_info_head, null);
            RecyclerView.LayoutParams params =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            headerView.setLayoutParams(params);
            userCountView = (TextView) headerView.findViewById(R.id.user_count);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_club_main_sign);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            view.setTag(R.layout.fragment_interest_club_main, this);
            signButton = (TextView) view.findViewById(R.id.txv_club_main_sign);
            signButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button disables itself until the sign request answers, so repeated taps
                    // don't send repeated requests; both the success and the error path turn it
                    // back on.
                    signButton.setEnabled(false);
                    requestSign();
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putString("CLUB_ID", clubId);
                    ContainerActivity.start(getContext(), SignInListFragment.class, extras);
                }
            });
        }

        @Override
        void bind(ClubEntity club) {
            // A club without a sign block leaves the section as it was.
            if (club.getClubSign() != null) {
                // A sign status of 1 hides the button; any other value shows it.
                signButton.setVisibility(club.getClubSign().getSignStatus() == 1 ? View.GONE :
                        View.VISIBLE);
                // The adapter is created on the first bind and kept, so later binds only swap its
                // data.
                if (adapter == null) {
                    adapter = new UserInfoAdapter(getContext());
                    recyclerView.setAdapter(adapter);
                }

                userCountView.setText(formatCount(club.getClubSign().getSignCount()));
                // The header is attached once; without this check every rebind would add another
                // header.
                if (!adapter.hasHeader()) {
                    adapter.setHeaderView(headerView);
                }

                adapter.getData().clear();
                if (club.getClubSign().getSignList() != null) {
                    adapter.getData().addAll(club.getClubSign().getSignList());
                    adapter.notifyDataSetChanged();
                }

                // The count text decides visibility: "12" shows the row, "0" or a negative number
                // hides it, and empty or non-numeric text throws inside the try and also hides it.
                try {
                    int signCount = Integer.valueOf(club.getClubSign().getSignCount());
                    signLayout.setVisibility(signCount <= 0 ? View.GONE : View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                    signLayout.setVisibility(View.GONE);
                }

            }
        }

        /**
         * Posts the sign request for clubId. On success it hides the button, takes the new count
         * and member list from the response, applies the same visibility rule as bind, and shows
         * the server's message.
         */
        private void requestSign() {
            JSONObject json = new JSONObject();
            try {
                json.put("club_id", clubId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ApiRequestBuilder.postJsonString(ApiConfig2.ApiUrls.CLUB_SIGN, json.toString(),
                    new ApiCallback<ClubSignResp>(ClubSignResp.class) {
                        @Override
                        public boolean onSuccess(ClubSignResp signResp) {
                            // A null response or a detached fragment returns before any view is
                            // touched, including the disabled button.
                            if (signResp == null || getActivity() == null) {
                                return false;
                            }

                            signButton.setVisibility(View.GONE);
                            signButton.setEnabled(true);
                            userCountView.setText(formatCount(signResp.getSignMemberNum()));
                            if (signResp.getSignList() != null) {
                                adapter.getData().clear();
                                adapter.getData().addAll(signResp.getSignList());
                                adapter.notifyDataSetChanged();
                            }
                            try {
                                int signCount = Integer.valueOf(signResp.getSignMemberNum());
                                signLayout.setVisibility(signCount <= 0 ? View.GONE :
                                        View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                signLayout.setVisibility(View.GONE);
                            }
                            ToastUtils3.show(signResp.getMsg());
                            return true;
                        }

                        @Override
                        public boolean onErrorCode(int code) {
                            // The button is re-enabled only while the fragment is still attached.
                            if (getActivity() != null) {
                                signButton.setEnabled(true);
                            }
                            return false;
                        }
                    });
        }
    }

    class AddressHolder extends ClubSectionHolder {
        private TextView addressView;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_address, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            addressView = (TextView) view.findViewById(R.id.txv_club_main_address);
        }

        @Override
        void bind(final ClubEntity club) {
            // The click listener is set in bind, so it captures this entity's address; with no
            // address block the previous text and listener stay.
            if (club.getClubAddress() != null) {
                addressView.setText(club.getClubAddress().getAddress());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), DetailMapActivity.class);
                        intent.putExtra("extra_address", club.getClubAddress().getAddress());
                        intent.putExtra("extra_latitude", club.getClubAddress().getLatitude());
                        intent.putExtra("extra_longitude", club.getClubAddress().getLongitude());
                        // The boolean extra is always true here, alongside the raw latitude and
                        // longitude from the entity.
                        intent.putExtra("extra_baiduLatLng", true);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Container section for a group of child sections; the children are bound one by one in
     * bindClub, so this bind does nothing.
     */
    class DividerHolder extends ClubSectionHolder {
        private LinearLayout containerView;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_divider, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            containerView = (LinearLayout) view.findViewById(R.id.dll_club_main_container);
        }

        @Override
        protected void onPositionChanged(int position) {
            // Changes the LayoutParams object already set on the inner container: a positive index
            // gives a 10dp top margin, converted to pixels for the screen density, and index 0
            // clears it.
            LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) containerView.getLayoutParams();
            if (position > 0) {
                margin.setMargins(0, ScreenUtil.dpToPx(getContext(), 10), 0, 0);
            } else {
                margin.setMargins(0, 0, 0, 0);
            }
        }

        @Override
        void bind(ClubEntity club) {
        }
    }

    class TagsHolder extends ClubSectionHolder {
        private FlowLayout tagsLayout;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_tags, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            tagsLayout = (FlowLayout) view.findViewById(R.id.fl_club_main_tags);
        }

        @Override
        void bind(ClubEntity club) {
            // Without a tag block the old tags stay; otherwise the row is cleared and rebuilt.
            if (club.getClubTagList() != null) {
                tagsLayout.removeAllViews();
                if (club.getClubTagList().getTagList() != null) {
                    // Shows at most the first three tags, each 24dp high; every tag after the
                    // first gets a 10dp left gap. Five tags give three views.
                    for (int i = 0; i < club.getClubTagList().getTagList().size() && i < 3; i++) {
                        final ClubTagEntity entity = club.getClubTagList().getTagList().get(i);
                        ViewGroup.MarginLayoutParams params =
                                new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ScreenUtil.dpToPx(getContext(), 24));
                        if (i > 0) {
                            params.leftMargin = ScreenUtil.dpToPx(getContext(), 10);
                        }
                        tagsLayout.addView(createTagView(entity), params);
                    }
                }
            }
        }

        /**
         * Builds one tag chip. Its text is the first five characters of the name, so a
         * seven-character name loses its last two with no added ellipsis, and an empty name leaves
         * the chip blank. Tapping opens the club search with the full tag name as the search word.
         */
        private TextView createTagView(final ClubTagEntity entity) {
            TextView tagView = new TextView(getContext());
            tagView.setBackgroundResource(R.drawable.bg_club_main_tag);
            tagView.setGravity(Gravity.CENTER);
            tagView.setMaxLines(1);
            tagView.setMinWidth(ScreenUtil.dpToPx(getContext(), 70));
            tagView.setTextColor(getResources().getColor(com.nordenex.base.R.color.color_989898));
            tagView.setEllipsize(TextUtils.TruncateAt.END);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            if (!TextUtils.isEmpty(entity.getTagName())) {
                tagView.setText(entity.getTagName().length() > 5 ? entity.getTagName().substring(0,
                        5) : entity.getTagName());
            }
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    params.putInt("SEARCH_FROM", 1);
                    params.putInt("SEARCH_TYPE", 1);
                    params.putString("SEARCH_WORD", entity.getTagName());
                    ContainerActivity.start(getContext(), ClubSearchFragment.class, params);
                }
            });
            return tagView;
        }
    }

    class IntroHolder extends ClubSectionHolder {
        private TextView introView;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_intro, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            introView = (TextView) view.findViewById(R.id.txv_club_main_intro);
        }

        @Override
        void bind(ClubEntity club) {
            // Only sets the text; without an intro block the previous text stays.
            if (club.getClubIntro() != null) {
                introView.setText(club.getClubIntro().getIntro());
            }
        }
    }

    /**
     * Shows the club's admins in a horizontal list with role badges, and the section opens the
     * manager screen.
     */
    class AdminHolder extends ClubSectionHolder {
        private RecyclerView recyclerView;
        private UserInfoAdapter adapter;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_admin, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_club_main_admin);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
        }

        @Override
        void bind(final ClubEntity club) {
            if (club.getClubAdmin() != null) {
                if (adapter == null) {
                    // The true flag makes the adapter draw each member's level badge.
                    adapter = new UserInfoAdapter(getContext(), true);
                    recyclerView.setAdapter(adapter);
                }

                adapter.getData().clear();
                if (club.getClubAdmin().getAdmins() != null) {
                    adapter.getData().addAll(club.getClubAdmin().getAdmins());
                    adapter.notifyDataSetChanged();
                }

                // The listener takes the club id from the entity passed to bind, but reads the
                // role from the fragment's club when tapped, so it uses whatever entity was stored
                // last.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ContainerActivity.start(getContext(), ClubManagerFragment.class,
                                ClubManagerFragment.newArguments(club.getClubId(),
                                        InterestClubMainChildFragment.this.club.getRole(),
                                        false));
                    }
                });
            }
        }
    }

    /**
     * Shows the top contributors with a total-count header; tapping anywhere opens the
     * contribution ranking for clubId.
     */
    class ContributionHolder extends ClubSectionHolder {
        private RecyclerView recyclerView;
        private TextView userCountView;
        private View headerView;
        private UserInfoAdapter adapter;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_contribution, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            headerView = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_interest_club_main_user_info_head, null);
            userCountView = (TextView) headerView.findViewById(R.id.user_count);
            RecyclerView.LayoutParams params =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            headerView.setLayoutParams(params);
            recyclerView = (RecyclerView) view.findViewById(R.id.rv_club_main_contribution);
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putString("CLUB_ID", clubId);
                    extras.putInt("CLUB_LIST_TYPE", 2);
                    ContainerActivity.start(getContext(), ContributionRankFragment.class, extras);
                }
            });
        }

        @Override
        void bind(ClubEntity club) {
            if (club.getClubContribution() != null) {
                // As in SignHolder, the adapter is created once and the header attached once, so
                // rebinds only replace the data and the count text.
                if (adapter == null) {
                    adapter = new UserInfoAdapter(getContext());
                    recyclerView.setAdapter(adapter);
                }

                // The total count is shortened by formatCount, so "15000" shows as "1.5w".
                userCountView.setText(formatCount(club.getClubContribution().getTotalCount()));
                if (!adapter.hasHeader()) {
                    adapter.setHeaderView(headerView);
                }

                adapter.getData().clear();
                if (club.getClubContribution().getUsers() != null) {
                    adapter.getData().addAll(club.getClubContribution().getUsers());
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    class AttributeHolder extends ClubSectionHolder {
        private TextView memberNumView;
        private TextView moduleNameView;
        private LinearLayout memberContainer;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_attribute, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            memberNumView = (TextView) view.findViewById(R.id.txv_interest_club_main_member_num);
            moduleNameView = (TextView) view.findViewById(R.id.txv_interest_club_main_member_module_name);
            memberContainer = (LinearLayout) view.findViewById(R.id.ll_interest_club_main_member_container);
        }

        @Override
        void bind(ClubEntity club) {
            // Members get the attribute heading with the count hidden as INVISIBLE, which keeps
            // its space; non-members get the member heading with the count shown.
            if (club.getIsMember() == 1) {
                moduleNameView.setText("俱乐部属性");
                memberNumView.setVisibility(View.INVISIBLE);
            } else {
                moduleNameView.setText("会员");
                memberNumView.setVisibility(View.VISIBLE);
            }
            if (club.getClubMember() != null) {
                // The count is formatted with a person-unit suffix, so 42 shows as "42人".
                memberNumView.setText(String.format("%d人", club.getClubMember().getMemberNum()));
            }
            // Without member info the previous views stay; otherwise the container is cleared and
            // one view with weight 1 is added per info entry.
            if (club.getClubMember() != null && club.getClubMember().getMemberInfos() != null) {
                memberContainer.removeAllViews();
                for (MemberStats.MemberInfo info : club.getClubMember().getMemberInfos()) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.weight = 1;
                    memberContainer.addView(createMemberView(info), params);
                }
            }
        }

        /**
         * Builds one progress circle. The title is cut to five characters, and the progress
         * fraction is scaled and truncated to an int percent, so 0.456 gives 45.
         */
        private View createMemberView(MemberStats.MemberInfo info) {
            View memberView = LayoutInflater.from(getContext()).inflate(R.layout.item_club_main_member, null);
            InterestClubCircleView circleView =
                    (InterestClubCircleView) memberView.findViewById(R.id.icv_club_main_member_circleview);
            TextView titleView = (TextView) memberView.findViewById(R.id.txv_club_circleview_title);
            circleView.setCurrentText(info.getProgressTitle().length() > 5 ? info.getProgressTitle().subSequence(0, 5).toString() :
                    info.getProgressTitle());
            circleView.setCurrentPercent((int) (info.getProgress() * 100));
            titleView.setText(info.getTitle());
            return memberView;
        }
    }

    /**
     * Reuses the moment layout with the heading text changed; it shows only the first meet, and
     * its header bar opens the meeting list for clubId.
     */
    class ActivityHolder extends ClubSectionHolder {
        private TextView timeView;
        private TextView contentView;
        private TextView nameView;
        private TextView createTypeView;
        private RoundImageViewByXfermode iconView;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_moment, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            iconView = (RoundImageViewByXfermode) view.findViewById(R.id.riv_club_main_moment_icon);
            nameView = (TextView) view.findViewById(R.id.txv_club_main_moment_name);
            createTypeView = (TextView) view.findViewById(R.id.txv_club_main_moment_create_type);
            contentView = (TextView) view.findViewById(R.id.txv_club_main_moment_content);
            timeView = (TextView) view.findViewById(R.id.txv_club_main_moment_create_time);
            createTypeView.setText("最新活动");
            view.findViewById(R.id.rel_club_main_moment_bar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putString("CLUB_ID", clubId);
                    ContainerActivity.start(getContext(), MeetingListFragment.class, extras);
                }
            });
        }

        @Override
        void bind(ClubEntity club) {
            // No meet block hides the whole section. A block with an empty list shows the section
            // but leaves the earlier content in place.
            if (club.getClubMeet() == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                if (club.getClubMeet() != null && !club.getClubMeet().getMeets().isEmpty()) {
                    final MeetList.Meeting2 meeting = club.getClubMeet().getMeets().get(0);
                    timeView.setText(meeting.getMeetTime());
                    contentView.setText(meeting.getMeetMemo());
                    String meetName = TextUtils.isEmpty(meeting.getMeetName()) ? "" : meeting.getMeetName();
                    // The name is wrapped in brackets, and a null or empty name becomes "【】".
                    nameView.setText(String.format("【%s】", meetName));
                    // The meet's first picture is preferred; with none, the organiser's avatar URL
                    // is shown.
                    if (meeting.getPics() != null && !meeting.getPics().isEmpty()) {
                        MeetList.Meeting2.PicRatio pic = meeting.getPics().get(0);
                        ImageLoader2.display(getContext(), pic.getPath(), iconView);
                    } else {
                        ImageLoader2.display(getContext(), ImageLoader2.getAvatarUrl(meeting.getUserPic()), iconView);
                    }
                    // Only the content area opens the meet detail, using the first meet's id
                    // captured at bind time.
                    view.findViewById(R.id.rel_club_main_moment_content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), MeetDetailActivity.class);
                            intent.putExtra("extra_id", meeting.getSmId());
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    class TopicHolder extends ClubSectionHolder {
        private RoundedImageView iconView;
        private TextView nameView;
        private TextView countView;
        private TextView subView;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_topic, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            iconView = (RoundedImageView) view.findViewById(R.id.riv_club_main_topic_icon);
            nameView = (TextView) view.findViewById(R.id.txv_club_main_topic_name);
            countView = (TextView) view.findViewById(R.id.txv_club_main_topic_count);
            subView = (TextView) view.findViewById(R.id.txv_club_main_topic_sub);
        }

        @Override
        void bind(final ClubEntity club) {
            if (club.getClubTopic() != null && club.getClubTopic().getClubTopic() != null) {
                // The fixed suffix "!s1" is appended to the media URL, as the other image loads in
                // this file do.
                ImageLoader2.display(getContext(), club.getClubTopic().getClubTopic().getTopicMedia() +
                                "!s1", iconView);
                nameView.setText(club.getClubTopic().getClubTopic().getTopicTitle());
                countView.setText(club.getClubTopic().getClubTopic().getTopicCount());
                subView.setText(club.getClubTopic().getClubTopic().getSubCount());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The topic id is parsed to an int when tapped, so a non-numeric id throws
                        // NumberFormatException at that moment, not during bind.
                        TopicHomeFragment3.launch(getContext(), Integer.valueOf(club.getClubTopic().getClubTopic().getTopicId()));
                    }
                });
            }
        }
    }

    class LiveHolder extends ClubSectionHolder {
        private RoundedImageView iconView;
        private TextView nameView;
        private TextView tagView;
        private TextView introView;
        private TextView timeView;
        private LinearLayout statusLayout;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_live, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            iconView = (RoundedImageView) view.findViewById(R.id.riv_club_main_live_icon);
            nameView = (TextView) view.findViewById(R.id.txv_club_main_live_name);
            tagView = (TextView) view.findViewById(R.id.txv_club_main_live_tag);
            introView = (TextView) view.findViewById(R.id.txv_club_main_live_intro);
            timeView = (TextView) view.findViewById(R.id.txv_club_main_live_time);
            statusLayout = (LinearLayout) view.findViewById(R.id.ll_club_main_live_status);
        }

        @Override
        void bind(ClubEntity club) {
            // Only the first live room is shown; with no rooms the section keeps its previous
            // content and listener.
            if (club.getClubLive() != null && club.getClubLive().getClubLive() != null &&
                    club.getClubLive().getClubLive().size() > 0) {
                final ClubLiveList.LiveRoom liveRoom = club.getClubLive().getClubLive().get(0);
                ImageLoader2.display(getContext(), liveRoom.getCoverPath() +
                        "!s1", iconView);
                nameView.setText(liveRoom.getUserNickname());
                timeView.setText(liveRoom.getStartTime());
                // Shows only the first room tag, and hides the tag view when the room has none.
                if (liveRoom.getLiveRoomTags() != null && !liveRoom.getLiveRoomTags().isEmpty()) {
                    tagView.setVisibility(View.VISIBLE);
                    tagView.setText(liveRoom.getLiveRoomTags().get(0).getName());
                } else {
                    tagView.setVisibility(View.GONE);
                }
                introView.setText(liveRoom.getLiveRoomTheme());
                // A status of 1 shows the status badge; other values make it INVISIBLE, so the
                // layout keeps its space.
                statusLayout.setVisibility(liveRoom.getStatus() == 1 ? View.VISIBLE : View.INVISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The room id is parsed to an int when tapped, with the same risk as the
                        // topic id.
                        LiveNavigator.getInstance().startPlayByRoomId(getContext(),
                                Integer.valueOf(liveRoom.getLiveRoomId()));
                    }
                });
            }
        }
    }

    class MomentHolder extends ClubSectionHolder {
        private TextView timeView;
        private TextView contentView;
        private TextView nameView;
        private TextView createTypeView;
        private RoundImageViewByXfermode iconView;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_moment, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            iconView = (RoundImageViewByXfermode) view.findViewById(R.id.riv_club_main_moment_icon);
            nameView = (TextView) view.findViewById(R.id.txv_club_main_moment_name);
            createTypeView = (TextView) view.findViewById(R.id.txv_club_main_moment_create_type);
            contentView = (TextView) view.findViewById(R.id.txv_club_main_moment_content);
            timeView = (TextView) view.findViewById(R.id.txv_club_main_moment_create_time);
            createTypeView.setText("最新动态");
        }

        @Override
        void bind(final ClubEntity club) {
            // No moment block hides the section; a block with an empty list shows it but leaves
            // the earlier content.
            if (club.getClubMoment() == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                if (club.getClubMoment() != null && club.getClubMoment().getMoments().size() > 0) {
                    final MomentList.Moment momentData = club.getClubMoment().getMoments().get(0);
                    timeView.setText(momentData.getCreateTime());
                    contentView.setText(momentData.getContent());
                    nameView.setText(momentData.getUserNickname());
                    if (momentData.getMediaItems() != null && !momentData.getMediaItems().isEmpty()) {
                        MomentList.Moment.MediaItem media = momentData.getMediaItems().get(0);
                        // A media item's cover is preferred over its URL; a moment without media
                        // shows the author's avatar instead.
                        String path = TextUtils.isEmpty(media.getCover()) ? media.getUrl() :
                                media.getCover();
                        ImageLoader2.display(getContext(), path, iconView);
                    } else {
                        ImageLoader2.display(getContext(), ImageLoader2.getAvatarUrl(
                                momentData.getUserPic()), iconView);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle extras = new Bundle();
                            // The click reads the first moment again from the entity captured at
                            // bind, not from the local momentData.
                            extras.putString("DYNAMIC_ID",
                                    club.getClubMoment().getMoments().get(0).getMomentId());
                            ContainerActivity.start(getContext(),
                                    DynamicDetailFragment.class, extras);
                        }
                    });
                }
            }
        }
    }

    /**
     * A paged view of meets with a dot indicator; tapping the section opens the meeting list for
     * clubId.
     */
    class MeetHolder extends ClubSectionHolder {
        private ViewPager pager;
        private CirclePageIndicator indicator;
        private MeetPagerAdapter pagerAdapter;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_meet, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            pager = (ViewPager) view.findViewById(R.id.vp_club_main_meet);
            indicator = (CirclePageIndicator) view.findViewById(R.id.cpi_club_main_meet);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putString("CLUB_ID", clubId);
                    ContainerActivity.start(getContext(), MeetingListFragment.class, extras);
                }
            });
        }

        @Override
        void bind(ClubEntity club) {
            if (club.getClubMeet() == null) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
                // A new adapter is built on every bind, so each page view is inflated again and
                // the indicator is reattached to the pager.
                pagerAdapter = new MeetPagerAdapter(club.getClubMeet().getMeets());
                pager.setAdapter(pagerAdapter);
                indicator.setViewPager(pager);
            }
        }

        class MeetPagerAdapter extends PagerAdapter {
            private List<MeetList.Meeting2> meets;
            private List<View> views;

            /**
             * Inflates one page per meet up front and keeps them in order, so getCount and
             * instantiateItem simply index this list. A null list gives zero pages.
             */
            public MeetPagerAdapter(List<MeetList.Meeting2> meets) {
                this.meets = meets;
                views = new ArrayList<>();
                if (this.meets != null) {
                    for (final MeetList.Meeting2 meet : this.meets) {
                        View meetView = LayoutInflater.from(getContext()).inflate(R.layout.item_club_main_meet_page, null);
                        meetView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), MeetDetailActivity.class);
                                intent.putExtra("extra_id", meet.getSmId());
                                startActivity(intent);
                            }
                        });
                        ImageView imageView = (ImageView) meetView.findViewById(R.id.iv_meeting_icon_item_invitation_meeting);
                        TextView titleView = (TextView) meetView.findViewById(R.id.tv_meeting_content_item_invitation_meeting);
                        TextView timeView = (TextView) meetView.findViewById(R.id.tv_time_item_invitation_meeting);
                        TextView locationView = (TextView) meetView.findViewById(R.id.tv_location_item_invitation_meeting);
                        TextView payView = (TextView) meetView.findViewById(R.id.tv_pay_way_item_invitation_meeting);
                        TextView numberView = (TextView) meetView.findViewById(R.id.tvMeetNumberAndSex);
                        ImageLoader2.display(getContext(), meet.getIconUrl(), imageView);
                        titleView.setText(meet.getMeetName());
                        payView.setText(meet.getPayTypeLabel());
                        // Meet type 2 and type 6 place the memo, start time, address and
                        // head-count line in different text views than the default layout does.
                        if (meet.getMeetType() == 2) {
                            timeView.setText(meet.getMeetMemo());
                            numberView.setText(meet.getMeetStartTime());
                            locationView.setText(meet.getMeetAddress());
                        } else if (meet.getMeetType() == 6) {
                            timeView.setText(meet.getMeetMemo());
                            setNumberText(numberView, meet);
                            locationView.setText(meet.getMeetStartTime());
                        } else {
                            timeView.setText(meet.getMeetStartTime());
                            locationView.setText(meet.getMeetAddress());
                            setNumberText(numberView, meet);
                        }
                        views.add(meetView);
                    }
                }
            }

            /**
             * A head count of 1 or 0 picks the single or group label, and -1, -2 and -3 pick fixed
             * range labels. Any other value is shown as a number, so 4 gives "邀4人," followed by
             * the sex label.
             */
            public void setNumberText(TextView textView, MeetList.Meeting2 meet) {
                if (meet.getMeetManNum() == 1) {
                    textView.setText("单人约会," + meet.getSexLabel());
                } else if (meet.getMeetManNum() == 0) {
                    textView.setText("多人约会," + meet.getSexLabel());
                } else {
                    switch (meet.getMeetManNum()) {
                        case - 3:
                            textView.setText("邀（5-8人）," + meet.getSexLabel());
                            break;
                        case -2:
                            textView.setText("邀（3-5人）," + meet.getSexLabel());
                            break;
                        case -1:
                            textView.setText("邀（1-3人）," + meet.getSexLabel());
                            break;
                        default:
                            textView.setText("邀" + meet.getMeetManNum() + "人," + meet.getSexLabel());
                            break;
                    }
                }
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // The page object handed to the pager is the view itself, so identity comparison
                // is enough.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The view is pre-built, so the pager only attaches it here and detaches it again
                // in destroyItem.
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }
        }
    }

    /**
     * Shows the club's notices as pages with a dot indicator; what a tap opens depends on the role
     * and on whether the notice list is empty.
     */
    class NoticeHolder extends ClubSectionHolder {
        private CirclePageIndicator indicator;
        private ViewPager pager;
        private NoticePagerAdapter pagerAdapter;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_notice, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            indicator = (CirclePageIndicator) view.findViewById(R.id.cpi_club_main_notice);
            pager = (ViewPager) view.findViewById(R.id.vp_club_main_notice);
        }

        @Override
        void bind(final ClubEntity club) {
            ClubNoticeEntity clubNotice = club.getClubNotice();
            if (clubNotice != null) {
                // Hidden only when the notice block is empty and the role code is below the admin
                // code, so admins still see the empty section and a tap can lead them to the edit
                // screen in openNotice.
                this.view.setVisibility(clubNotice.isEmpty() &&
                        club.getRole() < ClubRole.Admin.getCode() ? View.GONE : View.VISIBLE);
                pagerAdapter = new NoticePagerAdapter(club);
                pager.setAdapter(pagerAdapter);
                indicator.setViewPager(pager);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping outside a page opens the first notice, or passes null when the
                        // list is null or empty.
                        List<ClubNoticeListEntity> notices = club.getClubNotice().getClubNoticeList();
                        ClubNoticeListEntity  notice = notices != null && !notices.isEmpty() ?
                                notices.get(0) : null;
                        openNotice(notice);
                    }
                });
            }
        }

        /**
         * Uses the fragment's stored club, not the entity passed to bind. A role below the member
         * code does nothing. If the block is empty, only a role at or above the admin code opens
         * the editor, with a null notice; otherwise the detail screen opens with the given notice.
         */
        private void openNotice(final ClubNoticeEntity.ClubNoticeListEntity notice) {
            if (club == null || club.getClubNotice() == null ||
                    club.getRole() < ClubRole.Member.getCode()) {
                return;
            }

            if (club.getClubNotice().isEmpty()) {
                if (club.getRole() >= ClubRole.Admin.getCode()) {
                    ContainerActivity.start(getActivity(), ClubNoticeEditFragment.class,
                            ClubNoticeDetailFragment.newArguments(club.getClubId(), club.getRole(),
                                    null));
                }
            } else {
                ContainerActivity.start(getActivity(), ClubNoticeDetailFragment.class,
                        ClubNoticeDetailFragment.newArguments(club.getClubId(), club.getRole(),
                                notice));
            }
        }

        class NoticePagerAdapter extends PagerAdapter {
            private List<ClubNoticeListEntity> notices;
            private List<View> views;

            /**
             * One page per notice, and each page's tap opens its own notice through openNotice; a
             * null list gives zero pages.
             */
            public NoticePagerAdapter(ClubEntity club) {
                notices = club.getClubNotice().getClubNoticeList();
                views = new ArrayList<>();
                if (notices != null) {
                    for (final ClubNoticeListEntity notice : notices) {
                        View noticeView = LayoutInflater.from(getContext()).inflate(R.layout.item_club_main_notice_page, null);
                        TextView contentView = (TextView) noticeView.findViewById(R.id.txv_content);
                        contentView.setText(notice.getNoticeContent());
                        noticeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openNotice(notice);
                            }
                        });
                        views.add(noticeView);
                    }
                }
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(views.get(position));
            }
        }
    }

    /**
     * A status banner shown only to the admin role, with colours and text taken from the review
     * module.
     */
    class ReviewHolder extends ClubSectionHolder {
        private LinearLayout backgroundLayout;
        private ImageView iconView;
        private ImageView arrowView;
        private TextView contentView;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_review, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            backgroundLayout = (LinearLayout) view.findViewById(R.id.ll_club_main_review_bg);
            iconView = (ImageView) view.findViewById(R.id.imv_club_main_review_icon);
            arrowView = (ImageView) view.findViewById(R.id.txv_club_main_review_arrow);
            contentView = (TextView) view.findViewById(R.id.txv_club_main_review_content);
        }

        /**
         * Same rule as LevelHolder: no top margin at index 0, and 10dp everywhere else.
         */
        @Override
        protected void onPositionChanged(int position) {
            LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) backgroundLayout.getLayoutParams();
            if (position == 0) {
                margin.setMargins(0, 0, 0, 0);
            } else {
                margin.setMargins(0, ScreenUtil.dpToPx(getContext(), 10), 0, 0);
            }
        }

        @Override
        void bind(ClubEntity club) {
            // fromCode must give exactly Admin; any other role, higher codes included, hides the
            // banner.
            if (ClubRole.fromCode(club.getRole()) == ClubRole.Admin) {
                view.setVisibility(View.VISIBLE);
                ClubModule module = club.getClubReview();
                if (module != null) {
                    // Audit status 2 shows the arrow and makes the banner open the cover editor;
                    // any other status clears the listener so a tap left from an earlier bind
                    // can't fire.
                    arrowView.setVisibility(module.getAuditStatus() == 2 ? View.VISIBLE : View.GONE);
                    iconView.setImageResource(R.mipmap.pic_club_notice);
                    // Both colours are parsed from the module's colour strings through TextHelper.
                    backgroundLayout.setBackgroundColor(TextHelper.parseColor(module.getModuleColor()));
                    contentView.setTextColor(TextHelper.parseColor(module.getContentColor()));
                    contentView.setText(module.getContent());
                    if (module.getAuditStatus() == 2) {
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle extras = new Bundle();
                                extras.putString("CLUB_ID", clubId);
                                ContainerActivity.start(getContext(), ClubCoverEditFragment.class, extras);
                            }
                        });
                    } else {
                        view.setOnClickListener(null);
                    }
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    class LevelHolder extends ClubSectionHolder {
        private ImageView levelIcon;
        private RelativeLayout levelBg;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_level, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            levelBg = (RelativeLayout) view.findViewById(R.id.imv_club_main_level_bg);
            levelIcon = (ImageView) view.findViewById(R.id.imv_club_main_level);
        }

        @Override
        protected void onPositionChanged(int position) {
            LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) levelBg.getLayoutParams();
            if (position == 0) {
                margin.setMargins(0, 0, 0, 0);
            } else {
                margin.setMargins(0, ScreenUtil.dpToPx(getContext(), 10), 0, 0);
            }
        }

        @Override
        void bind(final ClubEntity club) {
            // Without a level block the section keeps its previous image and listener.
            if (club.getClubLevel() != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InterestClubWebFragment.start(getContext(), 0,
                                clubId, club.getClubLevel().getLevelUrl());
                    }
                });
                // The bundled default image is set first, and then the remote level picture is
                // handed to ImageLoader2.
                levelIcon.setImageResource(com.obrania.R.mipmap.pic_club_default);
                ImageLoader2.display(getContext(), club.getClubLevel().getLevelPic(), levelIcon);
            }
        }
    }

    /**
     * Holds the join button, which is created disabled; tapping it opens the join screen for
     * clubId.
     */
    class JoinHolder extends ClubSectionHolder {
        private Button joinButton;

        @Override
        void createView() {
            view = LayoutInflater.from(getContext())
                    .inflate(R.layout.fragment_interest_club_main_join, null);
            view.setTag(R.layout.fragment_interest_club_main, this);
            joinButton = (Button) view.findViewById(R.id.btn_club_main_join);
            joinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle params = new Bundle();
                    params.putString("CLUB_ID", clubId);
                    ContainerLoadingActivity.start(getContext(), ClubJoinFragment.class, params);
                }
            });
            joinButton.setEnabled(false);
        }

        @Override
        void bind(ClubEntity club) {
            if (club.getClubJoinWay() != null) {
                joinButton.setText(club.getClubJoinWay().getJoinWayTemplate());
                // Any join way other than 3 enables the button. Nothing here disables it again, so
                // once enabled it stays enabled on later binds.
                if (club.getClubJoinWay().getJoinWay() != 3) {
                    joinButton.setEnabled(true);
                }
            }
        }
    }

    class UserInfoAdapter extends BaseListAdapter<ClubMember> {
        /**
         * A 2dp corner radius. RoundRectShape takes eight values, an x and a y radius for each of
         * the four corners, so the array repeats r eight times.
         */
        final float r = ScreenUtil.dpToPx(getContext(), 2);
        final float[] outerR = new float[] {r, r, r, r, r, r, r, r};

        /**
         * Off for the one-argument constructor used by the sign and contribution sections, and on
         * for the admin list.
         */
        private boolean showRole = false;

        public UserInfoAdapter(Context context, boolean showRole) {
            super(context, null);
            this.showRole = showRole;
        }

        public UserInfoAdapter(Context context) {
            super(context, null);
        }

        @Override
        public RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.item_interest_main_user_info, parent, false);
            return new UserInfoViewHolder(view);
        }

        @Override
        public void bindItemHolder(RecyclerView.ViewHolder holder, int position) {
            // Rebinds the item in full: an avatar tap opens a chat with that member, and the
            // avatar URL gets the "!s1" suffix.
            final ClubMember member = getData().get(position);
            UserInfoViewHolder userInfoViewHolder = (UserInfoViewHolder) holder;
            userInfoViewHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatNavigator.openUserChat(getContext(), member.getUserId());
                }
            });
            ImageLoader2.display(getContext(), member.getUserPic() + "!s1",
                    userInfoViewHolder.icon);
            // The badge shows only with showRole on and a nonzero member role; a member with role
            // 0 has no badge even in the admin list.
            userInfoViewHolder.role.setVisibility(showRole && member.getRole() != 0 ?
                    View.VISIBLE : View.GONE);
            // A new rounded, anti-aliased, filled drawable is built on each bind, coloured from
            // the member's level colour string, with 4dp padding on the left and right.
            if (showRole) {
                RoundRectShape roundRectShape = new RoundRectShape(outerR, null, null);
                ShapeDrawable shapeDrawable = new ShapeDrawable();
                shapeDrawable.setShape(roundRectShape);
                int padding = ScreenUtil.dpToPx(getContext(), 4);
                shapeDrawable.setPadding(padding, 0, padding, 0);
                shapeDrawable.getPaint().setColor(TextHelper.parseColor(member.getLevelNameColor()));
                shapeDrawable.getPaint().setStyle(Paint.Style.FILL);
                shapeDrawable.getPaint().setAntiAlias(true);
                userInfoViewHolder.role.setBackground(shapeDrawable);
                userInfoViewHolder.role.setText(member.getLevelName());
            }
        }

        /**
         * Caches the avatar and the badge text view so each bind skips the lookups.
         */
        class UserInfoViewHolder extends RecyclerView.ViewHolder {
            private RoundImageViewByXfermode icon;
            private TextView role;

            public UserInfoViewHolder(View itemView) {
                super(itemView);
                icon = (RoundImageViewByXfermode) itemView.findViewById(com.obrania.R.id.icon);
                role = (TextView) itemView.findViewById(R.id.role);
            }
        }
    }

    /**
     * Posted when the club's info changed (for example after a join request was sent).
     */
    public static class ClubInfoChangedEvent {
        /**
         * onClubInfoChanged passes this straight on as RefreshEvent.refresh, so true triggers the
         * full clear-and-scroll reload.
         */
        private final boolean changed;

        public ClubInfoChangedEvent(boolean changed) {
            this.changed = changed;
        }
    }
}
