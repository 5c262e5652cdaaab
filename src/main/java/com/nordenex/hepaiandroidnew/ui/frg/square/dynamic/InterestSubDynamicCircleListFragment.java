/*
 * Drives a paged, pull-to-refresh feed of interest-circle moments. loadDynamicList posts the page
 * number and the last item id, applyListData fills the adapter (page 1 clears it and caches the
 * JSON, later pages append), and updateLoadState picks the empty or content status and whether
 * load-more stays on. Row actions reach operate and go to network calls (praise, comment, vote,
 * share count, delete, topic admin) whose callbacks change the item entity in place and redraw its
 * row. One inline video player is shared by all rows: playVideo moves its view into the tapped
 * row, a child attach/detach listener re-homes or releases it while scrolling, and the pause,
 * resume, full-screen and broadcast paths reattach its listeners. Menu picks are dispatched by
 * their label text, and fields such as selectedEntity, commentPosition and pendingUpdatePosition
 * record which item or row a later asynchronous result applies to.
 */
package com.nordenex.hepaiandroidnew.ui.frg.square.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.component.selectAddress.DetailMapActivity;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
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
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareInterestBoutiqueChoiceRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicRelResopEntity;
import com.nordenex.hepaiandroidnew.im.message.RCMeetMessage;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew;
import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.obrania.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMSocialService;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ActionListener;
import unnamed.AlertDialogFragment;
import unnamed.ApiCallback;
import unnamed.ApiConfig;
import unnamed.ApiHttpClient;
import unnamed.RequestParams;
import unnamed.ApiRequestBuilder;
import unnamed.BasePullListFragment;
import unnamed.BaseResponse;
import unnamed.CategoryTabsView;
import unnamed.ChatNavigator;
import unnamed.DynamicListAdapter3;
import unnamed.CollectionApi;
import unnamed.DynamicCommentDialog;
import unnamed.DynamicDetailFragment;
import unnamed.DynamicListItemBinder;
import unnamed.DynamicWebFragment;
import unnamed.EventHub;
import unnamed.EventReporter;
import unnamed.EventSubscriber;
import unnamed.FavoriteEvent;
import unnamed.JsonObjectRequest2;
import unnamed.GroupContactManager;
import unnamed.GsonUtils;
import unnamed.HeaderFooterAdapter2;
import unnamed.ResponseCallback2;
import unnamed.IdRequest;
import unnamed.InterestSquareFragment;
import unnamed.ListSelectDialog;
import unnamed.LoadingDialog;
import unnamed.LoginStateEvent;
import unnamed.MomentReply;
import unnamed.MomentStatus;
import unnamed.MomentVote;
import unnamed.MomentVoteOption;
import unnamed.NetworkDialogFragment;
import unnamed.NetworkStateUtils;
import unnamed.ToastUtils3;
import unnamed.ImageLoader2;
import unnamed.ObjectUtils;
import unnamed.OnCompleteListener;
import unnamed.PagedResponse;
import unnamed.PlayerCallbacks;
import unnamed.PlayerPlayListener;
import unnamed.PraiseListFragment;
import unnamed.PrefsReflector;
import unnamed.PromptDialog;
import unnamed.ReportLauncher;
import unnamed.RequestListeners;
import unnamed.RequestQueueFactory;
import unnamed.ServerApi;
import unnamed.ShareHelper;
import unnamed.ShareServiceFactory;
import unnamed.VideoPlayer2;
import unnamed.SpanUtils;
import unnamed.ActivityResultHandler;
import unnamed.TitleProvider;
import unnamed.ToastHelper;
import unnamed.TopicMomentPair;
import unnamed.TopicTargetRequest;
import unnamed.UnreadMessageManager;
import unnamed.OnToggleListener;
import unnamed.UserSession;
import unnamed.VideoFullScreenListener;
import unnamed.VolleyRequestQueue;

/**
 * Serves several roles at once. It is the adapter's IDynamicOperate target for every row action,
 * the ActionListener for list-dialog picks (request code 10000) and comment results (10001), the
 * TitleProvider that returns the title from the last response, and the OnCompleteListener that
 * scrolls back to the top. Receivers and the event-bus subscription are tied to onCreate and
 * onDestroy, not to the view.
 */
public class InterestSubDynamicCircleListFragment
        extends BasePullListFragment
        implements View.OnClickListener,
                   ActionListener,
                   TitleProvider,
                   OnCompleteListener,
                   IDynamicOperate {
    /**
     * Texts of the menu entries. Picks are dispatched by comparing the chosen text, so each text
     * is also part of the dispatch key in handleMenuAction and in the meet menu listener.
     */
    private static final String adminMenuLabel      = "管理菜单";
    private static final String pinActivityLabel    = "置顶活动";
    private static final String pinTopicLabel       = "置顶话题";
    private static final String setEssenceLabel     = "设为精选";
    private static final String collectLabel        = "收藏";
    private static final String cancelCollectLabel  = "取消收藏";
    private static final String cancelCollectAltLabel = "取消收藏";
    private static final String removeTopicLabel    = "移出话题";
    private static final String forbidPostLabel     = "禁止ta发帖";
    private static final String shareLabel          = "分享";
    private static final String deleteLabel         = "删除";
    private static final String reportLabel         = "举报";
    private static final String cancelLabel         = "取消";
    private static final String selectTopicPrompt   = "请选择要进行管理的话题";
    /**
     * Raised when this fragment deletes an item itself and then broadcasts DYNAMIC_DELETE_SUCCESS.
     * Its own receiver sees the flag, skips the reload because the row is already gone, and clears
     * it.
     */
    private boolean deleted;
    /**
     * Share position handed to ShareHelper. shareMoment sets 342, or 341 when the logged-in user
     * posted the item.
     */
    private int shareType;
    /**
     * Single player view, inflated once in playVideo and moved between row containers. A view can
     * have only one parent, which is why each move first empties the container it currently sits
     * in.
     */
    private View playerView;
    /**
     * Shared inline player. It is also handed by static setter to the full-screen activity and to
     * the detail fragment, so its listeners and activity binding are restored on resume and on the
     * video-state broadcast.
     */
    private VideoPlayer2 videoPlayer;
    /**
     * Adapter position of the row that holds the player. The attach/detach listener compares
     * recycled rows against it to decide whether a row gets the player back or releases it.
     */
    private int playingPosition;
    /**
     * Position played before the current one, or -1 once the player reports a state change. When
     * it is not -1, playVideo empties the old row's container and shows that row's cover again.
     */
    private int lastPlayingPosition;
    /**
     * Item view of the row that last received the player. openDynamicDetail and the video-state
     * receiver use it to show the cover or to put the player back.
     */
    private View playingItemView;
    /**
     * Set before a full-screen or detail launch so that the following onPause does not stop the
     * handed-over player. onPause and onResume both clear it.
     */
    private boolean resumeFromFullScreen;
    /**
     * True only after full screen was started from this list. The video-state broadcast is ignored
     * while it is false, and openDynamicDetail clears it.
     */
    private boolean fullScreenPlaying;
    private LinearLayoutManager layoutManager;
    /**
     * Value of the uri field from the last applied response, returned by getTitle.
     */
    private String listTitle;
    /**
     * Volley queue used only by postRequest. It is created and started on first use and stopped
     * and cleared in onDestroy.
     */
    private VolleyRequestQueue requestQueue;
    private DynamicListAdapter3 adapter;
    /**
     * Item targeted by the latest menu, share or play action. Delete, collect, report and topic
     * callbacks read this field when they run, not a copy taken at request time.
     */
    private DynamicListItemRespEntity selectedEntity;
    private InterestSubDynamicCircleListFragment.DynamicBroadcastReceiver videoStateReceiver;
    private InterestSubDynamicCircleListFragment.SquareUpdateReceiver squareReceiver;
    private LoadingDialog loadingDialog;
    private UMSocialService shareService;
    /**
     * Row that a comment was posted from. onAction with code 10001 redraws this row and then
     * resets it to 0.
     */
    private int commentPosition = 0;
    /**
     * Page number starting at 1. Refreshes and reloads reset it to 1 and load-more increments it.
     * Page 1 replaces the list and is cached, and lastItemId sends a cursor only when the page is
     * above 1.
     */
    private int page = 1;
    /**
     * Row opened in the detail screen, or -1 when none. The DYNAMIC_INFO_UPDATE broadcast copies
     * changes into this row once and then resets it to -1.
     */
    private int pendingUpdatePosition = -1;
    /**
     * Mirrors the response's hasMore flag. It is true only when the server sends exactly 1.
     */
    private boolean hasMore = true;
    /**
     * Cleared while a link check is running, so repeated taps on a link start no second check. The
     * check's callback sets it again.
     */
    private boolean linkCheckEnabled = true;
    private int moreMenuPosition = -1;
    /**
     * Any state change reported by the player resets lastPlayingPosition to -1. As a result, the
     * next playVideo skips the branch that clears the previous row.
     */
    private PlayerCallbacks.VideoStateListener videoStopListener = new PlayerCallbacks.VideoStateListener() {
        @Override
        public void onStateChanged(PlayerCallbacks player) {
            InterestSubDynamicCircleListFragment.this.lastPlayingPosition = -1;
        }
    };
    /**
     * Hands the shared player to the full-screen activity by static setter before starting it.
     * Both flags are raised: one keeps onPause from stopping playback, the other lets the later
     * video-state broadcast put the player back into its row.
     */
    private VideoFullScreenListener videoFullScreenListener = new VideoFullScreenListener() {
        @Override
        public void onFullScreen() {
            InterestSubDynamicCircleListFragment.this.resumeFromFullScreen = true;
            InterestSubDynamicCircleListFragment.this.fullScreenPlaying = true;
            Intent playIntent = new Intent(InterestSubDynamicCircleListFragment.this.getActivity(), FullScreenVideoActivityNew.class);
            FullScreenVideoActivityNew.setPlayer(InterestSubDynamicCircleListFragment.this.videoPlayer);
            InterestSubDynamicCircleListFragment.this.getActivity().startActivityForResult(playIntent, 0);
        }
    };
    /**
     * Reacts to the player's share action by sharing selectedEntity, which playVideo sets to the
     * item whose video was started.
     */
    private PlayerPlayListener videoPauseListener = new PlayerPlayListener() {
        @Override
        public void onShare() {
            InterestSubDynamicCircleListFragment.this.shareMoment();
        }
    };

    /**
     * Builds the adapter with this fragment as its row-action handler, gives it the RecyclerView,
     * and keeps a typed reference for the adapter calls made throughout this class.
     */
    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        this.adapter = new DynamicListAdapter3(this.getActivity(), this);
        this.adapter.setRecyclerView(this.getRecyclerView());
        return this.adapter;
    }

    /**
     * Keeps the LinearLayoutManager so refreshItem can map positions to child views and the
     * receivers can scroll to the top.
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        this.layoutManager = new LinearLayoutManager(this.getActivity());
        return this.layoutManager;
    }

    /**
     * Pull-down restarts at page 1 and releases the player, because the rows that could hold it
     * are about to be replaced. Load-more increments the page first, so loadDynamicList sends the
     * next page together with the last loaded item's id.
     */
    @Override
    protected PullToRefreshLayout.RefreshListener createRefreshListener() {
        return new PullToRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout refreshLayout) {
                InterestSubDynamicCircleListFragment.this.page = 1;
                InterestSubDynamicCircleListFragment.this.releasePlayer();
                InterestSubDynamicCircleListFragment.this.loadDynamicList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                ++InterestSubDynamicCircleListFragment.this.page;
                InterestSubDynamicCircleListFragment.this.loadDynamicList();
            }
        };
    }

    /**
     * Connects the retry button of the base error view to onClick, which reloads page 1.
     */
    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.createErrorView(inflater, container, savedInstanceState);
        rootView.findViewById(R.id.btn_invalid_network).setOnClickListener(this);
        return rootView;
    }

    /**
     * Receivers and the event-bus subscription live from here until onDestroy, so they also cover
     * periods when no view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.registerReceivers();
        EventHub.getDefault().register(this);
    }

    /**
     * Unregisters everything, releases the player and stops the request queue. Nulling the queue
     * lets postRequest build a fresh one if it is called again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceivers();
        EventHub.getDefault().unregister(this);
        if(this.videoPlayer != null) {
            this.releasePlayer();
        }

        if(this.requestQueue != null) {
            this.requestQueue.stop();
            this.requestQueue = null;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Hiding the fragment stops the shared player. Showing it again only resumes the adapter's
     * ads; playback waits for another tap.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden && this.videoPlayer != null) {
            this.videoPlayer.stop();
        }

        if(hidden) {
            if(ObjectUtils.isNotEmpty(this.adapter)) {
                this.adapter.pauseAds();
            }
        } else if(ObjectUtils.isNotEmpty(this.adapter)) {
            this.adapter.resumeAds();
        }

    }

    /**
     * On any login-state change while attached to an activity, releases the player, scrolls to the
     * top and reloads page 1.
     */
    @EventSubscriber
    public void onEvent(LoginStateEvent event) {
        if(!ObjectUtils.isEmpty(this.getActivity())) {
            this.releasePlayer();
            this.getRecyclerView().scrollToPosition(0);
            this.page = 1;
            this.loadDynamicList();
        }

    }

    /**
     * Shows status 10001 before the first load. The share service fetched here is what
     * onActivityResult later asks for an SSO handler.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        super.switchStatus(10001);
        this.shareService = ShareServiceFactory.getService("com.umeng.login");
        this.attachView(view);
        this.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Each scroll-state change sends the state and the visible range to the adapter
                // and then calls its onAction. The casts hold because createLayoutManager returns
                // a LinearLayoutManager.
                int firstPos = ((LinearLayoutManager)InterestSubDynamicCircleListFragment.this.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                int lastPos = ((LinearLayoutManager)InterestSubDynamicCircleListFragment.this.getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                InterestSubDynamicCircleListFragment.this.adapter.setVisibleRange(newState, firstPos, lastPos);
                if(!ObjectUtils.isEmpty(InterestSubDynamicCircleListFragment.this.adapter)) {
                    InterestSubDynamicCircleListFragment.this.adapter.onAction();
                }

            }
        });
        // First page load, started after the scroll and attach listeners are in place.
        this.loadDynamicList();
    }

    /**
     * The empty state has a link that opens SquareActivity, with InterestSquareFragment named by
     * class in FRG_NAME.
     */
    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View emptyView = inflater.inflate(com.nordenex.hepaiandroid.R.layout.fragment_interest_sub_empty, (ViewGroup)null);
        TextView txvSwitch = (TextView)emptyView.findViewById(com.nordenex.hepaiandroid.R.id.txv_switch_to);
        txvSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent relationIntent = new Intent(InterestSubDynamicCircleListFragment.this.getActivity(), SquareActivity.class);
                relationIntent.putExtra("FRG_NAME", InterestSquareFragment.class.getName());
                InterestSubDynamicCircleListFragment.this.getActivity().startActivity(relationIntent);
            }
        });
        return emptyView;
    }

    /**
     * Forwards a result to the share service's SSO handler for that request code when one exists.
     * Other request codes are left to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultHandler handler = this.shareService.getConfig().getSsoHandler(requestCode);
        if(handler != null) {
            handler.onResult(requestCode, resultCode, data);
        }

    }

    /**
     * Routes each row action coming from the adapter. The comment and detail actions first store
     * the row position so that results arriving later find their row. Share first sets
     * selectedEntity, because both recordShare's redraw and shareMoment depend on the item.
     */
    @Override
    public void operate(IDynamicOperate.Operate operate, final DynamicListItemRespEntity itemRespEntity, final int position) {
        switch(operate) {
            case up_list:
                this.openDetail(itemRespEntity);
                break;
            case up_action:
                this.likeMoment(position, itemRespEntity);
                break;
            case comment:
                this.commentPosition = position;
                this.postComment(itemRespEntity);
                break;
            case more:
                this.moreMenuPosition = position;
                this.showMoreMenu(itemRespEntity);
                break;
            case detail:
                this.pendingUpdatePosition = position;
                this.openDynamicDetail(itemRespEntity);
                break;
            case vote:
                this.voteMoment(itemRespEntity);
                break;
            case vote_list:
                this.voteOptions(itemRespEntity);
                break;
            case address:
                this.openMap(itemRespEntity);
                break;
            case userinfo:
                this.openUserInfo(itemRespEntity);
                break;
            case link:
                this.openLink(itemRespEntity);
                break;
            case share:
                // Share counts the share on the server and opens the share sheet in the same step;
                // the sheet does not wait for the count request.
                this.selectedEntity = itemRespEntity;
                this.recordShare(position, itemRespEntity);
                this.shareMoment();
                break;
            case meet_detail:
                this.openMeetDetail(itemRespEntity);
                break;
            case meet_more:
                this.showMeetMoreMenu(itemRespEntity);
                break;
            case play_video:
                // Exposure is reported before the network check, so it is counted even when the
                // user then declines mobile-data playback.
                if (ObjectUtils.isNotEmpty(itemRespEntity)) {
                    EventReporter.reportTopicExpose(1, "" + itemRespEntity.getItemId(), "", "", "");
                }

                // Plays immediately when the network type is 1 or mobile data was already allowed.
                // Otherwise it asks first, and a confirm both stores the allowance for later taps
                // and starts playback.
                if (1 == NetworkStateUtils.getNetworkType(MyApplication.getInstance()) || NetworkStateUtils.isMobileDataAllowed()) {
                    this.playVideo(itemRespEntity, position);
                } else {
                    AlertDialogFragment dialogFragment = new AlertDialogFragment("您正在使用手机流量,是否继续播放视频");
                    dialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            NetworkStateUtils.allowMobileData();
                            InterestSubDynamicCircleListFragment.this.playVideo(itemRespEntity, position);
                        }
                    });
                    // The dialog is only shown while the child fragment manager is alive, so a tap
                    // arriving after teardown does nothing.
                    if(this != null && !this.getChildFragmentManager().isDestroyed()) {
                        dialogFragment.show(this.getChildFragmentManager());
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Handles list-dialog picks and comment results. Code 10000 carries the chosen text under
     * SELECT_ITEM_RESULT. Code 10001 carries the updated entity, which redraws the row in
     * commentPosition with the entity as change payload; postComment calls this method directly
     * with that code.
     */
    @Override
    public void onAction(int requestCode, Bundle result) {
        switch(requestCode) {
            case 10000:
                if(!ObjectUtils.isEmpty(result)) {
                    String selected = result.getString("SELECT_ITEM_RESULT");
                    this.handleMenuAction(selected);
                }
                break;
            case 10001:
                if(!ObjectUtils.isEmpty(result)) {
                    DynamicListItemRespEntity entity = (DynamicListItemRespEntity) result.getParcelable("DYNAMIC_COMMENT_RESULT");
                    if(!ObjectUtils.isEmpty(entity)) {
                        this.adapter.notifyItemChanged(this.commentPosition, entity);
                        this.commentPosition = 0;
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Keeps the shared player bound to the right row while views are recycled. Once a player
     * exists, every attached video row first shows its cover.
     */
    private void attachView(View view) {
        this.getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                View videoCover = view.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg);
                FrameLayout playerContainer = (FrameLayout)view.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
                if(videoCover != null && playerContainer != null && InterestSubDynamicCircleListFragment.this.videoPlayer != null) {
                    videoCover.setVisibility(View.VISIBLE);
                    int itemPosition = InterestSubDynamicCircleListFragment.this.getRecyclerView().getChildAdapterPosition(view);
                    // For the row at playingPosition, the container is emptied, the cover is
                    // hidden while the player is playing or in state 335, and in state 335 the
                    // player view is moved in.
                    if(itemPosition == InterestSubDynamicCircleListFragment.this.playingPosition) {
                        playerContainer.removeAllViews();
                        if(InterestSubDynamicCircleListFragment.this.videoPlayer != null && (InterestSubDynamicCircleListFragment.this.videoPlayer.isPlaying() || InterestSubDynamicCircleListFragment.this.videoPlayer.getState() == 335)) {
                            videoCover.setVisibility(View.GONE);
                        }

                        if(InterestSubDynamicCircleListFragment.this.videoPlayer.getState() == 335) {
                            // The player view may still sit in another row's container, so it is
                            // removed from there before being added here.
                            if(InterestSubDynamicCircleListFragment.this.playerView.getParent() != null) {
                                ((ViewGroup)InterestSubDynamicCircleListFragment.this.playerView.getParent()).removeAllViews();
                            }

                            playerContainer.addView(InterestSubDynamicCircleListFragment.this.playerView);
                        }
                    }

                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                int index = InterestSubDynamicCircleListFragment.this.getRecyclerView().getChildAdapterPosition(view);
                // When the playing row leaves the screen, playback ends for good: the player is
                // reset and released rather than paused, so scrolling back shows the cover.
                if(index == InterestSubDynamicCircleListFragment.this.playingPosition) {
                    FrameLayout playerContainer = (FrameLayout)view.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
                    if(playerContainer != null) {
                        playerContainer.removeAllViews();
                    }

                    if(InterestSubDynamicCircleListFragment.this.videoPlayer != null) {
                        InterestSubDynamicCircleListFragment.this.videoPlayer.reset();
                        InterestSubDynamicCircleListFragment.this.videoPlayer.release();
                    }
                }

            }
        });
    }

    /**
     * Starts inline playback in the row at position, or moves it there. The player is built on
     * first use, and each call then sets the aspect ratio, clears the previous row, moves the
     * player view into this row's container and loads the first media entry's URL and cover.
     */
    private void playVideo(DynamicListItemRespEntity itemEntity, int position) {
        if(!ObjectUtils.isEmpty(itemEntity)) {
            this.selectedEntity = itemEntity;
            // Built lazily. Later calls reuse the same player and only change its URL, aspect
            // ratio and container.
            if(ObjectUtils.isEmpty(this.playerView) || ObjectUtils.isEmpty(this.videoPlayer)) {
                this.playerView = View.inflate(this.getActivity(), com.nordenex.hepaiandroid.R.layout.simple_player_view_player, (ViewGroup)null);
                android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                this.playerView.setLayoutParams(lp);
                this.videoPlayer = new VideoPlayer2(this.getActivity(), this.playerView);
                // Initial setup: the item content as URL, muted autoplay, no looping, buffer level
                // 6, with controller, touch, progress and full screen enabled. The full-screen and
                // share listeners attached here are re-added in onResume and by the video-state
                // broadcast.
                this.videoPlayer.setUrl(itemEntity.getContent()).setPlayMode(0).setBufferLevel(6).setLooping(false).setMuted(true).setAutoPlay(true).setControllerVisible(true).setLoadingEnabled(false).setFullScreenEnabled(true).setMirrored(true).setTouchEnabled(true).setProgressEnabled(true).addFullScreenListener(this.videoFullScreenListener).addPlayListener(this.videoPauseListener);
                // Gives the adapter the player instance.
                this.adapter.setVoteInfo(this.videoPlayer);
                this.videoPlayer.addStateListener(this.videoStopListener);
            }

            // The aspect ratio comes from the item's width percent on every call, since rows can
            // differ.
            this.videoPlayer.setAspectRatio(itemEntity.getWidthPercent());
            this.playingPosition = position;
            // Switching to another row while a video plays resets and releases the player before
            // the URL is replaced below.
            if(position != this.lastPlayingPosition && this.videoPlayer.isPlaying()) {
                this.videoPlayer.reset();
                this.videoPlayer.release();
            }

            // Restores the previous row: the player view's parent is its container, and that
            // container's parent is searched for the cover to make it visible again.
            if(this.lastPlayingPosition != -1) {
                ViewGroup parent = (ViewGroup)this.playerView.getParent();
                if(parent != null) {
                    parent.removeAllViews();
                    View item = (View)parent.getParent();
                    if(item != null && item.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg) != null) {
                        item.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg).setVisibility(View.VISIBLE);
                    }
                }
            }

            // Detaches the player view from any parent that is left over, for example when
            // lastPlayingPosition was reset to -1 while the view still sat in a container.
            if(this.playerView.getParent() != null) {
                ((ViewGroup)this.playerView.getParent()).removeAllViews();
            }

            // Requires the row at playingPosition to be bound on screen, since
            // findViewHolderForAdapterPosition only finds bound rows.
            RecyclerView.ViewHolder viewHolder = this.getRecyclerView().findViewHolderForAdapterPosition(this.playingPosition);
            this.playingItemView = viewHolder.itemView;
            if(this.playerView != null && this.videoPlayer != null) {
                // The cover is hidden and the container emptied, so the player view becomes the
                // container's only child.
                this.playingItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg).setVisibility(View.GONE);
                FrameLayout playerContainer = (FrameLayout)this.playingItemView.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
                playerContainer.removeAllViews();
                playerContainer.addView(this.playerView);
                // URL and cover come from findFirstImage, not from the content used at creation.
                // With no media entry, the player keeps whatever URL it had before.
                ImageInfoRespEntity mediaInfo = this.findFirstImage(itemEntity);
                if(ObjectUtils.isNotEmpty(mediaInfo)) {
                    this.videoPlayer.setCoverVisibility(View.VISIBLE);
                    this.videoPlayer.setUrl(mediaInfo.getUrl());
                    // Starts the newly set clip from the beginning.
                    this.videoPlayer.seekTo(0);
                    this.videoPlayer.setCoverUrl(mediaInfo.getCoverUrl());
                    ImageLoader2.load(this.getActivity(), mediaInfo.getCoverUrl(), this.videoPlayer.getCoverView());
                }
            }

            // Recorded so that the next call can tell a repeated tap on the same row from a switch
            // to another row.
            this.lastPlayingPosition = position;
        }

    }

    /**
     * Picks the playable media entry by item type. Type 7 takes the first entry of the long text's
     * video serial, type 8 the first media of the forwarded moment, and any other type its own
     * first media. A type 7 or 8 item whose list is missing or empty falls through to its own
     * media list. With no entry anywhere the result is null; for example, a type 8 item whose
     * forward has two media returns the first of them.
     */
    private ImageInfoRespEntity findFirstImage(DynamicListItemRespEntity itemEntity) {
        ImageInfoRespEntity mediaInfo = null;
        if(itemEntity.getType() == 7 && itemEntity.getLongTextInfo() != null && itemEntity.getLongTextInfo().getVideoSerial() != null && itemEntity.getLongTextInfo().getVideoSerial().size() > 0) {
            mediaInfo = itemEntity.getLongTextInfo().getVideoSerial().get(0);
        } else if(itemEntity.getType() == 8 && itemEntity.getForwardMoment() != null && itemEntity.getForwardMoment().getMediaSerial() != null && itemEntity.getForwardMoment().getMediaSerial().size() > 0) {
            mediaInfo = itemEntity.getForwardMoment().getMediaSerial().get(0);
        } else if(itemEntity.getMediaSerial() != null && itemEntity.getMediaSerial().size() > 0) {
            mediaInfo = itemEntity.getMediaSerial().get(0);
        }

        return mediaInfo;
    }

    /**
     * Stops without releasing, so the player and its view stay usable for the next playVideo.
     */
    public void stopPlayer() {
        if(this.videoPlayer != null) {
            this.videoPlayer.stop();
        }

    }

    /**
     * Stops and releases but keeps the reference in the field, so playVideo reuses this object
     * instead of building a new one.
     */
    public void releasePlayer() {
        if(this.videoPlayer != null) {
            this.videoPlayer.stop();
            this.videoPlayer.release();
        }

    }

    /**
     * Pauses only; nothing else in this class calls it.
     */
    public void pausePlayer() {
        if(this.videoPlayer != null) {
            this.videoPlayer.pause();
        }

    }

    /**
     * After a full-screen or detail launch, the stop is skipped once because the player was handed
     * to that screen. The flag is consumed either way.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(!this.resumeFromFullScreen) {
            this.stopPlayer();
        } else {
            this.resumeFromFullScreen = false;
        }

        if(ObjectUtils.isNotEmpty(this.adapter)) {
            this.adapter.pauseAds();
        }

    }

    /**
     * Re-attaches the shared player to this activity and re-adds its three listeners. The same
     * player instance is handed to the full-screen activity and the detail fragment, which can
     * bind it elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(this.resumeFromFullScreen) {
            this.resumeFromFullScreen = false;
        }

        if(ObjectUtils.isNotEmpty(this.adapter)) {
            this.adapter.resumeAds();
        }

        if(this.videoPlayer != null) {
            this.videoPlayer.attach(this.getActivity());
            this.videoPlayer.addPlayListener(this.videoPauseListener);
            this.videoPlayer.addFullScreenListener(this.videoFullScreenListener);
            this.videoPlayer.addStateListener(this.videoStopListener);
        }

    }

    /**
     * Reports a share to the server only when a network is available. On success it adds one to
     * the item's share count locally and redraws the row, for example 4 shares becomes 5 without a
     * reload. Any error code is ignored.
     */
    private void recordShare(final int position, final DynamicListItemRespEntity entity) {
        if(NetworkStateUtils.isNetworkAvailable(this.getContext())) {
            JSONObject requestJson = new JSONObject();

            try {
                requestJson.put("moment_id", "" + entity.getItemId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.sendPostRequest(ServerApi.ApiUrls.MOMENT_SHARE, requestJson.toString(), new ApiCallback<SquareInterestBoutiqueChoiceRespEntity>(SquareInterestBoutiqueChoiceRespEntity.class) {
                @Override
                public boolean onSuccess(SquareInterestBoutiqueChoiceRespEntity response) {
                    if(ObjectUtils.isNotEmpty(entity)) {
                        int count = entity.getMomentAddon().getShareNum() + 1;
                        entity.getMomentAddon().setShareNum(count);
                        InterestSubDynamicCircleListFragment.this.refreshItem(position, entity);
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
     * Redraws one visible row directly through its binder without notifying the adapter. The child
     * index is the position minus the first visible position: position 7 with first visible 5
     * gives child 2. Rows above the screen, or without a child at that index, are skipped.
     */
    public void refreshItem(int position, DynamicListItemRespEntity entity) {
        int first = this.layoutManager.findFirstVisibleItemPosition();
        if(position - first >= 0) {
            View itemView = this.getRecyclerView().getChildAt(position - first);
            if(itemView != null) {
                // For the row whose media URL is the one loaded in the player, the entity's
                // playing flag is updated from the player's paused state before rebinding.
                if(this.videoPlayer != null && ObjectUtils.isNotEmpty(this.findFirstImage(entity)) && TextUtils.equals(this.videoPlayer.getUrl(), this.findFirstImage(entity).getUrl())) {
                    entity.setPlaying(!this.videoPlayer.isPaused());
                }

                DynamicListItemBinder holder = (DynamicListItemBinder)this.getRecyclerView().getChildViewHolder(itemView);
                // Marks the entity for refresh before the binder redraws it.
                entity.setToRefresh(true);
                holder.bindListItem(position, entity);
            }
        }

    }

    /**
     * Opens the item's praise list in DetailActivity, which hosts the fragment named in FRG_NAME
     * and receives its arguments in FRG_BUNDLE.
     */
    private void openDetail(DynamicListItemRespEntity entity) {
        FragmentActivity activity = this.getActivity();
        if(!ObjectUtils.isEmpty(activity) && !ObjectUtils.isEmpty(entity)) {
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("FRG_NAME", PraiseListFragment.class.getName());
            Bundle args = new Bundle();
            args.putString("DYNAMIC_ID", entity.getItemId());
            intent.putExtra("FRG_BUNDLE", args);
            this.startActivity(intent);
        }
    }

    /**
     * Sends a praise for the item. On result 1, it puts a local praise entry (id 0, built from the
     * current account) at the head of the list, marks the item as praised, adds one to the count
     * and redraws the row, so no reload is needed. A null response or any other result only shows
     * a failure toast.
     */
    private void likeMoment(final int position, final DynamicListItemRespEntity entity) {
        if(!ObjectUtils.isEmpty(this.getActivity()) && !ObjectUtils.isEmpty(entity)) {
            MomentStatus request = new MomentStatus();
            request.setMomentId(entity.getItemId());
            request.setOrigin(1);
            this.sendPostRequest(ServerApi.ApiUrls.MOMENT_PRAISE, GsonUtils.toJson(request), new ApiCallback<BaseResponse>(BaseResponse.class) {
                @Override
                public boolean onSuccess(BaseResponse response) {
                    if(ObjectUtils.isEmpty(response)) {
                        ToastHelper.showMessage("点赞失败");
                        return true;
                    } else if(1 == response.getResult()) {
                        ToastHelper.showMessage("点赞成功");
                        PraiseUserInfoRespEntity praise = new PraiseUserInfoRespEntity();
                        praise.setId(0);
                        praise.setMomentId(entity.getItemId());
                        praise.setUserId(Integer.parseInt(AccountManager.getInstance().getUserInfo().getUser_id()));
                        praise.setUserNickname(AccountManager.getInstance().getUserInfo().getUser_nickname());
                        praise.setUserPic(AccountManager.getInstance().getUserInfo().getUser_pic());
                        List<PraiseUserInfoRespEntity> praises = entity.getPraiseList();
                        // A missing list is replaced by a new one, which is stored back on the
                        // entity with setPraiseList below.
                        if(ObjectUtils.isEmpty(praises)) {
                            praises = new ArrayList<>();
                        }

                        praises.add(0, praise);
                        entity.setPraiseDone(1);
                        MomentAddonRespEntity momentAddon = entity.getMomentAddon();
                        // Count example: 12 praises becomes 13. getMomentAddon must be non-null
                        // here.
                        momentAddon.setPraiseNum(momentAddon.getPraiseNum() + 1);
                        entity.setMomentAddon(momentAddon);
                        entity.setPraiseList(praises);
                        InterestSubDynamicCircleListFragment.this.refreshItem(position, entity);
                    } else {
                        ToastHelper.showMessage("点赞失败");
                    }

                    return false;
                }

                @Override
                public boolean onErrorCode(int errCode) {
                    return false;
                }
            });
        }
    }

    /**
     * Builds the moment menu from the viewer's role and shows it with this fragment as listener,
     * so picks come back through onAction. The admin-menu entry comes first when the account has
     * admin menus. An admin of any related topic gets pin, essence and remove-from-topic, plus
     * forbid-posting when a relation is of Admin type and the item is not theirs, then share,
     * collect toggle, delete and cancel. Otherwise the poster gets share, collect toggle, delete
     * and cancel, while other users get report instead of delete.
     */
    private void showMoreMenu(DynamicListItemRespEntity entity) {
        if(!ObjectUtils.isEmpty(this.getActivity())) {
            if(!ObjectUtils.isEmpty(entity)) {
                ArrayList selectItems = new ArrayList();
                if(ObjectUtils.isNotEmpty(AccountManager.getInstance().getUserInfo().getMoment_admin_menu())) {
                    selectItems.add("管理菜单");
                }

                String uId = AccountManager.getInstance().getUserInfo().getUser_id();
                List<TopicRelResopEntity> topicRelations = entity.getTopicRelations();
                // hasAdminTopic runs first and rejects a null list, so hasAdminRelation below only
                // sees a non-empty list.
                if(this.hasAdminTopic(topicRelations)) {
                    selectItems.addAll(Arrays.asList(new String[]{"置顶话题", "设为精选", "移出话题"}));
                    if(this.hasAdminRelation(topicRelations) && !uId.equals(String.valueOf(entity.getUserId()))) {
                        selectItems.add("禁止ta发帖");
                    }

                    // CollectionApi picks the collect or cancel-collect text from the item's
                    // isCollect flag.
                    selectItems.addAll(Arrays.asList(new String[]{"分享", CollectionApi.getCollectLabel(entity.getIsCollect()), "删除", "取消"}));
                } else if(uId.equals(String.valueOf(entity.getUserId()))) {
                    selectItems.addAll(Arrays.asList(new String[]{"分享", CollectionApi.getCollectLabel(entity.getIsCollect()), "删除", "取消"}));
                } else {
                    selectItems.addAll(Arrays.asList(new String[]{"分享", CollectionApi.getCollectLabel(entity.getIsCollect()), "举报", "取消"}));
                }

                this.showSelectDialog(selectItems, this);
                // Set after the dialog is shown, but before any pick can arrive, so the menu
                // handlers see this item.
                this.selectedEntity = entity;
            }
        }
    }

    /**
     * Lists the api_name of each of the account's admin menus, followed by cancel. A pick returns
     * through onAction, and a text that matches none of the fixed labels ends up in
     * handleAdminApi.
     */
    private void showAdminMenu() {
        if(!ObjectUtils.isEmpty(this.getActivity()) && !ObjectUtils.isEmpty(AccountManager.getInstance().getUserInfo().getMoment_admin_menu())) {
            ArrayList<String> selectItems = new ArrayList<>();
            for(MomentAdminMenuRespEntity menu : AccountManager.getInstance().getUserInfo().getMoment_admin_menu()) {
                selectItems.add(menu.getApi_name());
            }

            selectItems.add("取消");
            Bundle args = new Bundle();
            args.putStringArrayList("DLG_LIST_SELECT_ITEMs", selectItems);
            NetworkDialogFragment networkDialog = (NetworkDialogFragment)Fragment.instantiate(this.getActivity(), ListSelectDialog.class.getName(), args);
            networkDialog.show(this.getChildFragmentManager(), ListSelectDialog.class.getName());
            networkDialog.setResultCallback(this);
        }

    }

    /**
     * Meet variant of showMoreMenu. It applies the same role rules but reads the meet's own topic
     * relations and offers pin-activity instead of pin-topic. Picks go to the inline listener
     * below rather than to onAction, and they act on the meet rather than on the moment.
     */
    private void showMeetMoreMenu(final DynamicListItemRespEntity entity) {
        if(!ObjectUtils.isEmpty(this.getActivity()) && !ObjectUtils.isEmpty(entity) && !ObjectUtils.isEmpty(entity.getMeetInfo())) {
            final DynamicMeetRespEntity meetInfo = entity.getMeetInfo();
            String uId = AccountManager.getInstance().getUserInfo().getUser_id();
            ArrayList selectItems = new ArrayList();
            if(ObjectUtils.isNotEmpty(AccountManager.getInstance().getUserInfo().getMoment_admin_menu())) {
                selectItems.add("管理菜单");
            }

            if(meetInfo.getTopicRelations() != null && this.hasAdminTopic(meetInfo.getTopicRelations())) {
                selectItems.addAll(Arrays.asList(new String[]{"置顶活动", "设为精选", "移出话题"}));
                if(this.hasAdminRelation(meetInfo.getTopicRelations()) && !uId.equals(String.valueOf(entity.getUserId()))) {
                    selectItems.add("禁止ta发帖");
                }

                selectItems.addAll(Arrays.asList(new String[]{"分享", CollectionApi.getCollectLabel(entity.getIsCollect()), "删除", "取消"}));
            } else if(uId.equals(String.valueOf(entity.getUserId()))) {
                selectItems.addAll(Arrays.asList(new String[]{"分享", CollectionApi.getCollectLabel(entity.getIsCollect()), "删除", "取消"}));
            } else {
                selectItems.addAll(Arrays.asList(new String[]{"分享", CollectionApi.getCollectLabel(entity.getIsCollect()), "举报", "取消"}));
            }

            this.showSelectDialog(selectItems, new ActionListener() {
                @Override
                public void onAction(int requestCode, Bundle result) {
                    String selected = result.getString("SELECT_ITEM_RESULT");
                    // A switch on a String compares with equals, so every case depends on the
                    // exact label text.
                    switch(selected){
                        case "分享":
                            InterestSubDynamicCircleListFragment.this.shareMeet();
                            break;
                        case "举报":
                            // Reports the meet's host and meet id with report type 3; moment
                            // reports use type 5.
                            ReportLauncher.launch(InterestSubDynamicCircleListFragment.this.getContext(), meetInfo.getUserId(), "" + meetInfo.getSmId(), 3);
                            break;
                        case "删除": {
                            // Deleting asks for confirmation first, and only the confirm button
                            // sends deleteMomentRequest.
                            AlertDialogFragment dialogFragment = new AlertDialogFragment("确定要删除活动吗？");
                            dialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog) {
                                    InterestSubDynamicCircleListFragment.this.deleteMomentRequest(entity);
                                }
                            });
                            dialogFragment.show(InterestSubDynamicCircleListFragment.this.getChildFragmentManager());
                            break;
                        }
                        case "置顶活动":
                            // The topic actions read selectedEntity, which is set to this same
                            // entity right after the dialog opens.
                            InterestSubDynamicCircleListFragment.this.selectTopicAndApply(InterestSubDynamicCircleListFragment.this.selectedEntity, InterestSubDynamicCircleListFragment.this.selectedEntity.getMeetInfo().getTopicRelations(),
                                    new TopicSelectListener() {
                            @Override
                            public void onSelected(String topicId, String momentId) {
                                InterestSubDynamicCircleListFragment.this.pinMomentToTopic(topicId, momentId);
                            }
                        });
                            break;
                        case "设为精选":
                            InterestSubDynamicCircleListFragment.this.selectTopicAndApply(InterestSubDynamicCircleListFragment.this.selectedEntity, InterestSubDynamicCircleListFragment.this.selectedEntity.getMeetInfo().getTopicRelations(),
                                    new TopicSelectListener() {
                            @Override
                            public void onSelected(String topicId, String momentId) {
                                InterestSubDynamicCircleListFragment.this.setMomentEssence(topicId, momentId);
                            }
                        });
                            break;
                        case "移出话题":
                            InterestSubDynamicCircleListFragment.this.selectTopicAndApply(InterestSubDynamicCircleListFragment.this.selectedEntity, InterestSubDynamicCircleListFragment.this.selectedEntity.getMeetInfo().getTopicRelations(),
                                    new TopicSelectListener() {
                            @Override
                            public void onSelected(String topicId, String momentId) {
                                InterestSubDynamicCircleListFragment.this.removeMeetFromTopic(topicId, momentId);
                            }
                        });
                            break;
                        // Forbidding uses only the chosen topic id. The target user comes from
                        // selectedEntity in forbidPost.
                        case "禁止ta发帖":
                            InterestSubDynamicCircleListFragment.this.selectTopicAndApply(InterestSubDynamicCircleListFragment.this.selectedEntity, InterestSubDynamicCircleListFragment.this.selectedEntity.getMeetInfo().getTopicRelations(),
                                    new TopicSelectListener() {
                            @Override
                            public void onSelected(String topicId, String momentId) {
                                InterestSubDynamicCircleListFragment.this.forbidPost(topicId);
                            }
                        });
                            break;
                        case "收藏":
                            InterestSubDynamicCircleListFragment.this.collectMeet(meetInfo);
                            break;
                        case "取消收藏":
                            InterestSubDynamicCircleListFragment.this.cancelMeetCollect(meetInfo);
                            break;
                        case "管理菜单":
                            InterestSubDynamicCircleListFragment.this.showAdminMenu();
                            break;
                        case "取消":
                            break;
                        default:
                            // Texts that match no case are treated as admin api names from the
                            // account's admin menus.
                            InterestSubDynamicCircleListFragment.this.handleAdminApi(selected);
                    }
                }
            });
            this.selectedEntity = entity;
        }

    }

    /**
     * Sends the meet's sm_id. On success it clears the meet's collect flag locally and shows a
     * success toast; errors are ignored.
     */
    private void cancelMeetCollect(final DynamicMeetRespEntity meetInfo) {
        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("sm_id", meetInfo.getSmId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.sendPostRequest(ServerApi.ApiUrls.MEET_COLLECT_CANCEL, requestJson.toString(), new ApiCallback<BaseResponse>(BaseResponse.class) {
            @Override
            public boolean onSuccess(BaseResponse response) {
                meetInfo.setHaveCollect(0);
                ToastHelper.showMessageRes(com.nordenex.hepaiandroid.R.string.cancel_success);
                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }

    /**
     * Sends the meet's sm_id. On success it sets the meet's collect flag to 1 and shows a toast.
     */
    private void collectMeet(final DynamicMeetRespEntity meetInfo) {
        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("sm_id", meetInfo.getSmId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.sendPostRequest(ServerApi.ApiUrls.MEET_COLLECT, requestJson.toString(), new ApiCallback<BaseResponse>(BaseResponse.class) {
            @Override
            public boolean onSuccess(BaseResponse response) {
                meetInfo.setHaveCollect(1);
                ToastHelper.showMessage("收藏成功");
                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }

    /**
     * True when any relation's type code maps to RelationType.Admin. This is a different test from
     * hasAdminTopic, which uses each relation's isAdmin(); the forbid-posting entry needs both.
     * The list must be non-null.
     */
    private boolean hasAdminRelation(List<TopicRelResopEntity> topicRelations) {
        boolean admin = false;

        for(TopicRelResopEntity relation : topicRelations) {
            if(TopicRelResopEntity.RelationType.fromCode(relation.getType()) == TopicRelResopEntity.RelationType.Admin) {
                admin = true;
                break;
            }
        }

        return admin;
    }

    /**
     * A null or empty list gives false. Otherwise the result is true as soon as one relation
     * reports isAdmin().
     */
    private boolean hasAdminTopic(List<TopicRelResopEntity> topicRelations) {
        if(topicRelations != null && !topicRelations.isEmpty()) {
            Iterator<TopicRelResopEntity> iterator = topicRelations.iterator();

            while(iterator.hasNext()) {
                TopicRelResopEntity relation = iterator.next();
                if(relation.isAdmin()) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Dispatches a moment-menu pick by its text; blank text or a detached fragment does nothing.
     * Share, report (type 5 with user and item ids), delete after confirmation, friend removal,
     * the four topic actions through selectTopicAndApply, the collect toggles and the admin
     * submenu are fixed labels. Any other text is treated as an admin api name.
     */
    private void handleMenuAction(String selected) {
        if(!ObjectUtils.isEmpty(this.getActivity()) && !SpanUtils.isBlank(selected)) {
            if("分享".equals(selected)) {
                this.shareMoment();
            } else if("举报".equals(selected)) {
                ReportLauncher.launch(this.getContext(), "" + this.selectedEntity.getUserId(), "" + this.selectedEntity.getItemId(), 5);
            } else if("删除".equals(selected)) {
                AlertDialogFragment dialogFragment = new AlertDialogFragment("确定要删除动态吗？");
                dialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        InterestSubDynamicCircleListFragment.this.deleteMoment();
                    }
                });
                dialogFragment.show(this.getFragmentManager());
                dialogFragment.setOutsideCancelable(true);
            } else if("删除好友".equals(selected)) {
                this.removeFriend("" + this.selectedEntity.getUserId());
            } else if("置顶话题".equals(selected)) {
                this.selectTopicAndApply(this.selectedEntity, this.selectedEntity.getTopicRelations(), new TopicSelectListener() {
                    @Override
                    public void onSelected(String topicId, String momentId) {
                        InterestSubDynamicCircleListFragment.this.pinMomentToTopic(topicId, momentId);
                    }
                });
            } else if("设为精选".equals(selected)) {
                this.selectTopicAndApply(this.selectedEntity, this.selectedEntity.getTopicRelations(), new TopicSelectListener() {
                    @Override
                    public void onSelected(String topicId, String momentId) {
                        InterestSubDynamicCircleListFragment.this.setMomentEssence(topicId, momentId);
                    }
                });
            } else if("移出话题".equals(selected)) {
                this.selectTopicAndApply(this.selectedEntity, this.selectedEntity.getTopicRelations(), new TopicSelectListener() {
                    @Override
                    public void onSelected(String topicId, String momentId) {
                        InterestSubDynamicCircleListFragment.this.removeMomentFromTopic(topicId, momentId);
                    }
                });
            } else if("禁止ta发帖".equals(selected)) {
                this.selectTopicAndApply(this.selectedEntity, this.selectedEntity.getTopicRelations(), new TopicSelectListener() {
                    @Override
                    public void onSelected(String topicId, String momentId) {
                        InterestSubDynamicCircleListFragment.this.forbidPost(topicId);
                    }
                });
            } else if("收藏".equals(selected)) {
                // Only the selected entity's collect flag changes on success; the row is not
                // redrawn here, and menus built later read the new flag.
                CollectionApi.collect(this.selectedEntity.getItemId(), new ApiCallback<BaseResponse>(BaseResponse.class) {
                    @Override
                    public boolean onSuccess(BaseResponse response) {
                        InterestSubDynamicCircleListFragment.this.selectedEntity.setIsCollect(1);
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errCode) {
                        return false;
                    }
                });
            } else if("取消收藏".equals(selected)) {
                CollectionApi.cancelCollect(this.selectedEntity.getItemId(),
                        new ApiCallback<BaseResponse>(BaseResponse.class) {
                    @Override
                    public boolean onSuccess(BaseResponse response) {
                        InterestSubDynamicCircleListFragment.this.selectedEntity.setIsCollect(0);
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errCode) {
                        return false;
                    }
                }, true);
            } else if("管理菜单".equals(selected)) {
                this.showAdminMenu();
            } else {
                this.handleAdminApi(selected);
            }
        }

    }

    /**
     * Deletes selectedEntity on the server, then removes it from the list, releases the player,
     * raises deleted and broadcasts DYNAMIC_DELETE_SUCCESS. The raised flag makes this fragment's
     * own receiver skip its reload for that broadcast.
     */
    private void deleteMoment() {
        IdRequest request = new IdRequest();
        request.setId(this.selectedEntity.getItemId());
        this.sendPostRequest(ServerApi.ApiUrls.MOMENT_DELETE, GsonUtils.toJson(request), new ApiCallback<BaseResponse>(BaseResponse.class) {
            @Override
            public boolean onSuccess(BaseResponse response) {
                // Shows the server's message when a response object exists, and otherwise a fixed
                // success text.
                ToastHelper.showMessage(ObjectUtils.isNotEmpty(response)?response.getMsg():"删除成功");
                // The removed row is looked up by the selected entity; a row no longer listed is
                // not removed.
                int idx = InterestSubDynamicCircleListFragment.this.adapter.getDataList().indexOf(InterestSubDynamicCircleListFragment.this.selectedEntity);
                if (idx != -1) {
                    InterestSubDynamicCircleListFragment.this.adapter.getDataList().remove(idx);
                }
                InterestSubDynamicCircleListFragment.this.adapter.notifyDataSetChanged();
                InterestSubDynamicCircleListFragment.this.releasePlayer();
                InterestSubDynamicCircleListFragment.this.deleted = true;
                InterestSubDynamicCircleListFragment.this.getActivity().sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));
                // A null response leaves hasMore untouched, picks the status from the remaining
                // rows and marks loading as done.
                InterestSubDynamicCircleListFragment.this.updateLoadState((DynamicListRespEntity)null);
                // An empty adapter switches to the empty status 10005.
                if(InterestSubDynamicCircleListFragment.this.adapter.getItemCount() == 0) {
                    InterestSubDynamicCircleListFragment.this.switchStatus(10005);
                }

                return false;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                ToastHelper.showMessage("删除失败");
                return false;
            }
        });
    }

    /**
     * Meet variant: sends both sm_id and moment_id to the meet delete endpoint, then applies the
     * same local removal, stopping the player instead of releasing it.
     */
    private void deleteMomentRequest(final DynamicListItemRespEntity entity) {
        JSONObject requestJson = new JSONObject();

        try {
            requestJson.put("sm_id", entity.getMeetInfo().getSmId());
            requestJson.put("moment_id", entity.getItemId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.sendPostRequest(ServerApi.ApiUrls.MEET_MOMENT_DELETE, requestJson.toString(), new ApiCallback<BaseResponse>(BaseResponse.class) {
            @Override
            public boolean onSuccess(BaseResponse response) {
                ToastHelper.showMessage(ObjectUtils.isNotEmpty(response)?response.getMsg():"删除成功");
                int idx = InterestSubDynamicCircleListFragment.this.adapter.getDataList().indexOf(InterestSubDynamicCircleListFragment.this.selectedEntity);
                if (idx != -1) {
                    InterestSubDynamicCircleListFragment.this.adapter.getDataList().remove(idx);
                }
                InterestSubDynamicCircleListFragment.this.stopPlayer();
                InterestSubDynamicCircleListFragment.this.adapter.notifyDataSetChanged();
                InterestSubDynamicCircleListFragment.this.deleted = true;
                InterestSubDynamicCircleListFragment.this.getActivity().sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));
                InterestSubDynamicCircleListFragment.this.updateLoadState((DynamicListRespEntity)null);
                if(InterestSubDynamicCircleListFragment.this.adapter.getItemCount() == 0) {
                    InterestSubDynamicCircleListFragment.this.switchStatus(10005);
                }

                return false;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                ToastHelper.showMessage("删除失败");
                return false;
            }
        });
    }

    /**
     * Bars the selected item's author from posting in the chosen topic. On success the server
     * message is shown when it is not empty.
     */
    private void forbidPost(String topicId) {
        String topicJson = GsonUtils.toJson(new TopicTargetRequest(topicId, String.valueOf(this.selectedEntity.getUserId())), TopicTargetRequest.class);
        this.sendPostRequest(ServerApi.ApiUrls.TOPIC_FORBID_POST, topicJson, new ApiCallback<BaseResponse>(BaseResponse.class) {
            @Override
            public boolean onSuccess(BaseResponse response) {
                if(response != null && !TextUtils.isEmpty(response.getMsg())) {
                    ToastHelper.showMessage(response.getMsg());
                }

                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }

    /**
     * Narrows the relations to the topics the viewer administers. With exactly one, the action
     * runs at once. Otherwise a picker shows a prompt row, one title per admin topic and cancel,
     * and subtracting one maps the pick back: pick 2 gives admins[1]. Row 0 and cancel (index
     * size+1) fall outside the range and do nothing. A null entity, or a null or empty list, does
     * nothing.
     */
    private void selectTopicAndApply(final DynamicListItemRespEntity entity, List<TopicRelResopEntity> list, final InterestSubDynamicCircleListFragment.TopicSelectListener listener) {
        if(entity != null && list != null && !list.isEmpty()) {
            final List<TopicRelResopEntity> admins = new ArrayList<>();
            for(TopicRelResopEntity relation : list) {
                if(relation.isAdmin()) {
                    admins.add(relation);
                }
            }

            // With no admin topic at all, the else branch still shows a picker, holding only the
            // prompt and cancel.
            if(admins.size() == 1) {
                listener.onSelected(String.valueOf(admins.get(0).getId()), String.valueOf(entity.getItemId()));
            } else {
                ArrayList<String> selectItems = new ArrayList<>();
                selectItems.add("请选择要进行管理的话题");
                for(TopicRelResopEntity relation : admins) {
                    selectItems.add(relation.getTit());
                }

                selectItems.add("取消");
                this.showSelectDialog(selectItems, new ActionListener() {
                    @Override
                    public void onAction(int requestCode, Bundle result) {
                        int position = result.getInt("SELECT_ITEM_POSITION", 0);
                        // the first entry is the prompt line
                        if(position >= 1 && position - 1 < admins.size()) {
                            TopicRelResopEntity relation = admins.get(position - 1);
                            listener.onSelected(String.valueOf(relation.getId()), String.valueOf(entity.getItemId()));
                        }

                    }
                });
            }

        }
    }

    /**
     * Finds the admin menu whose api_name equals the pick and posts the selected item's topic_id
     * and moment_id to BASE_URL followed by its api_url. postRequest form-encodes the body, and
     * MessageToastCallback handles the reply. When no name matches, url stays null.
     */
    private void handleAdminApi(String selected) {
        if(!ObjectUtils.isEmpty(AccountManager.getInstance().getUserInfo().getMoment_admin_menu())) {
            String url = null;
            Iterator<MomentAdminMenuRespEntity> iterator = AccountManager.getInstance().getUserInfo().getMoment_admin_menu().iterator();

            while(iterator.hasNext()) {
                MomentAdminMenuRespEntity menu = iterator.next();
                if(menu.getApi_name().equals(selected)) {
                    // Takes the first match; later menus with the same name are never used.
                    url = ServerApi.ApiUrls.BASE_URL + menu.getApi_url();
                    break;
                }
            }

            if(!SpanUtils.isBlank(url)) {
                JSONObject json = new JSONObject();

                try {
                    json.put("topic_id", this.selectedEntity.getTopicId());
                    json.put("moment_id", this.selectedEntity.getItemId());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                this.postRequest(url, json, new MessageToastCallback(this, BaseResponse.class));
            }

        }
    }

    /**
     * Scrolls back to the top when the list holds items; with an empty list nothing happens.
     */
    @Override
    public void onComplete() {
        if(this.getCurrentAdapter().getDataList().size() > 0) {
            this.getRecyclerView().smoothScrollToPosition(0);
        }

    }

    /**
     * Null until the first response has been applied.
     */
    @Override
    public String getTitle() {
        return this.listTitle;
    }

    /**
     * Creates ListSelectDialog through Fragment.instantiate, passing the items under
     * DLG_LIST_SELECT_ITEMs, and registers the callback that receives the pick.
     */
    private void showSelectDialog(ArrayList<String> selectItems, ActionListener listener) {
        Bundle args = new Bundle();
        args.putStringArrayList("DLG_LIST_SELECT_ITEMs", selectItems);
        NetworkDialogFragment networkDialog = (NetworkDialogFragment)Fragment.instantiate(this.getActivity(), ListSelectDialog.class.getName(), args);
        networkDialog.show(this.getChildFragmentManager(), ListSelectDialog.class.getName());
        networkDialog.setResultCallback(listener);
    }

    /**
     * Pins the moment to the chosen topic. On success the server message is shown when it is not
     * empty.
     */
    private void pinMomentToTopic(String topicId, String momentId) {
        String topicJson = GsonUtils.toJson(new TopicMomentPair(topicId, momentId), TopicMomentPair.class);
        this.sendPostRequest(ServerApi.ApiUrls.TOPIC_SET_TOP, topicJson, new ApiCallback<BaseResponse>(BaseResponse.class) {
            @Override
            public boolean onSuccess(BaseResponse response) {
                if(response != null && !TextUtils.isEmpty(response.getMsg())) {
                    ToastHelper.showMessage(response.getMsg());
                }

                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }

    /**
     * Marks the moment as essence in the chosen topic. On success the server message is shown when
     * it is not empty.
     */
    private void setMomentEssence(String topicId, String momentId) {
        String topicJson = GsonUtils.toJson(new TopicMomentPair(topicId, momentId), TopicMomentPair.class);
        this.sendPostRequest(ServerApi.ApiUrls.TOPIC_SET_ESSENCE, topicJson, new ApiCallback<BaseResponse>(BaseResponse.class) {
            @Override
            public boolean onSuccess(BaseResponse response) {
                if(response != null && !TextUtils.isEmpty(response.getMsg())) {
                    ToastHelper.showMessage(response.getMsg());
                }

                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }

    /**
     * After success, removes the relation whose id equals the topic id from selectedEntity, then
     * stops the player and redraws the whole list.
     */
    private void removeMomentFromTopic(final String topicId, String momentId) {
        String topicJson = GsonUtils.toJson(new TopicMomentPair(topicId, momentId), TopicMomentPair.class);
        this.sendPostRequest(ServerApi.ApiUrls.TOPIC_REMOVE_MOMENT, topicJson, new ApiCallback<BaseResponse>(BaseResponse.class) {
            @Override
            public boolean onSuccess(BaseResponse response) {
                if(response != null && !TextUtils.isEmpty(response.getMsg())) {
                    ToastHelper.showMessage(response.getMsg());
                }

                for(TopicRelResopEntity relation : InterestSubDynamicCircleListFragment.this.selectedEntity.getTopicRelations()) {
                    // topicId was built from the relation id with String.valueOf, so
                    // Integer.valueOf reads it back to the same number.
                    if(relation.getId() == Integer.valueOf(topicId).intValue()) {
                        // The loop breaks right after remove, so the for-each iterator is not
                        // advanced over the changed list, which would throw
                        // ConcurrentModificationException.
                        InterestSubDynamicCircleListFragment.this.selectedEntity.getTopicRelations().remove(relation);
                        break;
                    }
                }

                if(InterestSubDynamicCircleListFragment.this.selectedEntity.getTopicRelations().isEmpty()) {
                    InterestSubDynamicCircleListFragment.this.stopPlayer();
                    InterestSubDynamicCircleListFragment.this.adapter.notifyDataSetChanged();
                } else {
                    InterestSubDynamicCircleListFragment.this.stopPlayer();
                    InterestSubDynamicCircleListFragment.this.adapter.notifyDataSetChanged();
                }

                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }

    /**
     * Same request as removeMomentFromTopic, but the local removal edits the meet's relation list
     * instead of the moment's.
     */
    private void removeMeetFromTopic(final String topicId, String momentId) {
        String topicJson = GsonUtils.toJson(new TopicMomentPair(topicId, momentId), TopicMomentPair.class);
        this.sendPostRequest(ServerApi.ApiUrls.TOPIC_REMOVE_MOMENT, topicJson, new ApiCallback<BaseResponse>(BaseResponse.class) {
            @Override
            public boolean onSuccess(BaseResponse response) {
                if(response != null && !TextUtils.isEmpty(response.getMsg())) {
                    ToastHelper.showMessage(response.getMsg());
                }

                for(TopicRelResopEntity relation : InterestSubDynamicCircleListFragment.this.selectedEntity.getMeetInfo().getTopicRelations()) {
                    if(relation.getId() == Integer.valueOf(topicId).intValue()) {
                        InterestSubDynamicCircleListFragment.this.selectedEntity.getMeetInfo().getTopicRelations().remove(relation);
                        break;
                    }
                }

                if(InterestSubDynamicCircleListFragment.this.selectedEntity.getMeetInfo().getTopicRelations().isEmpty()) {
                    InterestSubDynamicCircleListFragment.this.stopPlayer();
                    InterestSubDynamicCircleListFragment.this.adapter.notifyDataSetChanged();
                } else {
                    InterestSubDynamicCircleListFragment.this.stopPlayer();
                    InterestSubDynamicCircleListFragment.this.adapter.notifyDataSetChanged();
                }

                return true;
            }

            @Override
            public boolean onErrorCode(int errCode) {
                return false;
            }
        });
    }

    /**
     * Uses the form-parameter client. It shows a loading dialog on start. On success it removes
     * the user from the local contacts, dismisses the dialog and reloads page 1. On error it shows
     * the message and drops the dialog.
     */
    private void removeFriend(final String userId) {
        RequestParams params = ApiConfig.createParams(this.getContext());
        params.put("friend_user_id", userId);
        PagedResponse responseParser = new PagedResponse<>(Object.class);
        new ApiHttpClient(this.getContext(), responseParser).post(ApiHttpClient.buildUrl(ApiConfig.DELETE_FRIEND, params), params, new ResponseCallback2() {
            @Override
            public void onStart() {
                InterestSubDynamicCircleListFragment.this.loadingDialog = new LoadingDialog();
                InterestSubDynamicCircleListFragment.this.loadingDialog.show(InterestSubDynamicCircleListFragment.this.getChildFragmentManager());
            }

            @Override
            public void onSuccess(Object result) {
                ToastHelper.showMessage("删除成功");
                GroupContactManager.getInstance().removeContact(userId);
                InterestSubDynamicCircleListFragment.this.loadingDialog.dismissAllowingStateLoss();
                InterestSubDynamicCircleListFragment.this.page = 1;
                InterestSubDynamicCircleListFragment.this.releasePlayer();
                InterestSubDynamicCircleListFragment.this.loadDynamicList();
            }

            @Override
            public void onError(Throwable e, int actionCode, String msg) {
                ToastHelper.showMessage(msg);
                InterestSubDynamicCircleListFragment.this.loadingDialog.dismissAllowingStateLoss();
                InterestSubDynamicCircleListFragment.this.loadingDialog = null;
            }
        });
    }

    /**
     * Opens the share sheet for selectedEntity with share kind 4 and transmit type 8. The item id
     * is passed as title, and the message object carries id, type and content.
     */
    private void shareMoment() {
        FragmentActivity activity = this.getActivity();
        if(!ObjectUtils.isEmpty(activity) && activity instanceof FragmentActivity && !ObjectUtils.isEmpty(this.selectedEntity)) {
            this.shareType = 342;
            // Position 341 applies only when someone is logged in and the current user id equals
            // the poster's id as text; otherwise it stays 342.
            if(AccountManager.getInstance().isLogin() && TextUtils.equals(AccountManager.getInstance().getCurrentUser().getUser_id(), "" + this.selectedEntity.getUserId())) {
                this.shareType = 341;
            }

            RCMomentMessage rcMomentMessage = new RCMomentMessage();
            rcMomentMessage.setId(String.valueOf(this.selectedEntity.getItemId()));
            rcMomentMessage.setType(String.valueOf(this.selectedEntity.getType()));
            rcMomentMessage.setInfo(this.selectedEntity.getContent());
            ShareHelper.getInstance().shareWithBuilder(this.getActivity(), 4, (new ShareHelper.ShareParams()).setTitle(String.valueOf(this.selectedEntity.getItemId())).setPosition(this.shareType).setMessage(rcMomentMessage).setDynamicItem(this.selectedEntity).setTransmitType(8));
        }

    }

    /**
     * Meet counterpart with share kind 3 and transmit type 9. The position is 312, or 311 when the
     * logged-in user hosts the meet, and each logged-in case sends its own analytics event. A
     * Meeting object is filled from the meet info for the sheet.
     */
    private void shareMeet() {
        FragmentActivity activity = this.getActivity();
        if(!ObjectUtils.isEmpty(activity) && activity instanceof FragmentActivity && !ObjectUtils.isEmpty(this.selectedEntity) && !ObjectUtils.isEmpty(this.selectedEntity.getMeetInfo())) {
            DynamicMeetRespEntity meetInfo = this.selectedEntity.getMeetInfo();
            int position = 312;
            if(AccountManager.getInstance().isLogin()) {
                if(TextUtils.equals(meetInfo.getUserId(), AccountManager.getInstance().getUserInfo().getUser_id())) {
                    MobclickAgent.onEvent(this.getContext(), "ShareMyMeet");
                    position = 311;
                } else {
                    MobclickAgent.onEvent(this.getContext(), "ShareOtherMeet");
                }
            }

            RCMeetMessage rcMeetMessage = new RCMeetMessage();
            rcMeetMessage.setId(meetInfo.getSmId());
            rcMeetMessage.setType(String.valueOf(meetInfo.getMeetType()));
            rcMeetMessage.setInfo(meetInfo.getHostName());
            Meeting meeting = new Meeting();
            meeting.setUser_id(meetInfo.getUserId());
            meeting.setUser_nickname(meetInfo.getUserNickname());
            meeting.setUser_pic(meetInfo.getUserPic());
            meeting.setMeet_type_name(meetInfo.getMeetTypeName());
            meeting.setMeet_memo(meetInfo.getMeetMemo());
            meeting.setSm_id(meetInfo.getSmId());
            ShareHelper.getInstance().shareWithBuilder(this.getActivity(), 3, (new ShareHelper.ShareParams()).setTitle(String.valueOf(meetInfo.getSmId())).setPosition(position).setMessage(rcMeetMessage).setMeeting(meeting).setTransmitType(9));
        }

    }

    /**
     * Opens DetailMapActivity with the item's address, latitude and longitude as extras.
     */
    private void openMap(DynamicListItemRespEntity entity) {
        FragmentActivity activity = this.getActivity();
        if(!ObjectUtils.isEmpty(activity) && !ObjectUtils.isEmpty(entity)) {
            Intent iMap = new Intent(activity, DetailMapActivity.class);
            iMap.putExtra("extra_address", entity.getAddress());
            iMap.putExtra("extra_latitude", entity.getLatitude());
            iMap.putExtra("extra_longitude", entity.getLongitude());
            this.startActivity(iMap);
        }

    }

    /**
     * Opens DynamicCommentDialog with the entity under DYNAMIC_ITEM_ENTITY and this fragment as
     * its result callback.
     */
    private void showItemDialog(DynamicListItemRespEntity entity) {
        FragmentActivity activity = this.getActivity();
        if(!ObjectUtils.isEmpty(activity) && !ObjectUtils.isEmpty(entity)) {
            Bundle args = new Bundle();
            args.putParcelable("DYNAMIC_ITEM_ENTITY", entity);
            NetworkDialogFragment networkDialog = (NetworkDialogFragment)Fragment.instantiate(activity, DynamicCommentDialog.class.getName(), args);
            networkDialog.show(this.getChildFragmentManager(), DynamicCommentDialog.class.getName());
            networkDialog.setResultCallback(this);
        }

    }

    /**
     * Posts the comment text held on the entity; blank text only shows a toast. On success a local
     * comment (id 0, current user) goes to the head of the list, the comment count goes up by one,
     * and onAction(10001) redraws the row stored in commentPosition.
     */
    private void postComment(final DynamicListItemRespEntity entity) {
        if(!ObjectUtils.isEmpty(this.getActivity()) && !ObjectUtils.isEmpty(entity)) {
            final String commentContent = entity.getCommentContent();
            if(SpanUtils.isBlank(commentContent)) {
                ToastHelper.showMessage("请输入评论内容~");
            } else {
                MomentReply request = new MomentReply();
                request.setMomentId(entity.getItemId());
                request.setMomentUserId(entity.getUserId());
                request.setContent(commentContent);
                request.setOrigin(1);
                this.sendPostRequest(ServerApi.ApiUrls.MOMENT_COMMENT, GsonUtils.toJson(request), new ApiCallback<BaseResponse>(BaseResponse.class) {
                    @Override
                    public boolean onSuccess(BaseResponse response) {
                        ToastHelper.showMessage("评论成功");
                        Bundle result = new Bundle();
                        DynamicCommentItemRespEntity comment = new DynamicCommentItemRespEntity();
                        comment.setUserNickname(AccountManager.getInstance().getUserInfo().getUser_nickname());
                        comment.setMomentId(entity.getItemId());
                        // Id 0 marks the locally built entry, since the server's id is not read
                        // from the response.
                        comment.setCommentId(0);
                        comment.setContent(commentContent);
                        comment.setUserId(Integer.parseInt(AccountManager.getInstance().getUserInfo().getUser_id()));
                        List<DynamicCommentItemRespEntity> comments = entity.getCommentList();
                        if(ObjectUtils.isEmpty(comments)) {
                            comments = new ArrayList<>();
                        }

                        comments.add(0, comment);
                        entity.setCommentList(comments);
                        MomentAddonRespEntity momentAddon = entity.getMomentAddon();
                        momentAddon.setCommentNum(momentAddon.getCommentNum() + 1);
                        entity.setMomentAddon(momentAddon);
                        result.putParcelable("DYNAMIC_COMMENT_RESULT", entity);
                        InterestSubDynamicCircleListFragment.this.onAction(10001, result);
                        return true;
                    }

                    @Override
                    public boolean onErrorCode(int errCode) {
                        ToastHelper.showMessage("评论失败");
                        return false;
                    }
                });
            }
        }

    }

    /**
     * Opens a chat with the item's poster through ChatNavigator.
     */
    private void openUserInfo(DynamicListItemRespEntity entity) {
        if(!ObjectUtils.isEmpty(this.getActivity()) && !ObjectUtils.isEmpty(entity)) {
            ChatNavigator.openUserChat(this.getContext(), "" + entity.getUserId());
        }

    }

    /**
     * Opens MeetDetailActivity with the meet's sm_id as text in extra_id; items without meet info
     * are ignored.
     */
    private void openMeetDetail(DynamicListItemRespEntity entity) {
        if(!ObjectUtils.isEmpty(this.getActivity()) && !ObjectUtils.isEmpty(entity) && !ObjectUtils.isEmpty(entity.getMeetInfo())) {
            Intent iMeet = new Intent(this.getContext(), MeetDetailActivity.class);
            iMeet.putExtra("extra_id", String.valueOf(entity.getMeetInfo().getSmId()));
            this.startActivity(iMeet);
        }

    }

    /**
     * Hands the shared player to DynamicDetailFragment by static setter and sets
     * resumeFromFullScreen, so onPause keeps it running. fullScreenPlaying is cleared so the
     * video-state broadcast does not take it back. The bundle carries the id, the entity, two
     * circle flags and the playing state, and DYNAMIC_INFO_UPDATE later writes changes back into
     * pendingUpdatePosition.
     */
    private void openDynamicDetail(DynamicListItemRespEntity entity) {
        FragmentActivity activity = this.getActivity();
        if(!ObjectUtils.isEmpty(activity) && !ObjectUtils.isEmpty(entity)) {
            this.resumeFromFullScreen = true;
            this.fullScreenPlaying = false;
            // The playing row shows its cover again because the player is handed to the detail
            // screen.
            if (playingItemView != null) {
                View videoCover = playingItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg);
                if (ObjectUtils.isNotEmpty(videoCover)) {
                    videoCover.setVisibility(View.VISIBLE);
                }
            }
            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());
            DynamicDetailFragment.setPlayer(this.videoPlayer);
            EventReporter.reportTopicClick(1, String.valueOf(entity.getItemId()), "", "", "");
            Bundle args = new Bundle();
            args.putString("DYNAMIC_ID", String.valueOf(entity.getItemId()));
            args.putParcelable("DYNAMIC_INFO", entity);
            args.putBoolean("INTEREST_CIRCLE_DYNAMIC", true);
            args.putBoolean("INTEREST_FORM_CIRCLE_DYNAMIC", true);
            // The playing state is only sent when a player exists, so the detail screen sees no
            // key otherwise.
            if(this.videoPlayer != null) {
                args.putBoolean("EXTRA_IS_PLAYING", this.videoPlayer.isPlaying());
            }

            intent.putExtra("FRG_BUNDLE", args);
            this.startActivity(intent);
        }

    }

    /**
     * Checks the item's first link before opening it in DynamicWebFragment. An unreachable link
     * shows a prompt with its title and url, and being offline shows a toast. While a check is
     * running, further taps do nothing.
     */
    private void openLink(final DynamicListItemRespEntity entity) {
        if(!ObjectUtils.isEmpty(this.getActivity()) && !ObjectUtils.isEmpty(entity)) {
            final LinkInfoRespEntity linkInfo = entity.getFirstLink();
            if(!ObjectUtils.isEmpty(linkInfo)) {
                EventReporter.reportTopicLike(1, "" + entity.getItemId(), "", "", "");
                final String url = linkInfo.getLinkUrl();
                if(this.linkCheckEnabled) {
                    if(NetworkStateUtils.isNetworkAvailable(this.getContext())) {
                        // Cleared before the check starts and set again inside its callback,
                        // whatever the result.
                        this.linkCheckEnabled = false;
                        this.checkLinkReachable(url, new OnToggleListener() {
                            @Override
                            public void onToggle(boolean valid) {
                                InterestSubDynamicCircleListFragment.this.linkCheckEnabled = true;
                                if(valid) {
                                    Intent intent = new Intent(InterestSubDynamicCircleListFragment.this.getActivity(), DetailActivity.class);
                                    intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                                    Bundle args = new Bundle();
                                    args.putString("WEB_PAGE_URL", url);
                                    args.putString("WEB_PAGE_TITLE", linkInfo.getLinkTitle());
                                    args.putParcelable("WEB_PAGE_DYNAMIC", entity);
                                    intent.putExtra("FRG_BUNDLE", args);
                                    InterestSubDynamicCircleListFragment.this.startActivity(intent);
                                } else {
                                    PromptDialog promptDialog = new PromptDialog(linkInfo.getLinkTitle() + ":" + url + "是无效链接");
                                    promptDialog.show(InterestSubDynamicCircleListFragment.this.getChildFragmentManager());
                                }

                            }
                        });
                    } else {
                        ToastUtils3.show("网络不给力，请检查网络！");
                    }
                }
            }
        }

    }

    /**
     * Connects on the thread-pool executor and counts HTTP 200, 301 and 302 as reachable. Any
     * other code, a null or empty url, or any exception counts as unreachable. onPostExecute
     * delivers the answer on the main thread, and a null callback is skipped.
     */
    public void checkLinkReachable(final String url, final OnToggleListener callback) {
        (new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                if(url != null && url.length() > 0) {
                    try {
                        HttpURLConnection connection = (HttpURLConnection)(new URL(url)).openConnection();
                        try {
                            int responseCode = connection.getResponseCode();
                            return responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP;
                        } finally {
                            // Disconnects in finally, so the connection is closed on both the
                            // return and the exception path.
                            connection.disconnect();
                        }
                    } catch (Exception e) {
                        return Boolean.valueOf(false);
                    }
                } else {
                    return Boolean.valueOf(false);
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if(callback != null) {
                    callback.onToggle(result.booleanValue());
                }

            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Online, it posts page and last_id. On success it applies the data and updates the load
     * state, and an error with an empty list shows status 10005. Offline, it shows a toast and
     * then the cached first page with loading marked done, or status 10004 when no cache exists.
     */
    private void loadDynamicList() {
        if(NetworkStateUtils.isNetworkAvailable(this.getContext())) {
            JSONObject requestJson = new JSONObject();

            try {
                requestJson.put("page", this.page);
                requestJson.put("last_id", this.lastItemId());
            } catch (Exception e) {
                e.printStackTrace();
            }

            this.requestData(ServerApi.ApiUrls.INTEREST_CIRCLE_DYNAMIC_LIST, requestJson.toString(), new ApiCallback<DynamicListRespEntity>(DynamicListRespEntity.class) {
                @Override
                public boolean onSuccess(DynamicListRespEntity response) {
                    boolean handled = InterestSubDynamicCircleListFragment.this.applyListData(response);
                    InterestSubDynamicCircleListFragment.this.updateLoadState(response);
                    return handled;
                }

                @Override
                public boolean onErrorCode(int errCode) {
                    if(InterestSubDynamicCircleListFragment.this.getCurrentAdapter().getDataList().size() == 0) {
                        InterestSubDynamicCircleListFragment.this.switchStatus(10005);
                    }

                    return false;
                }
            });
            // Page 1 resets the interest unread count and broadcasts ACTION_INTEREST_NEW_HINT
            // right after queuing the request, not after the reply.
            if(this.page == 1) {
                UnreadMessageManager.getInstance().setInterestUnreadCount(0);
                this.getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
            }
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
            DynamicListRespEntity entity = this.readCachedList();
            if(ObjectUtils.isNotEmpty(entity)) {
                // The cache only holds a first page, so the page number is reset to match it
                // before the data is applied.
                this.page = 1;
                this.applyListData(entity);
                this.switchStatus(10006);
                this.setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            } else {
                this.switchStatus(10004);
            }
        }

    }

    /**
     * Paging cursor: the id of the last loaded item when the page is above 1, else an empty
     * string. For example, page 2 with 20 loaded items sends the id at index 19.
     */
    private String lastItemId() {
        return this.adapter.getDataList().size() > 0 && this.page > 1?"" + this.adapter.getDataList().get(this.adapter.getDataList().size() - 1).getItemId():"";
    }

    /**
     * Reads the JSON that cacheList saved to preferences; an empty value means there is no cache
     * and gives null.
     */
    public DynamicListRespEntity readCachedList() {
        String data = PrefsReflector.getValue("CACHE_CIRCLE_SUB_DYNAMIC_DATA", "CACHE_CIRCLE_SUB_DYNAMIC_DATA", "");
        return !TextUtils.isEmpty(data)?GsonUtils.fromJson(data, DynamicListRespEntity.class):null;
    }

    /**
     * Stores the whole response as JSON. applyListData calls this only for page 1, so the cache
     * holds the newest first page.
     */
    public void cacheList(DynamicListRespEntity entity) {
        if(!ObjectUtils.isEmpty(entity)) {
            PrefsReflector.putValue("CACHE_CIRCLE_SUB_DYNAMIC_DATA", "CACHE_CIRCLE_SUB_DYNAMIC_DATA", (new Gson()).toJson(entity, DynamicListRespEntity.class));
        }

    }

    /**
     * Returns false and changes nothing when detached, when the response is null or when it has no
     * items, so an empty page leaves the current rows in place. Otherwise it renames the parent's
     * first category tab and its title to the response's tab name. It then replaces the rows on
     * page 1 or appends them on later pages, copying the items into a new list first.
     */
    private boolean applyListData(DynamicListRespEntity entity) {
        if(ObjectUtils.isEmpty(this.getActivity())) {
            return false;
        } else if(ObjectUtils.isEmpty(entity)) {
            return false;
        } else {
            this.listTitle = entity.getUri();
            List dataList = entity.getItems();
            if(ObjectUtils.isEmpty(dataList)) {
                return false;
            } else {
                // Only applies when the parent fragment is a CategoryTabsView with at least one
                // category.
                if(this.getParentFragment() != null && this.getParentFragment() instanceof CategoryTabsView) {
                    CategoryTabsView tabsView = (CategoryTabsView)this.getParentFragment();
                    List<SquareTopicCategoryItemRespEntity> categories = tabsView.getTopicCategories();
                    if(categories != null && categories.size() > 0) {
                        categories.get(0).setName(entity.getTabName());
                        tabsView.getTabLayout().notifyDataSetChanged();
                        tabsView.setTitle(entity.getTabName());
                    }
                }

                if(1 == this.page) {
                    // Clears and notifies the adapter before adding the new first page, so stale
                    // rows are gone before the additions are reported.
                    this.adapter.getDataList().clear();
                    this.adapter.notifyDataSetChanged();
                    this.adapter.addAll(new ArrayList(dataList));
                    this.cacheList(entity);
                } else {
                    this.adapter.addAll(new ArrayList(dataList));
                }

                return true;
            }
        }
    }

    /**
     * Chooses status 10005 for an empty list and 10006 otherwise. A null response (after local
     * deletes) keeps hasMore and marks loading as done. A response with hasMore 0 marks loading
     * done, and any other value keeps load-more enabled, although the field becomes true only for
     * exactly 1.
     */
    private void updateLoadState(DynamicListRespEntity response) {
        if(this.adapter.getDataList().size() == 0) {
            this.switchStatus(10005);
        } else {
            this.switchStatus(10006);
        }

        if(ObjectUtils.isNotEmpty(response)) {
            this.hasMore = 1 == response.getHasMore();
        }

        if(!ObjectUtils.isEmpty(response) && response.getHasMore() != 0) {
            this.setRefreshState(PullToRefreshLayout.STATE_IDLE);
        } else {
            this.setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }

    }

    /**
     * Sends the single option stored on the item's vote info. Both reply paths do nothing, so the
     * row is not updated here.
     */
    private void voteMoment(DynamicListItemRespEntity entity) {
        if(!ObjectUtils.isEmpty(this.getActivity()) && !ObjectUtils.isEmpty(entity)) {
            MomentVoteOption request = new MomentVoteOption();
            request.setMomentId(entity.getItemId());
            request.setVoteOption(entity.getVoteInfo().getVoteOption());
            this.sendPostRequest(ServerApi.ApiUrls.MOMENT_VOTE, GsonUtils.toJson(request), new ApiCallback(BaseResponse.class) {
                @Override
                public boolean onSuccess(Object response) {
                    return false;
                }

                @Override
                public boolean onErrorCode(int errCode) {
                    return false;
                }
            });
        }

    }

    /**
     * Joins the chosen options with commas: [a, b, c] becomes a,b,c, and an empty selection sends
     * an empty string. Both reply paths do nothing.
     */
    private void voteOptions(DynamicListItemRespEntity entity) {
        if(!ObjectUtils.isEmpty(this.getActivity()) && !ObjectUtils.isEmpty(entity)) {
            MomentVote request = new MomentVote();
            request.setMomentId(entity.getItemId());
            List options = entity.getListVoteInfo().getChooseOptions();
            String optionStr = "";

            for(int i = 0; i < options.size(); ++i) {
                optionStr = optionStr + (String) options.get(i);
                if(i != options.size() - 1) {
                    optionStr = optionStr.concat(",");
                }
            }

            request.setListVoteOption(optionStr);
            this.sendPostRequest(ServerApi.ApiUrls.MOMENT_LIST_VOTE, GsonUtils.toJson(request), new ApiCallback(BaseResponse.class) {
                @Override
                public boolean onSuccess(Object response) {
                    return false;
                }

                @Override
                public boolean onErrorCode(int errCode) {
                    return false;
                }
            });
        }

    }

    /**
     * The retry button reloads page 1 after releasing the player, like a pull-down refresh.
     */
    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.btn_invalid_network:
                this.page = 1;
                this.releasePlayer();
                this.loadDynamicList();
                break;
            default:
                break;
        }
    }

    /**
     * Registers the item receiver for five actions, and the square receiver for
     * ACTION_INTEREST_SQUARE_UPDATE. Exceptions thrown during registration are swallowed.
     */
    private void registerReceivers() {
        try {
            IntentFilter squareFilter = null;
            IntentFilter filter;
            if(this.videoStateReceiver == null) {
                this.videoStateReceiver = new InterestSubDynamicCircleListFragment.DynamicBroadcastReceiver();
                filter = new IntentFilter();
                filter.addAction("ACTION_UPDATE_VIDEO_STATE");
                filter.addAction("DYNAMIC_CREATE_SUCCESS");
                filter.addAction("DYNAMIC_DELETE_SUCCESS");
                filter.addAction("DYNAMIC_INFO_UPDATE");
                filter.addAction("ACTION_FRIEND_ADD_AGREE");
            } else {
                filter = null;
            }

            // Registered both with the context and with LocalBroadcastManager, so both global and
            // local broadcasts reach it; deleteMoment sends its broadcast globally through the
            // activity.
            this.getContext().registerReceiver(this.videoStateReceiver, filter);
            LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(this.videoStateReceiver, filter);
            if(ObjectUtils.isEmpty(this.squareReceiver)) {
                this.squareReceiver = new InterestSubDynamicCircleListFragment.SquareUpdateReceiver();
                squareFilter = new IntentFilter();
                squareFilter.addAction("ACTION_INTEREST_SQUARE_UPDATE");
            }

            this.getContext().registerReceiver(this.squareReceiver, squareFilter);
        } catch (Exception e) {
        }

    }

    /**
     * Undoes both registrations. Context.unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered, and the catch absorbs it.
     */
    private void unregisterReceivers() {
        try {
            if(this.videoStateReceiver != null) {
                this.getContext().unregisterReceiver(this.videoStateReceiver);
                LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(this.videoStateReceiver);
            }

            if(ObjectUtils.isNotEmpty(this.squareReceiver)) {
                this.getContext().unregisterReceiver(this.squareReceiver);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Copies the collect status onto the first item whose id matches the event's moment id. The
     * row is not redrawn, but the menus read the flag when they are built.
     */
    @EventSubscriber
    public void onEvent(FavoriteEvent event) {
        List items = this.getCurrentAdapter().getDataList();
        if(items != null && !items.isEmpty()) {
            Iterator iterator = items.iterator();

            while(iterator.hasNext()) {
                DynamicListItemRespEntity item = (DynamicListItemRespEntity)iterator.next();
                if(TextUtils.equals(item.getItemId(), event.getMomentId())) {
                    item.setIsCollect(event.getCollectStatus());
                    break;
                }
            }
        }

    }

    /**
     * Volley path used by handleAdminApi. It starts the queue on first use, form-encodes the JSON
     * body, appends signed parameters, and posts with method 1 (Volley POST). Success passes code
     * 1001 and the JSON to the callback and failure passes 1000 with null. Without a network it
     * passes -10000 and sends nothing.
     */
    public void postRequest(String url, JSONObject req, final InterestSubDynamicCircleListFragment.ResponseCallback callback) {
        if(NetworkStateUtils.isNetworkAvailable(ToastUtils3.getContext())) {
            if(this.requestQueue == null) {
                this.requestQueue = RequestQueueFactory.create(this.getActivity());
                this.requestQueue.start();
            }

            String bodyText = this.encodeParams(req);
            // 63 is the code of '?', so a url that already has a query gets '&' before the signed
            // parameters, and one without gets '?'.
            String newUrl = url + (url.indexOf(63) == -1?"?":"&") + ApiRequestBuilder.buildSignedParams();
            JsonObjectRequest2 jsonRequest = new JsonObjectRequest2(1, newUrl, bodyText, new RequestListeners.SuccessListener<JSONObject>() {
                @Override
                public void onSuccess(JSONObject data) {
                    if(callback != null) {
                        callback.handleResult(1001, data);
                    }

                }
            }, new RequestListeners.FailureListener() {
                @Override
                public void onFailure(VolleyError volleyError) {
                    if(callback != null) {
                        callback.handleResult(1000, (JSONObject)null);
                    }

                }
            });
            this.requestQueue.add(jsonRequest);
        } else if(ObjectUtils.isNotEmpty(callback)) {
            callback.handleResult(-10000, (JSONObject)null);
        }

    }

    /**
     * Turns a JSONObject into key=value pairs joined by '&' in key iteration order, URL-encoding
     * each value; arrays are serialized to JSON first. For example, topic_id 5 and moment_id "9"
     * give topic_id=5&moment_id=9. Keys are not encoded, and a null or empty object gives an empty
     * string.
     */
    private String encodeParams(JSONObject params) {
        if(ObjectUtils.isNotEmpty(params)) {
            StringBuffer sb = new StringBuffer();
            Iterator<String> keys = params.keys();

            while(keys.hasNext()) {
                // The separator is written before every pair except the first, so there is no
                // trailing '&'.
                if(sb.length() != 0) {
                    sb.append('&');
                }

                String key = keys.next();
                Object item = params.opt(key);
                if(item instanceof JSONArray) {
                    sb.append(key).append('=');
                    sb.append(URLEncoder.encode(GsonUtils.toJson(item)));
                    continue;
                }

                sb.append(key).append('=').append(URLEncoder.encode(item.toString()));
            }

            return sb.toString();
        } else {
            return "";
        }
    }

    /**
     * When the parent is a CategoryTabsView, switches its pager to the first page, then, after a
     * 500 ms delay posted on the list, scrolls to the top and starts an automatic refresh.
     */
    class SquareUpdateReceiver extends BroadcastReceiver {
        private SquareUpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if(!"ACTION_INTEREST_SQUARE_UPDATE".equals(intent.getAction())) {
                return;
            }

            if(InterestSubDynamicCircleListFragment.this.getParentFragment() != null && InterestSubDynamicCircleListFragment.this.getParentFragment() instanceof CategoryTabsView) {
                ((CategoryTabsView)InterestSubDynamicCircleListFragment.this.getParentFragment()).getViewPager().setCurrentItem(0, true);
                InterestSubDynamicCircleListFragment.this.getRecyclerView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        InterestSubDynamicCircleListFragment.this.getRecyclerView().scrollToPosition(0);
                        InterestSubDynamicCircleListFragment.this.getRefreshLayout().autoRefresh();
                    }
                }, 500L);
            }

        }
    }

    /**
     * Handles the return from full screen and events that change the list. After full screen it
     * restores the player's settings and listeners, reattaches it to this activity and sets the
     * screen to portrait. Creation, deletion from elsewhere and friend-add events reload page 1 at
     * the top. DYNAMIC_INFO_UPDATE merges changes from the detail screen into
     * pendingUpdatePosition.
     */
    class DynamicBroadcastReceiver extends BroadcastReceiver {
        private DynamicBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if("ACTION_UPDATE_VIDEO_STATE".equals(intent.getAction()) && intent != null) {
                if(InterestSubDynamicCircleListFragment.this.videoPlayer != null) {
                    // Only a full-screen launch from this list sets the flag; other returns leave
                    // the player alone.
                    if(!InterestSubDynamicCircleListFragment.this.fullScreenPlaying) {
                        return;
                    }

                    InterestSubDynamicCircleListFragment.this.videoPlayer.addStateListener(InterestSubDynamicCircleListFragment.this.videoStopListener);
                    InterestSubDynamicCircleListFragment.this.videoPlayer.addFullScreenListener(InterestSubDynamicCircleListFragment.this.videoFullScreenListener);
                    InterestSubDynamicCircleListFragment.this.videoPlayer.setMuted(true);
                    InterestSubDynamicCircleListFragment.this.videoPlayer.setAutoPlay(true);
                    InterestSubDynamicCircleListFragment.this.videoPlayer.setProgressEnabled(true);
                    InterestSubDynamicCircleListFragment.this.videoPlayer.attach(InterestSubDynamicCircleListFragment.this.getActivity());
                    InterestSubDynamicCircleListFragment.this.videoPlayer.setBufferLevel(6);
                    if(InterestSubDynamicCircleListFragment.this.playingItemView != null) {
                        View videoCover = InterestSubDynamicCircleListFragment.this.playingItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg);
                        FrameLayout playerContainer = (FrameLayout)InterestSubDynamicCircleListFragment.this.playingItemView.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
                        if(videoCover == null || playerContainer == null || InterestSubDynamicCircleListFragment.this.videoPlayer == null) {
                            return;
                        }

                        // When the player is neither playing nor in state 335 or 336, the cover is
                        // shown. Otherwise the player view is moved back into the row with
                        // match-parent layout parameters.
                        if(!InterestSubDynamicCircleListFragment.this.videoPlayer.isPlaying() && InterestSubDynamicCircleListFragment.this.videoPlayer.getState() != 335 && InterestSubDynamicCircleListFragment.this.videoPlayer.getState() != 336) {
                            videoCover.setVisibility(View.VISIBLE);
                        } else {
                            videoCover.setVisibility(View.GONE);
                            if(InterestSubDynamicCircleListFragment.this.playerView.getParent() != null) {
                                ((ViewGroup)InterestSubDynamicCircleListFragment.this.playerView.getParent()).removeAllViews();
                            }

                            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                            playerContainer.addView(InterestSubDynamicCircleListFragment.this.playerView, lp);
                        }
                    }
                }

                if(InterestSubDynamicCircleListFragment.this.getActivity() != null) {
                    // Orientation value 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT; it is
                    // applied even when there is no player.
                    InterestSubDynamicCircleListFragment.this.getActivity().setRequestedOrientation(1);
                }
            }

            if("DYNAMIC_CREATE_SUCCESS".equals(intent.getAction())) {
                InterestSubDynamicCircleListFragment.this.deleted = false;
                InterestSubDynamicCircleListFragment.this.page = 1;
                InterestSubDynamicCircleListFragment.this.releasePlayer();
                InterestSubDynamicCircleListFragment.this.loadDynamicList();
                InterestSubDynamicCircleListFragment.this.layoutManager.scrollToPosition(0);
                ArrayList shareIds = intent.getIntegerArrayListExtra("DYNAMIC_CREATE_SUCCESS_SHARE");
                ShareTemplateRespEntity shareTemplate = (ShareTemplateRespEntity) intent.getParcelableExtra("DYNAMIC_SHARE_TEMPLATE");
            } else if("DYNAMIC_DELETE_SUCCESS".equals(intent.getAction())) {
                // A delete sent by this fragment was already applied locally, so only deletes from
                // elsewhere cause a reload. The flag is cleared in both branches.
                if(!InterestSubDynamicCircleListFragment.this.deleted) {
                    InterestSubDynamicCircleListFragment.this.deleted = false;
                    InterestSubDynamicCircleListFragment.this.page = 1;
                    InterestSubDynamicCircleListFragment.this.releasePlayer();
                    InterestSubDynamicCircleListFragment.this.loadDynamicList();
                    InterestSubDynamicCircleListFragment.this.layoutManager.scrollToPosition(0);
                } else {
                    InterestSubDynamicCircleListFragment.this.deleted = false;
                }
            } else if("ACTION_FRIEND_ADD_AGREE".equals(intent.getAction())) {
                InterestSubDynamicCircleListFragment.this.page = 1;
                InterestSubDynamicCircleListFragment.this.releasePlayer();
                InterestSubDynamicCircleListFragment.this.loadDynamicList();
                InterestSubDynamicCircleListFragment.this.layoutManager.scrollToPosition(0);
            }

            // The bounds check and the id comparison below guard against the list having been
            // reloaded since the detail screen opened, which could put a different item at that
            // row.
            if("DYNAMIC_INFO_UPDATE".equals(intent.getAction()) && InterestSubDynamicCircleListFragment.this.pendingUpdatePosition >= 0 && InterestSubDynamicCircleListFragment.this.pendingUpdatePosition < InterestSubDynamicCircleListFragment.this.adapter.getDataList().size()) {
                DynamicListItemRespEntity source = (DynamicListItemRespEntity) intent.getParcelableExtra("DYNAMIC_ITEM_ENTITY");
                DynamicListItemRespEntity toBeUpdate = InterestSubDynamicCircleListFragment.this.adapter.getDataList().get(InterestSubDynamicCircleListFragment.this.pendingUpdatePosition);
                if(ObjectUtils.isNotEmpty(source) && ObjectUtils.isNotEmpty(toBeUpdate) && TextUtils.equals(toBeUpdate.getItemId(), source.getItemId())) {
                    toBeUpdate.setVoteInfo(source.getVoteInfo());
                    toBeUpdate.setListVoteInfo(source.getListVoteInfo());
                    toBeUpdate.setPraiseDone(source.getPraiseDone());
                    toBeUpdate.setMomentAddon(source.getMomentAddon());
                    toBeUpdate.setPraiseList(source.getPraiseList());
                    // The comment list is replaced only when the detail screen sent a non-empty
                    // one; otherwise the local comments stay.
                    if(source.getCommentList() != null && source.getCommentList().size() > 0) {
                        toBeUpdate.setCommentList(source.getCommentList());
                    }

                    InterestSubDynamicCircleListFragment.this.adapter.getDataList().set(InterestSubDynamicCircleListFragment.this.pendingUpdatePosition, toBeUpdate);
                    InterestSubDynamicCircleListFragment.this.adapter.notifyItemChanged(InterestSubDynamicCircleListFragment.this.pendingUpdatePosition);
                    // Cleared after one merge, so a later broadcast without a new detail visit
                    // changes nothing.
                    InterestSubDynamicCircleListFragment.this.pendingUpdatePosition = -1;
                }

            }
        }
    }

    /**
     * Receives the chosen admin topic id and the item id; forbidPost uses only the topic id.
     */
    public interface TopicSelectListener {
        void onSelected(String topicId, String momentId);
    }

    /**
     * Decodes the results that postRequest passes on. Codes -10000 and 1000 call onError and show
     * the no-network toast unless onError returns true. Code 1001 with result 1 parses the payload
     * on a background AsyncTask and delivers onSuccess on the main thread. Results 10002, 10003
     * and 10004 end the session through UserSession. Any other result calls onError and shows the
     * server message unless it was handled.
     */
    public abstract class ResponseCallback<T> {
        private Type dataType;
        private Class<T> dataClass;

        public ResponseCallback(Class<T> cls) {
            this.dataClass = cls;
        }

        boolean handleResult(int code, JSONObject data) {
            switch(code) {
                case -10000:
                    if(!this.onError(-10000)) {
                        ToastUtils3.show(R.string.no_network_please_check, new Object[0]);
                    }
                    break;
                case 1000:
                    if(!this.onError(1000)) {
                        ToastUtils3.show(R.string.no_network_please_check, new Object[0]);
                    }
                    break;
                case 1001:
                    // Parsed into BaseResponse only to read result and msg; the payload is parsed
                    // separately below.
                    BaseResponse response = GsonUtils.fromJson(data, BaseResponse.class);
                    if(response.getResult() == 1) {
                        new AsyncTask<JSONObject, Void, T>() {
                            @Override
                            protected T doInBackground(JSONObject... params) {
                                return this.parseData(params);
                            }

                            protected T parseData(JSONObject... params) {
                                // Tries the data field as an object first, then as an array.
                                JSONObject dataJson = params[0].optJSONObject("data");
                                Object parsed = null;
                                if(ObjectUtils.isNotEmpty(dataJson)) {
                                    parsed = GsonUtils.fromJson(dataJson, ResponseCallback.this.dataClass);
                                } else {
                                    JSONArray dataArray = params[0].optJSONArray("data");
                                    if(ObjectUtils.isNotEmpty(dataArray)) {
                                        parsed = GsonUtils.fromJson(dataArray.toString(), ResponseCallback.this.dataType);
                                    }
                                }

                                // When data is missing or parses to nothing, the whole response is
                                // parsed as dataClass instead.
                                return ObjectUtils.isEmpty(parsed) && ObjectUtils.isNotEmpty(ResponseCallback.this.dataClass) ? GsonUtils.fromJson(params[0], ResponseCallback.this.dataClass) : (T) parsed;
                            }

                            @Override
                            protected void onPostExecute(T result) {
                                super.onPostExecute(result);
                                // Runs on the main thread, after the parsing done in the
                                // background.
                                ResponseCallback.this.onSuccess(result);
                            }
                        }.execute(new JSONObject[]{data});
                        break;
                    }

                    switch(response.getResult()) {
                        case 10002:
                        case 10003:
                            UserSession.getInstance().exitAppToLogin(response.getMsg());
                            return true;
                        case 10004:
                            UserSession.getInstance().exitAppToLoginWithTip(response.getMsg());
                            return true;
                        default:
                            if(!this.onError(response.getResult()) && !TextUtils.isEmpty(response.getMsg())) {
                                ToastUtils3.show(response.getMsg());
                            }

                            return true;
                    }
                default:
                    break;
            }

            return true;
        }

        /**
         * Return true to suppress the default toast for that code.
         */
        public abstract boolean onError(int errCode);

        /**
         * Called on the main thread with the parsed payload; its return value is not used by
         * handleResult.
         */
        public abstract boolean onSuccess(T data);
    }
}
