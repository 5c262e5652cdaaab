/*
 * Shows one topic's posts as a paged pull-to-refresh list, with a header of up to three pinned
 * posts and inline video playback inside rows. loadDynamicList sends the page number, tab type,
 * topic id and last loaded item id; its response refreshes the cached topic info on page 1, the
 * pinned list and the adapter data. Row taps reach operate() and menu picks come back as label
 * text through onAction and onMenuItemSelected, both acting on the shared currentItem. One player
 * view is moved between row containers, tracked by videoPosition. Receivers registered in onCreate
 * reload or patch the list after changes made elsewhere.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.component.selectAddress.DetailMapActivity;
import com.nordenex.hepaiandroid.common.view.DividerLinearLayout;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCommentItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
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

// 话题详情 > 主页 > 动态列表
public class TopicHomeFragment extends BasePullListFragment implements View.OnClickListener,ActionListener, OnCompleteListener, IDynamicOperate {

    /**
     * Bundle keys written by newInstance and read back in initView; both sides must use the same
     * keys, or Bundle.getInt falls back to 0 for the tab type and topic id.
     */
    private static final String EXTRA_TYPE_KEY = "extra_type";
    private static final String EXTRA_ID_KEY = "extra_id";
     
    /**
     * Tab types passed to the server in loadDynamicList. handleTopicList reads the latest list
     * only for TYPE_LATEST and the featured list for any other value, so TYPE_ALL would be shown
     * from the featured list.
     */
    public static final int TYPE_ALL = 0; //全部
    public static final int TYPE_LATEST = 1; //最新
    public static final int TYPE_FEATURED = 2; //精选


    public static final int VIEW_MODE_LIST = 1; //列表
    public static final int VIEW_MODE_GRID = 2; //网格

    /**
     * 分享操作
     */
    private UMSocialService shareService;


    /**
     * Set true just before this fragment broadcasts DYNAMIC_DELETE_SUCCESS itself, so its own
     * DynamicReceiver skips one reload for a deletion it already applied locally; the receiver
     * clears it again.
     */
    private boolean needRefresh;
    private int selectedIndex;
    private View videoView;
    private VideoPlayer2 videoPlayer;

    /**
     * Adapter position, header included, of the row that last received the player view;
     * watchVideoItems compares attached and detached rows against it.
     */
    private int videoPosition;
    /**
     * Position given to the previous playVideo call; videoStopListener resets it to -1 on every
     * player state change, which makes the next playVideo skip the old-container cleanup block.
     */
    private int lastVideoPosition;
    /**
     * Row view hosting the player after the latest playVideo; openVideoDetail and the
     * ACTION_UPDATE_VIDEO_STATE handler look up its cover and container through it.
     */
    private View videoItemView;

    /**
     * Set when the player is handed to the detail or full-screen screen, so the onPause caused by
     * leaving does not pause the shared player; onPause and onResume clear it.
     */
    private boolean returningFromVideo;
    /**
     * Only fullscreenListener sets this true and openVideoDetail sets it false; the
     * ACTION_UPDATE_VIDEO_STATE handler returns at once while it is false, so coming back from
     * detail does not reattach the player.
     */
    private boolean videoResumeAllowed;

    /**
     * Built on the first attachView call and reused by every later call.
     */
    private AnchorPopupWindow popupMenu;

    /**
     * Header inflated in initHeader; topsContainer inside it holds the pinned rows that
     * refreshTopList rebuilds.
     */
    private View headerView;
    private DividerLinearLayout topsContainer;


    private ImageView topicIcon;
    private TextView topicName;
    private TextView commenceCountView;//动态数
    private TextView memberCount;//参与数

    private RelativeLayout topLayout;

    private TextView subscribeButton;

    private LinearLayout topicRaidersLayout;
    private ImageView closePromptButton;
    private RelativeLayout topicUpdateLayout;

    /**
     * Created on the first postRequest, then stopped and cleared in onDestroy.
     */
    private VolleyRequestQueue requestQueue;

    /**
     * Told about topic info each time a page-1 response carries it.
     */
    private TopicInfoListener topicInfoListener;
    /**
     * Read from the arguments in initView; sent as an int in loadDynamicList and as a string in
     * the follower, block and unsubscribe requests.
     */
    private int topicId;
    /**
     * Null until the first page-1 response with topic info arrives; isHost and isSubscribed treat
     * null as false, while menu, upload and popup paths read it directly.
     */
    private TopicHomeRespEntityV8.TopicInfoBean topicInfo;

    private TabLayout tabLayout;
    private View rootView;

    /**
     * 内容适配器
     */
    private DynamicListAdapter4 dynamicAdapter;

    /**
     * Post that the most recent menu, play or meet action refers to. Menu results arrive later
     * through onMenuItemSelected and act on this field, so it must be set before a menu is shown.
     */
    private DynamicListItemRespEntity currentItem;
    private int currentMeetPosition;
    private DynamicReceiver dynamicReceiver;
    private InterestReceiver interestReceiver;
    private LoadingDialog pullHelper;

    private LinearLayoutManager layoutManager;

    private ClubListItemRespEntity clubInfo;
    /**
     * Starts as TYPE_LATEST and is replaced from the arguments in initView; createEmptyView,
     * handleTopicList and the receivers all branch on it.
     */
    private int tabType = TYPE_LATEST;

    /**
     * 记录评论的位置
     */
    private int commentPosition = 0;

    /**
     * 1 means the next response replaces the list; load more increments it before requesting, and
     * handleTopicList appends for any other value.
     */
    private int pageNum = 1; //分页

    /**
     * Lets only one link check run at a time: openLink clears it before calling checkUrlValid and
     * the check's callback sets it back.
     */
    private boolean linkCheckEnabled = true;


    /**
     * Data-list index, without header offset, of the post opened through the detail action;
     * DYNAMIC_INFO_UPDATE patches that entry and resets this to -1, and an out-of-range value
     * makes the receiver ignore updates.
     */
    private int detailPosition = -1;

    /**
     * Shared by all three popup entries. The popup is dismissed before acting so it is not left
     * showing over the next screen or the report flow.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            popupMenu.dismiss();
            switch (v.getId()) {
                case R.id.share:
                    ToastUtils2.showMessage("分享");
                    break;
                case R.id.manage:
                    openClubTopic();
                    break;
                case R.id.report:
                    //举报 6
                    ReportLauncher.report(getContext(), topicInfo.getUserId() , topicInfo.getTopicId() , 6);
                    break;
            }
        }
    };


    /**
     * Pinned posts. Replaced whole by each response that carries a top list and prepended to by
     * setTop and DYNAMIC_SET_TOP; refreshTopList shows at most its first three entries.
     */
    private List<DynamicListItemRespEntity> topList = new ArrayList<>();


    /**
     * initView reads both values from the arguments without a null check, so instances must be
     * made through this factory.
     */
    public static TopicHomeFragment newInstance(int tabType, int id) {
        Bundle args = new Bundle();
        args.putInt(EXTRA_TYPE_KEY, tabType);
        args.putInt(EXTRA_ID_KEY, id);
        TopicHomeFragment fragment = new TopicHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Only pauses when hidden; showing the fragment again does not restart playback.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden && videoPlayer != null) {
            videoPlayer.pause();
        }
    }


    @Override
    protected HeaderFooterAdapter2 createAdapter() {

        // Reuses an existing adapter so a repeated call keeps the loaded data. initView repeats
        // setHeaderCount after it has read topicId from the arguments.
        if (null == dynamicAdapter) {
            dynamicAdapter = new DynamicListAdapter4(getContext(), this);
        }
        dynamicAdapter.setHeaderCount(topicId);
        return dynamicAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // onScrollStateChanged casts the layout manager to LinearLayoutManager, so it relies on
        // this type.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        return layoutManager;
    }


    @Override
    protected PullToRefreshLayout.RefreshListener createRefreshListener() {

        return new PullToRefreshLayout.RefreshListener() {

            @Override
            public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
                // Refresh restarts at page 1 so handleTopicList clears the list before adding the
                // response.
                pageNum = 1;
                loadDynamicList();
            }

            /**
             * 加载更多
             */
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load more bumps the page first; loadDynamicList also sends the last loaded item
                // id as a cursor.
                pageNum++;
                loadDynamicList();
            }
        };
    }


    @Override
    public void initView(View rootView, Bundle state) {
        super.initView(rootView, state);

        // Arguments are read before the header count and the first load, which use topicId, and
        // the load also depends on tabType.
        Bundle bundle = getArguments();
        this.tabType = bundle.getInt(EXTRA_TYPE_KEY);
        this.topicId = bundle.getInt(EXTRA_ID_KEY);

        // The attach listener is added before the first load so rows bound from the first page are
        // already watched.
        watchVideoItems(rootView);

        initToolbar(rootView);

        //友盟分享
        shareService = SocialServiceFactory.getService("com.umeng.login");

        // Repeats the createAdapter call now that topicId holds the argument value.
        dynamicAdapter.setHeaderCount(topicId);


        pageNum = 1;

        // The same status value is set before other requests such as setEssence and setTop, and is
        // later replaced by the value chosen in updateStatus or the callbacks.
        switchStatus(10001);

        loadDynamicList();
    }


    /**
     * 打开话题详情
     */

    private void openClubTopic() {
        // Does nothing until a page-1 response has filled topicInfo; clubInfo may still be null at
        // that point.
        if (NullChecks.isNotNull(topicInfo)) {
            TopicInfoFragment.launch(getActivity(), topicInfo, clubInfo);
        }
    }


    @AppSubscribe
    public void onBusEvent(TopicChangeEvent event) {
        if (event.topicId.equals(topicInfo.getTopicId())) {
        }
    }


    @GlobalSubscribe
    public void onClubStateChanged(ClubChangeEvent event) {
        // Ignores events arriving after detach or before the club info has loaded.
        if (NullChecks.isNull(getActivity()) || NullChecks.isNull(event) || NullChecks.isNull(clubInfo)) {
            return;
        }

        if (TextUtils.equals(clubInfo.getClubId(), event.clubId) && 1 == event.action) {
            //1代表删除
            getActivity().finish();
        }
    }


    /**
     * 显示更多菜单
     */

    private void attachView(View anchor) {
        // Does nothing until topicInfo is loaded. The popup and its manage/report labels are built
        // only on the first call, so a later change in manager status keeps the first labels.
        if (NullChecks.isNull(topicInfo)) {
            return;
        }
        if (NullChecks.isNull(popupMenu)) {
            View menuView = LayoutInflater.from(getContext()).inflate(R.layout.popup_topic_home, null);

            TextView manage = (TextView) menuView.findViewById(R.id.manage);
            TextView report = (TextView) menuView.findViewById(R.id.report);
            TextView share = (TextView) menuView.findViewById(R.id.share);

            manage.setOnClickListener(popupClickListener);
            report.setOnClickListener(popupClickListener);
            share.setOnClickListener(popupClickListener);
            popupMenu = new AnchorPopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            if (topicInfo.isManager()) {
                //拥有管理者权限
                manage.setText("话题管理");
                report.setVisibility(View.GONE);
            }
            else {
                manage.setText("话题详情");
                report.setVisibility(View.VISIBLE);
            }
        }
        // The x offset is screen width minus popup width, measured from the anchor's left edge;
        // for a 1080-pixel screen and a 300-pixel popup the offset is 780.
        popupMenu.showAsDropDown(anchor, getResources().getDisplayMetrics().widthPixels - popupMenu.getWidth(), 0);
    }

    /**
     * 初始化工具栏
     */

    private void initToolbar(View view) {

        //设置图标不可见
        getToolbarListener().setLeftIcon(0);
        // The right text button does the same as the popup's manage entry: it opens the topic
        // detail or management screen through openClubTopic.
        getToolbarListener().setRightTextVisibility(View.VISIBLE);
        getToolbarListener().setRightText("详情");

        getToolbarListener().setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClubTopic();
            }
        });

        // On each scroll-state change the visible range is sent to the adapter for image loading.
        // With a header both ends shift down by one so they index the data list: visible 0 to 4
        // becomes -1 to 3.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {


                int mStartPosition = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition() ;
                int mEndPosition = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();


                if (dynamicAdapter.hasHeader()) {
                    mStartPosition--;
                    mEndPosition--;
                }
                dynamicAdapter.startImageLoading(newState, mStartPosition, mEndPosition);

                if (!NullChecks.isNull(dynamicAdapter)) {
                    dynamicAdapter.onAction();
                }
            }
        });


        // The header is attached here, so it is in place before initView issues the first load.
        initHeader(view);
    }


    private void initHeader(View rootView) {

        // Inflated without a parent and handed to the adapter as its header view; topsContainer
        // inside it receives the pinned rows.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_topic_main_list, null);
        topsContainer = (DividerLinearLayout) headerView.findViewById(R.id.tops);
        getCurrentAdapter().setHeaderView(headerView);

    }

    private void refreshTopList(List<DynamicListItemRespEntity> list) {
        // Cleared first, so a null or empty list leaves the header with no pinned rows.
        topsContainer.removeAllViews();

        if (null == list || list.isEmpty()) {
            return;
        }

        // At most three rows are built, in list order, however many pins the server returns.
        for (int i = 0; i < list.size() && i < 3; i++) {
            final DynamicListItemRespEntity item = list.get(i);
            final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_topic_main_list_top, null);
            ((TextView) itemView.findViewById(R.id.content)).setText(getItemSummary(item));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Type 11 posts open the meet screen marked as pinned; others open the detail
                    // screen, and only managers get the extras that allow cancelling the pin.
                    if (item.getType() == 11) {
                        openMeetDetail(item, true);
                    }
                    else {
                        if (topicInfo.isManager()) {
                            openVideoDetail(item, true);
                        }
                        else {
                            openVideoDetail(item, false);
                        }
                    }


                }
            });
            topsContainer.addView(itemView);
        }
    }

    /**
     * Builds a one-line preview prefixed by a label for the post type. Types 0 and 1 show the
     * content alone; image and video posts show just the label when the content is blank; type 6
     * uses the first link URL; unknown types give "". Type 2 with content "hi" gives "[图片]hi".
     * Type 11 reads getMeetInfo() without a null check.
     */
    private String getItemSummary(DynamicListItemRespEntity item) {
        String summary;

        switch (item.getType()) {
            case 0:
            case 1:
                summary = item.getContent();
                break;
            case 2:
                //图片
                summary = !SpanUtils.isBlank(item.getContent()) ? "[图片]" + item.getContent() : "[图片]" ;
                break;
            case 3:
                //视频
                summary = !SpanUtils.isBlank(item.getContent()) ? "[视频]" + item.getContent() : "[视频]" ;
                break;
            case 4:
            case 5:
                summary = "[投票]" + item.getContent();
                break;
            case 6: //链接
                summary = TextUtils.isEmpty(item.getFirstLinkUrl()) ? "[链接]" : "[链接]" + item.getFirstLinkUrl();
                break;
            case 7: //长文章
                summary = "[长文章]" +  item.getContent();
                break;
            case 11: //活动
                summary = "[活动]" + item.getMeetInfo().getMeetName();
                break;
            default:
                summary = "";
                break;
        }
        return summary;
    }


    /**
     * 绑定话题页头视图
     *
     * @param rootView
     */
    private void bindViews(View rootView) {
        this.rootView = rootView;
        topicRaidersLayout = (LinearLayout) this.rootView.findViewById(R.id.topic_raiders);
        //关闭
        closePromptButton = (ImageView) this.rootView.findViewById(R.id.close_topic_prompt);
        topicUpdateLayout = (RelativeLayout) this.rootView.findViewById(R.id.topic_update_layout);
        //订阅
        subscribeButton = (TextView) this.rootView.findViewById(R.id.subscribe);
        //页头
        topLayout = (RelativeLayout) this.rootView.findViewById(R.id.layout_top);
        topicIcon = (ImageView) this.rootView.findViewById(R.id.topic_icon);
        //话题
        topicName = (TextView) this.rootView.findViewById(R.id.topic_name);
        //动态数
        commenceCountView = (TextView) this.rootView.findViewById(R.id.commence_count);
        //参与数
        memberCount = (TextView) this.rootView.findViewById(R.id.member_count);


        subscribeButton.setOnClickListener(this);
        topLayout.setOnClickListener(this);
        topicIcon.setOnClickListener(this);
        closePromptButton.setOnClickListener(this);
    }


    /**
     * 初始化标签栏
     */
    private void initTabs() {

        tabLayout = (TabLayout) rootView.findViewById(R.id.tab_layout);
        tabLayout.addTab(tabLayout.newTab().setText("最新"));
        tabLayout.addTab(tabLayout.newTab().setText("精选"));

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        //最新
                        tabType = 1;
                        break;
                    case 1:
                        //精选
                        tabType = 2;
                        break;
                }

                //刷新一下
                resetVideo();
                pageNum = 1;

                loadDynamicList();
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
     * 空态
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Chosen once when the empty view is created, from the tab type at that time: TYPE_LATEST
        // gets one layout and image, any other type the other pair.
        View view;


        if (tabType == TYPE_LATEST) {
            view = inflater.inflate(R.layout.club_topic_home_empty, null);
            ((ImageView)view.findViewById(R.id.tipic)).setImageResource(R.mipmap.pic_tipic_ins2);
        } else {
            view = inflater.inflate(R.layout.topic_home_empty, null);
            ((ImageView)view.findViewById(R.id.tipic)).setImageResource(R.mipmap.pic_tipic_ins1);
        }

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The share service's SSO handler sees the result first; a null handler means the request
        // code is not one it owns.
        ActivityResultHandler handler = shareService.getConfig().getSsoHandler(requestCode);
        if (handler != null) {
            handler.handleResult(requestCode, resultCode, data);
        }
        // Request code 100 is the one onClick passes to ImagePicker for the topic icon; result 101
        // is accepted along with RESULT_OK, and only the first picked path is uploaded.
        switch (requestCode) {
            case 100:
                if (resultCode == android.app.Activity.RESULT_OK || resultCode == 101) {

                    List<String> pathList = ImagePicker.getPickedPaths(data);
                    if (NullChecks.isNotNull(pathList) && pathList.size() > 0) {
                        uploadTopicImage(pathList.get(0));
                    }

                }
                break;
        }
    }

    private void uploadTopicImage(final String path) {
        // Each failure path (null path, missing source file, failed compression) shows the same
        // prompt to pick an image.
        if (NullChecks.isNull(path)) {
            ToastUtils2.showMessage("请选择话题图片");
            return;
        }

        Map<String, File> fileMap = new HashMap<>();
        File pathFile = new File(path);
        if (pathFile.exists()) {
            // The compressed copy keeps the source file name but goes to the app image directory,
            // so two picks with the same file name write to the same target.
            String newFileName = StorageUtils.getImageDir(MyApplication.getInstance()) + pathFile.getName();
            File file = new File(newFileName);
            BitmapUtils.compressImage(pathFile, file);
            if (file.exists()) {
                fileMap.put("UploadForm[topic][0]", file);
                switchStatus(10001);
                TopicIdQuery query = new TopicIdQuery();
                query.setTopicId(topicInfo.getTopicId());

                uploadFiles(Api.ApiUrls.uploadTopic, JsonUtils.toJson(query, TopicIdQuery.class),
                        fileMap,
                        new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                            @Override
                            public boolean onSuccess(BaseResponse2 data) {
                                switchStatus(10006);
                                String imagePath = "file://" + path;
                                ImageLoader2.loadUrl(getContext(), imagePath, topicIcon);

                                return true;
                            }

                            @Override
                            public boolean onErrorCode(int resultCode) {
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

    @Override
    public void operate(Operate operate, final DynamicListItemRespEntity itemData, final int position) {
        // Dispatches row actions from the adapter. Actions whose result comes back later record
        // the row first: commentPosition for comments, detailPosition for detail, and currentItem
        // inside the called methods.
        switch (operate) {
            case userinfo:
                //用户信息
                openUserProfile(itemData);
                break;
            case up_list:
                //赞用户
                openPraiseList(itemData);
                break;
            case up_action:
                //点赞操作
                praiseItem(position, itemData);
                break;
            case comment:
                //评论
                commentPosition = position;
                showCommentDialog(itemData);
                break;
            case more:
                //更多
                showItemMenu(itemData, position);
                break;
            case detail:
                detailPosition = position;
                //动态详情
                openVideoDetail(itemData, false);
                break;
            case vote:
                //投票
                voteDynamic(itemData);
                break;
            case vote_list:
                voteList(itemData);
                break;
            case address:
                //地址
                openMap(itemData);
                break;
            case link:
                //链接
                openLink(itemData);
                break;
            case meet_detail:
                //活动详情
                currentMeetPosition = position;
                openMeetDetail(itemData, false);
                break;
            case meet_more:
                //活动更多
                currentMeetPosition = position;
                showMeetMenu(itemData);
                break;
            case play_video:

                //上报
                if (NullChecks.isNotNull(itemData)) {
                    // The exposure event is reported before the network check, so it is counted
                    // even when the user then declines playback on mobile data.
                    EventReporter.reportTopicExpose(3, "" + itemData.getItemId(), "", "" + topicId, "");
                }

                //非 wifi 且未允许使用流量时先提示
                if (1 != NetworkUtils3.getNetworkType(MyApplication.getInstance())
                        && !NetworkUtils3.isWifi()) {
                    // Unless the network type is 1 or Wi-Fi is on, the user is asked first;
                    // confirming records the mobile-data allowance and plays, and the break keeps
                    // playback from starting before the answer.
                    AlertDialogFragment dialog = new AlertDialogFragment("您正在使用手机流量,是否继续播放视频");
                    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface di) {
                            NetworkUtils3.allowMobileTraffic();
                            playVideo(itemData, position);
                        }
                    });
                    if (this != null && !getChildFragmentManager().isDestroyed()) {
                        dialog.show(getChildFragmentManager());
                    }
                    break;
                }

                playVideo(itemData, position);
                break;
        }
    }

    @Override
    public void onAction(int action, Bundle data) {
        // Two result codes arrive here: 10000 carries the chosen menu label from ListSelectDialog,
        // 10001 carries an updated post from the comment flow.
        switch (action) {
            case 10000:
                if (NullChecks.isNull(data)) {
                    break;
                }
                String selectItem = data.getString("SELECT_ITEM_RESULT");
                onMenuItemSelected(selectItem);
                break;
            case 10001:
                if (NullChecks.isNull(data)) {
                    break;
                }

                DynamicListItemRespEntity comment = data.getParcelable("DYNAMIC_COMMENT_RESULT");
                if (NullChecks.isNull(comment)) {
                    break;
                }
                // The updated post is drawn into the row recorded by operate(comment);
                // commentPosition is then reset to 0.
                refreshItemVideo(commentPosition, comment);
                commentPosition = 0;
                break;
        }
    }

    /**
     * 监听播放视图挂载状态
     */
    private void watchVideoItems(View rootView) {


        // When a row with video containers attaches while a player exists, its cover is shown. For
        // the row at videoPosition the container is emptied, the cover hidden if playing or in
        // state 335, and the player view moved back in only in state 335. getChildAdapterPosition
        // counts the header, matching videoPosition.
        getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

                final View relVideoBg = view.findViewById(R.id.rel_video_bg);
                final FrameLayout flVideo = (FrameLayout) view.findViewById(R.id.frl_video);

                if (null == relVideoBg || null == flVideo || null == videoPlayer) {
                    return;
                }

                relVideoBg.setVisibility(View.VISIBLE);
                if (getRecyclerView().getChildAdapterPosition(view) == videoPosition) {

                    flVideo.removeAllViews();
                    if (videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.getState() == 335)) {
                        relVideoBg.setVisibility(View.GONE);
                    }

                    if (videoPlayer.getState() == 335) {
                        //解绑播放容器
                        if (videoView.getParent() != null) {
                            ((ViewGroup) videoView.getParent()).removeAllViews();
                        }

                        flVideo.addView(videoView);
                    }
                }

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                // When the playing row is detached, the player is stopped and released rather than
                // left running off screen.
                if (getRecyclerView().getChildAdapterPosition(view) == videoPosition) {
                    FrameLayout flVideo = (FrameLayout) view.findViewById(R.id.frl_video);

                    if (null != flVideo) {
                        flVideo.removeAllViews();
                    }
                    if (null != videoPlayer) {
                        videoPlayer.stop();
                        videoPlayer.release();
                    }
                }
            }
        });
    }

    private void playVideo(final DynamicListItemRespEntity itemEntity, int position) {
        // currentItem is set only for a non-null post, so the player's share button acts on the
        // last played post.
        if (NullChecks.isNull(itemEntity)) {
            return;
        }
        currentItem = itemEntity;
        //播放容器
        if (null == videoView || null == videoPlayer) {
            videoView = View.inflate(getActivity(), R.layout.simple_player_view_player, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(params);
            videoPlayer = new VideoPlayer2(getActivity(), videoView);
            videoPlayer.setUrl(itemEntity.getContent())
                    //动态列表不做缓冲
                    .setBufferSize(0)
                    .setVideoType(6)
                    .setLooping(false)
                    .setMuted(true)
                    .setAutoPlay(true)
                    .setShowControls(true)
                    .setShowProgress(false)
                    .setShowTitle(true)
                    .setFullScreenEnabled(true)
                    .setFitScreen(true)
                    .setKeepScreenOn(true)
                    .setFullScreenListener(fullscreenListener)
                    .setPlayListener(videoShareListener);

            dynamicAdapter.setListener(videoPlayer);

            videoPlayer.setStateListener(videoStopListener);

        }

        // Aspect ratio comes from the post on each call, since the one player view is reused
        // across rows of different shapes.
        videoPlayer.setAspectRatio(itemEntity.getWidthPercent());

        // Converts the data index to an adapter position: with a header, data index 3 becomes 4.
        if (dynamicAdapter.hasHeader()) {
            position++;
        }

        videoPosition = position;

        //关闭原来的播放器
        if (position != lastVideoPosition) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.stop();
                videoPlayer.release();
            }
        }

        //恢复列表播放容器可见性
        if (lastVideoPosition != -1) {
            ViewGroup lastContainer = (ViewGroup) videoView.getParent();
            if (null != lastContainer) {
                lastContainer.removeAllViews();
                View itemView = (View) lastContainer.getParent();
                if (null != itemView) {
                    if (null != itemView.findViewById(R.id.rel_video_bg)) {
                        itemView.findViewById(R.id.rel_video_bg)
                                .setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Removes the view from any parent still holding it, since a view can be added to only one
        // parent.
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeAllViews();
        }

        // Requires the row at videoPosition to be laid out, because
        // findViewHolderForAdapterPosition returns null for rows not currently bound.
        videoItemView = getRecyclerView().findViewHolderForAdapterPosition(videoPosition).itemView;

        if (null != videoView && null != videoPlayer) {
            videoItemView.findViewById(R.id.rel_video_bg).setVisibility(View.GONE);
            FrameLayout flVideo = (FrameLayout) videoItemView.findViewById(R.id.frl_video);
            flVideo.removeAllViews();
            flVideo.addView(videoView);

            // The player URL and cover are replaced by those of the media entry getFirstImage
            // picks; with no media entry the player keeps its previous URL.
            ImageInfoRespEntity imageInfo = getFirstImage(itemEntity);
            if (NullChecks.isNotNull(imageInfo)) {
                videoPlayer.setCoverVisibility(View.VISIBLE);
                videoPlayer.setUrl(imageInfo.getUrl());
                videoPlayer.seekTo(0);
                videoPlayer.setCoverUrl(imageInfo.getCoverUrl());
                ImageLoader2.loadThumb(getActivity(), imageInfo.getCoverUrl(), videoPlayer.getCoverView());
            }
        }


        // Recorded so the next call can tell whether the same row is being played again.
        lastVideoPosition = position;
    }

    private ImageInfoRespEntity getFirstImage(DynamicListItemRespEntity itemEntity) {
        // Picks the media entry the player uses: for type 7 the first long-text video, for type 8
        // the forwarded post's first media, otherwise the post's own first media. A type 7 or 8
        // post lacking that list falls through to its own media. Returns null when nothing is
        // found.
        ImageInfoRespEntity imageInfo = null;
        if (itemEntity.getType() == 7 && itemEntity.getLongTextInfo() != null &&
                itemEntity.getLongTextInfo().getVideoSerial() != null && itemEntity.getLongTextInfo().getVideoSerial().size() > 0) {
            imageInfo = itemEntity.getLongTextInfo().getVideoSerial().get(0);
        } else if (itemEntity.getType() == 8 && itemEntity.getForwardMoment() != null && itemEntity.getForwardMoment().getMediaSerial() != null
                && itemEntity.getForwardMoment().getMediaSerial().size() > 0) {
            imageInfo = itemEntity.getForwardMoment().getMediaSerial().get(0);
        } else {
            if (itemEntity.getMediaSerial() != null && itemEntity.getMediaSerial().size() > 0) {
                imageInfo = itemEntity.getMediaSerial().get(0);
            }
        }
        return imageInfo;
    }

    /**
     * 监听视频停止播放事件
     */
    private PlayerCallbacks.VideoStateListener videoStopListener = new PlayerCallbacks.VideoStateListener() {
        // Any state change clears lastVideoPosition, so the next playVideo skips the old-container
        // cleanup.
        @Override
        public void onStateChanged(PlayerCallbacks player) {
            lastVideoPosition = -1;
        }
    };

    /**
     * 暂停视频
     */
    public void pauseVideo() {
        // Only pauses; the player keeps its resources, unlike resetVideo.
        if (null != videoPlayer) {
            videoPlayer.pause();
        }
    }

    /**
     * 暂停并释放视频
     */

    public void resetVideo() {
        // Pauses and releases; called before each reload so the player is not left on a row the
        // reload will replace.
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.release();
        }
    }

    /**
     * 挂起视频
     */
    public void suspendVideo() {
        if (null != videoPlayer) {
            videoPlayer.suspend();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving for detail or full screen keeps the shared player running once; any later pause
        // pauses it.
        if (!returningFromVideo) {
            pauseVideo();
        } else {
            returningFromVideo = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (returningFromVideo) {
            returningFromVideo = false;
        }

        // The same player instance is handed to other screens through setPlayer, so on return it
        // is rebound to this activity and this fragment's listeners are installed again.
        if (null != videoPlayer) {
            videoPlayer.bindActivity(getActivity());
            videoPlayer.setPlayListener(videoShareListener);
            videoPlayer.setFullScreenListener(fullscreenListener);
            videoPlayer.setStateListener(videoStopListener);
        }
    }

    /**
     * 赞用户列表
     *
     * @param itemData
     */

    private void openPraiseList(DynamicListItemRespEntity itemData) {
        // Opens the generic detail activity with the praise-list fragment named by class and the
        // post id in its bundle.
        FragmentActivity activity = getActivity();
        if (NullChecks.isNull(activity) || NullChecks.isNull(itemData)) {
            return;
        }
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("FRG_NAME", PraiseListFragment.class.getName());
        Bundle data = new Bundle();
        data.putString("DYNAMIC_ID", itemData.getItemId());
        intent.putExtra("FRG_BUNDLE", data);
        startActivity(intent);
    }

    /**
     * 点赞
     *
     * @param position
     * @param item
     */

    private void praiseItem(final int position, final DynamicListItemRespEntity item) {
        // On result 1 the praise is applied locally instead of reloading: the current account is
        // prepended to the praise list, the post marked as praised, the count raised by one (5
        // becomes 6) and the row redrawn. The user id goes through Integer.parseInt, so a
        // non-numeric id throws.
        if (NullChecks.isNull(getActivity()) || NullChecks.isNull(item)) {
            return;
        }

        TopicRequests.requestUserTopics(item.getItemId(), 1, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                if (NullChecks.isNull(data)) {
                    ToastUtils2.showMessage("点赞失败");
                    return true;
                }
                if (1 == data.getResult()) {
                    ToastUtils2.showMessage("点赞成功");

                    DynamicListItemRespEntity temp = item;


                    PraiseUserInfoRespEntity praiseUser = new PraiseUserInfoRespEntity();
                    praiseUser.setId(0);
                    praiseUser.setMomentId(item.getItemId());
                    praiseUser.setUserId(Integer.parseInt(AccountManager.getInstance().getAccount().getUser_id()));
                    praiseUser.setUserNickname(AccountManager.getInstance().getAccount().getUser_nickname());
                    praiseUser.setUserPic(AccountManager.getInstance().getAccount().getUser_pic());

                    List<PraiseUserInfoRespEntity> tempPraiseList = temp.getPraiseList();
                    if (NullChecks.isNull(tempPraiseList)) {
                        tempPraiseList = new ArrayList<>();
                    }
                    tempPraiseList.add(0, praiseUser);
                    temp.setPraiseDone(1);

                    MomentAddonRespEntity addonEntity = temp.getMomentAddon();

                    int praiseNum = addonEntity.getPraiseNum();
                    addonEntity.setPraiseNum(praiseNum + 1);

                    temp.setMomentAddon(addonEntity);


                    temp.setPraiseList(tempPraiseList);

                    refreshItemVideo(position, item);


                } else {
                    ToastUtils2.showMessage("点赞失败");
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                return false;
            }
        });
    }


    /**
     * 显示列表中 item 菜单
     */
    private void showItemMenu(DynamicListItemRespEntity itemData, int position) {

        // Hosts get a menu built after a server call in showTopicMenu; others get an optional
        // admin entry followed by the collect entries CollectionApi builds from the author and
        // collect flag.
        if (NullChecks.isNull(getActivity()) || NullChecks.isNull(itemData)) {
            return;
        }

        currentItem = itemData;
        currentMeetPosition = position;

        //话题管理
        if (isHost()) {
            showTopicMenu();
            return;
        }

        ArrayList<String> selectDlgItems = new ArrayList<>();
        Account account = AccountManager.getInstance().getAccount();
        if (NullChecks.isNotNull(account.getMoment_admin_menu())) {
            selectDlgItems.add("管理菜单");
        }
        selectDlgItems.addAll(CollectionApi.getCollectMenu(itemData.getUserId(), itemData.getIsCollect()));
        showMenuList(selectDlgItems);
    }

    /**
     * 活动菜单
     *
     * @param itemData
     */

    private void showMeetMenu(DynamicListItemRespEntity itemData) {
        // Requires meet info; hosts get the list from showMeetAdminMenu, everyone else the local
        // owner menu.
        if (NullChecks.isNull(getActivity()) || NullChecks.isNull(itemData) || NullChecks.isNull(itemData.getMeetInfo())) {
            return;
        }
        currentItem = itemData;
        if (isHost()) {
            //列表管理员菜单
            showMeetAdminMenu(itemData);
        } else {
            showMeetOwnerMenu(itemData);
        }
    }

    public void showMeetAdminMenu(DynamicListItemRespEntity itemData) {
        // Fetches the author's block status in this topic before building the menu, so nothing
        // shows if the request fails. Own posts get delete; other posts get a block or unblock
        // entry, chosen by whether block is 0, plus report. Labels must match the cases in
        // onMenuItemSelected.
        TopicRequests.requestTopicFollowers("" + topicId, "" + currentItem.getUserId(), new ApiCallback<BlockStatusResponse>(BlockStatusResponse.class) {
            @Override
            public boolean onSuccess(BlockStatusResponse data) {
                ArrayList<String> arrayList = new ArrayList<>();

                arrayList.add("置顶活动");

                if (currentItem.isChoiceSelected()) {
                    arrayList.add("取消精选");
                } else {
                    arrayList.add("设为精选");
                }
                if (isSelfItem()) {
                    arrayList.add("移出话题");
                    arrayList.add("分享");
                    arrayList.add("收藏");
                    arrayList.add("删除");
                    arrayList.add("取消");
                } else {
                    arrayList.add("移出话题");
                    if (data.getBlock() == 0) {
                        //允许发帖
                        arrayList.add("禁止ta发帖");
                    } else {
                        arrayList.add("允许ta发帖");
                    }
                    arrayList.add("分享");
                    arrayList.add("收藏");
                    arrayList.add("举报");
                    arrayList.add("取消");
                }
                showMenuList(arrayList);
                return true;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                return false;
            }
        });
    }

    public void showMeetOwnerMenu(final DynamicListItemRespEntity itemData) {
        // Unlike the other menus, picks are handled by this method's own listener, not
        // onMenuItemSelected. Delete appears only when the account user id equals the meet's user
        // id, and collect or uncollect follows the meet's collect flag.
        final DynamicMeetRespEntity meetEntity = itemData.getMeetInfo();
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("分享");
        if (meetEntity.getHaveCollect() == 1) {
            arrayList.add("取消收藏");
        } else {
            arrayList.add("收藏");
        }
        arrayList.add("举报");
        if (TextUtils.equals(AccountManager.getInstance().getAccount().getUser_id(), meetEntity.getUserId())) {
            arrayList.add("删除");
        }
        arrayList.add("取消");
        showSelectDialog(arrayList, new ActionListener() {
            @Override
            public void onAction(int action, Bundle data) {
                String selectContent = data.getString("SELECT_ITEM_RESULT");
                if ("取消收藏".equals(selectContent)) {
                    cancelCollectMeet(meetEntity);
                } else if ("收藏".equals(selectContent)) {
                    collectMeet(meetEntity);
                } else if ("举报".equals(selectContent)) {
                    //举报 3
                    ReportLauncher.report(getContext(), meetEntity.getUserId(), meetEntity.getSmId() + "", 3);
                } else if ("删除".equals(selectContent)) {
                    AlertDialogFragment dialog = new AlertDialogFragment("确定要删除活动吗？");
                    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface di) {
                            deleteDynamic(itemData);
                        }
                    });
                    dialog.show(getChildFragmentManager());
                } else if ("分享".equals(selectContent)) {
                    shareMeet();
                }
            }
        });
    }

    private void cancelCollectMeet(final DynamicMeetRespEntity meetEntity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sm_id", meetEntity.getSmId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendPostRequest(Api.ApiUrls.cancelCollectMeet, jsonObject.toString(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                // On success the local collect flag is cleared so the next owner menu offers
                // collect again.
                meetEntity.setHaveCollect(0);
                ToastUtils2.showMessageRes(R.string.cancel_success);
                return true;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                return false;
            }
        });
    }

    private void collectMeet(final DynamicMeetRespEntity meetEntity) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sm_id", meetEntity.getSmId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendPostRequest(Api.ApiUrls.collectMeet, jsonObject.toString(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                // On success the local collect flag is set so the next owner menu offers to cancel
                // the collection.
                meetEntity.setHaveCollect(1);
                ToastUtils2.showMessage("收藏成功");
                return true;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                return false;
            }
        });
    }

    private void deleteDynamic(final DynamicListItemRespEntity itemData) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The body carries both the meet id and the post id.
            jsonObject.put("sm_id", itemData.getMeetInfo().getSmId());
            jsonObject.put("moment_id", itemData.getItemId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendPostRequest(Api.ApiUrls.deleteMoment, jsonObject.toString(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                ToastUtils2.showMessage(NullChecks.isNotNull(data) ? data.getMsg() : "删除成功");

                // Removes currentItem, which showMeetMenu set to this same post before showing the
                // menu.
                int index = dynamicAdapter.getDataList().indexOf(currentItem);
                if (index != -1) {
                    dynamicAdapter.getDataList().remove(index);
                }
                pauseVideo();
                dynamicAdapter.notifyDataSetChanged();

                updateStatus();

                // Set before the broadcast so this fragment's own receiver skips reloading a list
                // it has just updated.
                needRefresh = true;
                //通知删除广播
                getActivity().sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));


                updateStatus();

                // When the adapter reports no items, state 10005 is set over the choice
                // updateStatus made.
                if (dynamicAdapter.getItemCount() == 0) {
                    switchStatus(10005);
                }

                return false;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                ToastUtils2.showMessage("删除失败");
                return false;
            }
        });
    }

    private void shareMeet() {

        FragmentActivity activity = getActivity();

        if (NullChecks.isNull(activity) || !(activity instanceof FragmentActivity))
            return;

        if (NullChecks.isNull(currentItem) || NullChecks.isNull(currentItem.getMeetInfo())) {
            return;
        }

        // Share source 312 is used unless the logged-in user owns the meet, which gives 311; each
        // case logs its own analytics event.
        int from = 312;
        DynamicMeetRespEntity entity = currentItem.getMeetInfo();

        if (AccountManager.getInstance().isLogged()) {
            if (TextUtils.equals(entity.getUserId(), AccountManager.getInstance().getAccount().getUser_id())) {
                MobclickAgent.onEvent(getContext(), "ShareMyMeet");
                from = 311;
            } else {
                MobclickAgent.onEvent(getContext(), "ShareOtherMeet");
            }
        }

        // The chat message and meeting object carry only the fields copied here; the share title
        // is the meet id as text.
        RCMeetMessage msg = new RCMeetMessage();
        msg.setId(entity.getSmId());
        msg.setType(String.valueOf(entity.getMeetType()));
        msg.setInfo(entity.getHostName());

        Meeting instance = new Meeting();
        instance.setUser_id(entity.getUserId());
        instance.setUser_nickname(entity.getUserNickname());
        instance.setUser_pic(entity.getUserPic());
        instance.setMeet_type_name(entity.getMeetTypeName());

        instance.setMeet_memo(entity.getMeetMemo());
        instance.setSm_id(entity.getSmId());


        ShareHelper.ShareParams params = new ShareHelper.ShareParams()
                .setTitle(String.valueOf(entity.getSmId()))
                .setPosition(from)
                .setMessage(msg)
                .setMeeting(instance)
                .setTransmitType(9);

        ShareHelper.getInstance().shareWithBuilder(getActivity(), 3, params);

    }


    /**
     * 显示选择列表框
     *
     * @param selectDlgItems
     */

    private void showSelectDialog(ArrayList<String> selectDlgItems, ActionListener listener) {
        // Same dialog as showMenuList but with a caller-supplied listener; the callback is
        // attached right after show.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("DLG_LIST_SELECT_ITEMs", selectDlgItems);
        NetworkDialogFragment dialogFragment = (NetworkDialogFragment) Fragment.instantiate(getActivity(), ListSelectDialog.class.getName(), bundle);
        dialogFragment.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        dialogFragment.setResultCallback(listener);
    }


    public void showTopicMenu() {
        // Host menu for ordinary posts, built like showMeetAdminMenu but starting with the admin
        // entry when the account has an admin menu, and offering to pin a post rather than a meet.
        TopicRequests.requestTopicFollowers("" + topicId, "" + currentItem.getUserId(), new ApiCallback<BlockStatusResponse>(BlockStatusResponse.class) {
            @Override
            public boolean onSuccess(BlockStatusResponse data) {
                ArrayList<String> arrayList = new ArrayList<>();

                if (NullChecks.isNotNull(AccountManager.getInstance().getAccount().getMoment_admin_menu())) {
                    arrayList.add("管理菜单");
                }

                arrayList.add("置顶帖子");

                if (currentItem.isChoiceSelected()) {
                    arrayList.add("取消精选");
                } else {
                    arrayList.add("设为精选");
                }
                if (isSelfItem()) {
                    arrayList.add("移出话题");
                    arrayList.add("分享");
                    arrayList.add("收藏");
                    arrayList.add("删除");
                    arrayList.add("取消");
                } else {
                    arrayList.add("移出话题");
                    if (data.getBlock() == 0) {
                        //允许发帖
                        arrayList.add("禁止ta发帖");
                    } else {
                        arrayList.add("允许ta发帖");
                    }
                    arrayList.add("分享");
                    arrayList.add("收藏");
                    arrayList.add("举报");
                    arrayList.add("取消");
                }
                showMenuList(arrayList);
                return true;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                return false;
            }
        });
    }


    public void showMenuList(ArrayList<String> selectDlgItems) {
        FragmentActivity activity = getActivity();
        // Skips silently when detached or when the child fragment manager is destroyed, so late
        // network callbacks do not try to show a dialog.
        if (NullChecks.isNull(activity) || getChildFragmentManager().isDestroyed()) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("DLG_LIST_SELECT_ITEMs", selectDlgItems);
        NetworkDialogFragment dialogFragment = (NetworkDialogFragment) Fragment.instantiate(activity, ListSelectDialog.class.getName(), bundle);
        dialogFragment.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        // Selections return to this fragment's onAction with code 10000.
        dialogFragment.setResultCallback(this);
    }


    /**
     * 管理员列表
     */

    private void showAdminMenu() {

        if (NullChecks.isNull(getActivity())) {
            return;
        }

        Account account = AccountManager.getInstance().getAccount();
        // Entries are the API names from the account's admin menu plus a cancel entry; picking one
        // falls to the default case of onMenuItemSelected, which looks up its URL.
        if (NullChecks.isNull(account.getMoment_admin_menu())) {
            return;
        }

        ArrayList<String> menuList = new ArrayList<>();
        for (MomentAdminMenuRespEntity menu : account.getMoment_admin_menu()) {
            menuList.add(menu.getApi_name());
        }
        menuList.add("取消");

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("DLG_LIST_SELECT_ITEMs", menuList);

        NetworkDialogFragment dialogFragment = (NetworkDialogFragment) Fragment.instantiate(getActivity(), ListSelectDialog.class.getName(), bundle);

        dialogFragment.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        dialogFragment.setResultCallback(this);
    }

    private void onMenuItemSelected(String itemText) {
        if (NullChecks.isNull(getActivity()) || SpanUtils.isBlank(itemText)) {
            return;
        }
        // Matches the exact label text built by the menus above; the cancel label does nothing and
        // any unmatched label is treated as an admin API name. Both pin labels lead to setTop.
        switch (itemText) {
            case "管理菜单":
                showAdminMenu();
                break;
            case "设为精选":
                setEssence(true);
                break;
            case "取消精选":
                setEssence(false);
                break;
            case "移出话题":
                removeDynamicFromTopic();
                break;
            case "禁止ta发帖":
                showBlacklistConfirm();
                break;
            case "允许ta发帖":
                removeMemberFromTopic();
                break;
            case "分享":
                // Type 11 posts are shared as a meet, others as a moment.
                if (currentItem.getType() == 11) {
                    shareMeet();
                } else {
                    shareDynamic();
                }
                break;
            case "删除":
                confirmDelete();
                break;
            case "举报":
                //举报 6
                ReportLauncher.report(getContext(), currentItem.getUserId() + "", currentItem.getItemId() + "", 6);
                break;
            case "置顶活动":
            case "置顶帖子":
                setTop();
                break;
            case "取消":
                break;
            case "收藏":
                collect();
                break;
            case "取消收藏":
                cancelCollect();
                break;
            default:
                //管理员菜单处理
                adminMenuAction(itemText);
        }
    }

    private void cancelCollect() {
        CollectionApi.cancelCollect(currentItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {

                // On success only the local flag changes, so the next menu built from it offers
                // collect again.
                currentItem.setIsCollect(0);
                return false;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                return false;
            }
        }, true);
    }

    private void collect() {
        CollectionApi.collectMoment(currentItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                // On success only the local flag changes, so the next menu built from it offers to
                // cancel the collection.
                currentItem.setIsCollect(1);
                return false;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Publishing depends on the topic role and on subscription or host status; the icon tap
        // opens the picker for hosts only with request code 100, handled in onActivityResult;
        // closing the prompt stores a per-topic flag that updatePromptVisibility reads; the
        // network-retry button reloads page 1.
        switch (v.getId()) {
            case R.id.publish:
                if (getTopicRole() == 1 && !isSubscribed()) {
                    ToastUtils2.showMessage("订阅话题,可发布动态");
                } else if (getTopicRole() == 2 && !isHost()) {
                    ToastUtils2.showMessage("成为该话题主持，可发布动态");
                } else{
                    jumpPublish();
                }
                break;
            case R.id.topic_icon:
                if (isHost()) {
                    ImagePicker.startPicker(getActivity(), 100, 1, 0, new ImageCompressOption(), 5);
                }
                break;
            case R.id.subscribe:
                subscribeTopic(topicInfo.getTopicId());
                break;
            case R.id.close_topic_prompt:
                PrefsReflector.putValue("CLOSED_TOPIC_PROMPT", topicInfo.getTopicId(), true);
                updatePromptVisibility();
                break;
            case com.obrania.R.id.btn_invalid_network:
                pageNum = 1;
                resetVideo();
                loadDynamicList();
                break;
        }
    }




    private void jumpPublish() {
        ToastUtils2.showMessage("跳转发布页面");
    }

    private int getTopicRole() {
        return 2;
    }

    private boolean isHost() {
        // False while topicInfo is null.
        return NullChecks.isNotNull(topicInfo) ? topicInfo.isManager() : false;
    }

    private boolean isSelfItem() {
        Account account = AccountManager.getInstance().getAccount();
        // Compares the account id with the author id as text, so author id 42 matches account id
        // "42".
        return NullChecks.isNotNull(account) && account.getUser_id().equals("" + currentItem.getUserId());
    }

    private boolean isTopicSettingEnabled() {
        return NullChecks.isNotNull(topicInfo) ? topicInfo.isManager() : false;
    }

    private void updatePromptVisibility() {
        // The first block sets the guide layout by host status, but the second block overrides it:
        // the guide shows only when subscribed and the per-topic close flag is unset. The update
        // layout shows only for hosts.
        if (isHost()) {
            topicRaidersLayout.setVisibility(View.VISIBLE);
            if (isTopicSettingEnabled()) {
                topicUpdateLayout.setVisibility(View.VISIBLE);
            } else {
                topicUpdateLayout.setVisibility(View.GONE);
            }
        } else {
            topicRaidersLayout.setVisibility(View.GONE);
            topicUpdateLayout.setVisibility(View.GONE);
        }

        if (isSubscribed() && !PrefsReflector.getValue("CLOSED_TOPIC_PROMPT", "" + topicInfo.getTopicId(), false)) {
            topicRaidersLayout.setVisibility(View.VISIBLE);
        } else {
            topicRaidersLayout.setVisibility(View.GONE);
        }
    }

    private boolean isSubscribed() {
        if (NullChecks.isNull(topicInfo)) {
            return false;
        }
        return topicInfo.isSubscribed();
    }

    private void subscribeTopic(final String topicId) {
        // On success shows the server message, updates the local subscribe state, and posts an
        // event carrying the topic id and 1.
        TopicRequests.subscribe(topicId, 1, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                if (NullChecks.isNotNull(data) && !SpanUtils.isBlank(data.getMsg())) {
                    ToastUtils2.showMessage(data.getMsg());
                }
                updateSubscribeState();

                AppEventBus.getDefault().post(new LoginStateEvent(topicId, 1));
                return true;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                return false;
            }
        });
    }

    private void updateSubscribeState() {
        // Sets the local flag and label from the state read before the change, then clears the
        // stored close flag so the guide prompt can show again for this topic.
        if (isSubscribed()) {
            topicInfo.setIsSub(-1);
            subscribeButton.setText("订阅");
        } else {
            topicInfo.setIsSub(0);
            subscribeButton.setText("已订阅");
        }
        PrefsReflector.removeValue("CLOSED_TOPIC_PROMPT", topicInfo.getTopicId());
        updatePromptVisibility();
    }


    /**
     * 回到顶部
     */

    @Override
    public void onComplete() {
        // Scrolls to the top only when the list holds posts.
        if (!getCurrentAdapter().getDataList().isEmpty()) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }


    /**
     * 注册监听器
     */

    private void registerReceivers() {
        // Each receiver is registered with both the context and LocalBroadcastManager, since
        // deletions are broadcast through the context and featured changes through the local
        // manager. Registration happens in onCreate, so receivers stay active while the fragment
        // is paused or hidden.
        IntentFilter dynamicFilter = null, interestFilter = null;
        if (null == dynamicReceiver) {
            dynamicReceiver = new DynamicReceiver();
            dynamicFilter = new IntentFilter();
            /*视频播放状态*/
            dynamicFilter.addAction("ACTION_UPDATE_VIDEO_STATE");
            /*精选*/
            dynamicFilter.addAction("DYNAMIC_SET_CHOICE");

            dynamicFilter.addAction("MEETING_CREATE_SUCCESS");
            /*动态*/
            dynamicFilter.addAction("DYNAMIC_CREATE_SUCCESS");
            dynamicFilter.addAction("DYNAMIC_DELETE_SUCCESS");
            //设为置顶
            dynamicFilter.addAction("DYNAMIC_SET_TOP");

            dynamicFilter.addAction("DYNAMIC_INFO_UPDATE");

            dynamicFilter.addAction("ACTION_FRIEND_ADD_AGREE");
        }
        //注册
        getContext().registerReceiver(dynamicReceiver, dynamicFilter);
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(dynamicReceiver, dynamicFilter);

        if (NullChecks.isNull(interestReceiver)) {
            interestReceiver = new InterestReceiver();
            interestFilter = new IntentFilter();
            interestFilter.addAction("ACTION_INTEREST_DYNAMIC_UPDATE");
        }
        getContext().registerReceiver(interestReceiver, interestFilter);
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(interestReceiver, interestFilter);

    }

    private void unregisterReceivers() {
        // Mirrors registerReceivers, removing each receiver from both the context and the local
        // manager.
        if (null != dynamicReceiver) {
            getContext().unregisterReceiver(dynamicReceiver);
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(dynamicReceiver);
        }


        if (NullChecks.isNotNull(interestReceiver)) {
            getContext().unregisterReceiver(interestReceiver);
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(interestReceiver);
        }
    }

    public void setTopicInfoListener(TopicInfoListener topicInfoListener) {
        this.topicInfoListener = topicInfoListener;
    }

    /**
     * Receives topic info from each page-1 response that includes it, after topicInfo and clubInfo
     * have been updated.
     */
    public interface TopicInfoListener {

        void onTopicInfoLoaded(TopicHomeRespEntityV8.TopicInfoBean bean);
    }

    private void showBlacklistConfirm() {
        // Confirmation before blocking; only the positive button calls addToBlacklist.
        AlertDialogFragment dialog = new AlertDialogFragment("设置后，ta将被列入话题黑名单，无法在话题中发帖");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                addToBlacklist();
            }
        });
        dialog.show(getChildFragmentManager());
    }


    private void addToBlacklist() {
        // Sends the topic id and author id; the server message shows only for result 1, and data
        // is read without a null check.
        TopicRequests.blockUser("" + topicId, "" + currentItem.getUserId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                if (data.getResult() == 1) {
                    ToastUtils2.showMessage(data.getMsg());
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                ToastUtils2.showMessage("加入黑名单失败");
                return false;
            }
        });
    }


    private void removeMemberFromTopic() {
        // Chosen by the allow-posting entry; sends the topic id and author id through
        // unsubscribeTopic.
        TopicRequests.unsubscribeTopic("" + topicId, "" + currentItem.getUserId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                if (data.getResult() == 1) {
                    ToastUtils2.showMessage(data.getMsg());
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                ToastUtils2.showMessage("移出失败");
                return false;
            }
        });
    }


    private void confirmDelete() {
        // Wording depends on whether the post is a meet (type 11). The dialog uses the parent
        // fragment manager, unlike the other dialogs here, which use the child manager.
        String msg = currentItem.getType() == 11 ? "确定要删除活动吗？" : "确定要删除动态吗？";
        AlertDialogFragment dialog = new AlertDialogFragment(msg);
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                deleteDynamicAction();
            }
        });
        dialog.setForceConfirm(true);
        dialog.show(getFragmentManager());
    }

    private void deleteDynamicAction() {
        // Same local removal as deleteDynamic but also releases the player; returns early if the
        // fragment is detached by the time the response arrives, and sets needRefresh before
        // broadcasting for the same reason.
        TopicRequests.requestUserSubscriptions(currentItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                if (NullChecks.isNull(getActivity())) {
                    return false;
                }
                ToastUtils2.showMessage("删除成功");

                int index = dynamicAdapter.getDataList().indexOf(currentItem);
                if (index != -1) {
                    dynamicAdapter.getDataList().remove(index);
                }
                resetVideo();
                dynamicAdapter.notifyDataSetChanged();

                updateStatus();

                needRefresh = true;
                //通知删除广播
                getActivity().sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));


                updateStatus();

                if (dynamicAdapter.getItemCount() == 0) {
                    switchStatus(10005);
                }


                return false;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                ToastUtils2.showMessage("删除失败");
                return false;
            }
        });
    }

    private void setEssence(final boolean setChoice) {
        // Setting and clearing go through different request methods with one shared callback. On
        // success the local flag changes and DYNAMIC_SET_CHOICE is sent locally; receivers reload
        // only in the featured tab, so a latest-tab list just gets the flag change.
        switchStatus(10001);
        ApiCallback callback = new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                switchStatus(10006);
                if (NullChecks.isNotNull(data) && !SpanUtils.isBlank(data.getMsg())) {
                    ToastUtils3.showMessage(data.getMsg());
                }

                if (setChoice) {
                    currentItem.setIsChoice(1);
                } else {
                    currentItem.setIsChoice(0);
                }

                //精选
                Intent intent = new Intent("DYNAMIC_SET_CHOICE");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                return true;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                switchStatus(10006);
                return false;
            }
        };
        if (setChoice) {
            TopicRequests.requestTopicReplies(topicInfo.getTopicId(), "" + currentItem.getItemId(), callback);
        } else {
            TopicRequests.requestTopicLikes(topicInfo.getTopicId(), "" + currentItem.getItemId(), callback);
        }
    }


    private void refreshItemVideo(int position, DynamicListItemRespEntity entity) {
        // Child indexes count from the first child laid out: a header with no height (no top moments) is one,
        // though findFirstVisibleItemPosition passes over it.
        int firstVisiblePosition = getRecyclerView().getChildLayoutPosition(getRecyclerView().getChildAt(0));
        // Converts the data index to a child index. With a header, data index 2 is adapter
        // position 3; if the first laid-out child is at position 1, the row is child 2. A negative
        // index or missing child means the row is off screen and nothing is redrawn.
        int adapterPosition;
        if (dynamicAdapter.hasHeader()) {
            adapterPosition = position + 1;
        } else {
            adapterPosition = position;
        }
        int index = adapterPosition - firstVisiblePosition;
        if (index >= 0) {
            View childView = getRecyclerView().getChildAt(index);
            if (null != childView) {

                // If the player holds this post's media, its progress is saved into the post so
                // rebinding keeps the playback position.
                if (null != videoPlayer && NullChecks.isNotNull(getFirstImage(entity)) && TextUtils.equals(videoPlayer.getUrl(), getFirstImage(entity).getUrl())) {
                    entity.setCoverPicPr(videoPlayer.getProgress());
                }


                // Only rows bound by DynamicListItemBinder are redrawn; setToRefresh marks the
                // post before binding.
                if (getRecyclerView().getChildViewHolder(childView) instanceof DynamicListItemBinder) {
                    DynamicListItemBinder viewBinder = (DynamicListItemBinder) getRecyclerView().getChildViewHolder(childView);
                    entity.setToRefresh(true);
                    viewBinder.bindListItem(position, entity);
                }

            }
        }
    }

    private void removeDynamicFromTopic() {
        switchStatus(10001);
        // On success the post is removed from the feed and the player paused; the list is not
        // reloaded.
        TopicRequests.requestTopicShares(topicInfo.getTopicId(), "" + currentItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                switchStatus(10006);
                if (NullChecks.isNotNull(data) && !SpanUtils.isBlank(data.getMsg())) {
                    ToastUtils3.showMessage(data.getMsg());
                }

                int index = dynamicAdapter.getDataList().indexOf(currentItem);
                if (index != -1) {
                    dynamicAdapter.getDataList().remove(index);
                }
                pauseVideo();
                dynamicAdapter.notifyDataSetChanged();

                updateStatus();

                return true;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                switchStatus(10006);
                return false;
            }
        });
    }

    private void setTop() {
        switchStatus(10001);
        // On success the post moves from the feed to the front of topList and the header is
        // rebuilt; with three pins already shown, the third is pushed out of the header.
        TopicRequests.requestTopicMembers(topicInfo.getTopicId(), "" + currentItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                switchStatus(10006);
                if (NullChecks.isNotNull(data) && !SpanUtils.isBlank(data.getMsg())) {
                    ToastUtils3.showMessage(data.getMsg());
                }

                int index = dynamicAdapter.getDataList().indexOf(currentItem);
                if (index != -1) {
                    dynamicAdapter.getDataList().remove(index);
                }
                pauseVideo();
                dynamicAdapter.notifyDataSetChanged();

                topList.add(0, currentItem);
                refreshTopList(topList);

                updateStatus();

                return true;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                switchStatus(10006);
                return false;
            }
        });
    }

    private void shareDynamic() {
        FragmentActivity activity = getActivity();
        // Shares currentItem through CollectionApi; does nothing when detached or when no post is
        // selected.
        if (NullChecks.isNull(activity) || !(activity instanceof FragmentActivity))
            return;

        if (NullChecks.isNull(currentItem))
            return;

        CollectionApi.shareMoment(getActivity(), currentItem);

    }

    private void openMap(DynamicListItemRespEntity item) {
        // Passes the address and coordinates as extras for the map screen.
        FragmentActivity activity = getActivity();
        if (NullChecks.isNull(activity) || NullChecks.isNull(item)) {
            return;
        }
        Intent intent = new Intent(activity, DetailMapActivity.class);
        intent.putExtra("extra_address", item.getAddress());
        intent.putExtra("extra_latitude", item.getLatitude());
        intent.putExtra("extra_longitude", item.getLongitude());
        startActivity(intent);
    }

    /**
     * 显示评论框
     *
     * @param item
     */
    private void showCommentDialog(DynamicListItemRespEntity item) {

        // The comment dialog receives the post and origin 1; its result comes back to onAction
        // with code 10001.
        FragmentActivity activity = getActivity();

        if (NullChecks.isNull(activity) || NullChecks.isNull(item)) {
            return;
        }

        Bundle args = new Bundle();

        args.putParcelable("DYNAMIC_ITEM_ENTITY", item);
        args.putInt("DYNAMIC_ORIGIN", 1);

        NetworkDialogFragment dialog = (NetworkDialogFragment) Fragment.instantiate(activity, DynamicCommentDialog.class.getName(), args);
        dialog.show(getChildFragmentManager(), DynamicCommentDialog.class.getName());

        //评论回调
        dialog.setResultCallback(this);
    }


    /**
     * 发布评论
     *
     * @param itemData
     */
    private void postComment(final DynamicListItemRespEntity itemData) {
        if (NullChecks.isNull(getActivity()) || NullChecks.isNull(itemData)) {
            return;
        }

        final String commentContent = itemData.getCommentContent();
        if (SpanUtils.isBlank(commentContent)) {
            ToastUtils2.showMessage("请输入评论内容~");
            return;
        }

        TopicRequests.requestTopicSearchResult(itemData.getItemId(), itemData.getUserId(), commentContent, 1, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                ToastUtils2.showMessage("评论成功");

                Bundle args = new Bundle();

                DynamicCommentItemRespEntity comment = new DynamicCommentItemRespEntity();

                comment.setUserNickname(AccountManager.getInstance().getAccount().getUser_nickname());
                comment.setMomentId(itemData.getItemId());
                comment.setCommentId(0);
                comment.setContent(commentContent);
                comment.setReplyUserId(itemData.getUserId());

                List<DynamicCommentItemRespEntity> tempCommentList = itemData.getCommentList();
                if (NullChecks.isNull(tempCommentList)) {
                    tempCommentList = new ArrayList<>();
                }
                tempCommentList.add(0, comment);
                itemData.setCommentList(tempCommentList);

                MomentAddonRespEntity addonEntity = itemData.getMomentAddon();
                addonEntity.setCommentNum(addonEntity.getCommentNum() + 1);

                itemData.setMomentAddon(addonEntity);

                args.putParcelable("DYNAMIC_COMMENT_RESULT", itemData);

                onAction(10001, args);

                return true;
            }

            @Override
            public boolean onErrorCode(int resultCode) {

                ToastUtils2.showMessage("评论失败");
                return false;
            }
        });
    }




    private void openUserProfile(DynamicListItemRespEntity entity) {
        // Opens a chat with the post's author by user id.
        if (NullChecks.isNull(getActivity()) || NullChecks.isNull(entity)) {
            return;
        }
        ChatNavigator.openUserChat(getContext(), entity.getUserId() + "");
    }

    /**
     * 动态详情
     * @param item
     */
    private void openVideoDetail(DynamicListItemRespEntity item, boolean isTopic) {
        FragmentActivity activity = getActivity();
        if (NullChecks.isNull(activity) || NullChecks.isNull(item)) {
            return;
        }

        // These flags keep the player running through onPause and stop the full-screen return
        // handler from reattaching it. The current video row shows its cover again.
        returningFromVideo = true;
        videoResumeAllowed = false;

        if (null != videoItemView) {
            View coverView = videoItemView.findViewById(R.id.rel_video_bg);
            if (NullChecks.isNotNull(coverView)) {
                coverView.setVisibility(View.VISIBLE);
            }
        }

        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());

        // The detail fragment gets the same player instance through a static setter, and the
        // bundle records whether it is playing now.
        DynamicDetailFragment.setPlayer(videoPlayer);

        EventReporter.reportTopicClick(3, String.valueOf(item.getItemId()), "", "" + topicId, "");


        Bundle data = new Bundle();
        data.putString("DYNAMIC_ID", String.valueOf(item.getItemId()));
        data.putParcelable("DYNAMIC_INFO", item);
        data.putBoolean("INTEREST_CIRCLE_DYNAMIC", true);
        data.putBoolean("INTEREST_FORM_CIRCLE_DYNAMIC", true);

        // Pinned-header taps pass true, adding the extras that let the detail screen cancel the
        // pin for this topic.
        if (isTopic) {
            data.putBoolean("extra_can_cancel_top", isTopic);
            data.putInt("extra_cancel_topic_id", topicId);
        }

        if (null != videoPlayer) {
            data.putBoolean("EXTRA_IS_PLAYING", videoPlayer.isPlaying());
        }
        intent.putExtra("FRG_BUNDLE", data);
        startActivity(intent);
    }

    /**
     * 活动详情
     *
     * @param itemData
     */

    private void openMeetDetail(final DynamicListItemRespEntity itemData, boolean isTop) {
        // Requires meet info, and reads topicInfo without a null check for the admin flag.
        // Pinned-header taps pass isTop true.
        if (NullChecks.isNull(getActivity()) || NullChecks.isNull(itemData) || NullChecks.isNull(itemData.getMeetInfo())) {
            return;
        }

        currentItem = itemData;
        Intent intent = new Intent(getContext(), MeetDetailActivity.class);
        intent.putExtra("extra_is_from_topic", true);
        intent.putExtra("extra_is_top", isTop);
        intent.putExtra("extra_is_admin", topicInfo.isManager());

        intent.putExtra("id", String.valueOf(itemData.getItemId()));
        intent.putExtra("extra_id", String.valueOf(itemData.getMeetInfo().getSmId()));
        intent.putExtra("topic_id", String.valueOf(itemData.getTopicId()));
        startActivity(intent);
    }

    /**
     * 打开链接
     * @param item
     */
    private void openLink(final DynamicListItemRespEntity item) {
        if (NullChecks.isNull(getActivity()) || NullChecks.isNull(item)) {
            return;
        }

        // The event is reported before the link and network checks.
        EventReporter.reportTopicLike(3, "" + item.getItemId(), "", "" + topicId, "");

        final LinkInfoRespEntity linkEntity = item.getFirstLink();
        if (null == linkEntity) {
            return;
        }
        final String url = linkEntity.getLinkUrl();

        // While a check is running, further taps do nothing. A valid link opens the in-app web
        // fragment with the post; an invalid one shows the title and URL in a prompt. Without
        // network only a toast appears and the flag stays set.
        if (linkCheckEnabled) {
            if (NetworkUtils2.isNetworkAvailable(getContext())) {
                linkCheckEnabled = false;
                checkUrlValid(url, new ToggleListener() {
                    @Override
                    public void onToggle(boolean toggle) {

                        linkCheckEnabled = true;
                        if (toggle) {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                            Bundle args = new Bundle();
                            args.putString("WEB_PAGE_URL", url);
                            args.putString("WEB_PAGE_TITLE", linkEntity.getLinkTitle());
                            args.putParcelable("WEB_PAGE_DYNAMIC", item);
                            intent.putExtra("FRG_BUNDLE", args);
                            startActivity(intent);
                        } else {
                            String prompt = linkEntity.getLinkTitle() + ":" + url + "是无效链接";
                            PromptDialog promptDialog = new PromptDialog(prompt);
                            promptDialog.show(getChildFragmentManager());
                        }
                    }
                });
            } else {
                ToastUtils3.showMessage("网络不给力，请检查网络！");
            }
        }
    }

    /**
     * 检查url的有效性
     *
     * @param url
     * @param listener
     */

    public void checkUrlValid(final String url, final ToggleListener listener) {
        // Runs on the thread pool so checks do not queue behind other AsyncTasks. Only status 200,
        // 301 or 302 counts as valid; a null or empty URL, any exception or any other code counts
        // as invalid. The listener runs on the main thread through onPostExecute.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                Boolean result = false;
                if (url != null && url.length() > 0) {
                    try {
                        URL urlCon = new URL(url);
                        HttpURLConnection huCon = (HttpURLConnection) urlCon.openConnection();
                        int code = huCon.getResponseCode();
                        huCon.disconnect();
                        if (code == HttpURLConnection.HTTP_OK ||
                                code == HttpURLConnection.HTTP_MOVED_PERM
                                || code == HttpURLConnection.HTTP_MOVED_TEMP) {
                            result = true;
                        }
                    } catch (Exception e) {
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                deliverResult(aBoolean);
            }

            protected void deliverResult(Boolean isValid) {
                super.onPostExecute(isValid);
                if (listener != null) {
                    listener.onToggle(isValid);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 获取动态列表
     */
    private void loadDynamicList() {

        // The cursor is the id of the last loaded post, or "-1001" when the list is empty. A
        // refresh still sends the current last id, since the list is cleared only when page 1's
        // response is handled.
        String requestMoid = "-1001";
        if (null != dynamicAdapter && !dynamicAdapter.getDataList().isEmpty()) {
            requestMoid = dynamicAdapter.getDataList().get(dynamicAdapter.getDataList().size() - 1).getItemId();
        }

        TopicRequests.loadMomentPage(pageNum,
                tabType,
                topicId,
                requestMoid,
                new ApiCallback<TopicHomeRespEntityV8>(TopicHomeRespEntityV8.class) {
                    @Override
                    public boolean onSuccess(TopicHomeRespEntityV8 data) {

                        if (getActivity() == null) {
                            return false;
                        }

                        if (null == data) {
                            return false;
                        }

                        //首页时更新话题信息
                        if (pageNum == 1 && null != data.getTopicInfo()) {
                            // Topic and club info are taken only from page-1 responses.
                            topicInfo = data.getTopicInfo();
                            clubInfo = data.getClubInfo();
                            if (null != topicInfoListener) {
                                topicInfoListener.onTopicInfoLoaded(topicInfo);
                            }
                        }
                        //置顶列表

                        if (null != data.getTopList()) {
                            // The pinned list is replaced whenever a response carries one, on any
                            // page.
                            topList.clear();
                            topList.addAll(data.getTopList());
                            refreshTopList(topList);
                        }

                        return handleTopicList(data);
                    }

                    @Override
                    public boolean onErrorCode(int resultCode) {

                        // Code -10000 sets state 10004; other errors set 10005 only when the list
                        // is empty, leaving loaded posts visible. pageNum keeps its incremented
                        // value after a failed load more.
                        if (resultCode == -10000) {
                            switchStatus(10004);
                        } else {
                            if (getCurrentAdapter().getDataList().size() == 0) {
                                switchStatus(10005);
                            }
                        }
                        return false;
                    }
                });

        // Runs as soon as the request is issued, whatever its outcome: clears the moment-tab
        // unread count and broadcasts the new-hint action.
        UnreadMessageManager.getInstance().setMomentTabUpdate(0);
        getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
    }

    /**
     * 处理返回的数据
     *
     * @param data
     * @return
     */
    private boolean handleTopicList(TopicHomeRespEntityV8 data) {
        List<DynamicListItemRespEntity> list = null;

        // The list follows the tab: latest for TYPE_LATEST, featured otherwise; a missing list
        // ends handling without touching the adapter or the refresh state.
        if (tabType == TYPE_LATEST) {
            list = data.getLatestList();
        } else {
            list = data.getChoiceList();
        }
        if (NullChecks.isNull(list)) {
            return false;
        }


        // Page 1 clears and notifies before adding, so stale rows are not kept; later pages
        // append. Both add a copy of the response list.
        if (1 == pageNum) {
            dynamicAdapter.getDataList().clear();
            dynamicAdapter.notifyDataSetChanged();
            dynamicAdapter.addAll(new ArrayList<>(list));
        } else {
            dynamicAdapter.addAll(new ArrayList<>(list));
            dynamicAdapter.notifyDataSetChanged();
        }

        updateStatus();

        // hasMore 1 keeps load-more available; any other value marks loading done.
        if (data.getHasMore() == 1) {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }
        return true;
    }

    /**
     * 更新界面状态
     */

    private void updateStatus() {
        // The empty state needs both the feed and the pinned list to be empty, so a topic with
        // only pins still shows content.
        if (dynamicAdapter.getDataList().size() == 0 && topList.size() == 0) {
            switchStatus(10005);
        } else {
            switchStatus(10006);
        }
    }

    /**
     * 投票
     *
     * @param itemData
     */

    private void voteDynamic(DynamicListItemRespEntity itemData) {
        if (NullChecks.isNull(getActivity()) || NullChecks.isNull(itemData)) {
            return;
        }
        // The result is ignored and the row is not updated here; getVoteInfo() is read without a
        // null check.
        TopicRequests.requestTopicFeed(itemData.getItemId(), itemData.getVoteInfo().getId(), new ApiCallback(BaseResponse2.class) {
            @Override
            public boolean onSuccess(Object data) {
                return false;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                return false;
            }
        });
    }

    /**
     * 排行投票
     *
     * @param itemData
     */

    private void voteList(DynamicListItemRespEntity itemData) {
        if (NullChecks.isNull(getActivity()) || NullChecks.isNull(itemData)) {
            return;
        }
        // The result is ignored and the row is not updated here; getListVoteInfo() is read without
        // a null check.
        TopicRequests.loadVoteList(itemData.getItemId(), itemData.getListVoteInfo().getId(), new ApiCallback(BaseResponse2.class) {
            @Override
            public boolean onSuccess(Object data) {
                return false;
            }

            @Override
            public boolean onErrorCode(int resultCode) {
                return false;
            }
        });
    }

    /**
     * 管理员操作
     *
     * @param itemTag
     */

    private void adminMenuAction(String itemTag) {
        // Finds the first admin entry whose API name equals the chosen label and builds the URL
        // from the base URL and its path; no match means nothing is sent. The body carries the
        // current post's topic id and post id.
        Account account = AccountManager.getInstance().getAccount();
        if (NullChecks.isNull(account.getMoment_admin_menu())) {
            return;
        }
        String apiUrl = null;
        for (MomentAdminMenuRespEntity admin : account.getMoment_admin_menu()) {
            if (admin.getApi_name().equals(itemTag)) {
                apiUrl = Api.ApiUrls.baseUrl + admin.getApi_url();
                break;
            }
        }
        if (SpanUtils.isBlank(apiUrl)) {
            return;
        }
        JSONObject request = new JSONObject();
        try {
            request.put("topic_id", currentItem.getTopicId());
            request.put("moment_id", currentItem.getItemId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //调用网络请求接口
        postRequest(apiUrl, request, new ResponseCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                if (NullChecks.isNotNull(data) && !SpanUtils.isBlank(data.getMsg())) {
                    ToastUtils3.showMessage(data.getMsg());
                }
                return true;
            }

            @Override
            public boolean onError(int errorCode) {
                return false;
            }
        });
    }

    public void postRequest(String url, JSONObject params, final ResponseCallback callback) {
        // Without network the callback gets -10000 at once. Otherwise the queue is created on
        // first use and the signed query is appended with '?' or '&': "a/b" becomes "a/b?" plus
        // the query, "a/b?x=1" becomes "a/b?x=1&" plus it. Successes reach handleResponse as 1001,
        // failures as 1000.
        if (NetworkUtils3.isNetworkAvailable(ToastUtils3.getAppContext())) {
            if (null == requestQueue) {
                requestQueue = RequestQueueFactory.newQueue(getActivity());
                requestQueue.start();
            }
            String postParams = encodeParams(params);

            String question = url.indexOf('?') == -1 ? "?" : "&";
            url = url + question + ApiRequestBuilder.buildSignedParams();
            JsonObjectRequest2 jsonObjectRequest = new JsonObjectRequest2(1, url, postParams,
                    new RequestListeners.ResultListener<JSONObject>() {
                        @Override
                        public void onResult(JSONObject response) {
                            if (null != callback) {
                                callback.handleResponse(1001, response);
                            }
                        }
                    },
                    new RequestListeners.FailureListener() {
                        @Override
                        public void onFailure(VolleyError error) {
                            if (null != callback) {
                                callback.handleResponse(1000, null);
                            }
                        }
                    });
            requestQueue.add(jsonObjectRequest);
        } else {
            if (NullChecks.isNotNull(callback)) {
                callback.handleResponse(-10000, null);
            }
        }
    }

    private String encodeParams(JSONObject params) {
        // Builds a form body: key=value pairs joined by '&' in the key iterator's order, values
        // URL-encoded, JSON arrays serialized to JSON text first. {"topic_id":5} gives
        // "topic_id=5"; null params give "".
        String postParams = "";
        if (NullChecks.isNotNull(params)) {
            StringBuffer dataBuf = new StringBuffer();

            Iterator<String> keySet = params.keys();
            while (keySet.hasNext()) {
                if (dataBuf.length() != 0) {
                    dataBuf.append('&');
                }
                String key = keySet.next();
                Object value = params.opt(key);
                if (value instanceof JSONArray) {
                    dataBuf.append(key).append('=');
                    dataBuf.append(URLEncoder.encode(JsonUtils.toJson(value)));
                } else {
                    dataBuf.append(key).append('=').append(URLEncoder.encode(value.toString()));
                }
            }
            postParams = dataBuf.toString();
        }
        return postParams;
    }

    /**
     * POST 请求回调
     * @param <T>
     */

    public abstract class ResponseCallback<T> {

        /**
         * dataClass is the target type for the payload; handleResponse decodes the "data" field or
         * the whole response with it.
         */
        private Type dataType;
        private Class<T> dataClass;

        public ResponseCallback(Class<T> clazz) {
            dataClass = clazz;
        }

        /**
         * Statuses -10000 and 1000 call onError and show the no-network message unless it returns
         * true. 1001 parses the base result: result 1 decodes the payload on a background task and
         * calls onSuccess on the main thread; 10002 and 10003 send the user to login, 10004 does
         * the same with a tip; other results go to onError and show the server message unless
         * handled. Every path returns true.
         */
        boolean handleResponse(int status, JSONObject response) {
            switch (status) {
                case -10000:
                    if (!onError(-10000)) {
                        ToastUtils3.showMessageRes(com.obrania.R.string.no_network_please_check, new Object[0]);
                    }
                    break;
                case 1000:
                    if (!onError(1000)) {
                        ToastUtils3.showMessageRes(com.obrania.R.string.no_network_please_check, new Object[0]);
                    }
                    break;
                case 1001:
                    BaseResponse2 baseResult = JsonUtils.fromJsonObject(response, BaseResponse2.class);
                    if (baseResult.getResult() == 1) {
                        new AsyncTask<JSONObject, Void, T>() {
                            @Override
                            protected T doInBackground(JSONObject... params) {
                                T result = null;
                                // Tries the "data" object, then a "data" array, then the whole
                                // response when both give nothing.
                                JSONObject jo = params[0].optJSONObject("data");
                                if (NullChecks.isNotNull(jo)) {
                                    result = JsonUtils.fromJsonObject(jo, dataClass);
                                } else {
                                    JSONArray jsonArray = params[0].optJSONArray("data");
                                    if (NullChecks.isNotNull(jsonArray)) {
                                        result = JsonUtils.fromJson(jsonArray.toString(), dataType);
                                    }
                                }
                                //兼容其他结构
                                if (NullChecks.isNull(result) && NullChecks.isNotNull(dataClass)) {
                                    result = JsonUtils.fromJsonObject(params[0], dataClass);
                                }
                                return result;
                            }

                            @Override
                            protected void onPostExecute(T result) {
                                super.onPostExecute(result);
                                onSuccess(result);
                            }
                        }.execute(response);
                    } else {
                        switch (baseResult.getResult()) {
                            case 10002:
                            case 10003:
                                UserSession.getInstance().exitAppToLogin(baseResult.getMsg());
                                return true;
                            case 10004:
                                // 在别处登录
                                UserSession.getInstance().exitAppToLoginWithTip(baseResult.getMsg());
                                return true;
                            default:
                                if (!onError(baseResult.getResult())) {
                                    if (!TextUtils.isEmpty(baseResult.getMsg())) {
                                        ToastUtils3.showMessage(baseResult.getMsg());
                                    }
                                }
                                return true;
                        }
                    }
                    break;
            }
            return true;
        }

        public abstract boolean onError(int status);

        public abstract boolean onSuccess(T entity);
    }


    /**
     * Handles the actions registered in registerReceivers. Most of them reset the player and
     * reload page 1; DYNAMIC_SET_TOP in the latest tab and DYNAMIC_INFO_UPDATE patch local data
     * instead.
     */
    class DynamicReceiver extends BroadcastReceiver {

        private DynamicReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs after full-screen playback returns. Nothing happens while videoResumeAllowed is
            // false; otherwise listeners and list settings are restored and the player view goes
            // back into the row when playing or in state 335 or 336, else the cover is shown.
            // Portrait orientation (value 1) is then requested.
            if ("ACTION_UPDATE_VIDEO_STATE".equals(intent.getAction())) {
                //全屏播放返回后恢复列表播放
                if (null != intent) {
                    if (null != videoPlayer) {
                        if (!videoResumeAllowed) {
                            return;
                        }
                        videoPlayer.setStateListener(videoStopListener);
                        videoPlayer.setFullScreenListener(fullscreenListener);
                        videoPlayer.setMuted(true);
                        videoPlayer.setAutoPlay(true);
                        videoPlayer.setKeepScreenOn(true);
                        videoPlayer.bindActivity(getActivity());
                        videoPlayer.setVideoType(6);
                        if (null != videoItemView) {
                            View coverView = videoItemView.findViewById(R.id.rel_video_bg);
                            FrameLayout flVideo = (FrameLayout) videoItemView.findViewById(R.id.frl_video);
                            if (null == coverView || null == flVideo || null == videoPlayer) {
                                return;
                            }
                            if (videoPlayer.isPlaying() ||
                                    videoPlayer.getState() == 335
                                    || videoPlayer.getState() == 336) {
                                coverView.setVisibility(View.GONE);
                                if (videoView.getParent() != null) {
                                    ((ViewGroup) videoView.getParent()).removeAllViews();
                                }
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT);
                                flVideo.addView(videoView, lp);

                            } else {
                                coverView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    if (getActivity() != null) {
                        getActivity().setRequestedOrientation(1);
                    }
                }


            }

            // Reloads, then shows the share dialog only when the broadcast's tab value (default 1)
            // equals this fragment's tab type.
            if ("DYNAMIC_CREATE_SUCCESS".equals(intent.getAction())) {
                needRefresh = false;
                pageNum = 1;
                resetVideo();
                loadDynamicList();

                //分享弹框消息
                ArrayList<Integer> shareIds = intent.getIntegerArrayListExtra("DYNAMIC_CREATE_SUCCESS_SHARE");
                ShareTemplateRespEntity template = intent.getParcelableExtra("DYNAMIC_SHARE_TEMPLATE");
                int tabPosition = intent.getIntExtra("TYPE_CREATE_SHARE", 1);
                //为哪个视图发布
                if (tabPosition == tabType) {
                    ShareDialogHelper.share(getActivity(), template, shareIds);
                }

            } else if ("DYNAMIC_DELETE_SUCCESS".equals(intent.getAction())) {
                //删除广播
                //重新刷新列表
                if (!needRefresh) {
                    // Skips one reload after a deletion this fragment made itself, clearing
                    // needRefresh either way.
                    needRefresh = false;
                    pageNum = 1;

                    resetVideo();
                    loadDynamicList();
                } else {
                    needRefresh = false;
                }
            }
            /*添加聚会*/
            else if ("MEETING_CREATE_SUCCESS".equals(intent.getAction())) {
                needRefresh = false;
                pageNum = 1;

                resetVideo();
                loadDynamicList();
            } else if ("DYNAMIC_SET_CHOICE".equals(intent.getAction())) {
                // Only the featured tab reloads, since the latest tab already holds the changed
                // flag.
                if (tabType == TYPE_FEATURED) {
                    needRefresh = false;
                    pageNum = 1;
                    resetVideo();
                    loadDynamicList();
                }
            } else if ("DYNAMIC_SET_TOP".equals(intent.getAction())) {
                // The latest tab moves currentItem into the pins locally, relying on currentItem
                // being the pinned post; the featured tab reloads.
                if (tabType == TYPE_LATEST) {
                    int index = dynamicAdapter.getDataList().indexOf(currentItem);
                    if (index != -1) {
                        dynamicAdapter.getDataList().remove(index);
                        topList.add(0, currentItem);
                    }
                    pauseVideo();
                    dynamicAdapter.notifyDataSetChanged();

                    refreshTopList(topList);

                    updateStatus();
                }
                if (tabType == TYPE_FEATURED) {
                    needRefresh = false;
                    pageNum = 1;
                    resetVideo();
                    loadDynamicList();
                }
            } else if ("ACTION_FRIEND_ADD_AGREE".equals(intent.getAction())) {
                //同意好友请求
                pageNum = 1;
                resetVideo();
                loadDynamicList();
            }
            // A separate if, so it runs after the chain above. When ids match, vote, praise,
            // counts and praise list are copied from the edited post into the entry at
            // detailPosition; the comment list is replaced only when the new one is non-empty.
            // notifyItemChanged gets the position shifted by withHeaderOffset.
            if ("DYNAMIC_INFO_UPDATE".equals(intent.getAction())) {
                if (detailPosition < 0 || detailPosition >= dynamicAdapter.getDataList().size()) {
                    return;
                }

                DynamicListItemRespEntity temp = (DynamicListItemRespEntity) intent.getParcelableExtra("DYNAMIC_ITEM_ENTITY");
                DynamicListItemRespEntity item = dynamicAdapter.getDataList().get(detailPosition);


                if (NullChecks.isNotNull(temp) && NullChecks.isNotNull(item) && TextUtils.equals(item.getItemId(), temp.getItemId())) {
                    //更新投票信息
                    item.setVoteInfo(temp.getVoteInfo());
                    //更新排行信息
                    item.setListVoteInfo(temp.getListVoteInfo());
                    //是否点赞
                    item.setPraiseDone(temp.getPraiseDone());
                    //更新点赞信息,评论信息
                    item.setMomentAddon(temp.getMomentAddon());

                    //更新点赞用户信息
                    item.setPraiseList(temp.getPraiseList());

                    if (null != temp.getCommentList() && temp.getCommentList().size() > 0) {
                        item.setCommentList(temp.getCommentList());
                    }


                    dynamicAdapter.getDataList().set(detailPosition, item);
                    dynamicAdapter.notifyItemChanged(dynamicAdapter.withHeaderOffset(detailPosition));

                    detailPosition = -1;
                }

            }
        }
    }


    /**
     * Hands the player to the full-screen activity through a static setter and sets the flags that
     * let ACTION_UPDATE_VIDEO_STATE reattach it on return; the host activity starts it with
     * request code 0.
     */
    private VideoFullScreenListener fullscreenListener = new VideoFullScreenListener() {
        @Override
        public void onFullScreen() {

            returningFromVideo = true;
            videoResumeAllowed = true;
            Intent intent = new Intent(getActivity(), FullScreenVideoActivityNew.class);
            FullScreenVideoActivityNew.setPlayer(videoPlayer);
            getActivity().startActivityForResult(intent, 0);
        }
    };

    class InterestReceiver extends BroadcastReceiver {

        private InterestReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any interest-feed update resets the player and reloads page 1.
            if ("ACTION_INTEREST_DYNAMIC_UPDATE".equals(intent.getAction())) {
                pageNum = 1;
                resetVideo();
                loadDynamicList();
            }
        }
    }



    /**
     * 释放视频与请求队列
     */
    @Override
    public void onDestroy() {
        super.onDestroy();


        // Unregisters from the event bus, removes both receivers, releases the player and stops
        // the request queue.
        AppEventBus.getDefault().unregister(this);
        AppEventBus.getDefault().unregister(this);
        unregisterReceivers();

        if (null != videoPlayer) {
            videoPlayer.release();
        }

        if (null != requestQueue) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here pairs with the removal in onDestroy, so events and broadcasts reach
        // the fragment for its whole lifetime.
        AppEventBus.getDefault().register(this);
        AppEventBus.getDefault().register(this);
        registerReceivers();
    }

    private PlayerPlayListener videoShareListener = new PlayerPlayListener() {
        @Override
        public void onShare() {
            // The share control on the player shares currentItem, which playVideo set to the post
            // being played.
            shareDynamic();
        }
    };
}
