/*
 * Hosts a topic's home screen: a collapsing, pull-to-zoom header with the topic's icon, name,
 * counts and subscribe button, above a ViewPager holding two TopicHomeFragment2 lists. Topic data
 * in topicInfo arrives when a child list reports it through onTopicInfoLoaded, or when
 * loadTopicInfo fetches it after a zoom reset, an icon upload or a TopicUpdateEvent.
 * refreshTopicInfo then redraws the header from it, and most actions return early while it is
 * still null. Publishing is gated by the topic's privilege values and then by a topic-status
 * request whose success opens the pending editor. Subscribing posts to the server and then flips
 * the local subscription state and count.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;
import com.nordenex.hepaiandroidnew.ui.act.ShareTopicActivity;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.act.TopicHomeActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.PullToZoomCoordinatorLayout;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoViewActivityNew;
import com.nordenex.hepaiandroidnew.ui.widgets.publish.ArcMenu;
import com.nordenex.hepaiandroidnew.ui.widgets.tab.SlidingTabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 话题主页Fragment
 */
public class TopicHomeFragment3 extends ToolbarFragment implements View.OnClickListener,
        TopicHomeFragment2.TopicInfoListener {

    private static final String TAG = "TopicMainFragment";

    /**
     * Id of the shown topic, read from the "extra_topic_id" argument in initView (0 when absent)
     * and sent with both the topic-home and topic-status requests.
     */
    private int topicId;

    /**
     * Topic data shared by nearly every method and null until the first load, so handlers and
     * actions check it first. Each load replaces it whole, and the event handlers and
     * toggleSubscription change it in place.
     */
    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; initView then looks up the views inside this layout.
        return View.inflate(getActivity(), R.layout.fragment_topic_main, null);
    }

    /**
     * Setting update to true makes initView show the update dialog right after the views are
     * built.
     */
    public static void launchWithUpdate(Context context, int topicId, boolean update) {
        Bundle args = new Bundle();
        args.putInt("extra_topic_id", topicId);
        args.putBoolean("extra_update_flag", update);
        TopicHomeActivity.startWithBundle(context, TopicHomeFragment3.class.getName(), args);
    }

    /**
     * Passes only the topic id, so clubId stays null and no update dialog is shown.
     */
    public static void launch(Context context, int topicId) {
        Bundle args = new Bundle();
        args.putInt("extra_topic_id", topicId);
        TopicHomeActivity.startWithBundle(context, TopicHomeFragment3.class.getName(), args);
    }

    /**
     * Also passes a club id, which onTopicRemovedEvent compares against to close this screen when
     * that club changes.
     */
    public static void launchInClub(Context context, int topicId, String clubId) {
        Bundle args = new Bundle();
        args.putInt("extra_topic_id", topicId);
        args.putString("CLUB_ID", clubId);
        TopicHomeActivity.startWithBundle(context, TopicHomeFragment3.class.getName(), args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the @BusSubscribe and @Subscribe2
        // handlers active for the whole fragment lifetime, including before the view exists. The
        // handlers therefore check for a null topicInfo or activity first.
        AppEventBus.getDefault().register(this);
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppEventBus.getDefault().unregister(this);
        EventBus2.getDefault().unregister(this);
    }

    @Override
    protected void initView(View rootView, @Nullable Bundle savedInstanceState) {
        // The argument keys match those written by the three launch methods.
        topicId = getArguments().getInt("extra_topic_id", 0);
        clubId = getArguments().getString("CLUB_ID");
        // Pending flags start cleared, so the initial requestTopicStatus below opens no editor.
        publishPending = false;
        activityPending = false;
        // Order matters here. initTopViews sets refreshView, which initViewPager hands to both
        // child lists. initViews must also run before any header callback touches the banner
        // views.
        initToolbar(rootView);
        initTopViews(rootView);
        initViewPager(rootView);
        initViews(rootView);
        // First status request; firstLoad is still true, so it does not switch the status display.
        requestTopicStatus();
        // The dialog appears before topicInfo has loaded; its button does something only once
        // topicInfo is set.
        if (getArguments().getBoolean("extra_update_flag", false)) {
            showUpdateDialog();
        }
    }

    /**
     * Progress indicator shown while the header is pulled and hidden when topic data arrives; both
     * child lists also get it as their progress view.
     */
    private View refreshView;

    private CollapsingToolbarLayout collapsingLayout;

    private PullToZoomCoordinatorLayout pullToZoomLayout;

    private View toolbarView, layoutTopView;

    private void initTopViews(View rootView) {
        refreshView = findView(rootView, R.id.refresh);
        layoutTopView = findView(rootView, R.id.layout_top);
        pullToZoomLayout = (PullToZoomCoordinatorLayout) findView(rootView, R.id.coordinatorlayout);
        collapsingLayout = (CollapsingToolbarLayout) findView(rootView, R.id.collapsing_layout);

        // The callback reloads data when a pull is released and adjusts the title and banner while
        // the app bar scrolls.
        pullToZoomLayout.setPullToZoomCallback(pullToZoomCallback);
        View zoomContainer = rootView.findViewById(R.id.zoom_container);
        pullToZoomLayout.setZoomContainer(zoomContainer);

        findView(rootView, R.id.publish).setOnClickListener(this);
    }

    /**
     * Keeps fragments and titles in two parallel lists, so position i in both refers to the same
     * page. Pages must be added before setAdapter, since getCount just reports the list size.
     */
    static class TopicPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TopicPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Returns the live list rather than a copy; onPageSelected walks it to notify the pages
         * that are not selected.
         */
        public List<Fragment> getFragments() {
            return fragments;
        }
    }

    /**
     * Adds one ImageView per drawable in res. Index 0 publishes a dynamic, index 1 creates an
     * activity, and any later index does nothing on tap. Each gate reads a privilege value: 1
     * needs a subscription, 2 needs the user to host the topic, and any other value lets the
     * action through.
     */
    private void setupPublishMenu(ArcMenu arcMenu, int[] res) {
        int count = res.length;
        ImageView item;
        for (int i = 0; i < count; i++) {
            item = new ImageView(getContext());
            item.setImageResource(res[i]);
            // Copied into a final local so each listener keeps its own index.
            final int position = i;
            arcMenu.addItem(item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == 0) {
                        if (ObjectUtils.isNull(topicInfo))
                            return;

                        if (topicInfo.getTopicPrivilege() == 1 && !isSubscribed()) {
                            ToastUtils2.showMessage("\u8ba2\u9605\u8bdd\u9898,\u53ef\u53d1\u5e03\u52a8\u6001");
                        } else if (topicInfo.getTopicPrivilege() == 2 && !isTopicHost()) {
                            ToastUtils2.showMessage("\u6210\u4e3a\u8be5\u8bdd\u9898\u4e3b\u6301\uff0c\u53ef\u53d1\u5e03\u52a8\u6001");
                        } else {
                            // The editor opens only after the status request succeeds; see
                            // requestTopicStatus.
                            publishPending = true;
                            requestTopicStatus();
                        }
                    } else if (position == 1) {
                        // Same gating as the first item, using the meet privilege instead of the
                        // topic privilege.
                        if (topicInfo.getMeetPrivilege() == 1 && !isSubscribed()) {
                            ToastUtils2.showMessage("\u8ba2\u9605\u8bdd\u9898,\u53ef\u53d1\u5e03\u6d3b\u52a8");
                        } else if (topicInfo.getMeetPrivilege() == 2 && !isTopicHost()) {
                            ToastUtils2.showMessage("\u6210\u4e3a\u8be5\u8bdd\u9898\u4e3b\u6301\uff0c\u53ef\u53d1\u5e03\u6d3b\u52a8");
                        } else {
                            activityPending = true;
                            requestTopicStatus();
                        }

                    }
                }
            });
        }
    }

    private PullToZoomCoordinatorLayout.PullToZoomCallback pullToZoomCallback
            = new PullToZoomCoordinatorLayout.PullToZoomCallback() {
        @Override
        public void onZoomReset() {
            // Releasing a pull reloads the header data and broadcasts a local intent so other
            // receivers of that action can refresh too.
            loadTopicInfo();
            Intent intent = new Intent("ACTION_INTEREST_DYNAMIC_UPDATE");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }

        @Override
        public void onZoomChanged() {
            // Shown during the pull; onTopicInfoLoaded hides it again after the reload.
            refreshView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset, PullToZoomCoordinatorLayout.CollapsingState state) {
            // The title is read back from the toolbar so the header helpers call setTitle only
            // when the text would change.
            String oldTitle = "";
            if (getToolbar().getTitleView().getText() != null)
                oldTitle = getToolbar().getTitleView().getText().toString();

            int offsetScrollRange = appBarLayout.getTotalScrollRange();
            // alpha fades from 1 when fully expanded to 0 at full scroll. For example, with a
            // range of 600 px and an offset of -300, alpha is 1 - 300/600 = 0.5.
            float alpha = 1.0f - (float) Math.abs(verticalOffset) / (float) offsetScrollRange;
            // Counts as collapsed once the remaining scroll is no more than the toolbar height.
            // With a range of 600 and a toolbar of 150, that starts at an offset magnitude of 450.
            boolean toolbarFullVisible = Math.abs(verticalOffset)
                    >= (offsetScrollRange - toolbarView.getHeight());
            boolean fullCollapsed = toolbarFullVisible;

            // While the prompt banner is shown, the collapse point moves earlier: the range minus
            // the top layout and the status bar, e.g. 600 - 200 - 50 = 350.
            if (topicRaidersLayout.getVisibility() != View.GONE) {
                int tmpHeight = offsetScrollRange - layoutTopView.getHeight() - ScreenUtils.getStatusBarHeight(getActivity());
                fullCollapsed = Math.abs(verticalOffset) >= tmpHeight;
            }

            if (fullCollapsed) {
                updateCollapsedHeader(oldTitle, state, alpha);
            } else {
                // Both outcomes of this check apply the expanded header with the current alpha.
                if (topicRaidersLayout.getVisibility() != View.GONE &&
                        (offsetScrollRange - topicRaidersLayout.getHeight()) >= Math.abs(verticalOffset)) {
                    updateExpandedHeader(oldTitle, alpha);
                } else {
                    updateExpandedHeader(oldTitle, alpha);
                }
            }
        }
    };

    private void updateCollapsedHeader(String oldTitle, PullToZoomCoordinatorLayout.CollapsingState state, float alpha) {
        if (null != topicInfo && !oldTitle.equals(topicInfo.getTopicTitle())) {
            setTitle(topicInfo.getTopicTitle());
        }
        // INVISIBLE rather than GONE, so the top layout keeps its space in the header.
        layoutTopView.setVisibility(View.INVISIBLE);
        // The banner is hidden only in the fully COLLAPSED state and otherwise faded by alpha. The
        // whole step is skipped while shouldShowPrompt is false, so a closed prompt stays hidden.
        if (shouldShowPrompt()) {
            topicRaidersLayout.setVisibility(state == PullToZoomCoordinatorLayout.CollapsingState.COLLAPSED
                    ? View.INVISIBLE : View.VISIBLE);
            topicRaidersLayout.setAlpha(alpha);
        }
    }

    /**
     * Clears a non-empty toolbar title so only the header shows the name, restores the top layout,
     * and shows the banner at the current alpha when the prompt applies.
     */
    private void updateExpandedHeader(String oldTitle, float alpha) {
        if (!TextUtils.isEmpty(oldTitle)) {
            setTitle((String) null);
        }
        layoutTopView.setVisibility(View.VISIBLE);
        if (shouldShowPrompt()) {
            topicRaidersLayout.setVisibility(View.VISIBLE);
            topicRaidersLayout.setAlpha(alpha);
        }
    }

    /**
     * Toolbar badge, visible when manageNew is 1; set both from loaded data and from
     * ManagerCountEvent.
     */
    private ImageView toolbarNewIcon;

    private void initToolbar(View rootView) {
        toolbarView = rootView.findViewById(com.obrania.R.id.rel_toolbar);
        setupToolbar(toolbarView);

        setRightIconRes(0);
        setMenuRes(0);

        setSubtitleRes(R.drawable.simple_player_menu);
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });
        // Tapping the title calls the current tab's onComplete through switchTab.
        getToolbar().getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchTab(slidingTabs.getCurrentTab());
            }
        });
    }

    /**
     * Maps tab 0 to the latest list and tab 1 to the featured list, matching the order pages are
     * added in initViewPager; any other index does nothing.
     */
    private void switchTab(int currentTab) {
        switch (currentTab) {
            case 0:
                latestFragment.onComplete();
                break;
            case 1:
                featuredFragment.onComplete();
                break;
        }
    }

    /**
     * State 1 shows the badge and any other state hides it. The state is also copied into
     * topicInfo, so the popup's own badge agrees the next time the popup is shown.
     */
    @BusSubscribe
    public void onEvent(ManagerCountEvent event) {
        if (ObjectUtils.isNull(event) || ObjectUtils.isNull(getActivity()))
            return;

        if (event.state == 1) {
            toolbarNewIcon.setVisibility(View.VISIBLE);
        } else {
            toolbarNewIcon.setVisibility(View.INVISIBLE);
        }

        if (ObjectUtils.isNotNull(topicInfo)) {
            topicInfo.setManageNew(event.state);
        }
    }

    /**
     * Club id from the launch arguments; null when opened through launch or launchWithUpdate.
     */
    private String clubId;

    /**
     * Club data from the latest topic-home response; when its id is non-empty, openTopicDetail
     * opens the club variant of the detail screen.
     */
    private ClubListItemRespEntity clubItem;

    /**
     * Type 1 closes the screen. Separately, an event for the shown topic resets the local user
     * role to 0. Both checks run even after finish() has been called.
     */
    @BusSubscribe
    public void onBusEvent(TopicChangeEvent event) {
        if (ObjectUtils.isNull(topicInfo))
            return;

        if (event.type == 1 && ObjectUtils.isNotNull(getActivity())) {
            getActivity().finish();
        }

        if (event.topicId.equals(topicInfo.getTopicId())) {
            topicInfo.setUserRole(0);
        }
    }

    /**
     * Closes the screen when the event's club matches and action is 1. TextUtils.equals treats two
     * nulls as equal, so with no club id an event whose clubId is null also matches.
     */
    @Subscribe2
    public void onTopicRemovedEvent(ClubChangeEvent event) {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(event))
            return;

        if (TextUtils.equals(clubId, event.clubId)
                && event.action == 1) {
            getActivity().finish();
        }
    }

    /**
     * Reloads from the server only when the event names the shown topic.
     */
    @BusSubscribe
    public void onBusEvent(TopicUpdateEvent event) {
        if (ObjectUtils.isNull(topicInfo))
            return;

        if (event.topicId.equals(topicInfo.getTopicId())) {
            loadTopicInfo();
        }
    }

    /**
     * isApply 2 makes updateUpgradeBanner show the disabled upgrade button.
     */
    @BusSubscribe
    public void onBusEvent(CloseTopicEvent event) {
        if (ObjectUtils.isNull(topicInfo))
            return;

        if (event.topicId.equals(topicInfo.getTopicId())) {
            topicInfo.setIsApply(2);
            updateUpgradeBanner();
        }
    }

    @BusSubscribe
    public void onBusEvent(PrivilegeChangeEvent event) {
        // Type 1 updates the dynamic publish permission and type 2 the activity permission. The
        // event is ignored until topicInfo has loaded.
        if (ObjectUtils.isNull(topicInfo))
            return;

        // Only the local copy changes, and any other type value is ignored; the new permission
        // applies from the next publish tap.
        if (event.type == 1) {
            topicInfo.setTopicPrivilege(event.permission);
        } else if (event.type == 2) {
            topicInfo.setMeetPrivilege(event.permission);
        }
    }

    /**
     * Created lazily on the first showPopupMenu and reused afterwards.
     */
    private MorePopupWindow popupWindow;

    private TextView topicNameView;

    private void showPopupMenu() {
        if (ObjectUtils.isNull(getActivity()))
            return;

        if (ObjectUtils.isNull(topicInfo))
            return;

        // The manage label and report visibility are set only here, from isManager at first
        // creation; later shows refresh only the new badge.
        if (ObjectUtils.isNull(popupWindow)) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_topic_home, null);
            TextView manageView = (TextView) view.findViewById(R.id.manage);
            TextView shareView = (TextView) view.findViewById(R.id.share);
            TextView reportView = (TextView) view.findViewById(R.id.report);
            ImageView manageNewView = (ImageView) view.findViewById(R.id.imv_manage_new);

            if (topicInfo.getManageNew() == 1) {
                manageNewView.setVisibility(View.VISIBLE);
            } else {
                manageNewView.setVisibility(View.INVISIBLE);
            }

            manageView.setOnClickListener(popupClickListener);
            shareView.setOnClickListener(popupClickListener);
            reportView.setOnClickListener(popupClickListener);

            popupWindow = new MorePopupWindow(view,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            if (topicInfo.isManager()) {
                manageView.setText("\u8bdd\u9898\u7ba1\u7406");
                reportView.setVisibility(View.GONE);
            } else {
                manageView.setText("\u8bdd\u9898\u8be6\u60c5");
                reportView.setVisibility(View.VISIBLE);
            }
        } else {
            // Reused popup: only the badge is updated to match manageNew.
            ImageView manageNewView = (ImageView) popupWindow.getContentView().findViewById(R.id.imv_manage_new);
            if (topicInfo.getManageNew() == 1) {
                manageNewView.setVisibility(View.VISIBLE);
            } else {
                manageNewView.setVisibility(View.INVISIBLE);
            }
        }

        // The x offset is the screen width minus popupWindow.getWidth(), and the popup drops down
        // below the toolbar.
        int xOffset = getResources().getDisplayMetrics().widthPixels
                - popupWindow.getWidth();
        popupWindow.showAsDropDown(getToolbar().getToolbar(), xOffset, 0);
    }

    /**
     * Dismisses first, then dispatches on the clicked view id. Manage opens the detail screen,
     * share opens the share activity, and report passes the topic owner, the topic id and the code
     * 6 to ReportLauncher.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupWindow.dismiss();
            switch (v.getId()) {
                case R.id.manage:
                    openTopicDetail();
                    break;
                case R.id.share:
                    shareTopic();
                    break;
                case R.id.report:
                    ReportLauncher.report(getContext(), topicInfo.getUserId(), topicInfo.getTopicId(),
                            6);
                    break;
            }
        }
    };

    /**
     * Used by both the popup's share entry and the invite button; does nothing before topicInfo
     * has loaded.
     */
    private void shareTopic() {
        if (ObjectUtils.isNull(topicInfo))
            return;
        ShareTopicActivity.start(getActivity(), topicInfo);
    }

    /**
     * Views looked up in initViews; they stay null until then.
     */
    private LinearLayout topicRaidersLayout;
    private ImageView closePromptView;
    private RelativeLayout updateLayout;
    private Button updateButton;

    private TextView subscribeButton;

    private RelativeLayout layoutTop;
    private ImageView headerBgView;
    private PhotoImageView topicIconView;
    private ImageView cameraIconView;

    private TextView commenceCountView;
    private TextView memberCountView;

    private void initViews(View rootView) {
        topicRaidersLayout = (LinearLayout) rootView.findViewById(R.id.topic_raiders);
        closePromptView = (ImageView) rootView.findViewById(R.id.close_topic_prompt);
        updateLayout = (RelativeLayout) rootView.findViewById(R.id.topic_update_layout);
        updateButton = (Button) rootView.findViewById(R.id.update);
        subscribeButton = (TextView) rootView.findViewById(R.id.subscribe);
        layoutTop = (RelativeLayout) rootView.findViewById(R.id.layout_top);
        headerBgView = (ImageView) rootView.findViewById(R.id.header_bg);
        topicIconView = (PhotoImageView) rootView.findViewById(R.id.topic_icon);
        cameraIconView = (ImageView) rootView.findViewById(R.id.camera_icon);
        topicNameView = (TextView) rootView.findViewById(R.id.topic_name);
        commenceCountView = (TextView) rootView.findViewById(R.id.commence_count);
        memberCountView = (TextView) rootView.findViewById(R.id.member_count);
        toolbarNewIcon = (ImageView) rootView.findViewById(R.id.imv_toolbar_new);

        subscribeButton.setOnClickListener(this);
        layoutTop.setOnClickListener(this);
        topicIconView.setOnClickListener(this);
        closePromptView.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        findView(rootView, R.id.invite).setOnClickListener(this);
    }

    private ViewPager viewPager;
    private SlidingTabLayout slidingTabs;
    /**
     * Kept so switchTab can reach each list directly without going through the adapter.
     */
    private TopicHomeFragment2 latestFragment, featuredFragment;

    private void initViewPager(View rootView) {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        TopicPagerAdapter adapter = new TopicPagerAdapter(getChildFragmentManager());
        // Both lists get the topic id and this fragment as their TopicInfoListener, so whichever
        // loads first delivers topicInfo through onTopicInfoLoaded.
        latestFragment = TopicHomeFragment2.newInstance(TYPE_LATEST, topicId);
        latestFragment.setProgressView(refreshView);
        latestFragment.setTopicInfoListener(this);
        featuredFragment = TopicHomeFragment2.newInstance(TYPE_FEATURED, topicId);
        featuredFragment.setProgressView(refreshView);
        featuredFragment.setTopicInfoListener(this);

        // Latest is added first, so page 0 is latest and page 1 is featured; switchTab and
        // openCreateDynamic rely on this order.
        adapter.addFragment(latestFragment, "\u6700\u65b0");
        adapter.addFragment(featuredFragment, "\u7cbe\u9009");
        viewPager.setAdapter(adapter);

        slidingTabs = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        slidingTabs.setViewPager(viewPager);
        // Only onItemRemoved acts here, calling switchTab with the reported position.
        slidingTabs.setOnTabSelectListener(new ItemMoveListener() {
            @Override
            public void onItemMoved(int position) {
            }

            @Override
            public void onItemRemoved(int position) {
                switchTab(position);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every page except the selected one gets onHiddenChanged(true); the selected page
                // gets no call from here.
                for (int i = 0; i < adapter.getFragments().size(); i++) {
                    if (i != position) {
                        Fragment fragment = adapter.getFragments().get(i);
                        fragment.onHiddenChanged(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same privilege gating as the arc menu's first item.
            case R.id.publish:
                if (ObjectUtils.isNull(topicInfo))
                    return;

                if (topicInfo.getTopicPrivilege() == 1 && !isSubscribed()) {
                    ToastUtils2.showMessage("\u8ba2\u9605\u8bdd\u9898,\u53ef\u53d1\u5e03\u52a8\u6001");
                } else if (topicInfo.getTopicPrivilege() == 2 && !isTopicHost()) {
                    ToastUtils2.showMessage("\u6210\u4e3a\u8be5\u8bdd\u9898\u4e3b\u6301\uff0c\u53ef\u53d1\u5e03\u52a8\u6001");
                } else {
                    publishPending = true;
                    requestTopicStatus();
                }
                break;
            case R.id.layout_top:
                openTopicDetail();
                break;
            case R.id.topic_icon:
                // A host picks a new icon with request code 100, handled in onActivityResult;
                // anyone else opens a one-photo viewer.
                if (isTopicHost()) {
                    ImagePicker.pickImages(getActivity(), 100, 1, 0, new ImageCompressOption(), 5);
                } else {
                    List<PhotoInfo> infos = new ArrayList<>();
                    PhotoInfo info = new PhotoInfo();
                    info.setViewInfo(topicIconView.getInfo());
                    ImageInfo imageInfo = new ImageInfo();
                    // The thumbnail uses the media URL with the "!s1" suffix and the full image
                    // uses the plain URL. Ratio is 1.0 and position 0, since the list holds one
                    // photo.
                    imageInfo.setThumbnailUrl(topicInfo.getTopicMedia() + "!s1");
                    imageInfo.setUrl(topicInfo.getTopicMedia());
                    imageInfo.setDescription("");
                    imageInfo.setRatio(1.0f);
                    info.setImageInfo(imageInfo);
                    infos.add(info);
                    Intent intent = new Intent(getContext(), PhotoViewActivityNew.class);
                    intent.putExtra("extra_photo_info", (ArrayList) infos);
                    intent.putExtra("extra_position", 0);
                    startActivity(intent);
                }
                break;
            case R.id.subscribe:
                // Subscribed users unsubscribe at once; others first choose a mode in a bottom
                // dialog.
                if (isSubscribed()) {
                    requestSubscribe(SUBSCRIBE_CANCEL);
                } else {
                    showSubscribeOptions();
                }
                break;
            case R.id.close_topic_prompt:
                // Records that the prompt for this topic was closed; updateUpgradeBanner then
                // hides it through shouldShowPrompt.
                PrefsUtils.putValue("CLOSED_TOPIC_PROMPT",
                        topicInfo.getTopicId(),
                        true);
                updateUpgradeBanner();
                break;
            case R.id.invite:
                shareTopic();
                break;
            case R.id.update:
                if (!ObjectUtils.isNull(topicInfo))
                    TopicUpdateIntroFragment.launch(getActivity(), topicInfo);
                break;
        }
    }

    /**
     * Requests the topic types first and opens the topic-creation screen only on success, skipping
     * it when the fragment has lost its activity.
     */
    private void openSquareAfterLogin() {
        TopicRequests.requestTopicTypes(new JsonCallback<ApiCommonResponse>(ApiCommonResponse.class) {
            @Override
            public boolean onSuccess(ApiCommonResponse obj) {
                if (ObjectUtils.isNull(getActivity())) {
                    return true;
                }
                Intent intent = new Intent(getActivity(), SquareActivity.class);
                intent.putExtra("FRG_NAME", CreateTopicFragment.class.getName());
                getActivity().startActivity(intent);
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * The dialog's update button launches the intro screen only if topicInfo is loaded at click
     * time.
     */
    public void showUpdateDialog() {
        UpdateTipsDialog dialog = new UpdateTipsDialog();
        dialog.setOnUpdateClickListener(new UpdateTipsDialog.UpdateClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                if (!ObjectUtils.isNull(topicInfo))
                    TopicUpdateIntroFragment.launch(getActivity(), topicInfo);
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * Tab types passed to TopicHomeFragment2.newInstance; latest and featured each equal their
     * page index plus one.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_LATEST = 1;
    public static final int TYPE_FEATURED = 2;

    /**
     * Returns TYPE_FEATURED regardless of any state.
     */
    private int getDefaultTabType() {
        return TYPE_FEATURED;
    }

    /**
     * TYPE_CREATE_SHARE is the current page plus one, so page 0 gives 1 (TYPE_LATEST) and page 1
     * gives 2 (TYPE_FEATURED). The topic goes along as a Parcelable under
     * CREATE_DYNAMIC_TOPIC_INFO.
     */
    private void openCreateDynamic() {
        if (!ObjectUtils.isNull(getActivity())) {
            Intent intent = new Intent(getActivity(), SquareActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TYPE_CREATE_SHARE", viewPager.getCurrentItem() + 1);
            bundle.putInt("TYPE_CREATE_DYNAMIC", 10);
            bundle.putParcelable("CREATE_DYNAMIC_TOPIC_INFO", topicInfo);
            intent.putExtra("FRG_NAME", DynamicCreateFragment.class.getName());
            intent.putExtra("FRG_BUNDLE", bundle);
            getActivity().startActivity(intent);
        }
    }

    /**
     * This helper and the two like it below return false while topicInfo is null, so callers may
     * use them before loading.
     */
    private boolean canUpgradeTopic() {
        return ObjectUtils.isNotNull(topicInfo) ? topicInfo.canUpgrade() : false;
    }

    private boolean isSubscribed() {
        return ObjectUtils.isNull(topicInfo) ? false : topicInfo.isSubscribed();
    }

    /**
     * Hosts see the banner. If the topic can be upgraded, isApply 0 shows an enabled button, 1
     * hides the update layout, and 2 shows a disabled button on a transparent background. Other
     * isApply values leave the layout as it was. Non-hosts get both views hidden.
     */
    private void updateUpgradeBanner() {
        if (isTopicHost()) {
            topicRaidersLayout.setVisibility(View.VISIBLE);
            if (canUpgradeTopic()) {
                if (topicInfo.getIsApply() == 0) {
                    updateLayout.setVisibility(View.VISIBLE);
                    updateButton.setEnabled(true);
                    updateButton.setText("\u5347\u7ea7");
                    updateButton.setBackgroundResource(R.drawable.bg_orange_radius);
                    updateButton.setTextColor(getResources().getColor(R.color.white));
                } else if (topicInfo.getIsApply() == 1) {
                    updateLayout.setVisibility(View.GONE);
                } else if (topicInfo.getIsApply() == 2) {
                    updateLayout.setVisibility(View.VISIBLE);
                    updateButton.setEnabled(false);
                    updateButton.setText("\u5ba1\u6838\u4e2d");
                    updateButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    updateButton.setTextColor(getResources().getColor(com.obrania.R.color.color_858585));
                }
            } else {
                updateLayout.setVisibility(View.GONE);
            }
        } else {
            topicRaidersLayout.setVisibility(View.GONE);
            updateLayout.setVisibility(View.GONE);
        }

        // Runs after the host branch and decides the banner's final visibility for every user.
        if (shouldShowPrompt()) {
            topicRaidersLayout.setVisibility(View.VISIBLE);
        } else {
            topicRaidersLayout.setVisibility(View.GONE);
        }

    }

    /**
     * True only for subscribers who have not closed the prompt for this topic. isSubscribed is
     * checked first, so topicInfo is not read while it is null.
     */
    private boolean shouldShowPrompt() {
        return isSubscribed()
                && !(boolean) PrefsUtils.getValue("CLOSED_TOPIC_PROMPT",
                topicInfo.getTopicId() + "", false);
    }

    private boolean isTopicHost() {
        return ObjectUtils.isNotNull(topicInfo) ? topicInfo.isManager() : false;
    }

    /**
     * Uses the club variant only when clubItem carries a non-empty club id; nothing opens before
     * topicInfo has loaded.
     */
    private void openTopicDetail() {
        if (ObjectUtils.isNotNull(topicInfo)) {
            if (ObjectUtils.isNotNull(clubItem) && !TextUtils.isEmpty(clubItem.getClubId())) {
                TopicInfoFragment.launch(getActivity(), topicInfo, clubItem);
            } else {
                TopicInfoFragment3.launch(getActivity(), topicInfo);
            }
        }
    }

    /**
     * Subscription options; 1 and 2 are also sent to the server as the subscription type.
     */
    public static final int SUBSCRIBE_ALL = 1;
    public static final int SUBSCRIBE_FEATURED = 2;
    public static final int SUBSCRIBE_CANCEL = 3;

    private void requestSubscribe(int option) {
        if (ObjectUtils.isNull(topicInfo))
            return;

        TopicSubTypeRequest request;
        switch (option) {
            case SUBSCRIBE_ALL:
                request = new TopicSubTypeRequest(topicInfo.getTopicId(), SUBSCRIBE_ALL);
                break;
            case SUBSCRIBE_FEATURED:
                request = new TopicSubTypeRequest(topicInfo.getTopicId(), SUBSCRIBE_FEATURED);
                break;
            case SUBSCRIBE_CANCEL:
            default:
                // Cancel and any unknown option build a request without a type.
                request = new TopicSubTypeRequest(topicInfo.getTopicId());
                break;
        }
        String json = JsonUtils.toJson(request, TopicSubTypeRequest.class);
        // The endpoint depends on the current state rather than on option, so a subscribed user
        // always hits unsubscribe.
        String url = isSubscribed() ? ApiUrls2.ApiEndpoints.TOPIC_UNSUBSCRIBE : ApiUrls2.ApiEndpoints.TOPIC_SUBSCRIBE;
        HttpClient2.postJsonString(url, json, new JsonCallback<ApiCommonResponse>(ApiCommonResponse.class) {

            @Override
            public boolean onSuccess(ApiCommonResponse obj) {
                if (ObjectUtils.isNotNull(obj) && !StrUtils.isEmpty(obj.getMsg())) {
                    ToastUtils2.showMessage(obj.getMsg());
                }

                // Read before toggleSubscription below, so 0 is posted when a subscribed user is
                // leaving and 1 when the user is joining.
                if (topicInfo.isSubscribed()) {
                    AppEventBus.getDefault().post(new LoginStateEvent(topicInfo.getTopicId(), 0));
                } else {
                    AppEventBus.getDefault().post(new LoginStateEvent(topicInfo.getTopicId(), 1));
                }

                toggleSubscription();

                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Item 0 subscribes to featured only, item 1 to everything, and item 2 just closes the dialog.
     */
    private void showSubscribeOptions() {
        final BottomListDialog dialog = new BottomListDialog();
        dialog.setItems(new String[]{"\u8ba2\u9605\u7cbe\u9009", "\u8ba2\u9605\u5168\u90e8", "\u53d6\u6d88"});
        dialog.setGravity(Gravity.BOTTOM);
        dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("item", "" + position);
                if (position == 0) {
                    requestSubscribe(SUBSCRIBE_FEATURED);
                } else if (position == 1) {
                    requestSubscribe(SUBSCRIBE_ALL);
                }
                dialog.dismiss();
            }
        });
        dialog.show(getFragmentManager());
    }

    /**
     * Flips isSub and moves subCount by one, e.g. "12" becomes "13" on subscribing; a non-numeric
     * count makes Integer.valueOf throw NumberFormatException. It then redraws the header and
     * removes the closed-prompt flag so the prompt can show again.
     */
    private void toggleSubscription() {
        if (isSubscribed()) {
            topicInfo.setIsSub(0);
            topicInfo.setSubCount((Integer.valueOf(topicInfo.getSubCount()) - 1) + "");
        } else {
            topicInfo.setIsSub(1);
            topicInfo.setSubCount((Integer.valueOf(topicInfo.getSubCount()) + 1) + "");
        }

        refreshTopicInfo();

        PrefsUtils.removeValue("CLOSED_TOPIC_PROMPT", topicInfo.getTopicId());
    }

    private void refreshSubscribeButton() {
        if (isSubscribed()) {
            subscribeButton.setText("\u9000\u8ba2");
            subscribeButton.setBackgroundResource(R.drawable.bg_topic_home_subscribe);
            setTextDrawable(subscribeButton, -1);
        } else {
            subscribeButton.setText("\u8ba2\u9605");
            subscribeButton.setBackgroundResource(R.drawable.bg_topic_home_subscribe);
            setTextDrawable(subscribeButton, R.mipmap.pic_add_white_s);
        }
    }

    /**
     * A positive resource id is drawn at its minimum size to the left of the text; zero or
     * negative, like the -1 from refreshSubscribeButton, removes all compound drawables. setBounds
     * is needed because setCompoundDrawables draws with the drawable's own bounds.
     */
    private void setTextDrawable(TextView textView, int drawableRes) {
        if (drawableRes > 0) {
            Drawable drawable = getResources().getDrawable(drawableRes);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, null, null);
        } else {
            textView.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Called by either child list with the topic-home response and by loadTopicInfo; ignored once
     * the fragment has no activity.
     */
    @Override
    public void onTopicInfoLoaded(TopicHomeRespEntityV8 respEntity) {
        if (ObjectUtils.isNull(getActivity()))
            return;

        refreshView.setVisibility(View.GONE);

        topicInfo = respEntity.getTopicInfo();
        clubItem = respEntity.getClubInfo();

        refreshTopicInfo();
    }

    private void refreshTopicInfo() {
        if (ObjectUtils.isNull(topicInfo) || ObjectUtils.isNull(getContext()))
            return;

        // Image load errors are caught and printed so the rest of the header still updates.
        try {
            ImageLoader3.displayImage(getContext(), ImageLoader3.buildUrl(topicInfo.getTopicMedia()), topicIconView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        topicNameView.setText(topicInfo.getTopicTitle());

        commenceCountView.setText(topicInfo.getTopicCount());
        memberCountView.setText(topicInfo.getSubCount());

        if (topicInfo.getManageNew() == 1) {
            toolbarNewIcon.setVisibility(View.VISIBLE);
        } else {
            toolbarNewIcon.setVisibility(View.INVISIBLE);
        }

        // The background is the blurred media at the "!s1" URL, the same URL the viewer uses for
        // its thumbnail.
        BlurImageLoader.loadBackground(getActivity(), topicInfo.getTopicMedia() + "!s1", collapsingLayout, true);

        refreshSubscribeButton();

        updateUpgradeBanner();

        if (topicInfo.isManager()) {
            cameraIconView.setVisibility(View.VISIBLE);
        } else {
            cameraIconView.setVisibility(View.GONE);
        }

        // For a non-subscriber, after 1000 ms the subscribe button shakes between +6 and -6 px,
        // 120 ms per run, repeated 3 times in reverse mode: 4 runs, about 480 ms in all.
        if (!isSubscribed()) {
            subscribeButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TranslateAnimation animation = new TranslateAnimation(6, -6, 0, 0);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setDuration(120);
                    animation.setRepeatCount(3);
                    animation.setRepeatMode(Animation.REVERSE);
                    subscribeButton.startAnimation(animation);
                }
            }, 1000);
        }
    }

    /**
     * Request 100 is the icon picker from onClick. RESULT_OK and 101 both count, and only the
     * first selected path is uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                if (resultCode == Activity.RESULT_OK || resultCode == 101) {
                    List<String> imageList = ImagePicker.getSelectedPaths(data);
                    if (ObjectUtils.isNotNull(imageList) && imageList.size() > 0) {
                        String imagePath = imageList.get(0);
                        uploadTopicImage(imagePath);
                    }
                }
                break;
        }
    }

    private void uploadTopicImage(String imagePath) {
        if (ObjectUtils.isNull(imagePath)) {
            ToastUtils2.showMessage("\u8bf7\u9009\u62e9\u8bdd\u9898\u56fe\u7247");
            return;
        }

        Map<String, File> filesMap = new HashMap<>();
        File file = new File(imagePath);
        if (file.exists()) {
            // The compressed copy keeps the source file's name in the app image directory; if no
            // compressed file results, the upload is skipped with a toast.
            String compactFilePath = StorageUtils.getImageDir(MyApplication.getInstance())
                    + file.getName();
            File compactFile = new File(compactFilePath);
            BitmapUtils.compressImage(file, compactFile);
            if (compactFile.exists()) {
                filesMap.put("UploadForm[topic][0]", compactFile);
                // switchStatus(10001) here is paired with switchStatus(10006) in both callbacks.
                switchStatus(10001);

                TopicIdQuery topicIdQuery = new TopicIdQuery();
                topicIdQuery.setTopicId(topicInfo.getTopicId());
                uploadFiles(ApiUrls2.ApiEndpoints.TOPIC_UPLOAD_IMAGE, JsonUtils.toJson(topicIdQuery, TopicIdQuery.class), filesMap, new JsonCallback<ApiCommonResponse>(ApiCommonResponse.class) {
                    @Override
                    public boolean onSuccess(ApiCommonResponse obj) {
                        switchStatus(10006);
                        // Success reloads the header and posts TopicImageUploadedEvent to other
                        // subscribers.
                        loadTopicInfo();
                        AppEventBus.getDefault().post(new TopicImageUploadedEvent());
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        switchStatus(10006);
                        return false;
                    }
                });
            } else {
                ToastUtils2.showMessage("\u8bf7\u9009\u62e9\u8bdd\u9898\u56fe\u7247");
            }
        } else {
            ToastUtils2.showMessage("\u8bf7\u9009\u62e9\u8bdd\u9898\u56fe\u7247");
        }
    }

    /**
     * 获取当前topic信息
     */
    private void loadTopicInfo() {
        // Does nothing offline; otherwise queries page 1, type 1 of this topic's home data.
        if (!NetworkUtils.isAvailable(getContext())) return;

        JSONObject object = new JSONObject();

        try {
            object.put("page", 1);
            object.put("type", 1);
            object.put("topic_id", topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestData(ApiUrls2.ApiEndpoints.TOPIC_HOME, object.toString(), new JsonCallback<TopicHomeRespEntityV8>(TopicHomeRespEntityV8.class) {
            @Override
            public boolean onSuccess(TopicHomeRespEntityV8 obj) {
                // A null body or missing topic info leaves topicInfo and clubItem as they were.
                if (ObjectUtils.isNull(obj))
                    return false;

                if (ObjectUtils.isNotNull(obj.getTopicInfo())) {
                    topicInfo = obj.getTopicInfo();
                    clubItem = obj.getClubInfo();
                    onTopicInfoLoaded(obj);
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Set by publish taps and consumed by the next status response; both callbacks clear them, so
     * a failed request drops the pending action.
     */
    private volatile boolean publishPending, activityPending;

    /**
     * Cleared by the first status response, success or error, after which requestTopicStatus
     * switches the status display whenever a network is available.
     */
    private boolean firstLoad = true;

    private void requestTopicStatus() {
        // The very first call comes from initView, so no loading status is shown for it; later
        // calls (triggered by user taps) with a network show status 10001 until a callback
        // switches it back with 10006.
        if (!firstLoad && NetworkUtils.isAvailable(getContext()))
            switchStatus(10001);

        if (NetworkUtils.isAvailable(getContext())) {
            String json = JsonUtils.toJson(new TopicIdInt(topicId), TopicIdInt.class);
            HttpClient2.postJsonString(ApiUrls2.ApiEndpoints.TOPIC_STATUS, json,
                    new JsonCallback<ApiCommonResponse>(ApiCommonResponse.class) {
                        @Override
                        public boolean onSuccess(ApiCommonResponse obj) {
                            // A pending publish opens the dynamic editor and a pending activity
                            // opens meeting creation. Each flag is cleared before acting, so a
                            // later response does not repeat it.
                            if (publishPending) {
                                publishPending = false;
                                openCreateDynamic();
                            }
                            if (activityPending) {
                                activityPending = false;
                                InterestLauncher.createMeetingForTopic(getActivity(),
                                        null, topicInfo, 1);
                            }

                            firstLoad = false;

                            switchStatus(10006);

                            return true;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {

                            activityPending = false;
                            publishPending = false;

                            // Error path mirrors success: pending actions are dropped and the
                            // status display is switched back with 10006.
                            firstLoad = false;

                            switchStatus(10006);
                            return false;
                        }
                    });
        }
    }


}
