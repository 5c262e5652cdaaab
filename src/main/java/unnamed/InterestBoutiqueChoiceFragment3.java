/*
 * Shows a paged, pull-to-refresh feed of moments for one category and an optional sub-category,
 * with a horizontal sub-tag header, a single inline video player that moves between rows, and
 * per-row actions such as like, share, vote, menus and link opening. onCreate reads the category
 * and position arguments and registers a receiver for feed and video broadcasts; initView builds
 * the header and starts the first requestDynamicList, whose reply handleListResponse either
 * installs as page 1 or appends. Row events arrive through operate, menu picks through onAction,
 * and server replies through ApiCallback or the nested ResponseCallback that postJson drives.
 * pageNumber, channelId and subPosition are shared request state, and the full reloads reset
 * pageNumber to 1 before asking for data. When the adapter has a header, adapter positions are
 * data indexes plus one, and playVideo, refreshItemView, the scroll listener and the update
 * receiver each add or subtract that one.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.VolleyError;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.common.component.selectAddress.DetailMapActivity;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.LinkInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAddonRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAdminMenuRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.PraiseUserInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareInterestBoutiqueChoiceRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.InnerRecyclerView;
import com.nordenex.hepaiandroidnew.ui.widgets.WrapContentLinearLayoutManager;
import com.obrania.R;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterestBoutiqueChoiceFragment3 extends BasePullListFragment implements ActionListener, OnCompleteListener, IDynamicOperate {
    /**
     * One-based page number sent as "page"; handleListResponse replaces the list only when it is
     * 1, and getLastItemId sends an empty cursor for it.
     */
    private int pageNumber = 1;
    private WrapContentLinearLayoutManager layoutManager;
    private int itemPosition;
    private ArrayList<DynamicListItemRespEntity> firstPageData;
    private ProgressDialog loadingDialog;
    private VideoBroadcastReceiver broadcastReceiver;
    /**
     * Data-list index of the row whose detail screen was last opened, or -1 when none; the
     * DYNAMIC_INFO_UPDATE branch of the receiver copies fresh values into that row and then resets
     * it to -1.
     */
    private int pendingUpdatePosition = -1;
    /**
     * Set after this fragment deletes a moment itself, so the DYNAMIC_DELETE_SUCCESS broadcast it
     * sends back to its own receiver is skipped once instead of reloading the list.
     */
    private boolean momentDeleted;
    /**
     * sourceId goes out as "tag_class" and channelId as "sub_class"; channelId changes whenever a
     * sub-tag is chosen in loadSubCategory.
     */
    private String sourceId = "";
    private String channelId = "";

    /**
     * The player's view, created with videoPlayer in playVideo and reparented into whichever row
     * is playing; it must be removed from any old parent before each addView.
     */
    private View videoView;

    /**
     * One player instance reused for every row; it is also handed to the detail and full-screen
     * screens through their static setPlayer methods.
     */
    private VideoPlayer2 videoPlayer;
    /**
     * headerContainer is the adapter's header slot; headerView moves between it and
     * headerTempContainer as the list scrolls.
     */
    private FrameLayout headerContainer;
    private View headerView;
    private DynamicListItemRespEntity currentItem;
    /**
     * Lets only one link check run at a time: openLink clears it before checkLinkValid and the
     * check's callback sets it back.
     */
    private boolean linkCheckAllowed = true;
    /**
     * Adapter position, header included, of the row that hosts the player; compared against child
     * positions in the attach and detach callbacks.
     */
    private int videoPosition;
    /**
     * Position the player was last placed at, or -1 once videoStopListener has fired; playVideo
     * uses it to decide whether to stop and to clear the previous row.
     */
    private int lastVideoPosition;
    private View currentItemView;
    /**
     * Set before the detail or full-screen screen opens so that the following onPause does not
     * pause the video; onPause or onResume clears it again.
     */
    private boolean returningFromDetail;
    private CircleDynamicAdapter dynamicAdapter;
    /**
     * boutiquePosition is sent as "pos1"; fromSource is sent as "from", becomes the adapter's list
     * type and selects the event codes passed to EventReporter.
     */
    private int boutiquePosition;
    private int fromSource;
    /**
     * Sent as "pos2": the sub-class name from the arguments, "-1" when the first sub-class was
     * picked by default, or the tapped tag index as text.
     */
    private String subPosition = "";
    /**
     * Mirrors whether setupHeader installed a header; the scroll listener moves headerView only
     * when this is true.
     */
    private boolean hasHeader;
    /**
     * Container from the fragment layout, outside the list, that holds headerView while it floats;
     * hidden until an upward scroll.
     */
    private FrameLayout headerTempContainer;
    private SquareTopicCategoryItemRespEntity categoryInfo;
    /**
     * Set true only by the full-screen path and false by openDetail; the ACTION_UPDATE_VIDEO_STATE
     * branch of the receiver does nothing unless it is true.
     */
    private boolean detailOpened;
    /**
     * Created and started lazily by the first postJson call, reused afterwards, and stopped and
     * cleared in onDestroy.
     */
    private VolleyRequestQueue requestQueue;
    private int pendingCounter;
    /**
     * Fires on player state changes and forgets the last row, so the next playVideo skips the
     * branch that detaches and re-covers the previous row.
     */
    private PlayerCallbacks.VideoStateListener videoStopListener = new PlayerCallbacks.VideoStateListener() {

        @Override
        public void onStateChanged(PlayerCallbacks player) {
            lastVideoPosition = -1;

        }
    };
    /**
     * Passes the player to FullScreenVideoActivityNew through its static setter rather than the
     * intent, and sets both flags first so onPause keeps playing and the later
     * ACTION_UPDATE_VIDEO_STATE broadcast is processed.
     */
    private VideoFullScreenListener fullScreenListener = new VideoFullScreenListener() {

        @Override
        public void onFullScreen() {
            returningFromDetail = true;
            detailOpened = true;
            Intent intent = new Intent(getActivity(), FullScreenVideoActivityNew.class);
            FullScreenVideoActivityNew.setPlayer(videoPlayer);
            getActivity().startActivityForResult(intent, 0);
        }
    };
    /**
     * Share button inside the player shares currentItem, which playVideo set to the item being
     * played.
     */
    private PlayerPlayListener videoPauseListener = new PlayerPlayListener() {

        @Override
        public void onShare() {
            shareMoment();

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        // The receiver lives from onCreate to onDestroy, so broadcasts are handled even while the
        // view is not created.
        registerReceivers();
        if (!ObjectUtils.isEmpty(args)) {
            itemPosition = args.getInt("INTEREST_BOUTIQUE_CHOICE_ITEM_POSITION", 0);
            firstPageData = args.getParcelableArrayList("INTEREST_BOUTIQUE_CHOICE_FIRST_DATA");
            categoryInfo = args.getParcelable("INTEREST_BOUTIQUE_CHOICE_CATEGORY_INFO");
            fromSource = args.getInt("INTEREST_BOUTIQUE_CHOICE_FROM", 1);
            boutiquePosition = args.getInt("INTEREST_BOUTIQUE_CHOICE_POSITION", 1);

            // sourceId always comes from the category; with a sub-class name present that name
            // becomes subPosition and channelId stays empty, otherwise the first sub-class, if
            // any, supplies channelId and subPosition becomes "-1".
            if (ObjectUtils.isNotEmpty(categoryInfo)) {
                sourceId = categoryInfo.getTagClass();
                if (!TextUtils.isEmpty(categoryInfo.getSubClassName())) {
                    subPosition = categoryInfo.getSubClassName();
                } else {
                    if (ObjectUtils.isNotEmpty(categoryInfo.getSubClassList()) && categoryInfo.getSubClassList().size() > 0) {
                        channelId = categoryInfo.getSubClassList().get(0).getSubClass();
                        subPosition = "-1";
                    }
                }
            }
            pageNumber = 1;
        }
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // The adapter gets this fragment as its IDynamicOperate, so row taps come back through
        // operate, and starts with the source, channel and list type read in onCreate.
        dynamicAdapter = new CircleDynamicAdapter(getActivity(), this);
        dynamicAdapter.setSourceId(sourceId);
        dynamicAdapter.setChannelId(channelId);
        dynamicAdapter.setListType(fromSource);
        return dynamicAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new WrapContentLinearLayoutManager(getActivity());
        return layoutManager;
    }


    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createErrorView(inflater, container, savedInstanceState);
        // Retry from the error view does a full reload: page 1, player released, then a new
        // request.
        view.findViewById(R.id.btn_invalid_network).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pageNumber = 1;
                releaseVideo();
                refreshList();
            }
        });
        return view;
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull-down refresh releases the player because the rows it sits in are about to
                // be replaced.
                pageNumber = 1;
                releaseVideo();
                refreshList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // pageNumber is raised before the request so handleListResponse appends and
                // getLastItemId sends the last loaded item's id as the cursor; the player is left
                // running.
                pageNumber++;
                refreshList();
            }
        };
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.nordenex.hepaiandroid.R.layout.fragment_interest_boutique_choice_item, null);
    }

    @Override
    public void initView(View view, Bundle state) {
        // attachView and setupHeader need the inflated view, and the header must be installed
        // before refreshList so the first page is laid out below it; status 10001 is set before
        // the request starts.
        super.initView(view, state);
        attachView(view);
        setupScrollListener();
        setupChildAttachListener(view);
        setupHeader();
        switchStatus(10001);
        refreshList();


    }

    @Override
    public void operate(Operate op, DynamicListItemRespEntity itemEntity, int position) {
        // Dispatches every row action reported by the adapter or the sub-tag adapter to the
        // matching handler, with position as a data-list index.
        switch (op) {
            case up_action:
                likeMoment(position, itemEntity);
                break;
            case more:
                showMoreMenu(itemEntity);
                break;
            case detail:
                // Remembered so DYNAMIC_INFO_UPDATE can update this row when the detail screen
                // reports changes.
                pendingUpdatePosition = position;
                openDetail(itemEntity);
                break;
            case vote:
                submitFeedback(itemEntity);
                break;
            case vote_list:
                saveTags(itemEntity);
                break;
            case address:
                openMap(itemEntity);
                break;
            case userinfo:
                openUserInfo(itemEntity);
                break;
            case link:
                openLink(itemEntity);
                break;
            case share:
                // shareMoment reads currentItem, so it is set before both the share-count request
                // and the share sheet.
                currentItem = itemEntity;
                recordShare(position, itemEntity);
                shareMoment();
                break;
            case sub_tag:
               loadSubCategory(position);
                break;
            case play_video:
                // Reports the play event with a code chosen by fromSource: 1 reports 2, 3 reports
                // 15, 4 reports 14 and any other value reports 1.
                if (ObjectUtils.isNotEmpty(itemEntity)) {
                    if (fromSource == 1) {
                        EventReporter.reportVideoPlay(2, "" + itemEntity.getItemId(), sourceId, "", channelId);
                    } else if (fromSource == 3) {
                        EventReporter.reportVideoPlay(15, "" + itemEntity.getItemId(), sourceId, "", channelId);
                    } else if (fromSource == 4) {
                        EventReporter.reportVideoPlay(14, "" + itemEntity.getItemId(), sourceId, "", channelId);
                    } else {
                        EventReporter.reportVideoPlay(1, "" + itemEntity.getItemId(), sourceId, "", channelId);
                    }
                }
                // Plays at once when the network type is 1 or mobile playback was already allowed;
                // otherwise a confirmation dialog appears whose positive button enables mobile
                // playback for later taps and then plays.
                if (NetworkUtils3.getNetworkType(MyApplication.getInstance()) == 1 || NetworkUtils3.isMobilePlayEnabled()) {
                    playVideo(itemEntity, position);
                } else {
                    final AlertDialogFragment dlg = new AlertDialogFragment("您正在使用手机流量,是否继续播放视频");
                    dlg.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            NetworkUtils3.enableMobilePlay();
                            playVideo(itemEntity, position);
                        }
                    });
                    if (this != null && !getChildFragmentManager().isDestroyed()) {
                        dlg.showDialog(getChildFragmentManager());
                    }
                }
                break;
            case pause_video:
                // Pauses only; the player stays attached to its row.
                if(null != videoPlayer) {
                    videoPlayer.pause();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onAction(int action, Bundle data) {
        switch (action) {
            // Action 10000 is the list-select dialog result from showMoreMenu or showAdminMenu,
            // carrying the chosen label under SELECT_ITEM_RESULT.
            case 10000:
                if (!ObjectUtils.isEmpty(data)) {
                    String select = data.getString("SELECT_ITEM_RESULT");
                    handleMoreMenuOption(select);
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding the fragment pauses the video; showing it again does not resume it.
        if (hidden && null != videoPlayer) {
            videoPlayer.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        // Releases the shared player and stops the request queue; requestQueue is nulled so a
        // later postJson would build a new one.
        if (null != videoPlayer) {
            videoPlayer.release();
        }
        if (null != requestQueue) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    private void attachView(View view) {
        headerTempContainer = (FrameLayout) findView(view, com.nordenex.hepaiandroid.R.id.frl_boutique_choice_header_temp);
        headerTempContainer.setVisibility(View.GONE);
        // Only when the arguments mark the screen as opened from discover is the toolbar title
        // set, and then categoryInfo must be present.
        boolean fromDiscover = getArguments() != null && getArguments().getBoolean("INTEREST_BOUTIQUE_CHOICE_FROM_DISCOVER");
        if (fromDiscover) {
            getToolbarListener().setTitle(categoryInfo.getName());
            getToolbarListener().setTitleVisibility(View.VISIBLE);
        }
    }

    private void setupScrollListener() {
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // After each scroll state change the visible range is turned into data indexes and
                // handed to the adapter's image loader; with a header, visible rows 3 to 6 become
                // data items 2 to 5.
                int fromPosition = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                int toPosition = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();

                if (dynamicAdapter.hasHeader()) {
                    fromPosition -= 1;
                    toPosition -= 1;
                }

                dynamicAdapter.startImageLoading(newState, fromPosition, toPosition);

                if (!ObjectUtils.isEmpty(dynamicAdapter)) {
                    dynamicAdapter.onAction();
                }

            }

            // 根据滚动方向把头部悬浮到顶部或放回列表中
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Three cases: when adapter item 0 is fully visible the header returns inline; a
                // scroll of more than 15 pixels toward the top floats it in headerTempContainer;
                // more than 15 pixels toward the bottom puts it back inline; smaller moves change
                // nothing.
                int fromPosition = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (hasHeader && fromPosition == 0) {
                    headerTempContainer.removeAllViews();
                    headerTempContainer.setVisibility(View.GONE);

                    headerContainer.removeAllViews();
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    headerContainer.addView(headerView, params);

                } else if (hasHeader && dy < -15) {
                    headerTempContainer.removeAllViews();
                    headerContainer.removeAllViews();
                    headerTempContainer.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    headerTempContainer.addView(headerView, params);

                    // A blank view as tall as the header fills the inline slot while the header
                    // floats, so rows below keep their place instead of jumping up.
                    View view = new View(getContext());

                    FrameLayout.LayoutParams placeholderParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerView.getHeight());
                    headerContainer.addView(view, placeholderParams);
                } else if (hasHeader && dy > 15) {
                    // Both containers are emptied before headerView is added again, since a view
                    // can have only one parent.
                    headerTempContainer.removeAllViews();
                    headerContainer.removeAllViews();
                    headerTempContainer.setVisibility(View.GONE);

                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    headerContainer.addView(headerView, params);
                }
            }
        });
    }

    private void setupChildAttachListener(View view) {
        getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Each attached row shows its video cover by default; for the row at videoPosition
                // the cover is hidden when the player is playing or in status 335, and only in
                // status 335 is the player view moved back into the row.
                View bgView = view.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg);
                FrameLayout videoContainer = (FrameLayout) view.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);

                if (bgView != null && videoContainer != null && null != videoPlayer) {
                    bgView.setVisibility(View.VISIBLE);
                    if (getRecyclerView().getChildAdapterPosition(view) == videoPosition) {
                        videoContainer.removeAllViews();
                        if (null != videoPlayer && (videoPlayer.isPlaying() || videoPlayer.getStatus() == 335)) {
                            bgView.setVisibility(View.GONE);
                        }

                        if (videoPlayer.getStatus() == 335) {
                            if (videoView.getParent() != null) {
                                ((ViewGroup) videoView.getParent()).removeAllViews();
                            }
                            videoContainer.addView(videoView);
                        }
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When the row holding the player scrolls out of the window, its container is
                // emptied and the player stopped and released, so playback never continues
                // off-screen.
                if (getRecyclerView().getChildAdapterPosition(view) == videoPosition) {
                    FrameLayout videoContainer = (FrameLayout) view.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
                    if (null != videoContainer) {
                        videoContainer.removeAllViews();
                    }
                    if (null != videoPlayer) {
                        videoPlayer.stop();
                        videoPlayer.release();
                    }
                }
            }
        });

        // Adds the list divider once, alongside the attach listener.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), 1);
        getRecyclerView().addItemDecoration(itemDecoration);
    }

    private void playVideo(DynamicListItemRespEntity itemEntity, int position) {
        if (!ObjectUtils.isEmpty(itemEntity)) {
            currentItem = itemEntity;
            // The player and its view are built on the first play and reused later; the adapter
            // gets the player through setCallback and the state listener is attached once.
            if (ObjectUtils.isEmpty(videoView) || ObjectUtils.isEmpty(videoPlayer)) {
                videoView = View.inflate(getActivity(), com.nordenex.hepaiandroid.R.layout.simple_player_view_player, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                videoView.setLayoutParams(params);
                videoPlayer = new VideoPlayer2(getActivity(), videoView);
                videoPlayer.setTitle(itemEntity.getContent())
                        .setScaleType(0)
                        .setViewType(6)
                        .setForbidTouch(false)
                        .setShowTopBar(true)
                        .setShowFullScreenButton(true)
                        .setShowCenterPlayButton(true)
                        .setAutoRotate(false)
                        .setShowBottomBar(true)
                        .setMuteEnabled(true)
                        .setShowProgress(true)
                        .setShowBackButton(true)
                        .setOnFullScreenListener(fullScreenListener)
                        .setOnShareListener(videoPauseListener);

                dynamicAdapter.setCallback(videoPlayer);
                videoPlayer.setOnStateChangeListener(videoStopListener);
            }

            // Width percent comes from the item each time, since a reused player may be switching
            // rows.
            videoPlayer.setWidthPercent(itemEntity.getWidthPercent());

            // Converts the data index to an adapter position: with a header, data item 2 is
            // adapter row 3, and both videoPosition and lastVideoPosition use that form.
            if (dynamicAdapter.hasHeader()) {
                position += 1;
            }

            videoPosition = position;

            // Playback is stopped only when moving to a different row; tapping the same row again
            // keeps the player as it is.
            if (position != lastVideoPosition && videoPlayer.isPlaying()) {
                videoPlayer.stop();
                videoPlayer.release();
            }
            // When an earlier row is known, the player's container is emptied and the cover of
            // that earlier row, the container's parent, is shown again.
            if (lastVideoPosition != -1) {
                ViewGroup viewGroup = (ViewGroup) videoView.getParent();
                if (null != viewGroup) {
                    viewGroup.removeAllViews();

                    View listItemView = (View) viewGroup.getParent();
                    if (listItemView != null && listItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg) != null) {
                        listItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg).setVisibility(View.VISIBLE);
                    }
                }
            }

            // addView would throw if videoView still had a parent, so any remaining parent is
            // emptied first.
            if (videoView.getParent() != null) {
                ((ViewGroup) videoView.getParent()).removeAllViews();
            }

            // The row must be laid out at videoPosition; the holder's view becomes
            // currentItemView, which openDetail and the receiver later use.
            RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(videoPosition);

            currentItemView = holder.itemView;

            if (videoView != null && videoPlayer != null) {
                // Rows come in two layouts: a plain row with its own frl_video container, or a row
                // whose ViewPager adapter implements ItemView and supplies the video container.
                View viewPagerView = currentItemView.findViewById(com.nordenex.hepaiandroid.R.id.viewpager);
                if (viewPagerView == null) {
                    currentItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg).setVisibility(View.GONE);
                    FrameLayout videoContainer = (FrameLayout) currentItemView.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
                    videoContainer.removeAllViews();
                    videoContainer.addView(videoView);
                    // The cover entity from getCoverImage provides both the play URL and the cover
                    // image; without one the player view is placed but gets no URL.
                    ImageInfoRespEntity coverImageEntity = getCoverImage(itemEntity);
                    if (ObjectUtils.isNotEmpty(coverImageEntity)) {
                        videoPlayer.setStatusViewVisibility(View.VISIBLE);
                        videoPlayer.setTitle(itemEntity.getContent());
                        videoPlayer.setCoverVisibility(View.VISIBLE);
                        videoPlayer.setPlayUrl(coverImageEntity.getUrl());
                        ImageLoader2.loadImage(getActivity(), coverImageEntity.getCoverUrl(), videoPlayer.getCoverView());
                    }
                } else {
                    // In the pager layout the player is stopped and released before the pager's
                    // item view is recycled and receives the player view.
                    videoPlayer.stop();
                    videoPlayer.release();
                    PagerAdapter adapter = ((ViewPager) currentItemView.findViewById(com.nordenex.hepaiandroid.R.id.viewpager)).getAdapter();
                    if (adapter instanceof ItemView) {
                        View itemView = ((ItemView) adapter).getItemView();
                        ((ItemView) adapter).recycle();
                        FrameLayout flVideoContainer = (FrameLayout) itemView.findViewById(com.nordenex.hepaiandroid.R.id.flVideoContainer);
                        FrameLayout videoContainer = (FrameLayout) flVideoContainer.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
                        flVideoContainer.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg).setVisibility(View.GONE);
                        videoContainer.removeAllViews();
                        videoContainer.addView(videoView);

                        ImageInfoRespEntity coverImageEntity = getCoverImage(itemEntity);
                        if (ObjectUtils.isNotEmpty(coverImageEntity)) {
                            videoPlayer.setStatusViewVisibility(View.VISIBLE);
                            videoPlayer.setTitle(itemEntity.getContent());
                            videoPlayer.setCoverVisibility(View.VISIBLE);
                            videoPlayer.setPlayUrl(coverImageEntity.getUrl());
                            ImageLoader2.loadImage(getActivity(), coverImageEntity.getCoverUrl(), videoPlayer.getCoverView());
                        }
                    }
                }
            }
            // Stored in adapter-position form, like videoPosition.
            lastVideoPosition = position;
        }
    }

    /**
     * Picks the media entry that holds the video URL and cover, returning null when none exists.
     */
    private ImageInfoRespEntity getCoverImage(DynamicListItemRespEntity itemEntity) {
        ImageInfoRespEntity imageEntity = null;

        // Type 7 uses the first long-text video, type 8 the first media of the forwarded moment,
        // and anything else, including type 8 with empty forwarded media, falls back to the item's
        // own first media.
        if (itemEntity.getType() == 7 && itemEntity.getLongTextInfo() != null && itemEntity.getLongTextInfo().getVideoSerial() != null
                && itemEntity.getLongTextInfo().getVideoSerial().size() > 0) {
            imageEntity = itemEntity.getLongTextInfo().getVideoSerial().get(0);
        } else if (itemEntity.getType() == 8 && itemEntity.getForwardMoment() != null && itemEntity.getForwardMoment().getMediaSerial() != null &&
                itemEntity.getForwardMoment().getMediaSerial().size() > 0) {
            imageEntity = itemEntity.getForwardMoment().getMediaSerial().get(0);
        } else if (itemEntity.getMediaSerial() != null && itemEntity.getMediaSerial().size() > 0) {
            imageEntity = itemEntity.getMediaSerial().get(0);
        }

        return imageEntity;
    }

    /**
     * Public pause-and-release used before every full reload and after deletes.
     */
    public void releaseVideo() {
        if (null != videoPlayer) {
            videoPlayer.pause();
            videoPlayer.release();
        }
    }

    public void pauseVideo() {
        if (null != videoPlayer) {
            videoPlayer.pause();
        }
    }

    public void resumeVideo() {
        if (null != videoPlayer) {
            videoPlayer.resume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Right after the detail or full-screen screen is launched the pause is skipped once, so
        // the video keeps running into that screen.
        if (!returningFromDetail) {
            pauseVideo();
        } else {
            returningFromDetail = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also clears the flag here, covering a resume that arrives without an onPause having
        // consumed it.
        if (returningFromDetail) {
            returningFromDetail = false;
        }

        // The player may have been driven by DynamicDetailFragment or FullScreenVideoActivityNew,
        // so its activity and all three listeners are pointed back at this fragment on each
        // resume.
        if(null != videoPlayer) {
            videoPlayer.setActivity(getActivity());
            videoPlayer.setOnShareListener(videoPauseListener);
            videoPlayer.setOnFullScreenListener(fullScreenListener);
            videoPlayer.setOnStateChangeListener(videoStopListener);
        }
    }


    private void setupHeader() {
        // No header is built without an activity, a category or at least one sub-class; hasHeader
        // then stays false and the scroll listener leaves the header alone.
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(categoryInfo)
                || ObjectUtils.isEmpty(categoryInfo.getSubClassList()) || categoryInfo.getSubClassList().size() == 0) {
            hasHeader = false;
            return;
        }
        hasHeader = true;
        headerContainer = new FrameLayout(getContext());
        headerView = View.inflate(getActivity(), com.nordenex.hepaiandroid.R.layout.fragment_interest_boutique_header, null);

        InnerRecyclerView rcvBoutiqueHeader = (InnerRecyclerView) findView(headerView, com.nordenex.hepaiandroid.R.id.rcv_interest_boutique_header);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcvBoutiqueHeader.setLayoutManager(layoutManager);
        // The sub-tag adapter reports taps through operate as sub_tag, and the tag matching
        // channelId starts selected.
        InterestSubTagAdapter adapter = new InterestSubTagAdapter(getActivity(), this);
        adapter.setSelectedTagId(channelId);
        adapter.getDataList().clear();
        adapter.getDataList().addAll(categoryInfo.getSubClassList());
        rcvBoutiqueHeader.setAdapter(adapter);
        // The nested horizontal list is told about the outer list and refresh layout it sits
        // inside.
        rcvBoutiqueHeader.setParentRecyclerView(getRecyclerView());
        rcvBoutiqueHeader.setParentPullToRefreshLayout(getRefreshLayout());


        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerContainer.addView(headerView, params);
        // Adding the header here makes dynamicAdapter.hasHeader() true, which moves every data row down
        // by one position.
        dynamicAdapter.setHeaderView(headerContainer);
    }

    private void loadSubCategory(int position) {
        // Needs the same category and sub-class data as setupHeader; position is an index into
        // getSubClassList.
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(categoryInfo)
                || ObjectUtils.isEmpty(categoryInfo.getSubClassList()) || categoryInfo.getSubClassList().size() == 0) {
            return;
        }
        // Tapping the second tag gives position 1, so subPosition becomes "1" and channelId
        // becomes that entry's sub-class.
        subPosition = position + "";
        if (null != videoPlayer) {
            videoPlayer.pause();
            videoPlayer.release();
        }
        // The player is released and the list scrolled to the top before the new channel's first
        // page is requested.
        getRecyclerView().scrollToPosition(0);

        channelId = categoryInfo.getSubClassList().get(position).getSubClass();
        dynamicAdapter.setChannelId(channelId);
        EventReporter.reportTagEvent("702", sourceId, "" + boutiquePosition, channelId, subPosition);
        switchStatus(10001);
        pageNumber = 1;
        // Calls requestDynamicList directly with pageNumber already reset, so the reply replaces
        // the old channel's rows.
        requestDynamicList();
    }

    private void refreshList() {
        requestDynamicList();
    }

    /**
     * Sends page, tag_class, sub_class, from, pos1, pos2 and last_id; offline it shows a toast and
     * sets status 10004 without requesting.
     */
    private void requestDynamicList() {
        if (NetworkUtils2.isConnected(getContext())) {
            JSONObject json = new JSONObject();
            try {
                json.put("page", pageNumber);
                json.put("tag_class", sourceId);
                json.put("sub_class", channelId);
                json.put("from", fromSource);
                json.put("pos1", boutiquePosition);
                json.put("pos2", subPosition);
                // getLastItemId reads the adapter list as it stands before this page arrives.
                json.put("last_id", "" + getLastItemId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A successful reply goes to handleListResponse; an error code sets status 10005.
            ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.INTEREST_BOUTIQUE_LIST, json.toString(), new ApiCallback<SquareInterestBoutiqueChoiceRespEntity>(SquareInterestBoutiqueChoiceRespEntity.class) {

                @Override
                public boolean onSuccess(SquareInterestBoutiqueChoiceRespEntity data) {
                    handleListResponse(data);
                    return true;
                }

                @Override
                public boolean onErrorCode(int errCode) {
                    switchStatus(10005);
                    return false;
                }
            });


        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
            switchStatus(10004);
        }
    }

    private String getLastItemId() {
        // No cursor on the first page or when nothing is loaded; on page 2 with 20 rows loaded it
        // returns the id of row 19.
        if (dynamicAdapter.getDataList().size() == 0 || pageNumber <= 1) {
            return "";
        }
        // For this one sourceId the cursor is the last item's getUcArticleId instead of its
        // getItemId.
        if (TextUtils.equals(sourceId, "44997")) {
            return dynamicAdapter.getDataList().get(dynamicAdapter.getDataList().size() - 1).getUcArticleId();
        }
        return dynamicAdapter.getDataList().get(dynamicAdapter.getDataList().size() - 1).getItemId();
    }

    /**
     * Same page handling as requestDynamicList, but posts only page and tag_class to
     * TAG_DYNAMIC_LIST through requestData.
     */
    private void requestTagList(String tabId) {
        if (NetworkUtils2.isConnected(getContext())) {
            JSONObject json = new JSONObject();
            try {
                json.put("page", pageNumber);
                json.put("tag_class", tabId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            requestData(ApiConfig2.ApiUrls.TAG_DYNAMIC_LIST, json.toString(), new ApiCallback<SquareInterestBoutiqueChoiceRespEntity>(SquareInterestBoutiqueChoiceRespEntity.class) {
                @Override
                public boolean onSuccess(SquareInterestBoutiqueChoiceRespEntity data) {
                    handleListResponse(data);
                    return true;
                }

                @Override
                public boolean onErrorCode(int errCode) {
                    switchStatus(10005);
                    return false;
                }
            });
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
            switchStatus(10004);
        }
    }

    /**
     * 记录分享事件
     *
     * @param itemEntity
     */
    private void recordShare(int itemPositon, final DynamicListItemRespEntity itemEntity) {
        // Sends the share count only when connected; offline the share sheet still opens but no
        // count is recorded.
        if (NetworkUtils2.isConnected(getContext())) {
            JSONObject json = new JSONObject();
            try {
                json.put("moment_id", "" + itemEntity.getItemId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            sendPostRequest(ApiConfig2.ApiUrls.SHARE_COUNT, json.toString(), new ApiCallback<SquareInterestBoutiqueChoiceRespEntity>
                    (SquareInterestBoutiqueChoiceRespEntity.class) {
                @Override
                public boolean onSuccess(SquareInterestBoutiqueChoiceRespEntity data) {
                    if (ObjectUtils.isNotEmpty(itemEntity)) {
                        // On success the local count goes up by one, from 4 to 5 for example, and
                        // the row is rebound in place.
                        int sharedCount = itemEntity.getMomentAddon().getShareNum();
                        itemEntity.getMomentAddon().setShareNum(++sharedCount);
                        refreshItemView(itemPositon, itemEntity);
                    }
                    return true;
                }

                @Override
                public boolean onErrorCode(int errCode) {
                    return false;
                }
            });

        }

    }

    /**
     * Rebinds a visible row from its data index without notifying the adapter; rows that are not
     * on screen are left alone.
     */
    public void refreshItemView(int itemPositon, DynamicListItemRespEntity itemEntity) {
        int fromPosition = layoutManager.findFirstVisibleItemPosition();
        int position = itemPositon;
        if (dynamicAdapter.hasHeader()) {
            position = position + 1;
        }
        // Child index equals adapter position minus the first visible position: with a header,
        // data item 5 is adapter row 6 and, with row 3 first on screen, child 3; negative results
        // are skipped.
        int index = position - fromPosition;
        if (index >= 0) {
            View listItemView = getRecyclerView().getChildAt(index);
            if (listItemView != null) {
                // When the player is playing this item's media URL, its progress is stored on the
                // entity before rebinding.
                if (null != videoPlayer && ObjectUtils.isNotEmpty(getCoverImage(itemEntity)) && TextUtils.equals(videoPlayer.getPlayUrl(), getCoverImage(itemEntity).getUrl())) {
                    itemEntity.setCoverPicPr(videoPlayer.getPlayProgress());
                }
                DynamicListItemBinder holder = (DynamicListItemBinder) getRecyclerView().getChildViewHolder(listItemView);
                // Marks the entity for refresh, then binds it through the holder directly.
                itemEntity.setToRefresh(true);
                holder.bindListItem(itemPositon, itemEntity);
            }
        }
    }

    /**
     * A null reply changes nothing, not even the status; a non-empty list replaces all rows on
     * page 1 and is appended on later pages.
     */
    private void handleListResponse(SquareInterestBoutiqueChoiceRespEntity resp) {
        if (!ObjectUtils.isEmpty(resp)) {
            if (ObjectUtils.isNotEmpty(resp.getDynamicList())) {
                if (pageNumber == 1) {
                    dynamicAdapter.getDataList().clear();
                    dynamicAdapter.getDataList().addAll(resp.getDynamicList());
                    dynamicAdapter.notifyDataSetChanged();

                } else {
                    if (resp.getDynamicList().size() > 0) {
                        dynamicAdapter.addAll(new ArrayList<>(resp.getDynamicList()));
                    }
                }
            }

            // Content status 10006 is set for any non-null reply, even one with no rows.
            switchStatus(10006);

            // hasMore equal to 1 keeps load-more available; any other value sets the refresh
            // layout to its load-done state.
            if (!ObjectUtils.isEmpty(resp) && 1 == resp.getHasMore()) {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }
        }
    }

    /**
     * 点赞
     *
     * @param itemEntity
     */
    private void likeMoment(final int position, final DynamicListItemRespEntity itemEntity) {
        // Posts the moment id with origin 1; nothing is sent without an activity or an item.
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(itemEntity)) {
            return;
        }
        MomentStatus status = new MomentStatus();
        status.setMomentId(itemEntity.getItemId());
        status.setOrigin(1);
        sendPostRequest(ApiConfig2.ApiUrls.PRAISE, GsonUtils.toJson(status), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                boolean handled;
                if (ObjectUtils.isEmpty(data)) {
                    ToastUtils2.showMessage("点赞失败");
                    handled = true;
                } else {
                    // Only result 1 counts as a like: the current user is prepended to the praise
                    // list, praiseDone set, the praise count raised by one and the row rebound.
                    if (1 == data.getResult()) {
                        ToastUtils2.showMessage("点赞成功");
                        DynamicListItemRespEntity entity = itemEntity;
                        PraiseUserInfoRespEntity praiseUser = new PraiseUserInfoRespEntity();
                        praiseUser.setId(0);
                        praiseUser.setMomentId(itemEntity.getItemId());
                        // The logged-in user id must be numeric text, since Integer.parseInt
                        // throws otherwise.
                        praiseUser.setUserId(Integer.parseInt(AccountManager.getInstance().getUser().getUser_id()));
                        praiseUser.setUserNickname(AccountManager.getInstance().getUser().getUser_nickname());
                        praiseUser.setUserPic(AccountManager.getInstance().getUser().getUser_pic());
                        List<PraiseUserInfoRespEntity> praiseList = entity.getPraiseList();
                        if (ObjectUtils.isEmpty(praiseList)) {
                            praiseList = new ArrayList<>();
                        }
                        // Adding at index 0 puts the current user first among the shown likers.
                        praiseList.add(0, praiseUser);
                        entity.setPraiseDone(1);
                        MomentAddonRespEntity addon = entity.getMomentAddon();
                        addon.setPraiseNum(addon.getPraiseNum() + 1);
                        entity.setMomentAddon(addon);
                        entity.setPraiseList(praiseList);
                        refreshItemView(position, itemEntity);
                    } else {
                        ToastUtils2.showMessage("点赞失败");
                    }
                    handled = false;
                }
                return handled;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }


    /**
     * 更多
     */
    private void showMoreMenu(DynamicListItemRespEntity entity) {
        // Builds the row's more-options list and opens it as a list-select dialog whose result
        // returns through onAction.
        FragmentActivity activity = getActivity();

        if (ObjectUtils.isEmpty(activity) || ObjectUtils.isEmpty(entity)) {
            return;
        }
        ArrayList<String> items = new ArrayList<>();
        // The admin entry comes first and only for users with an admin menu; the remaining entries
        // come from CollectionApi based on owner id and collect state.
        if (ObjectUtils.isNotEmpty(AccountManager.getInstance().getUser().getMoment_admin_menu())) {
            items.add("管理菜单");
        }
        items.addAll(CollectionApi.buildMenuItems(entity.getUserId(), entity.getIsCollect()));

        Bundle args = new Bundle();
        args.putStringArrayList("DLG_LIST_SELECT_ITEMs", items);
        NetworkDialogFragment dialog = (NetworkDialogFragment) Fragment.instantiate(activity, ListSelectDialog.class.getName(), args);
        dialog.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        // The dialog reports back to this fragment, and currentItem names the row the chosen
        // option applies to.
        dialog.setResultCallback(this);
        currentItem = entity;
    }

    private void showAdminMenu() {
        // Lists each admin action by api name followed by a cancel label; a pick comes back
        // through onAction and reaches runAdminAction through handleMoreMenuOption's default
        // branch.
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(AccountManager.getInstance().getUser().getMoment_admin_menu())) {
            return;
        }
        ArrayList<String> items = new ArrayList<>();
        for (MomentAdminMenuRespEntity entity : AccountManager.getInstance().getUser().getMoment_admin_menu()) {
            items.add(entity.getApi_name());
        }

        // The cancel label matches no admin api name, so runAdminAction finds no URL for it.
        items.add("取消");

        Bundle args = new Bundle();
        args.putStringArrayList("DLG_LIST_SELECT_ITEMs", items);
        NetworkDialogFragment dialog = (NetworkDialogFragment) Fragment.instantiate(getActivity(), ListSelectDialog.class.getName(), args);
        dialog.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        dialog.setResultCallback(this);
    }

    /**
     * Maps a chosen admin label to its endpoint and posts the current row's ids through postJson.
     */
    private void runAdminAction(String selectStr) {
        if (ObjectUtils.isEmpty(AccountManager.getInstance().getUser().getMoment_admin_menu())) {
            return;
        }

        // The first entry whose api name equals the label wins; its api_url is appended to
        // BASE_URL.
        String url = null;
        for (MomentAdminMenuRespEntity entity : AccountManager.getInstance().getUser().getMoment_admin_menu()) {
            if (entity.getApi_name().equals(selectStr)) {
                url = ApiConfig2.ApiUrls.BASE_URL + entity.getApi_url();
                break;
            }
        }

        // sub_class is added only when a channel is set, so category-level lists send tag_class
        // alone.
        if (!SpanUtils.isBlank(url)) {
            JSONObject json = new JSONObject();
            try {
                json.put("topic_id", currentItem.getTopicId());
                json.put("moment_id", currentItem.getItemId());
                json.put("tag_class", sourceId);
                if (!SpanUtils.isBlank(channelId)) {
                    json.put("sub_class", channelId);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Both callbacks return false, so ResponseCallback shows its network toast on failure
            // or the server message on a non-1 result.
            postJson(url, json, new ResponseCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 data) {
                    return false;
                }

                @Override
                public boolean onError(int errCode) {
                    return false;
                }
            });
        }
    }

    /**
     * 处理更多选项
     *
     * @param selectValue
     */
    private void handleMoreMenuOption(String selectValue) {
        // Handles the chosen label; any label not listed here is treated as an admin action name.
        if (ObjectUtils.isEmpty(getActivity()) || SpanUtils.isBlank(selectValue)) {
            return;
        }

        switch (selectValue) {
            case "删除":
                // Deleting needs confirmation, and only the positive button calls deleteMoment.
                AlertDialogFragment dlg = new AlertDialogFragment("确定要删除动态吗？");
                dlg.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        deleteMoment();
                    }
                });
                dlg.showDialog(getFragmentManager());
                dlg.setCanceledOnTouchOutside(true);
                break;
            case "删除好友":
                deleteFriend("" + currentItem.getUserId());
                break;
            case "分享":
                shareMoment();
                break;
            case "举报":
                ReportLauncher.report(getContext(), "" + currentItem.getUserId(), "" + currentItem.getItemId(), 5);
                break;
            case "收藏":
                CollectionApi.collect(currentItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 data) {
                        currentItem.setIsCollect(1);
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errCode) {
                        return false;
                    }
                });
                break;
            case "取消收藏":
                CollectionApi.cancelCollect(currentItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 data) {
                        currentItem.setIsCollect(0);
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errCode) {
                        return false;
                    }
                }, true);
                break;
            case "屏蔽":
                shieldUser();
                break;
            case "管理菜单":
                showAdminMenu();
                break;
            default:
                // Admin labels, and the cancel label from showAdminMenu, land here.
                runAdminAction(selectValue);
                break;
        }

    }

    /**
     * 屏蔽用户
     */
    private void shieldUser() {
        // Blocks the current row's user with type 1.
        UserTypeRequest q = new UserTypeRequest();
        q.setTargetUserId(currentItem.getUserId());
        q.setType(1);
        sendPostRequest(ApiConfig2.ApiUrls.SHIELD_USER, GsonUtils.toJson(q), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                ToastUtils2.showMessage("屏蔽成功");
                // On success the cached contact, if any, is marked as moment-blocked and the list
                // reloads from page 1 without that user's posts.
                ContactEntity entity = GroupContactManager.getInstance().findContact("" + currentItem.getUserId());
                if (ObjectUtils.isNotEmpty(entity)) {
                    entity.setShieldMoment(1);
                    GroupContactManager.getInstance().saveContact(entity);
                }
                pageNumber = 1;
                releaseVideo();
                switchStatus(10001);
                refreshList();

                return false;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                ToastUtils2.showMessage("屏蔽失败");
                return false;
            }
        });
    }


    /**
     * Deletes currentItem on the server and then from the local list.
     */
    private void deleteMoment() {
        IdRequest q = new IdRequest();
        q.setId(currentItem.getItemId());
        sendPostRequest(ApiConfig2.ApiUrls.DELETE_MOMENT, GsonUtils.toJson(q), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 data) {
                ToastUtils2.showMessage(ObjectUtils.isNotEmpty(data) ? data.getMsg() : "删除成功");
                // indexOf relies on the entity's equality; when the item is not found the list is
                // left unchanged but still redrawn.
                int index = dynamicAdapter.getDataList().indexOf(currentItem);
                if (index >= 0) {
                    dynamicAdapter.getDataList().remove(index);
                }
                if (dynamicAdapter.hasHeader()) {
                    int position = index + 1;
                }
                releaseVideo();
                dynamicAdapter.notifyDataSetChanged();
                // Tells other screens about the delete; this fragment's own receiver also hears
                // it, which momentDeleted handles.
                getActivity().sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));
                if (dynamicAdapter.getItemCount() == 0) {
                    switchStatus(10005);
                }
                // sendBroadcast delivers asynchronously, so the flag is already set when this
                // fragment's receiver runs and skips the reload.
                momentDeleted = true;
                return false;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                ToastUtils2.showMessage("删除失败");
                return false;
            }
        });
    }

    /**
     * Removes the row owner as a friend through the older HttpClient with form parameters.
     */
    private void deleteFriend(String userId) {
        RequestParams param = ApiConfig.getBaseParams(getContext());
        param.put("friend_user_id", userId);


        PagedResponse<Object> resp = new PagedResponse<Object>(Object.class);
        HttpClient client = new HttpClient(getContext(), resp);
        client.post(HttpClient.buildUrl(ApiConfig.DELETE_FRIEND, param), param, new ResponseCallback2() {
            @Override
            public void onStart() {
                // The progress dialog is shown on start and dismissed in both success and error
                // callbacks.
                loadingDialog = new ProgressDialog();
                loadingDialog.showDialog(getChildFragmentManager());
            }

            @Override
            public void onSuccess(Object data) {
                ToastUtils2.showMessage("删除成功");
                // The contact is dropped from the local cache and the list reloaded from page 1.
                GroupContactManager.getInstance().removeContact(userId);
                loadingDialog.dismissAllowingStateLoss();
                releaseVideo();
                pageNumber = 1;
                refreshList();
            }

            @Override
            public void onError(Throwable e, int code, String msg) {
                ToastUtils2.showMessage(msg);
                loadingDialog.dismissAllowingStateLoss();
                loadingDialog = null;
            }
        });
    }

    /**
     * Shares currentItem, which must have been set by a share action, the more menu or playVideo.
     */
    private void shareMoment() {
        CollectionApi.share(getActivity(), currentItem);
    }

    private void openDetail(DynamicListItemRespEntity itemEntity) {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isEmpty(activity) || ObjectUtils.isEmpty(itemEntity)) {
            return;
        }
        // Keeps the video playing through the pause caused by starting DetailActivity, and clears
        // detailOpened so video-state broadcasts are ignored after returning from detail.
        returningFromDetail = true;
        detailOpened = false;
        // The cover of the row that held the player is shown again, since the player is handed to
        // the detail screen.
        if (null != currentItemView) {
            View bgView = currentItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg);
            if (ObjectUtils.isNotEmpty(bgView)) {
                bgView.setVisibility(View.VISIBLE);
            }
        }

        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());
        // The player is handed over through a static setter rather than the bundle.
        DynamicDetailFragment.setPlayer(videoPlayer);
        // Same code mapping as play events: fromSource 1 reports 2, 3 reports 15, 4 reports 14,
        // anything else 1.
        if (fromSource == 1) {
            EventReporter.reportTopicClick(2, String.valueOf(itemEntity.getItemId()), sourceId, "", channelId);
        } else if (fromSource == 3) {
            EventReporter.reportTopicClick(15, String.valueOf(itemEntity.getItemId()), sourceId, "", channelId);
        } else if (fromSource == 4) {
            EventReporter.reportTopicClick(14, String.valueOf(itemEntity.getItemId()), sourceId, "", channelId);
        } else {
            EventReporter.reportTopicClick(1, String.valueOf(itemEntity.getItemId()), sourceId, "", channelId);
        }
        // The detail fragment gets the id as text, the full entity and two flags marking the
        // circle origin.
        Bundle args = new Bundle();
        args.putString("DYNAMIC_ID", String.valueOf(itemEntity.getItemId()));
        args.putParcelable("DYNAMIC_INFO", itemEntity);
        args.putBoolean("INTEREST_CIRCLE_DYNAMIC", true);
        args.putBoolean("INTEREST_FORM_CIRCLE_DYNAMIC", true);
        // The playing state is sent only when a player exists; otherwise the key is absent.
        if (videoPlayer != null) {
            args.putBoolean("EXTRA_IS_PLAYING", videoPlayer.isPlaying());
        }
        intent.putExtra("FRG_BUNDLE", args);
        startActivity(intent);
    }

    /**
     * 提交投票
     *
     * @param itemEntity
     */
    private void submitFeedback(DynamicListItemRespEntity itemEntity) {
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(itemEntity)) {
            return;
        }
        MomentVoteOption option = new MomentVoteOption();
        option.setMomentId(itemEntity.getItemId());
        // Posts the single option already stored in the item's vote info.
        option.setVoteOption(itemEntity.getVoteInfo().getVoteOption());
        sendPostRequest(ApiConfig2.ApiUrls.VOTE, GsonUtils.toJson(option), new ApiCallback(BaseResponse2.class) {
            @Override
            public boolean onSuccess(Object data) {
                return false;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }

    /**
     * 多选提交
     *
     * @param itemEntity
     */
    private void saveTags(final DynamicListItemRespEntity itemEntity) {
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(itemEntity)) {
            return;
        }
        MomentVote request = new MomentVote();
        request.setMomentId(itemEntity.getItemId());

        List<String> optionList = itemEntity.getListVoteInfo().getChooseOptions();
        String optionStr = "";
        // Joins the chosen options with commas and no trailing comma: ["a","b","c"] becomes
        // "a,b,c" and an empty list becomes "".
        for (int i = 0; i < optionList.size(); i++) {
            optionStr += optionList.get(i);
            if (i != optionList.size() - 1) {
                optionStr = optionStr.concat(",");
            }
        }
        request.setListVoteOption(optionStr);

        sendPostRequest(ApiConfig2.ApiUrls.LIST_VOTE, GsonUtils.toJson(request), new ApiCallback(BaseResponse2.class) {
            @Override
            public boolean onSuccess(Object data) {
                return false;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }

    /**
     * 打开地图
     *
     * @param itemEntity
     */
    private void openMap(DynamicListItemRespEntity itemEntity) {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isEmpty(activity) || ObjectUtils.isEmpty(itemEntity)) {
            return;
        }

        // Opens the map screen with the item's address, latitude and longitude.
        Intent intent = new Intent(activity, DetailMapActivity.class);
        intent.putExtra("extra_address", itemEntity.getAddress());
        intent.putExtra("extra_latitude", itemEntity.getLatitude());
        intent.putExtra("extra_longitude", itemEntity.getLongitude());
        startActivity(intent);
    }

    /**
     * 打开个人信息界面
     *
     * @param itemEntity
     */
    private void openUserInfo(DynamicListItemRespEntity itemEntity) {
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(itemEntity)) {
            return;
        }
        // Opens the poster's user screen through ChatNavigator with the user id as text.
        ChatNavigator.openUserChat(getContext(), "" + itemEntity.getUserId());
    }

    /**
     * 打开链接
     *
     * @param itemEntity
     */
    private void openLink(final DynamicListItemRespEntity itemEntity) {
        // Needs at least one link entry; only the first is opened.
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(itemEntity) || itemEntity.getLinkInfo() == null || itemEntity.getLinkInfo().isEmpty()) {
            return;
        }
        if (fromSource == 1) {
            EventReporter.reportTopicLike(2, String.valueOf(itemEntity.getItemId()), sourceId, "", channelId);
        } else if (fromSource == 3) {
            EventReporter.reportTopicLike(15, String.valueOf(itemEntity.getItemId()), sourceId, "", channelId);
        } else if (fromSource == 4) {
            EventReporter.reportTopicLike(14, String.valueOf(itemEntity.getItemId()), sourceId, "", channelId);
        } else {
            EventReporter.reportTopicLike(1, String.valueOf(itemEntity.getItemId()), sourceId, "", channelId);
        }
        // The link event uses the same fromSource code mapping as play and detail events.
        final LinkInfoRespEntity linkInfo = itemEntity.getLinkInfo().get(0);

        if (ObjectUtils.isEmpty(linkInfo)) {
            return;
        }


        final String url = linkInfo.getLinkUrl();
        if (linkCheckAllowed) {
            if (NetworkUtils2.isConnected(getContext())) {
                // The gate closes before the check starts, so further taps are ignored until the
                // callback opens it again.
                linkCheckAllowed = false;
                checkLinkValid(url, new ToggleListener() {
                    @Override
                    public void onToggle(boolean bln) {
                        // The gate reopens before the result is used; a valid link opens
                        // DynamicWebFragment with URL, title and item, an invalid one shows a
                        // prompt.
                        linkCheckAllowed = true;
                        if (bln) {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                            Bundle args = new Bundle();
                            args.putString("WEB_PAGE_URL", url);
                            args.putString("WEB_PAGE_TITLE", linkInfo.getLinkTitle());
                            args.putParcelable("WEB_PAGE_DYNAMIC", itemEntity);
                            intent.putExtra("FRG_BUNDLE", args);
                            startActivity(intent);
                        } else {
                            new PromptDialog(linkInfo.getLinkTitle() + ":" + url + "是无效链接").showDialog(getChildFragmentManager());
                        }
                    }
                });
            } else {
                // Offline, only a toast appears and the gate stays open.
                ToastUtils3.show("网络不给力，请检查网络！");
            }
        }
    }

    /**
     * 检查地址是否有效
     *
     * @param requestUrl
     * @param listener
     */
    public void checkLinkValid(final String requestUrl, final ToggleListener listener) {
        // Runs on the thread-pool executor so it does not queue behind other AsyncTasks, and
        // reports back on the main thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... uri) {
                // A null or empty URL counts as invalid without any connection.
                if (requestUrl == null || requestUrl.length() <= 0) {
                    return false;
                }
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(requestUrl).openConnection();
                    int responseCode = conn.getResponseCode();
                    // Codes 200, 301 and 302 count as valid; any other code or any exception, such
                    // as a malformed URL, counts as invalid.
                    return responseCode == HttpURLConnection.HTTP_OK
                            || responseCode == HttpURLConnection.HTTP_MOVED_PERM
                            || responseCode == HttpURLConnection.HTTP_MOVED_TEMP;
                } catch (Exception e) {
                    return false;
                } finally {
                    // The connection is closed on every path, including after an exception.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread, so the listener may start activities and
                // show dialogs.
                if (listener != null) {
                    listener.onToggle(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onComplete() {
        // Scrolls back to the top only when rows are loaded.
        if (getCurrentAdapter().getDataList().size() > 0) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }

    /**
     * One receiver for all five registered actions; several of them reload the list from page 1.
     */
    class VideoBroadcastReceiver extends BroadcastReceiver {
        private VideoBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Puts the player back into the current row after the full-screen screen, then locks
            // the activity to portrait.
            if ("ACTION_UPDATE_VIDEO_STATE".equals(intent.getAction())) {
                if (intent != null) {
                    if (null != videoPlayer) {
                        // Only the full-screen path sets detailOpened, so returning from the
                        // detail screen leaves the player and orientation as they are.
                        if (!detailOpened) {
                            return;
                        }
                        // Restores this fragment's listeners, bars, activity and view type 6 on
                        // the shared player.
                        videoPlayer.setOnStateChangeListener(videoStopListener);
                        videoPlayer.setOnFullScreenListener(fullScreenListener);
                        videoPlayer.setShowTopBar(true);
                        videoPlayer.setShowFullScreenButton(true);
                        videoPlayer.setShowBackButton(true);

                        videoPlayer.setActivity(getActivity());
                        videoPlayer.setViewType(6);
                        if (currentItemView != null) {
                            // Both layouts get the same treatment: the cover shows when the player
                            // is neither playing nor in status 335 or 336; otherwise the cover
                            // hides and the player view is reattached.
                            if (currentItemView.findViewById(com.nordenex.hepaiandroid.R.id.viewpager) != null) {

                                if (null == videoPlayer) {
                                    return;
                                }
                                PagerAdapter adapter = ((ViewPager) currentItemView.findViewById(com.nordenex.hepaiandroid.R.id.viewpager)).getAdapter();
                                if (adapter instanceof ItemView) {
                                    View itemView = ((ItemView) adapter).getItemView();
                                    View bgView = itemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg);
                                    FrameLayout videoContainer = (FrameLayout) ((FrameLayout) itemView.findViewById(com.nordenex.hepaiandroid.R.id.flVideoContainer))
                                            .findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
                                    if (null == videoContainer || null == bgView) {
                                        return;
                                    }
                                    if (!videoPlayer.isPlaying() && videoPlayer.getStatus() != 335 && videoPlayer.getStatus() != 336) {
                                        bgView.setVisibility(View.VISIBLE);
                                    } else {
                                        bgView.setVisibility(View.GONE);
                                        if (videoView.getParent() != null) {
                                            ((ViewGroup) videoView.getParent()).removeAllViews();
                                        }
                                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                        videoContainer.addView(videoView, params);
                                    }
                                }
                            } else {
                                View bgView = currentItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg);
                                FrameLayout videoContainer = (FrameLayout) currentItemView.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
                                if (null == bgView || null == videoContainer) {
                                    return;
                                }
                                if (null == videoPlayer) {
                                    return;
                                }
                                if (!videoPlayer.isPlaying() && videoPlayer.getStatus() != 335 && videoPlayer.getStatus() != 336) {
                                    bgView.setVisibility(View.VISIBLE);
                                } else {
                                    bgView.setVisibility(View.GONE);
                                    if (videoView.getParent() != null) {
                                        ((ViewGroup) videoView.getParent()).removeAllViews();
                                    }
                                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                                    videoContainer.addView(videoView, params);
                                }
                            }
                        }
                    }
                }

                // Reached when the player is null or the reattachment finished without an early
                // return.
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            // A new moment reloads the list from page 1 and then opens the share dialog with the
            // networks and template carried by the intent.
            if ("DYNAMIC_CREATE_SUCCESS".equals(intent.getAction())) {
                momentDeleted = false;
                pageNumber = 1;
                releaseVideo();
                refreshList();

                ArrayList<Integer> networkList = intent.getIntegerArrayListExtra("DYNAMIC_CREATE_SUCCESS_SHARE");
                ShareTemplateRespEntity shareTemplate = intent.getParcelableExtra("DYNAMIC_SHARE_TEMPLATE");
                ShareDialogHelper.share(getActivity(), shareTemplate, networkList);

            } else if ("DYNAMIC_DELETE_SUCCESS".equals(intent.getAction())) {
                // Skips exactly one delete broadcast after this fragment's own delete; deletes
                // made elsewhere reload the list.
                if (momentDeleted) {
                    momentDeleted = false;
                    return;
                }
                pageNumber = 1;
                releaseVideo();
                refreshList();
            } else if ("ACTION_FRIEND_ADD_AGREE".equals(intent.getAction())) {
                // Friend acceptance reloads only an empty list, leaving a filled one where it is.
                if (getCurrentAdapter().getDataList().size() == 0) {
                    pageNumber = 1;
                    releaseVideo();
                    refreshList();
                }

            }
            if ("DYNAMIC_INFO_UPDATE".equals(intent.getAction())) {
                // Nothing happens unless a detail row was remembered and still lies inside the
                // list.
                if (pendingUpdatePosition < 0 || pendingUpdatePosition >= dynamicAdapter.getDataList().size()) {
                    return;
                }
                DynamicListItemRespEntity entity = intent.getParcelableExtra("DYNAMIC_ITEM_ENTITY");
                DynamicListItemRespEntity listItem = dynamicAdapter.getDataList().get(pendingUpdatePosition);

                // Copies only when the broadcast entity has the same item id as the remembered
                // row; the comment list is replaced only by a non-empty one.
                if (ObjectUtils.isNotEmpty(entity) && ObjectUtils.isNotEmpty(listItem) && listItem.getItemId() == entity.getItemId()) {
                    listItem.setVoteInfo(entity.getVoteInfo());
                    listItem.setListVoteInfo(entity.getListVoteInfo());
                    listItem.setPraiseDone(entity.getPraiseDone());
                    listItem.setMomentAddon(entity.getMomentAddon());
                    listItem.setPraiseList(entity.getPraiseList());
                    if (entity.getCommentList() != null && entity.getCommentList().size() > 0) {
                        listItem.setCommentList(entity.getCommentList());
                    }
                    dynamicAdapter.getDataList().set(pendingUpdatePosition, listItem);

                    // Converts to adapter position for notifyItemChanged: with a header, data
                    // index 4 becomes row 5.
                    if (dynamicAdapter.hasHeader()) {
                        pendingUpdatePosition += 1;
                    }
                    dynamicAdapter.notifyItemChanged(pendingUpdatePosition);

                    // Cleared so the next update broadcast is ignored until another detail is
                    // opened.
                    pendingUpdatePosition = -1;
                }
            }
        }
    }

    private void registerReceivers() {
        IntentFilter intentFilter = null;
        // The receiver and its filter of five actions are built together on the first call.
        if (broadcastReceiver == null) {
            broadcastReceiver = new VideoBroadcastReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_UPDATE_VIDEO_STATE");
            intentFilter.addAction("DYNAMIC_CREATE_SUCCESS");
            intentFilter.addAction("DYNAMIC_DELETE_SUCCESS");
            intentFilter.addAction("DYNAMIC_INFO_UPDATE");
            intentFilter.addAction("ACTION_FRIEND_ADD_AGREE");
        }

        // On Android 13 and later the receiver is registered with RECEIVER_NOT_EXPORTED so only
        // broadcasts from within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(broadcastReceiver, intentFilter);
        }
        // Also registered with LocalBroadcastManager, so both global and local broadcasts of these
        // actions arrive; unregisterReceivers undoes both.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        // Both registrations are removed together in onDestroy.
        if (null != broadcastReceiver) {
            getContext().unregisterReceiver(broadcastReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Sends params as a form body to url with signed parameters appended, and reports back through
     * callback.handleResponse.
     */
    public void postJson(String url, final JSONObject params, ResponseCallback callback) {
        // Offline, the callback gets -10000 immediately and no request is made.
        if (!NetworkUtils3.isAvailable(ToastUtils3.getAppContext())) {
            if (ObjectUtils.isNotEmpty(callback)) {
                callback.handleResponse(-10000, null);
            }
            return;
        }

        String fullUrl = url;

        // 参数以表单形式放在请求体中，签名参数拼接在地址后面
        String qs = buildQueryString(params);
        // Chooses the separator for the signed parameters: "/path" becomes "/path?" and
        // "/path?x=1" becomes "/path?x=1&".
        fullUrl += (url.indexOf('?') == -1) ? "?" : "&";
        fullUrl += ApiRequestBuilder.buildSignedParams();

        final ResponseCallback __callback = callback;

        // Success passes 1001 with the response JSON; any Volley failure passes 1000 with no data.
        JsonObjectRequest2 req = new JsonObjectRequest2(1, fullUrl, qs, new RequestListeners.SuccessListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject resp) {
                if (__callback != null) {
                    __callback.handleResponse(1001, resp);
                }
            }
        }, new RequestListeners.FailureListener() {
            @Override
            public void onFailure(VolleyError error) {
                if (__callback != null) {
                    __callback.handleResponse(1000, null);
                }
            }
        });
        // The queue is created and started once, then reused by later calls.
        if (requestQueue == null) {
            requestQueue = RequestQueueFactory.create(getActivity());
            requestQueue.start();
        }

        requestQueue.add(req);
    }

    // 把 JSON 对象转换为 key=value&key=value 形式的字符串
    private String buildQueryString(JSONObject json) {
        String qs = "";
        // A null or empty object gives "", and '&' is written only between pairs.
        if (ObjectUtils.isNotEmpty(json)) {
            StringBuffer sb = new StringBuffer();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                if (sb.length() != 0) {
                    sb.append('&');
                }

                String key = keys.next();
                Object val = json.opt(key);
                // Arrays are written as JSON text via GsonUtils and then URL-encoded; other values
                // use toString, so {"moment_id":12,"tag":"a b"} gives moment_id=12&tag=a+b.
                if (val instanceof JSONArray) {
                    sb.append(key).append('=');
                    sb.append(URLEncoder.encode(GsonUtils.toJson(val)));
                } else {
                    // Keys are appended without encoding, so they must already be URL-ready.
                    sb.append(key).append('=').append(URLEncoder.encode(val.toString()));
                }
            }

            qs = sb.toString();
        }

        return qs;
    }

    /**
     * Turns the codes passed by postJson into onSuccess or onError calls, with toasts when onError
     * returns false.
     */
    public abstract class ResponseCallback<T> {
        private Class<T> responseClass;
        private Type responseType;

        public ResponseCallback(Class<T> clazz) {
            responseClass = clazz;
        }

        /**
         * -10000 means no network before sending and 1000 a failed request; both call onError with
         * that code and show the no-network toast if it returns false.
         */
        boolean handleResponse(int requestType, JSONObject data) {
            switch (requestType) {
                case -10000:
                    if (!onError(-10000)) {
                        ToastUtils3.show(R.string.no_network_please_check);
                    }
                    break;
                case 1000:
                    if (!onError(1000)) {
                        ToastUtils3.show(R.string.no_network_please_check);
                    }
                    break;
                case 1001:
                    // The body is first read as BaseResponse2 to check its result, and a result
                    // other than 1 is handled before any parsing of data.
                    final BaseResponse2 baseRespEntity = GsonUtils.fromJson(data, BaseResponse2.class);
                    if (baseRespEntity.getResult() != 1) {//服务器返回操作失败
                        // Results 10002 and 10003 exit to login, 10004 exits with a tip, and
                        // anything else goes to onError and then to a toast of the server message
                        // if that returns false.
                        switch (baseRespEntity.getResult()) {
                            case 10002:
                            case 10003:
                                UserSession.getInstance().exitAppToLogin(baseRespEntity.getMsg());
                                break;
                            case 10004:
                                UserSession.getInstance().exitAppToLoginWithTip(baseRespEntity.getMsg());
                                break;
                            default:
                                if (!onError(baseRespEntity.getResult())) {
                                    if (!TextUtils.isEmpty(baseRespEntity.getMsg())) {
                                        ToastUtils3.show(baseRespEntity.getMsg());
                                    }
                                }
                                break;
                        }
                    } else {
                        // For result 1 the payload is parsed on a background AsyncTask and
                        // onSuccess runs on the main thread.
                        new AsyncTask<JSONObject, Void, T>() {
                            @Override
                            protected T doInBackground(JSONObject... params) {
                                return parseData(params);
                            }

                            protected T parseData(JSONObject... jsons) {
                                T tData = null;
                                // A "data" object is parsed as responseClass, a "data" array by
                                // responseType; if neither gives a value, the whole body is parsed
                                // as responseClass, so {"result":1} yields the envelope itself.
                                JSONObject dataJson = jsons[0].optJSONObject("data");
                                if (ObjectUtils.isNotEmpty(dataJson)) {
                                    tData = GsonUtils.fromJson(dataJson, responseClass);
                                } else {
                                    JSONArray arry = jsons[0].optJSONArray("data");
                                    if (ObjectUtils.isNotEmpty(arry)) {
                                        tData = GsonUtils.fromJson(arry.toString(), responseType);
                                    }
                                }

                                if (ObjectUtils.isEmpty(tData)) {
                                    if (ObjectUtils.isNotEmpty(responseClass)) {
                                        tData = GsonUtils.fromJson(jsons[0], responseClass);
                                    }
                                }
                                return tData;
                            }

                            @Override
                            protected void onPostExecute(T result) {
                                super.onPostExecute(result);
                                onSuccess(result);
                            }
                        }.execute(data);
                    }
                    break;
                default:
                    break;
            }

            // Always returns true, whichever code was handled.
            return true;
        }

        public abstract boolean onSuccess(T data);

        public abstract boolean onError(int errCode);
    }
}
