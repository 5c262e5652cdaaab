/*
 * Runs a topic's home feed as a paged, tabbed list of moments, with a block of pinned items in the
 * list header and a single inline video player that moves from row to row. loadTopicPage sends the
 * page request and, on success, refreshes the topic info, the pinned block (showTopItems), the
 * list rows (bindPageData) and the paging and empty state (updateLoadState). Row taps arrive
 * through operate(), and menu and comment dialogs report back through onAction(). Both routes act
 * on the shared selectedItem and then update the adapter's data list in place. Broadcast receivers
 * registered in onCreate and removed in onDestroy reload or patch the list when other screens
 * create, delete, pin or edit moments.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.component.selectAddress.DetailMapActivity;
import com.nordenex.hepaiandroid.common.view.DividerLinearLayout;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCommentItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicMeetRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.LinkInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAddonRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAdminMenuRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.PraiseUserInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicHomeRespEntityV8;
import com.nordenex.hepaiandroidnew.im.message.RCMeetMessage;
import com.nordenex.hepaiandroidnew.imagedeal.ImageCompressOption;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

import java.io.File;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the list's row-action handler (IDynamicOperate), as the result callback for the
 * list-select and comment dialogs (ActionListener) and as this screen's click listener. Much of
 * its state is shared mutable fields that one callback sets and a later asynchronous callback
 * reads.
 */
public class TopicHomeFragment2 extends BaseListFragment implements View.OnClickListener , ActionListener, OnCompleteListener ,IDynamicOperate {
    /**
     * Passed as the "type" of the page request, and bindPageData uses it to choose between the
     * latest list and the choice list of the response.
     */
    public static final int TYPE_NEW = 1;
    public static final int TYPE_SELECTED = 2;

    public static final int STATE_IDLE = 0;
    public static final int STATE_LATEST = 1;
    public static final int STATE_FEATURED = 2;

    /**
     * Argument keys written by newInstance and read back in initView, so the two must stay in
     * step.
     */
    private static final String EXTRA_TYPE_KEY = "extra_type";
    private static final String EXTRA_ID_KEY = "extra_id";
    private UMSocialService shareService;
    /**
     * Set to true when this screen deletes a moment and sends DYNAMIC_DELETE_SUCCESS itself. The
     * receiver then sees its own broadcast, clears the flag and skips a second reload. Broadcasts
     * from other screens still trigger a reload.
     */
    private boolean dynamicDeleted;

    private View headerView;
    private DividerLinearLayout topContainer;

    private int unusedCounter;
    private TextView emptyText;
    private ImageView emptyIcon;
    private View footerView;
    private ImageView topicIcon;
    private TextView topicName;
    private TextView commenceCount;
    private TextView memberCount;
    /**
     * Starts as the latest tab. The tab listener changes it, and the new value is sent on the next
     * loadTopicPage.
     */
    private int listType = TYPE_NEW;
    private int topicId;
    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;
    private TopicInfoListener topicInfoListener;
    private View rootView;

    private DynamicListAdapter4 dynamicAdapter;
    /**
     * Data-list index of the row whose comment dialog is open. onAction 10001 uses it to redraw
     * that row and then resets it to 0.
     */
    private int commentPosition = 0;
    private RelativeLayout topLayout;
    private TextView subscribeButton;
    private ImageView closePromptButton;
    private LinearLayout raidersLayout;
    private RelativeLayout updateLayout;
    /**
     * Target of every menu action, share, delete and pin. showMoreMenu, showMeetMenu, playVideo
     * and openMeetDetail set it, and the asynchronous menu callbacks read it later, so it must not
     * change while a menu is open.
     */
    private DynamicListItemRespEntity selectedItem;
    private DynamicActionReceiver dynamicReceiver;
    private InterestUpdateReceiver interestReceiver;
    private View videoView;
    private VideoPlayer2 videoPlayer;
    /**
     * Adapter position of the row that now holds the video view, or -1 after any player state
     * change. playVideo compares it with the new position to decide whether the current playback
     * must stop.
     */
    private int playingPosition;
    /**
     * Adapter position, counting the header, that the attach and detach listeners treat as the
     * video row.
     */
    private int videoPosition;
    private View playingItemView;
    private LinearLayoutManager layoutManager;
    /**
     * Set before the player is handed to the detail or full-screen screen, so that the following
     * onPause does not pause the video that screen keeps playing.
     */
    private boolean resumeFromDetail;
    /**
     * True only after the full-screen button was used. The video-state broadcast then moves the
     * player view back into the row. openDetailPage clears it, so that broadcast is ignored after
     * a plain detail visit.
     */
    private boolean fullScreenRequested;
    private TabLayout tabLayout;
    private AnchorPopupWindow popupMenu;
    private ProgressDialog progressDialog;
    private int meetPosition;
    /**
     * Guards against starting a second reachability check while one is running. It is cleared in
     * openLink's callback whatever the result.
     */
    private boolean canOpenLink = true;
    /**
     * Data-list index of the row whose detail page was opened from the list, or -1.
     * DYNAMIC_INFO_UPDATE patches only this row and then resets it.
     */
    private int detailPosition = -1;
    private View progressView;//首次加载进度条
    /**
     * Volley queue created on first use by postRequest and stopped and dropped in onDestroy.
     */
    private VolleyRequestQueue requestQueue;
    private PageStatsLogger statsLogger = new PageStatsLogger();
    /**
     * Pinned items shown in the header. Each page response that carries a top list replaces it,
     * and local pinning adds to its front.
     */
    List<DynamicListItemRespEntity> dynamicItems = new ArrayList<>();

    public void setProgressView(View view) {
        this.progressView = view;
    }

    /**
     * Builds the fragment with the list type and topic id stored under the keys that initView
     * reads.
     */
    public static TopicHomeFragment2 newInstance(int type, int id) {
        TopicHomeFragment2 f = new TopicHomeFragment2();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE_KEY, type);
        args.putInt(EXTRA_ID_KEY, id);
        f.setArguments(args);
        return f;
    }

    /**
     * Opens this fragment inside SquareActivity, passing the class name and a bundle with the
     * topic id under "extra_topic_id".
     */
    public static void start(Context context, int topic_id) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_topic_id", topic_id);
        SquareActivity.startWithBundle(context, TopicHomeFragment2.class.getName(), bundle);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // The adapter is created once and reused when the base class asks again, so rows and
        // header survive repeated calls.
        if (this.dynamicAdapter == null) {
            this.dynamicAdapter = new DynamicListAdapter4(this.getActivity(), this);
        }
        this.dynamicAdapter.setHeaderCount(this.topicId);
        return this.dynamicAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        this.layoutManager.setSmoothScrollbarEnabled(true);
        return this.layoutManager;
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createErrorView(inflater, container, savedInstanceState);
        // The retry button on the network error view routes to onClick, which reloads page 1.
        view.findViewById(com.obrania.R.id.btn_invalid_network).setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receivers are registered for the whole fragment lifetime, not only while visible, so
        // broadcasts sent while another screen is on top still update this list.
        this.registerReceivers();
    }

    @Override
    public void onDestroy() {
        // Unregisters the receivers, resets the shared player and stops the request queue. The
        // queue is nulled so that a later postRequest would build a new one.
        super.onDestroy();
        this.unregisterReceivers();
        if (videoPlayer != null) {
            videoPlayer.reset();
        }

        if (requestQueue != null) {

            requestQueue.stop();
            requestQueue = null;
        }

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only pauses when hidden. Playback does not resume automatically when shown again.
        if (hidden) {
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
        }
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The loading status is shown before the first request. updateEmptyState switches it off
        // once data or an error arrives.
        super.switchStatus(10001);
        // Throws if the fragment was created without arguments, so it must be created through
        // newInstance.
        Bundle args = this.getArguments();
        this.listType = args.getInt(EXTRA_TYPE_KEY);
        this.topicId = args.getInt(EXTRA_ID_KEY);
        setupVideoListeners(view);
        AppEventBus.getInstance().register(this);
        // The toolbar's right-click handler opens the topic popup menu. That menu appears only
        // after topicInfo has been loaded.
        getToolbarListener().setRightIcon(0);
        getToolbarListener().setLeftVisibility(R.drawable.simple_player_menu);
        getToolbarListener().setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenu();
            }
        });
        this.initHeaderAndFooter(view);
        this.shareService = ShareServiceFactory.getService("com.umeng.login");
        // Scroll handling loads images only for the visible range, and it requests the next page
        // as the user nears the end of the list.
        this.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int firstPosition = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                int lastPosition = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                // Layout positions count the header row, so one is taken off each end to turn them
                // into data-list indexes before image loading. Example: visible rows 1..5 with a
                // header become data indexes 0..4.
                if (dynamicAdapter.hasHeader()) {
                    firstPosition--;
                    lastPosition--;
                }
                dynamicAdapter.startImageLoading(newState, firstPosition, lastPosition);
                if (!ObjectUtils.isNull(dynamicAdapter)) {
                    dynamicAdapter.onAction();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                // Requests more when fewer than ten rows remain below the visible block. Example:
                // first fully visible row 20 and 6 children give 36, and with 35 items in total
                // the next page is loaded.
                int visibleItemCount = layoutManager.findFirstCompletelyVisibleItemPosition() + layoutManager.getChildCount() + 10;
                if (visibleItemCount > layoutManager.getItemCount()) {
                    // loadTopicPage clears hasMore as soon as it starts, so the flood of
                    // onScrolled calls cannot request the same page twice. hasMore becomes true
                    // again only when a successful response reports more pages.
                    if (hasMore) {
                        pageNumber++;
                        loadTopicPage();
                    }
                }
            }
        });

        if (this.dynamicAdapter != null) {
            this.dynamicAdapter.setHeaderCount(this.topicId);
        }
        this.loadTopicPage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppEventBus.getInstance().unregister(this);
    }

    @EventSubscriber
    public void onBusEvent(TopicChangeEvent event) {
        if (event.topicId.equals(this.topicInfo.getTopicId())) {
        }
    }

    public void onRefreshDone() {

    }

    /**
     * Does nothing until the first page has loaded topicInfo.
     */
    private void showPopupMenu() {
        if (!ObjectUtils.isNull(this.topicInfo)) {
            // The popup is built once. Its labels and the report entry's visibility follow the
            // manager flag at that moment and are not rebuilt if topicInfo changes later.
            if (ObjectUtils.isNull(this.popupMenu)) {
                View contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.popup_topic_home, null);
                TextView manage = (TextView) contentView.findViewById(R.id.manage);
                TextView share = (TextView) contentView.findViewById(R.id.share);
                TextView report = (TextView) contentView.findViewById(R.id.report);

                manage.setOnClickListener(this.popupClickListener);
                share.setOnClickListener(this.popupClickListener);
                report.setOnClickListener(this.popupClickListener);
                this.popupMenu = new AnchorPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (this.topicInfo.isManager()) {
                    manage.setText("话题管理");
                    report.setVisibility(View.GONE);
                } else {
                    manage.setText("话题详情");
                    report.setVisibility(View.VISIBLE);
                }
            }

            View headerViewHolder = ((BaseActivity) this.getActivity()).getToolbarHolder().getToolbar();
            // Drops the popup below the toolbar with an x offset of screen width minus popup
            // width, to align it with the right edge.
            this.popupMenu.showAsDropDown(headerViewHolder, this.getResources().getDisplayMetrics().widthPixels - this.popupMenu.getWidth(), 0);
        }
    }

    /**
     * Dismisses first and then acts. The manage entry opens the topic info page, share only shows
     * a toast, and report passes the topic's owner and id with report kind 6.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupMenu.dismiss();
            switch (v.getId()) {
                case R.id.manage:
                    openTopicManage();
                    break;
                case R.id.share:
                    ToastUtils2.showMessage("分享");
                    break;
                case R.id.report:
                    ReportLauncher.launch(getContext(), topicInfo.getUserId(), topicInfo.getTopicId(), 6);
                    break;
                default:
                    break;
            }
        }
    };

    private void openTopicManage() {
        if (ObjectUtils.isNotNull(this.topicInfo)) {
            TopicInfoFragment3.launch(this.getActivity(), this.topicInfo);
        }
    }

    /**
     * Sets the page name and tab for stats, then attaches the header and footer. Both must exist
     * before showTopItems and updateEmptyState run, because those methods touch their views.
     */
    private void initHeaderAndFooter(View view) {
        this.statsLogger.setTab(0);
        this.statsLogger.setPageName("话题首页");
        this.addHeaderView(view);
        this.addFooterView(view);
    }

    /**
     * 添加头部
     */
    private void addHeaderView(View view) {
        // The header holds the pinned rows and the empty-state text and icon that updateEmptyState
        // toggles.
        this.headerView = LayoutInflater.from(this.getActivity()).inflate(R.layout.header_topic_main_list, null);
        this.topContainer = (DividerLinearLayout) this.headerView.findViewById(R.id.tops);
        this.emptyText = (TextView) this.headerView.findViewById(com.obrania.R.id.txv_empty);
        this.emptyIcon = (ImageView) this.headerView.findViewById(R.id.img_empty);

        this.getCurrentAdapter().setHeaderView(this.headerView);

    }

    /**
     * 添加尾部
     */
    private void addFooterView(View view) {
        this.footerView = LayoutInflater.from(this.getActivity()).inflate(R.layout.footer_topic_home_list, null);
        // Starts hidden. updateEmptyState shows it only when there are no more pages and the list
        // is not empty.
        this.footerView.setVisibility(View.GONE);
        this.getCurrentAdapter().setFooterView(this.footerView);
    }

    /**
     * 显示顶部数据
     */
    private void showTopItems(final List<DynamicListItemRespEntity> items) {


        // Old pinned rows are always cleared first, so each call rebuilds the block from the given
        // list.
        this.topContainer.removeAllViews();
        // With no pinned items the header is hidden and the data rows are redrawn, starting at
        // adapter position 1 when a header exists. The empty state is left unchanged on this path.
        if (ObjectUtils.isNull(items) || items.size() == 0) {
            this.getCurrentAdapter().notifyItemRangeChanged(this.getCurrentAdapter().hasHeader() ? 1 : 0, this.getCurrentAdapter().getDataList().size());
            this.headerView.setVisibility(View.GONE);
            return;
        }
        this.headerView.setVisibility(View.VISIBLE);
        LayoutInflater inflater = LayoutInflater.from(this.getActivity());

        int len = 0;
        // At most three pinned rows are shown. Example: five items give three rows, and the first
        // three in list order win.
        if (items.size() > 3) {
            len = 3;
        } else {
            len = items.size();
        }

        for (int index = 0; index < len; ++index) {
            final DynamicListItemRespEntity item = items.get(index);
            View vv = inflater.inflate(R.layout.item_topic_main_list_top, null);
            TextView tv = (TextView) vv.findViewById(R.id.content);
            tv.setText(this.topItemText(item));
            vv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 11 items open the meet detail page. Other items open the moment detail
                    // page, and a topic manager opens it with the cancel-top option.
                    if (item.getType() == 11) {
                        openMeetDetail(item, true);
                    } else {
                        if (topicInfo.isManager()){
                            openDetailPage(item, true);
                        }else{
                            openDetailPage(item, false);
                        }
                    }
                }
            });
            this.topContainer.addView(vv);
        }
        // Redraws the data rows after the header changes height, then refreshes the empty and
        // footer state.
        this.getCurrentAdapter().notifyItemRangeChanged(!this.getCurrentAdapter().hasHeader() ? 0 : 1, this.getCurrentAdapter().getDataList().size());
        this.updateEmptyState();
    }

    /**
     * Builds one line of text for a pinned row, a bracketed label by item type followed by its
     * text. Example: type 2 with content "hi" gives "[图片]hi", and with blank content just "[图片]".
     * Types not listed give an empty string, and type 11 reads the meet name, so it needs meet
     * info.
     */
    private String topItemText(DynamicListItemRespEntity item) {
        String result = "";
        switch (item.getType()) {
            case 0:
            case 1:
                result = item.getContent();
                break;
            case 2:
                if (!SpanUtils.isBlank(item.getContent())) {
                    result = "[图片]" + item.getContent();
                } else {
                    result = "[图片]";
                }
                break;
            case 3:
                if (!SpanUtils.isBlank(item.getContent())) {
                    result = "[视频]" + item.getContent();
                } else {
                    result = "[视频]";
                }
                break;
            case 4:
            case 5:
                result = "[投票]" + item.getContent();
                break;
            case 6:
                if (TextUtils.isEmpty(item.getFirstLinkTitle())) {
                    result = "[链接]";
                } else {
                    result = "[链接]" + item.getFirstLinkTitle();
                }
                break;
            case 7:
                result = "[长文章]" + item.getContent();
                break;
            case 11:
                result = "[活动]" + item.getMeetInfo().getMeetName();
                break;
        }

        return result;
    }

    /**
     * Looks up the topic header views inside the given root and routes their clicks to onClick.
     * The views must be bound before refreshTopicInfo or updatePromptVisibility use them.
     */
    private void bindTopicViews(View view) {
        this.rootView = view;
        this.raidersLayout = (LinearLayout) this.rootView.findViewById(R.id.topic_raiders);
        this.closePromptButton = (ImageView) this.rootView.findViewById(R.id.close_topic_prompt);
        this.updateLayout = (RelativeLayout) this.rootView.findViewById(R.id.topic_update_layout);
        this.subscribeButton = (TextView) this.rootView.findViewById(R.id.subscribe);
        this.topLayout = (RelativeLayout) this.rootView.findViewById(R.id.layout_top);
        this.topicIcon = (ImageView) this.rootView.findViewById(R.id.topic_icon);
        this.topicName = (TextView) this.rootView.findViewById(R.id.topic_name);
        this.commenceCount = (TextView) this.rootView.findViewById(R.id.commence_count);
        this.memberCount = (TextView) this.rootView.findViewById(R.id.member_count);

        this.subscribeButton.setOnClickListener(this);
        this.topLayout.setOnClickListener(this);
        this.topicIcon.setOnClickListener(this);
        this.closePromptButton.setOnClickListener(this);

    }

    /**
     * Tab 0 selects the latest list and tab 1 the choice list. Each switch stops the video and
     * reloads from page 1 with the new type.
     */
    private void setupTabs() {
        this.tabLayout = (TabLayout) this.rootView.findViewById(R.id.tab_layout);
        this.tabLayout.addTab(this.tabLayout.newTab().setText("最新"));
        this.tabLayout.addTab(this.tabLayout.newTab().setText("精选"));

        this.tabLayout.setTabMode(TabLayout.MODE_FIXED);
        this.tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        listType = TYPE_NEW;
                        break;
                    case 1:
                        listType = TYPE_SELECTED;
                        break;
                }

                // The video is stopped before the reload because the rows it sits in are about to
                // be replaced.
                stopVideo();
                pageNumber = 1;
                loadTopicPage();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The empty view's picture follows the list type at the moment the view is created.
     */
    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.topic_home_empty, null);
        ImageView tipic = (ImageView) view.findViewById(R.id.tipic);
        if (TopicHomeFragment2.this.listType == TYPE_NEW) {
            tipic.setImageResource(R.mipmap.pic_tipic_ins2);
        } else {
            tipic.setImageResource(R.mipmap.pic_tipic_ins1);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share SDK's SSO handler first, when one exists for this request
        // code.
        ActivityResultHandler sso = this.shareService.getConfig().getSsoHandler(requestCode);
        if (sso != null) {
            sso.handleActivityResult(requestCode, resultCode, data);
        }

        switch (requestCode) {
            // Request 100 comes from the topic icon picker started in onClick. Result codes
            // RESULT_OK and 101 are both accepted, and only the first picked path is uploaded.
            case 100: //话题图片设置
                if (resultCode != Activity.RESULT_OK && resultCode != 101) {
                    break;
                }
                List<String> resultList = ImagePicker.getResults(data);

                if (ObjectUtils.isNotNull(resultList) && resultList.size() > 0) {
                    this.uploadTopicImage(resultList.get(0));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Compresses the picked file into the cache directory under the same file name and uploads it
     * as the first topic image for this topic. A missing path, a missing source file or a failed
     * compression each end with the same toast and no request.
     */
    private void uploadTopicImage(final String filepath) {
        if (ObjectUtils.isNull(filepath)) {
            ToastUtils2.showMessage("请选择话题图片");
            return;
        }

        Map<String, File> params = new HashMap<String, File>();
        File file = new File(filepath);
        if (file.exists()) {
            String cachePath = StorageUtils.getCacheDir(MyApplication.getInstance()) + file.getName();
            File tempFile = new File(cachePath);
            BitmapUtils.compressImage(file, tempFile);
            if (tempFile.exists()) {
                params.put("UploadForm[topic][0]", tempFile);

                this.switchStatus(10001);
                TopicIdQuery query = new TopicIdQuery();
                query.setTopicId(this.topicInfo.getTopicId());
                this.uploadFiles(ApiConfig2.ApiUrls.TOPIC_ICON_UPLOAD, GsonUtils.toJson(query, TopicIdQuery.class), params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 data) {
                        switchStatus(10006);
                        String fulIconUri = "file://" + filepath;
                        ImageLoader2.loadRound(getContext(), fulIconUri, topicIcon);
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int error) {
                        switchStatus(10006);
                        return false;
                    }
                });
            } else {
                ToastUtils2.showMessage("请选择话题图片");
            }
        } else {
            ToastUtils2.showMessage("请选择话题图片");
        }
    }

    /**
     * Dispatch point for row actions from the adapter. position is a data-list index, and adapter
     * positions add one for the header where needed.
     */
    @Override
    public void operate(Operate o, DynamicListItemRespEntity entity, final int position) {
        switch (o) {
            case up_list:
                openDynamicDetail(entity);
                break;
            case up_action:
                praiseDynamic(position, entity);
                break;
            case comment:
                // The comment dialog returns through onAction 10001, which reads this index to
                // know which row to redraw.
                this.commentPosition = position;
                openCommentDialog(entity);
                break;
            case more:
                showMoreMenu(entity, position);
                break;
            case detail:
                // Remembered so that the DYNAMIC_INFO_UPDATE broadcast from the detail screen can
                // patch this row on return.
                detailPosition = position;
                openDetailPage(entity, false);
                break;
            case vote:
                voteDynamic(entity);
                break;
            case vote_list:
                loadVoteList(entity);
                break;
            case address:
                openAddress(entity);
                break;
            case userinfo:
                openUserInfo(entity);
                break;
            case link:
                openLink(entity);
                break;
            case meet_detail:
                this.meetPosition = position;
                openMeetDetail(entity, false);
                break;
            case meet_more:
                this.meetPosition = position;
                showMeetMenu(entity);
                break;
            case play_video:
                if (ObjectUtils.isNotNull(entity)) {
                    EventReporter.reportTopicExpose(3, entity.getItemId() + "", "", topicId + "", "");
                }
                // Plays at once on network type 1 or when mobile playback was already allowed.
                // Otherwise a confirm dialog is shown, and accepting it allows mobile playback for
                // later taps as well.
                if (NetworkUtils3.getNetworkType(MyApplication.getInstance()) == 1 || NetworkUtils3.isMobilePlayAllowed()) {
                    //wifi
                    playVideo(entity, position);
                } else {
                    //移动网络
                    final AlertDialogFragment alertDialogFragment = new AlertDialogFragment("您正在使用手机流量,是否继续播放视频");
                    alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            NetworkUtils3.allowMobilePlay();
                            playVideo(entity, position);
                        }
                    });
                    if (this != null && !getChildFragmentManager().isDestroyed()) {
                        alertDialogFragment.show(getChildFragmentManager());
                    }
                }
                break;
        }
    }

    /**
     * Result channel for dialogs that were given this fragment as their callback. 10000 carries
     * the chosen menu label, and 10001 carries the commented item to redraw.
     */
    @Override
    public void onAction(int type, Bundle bundle) {
        switch (type) {
            case 10000:
                if (!ObjectUtils.isNull(bundle)) {
                    String result = bundle.getString("SELECT_ITEM_RESULT");
                    this.handleMenuSelection(result);
                }
                break;
            case 10001:
                if (!ObjectUtils.isNull(bundle)) {
                    DynamicListItemRespEntity newComment = bundle.getParcelable("DYNAMIC_COMMENT_RESULT");
                    if (!ObjectUtils.isNull(newComment)) {
                        this.refreshListItem(this.commentPosition, newComment);
                        this.commentPosition = 0;
                    }
                }
                break;
        }
    }

    /**
     * Click hub for the publish button, the topic header views and the network retry button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish:
                if (getTabPosition() == 1 && !isSubscribed()) {
                    ToastUtils2.showMessage("订阅话题,可发布动态");
                    break;
                }
                if (getTabPosition() == 2 && !isTopicHost()) {
                    ToastUtils2.showMessage("成为该话题主持，可发布动态");
                    break;
                }
                openPublishPage();
                break;
            case R.id.layout_top:
                openTopicManage();
                break;
            case R.id.topic_icon:
                // Only a topic host can change the icon. The picker's result comes back to
                // onActivityResult with request 100.
                if (isTopicHost()) {
                    ImagePicker.pick(getActivity(), 100, 1, 0, new ImageCompressOption(), 5);
                }
                break;
            case R.id.subscribe:
                subscribeTopic(topicInfo.getTopicId());
                break;
            case R.id.close_topic_prompt:
                // Remembers per topic that the prompt was closed. toggleSubscribe removes this
                // flag again.
                PrefsReflector.putValue("CLOSED_TOPIC_PROMPT", topicInfo.getTopicId(), true);
                updatePromptVisibility();
                break;
            // Retry restarts from page 1 and stops any video before the reload.
            case com.obrania.R.id.btn_invalid_network:
                pageNumber = 1;
                stopVideo();
                loadTopicPage();
                break;
            default:
                break;
        }
    }

    private void openPublishPage() {
        ToastUtils2.showMessage("跳转发布页面");
    }

    private int getTabPosition() {
        return 2;
    }

    /**
     * Null-tolerant, so callers get false before topicInfo has loaded.
     */
    private boolean isTopicHost() {
        return ObjectUtils.isNotNull(this.topicInfo) ? this.topicInfo.isManager() : false;
    }

    /**
     * Compares the logged-in user id with selectedItem's author as strings, so selectedItem must
     * be set first. It returns false when no account exists.
     */
    private boolean isOwnDynamic() {
        Account account = AccountManager.getInstance().getAccount();
        return ObjectUtils.isNotNull(account) && account.getUser_id().equals(this.selectedItem.getUserId() + "");
    }

    private boolean isTopicAdmin() {
        return ObjectUtils.isNotNull(this.topicInfo) ? this.topicInfo.isAdmin() : false;
    }

    /**
     * The host branch sets the update layout, but the raiders layout's final visibility is decided
     * by the subscription check below. It shows only when the user is subscribed and has not
     * closed the prompt for this topic.
     */
    private void updatePromptVisibility() {
        if (this.isTopicHost()) {
            this.raidersLayout.setVisibility(View.VISIBLE);
            if (this.isTopicAdmin()) {
                this.updateLayout.setVisibility(View.VISIBLE);
            } else {
                this.updateLayout.setVisibility(View.GONE);
            }
        } else {
            this.raidersLayout.setVisibility(View.GONE);
            this.updateLayout.setVisibility(View.GONE);
        }

        if (this.isSubscribed() && !PrefsReflector.getValue("CLOSED_TOPIC_PROMPT", this.topicInfo.getTopicId() + "", false)) {
            this.raidersLayout.setVisibility(View.VISIBLE);
        } else {
            this.raidersLayout.setVisibility(View.GONE);
        }
    }

    private boolean isSubscribed() {
        return ObjectUtils.isNull(this.topicInfo) ? false : this.topicInfo.isSubscribed();
    }

    /**
     * Subscribes with mode 1. On success the local state is flipped, and a LoginStateEvent carries
     * the topic id to other bus subscribers.
     */
    private void subscribeTopic(final String id) {
        TopicRequests.subscribe(id, 1, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                if (ObjectUtils.isNotNull(data) && !SpanUtils.isBlank(data.getMsg())) {
                    ToastUtils2.showMessage(data.getMsg());
                }
                toggleSubscribe();
                AppEventBus.getInstance().post(new LoginStateEvent(id, 1));
                return true;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        });
    }

    /**
     * Flips the local subscription state without a reload. isSub is set to -1 when currently
     * subscribed and to 0 otherwise, and the button text follows.
     */
    private void toggleSubscribe() {
        if (this.isSubscribed()) {
            this.topicInfo.setIsSub(-1);
            this.subscribeButton.setText("订阅");
        } else {
            this.topicInfo.setIsSub(0);
            this.subscribeButton.setText("已订阅");
        }

        // Clears the closed-prompt flag, so after a state change the prompt can appear again.
        PrefsReflector.removeValue("CLOSED_TOPIC_PROMPT", this.topicInfo.getTopicId());
        this.updatePromptVisibility();
    }

    /**
     * Scrolls back to the top once the list has rows. An empty list is left alone.
     */
    @Override
    public void onComplete() {
        if (TopicHomeFragment2.this.getCurrentAdapter().getDataList().size() > 0) {
            TopicHomeFragment2.this.getRecyclerView().smoothScrollToPosition(0);
        }
    }

    /**
     * Keeps the single video view tied to the row at videoPosition while rows are recycled during
     * scrolling.
     */
    private void setupVideoListeners(View view) {
        this.getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                View rel_video_bg = view.findViewById(R.id.rel_video_bg);
                FrameLayout frl_video = (FrameLayout) view.findViewById(R.id.frl_video);
                // Rows without video slots, and any row before a player exists, are skipped.
                if (rel_video_bg == null || frl_video == null || videoPlayer == null) {
                    return;
                }
                rel_video_bg.setVisibility(View.VISIBLE);
                // The cover is shown by default. For the video row the frame is emptied, and the
                // video view is put back only while the player reports status 335.
                if (getRecyclerView().getChildAdapterPosition(view) == videoPosition) {
                    frl_video.removeAllViews();
                    if (videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.getStatus() == 335)) {
                        rel_video_bg.setVisibility(View.GONE);
                    }
                    if (videoPlayer.getStatus() == 335) {
                        if (videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeAllViews();
                        }
                        frl_video.addView(videoView);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When the video row scrolls away, playback is stopped and reset, so returning to
                // it shows the cover again.
                if (getRecyclerView().getChildAdapterPosition(view) == videoPosition) {
                    FrameLayout frl_video = (FrameLayout) view.findViewById(R.id.frl_video);
                    if (frl_video != null) {
                        frl_video.removeAllViews();
                    }
                    if (videoPlayer != null) {
                        videoPlayer.stop();
                        videoPlayer.reset();
                    }
                }
            }
        });
    }

    /**
     * Any player state change resets playingPosition to -1, so the next playVideo treats its row
     * as new.
     */
    private PlayerCallbacks.VideoStateListener videoStateCallback = new PlayerCallbacks.VideoStateListener() {
        @Override
        public void onStateChanged(PlayerCallbacks callbacks) {
            //重置
            playingPosition = -1;
        }
    };

    /**
     * Hands the shared player to the full-screen activity. Both flags are set so that onPause
     * keeps the video running and the return broadcast puts the view back into the row.
     */
    private VideoFullScreenListener videoPlayListener = new VideoFullScreenListener() {
        @Override
        public void onFullScreen() {
            resumeFromDetail = true;
            fullScreenRequested = true;
            Intent intent = new Intent(getActivity(), FullScreenVideoActivityNew.class);
            FullScreenVideoActivityNew.setPlayer(videoPlayer);
            getActivity().startActivityForResult(intent, 0);
        }
    };

    /**
     * The player's share action shares selectedItem, which playVideo set to the item being played.
     */
    private PlayerPlayListener videoRetryListener = new PlayerPlayListener() {
        @Override
        public void onShare() {
            shareDynamic();
        }
    };

    /**
     * Moves the single shared player into the row at position and loads that item's video.
     */
    private void playVideo(DynamicListItemRespEntity entity, int position) {
        if (ObjectUtils.isNull(entity))
            return;
        this.selectedItem = entity;
        // The player and its view are created once and reused for every row. Later calls only
        // change the source and move the view.
        if (ObjectUtils.isNull(videoView) || ObjectUtils.isNull(videoPlayer)) {
            videoView = View.inflate(getActivity(), R.layout.simple_player_view_player, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(params);
            videoPlayer = new VideoPlayer2(getActivity(), videoView);
            videoPlayer.setTitle(entity.getContent()).setScaleType(0)
                    .setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                    .setShowTitle(false)
                    .setHideBack(true)
                    .setHideFullScreen(true)
                    .setHideMenu(true)
                    .setForbidTouch(false)
                    .setHideCenterPlayer(true)
                    .setHideRotation(true)
                    .setHideSteam(true)
                    .setShowThumbnail(true).setFullScreenListener(videoPlayListener).setPlayListener(videoRetryListener);

            this.dynamicAdapter.setListener(videoPlayer);
            videoPlayer.setStateListener(videoStateCallback);//播放状态回调
        }
        videoPlayer.setVideoInfo(entity.getLongTextInfo());

        // Turns the data index into an adapter position by adding one for the header. Example:
        // data index 3 becomes adapter position 4.
        int videoPos = position;
        if (dynamicAdapter.hasHeader()) {
            videoPos = position + 1;
        }

        videoPosition = videoPos;
        // Switching to another row stops the current playback first. Tapping the same row does not
        // restart it.
        if (videoPos != playingPosition) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.stop();
                videoPlayer.reset();
            }
        }
        // When a row was playing, the view's old frame is emptied and the cover in that row is
        // shown again.
        if (playingPosition != -1) {
            ViewGroup parent = (ViewGroup) videoView.getParent();
            if (parent != null) {
                parent.removeAllViews();
                View rel_video_bg = (View) parent.getParent();
                if (rel_video_bg != null && rel_video_bg.findViewById(R.id.rel_video_bg) != null) {
                    rel_video_bg.findViewById(R.id.rel_video_bg).setVisibility(View.VISIBLE);
                }
            }

        }
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeAllViews();
        }

        // Needs the target row to be laid out right now, because its view holder is looked up
        // directly.
        playingItemView = getRecyclerView().findViewHolderForAdapterPosition(videoPosition).itemView;
        if (videoView != null && videoPlayer != null) {
            playingItemView.findViewById(R.id.rel_video_bg).setVisibility(View.GONE);
            FrameLayout frl_video = (FrameLayout) playingItemView.findViewById(R.id.frl_video);
            frl_video.removeAllViews();
            frl_video.addView(videoView);

            // The cover image decides what plays. Its URL becomes the video URL and its cover URL
            // fills the thumbnail, so items without a cover get no source.
            ImageInfoRespEntity cover = findCoverImage(entity);

            if (ObjectUtils.isNotNull(cover)) {
                videoPlayer.setCoverVisibility(View.VISIBLE);
                videoPlayer.setTitle(entity.getContent());
                videoPlayer.setProgress(0);
                videoPlayer.setVideoUrl(cover.getUrl());
                ImageLoader2.load(getActivity(), cover.getCoverUrl(), videoPlayer.getCoverView());
            }
        }
        // Recorded last, after the view is in place. The attach listener and the next playVideo
        // compare against it.
        playingPosition = videoPos;
    }

    /**
     * Picks the media entry used as the video source. Type 7 reads the first long-text video
     * entry, type 8 the forwarded moment's first media, and any other type the item's own first
     * media. Null when the chosen list is missing or empty.
     */
    private ImageInfoRespEntity findCoverImage(DynamicListItemRespEntity entity) {
        ImageInfoRespEntity cover = null;
        if (entity.getType() == 7 && entity.getLongTextInfo() != null &&
                entity.getLongTextInfo().getVideoSerial() != null && entity.getLongTextInfo().getVideoSerial().size() > 0) {
            //文章封面使用第一张图片作为播放器的封面
            cover = entity.getLongTextInfo().getVideoSerial().get(0);
        } else if (entity.getType() == 8 && entity.getForwardMoment() != null &&
                entity.getForwardMoment().getMediaSerial() != null && entity.getForwardMoment().getMediaSerial().size() > 0) {
            cover = entity.getForwardMoment().getMediaSerial().get(0);
        } else {
            if (entity.getMediaSerial() != null && entity.getMediaSerial().size() > 0) {
                cover = entity.getMediaSerial().get(0);
            }
        }
        return cover;
    }

    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Pauses and also resets, so the row goes back to its cover. Reloads and deletes call this,
     * while other actions only pause.
     */
    public void stopVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.reset();
        }
    }

    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    /**
     * Skips the pause once when leaving for detail or full screen, and clears the flag so later
     * pauses work normally.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (!resumeFromDetail) {
            this.pauseVideo();
        } else {
            resumeFromDetail = false;
        }
    }

    /**
     * Reattaches the activity and all listeners because the detail and full-screen screens take
     * over the same player object and set their own.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumeFromDetail) {
            resumeFromDetail = false;
        }
        if (videoPlayer != null) {
            videoPlayer.attachActivity(getActivity());
            videoPlayer.setPlayListener(videoRetryListener);
            videoPlayer.setFullScreenListener(videoPlayListener);//全屏
            videoPlayer.setStateListener(videoStateCallback);//播放状态回调
        }
    }

    /**
     * 跳到动态详情
     */
    private void openDynamicDetail(DynamicListItemRespEntity item) {
        FragmentActivity activity = this.getActivity();
        if (ObjectUtils.isNull(activity) || ObjectUtils.isNull(item)) {
            return;
        }
        Intent intent = new Intent(activity, DetailActivity.class);
        // Opens the praise list for this moment, keyed by its item id.
        intent.putExtra("FRG_NAME", PraiseListFragment.class.getName());

        Bundle args = new Bundle();
        args.putString("DYNAMIC_ID", item.getItemId());
        intent.putExtra("FRG_BUNDLE", args);

        this.startActivity(intent);
    }

    /**
     * 点赞
     */
    private void praiseDynamic(final int position, final DynamicListItemRespEntity item) {
        // Likes the moment and updates the row locally on success instead of reloading the page.
        if (ObjectUtils.isNull(this.getActivity()) || ObjectUtils.isNull(item)) {
            return;
        }

        ApiCallback<BaseResponse2> callBack = new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                if (ObjectUtils.isNull(data)) {
                    ToastUtils2.showMessage("点赞失败");
                    return true;
                }
                // Only result 1 counts as a like. The current user is put at the front of the
                // praise list, praiseDone is set to 1, the praise count goes up by one, and the
                // row is redrawn.
                if (1 == data.getResult()) {
                    ToastUtils2.showMessage("点赞成功");

                    DynamicListItemRespEntity beginPunchItem = item;
                    PraiseUserInfoRespEntity currentUser = new PraiseUserInfoRespEntity();
                    currentUser.setType(0);
                    currentUser.setMomentId(item.getItemId());
                    currentUser.setUserId(Integer.parseInt(AccountManager.getInstance().getAccount().getUser_id()));
                    currentUser.setUserNickname(AccountManager.getInstance().getAccount().getUser_nickname());
                    currentUser.setUserPic(AccountManager.getInstance().getAccount().getUser_pic());

                    // A missing praise list is replaced by a new one, which is stored back on the
                    // item below.
                    List<PraiseUserInfoRespEntity> praiseinfoList = beginPunchItem.getPraiseList();
                    if (ObjectUtils.isNull(praiseinfoList)) {
                        praiseinfoList = new ArrayList<PraiseUserInfoRespEntity>();
                    }
                    praiseinfoList.add(0, currentUser);

                    beginPunchItem.setPraiseDone(1);
                    MomentAddonRespEntity momentAddonRespEntity = beginPunchItem.getMomentAddon();
                    momentAddonRespEntity.setPraiseNum(momentAddonRespEntity.getPraiseNum() + 1);
                    beginPunchItem.setMomentAddon(momentAddonRespEntity);
                    beginPunchItem.setPraiseList(praiseinfoList);

                    refreshListItem(position, item);

                } else {
                    ToastUtils2.showMessage("点赞失败");
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int code) {
                return false;
            }
        };
        TopicRequests.praise(item.getItemId(), 1, callBack);
    }

    /***
     * 刷新事项点赞、评论列表
     */
    private void refreshListItem(int position, DynamicListItemRespEntity item) {

        // Child indexes count from the first child laid out: a header with no height (no top moments) is one,
        // though findFirstVisibleItemPosition passes over it.
        int first = this.getRecyclerView().getChildLayoutPosition(this.getRecyclerView().getChildAt(0));
        int type = position;
        if (this.dynamicAdapter.hasHeader()) {
            type = type + 1;
        }
        // A negative index means the row lies above the first laid-out child and is not on screen,
        // so nothing is redrawn. The same happens when the computed child does not exist.
        if (type - first >= 0) {
            View child = this.getRecyclerView().getChildAt(type - first);
            if (child != null) {
                // Saves the playback position on the item when this row's video is the one loaded,
                // so rebinding does not lose progress.
                if (videoPlayer != null && ObjectUtils.isNotNull(findCoverImage(item)) && TextUtils.equals(videoPlayer.getVideoUrl(), findCoverImage(item).getUrl())) {
                    item.setPlayPosition(videoPlayer.getCurrentPosition());
                }

                // Rebinds through the row's own binder with the refresh flag set, instead of
                // notifying the adapter, so the row view is not recreated.
                if (this.getRecyclerView().getChildViewHolder(child) instanceof DynamicListItemBinder) {
                    DynamicListItemBinder binder = (DynamicListItemBinder) this.getRecyclerView().getChildViewHolder(child);
                    item.setToRefresh(true);
                    binder.bindListItem(position, item);
                }
            }
        }
    }

    /***
     * 动态更多
     */
    private void showMoreMenu(DynamicListItemRespEntity item, int position) {
        // Hosts get the full moderation menu after a server call. Other users get a menu built
        // locally from the admin entry, when the account has one, and the collection entries.
        if (ObjectUtils.isNull(this.getActivity()) || ObjectUtils.isNull(item)) {
            return;
        }
        selectedItem = item;
        meetPosition = position;
        // selectedItem is set above because every menu path reads it, including the asynchronous
        // block-status callbacks.
        if (isTopicHost()) {
            showPostMenu();
        } else {
            ArrayList<String> list = new ArrayList<String>();
            if (ObjectUtils.isNotNull(AccountManager.getInstance().getAccount().getMoment_admin_menu())) {
                list.add("管理菜单");
            }
            list.addAll(CollectionApi.buildMenuItems(item.getUserId(), item.getIsCollect()));
            showListMenu(list);
        }
    }

    /***
     * 活动更多
     */
    private void showMeetMenu(DynamicListItemRespEntity item) {
        // Needs meet info on the item. Hosts get the moderation menu, and other users get the meet
        // share, collect and report menu.
        if (ObjectUtils.isNull(this.getActivity()) || ObjectUtils.isNull(item) || ObjectUtils.isNull(item.getMeetInfo())) {
            return;
        }
        selectedItem = item;
        if (isTopicHost()) {
            showItemMenu(item);
        } else {
            showMeetMoreMenu(item);
        }
    }

    /**
     * Fetches whether the item's author is blocked in this topic before building the host menu.
     * The menu only opens on success, so a failed request shows nothing.
     */
    public void showItemMenu(final DynamicListItemRespEntity b) {
        TopicRequests.getBlockStatus(topicId + "", "" + selectedItem.getUserId(), new ApiCallback<BlockStatusResponse>(BlockStatusResponse.class) {
            @Override
            public boolean onSuccess(BlockStatusResponse data) {

                final ArrayList<String> list = new ArrayList<String>();
                list.add("置顶活动");
                if (selectedItem.isChoiceSelected()) {
                    list.add("取消精选");
                } else {
                    list.add("设为精选");
                }
                if (isOwnDynamic()) {//自己的动态
                    list.add("移出话题");
                    list.add("分享");
                    list.add("收藏");
                    list.add("删除");
                    list.add("取消");
                } else {
                    list.add("移出话题");
                    // Block status 0 offers banning and any other value offers unbanning. The
                    // label text must match the cases in handleMenuSelection.
                    if (data.getBlock() == 0) {
                        list.add("禁止ta发帖");
                    } else {
                        list.add("允许ta发帖");
                    }
                    list.add("分享");
                    list.add("收藏");
                    list.add("举报");
                    list.add("取消");

                }

                showListMenu(list);
                return true;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        });
    }

    /**
     * The meet menu keeps its own result listener, so its labels are handled here and not in
     * handleMenuSelection. Collect and cancel act on the meet record, and delete goes through the
     * meet delete request.
     */
    public void showMeetMoreMenu(final DynamicListItemRespEntity b) {

        final DynamicMeetRespEntity meet = b.getMeetInfo();
        final ArrayList<String> list = new ArrayList<String>();
        list.add("分享");
        if (meet.getHaveCollect() == 1) {
            list.add("取消收藏");
        } else {
            list.add("收藏");
        }
        list.add("举报");
        // The delete entry appears only when the logged-in user created the meet.
        if (TextUtils.equals(AccountManager.getInstance().getAccount().getUser_id(), meet.getUserId())) {
            list.add("删除");
        }
        list.add("取消");

        this.showSelectDialog(list, new ActionListener() {

            @Override
            public void onAction(int type, Bundle bundle) {
                String item = bundle.getString("SELECT_ITEM_RESULT");
                if ("取消收藏".equals(item)) {
                    cancelMeetCollect(meet);
                } else if ("收藏".equals(item)) {
                    collectMeet(meet);
                } else if ("举报".equals(item)) {
                    ReportLauncher.launch(getContext(), meet.getUserId(), "" + meet.getSmId(), 3);
                } else if ("删除".equals(item)) {
                    final AlertDialogFragment alertDialogFragment = new AlertDialogFragment("确定要删除活动吗？");
                    alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            deleteDynamicItem(b);
                        }
                    });
                    alertDialogFragment.show(getChildFragmentManager());
                } else if ("分享".equals(item)) {
                    shareMeet();
                }
            }
        });
    }

    /***
     * 取消收藏
     */
    private void cancelMeetCollect(final DynamicMeetRespEntity meet) {
        // Sends sm_id to the cancel-collect endpoint and marks the meet as not collected on
        // success. The menu label follows that flag the next time it opens.
        JSONObject params = new JSONObject();
        try {
            params.put("sm_id", meet.getSmId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.sendPostRequest(ApiConfig2.ApiUrls.MEET_CANCEL_COLLECT, params.toString(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                meet.setHaveCollect(0);
                ToastUtils2.showMessageRes(R.string.cancel_success);
                return true;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        });
    }

    /**
     * Mirror of cancelMeetCollect that sets the collected flag to 1.
     */
    private void collectMeet(final DynamicMeetRespEntity meet) {
        JSONObject params = new JSONObject();
        try {
            params.put("sm_id", meet.getSmId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.sendPostRequest(ApiConfig2.ApiUrls.MEET_COLLECT, params.toString(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                meet.setHaveCollect(1);
                ToastUtils2.showMessage("收藏成功");
                return true;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        });
    }

    /***
     * 删除活动动态
     */
    private void deleteDynamicItem(final DynamicListItemRespEntity item) {
        // Deletes a meet moment by sm_id and moment_id. On success the row removed is
        // selectedItem, which showMeetMenu set to this same item.
        JSONObject params = new JSONObject();
        try {
            params.put("sm_id", item.getMeetInfo().getSmId());
            params.put("moment_id", item.getItemId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.sendPostRequest(ApiConfig2.ApiUrls.MEET_DELETE, params.toString(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                if (ObjectUtils.isNotNull(data)) {
                    ToastUtils2.showMessage(data.getMsg());
                } else {
                    ToastUtils2.showMessage("删除成功");
                }
                // The list changes in place, then the adapter and the empty state are refreshed.
                // The status switches to 10005 when the adapter has no items left.
                int index = dynamicAdapter.getDataList().indexOf(selectedItem);
                if (index != -1) {
                    dynamicAdapter.getDataList().remove(index);
                }
                pauseVideo();
                dynamicAdapter.notifyDataSetChanged();
                updateEmptyState();
                // Marks the global delete broadcast as self-sent, so this fragment's own receiver
                // does not reload.
                dynamicDeleted = true;
                getActivity().sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));//通知前页刷新
                updateLoadState(null);

                if (dynamicAdapter.getItemCount() == 0) {
                    switchStatus(10005);
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int error) {
                ToastUtils2.showMessage("删除失败");
                return false;
            }
        });
    }

    /**
     * 分享活动
     */
    private void shareMeet() {
        // Shares selectedItem's meet through ShareHelper with channel 9 and the meet data in two
        // forms, a chat message and a Meeting bean.
        final FragmentActivity activity = this.getActivity();
        // Request code 312 is used unless the logged-in user owns the meet, in which case it is
        // 311. Own and others' shares are also counted as different analytics events.
        int requestCode = 312;//meet share
        if (ObjectUtils.isNull(activity) || !(activity instanceof FragmentActivity) || ObjectUtils.isNull(selectedItem) || ObjectUtils.isNull(selectedItem.getMeetInfo())) {
            return;
        }

        DynamicMeetRespEntity meet = selectedItem.getMeetInfo();
        if (AccountManager.getInstance().isLogin()) {
            // 自己的活动与别人的活动分开统计
            if (TextUtils.equals(meet.getUserId(), AccountManager.getInstance().getAccount().getUser_id())) {
                MobclickAgent.onEvent(this.getContext(), "ShareMyMeet");
                requestCode = 311;
            } else {
                MobclickAgent.onEvent(this.getContext(), "ShareOtherMeet");
            }
        }

        RCMeetMessage rcMeet = new RCMeetMessage();
        rcMeet.setId(meet.getSmId());
        rcMeet.setType(String.valueOf(meet.getMeetType()));
        rcMeet.setInfo(meet.getMeetMemo());
        Meeting bindMeet = new Meeting();
        bindMeet.setUser_id(meet.getUserId());
        bindMeet.setUser_nickname(meet.getUserNickname());
        bindMeet.setUser_pic(meet.getUserPic());
        bindMeet.setMeet_type_name(meet.getMeetTypeName());
        bindMeet.setMeet_memo(meet.getMeetMemo());
        bindMeet.setSm_id(meet.getSmId());
        ShareHelper.getInstance().shareWithBuilder(
                this.getActivity(),
                3,
                new ShareHelper.ShareParams().setId(String.valueOf(meet.getSmId()))
                        .setRequestCode(requestCode)
                        .setMeetMessage(rcMeet)
                        .setMeeting(bindMeet)
                        .setChannel(9));
    }

    /**
     * Opens the list dialog with a caller-provided listener. showListMenu is the same dialog with
     * this fragment as its listener.
     */
    private void showSelectDialog(ArrayList<String> items, ActionListener listener) {
        Bundle args = new Bundle();
        args.putStringArrayList("DLG_LIST_SELECT_ITEMs", items);
        NetworkDialogFragment dialog = (NetworkDialogFragment) Fragment.instantiate(this.getActivity(),
                ListSelectDialog.class.getName(), args);
        dialog.show(this.getChildFragmentManager(), ListSelectDialog.class.getName());
        dialog.setResultCallback(listener);
    }

    /***
     * 弹出更多:普通动态列表使用
     */
    public void showPostMenu() {

        // Host menu for ordinary moments. It matches showItemMenu except for the optional admin
        // entry and the pin label, and both pin labels lead to setTopPost.
        TopicRequests.getBlockStatus(topicId + "", "" + selectedItem.getUserId(), new ApiCallback<BlockStatusResponse>(BlockStatusResponse.class) {
            @Override
            public boolean onSuccess(BlockStatusResponse data) {

                final ArrayList<String> list = new ArrayList<String>();

                if (ObjectUtils.isNotNull(AccountManager.getInstance().getAccount().getMoment_admin_menu())) {
                    list.add("管理菜单");
                }
                list.add("置顶帖子");
                if (selectedItem.isChoiceSelected()) {
                    list.add("取消精选");
                } else {
                    list.add("设为精选");
                }
                if (isOwnDynamic()) {//自己的动态
                    list.add("移出话题");
                    list.add("分享");
                    list.add("收藏");
                    list.add("删除");
                    list.add("取消");
                } else {
                    list.add("移出话题");
                    if (data.getBlock() == 0) {
                        list.add("禁止ta发帖");
                    } else {
                        list.add("允许ta发帖");
                    }
                    list.add("分享");
                    list.add("收藏");
                    list.add("举报");
                    list.add("取消");

                }
                showListMenu(list);
                return true;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        });
    }

    /***
     * 弹出更多:普通动态列表使用
     */
    public void showListMenu(final ArrayList<String> list) {
        // Skips opening once the activity is gone or the child fragment manager is destroyed,
        // which can happen when a network callback arrives late. The choice comes back as onAction
        // 10000.
        final FragmentActivity activity = this.getActivity();
        if (ObjectUtils.isNull(activity) || getChildFragmentManager().isDestroyed()) {
            return;
        }
        Bundle args = new Bundle();
        args.putStringArrayList("DLG_LIST_SELECT_ITEMs", list);
        NetworkDialogFragment dialog = (NetworkDialogFragment) Fragment.instantiate(activity, ListSelectDialog.class.getName(), args);
        dialog.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        dialog.setResultCallback(this);
    }

    /**
     * Lists the api_name of each admin menu entry plus cancel. The pick returns through onAction
     * 10000 and reaches handleAdminMenu through the default case of handleMenuSelection.
     */
    private void showAdminMenu() {

        if (ObjectUtils.isNull(this.getActivity()) || ObjectUtils.isNull(AccountManager.getInstance().getAccount().getMoment_admin_menu())) {
            return;
        }

        List<MomentAdminMenuRespEntity> data = AccountManager.getInstance().getAccount().getMoment_admin_menu();
        ArrayList<String> list = new ArrayList<>();
        for (MomentAdminMenuRespEntity item : data) {
            list.add(item.getApi_name());
        }
        list.add("取消");

        Bundle args = new Bundle();
        args.putStringArrayList("DLG_LIST_SELECT_ITEMs", list);
        NetworkDialogFragment dialog = (NetworkDialogFragment) Fragment.instantiate(this.getActivity(), ListSelectDialog.class.getName(), args);
        dialog.show(this.getChildFragmentManager(), ListSelectDialog.class.getName());
        dialog.setResultCallback(this);
    }

    /***
     * 对菜单选项进行处理
     */
    private void handleMenuSelection(String item) {
        // Maps a chosen menu label to its action. Matching is on the exact label text, so menu
        // builders and these cases must use identical strings.
        if (ObjectUtils.isNull(this.getActivity()) || SpanUtils.isBlank(item)) {
            return;
        }

        switch (item) {
            case "管理菜单":
                this.showAdminMenu();
                break;
            case "设为精选":
                this.updateChoice(true);
                break;
            case "取消精选":
                this.updateChoice(false);
                break;
            case "移出话题":
                this.moveOutTopic();
                break;
            case "禁止ta发帖":
                this.showBlockDialog();
                break;
            case "允许ta发帖":
                this.unbanUser();
                break;
            case "分享":
                // Type 11 items share as a meet and every other type as a moment.
                if (selectedItem.getType() == 11) {
                    shareMeet();
                } else {
                    this.shareDynamic();
                }
                break;
            case "删除":
                this.deleteDynamic();
                break;
            case "举报":
                ReportLauncher.launch(getContext(), "" + selectedItem.getUserId(), "" + selectedItem.getItemId(), 6);
                break;
            case "置顶活动":
            case "置顶帖子":
                this.setTopPost();
                break;
            case "取消":
                break;
            case "收藏":
                this.collectDynamic();
                break;
            case "取消收藏":
                this.cancelCollect();
                break;
            // Any label that is not fixed is treated as an admin menu name. An admin entry whose
            // name equals a fixed label is handled by the fixed case instead.
            default:
                this.handleAdminMenu(item);
                break;
        }
    }


    /**
     * Updates only the local collect flag on success, with no toast and no row redraw.
     */
    private void cancelCollect() {
        CollectionApi.cancelCollect(this.selectedItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                selectedItem.setIsCollect(0);
                return false;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        }, true);
    }

    private void collectDynamic() {
        CollectionApi.collect(this.selectedItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                selectedItem.setIsCollect(1);
                return false;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        });
    }

    /**
     * Removes the author from the topic's block list. The server message is shown only when the
     * result is 1.
     */
    private void unbanUser() {
        TopicRequests.unblockUser(topicId + "", "" + selectedItem.getUserId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                if (data.getResult() == 1) {
                    ToastUtils2.showMessage(data.getMsg());
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int error) {
                ToastUtils2.showMessage("移出失败");
                return false;
            }
        });

    }

    /**
     * Adds the author to the topic's block list after the confirm dialog in showBlockDialog.
     */
    private void banUser() {
        TopicRequests.blockUser(topicId + "", "" + selectedItem.getUserId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                if (data.getResult() == 1) {
                    ToastUtils2.showMessage(data.getMsg());
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int error) {
                ToastUtils2.showMessage("加入黑名单失败");
                return false;
            }
        });
    }

    /**
     * The confirm text depends on whether selectedItem is a meet (type 11). Confirming calls
     * confirmDelete in both cases.
     */
    private void deleteDynamic() {
        String msgString = "确定要删除动态吗？";
        if (selectedItem.getType() == 11) {
            msgString = "确定要删除活动吗？";
        }
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment(msgString);
        alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                confirmDelete();
            }
        });
        alertDialogFragment.setCancelOnTouchOutside(true);
        alertDialogFragment.show(getFragmentManager());
    }

    /**
     * Deletes through the moment delete request and, when the activity is still attached, removes
     * the row locally, resets the video and sends the global delete broadcast marked as self-sent.
     */
    private void confirmDelete() {
        TopicRequests.deleteMoment(this.selectedItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                if (!ObjectUtils.isNull(TopicHomeFragment2.this.getActivity())) {
                    ToastUtils2.showMessage("删除成功");
                    int index = dynamicAdapter.getDataList().indexOf(selectedItem);
                    if (index != -1) {
                        dynamicAdapter.getDataList().remove(index);
                    }
                    stopVideo();
                    dynamicAdapter.notifyDataSetChanged();
                    updateEmptyState();
                    dynamicDeleted = true;
                    getActivity().sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));//通知前页刷新
                    updateLoadState(null);

                    if (dynamicAdapter.getItemCount() == 0) {
                        switchStatus(10005);
                    }
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int error) {
                ToastUtils2.showMessage("删除失败");
                return false;
            }
        });
    }


    /***
     * 设置、取消精选
     */
    private void updateChoice(final boolean isChoice) {
        // Sets or clears the choice flag on selectedItem. The busy status is shown until either
        // callback runs.
        this.switchStatus(10001);
        ApiCallback<BaseResponse2> requestCallback = new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                switchStatus(10006);
                if (ObjectUtils.isNotNull(data) && !SpanUtils.isBlank(data.getMsg())) {
                    ToastUtils3.show(data.getMsg());
                }
                if (isChoice) {
                    selectedItem.setIsChoice(1);
                } else {
                    selectedItem.setIsChoice(0);
                }

                // Sent only through LocalBroadcastManager. The local registration of this
                // fragment's receiver reloads only when the choice tab is showing.
                Intent intent = new Intent("DYNAMIC_SET_CHOICE");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                return true;
            }

            @Override
            public boolean onErrorCode(int error) {
                switchStatus(10006);
                return false;
            }
        };

        if (isChoice) {
            TopicRequests.setChoice(topicInfo.getTopicId(), "" + selectedItem.getItemId(), requestCallback);
        } else {
            TopicRequests.cancelChoice(topicInfo.getTopicId(), "" + selectedItem.getItemId(), requestCallback);
        }
    }

    /**
     * 移出话题
     */
    private void moveOutTopic() {
        // Removes selectedItem from this topic on the server and drops its row locally on success.
        // The video is paused, not reset.
        this.switchStatus(10001);
        TopicRequests.removeFromTopic(this.topicInfo.getTopicId(), "" + this.selectedItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                switchStatus(10006);
                if (ObjectUtils.isNotNull(data) && !SpanUtils.isBlank(data.getMsg())) {
                    ToastUtils3.show(data.getMsg());
                }
                int index = dynamicAdapter.getDataList().indexOf(selectedItem);
                if (index != -1) {
                    dynamicAdapter.getDataList().remove(index);
                }
                pauseVideo();
                dynamicAdapter.notifyDataSetChanged();
                updateEmptyState();
                return true;
            }

            @Override
            public boolean onErrorCode(int error) {
                switchStatus(10006);
                return false;
            }
        });
    }

    /**
     * 设置置顶
     */
    private void setTopPost() {
        // Pins selectedItem. On success its row leaves the list and the item goes to the front of
        // the pinned block, where showTopItems shows it first.
        this.switchStatus(10001);
        TopicRequests.setTop(this.topicInfo.getTopicId(), "" + selectedItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                switchStatus(10006);
                if (ObjectUtils.isNotNull(data) && !SpanUtils.isBlank(data.getMsg())) {
                    ToastUtils3.show(data.getMsg());
                }
                int index = dynamicAdapter.getDataList().indexOf(selectedItem);
                if (index != -1) {
                    dynamicAdapter.getDataList().remove(index);
                }
                pauseVideo();
                dynamicAdapter.notifyDataSetChanged();
                dynamicItems.add(0, selectedItem);
                showTopItems(dynamicItems);
                return true;
            }

            @Override
            public boolean onErrorCode(int error) {
                switchStatus(10006);
                return false;
            }
        });
    }

    /**
     * 分享动态
     */
    private void shareDynamic() {
        // Shares selectedItem only while attached to an activity.
        final FragmentActivity activity = this.getActivity();
        if (!ObjectUtils.isNull(activity) && activity instanceof FragmentActivity && !ObjectUtils.isNull(selectedItem)) {
            CollectionApi.shareDynamic(getActivity(), selectedItem);
        }
    }

    /**
     * 打开地址详情页面
     */
    private void openAddress(DynamicListItemRespEntity item) {
        // Opens the map page with the item's address text and coordinates.
        FragmentActivity activity = this.getActivity();
        if (ObjectUtils.isNull(activity) || ObjectUtils.isNull(item)) {
            return;
        }
        Intent intent = new Intent(activity, DetailMapActivity.class);
        intent.putExtra("extra_address", item.getAddress());
        intent.putExtra("extra_latitude", item.getLatitude());
        intent.putExtra("extra_longitude", item.getLongitude());
        this.startActivity(intent);
    }

    /**
     * 发表评论
     */
    private void openCommentDialog(DynamicListItemRespEntity item) {
        // The dialog gets the item and origin 1, and returns the updated item through onAction
        // 10001 to this fragment.
        FragmentActivity activity = this.getActivity();
        if (ObjectUtils.isNull(activity) || ObjectUtils.isNull(item)) {
            return;
        }

        Bundle args = new Bundle();
        args.putParcelable("DYNAMIC_ITEM_ENTITY", item);
        args.putInt("DYNAMIC_ORIGIN", 1);

        NetworkDialogFragment dialog = (NetworkDialogFragment) Fragment.instantiate(activity, DynamicCommentDialog.class.getName(), args);
        dialog.show(this.getChildFragmentManager(), DynamicCommentDialog.class.getName());
        dialog.setResultCallback(this);
    }

    /**
     * Posts a comment with mode 1 and, on success, updates the item locally and redraws its row
     * through onAction 10001.
     */
    private void postComment(final DynamicListItemRespEntity item) {
        if (ObjectUtils.isNull(this.getActivity()) || ObjectUtils.isNull(item)) {
            return;
        }

        final String comment = item.getCommentContent();
        if (SpanUtils.isBlank(comment)) {
            ToastUtils2.showMessage("请输入评论内容~");
        } else {
            TopicRequests.postComment(item.getItemId(), item.getUserId(), comment, 1, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 data) {
                    ToastUtils2.showMessage("评论成功");

                    Bundle bundle = new Bundle();

                    // The new comment is built from the logged-in account and put first in the
                    // list, and the comment count goes up by one.
                    DynamicCommentItemRespEntity mDynamicCommentItemEntity = new DynamicCommentItemRespEntity();
                    mDynamicCommentItemEntity.setUserNickname(AccountManager.getInstance().getAccount().getUser_nickname());
                    mDynamicCommentItemEntity.setMomentId(item.getItemId());
                    mDynamicCommentItemEntity.setType(0);
                    mDynamicCommentItemEntity.setContent(comment);
                    mDynamicCommentItemEntity.setUserId(Integer.valueOf(AccountManager.getInstance().getAccount().getUser_id()));

                    List<DynamicCommentItemRespEntity> commentList = item.getCommentList();
                    if (ObjectUtils.isNull(commentList)) {
                        commentList = new ArrayList<DynamicCommentItemRespEntity>();
                    }
                    commentList.add(0, mDynamicCommentItemEntity);

                    item.setCommentList(commentList);
                    MomentAddonRespEntity momentAddonRespEntity = item.getMomentAddon();
                    momentAddonRespEntity.setCommentNum(momentAddonRespEntity.getCommentNum() + 1);
                    item.setMomentAddon(momentAddonRespEntity);
                    bundle.putParcelable("DYNAMIC_COMMENT_RESULT", item);
                    // Uses commentPosition for the row, so it must still hold this item's index.
                    onAction(10001, bundle);
                    return true;
                }

                @Override
                public boolean onErrorCode(int error) {
                    ToastUtils2.showMessage("评论失败");
                    return false;
                }
            });
        }
    }

    /**
     * 打开用户主页
     */
    private void openUserInfo(DynamicListItemRespEntity item) {
        if (ObjectUtils.isNull(this.getActivity()) || ObjectUtils.isNull(item)) {
            return;
        }

        // Opens a chat with the item's author, keyed by user id.
        ChatNavigator.openUserChat(this.getContext(), "" + item.getUserId());
    }

    /**
     * 打开动态详情
     */
    private void openDetailPage(DynamicListItemRespEntity item, boolean needCancelTop) {
        // Opens the moment detail page and passes the shared player through a static setter, so
        // that playback can continue there.
        FragmentActivity activity = this.getActivity();
        if (ObjectUtils.isNull(activity) || ObjectUtils.isNull(item)) {
            return;
        }
        // Makes the following onPause skip pausing, and clears fullScreenRequested so that a later
        // video-state broadcast is ignored.
        resumeFromDetail = true;
        fullScreenRequested = false;
        if (playingItemView != null) {
            View rel_video_bg = playingItemView.findViewById(R.id.rel_video_bg);
            if (ObjectUtils.isNotNull(rel_video_bg)) {
                rel_video_bg.setVisibility(View.VISIBLE);
            }
        }
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());
        // Called even when no player exists, in which case null is passed.
        DynamicDetailFragment.setPlayer(videoPlayer);
        EventReporter.reportTopicClick(3, String.valueOf(item.getItemId()), "", topicId + "", "");

        Bundle args = new Bundle();
        args.putString("DYNAMIC_ID", String.valueOf(item.getItemId()));
        args.putParcelable("DYNAMIC_INFO", item);
        args.putBoolean("INTEREST_CIRCLE_DYNAMIC", true);
        args.putBoolean("INTEREST_FORM_CIRCLE_DYNAMIC", true);
        // The cancel-top extras are added only for pinned rows opened by a manager, together with
        // this topic's id.
        if (needCancelTop) {
            args.putBoolean("extra_can_cancel_top", needCancelTop);
            args.putInt("extra_cancel_topic_id", topicId);
        }
        if (videoPlayer != null) {
            args.putBoolean("EXTRA_IS_PLAYING", videoPlayer.isPlaying());
        }
        intent.putExtra("FRG_BUNDLE", args);
        this.startActivity(intent);
    }

    // 打开活动组件详情页面
    private void openMeetDetail(DynamicListItemRespEntity item, boolean needCancelTop) {
        // Marks the item as selected and opens the meet page with the topic context, the pinned
        // flag and the manager flag. topicInfo must already be loaded.
        if (ObjectUtils.isNull(this.getActivity()) || ObjectUtils.isNull(item) || ObjectUtils.isNull(item.getMeetInfo())) {
            return;
        }
        this.selectedItem = item;
        Intent intent = new Intent(this.getContext(), MeetDetailActivity.class);
        intent.putExtra("extra_is_from_topic", true);
        intent.putExtra("extra_is_top", needCancelTop);
        intent.putExtra("extra_is_admin", topicInfo.isManager());
        intent.putExtra("id", String.valueOf(item.getItemId()));
        intent.putExtra("extra_id", String.valueOf(item.getMeetInfo().getSmId()));
        intent.putExtra("topic_id", String.valueOf(item.getTopicId()));
        this.startActivity(intent);
    }

    /**
     * 打开web详情页面
     */
    private void openLink(final DynamicListItemRespEntity item) {
        // Reports the tap, then opens the first link of the item only after a reachability check.
        // Items without links are ignored.
        if (ObjectUtils.isNull(this.getActivity()) || ObjectUtils.isNull(item)) {
            return;
        }
        EventReporter.reportTopicLike(3, item.getItemId() + "", "", topicId + "", "");

        final LinkInfoRespEntity info = ObjectUtils.isEmpty(item.getLinkInfo()) ? null : item.getLinkInfo().get(0);
        if (ObjectUtils.isNull(info)) {
            return;
        }

        final String url = info.getLinkUrl();
        // While a check is running further taps are dropped, and without a network only a toast is
        // shown.
        if (canOpenLink) {
            if (NetworkUtils2.isAvailable(getContext())) {
                canOpenLink = false;
                checkUrlReachable(url, new ToggleListener() {
                    @Override
                    public void onToggle(boolean toggleOn) {
                        canOpenLink = true;
                        if (toggleOn) {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putString("WEB_PAGE_URL", url);
                            bundle.putString("WEB_PAGE_TITLE", info.getLinkTitle());
                            bundle.putParcelable("WEB_PAGE_DYNAMIC", item);
                            intent.putExtra("FRG_BUNDLE", bundle);
                            startActivity(intent);
                        } else {
                            PromptDialog promptDialog = new PromptDialog(info.getLinkTitle() + ":" + url + "是无效链接");
                            promptDialog.show(getChildFragmentManager());
                        }
                    }
                });
            } else {
                ToastUtils3.show("网络不给力，请检查网络！");
            }
        }

    }

    /**
     * 在后台检查链接是否可以访问
     */
    public void checkUrlReachable(final String url, final ToggleListener listener) {
        // Sends one request for the URL on a background thread and reports the result on the main
        // thread. The thread pool executor keeps it from waiting behind serial AsyncTasks. A null
        // or empty URL and any connection error report false.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                if (url != null && url.length() > 0) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                        int responseCode = connection.getResponseCode();
                        connection.disconnect();
                        // Status 200, 301 and 302 count as reachable. Redirect codes pass because
                        // the redirect target is not checked.
                        if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                            return true;
                        }
                    } catch (Exception e) {
                        // 无法连接时按无效链接处理
                    }
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (listener != null) {
                    listener.onToggle(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Public reload from page 1 for the host screen, stopping the video first.
     */
    public void refreshList() {
        pageNumber = 1;
        stopVideo();
        loadTopicPage();
    }

    /**
     * 1-based page counter. Tab switches, retries and broadcasts reset it to 1, and scrolling
     * increments it.
     */
    private int pageNumber = 1;
    private boolean hasMore = true;

    /**
     * Requests one page for the current topic and list type. The response decides whether page 1
     * replaces the rows or a later page appends to them.
     */
    private void loadTopicPage() {

        // Cleared up front so that scrolling cannot start a second request. Only a successful
        // response sets it again, so after an error scrolling stops loading until a reload.
        hasMore = false;

        JSONObject params = new JSONObject();
        try {
            params.put("page", pageNumber);
            params.put("type", listType);
            params.put("topic_id", topicId);

            if (ObjectUtils.isNotNull(dynamicAdapter) && dynamicAdapter.getDataList().size() > 0) {
                params.put("last_moment_id_id", dynamicAdapter.getDataList().get(dynamicAdapter.getDataList().size() - 1).getItemId());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The cursor is the id of the last loaded row, or the fixed value "-1001" when the list is
        // empty.
        String lastMomentId = "-1001";

        if (ObjectUtils.isNotNull(dynamicAdapter) && dynamicAdapter.getDataList().size() > 0) {
            lastMomentId = dynamicAdapter.getDataList().get(dynamicAdapter.getDataList().size() - 1).getItemId();
        }

        TopicRequests.loadMomentPage(pageNumber, listType, topicId, lastMomentId, new ApiCallback<TopicHomeRespEntityV8>(TopicHomeRespEntityV8.class) {
            @Override
            public boolean onSuccess(TopicHomeRespEntityV8 data) {
                boolean bound = false;
                if (ObjectUtils.isNotNull(progressView)) {
                    progressView.setVisibility(View.GONE);
                }
                if (!ObjectUtils.isNull(getActivity()) && !ObjectUtils.isNull(data)) {
                    // Topic info is taken only from page 1, and the listener is told about the
                    // whole response.
                    if (pageNumber == 1 && ObjectUtils.isNotNull(data.getTopicInfo())) {
                        topicInfo = data.getTopicInfo();
                        if (ObjectUtils.isNotNull(topicInfoListener)) {
                            topicInfoListener.onTopicInfoLoaded(data);
                        }
                    }
                    // The pinned block is replaced whenever the response carries a top list, on
                    // any page, and kept as is when the list is absent.
                    if (ObjectUtils.isNotNull(data.getTopList())) {
                        dynamicItems.clear();
                        dynamicItems.addAll(data.getTopList());
                        showTopItems(dynamicItems);
                    }
                    bound = bindPageData(data);
                    updateLoadState(data);
                }
                return bound;
            }

            @Override
            public boolean onErrorCode(int error) {
                if (ObjectUtils.isNotNull(progressView)) {
                    progressView.setVisibility(View.GONE);
                }
                // -10000 is the same value this class uses for RESPONSE_ACTION_NO_INTERNET and
                // shows status 10004. Other errors show 10005 only when no rows are loaded.
                if (error == -10000) {
                    switchStatus(10004);
                } else {
                    if (getCurrentAdapter().getDataList().size() == 0) {
                        switchStatus(10005);
                    }
                }
                return false;
            }
        });
        // Runs as soon as the request is sent, not when it completes.
        UnreadMessageManager.getInstance().setSquareTabUpdate(0);
        this.getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));//是否显示最新标记
    }


    /**
     * Copies topic title, counts, icon and subscription label into the header views and then
     * recomputes the prompt visibility. It needs bindTopicViews to have run.
     */
    private void refreshTopicInfo() {
        if (!ObjectUtils.isNull(this.topicInfo)) {
            ImageLoader2.load(this.getActivity(), this.topicInfo.getTopicMedia(), this.topicIcon);
            this.topicName.setText(this.topicInfo.getTopicTitle());

            this.commenceCount.setText(this.topicInfo.getTopicCount());

            this.memberCount.setText(this.topicInfo.getSubCount());

            if (topicInfo.isSubscribed()) {
                this.subscribeButton.setText("已订阅");
            } else {
                this.subscribeButton.setText("订阅");
            }

            this.updatePromptVisibility();
        }
    }

    /**
     * Reads the cached list JSON stored by cacheDynamics and returns null when nothing is stored.
     */
    public DynamicListRespEntity loadCachedDynamics() {
        String json = PrefsReflector.getValue("CACHE_CIRCLE_DYNAMIC_DATA", "CACHE_CIRCLE_DYNAMIC_DATA", "");
        if (!TextUtils.isEmpty(json)) {
            return GsonUtils.fromJson(json, DynamicListRespEntity.class);
        }
        return null;
    }

    /**
     * Stores the list as Gson JSON under a single preference key, replacing any earlier cache.
     * Null data leaves the cache unchanged.
     */
    public void cacheDynamics(DynamicListRespEntity data) {
        if (!ObjectUtils.isNull(data)) {
            Gson gson = new Gson();
            PrefsReflector.putValue("CACHE_CIRCLE_DYNAMIC_DATA", "CACHE_CIRCLE_DYNAMIC_DATA", gson.toJson(data, DynamicListRespEntity.class));
        }
    }

    /**
     * 绑定分页数据
     */
    private boolean bindPageData(TopicHomeRespEntityV8 data) {
        // Returns false when the response or the list for the current tab is missing, so the rows
        // stay unchanged.
        if (ObjectUtils.isNull(data)) {
            return false;
        }

        List<DynamicListItemRespEntity> items = null;
        if (listType == TYPE_NEW) {
            items = data.getLatestList();
        } else {
            items = data.getChoiceList();
        }

        if (ObjectUtils.isNull(items)) {
            return false;
        }
        // Page 1 clears and notifies before adding so that stale rows are gone even if the new
        // list is empty. Later pages append.
        if (1 == pageNumber) {
            dynamicAdapter.getDataList().clear();
            dynamicAdapter.notifyDataSetChanged();
            dynamicAdapter.addAll(new ArrayList<DynamicListItemRespEntity>(items));
        } else {
            dynamicAdapter.addAll(new ArrayList<DynamicListItemRespEntity>(items));
        }
        return true;
    }

    /**
     * Only a non-null response updates hasMore, where 1 means more pages exist. Deletes pass null
     * to refresh the empty state alone.
     */
    private void updateLoadState(TopicHomeRespEntityV8 data) {
        if (ObjectUtils.isNotNull(data)) {
            this.hasMore = 1 == data.getHasMore();
        }
        this.updateEmptyState();
    }

    /***
     * 更新全局空态
     */
    private void updateEmptyState() {
        // Clears the status first and then picks the empty presentation. It is a full-page empty
        // status only when both the rows and the pinned block are empty.
        this.switchStatus(10006);

        this.emptyText.setVisibility(View.GONE);
        this.emptyIcon.setVisibility(View.GONE);

        // With pinned items but no rows, the header's hint is shown instead, text on the latest
        // tab and an icon on the choice tab.
        if (dynamicAdapter.getDataList().size() == 0) {
            if (dynamicItems.size() == 0) {
                this.switchStatus(10005);
            } else {
                if (listType == TYPE_NEW) {
                    emptyText.setVisibility(View.VISIBLE);
                } else {

                    emptyIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        // The end-of-list footer shows only when no more pages exist and at least one row is
        // loaded.
        this.footerView.setVisibility(View.GONE);
        if (!hasMore) {
            if (dynamicAdapter.getDataList().size() > 0) {
                this.footerView.setVisibility(View.VISIBLE);
            } else {
                this.footerView.setVisibility(View.GONE);
            }
        } else {
            this.footerView.setVisibility(View.GONE);
        }
    }

    /***
     * 投票
     */
    private void voteDynamic(DynamicListItemRespEntity item) {
        // Sends the selected vote option ids for the item. Nothing in the list changes afterwards.
        if (ObjectUtils.isNull(this.getActivity()) || ObjectUtils.isNull(item)) {
            return;
        }

        TopicRequests.vote(item.getItemId(), item.getVoteInfo().getSelectedIds(), new ApiCallback(BaseResponse2.class) {

            @Override
            public boolean onSuccess(Object data) {
                return false;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        });
    }

    /***
     * 查看投票列表
     */
    private void loadVoteList(DynamicListItemRespEntity item) {
        if (ObjectUtils.isNull(this.getActivity()) || ObjectUtils.isNull(item)) {
            return;
        }

        // Requests the vote list for the item's list vote id. The callback does nothing with the
        // result.
        TopicRequests.loadVoteList(item.getItemId(), item.getListVoteInfo().getId(), new ApiCallback(BaseResponse2.class) {

            @Override
            public boolean onSuccess(Object data) {
                return false;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        });
    }

    /**
     * Finds the admin menu entry whose api_name equals the chosen label and posts topic_id and
     * moment_id of selectedItem to BASE_URL plus that entry's api_url. An unknown label sends
     * nothing.
     */
    private void handleAdminMenu(String item) {
        Account account = AccountManager.getInstance().getAccount();
        if (ObjectUtils.isNull(account.getMoment_admin_menu())) {
            return;
        }

        String link = null;
        // The first matching name wins when names repeat.
        for (MomentAdminMenuRespEntity menu : account.getMoment_admin_menu()) {
            if (menu.getApi_name().equals(item)) {
                link = ApiConfig2.ApiUrls.BASE_URL + menu.getApi_url();
                break;
            }
        }
        if (SpanUtils.isBlank(link)) {
            return;
        }

        JSONObject params = new JSONObject();
        try {
            params.put("topic_id", this.selectedItem.getTopicId());
            params.put("moment_id", this.selectedItem.getItemId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.postRequest(link, params, new ResponseHandler<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                return false;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        });
    }

    /**
     * Turns a raw JSON reply from postRequest into a typed onSuccess call or an onErrorCode call.
     * onErrorCode returns true to suppress the default toast.
     */
    public abstract class ResponseHandler<T> {

        /**
         * Used only when "data" is a JSON array. Nothing in this class sets it.
         */
        private Type responseType;
        private Class<T> dataClass;

        public ResponseHandler(Class<T> dataClass) {
            this.dataClass = dataClass;
        }

        /**
         * Every action returns true. Network failures and error replies go to onErrorCode, and the
         * no-network toast is shown unless onErrorCode returns true.
         */
        boolean handleResponse(int action, JSONObject json) {
            switch (action) {
                case RESPONSE_ACTION_NO_INTERNET:
                    if (!onErrorCode(RESPONSE_ACTION_NO_INTERNET)) {
                        ToastUtils3.show(com.obrania.R.string.no_network_please_check);
                    }
                    return true;
                case RESPONSE_ACTION_ERROR:
                    if (!onErrorCode(RESPONSE_ACTION_ERROR)) {
                        ToastUtils3.show(com.obrania.R.string.no_network_please_check);
                    }
                    return true;
                case RESPONSE_ACTION_SUCCESS:

                    // Reads the common envelope first. Only result 1 is parsed further, on a
                    // background task.
                    BaseResponse2 response = GsonUtils.fromJson(json, BaseResponse2.class);
                    if (response.getResult() == 1) {
                        // Parses "data" as an object of dataClass, else as an array with
                        // responseType. When both fail, the whole reply is parsed as dataClass,
                        // and onSuccess runs on the main thread.
                        new AsyncTask<JSONObject, Void, T>() {
                            @Override
                            protected T doInBackground(JSONObject... params) {
                                T result = null;
                                JSONObject data = params[0].optJSONObject("data");
                                if (ObjectUtils.isNotNull(data)) {
                                    result = GsonUtils.fromJson(data, dataClass);
                                } else {
                                    JSONArray array = params[0].optJSONArray("data");
                                    if (ObjectUtils.isNotNull(array)) {
                                        result = GsonUtils.fromJson(array.toString(), responseType);
                                    }
                                }
                                if (ObjectUtils.isNull(result) && ObjectUtils.isNotNull(dataClass)) {
                                    return GsonUtils.fromJson(params[0], dataClass);
                                }
                                return result;
                            }

                            @Override
                            protected void onPostExecute(T result) {
                                super.onPostExecute(result);
                                onSuccess(result);
                            }
                        }.execute(json);

                    } else {
                        // Results 10002 and 10003 send the user back to login, and 10004 does the
                        // same with a tip. Other codes go to onErrorCode, and the server message
                        // is shown when it is not handled.
                        switch (response.getResult()) {
                            case 10002:
                            case 10003:
                                UserSession.getInstance().exitAppToLogin(response.getMsg());
                                break;
                            case 10004:
                                UserSession.getInstance().exitAppToLoginWithTip(response.getMsg());
                                break;
                            default:
                                if (!onErrorCode(response.getResult()) && !TextUtils.isEmpty(response.getMsg())) {
                                    ToastUtils3.show(response.getMsg());
                                }
                                break;
                        }
                    }
                    return true;
                default:
                    return true;
            }
        }

        public abstract boolean onSuccess(T data);

        public abstract boolean onErrorCode(int error);
    }

    /**
     * Implemented by the host screen, which is called with the page 1 response whenever it carries
     * topic info.
     */
    public interface TopicInfoListener {
        void onTopicInfoLoaded(TopicHomeRespEntityV8 topicInfoBean);
    }

    /**
     * Reloads page 1 on ACTION_INTEREST_DYNAMIC_UPDATE, stopping the video first.
     */
    class InterestUpdateReceiver extends BroadcastReceiver {

        private InterestUpdateReceiver() {
        }

        @Override
        public void onReceive(Context ctx, Intent intent) {
            if ("ACTION_INTEREST_DYNAMIC_UPDATE".equals(intent.getAction())) {
                pageNumber = 1;
                stopVideo();
                loadTopicPage();
            }
        }
    }

    /**
     * Applies changes made on other screens to this list, sometimes by reloading and sometimes by
     * editing the rows in place. It is registered both with the context and with
     * LocalBroadcastManager, so both global and local broadcasts reach it.
     */
    class DynamicActionReceiver extends BroadcastReceiver {

        private DynamicActionReceiver() {
        }

        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Sent when full screen closes. The listeners and settings are put back and the video
            // view is moved into the playing row's frame, or the cover is shown when playback is
            // idle.
            if ("ACTION_UPDATE_VIDEO_STATE".equals(intent.getAction())) {//全屏播放跳转，更换视频区域
                if (intent != null) {
                    if (videoPlayer != null) {
                        // Returns at once unless full screen was actually entered from this
                        // fragment, so a detail visit does not move the view.
                        if (!fullScreenRequested) {
                            return;
                        }
                        videoPlayer.setStateListener(videoStateCallback);//播放状态回调
                        videoPlayer.setFullScreenListener(videoPlayListener);//全屏
                        videoPlayer.setHideBack(true);
                        videoPlayer.setHideFullScreen(true);
                        videoPlayer.setShowThumbnail(true);
                        videoPlayer.attachActivity(getActivity());
                        videoPlayer.setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        if (playingItemView != null) {
                            View rel_video_bg = playingItemView.findViewById(R.id.rel_video_bg);
                            FrameLayout frl_video = (FrameLayout) playingItemView.findViewById(R.id.frl_video);
                            if (rel_video_bg == null || frl_video == null || videoPlayer == null) {
                                return;
                            }
                            // Statuses 335 and 336 keep the view in the row like active playback
                            // does, and it is added again with match-parent size.
                            if (videoPlayer.isPlaying() || videoPlayer.getStatus() == 335 || videoPlayer.getStatus() == 336) {
                                rel_video_bg.setVisibility(View.GONE);
                                if (videoView.getParent() != null) {
                                    ((ViewGroup) videoView.getParent()).removeAllViews();
                                }
                                FrameLayout.LayoutParams frl_videoLayoutParams = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                frl_video.addView(videoView, frl_videoLayoutParams);
                            } else {
                                rel_video_bg.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }
                // Forces portrait after a handled full-screen return.
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            // A new moment reloads page 1. The share dialog opens only when the extra's list type,
            // 1 by default, matches the current tab.
            if ("DYNAMIC_CREATE_SUCCESS".equals(intent.getAction())) {
                dynamicDeleted = false;
                pageNumber = 1;
                stopVideo();
                loadTopicPage();

                ArrayList<Integer> shareOutput = intent.getIntegerArrayListExtra("DYNAMIC_CREATE_SUCCESS_SHARE");
                ShareTemplateRespEntity shareInput = intent.getParcelableExtra("DYNAMIC_SHARE_TEMPLATE");
                int type = intent.getIntExtra("TYPE_CREATE_SHARE", 1);
                if (type == listType) {
                    ShareDialogHelper.share(getActivity(), shareInput, shareOutput);
                }
            } else {

                // The own-delete flag is consumed here. The list reloads only when the delete came
                // from another screen.
                if ("DYNAMIC_DELETE_SUCCESS".equals(intent.getAction())) {
                    if (!dynamicDeleted) {
                        dynamicDeleted = false;
                        pageNumber = 1;
                        stopVideo();
                        loadTopicPage();
                    } else {
                        dynamicDeleted = false;
                    }
                } else {
                    //活动创建成功后刷新页面
                    if ("MEETING_CREATE_SUCCESS".equals(intent.getAction())) {
                        dynamicDeleted = false;
                        pageNumber = 1;
                        stopVideo();
                        loadTopicPage();
                    } else {
                        if ("DYNAMIC_SET_CHOICE".equals(intent.getAction())) {
                            if (listType == TYPE_SELECTED) {
                                dynamicDeleted = false;
                                pageNumber = 1;
                                stopVideo();
                                loadTopicPage();
                            }
                        } else if ("DYNAMIC_SET_TOP".equals(intent.getAction())) {
                            // On the latest tab the pinned item is moved locally from the rows to
                            // the front of the pinned block. The choice tab reloads instead.
                            if (listType == TYPE_NEW) {
                                int index = dynamicAdapter.getDataList().indexOf(selectedItem);
                                if (index != -1) {
                                    dynamicAdapter.getDataList().remove(index);
                                    dynamicItems.add(0, selectedItem);
                                }
                                pauseVideo();
                                dynamicAdapter.notifyDataSetChanged();
                                showTopItems(dynamicItems);
                            }
                            if (listType == TYPE_SELECTED) {
                                dynamicDeleted = false;
                                pageNumber = 1;
                                stopVideo();
                                loadTopicPage();
                            }
                        } else {
                            if ("ACTION_FRIEND_ADD_AGREE".equals(intent.getAction())) {
                                pageNumber = 1;
                                stopVideo();
                                loadTopicPage();
                            }
                        }
                    }
                }
            }

            // Patches only the row opened through operate's detail case, and only when the ids
            // match. Vote, praise, count and praise-list fields are copied, and comments only when
            // the new list is non-empty.
            if ("DYNAMIC_INFO_UPDATE".equals(intent.getAction()) && (detailPosition >= 0) &&
                    detailPosition < dynamicAdapter.getDataList().size()) { //详情变化，更新列表
                DynamicListItemRespEntity infoNew = intent.getParcelableExtra("DYNAMIC_ITEM_ENTITY");
                DynamicListItemRespEntity infoOld = dynamicAdapter.getDataList().get(detailPosition);
                if (ObjectUtils.isNotNull(infoNew) && ObjectUtils.isNotNull(infoOld) && TextUtils.equals(infoOld.getItemId(), infoNew.getItemId())) {
                    infoOld.setListVoteInfo(infoNew.getListVoteInfo());
                    infoOld.setVoteInfo(infoNew.getVoteInfo());
                    infoOld.setPraiseDone(infoNew.getPraiseDone());
                    infoOld.setMomentAddon(infoNew.getMomentAddon());
                    infoOld.setPraiseList(infoNew.getPraiseList());
                    if (infoNew.getCommentList() != null && infoNew.getCommentList().size() > 0) {
                        infoOld.setCommentList(infoNew.getCommentList());
                    }
                    dynamicAdapter.getDataList().set(detailPosition, infoOld);
                    dynamicAdapter.notifyItemChanged(dynamicAdapter.toAdapterPosition(detailPosition));
                    detailPosition = -1;
                }
            }
        }
    }

    /**
     * Creates each receiver once with its action filter. Each one is registered twice, with the
     * context for global broadcasts and with LocalBroadcastManager for local ones.
     */
    private void registerReceivers() {
        IntentFilter interestFilter = null;
        IntentFilter actionFilter;
        if (dynamicReceiver == null) {
            dynamicReceiver = new DynamicActionReceiver();
            actionFilter = new IntentFilter();
            actionFilter.addAction("ACTION_UPDATE_VIDEO_STATE");
            actionFilter.addAction("DYNAMIC_SET_CHOICE");
            actionFilter.addAction("MEETING_CREATE_SUCCESS");
            actionFilter.addAction("DYNAMIC_CREATE_SUCCESS");
            actionFilter.addAction("DYNAMIC_DELETE_SUCCESS");
            actionFilter.addAction("DYNAMIC_SET_TOP");
            actionFilter.addAction("DYNAMIC_INFO_UPDATE");
            actionFilter.addAction("ACTION_FRIEND_ADD_AGREE");
        } else {
            actionFilter = null;
        }
        getContext().registerReceiver(dynamicReceiver, actionFilter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dynamicReceiver, actionFilter);
        if (ObjectUtils.isNull(interestReceiver)) {
            interestReceiver = new InterestUpdateReceiver();
            interestFilter = new IntentFilter();
            interestFilter.addAction("ACTION_INTEREST_DYNAMIC_UPDATE");
        }
        getContext().registerReceiver(interestReceiver, interestFilter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(interestReceiver, interestFilter);
    }

    /**
     * Removes both registrations of each receiver, which must match the pair made in
     * registerReceivers.
     */
    private void unregisterReceivers() {
        if (dynamicReceiver != null) {
            getContext().unregisterReceiver(dynamicReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dynamicReceiver);
        }
        if (ObjectUtils.isNotNull(interestReceiver)) {
            getContext().unregisterReceiver(interestReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(interestReceiver);
        }
    }

    public void setTopicInfoListener(TopicInfoListener listener) {
        this.topicInfoListener = listener;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return super.getRecyclerView();
    }

    /**
     * Asks for confirmation before blocking the author of selectedItem from posting in this topic.
     */
    private void showBlockDialog() {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment("设置后，ta将被列入话题黑名单，无法在话题中发帖");
        alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                banUser();
            }
        });
        alertDialogFragment.show(getChildFragmentManager());
    }


    /**
     * Builds a form-encoded body from the JSON keys in the order of keys(). JSONArray values are
     * serialized with Gson, and every value is URL-encoded. Example: topic_id 5 and moment_id "9"
     * give "topic_id=5&moment_id=9". Null params give an empty string.
     */
    private String encodeParams(JSONObject params) {

        String paramsString = "";

        if (ObjectUtils.isNotNull(params)) {

            StringBuffer buffer = new StringBuffer();
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {

                if (buffer.length() != 0) {
                    buffer.append('&');
                }

                String key = keys.next();
                Object value = params.opt(key);
                if (value instanceof JSONArray) {
                    buffer.append(key).append('=');
                    buffer.append(URLEncoder.encode(GsonUtils.toJson(value)));
                } else {
                    buffer.append(key).append('=').append(URLEncoder.encode(value.toString()));
                }
            }
            paramsString = buffer.toString();
        }
        return paramsString;
    }

    /**
     * Sends a form-encoded request through this fragment's own Volley queue when a connection
     * exists, and reports no-internet to the handler otherwise. The outcome always reaches the
     * handler through handleResponse.
     */
    public void postRequest(String url, JSONObject params, final ResponseHandler handler) {

        Context ctx = ToastUtils3.getAppContext();
        if (NetworkUtils3.isConnected(ctx)) {

            // The queue is created and started on first use and lives until onDestroy stops it.
            if (this.requestQueue == null) {
                this.requestQueue = RequestQueueFactory.newQueue(this.getActivity());
                this.requestQueue.start();
            }

            String parameters = this.encodeParams(params);

            // Adds the common parameters with '?' or '&' depending on whether the URL has a query.
            // Example: "a" becomes "a?…" and "a?x=1" becomes "a?x=1&…".
            String requestUrl = url + ((url.indexOf('?') == -1) ? '?' : '&') + ApiRequestBuilder.commonParams();
            JsonObjectRequest2 request = new JsonObjectRequest2(1, requestUrl, parameters, new ResponseCallbacks.SuccessListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (ObjectUtils.isNotNull(handler)) {
                        handler.handleResponse(RESPONSE_ACTION_SUCCESS, response);
                    }
                }
            }, new ResponseCallbacks.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (ObjectUtils.isNotNull(handler)) {
                        handler.handleResponse(RESPONSE_ACTION_ERROR, null);
                    }
                }
            });
            this.requestQueue.add(request);
        } else {
            if (ObjectUtils.isNotNull(handler)) {
                handler.handleResponse(RESPONSE_ACTION_NO_INTERNET, null);
            }
        }
    }

    /**
     * Action codes passed from postRequest to handleResponse. The no-internet value is also the
     * one onErrorCode receives for a missing connection.
     */
    private static final int RESPONSE_ACTION_SUCCESS = 1001;
    private static final int RESPONSE_ACTION_ERROR = 1000;
    private static final int RESPONSE_ACTION_NO_INTERNET = -10000;

}
