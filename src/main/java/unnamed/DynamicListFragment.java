/*
 * Shows a paged, pull-to-refresh feed of moment items in a RecyclerView. Pages are requested with
 * a page number and the last loaded item id, and the first page is cached in preferences so it can
 * be shown offline. Row taps arrive through operate() and dialog results through onAction(), which
 * send requests and patch single items in place. One video player and its view are created lazily
 * and moved between rows; videoPosition, playingPosition, playingItemView and the
 * suspendedForDetail/videoNeedsResume flags record where the player sits and whether another
 * screen holds it. Broadcast receivers and event subscriptions live from onCreate to onDestroy and
 * reload or patch the list when items change elsewhere.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.common.component.selectAddress.DetailMapActivity;
import com.nordenex.hepaiandroid.discovery.DragCardsActivity;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCommentItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.LinkInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAddonRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.PraiseUserInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.umeng.socialize.controller.UMSocialService;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The fragment is its own listener for the error-view retry button, dialog results, scroll-to-top
 * completion and row operations, so all of these callbacks read and change the same fields below.
 */
public class DynamicListFragment extends BasePullListFragment implements View.OnClickListener, ActionListener, OnCompleteListener,
        IDynamicOperate
{
    /**
     * Assigned only in createAdapter. Most methods here call getDataList() on it without a null
     * check, so they depend on createAdapter having run first.
     */
    private ImageFeedAdapter adapter;
    /**
     * Assigned in createLayoutManager. refreshItemEntity uses it to turn an adapter position into
     * a child index, and the receivers use it to jump back to the top.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Created on first use in registerReceivers, and registered both with the context and with
     * LocalBroadcastManager.
     */
    private DynamicBroadcastReceiver dynamicReceiver;
    private InterestUpdateReceiver interestReceiver;
    /**
     * Read only in onActivityResult, where it finds the sign-on handler that belongs to a request
     * code.
     */
    private UMSocialService socialService;
    /**
     * The item that the player, the more menu and sharing last acted on. playVideo and
     * showMoreDialog set it; onMoreItemSelected, deleteDynamic, shareDynamic and
     * confirmRemoveFriend act on whichever of those ran last.
     */
    private DynamicListItemRespEntity currentEntity;
    /**
     * Set to true when this fragment deletes an item itself. The DYNAMIC_DELETE_SUCCESS broadcast
     * it then sends is consumed once instead of reloading the list.
     */
    private boolean deleted;
    /**
     * Shown in removeFriend's onStart and dismissed from its success or error callback.
     */
    private LoadingDialog loadingDialog;

    /**
     * One player and one inflated player view serve every row. playVideo creates them on first
     * use, and the view is detached and re-added into the frl_video container of whichever row
     * should show it.
     */
    private VideoPlayer2 videoPlayer;
    private View playerView;
    /**
     * Row view that received the player in the last playVideo call. openDetailPage and the
     * ACTION_UPDATE_VIDEO_STATE handler use it to restore the cover background or to re-insert the
     * player.
     */
    private View playingItemView;
    /**
     * Adapter position most recently passed to playVideo. The attach/detach listener compares
     * recycled rows against it.
     */
    private int videoPosition;
    /**
     * Position of the row holding the player. stopListener resets it to -1. It starts at 0, and on
     * the first playVideo call the detach branch finds no parent and does nothing.
     */
    private int playingPosition;
    /**
     * Row whose comment dialog is open. The 10001 result in onAction redraws this row and then
     * resets it to 0.
     */
    private int commentPosition = 0;
    /**
     * Set just before the full-screen or detail screen starts, so the onPause that follows keeps
     * the video running. onPause or onResume clears it again.
     */
    private boolean suspendedForDetail;
    /**
     * True only on the full-screen path and false on the detail path. The
     * ACTION_UPDATE_VIDEO_STATE handler returns early while it is false.
     */
    private boolean videoNeedsResume;

    /**
     * A value of 1 means "replace": appendList clears the rows and re-caches, and getLastId sends
     * an empty id. onLoadMore raises it before each request.
     */
    private int pageNumber = 1;
    /**
     * Index stored when a detail page opens, so DYNAMIC_INFO_UPDATE can patch that row. -1 means
     * no row is pending.
     */
    private int detailPosition = -1;
    private int count;

    /**
     * Mirrors the last response's has-more flag, where 1 maps to true; updateLoadState writes it.
     */
    private boolean hasMore = true;
    /**
     * Cleared while a reachability check for a link is in flight and set again in its callback.
     * Further link taps are ignored until the check finishes.
     */
    private boolean linkClickable = true;

    /**
     * Any state change the player reports clears playingPosition; the listener does not look at
     * which state was reached. As a result the next playVideo call skips the branch that detaches
     * the player from its previous row.
     */
    private PlayerCallbacks.VideoStateListener stopListener = new PlayerCallbacks.VideoStateListener()
    {
        @Override
        public void onStateChanged(PlayerCallbacks player)
        {
            playingPosition = -1; //重置当前播放位置
        }
    };

    /**
     * Hands the shared player to the full-screen activity through a static setter, then starts it.
     * Both flags are set first: onPause keeps playing, and the later ACTION_UPDATE_VIDEO_STATE
     * broadcast puts the player back into its row. The launch goes through the host activity, so
     * its result (request code 0) reaches the activity, not this fragment's onActivityResult.
     */
    private VideoFullScreenListener fullScreenListener = new VideoFullScreenListener()
    {
        @Override
        public void onFullScreen()
        {
            suspendedForDetail = true;
            videoNeedsResume = true;
            Intent intent = new Intent(getActivity(), FullScreenVideoActivityNew.class);
            FullScreenVideoActivityNew.setPlayer(videoPlayer);
            getActivity().startActivityForResult(intent, 0);
        }
    };

    /**
     * The player's share button shares currentEntity, which playVideo set to the item being
     * played.
     */
    private PlayerPlayListener shareListener = new PlayerPlayListener()
    {
        @Override
        public void onShare()
        {
            shareDynamic();
        }
    };

    @Override
    protected HeaderFooterAdapter2 createAdapter()
    {
        // Passes this fragment to the adapter and keeps its own typed reference for direct list
        // access.
        adapter = new ImageFeedAdapter(getActivity(), this);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager()
    {
        layoutManager = new LinearLayoutManager(getActivity());
        return layoutManager;
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener()
    {
        // Refresh goes back to page 1 and stops the video before loading, because appendList will
        // clear the rows the player may be sitting in. Load-more moves to the next page and calls
        // onPageHidden(true) on the adapter before requesting.
        return new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
            {
                pageNumber = 1;
                stopVideo();
                loadDynamicList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
            {
                pageNumber++;
                if (NullUtils.isNotNull(adapter))
                {
                    adapter.onPageHidden(true);
                }
                loadDynamicList();
            }
        };
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated without a parent, so the layout's root parameters are left to the base class
        // that adds the view.
        return inflater.inflate(R.layout.fragment_dynamic_list, null);
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.createErrorView(inflater, container, savedInstanceState);
        // The retry button on the error view goes to onClick, which reloads from page 1.
        view.findViewById(com.obrania.R.id.btn_invalid_network).setOnClickListener(this);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Receivers and the event subscription stay active until onDestroy, including while the
        // fragment is hidden or stopped.
        super.onCreate(savedInstanceState);
        registerReceivers();
        EventHub.getInstance().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        // Only hiding is handled. Showing the fragment again does not resume the video.
        super.onHiddenChanged(hidden);
        if (hidden)
        {
            pauseVideo();
        }
    }

    @EventSubscriber
    public void onEvent(LoginStateEvent event)
    {
        // A login change reloads the feed from page 1, but only while the fragment is attached to
        // an activity.
        if (!NullUtils.isNull(getActivity()))
        {
            pageNumber = 1;
            stopVideo();
            loadDynamicList();
        }
    }

    @Override
    public void initView(View root, Bundle savedInstanceState)
    {
        super.initView(root, savedInstanceState);
        // Status 10001 is shown before the first request. Later, updateLoadState or the error
        // paths replace it with 10004, 10005 or 10006.
        super.switchStatus(10001);
        socialService = SocialServiceFactory.getService("com.umeng.login");
        attachView(root);

        // Only scroll-state changes are used. Each change hands the visible position range to the
        // adapter's startPlayback and then asks the adapter to refresh its visible rows.
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                // The cast depends on createLayoutManager having installed a LinearLayoutManager.
                int firstVisibleItem = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                int lastVisibleItem = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();

                adapter.startPlayback(newState, firstVisibleItem, lastVisibleItem);

                if (!NullUtils.isNull(adapter))
                {
                    adapter.refreshVisibleState();
                }
            }
        });

        loadDynamicList();
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The empty view's switch link opens the card screen, passing 4 as its from-type extra.
        View view = inflater.inflate(R.layout.fragment_interest_dynamic_empty, null);
        TextView txvSwitch = (TextView) view.findViewById(R.id.txv_switch_to);
        txvSwitch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(getActivity(), DragCardsActivity.class);
                intent.putExtra("extra_tag_from_type", 4);
                getActivity().startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the sign-on handler registered for this request code, if there is
        // one. Results for other codes only reach the base class.
        ActivityResultHandler resultHandler = socialService.getConfig().getSsoHandler(requestCode);
        if (resultHandler != null)
        {
            resultHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void operate(Operate operate, final DynamicListItemRespEntity entity, final int position)
    {
        // Routes each row operation to its handler. The comment and detail cases first store the
        // row position, because their results arrive later through onAction and the
        // DYNAMIC_INFO_UPDATE broadcast.
        switch (operate)
        {
            case up_list:
                openDetail(entity);
                break;
            case up_action:
                praise(position, entity);
                break;
            case comment:
                commentPosition = position;
                showCommentDialog(entity);
                break;
            case more:
                showMoreDialog(entity);
                break;
            case detail:
                detailPosition = position; //记录一下当前位置，用于详情页返回后更新
                openDetailPage(entity);
                break;
            case vote:
                voteDynamic(entity);
                break;
            case vote_list:
                requestVoteList(entity);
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
            case play_video:
                if (NullUtils.isNotNull(entity))
                {
                    // The exposure report is sent before the network check, so it is also sent
                    // when the user then declines the data-usage dialog.
                    EventReporter.reportTopicExpose(0, "" + entity.getItemId(), "", "", "");
                }
                // Plays at once on network type 1, or when mobile playback was allowed before.
                // Otherwise a confirmation dialog appears, and its positive button calls
                // allowMobilePlay before playing.
                if (NetworkUtils3.getNetworkType(MyApplication.getInstance()) == 1 || NetworkUtils3.isMobilePlayAllowed())
                {
                    playVideo(entity, position);
                }
                else
                {
                    AlertDialogFragment dialog = new AlertDialogFragment("\u60a8\u6b63\u5728\u4f7f\u7528\u624b\u673a\u6d41\u91cf,\u662f\u5426\u7ee7\u7eed\u64ad\u653e\u89c6\u9891");
                    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialogInterface)
                        {
                            NetworkUtils3.allowMobilePlay();
                            playVideo(entity, position);
                        }
                    });
                    // The dialog is shown only while the child fragment manager is not destroyed.
                    if (this != null && !getChildFragmentManager().isDestroyed())
                    {
                        dialog.showDialog(getChildFragmentManager());
                    }
                }
                break;
        }
    }

    @Override
    public void onComplete()
    {
        // Smooth-scrolls to the top only when there is at least one row.
        if (getCurrentAdapter().getDataList().size() > 0)
        {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }

    @Override
    public void onAction(int actionId, Bundle args)
    {
        // Action 10001 carries the updated item from the comment dialog or from postComment.
        // Action 10000 carries the label picked in the more menu.
        switch (actionId)
        {
            case 10001:
                if (!NullUtils.isNull(args))
                {
                    DynamicListItemRespEntity entity = args.getParcelable("DYNAMIC_COMMENT_RESULT");
                    if (!NullUtils.isNull(entity))
                    {
                        // Redraws the row recorded when the comment dialog opened. A position of 0
                        // after a reset would point at the first row.
                        refreshItemEntity(commentPosition, entity);
                        commentPosition = 0;
                    }
                }
                break;
            case 10000:
                if (!NullUtils.isNull(args))
                {
                    onMoreItemSelected(args.getString("SELECT_ITEM_RESULT"));
                }
                break;
        }
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Retry from the error view: page 1, stop the video, reload.
            case com.obrania.R.id.btn_invalid_network:
                pageNumber = 1;
                stopVideo();
                loadDynamicList();
                break;
        }
    }

    @Override
    public boolean isCacheEnabled()
    {
        // The player's onBackPressed() is called for its side effect. When it returns true,
        // caching is turned off for this call; otherwise the base class decides. With no player,
        // the base value is used.
        return videoPlayer != null && videoPlayer.onBackPressed() ? false : super.isCacheEnabled();
    }

    @Override
    public void onDestroy()
    {
        // Unregistering here matches the registration in onCreate. The player is released, but the
        // object is kept in the field.
        super.onDestroy();
        unregisterReceivers();
        EventHub.getInstance().unregister(this);
        if (videoPlayer != null)
        {
            videoPlayer.release();
        }
    }


    /**
     * Keeps the shared player in step with row recycling. An attached row that has a video
     * container shows its cover background. If it is the row at videoPosition, it gets the player
     * view back when the state is 335. When that row detaches, playback stops.
     */
    private void attachView(final View view)
    {
        getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener()
        {
            @Override
            public void onChildViewAttachedToWindow(View chidView)
            {
                final View rel_video_bg = chidView.findViewById(R.id.rel_video_bg);
                FrameLayout frl_video = (FrameLayout) chidView.findViewById(R.id.frl_video);

                // Rows without both video views, and every row before the first player exists, are
                // left untouched.
                if (rel_video_bg == null || frl_video == null || videoPlayer == null)
                {
                    return;
                }
                else
                {
                    rel_video_bg.setVisibility(View.VISIBLE);
                }

                // The container is always emptied for the row at videoPosition. The background is
                // hidden if the player is playing or in state 335, but the view is re-added only
                // in state 335.
                if (getRecyclerView().getChildAdapterPosition(chidView) == videoPosition)
                {
                    frl_video.removeAllViews();
                    if (videoPlayer != null)
                    {
                        if (videoPlayer.isPlaying() || videoPlayer.getState() == 335)
                        {
                            rel_video_bg.setVisibility(View.GONE);
                        }

                        if (videoPlayer.getState() == 335)
                        {
                            // A view may have only one parent, so it is detached before addView.
                            // removeAllViews also empties any other children of the old container.
                            if (playerView.getParent() != null)
                            {
                                ((ViewGroup) playerView.getParent()).removeAllViews();
                            }
                            frl_video.addView(playerView);
                        }
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View chidView)
            {
                // Leaving the window stops and releases the player but keeps videoPlayer and
                // playerView, so the next playVideo reuses them.
                if (getRecyclerView().getChildAdapterPosition(chidView) == videoPosition)
                {
                    FrameLayout frl_video = (FrameLayout) chidView.findViewById(R.id.frl_video);
                    if (frl_video != null)
                    {
                        frl_video.removeAllViews();
                    }
                    if (videoPlayer != null)
                    {
                        // Stop comes before release, the same order playVideo uses when switching
                        // rows.
                        videoPlayer.stop();
                        videoPlayer.release();
                    }
                }
            }
        });
    }

    /**
     * Moves the shared player into the row at position. It creates the player if needed, stops
     * playback that belongs to another row, clears the previous container and shows its cover,
     * then inserts the player into this row and points it at the item's media URL. Callers must
     * pass the position of a row that is currently laid out.
     */
    private void playVideo(final DynamicListItemRespEntity entity, final int position)
    {
        if (NullUtils.isNull(entity))
        {
            return;
        }
        else
        {
            // Stored before anything else so that the player's share button shares this item.
            currentEntity = entity;
        }

        // Runs when either object is missing. Player and view are always created together, so the
        // pair stays consistent.
        if (NullUtils.isNull(playerView) || NullUtils.isNull(videoPlayer))
        {
            playerView = View.inflate(getActivity(), R.layout.simple_player_view_player, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            );
            playerView.setLayoutParams(params);
            videoPlayer = new VideoPlayer2(getActivity(), playerView);

            // The title and the display options are applied only on creation. For later items, the
            // cover branch below updates the title.
            videoPlayer.setTitle(entity.getDisplayTitle())
                    .setScaleType(0)
                    .setFullScreenOrientation(6)
                    .setShowTitle(false)
                    .setShowFullScreenButton(true)
                    .setShowBottomBar(true)
                    .setShowCenterPlay(true)
                    .setLooping(false)
                    .setShowCover(true)
                    .setShowProgress(true)
                    .setShowShareButton(true)
                    .setShowTopBar(true)
                    .setOnFullScreenListener(fullScreenListener)
                    .setOnShareListener(shareListener);
            // The adapter gets the same player instance, and stopListener is attached so
            // playingPosition resets on every state change.
            adapter.setVideoPlayer(videoPlayer);
            videoPlayer.setOnStateListener(stopListener);
        }
        // Continues from the offset refreshItemEntity saved in the entity, if it ran for this item
        // before.
        videoPlayer.setStartPosition(entity.getPlayPosition());

        videoPosition = position;
        // Playback is stopped only when a different row asks to play while the player is running.
        if (position != playingPosition && videoPlayer.isPlaying())
        {
            videoPlayer.stop();
            videoPlayer.release();
        }

        // While a previous row still counts as playing, its container is emptied and its cover
        // background made visible again. The grandparent is expected to be that row's root.
        if (playingPosition != -1)
        {
            ViewGroup parent = (ViewGroup) playerView.getParent();
            if (parent != null)
            {
                parent.removeAllViews();
                View view = (View) parent.getParent();
                if (view != null && view.findViewById(R.id.rel_video_bg) != null)
                {
                    view.findViewById(R.id.rel_video_bg).setVisibility(View.VISIBLE);
                }
            }
        }

        // Detached again in case the branch above did not run, for example after stopListener set
        // playingPosition to -1.
        if (playerView.getParent() != null)
        {
            ((ViewGroup) playerView.getParent()).removeAllViews();
        }
        // The holder is looked up directly, so the target row must be on screen at this moment.
        playingItemView = getRecyclerView().findViewHolderForAdapterPosition(videoPosition).itemView;

        if (playerView != null && videoPlayer != null)
        {
            playingItemView.findViewById(R.id.rel_video_bg).setVisibility(View.GONE);

            FrameLayout frl_video = (FrameLayout) playingItemView.findViewById(R.id.frl_video);
            frl_video.removeAllViews();
            frl_video.addView(playerView);

            // The cover entry's URL is used both as the video URL and as the cover picture. With
            // no cover entry, no new URL is set.
            ImageInfoRespEntity coverInfo = getCoverImage(entity);
            if (NullUtils.isNotNull(coverInfo))
            {
                videoPlayer.setCoverVisibility(View.VISIBLE);
                videoPlayer.setTitle(entity.getDisplayTitle());
                videoPlayer.setCurrentPosition(0);
                videoPlayer.setVideoUrl(coverInfo.getUrl());
                ImageLoader2.load(getActivity(), coverInfo.getUrl(), videoPlayer.getCoverView());
            }
        }

        playingPosition = position;
    }

    //按动态类型取第一张封面图
    private ImageInfoRespEntity getCoverImage(DynamicListItemRespEntity entity)
    {
        // Chooses the first media entry according to the item type. Type 7 uses the long-text
        // video list, type 8 the forwarded item's media list, and anything else the item's own
        // media list. A type-7 item with an empty video list falls through to its own media list,
        // and null is returned when nothing matches.
        ImageInfoRespEntity coverInfo = null;
        if (entity.getType() == 7 && entity.getLongTextInfo() != null && entity.getLongTextInfo().getVideoSerial() != null && entity.getLongTextInfo().getVideoSerial().size() > 0)
        {
            coverInfo = entity.getLongTextInfo().getVideoSerial().get(0);
        }
        else if (entity.getType() == 8 && entity.getForwardMoment() != null && entity.getForwardMoment().getMediaSerial() != null && entity.getForwardMoment().getMediaSerial().size() > 0)
        {
            coverInfo = entity.getForwardMoment().getMediaSerial().get(0);
        }
        else if (entity.getMediaSerial() != null && entity.getMediaSerial().size() > 0)
        {
            coverInfo = entity.getMediaSerial().get(0);
        }
        return coverInfo;
    }

    public void pauseVideo()
    {
        if (videoPlayer != null)
        {
            videoPlayer.pause();
        }
    }

    /**
     * Pauses and releases the player but keeps the object and its view for reuse. Every reload
     * path calls it before rows are replaced.
     */
    public void stopVideo()
    {
        if (videoPlayer != null)
        {
            videoPlayer.pause();
            videoPlayer.release();
        }
    }

    public void suspendVideo()
    {
        if (videoPlayer != null)
        {
            videoPlayer.suspend();
        }
    }

    @Override
    public void onPause()
    {
        {
            super.onPause();
            // A pause caused by opening full screen or a detail page leaves the video running. The
            // flag is consumed here so the next ordinary pause does pause.
            if (!suspendedForDetail)
            {
                pauseVideo();
            }
            else
            {
                suspendedForDetail = false;
            }

        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Clears the flag in case onPause did not consume it.
        if (suspendedForDetail)
        {
            suspendedForDetail = false;
        }
        // Attaches the player to this activity again and re-installs this fragment's three
        // listeners, because the player was handed to another screen through setPlayer while it
        // was away.
        if (videoPlayer != null)
        {
            videoPlayer.attachActivity(getActivity());
            videoPlayer.setOnShareListener(shareListener);
            videoPlayer.setOnFullScreenListener(fullScreenListener);
            videoPlayer.setOnStateListener(stopListener);
        }
    }

    private void openDetail(final DynamicListItemRespEntity entity)
    {
        final FragmentActivity activity = getActivity();
        if (NullUtils.isNull(activity) || NullUtils.isNull(entity))
        {
            return;
        }
        // Opens the praise-list page inside the generic detail activity. The page is chosen by
        // class name, and the item id is passed in the bundle.
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("FRG_NAME", PraiseListFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("DYNAMIC_ID", entity.getItemId());
        intent.putExtra("FRG_BUNDLE", bundle);
        startActivity(intent);
    }

    /**
     * Sends a praise request with soon set to 0. On result 1, it updates the item locally so no
     * reload is needed: it marks the item praised, puts the current user first in the praise list,
     * raises the praise count by one (for example 4 becomes 5) and redraws the row.
     */
    private void praise(final int position, final DynamicListItemRespEntity entity)
    {
        if (NullUtils.isNull(getActivity()) || NullUtils.isNull(entity))
        {
            return;
        }
        MomentStatus momentStatus = new MomentStatus();
        momentStatus.setMomentId(entity.getItemId());
        momentStatus.setSoon(0);

        requestData(ApiUrls.Moment.PRAISE_MOMENT, GsonUtils.toJson(momentStatus), new ApiCallback<BaseResponse2>(BaseResponse2.class)
        {
            @Override
            public boolean onSuccess(BaseResponse2 baseResponse)
            {
                // A null response gets the failure toast and returns true, while the other paths
                // return false.
                if (NullUtils.isNull(baseResponse))
                {
                    ToastUtils2.showMessage("\u70b9\u8d5e\u5931\u8d25");
                    return true;
                }
                if (1 == baseResponse.getResult())
                {
                    //点赞
                    ToastUtils2.showMessage("\u70b9\u8d5e\u6210\u529f");
                    entity.setPraiseDone(1);
                    PraiseUserInfoRespEntity objInstance = new PraiseUserInfoRespEntity();
                    objInstance.setType(0);
                    objInstance.setMomentId(entity.getItemId());
                    // The user id is stored as a string in the account and parsed to int here.
                    objInstance.setUserId(Integer.parseInt(AccountHelper.getInstance().getCurrentUser().getUser_id()));
                    objInstance.setUserNickname(AccountHelper.getInstance().getCurrentUser().getUser_nickname());
                    objInstance.setUserPic(AccountHelper.getInstance().getCurrentUser().getUser_pic());

                    List<PraiseUserInfoRespEntity> praiseList = entity.getPraiseList();
                    // A missing list is replaced with a new one, so the first praise on an item
                    // still shows.
                    if (NullUtils.isNull(praiseList))
                    {
                        praiseList = new ArrayList<>();
                    }
                    praiseList.add(0, objInstance);
                    entity.setPraiseList(praiseList);

                    //更新赞评数
                    MomentAddonRespEntity addonRespEntity = entity.getMomentAddon();
                    int praiseNum = addonRespEntity.getPraiseNum() + 1;
                    addonRespEntity.setPraiseNum(praiseNum);
                    entity.setMomentAddon(addonRespEntity);

                    refreshItemEntity(position, entity);

                    return false;
                }
                else
                {
                    ToastUtils2.showMessage("\u70b9\u8d5e\u5931\u8d25");
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode)
            {
                return false;
            }
        });
    }

    /**
     * Redraws one row in place. The adapter position becomes a child index by subtracting the
     * first visible position: position 7 with row 5 first visible gives child 2. Rows above the
     * screen give a negative index and are skipped, and rows below it return no child. This relies
     * on children being in adapter order.
     */
    public void refreshItemEntity(int position, DynamicListItemRespEntity entity)
    {
        int index = layoutManager.findFirstVisibleItemPosition();
        int count = position - index;

        if (count >= 0)
        {
            View child = getRecyclerView().getChildAt(count);
            if (child != null)
            {
                //更新播放信息缓存
                if (videoPlayer != null &&
                        NullUtils.isNotNull(getCoverImage(entity)) &&
                        TextUtils.equals(videoPlayer.getVideoUrl(), getCoverImage(entity).getUrl()))
                {
                    long currentPlaybackPosition = videoPlayer.getCurrentPosition();
                    entity.setPlayPosition(currentPlaybackPosition);
                }

                DynamicListItemBinder holder = (DynamicListItemBinder) getRecyclerView().getChildViewHolder(child);
                // The entity is flagged for refresh before the holder is rebound directly, without
                // going through adapter notifications.
                entity.setToRefresh(true);
                holder.bindListItem(position, entity);
            }
        }
    }

    /**
     * Builds the more-menu labels: a shorter list when the current user owns the item, a longer
     * one otherwise. Ownership is found by comparing the account's user id string with the item's
     * numeric user id. The choice comes back as action 10000.
     */
    private void showMoreDialog(final DynamicListItemRespEntity entity)
    {
        final FragmentActivity activity = getActivity();
        if (NullUtils.isNull(activity) || NullUtils.isNull(entity))
        {
            return;
        }
        ArrayList<String> items = new ArrayList<>();

        if (AccountHelper.getInstance().getCurrentUser().getUser_id().equals(String.valueOf(entity.getUserId())))
        {
            items.add("\u5206\u4eab");
            // The collect label depends on the item's collect flag. onMoreItemSelected matches the
            // chosen label against two fixed strings to decide between adding and removing.
            items.add(CollectionApi.getCollectLabel(entity.getIsCollect()));
            items.add("\u5220\u9664");
            items.add("\u53d6\u6d88");
        }
        else
        {
            items.add("\u5c4f\u853d\u52a8\u6001");
            items.add("\u5206\u4eab");
            items.add(CollectionApi.getCollectLabel(entity.getIsCollect()));
            items.add("\u4e3e\u62a5");
            items.add("\u5220\u9664\u597d\u53cb");
            items.add("\u53d6\u6d88");
        }


        Bundle args = new Bundle();
        args.putStringArrayList("DLG_LIST_SELECT_ITEMs", items);
        Fragment fragment = Fragment.instantiate(activity, ListSelectDialog.class.getName(), args);
        NetworkDialogFragment dialog = (NetworkDialogFragment) fragment;
        dialog.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        dialog.setResultCallback(this);

        // Set after the dialog is shown, but before any selection can come back.
        currentEntity = entity;
    }

    /**
     * Matches the chosen label exactly against the strings added in showMoreDialog, so the two
     * places must stay identical. Every branch acts on currentEntity, not on a parameter.
     */
    private void onMoreItemSelected(String item)
    {
        if (NullUtils.isNull(getActivity()) || SpanUtils.isBlank(item))
        {
            return;
        }
        if ("\u5206\u4eab".equals(item))
        {
            shareDynamic();
        }
        else if ("\u5c4f\u853d\u52a8\u6001".equals(item))
        {
            UserTypeRequest request = new UserTypeRequest();
            request.setTargetUserId(currentEntity.getUserId());
            request.setType(1);

            // On success, the author's local contact is marked as shielded and the feed reloads
            // from page 1 behind status 10001. On error, only a toast is shown.
            requestData(ApiUrls.Moment.SHIELD_USER_MOMENT, GsonUtils.toJson(request), new ApiCallback<BaseResponse2>(BaseResponse2.class)
            {
                @Override
                public boolean onSuccess(BaseResponse2 baseResponse)
                {
                    ToastUtils2.showMessage("\u5c4f\u853d\u6210\u529f");
                    ContactEntity contact = GroupContactManager.getInstance().findContact("" + currentEntity.getUserId());
                    if (NullUtils.isNotNull(contact))
                    {
                        contact.setShieldMoment(1);
                        GroupContactManager.getInstance().saveContact(contact);
                    }
                    pageNumber = 1;
                    stopVideo();
                    switchStatus(10001);
                    loadDynamicList();
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode)
                {
                    ToastUtils2.showMessage("\u5c4f\u853d\u5931\u8d25");
                    return false;
                }
            });
        }
        else if ("\u4e3e\u62a5".equals(item))
        {
            // Opens the report screen for the author and the item, with report type 5.
            ReportLauncher.launch(getContext(), "" + currentEntity.getUserId(), "" + currentEntity.getItemId(), 5);
        }
        else if ("\u5220\u9664".equals(item))
        {
            // Deletion needs confirmation. This dialog is shown on the fragment's own manager, not
            // the child manager, and can be dismissed by touching outside it.
            AlertDialogFragment dialog = new AlertDialogFragment("\u786e\u5b9a\u8981\u5220\u9664\u52a8\u6001\u5417\uff1f");
            dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface)
                {
                    deleteDynamic();
                }
            });
            dialog.showDialog(getFragmentManager());
            dialog.setOutsideCancelable(true);
        }
        else if ("\u5220\u9664\u597d\u53cb".equals(item))
        {
            confirmRemoveFriend();
        }
        else if ("\u6536\u85cf".equals(item))
        {
            // Only the local collect flag changes on success; the row is not redrawn, and errors
            // are ignored.
            CollectionApi.addCollect(currentEntity.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class)
            {
                @Override
                public boolean onSuccess(BaseResponse2 baseResponse)
                {
                    currentEntity.setIsCollect(1);
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode)
                {
                    return false;
                }
            });
        }
        else if ("\u53d6\u6d88\u6536\u85cf".equals(item))
        {
            // Same as adding, in reverse, with an extra true argument passed to removeCollect.
            CollectionApi.removeCollect(currentEntity.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class)
            {
                @Override
                public boolean onSuccess(BaseResponse2 baseResponse)
                {
                    currentEntity.setIsCollect(0);
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode)
                {
                    return false;
                }
            }, true);
        }
    }

    /**
     * Deletes currentEntity on the server. On success, the row is removed by an equals() lookup
     * and the video stopped, since positions shift. The deleted flag is set before the global
     * broadcast, so this fragment's own receiver skips the reload it would otherwise trigger.
     */
    private void deleteDynamic()
    {
        IdRequest deleteMoment = new IdRequest();
        deleteMoment.setId(currentEntity.getItemId());

        requestData(ApiUrls.Moment.DELETE_MOMENT, GsonUtils.toJson(deleteMoment), new ApiCallback<BaseResponse2>(BaseResponse2.class)
        {
            @Override
            public boolean onSuccess(BaseResponse2 baseResponse)
            {
                // Shows the server's message when there is a response, otherwise a fixed text.
                ToastUtils2.showMessage(NullUtils.isNotNull(baseResponse) ? baseResponse.getMsg() : "\u5220\u9664\u6210\u529f");

                int index = adapter.getDataList().indexOf(currentEntity);
                if (index != -1)
                {
                    adapter.getDataList().remove(index);
                    stopVideo();
                    adapter.notifyDataSetChanged();
                }

                deleted = true;
                getActivity().sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));
                // Passing null marks loading as finished and picks the status from the remaining
                // row count.
                updateLoadState(null);

                // Switches to status 10005 when the last row is gone, repeating what
                // updateLoadState just decided.
                if (adapter.getItemCount() == 0)
                {
                    switchStatus(10005);
                }

                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode)
            {
                ToastUtils2.showMessage("\u5220\u9664\u5931\u8d25");
                return false;
            }
        });
    }

    /**
     * Calls the friend-removal endpoint through a separate HTTP client with the common parameters.
     * A loading dialog covers the call; on success, the local contact is removed and the feed
     * reloads from page 1.
     */
    private void removeFriend(final String blacklistUserIds)
    {
        RequestParams params = ApiConfig.getCommonParams(getContext());
        params.put("friend_user_id", blacklistUserIds);
        PagedResponse<Object> pagedResponse = new PagedResponse<>(Object.class);
        new ApiHttpClient(getContext(), pagedResponse).post(ApiHttpClient.buildUrl(ApiConfig.DELETE_FRIEND, params), params, new ResponseCallback2()
        {
            @Override
            public void onStart()
            {
                loadingDialog = new LoadingDialog();
                loadingDialog.showLoading(getChildFragmentManager());
            }

            @Override
            public void onSuccess(Object response)
            {
                ToastUtils2.showMessage("\u5220\u9664\u6210\u529f");
                GroupContactManager.getInstance().removeContact(blacklistUserIds);
                loadingDialog.dismissAllowingStateLoss();

                pageNumber = 1;
                stopVideo();

                loadDynamicList();
            }

            @Override
            public void onError(Throwable throwable, int errorCode, String errorMessage)
            {
                ToastUtils2.showMessage(errorMessage);
                loadingDialog.dismissAllowingStateLoss();
                // The field is cleared on error but not on success.
                loadingDialog = null;
            }
        });
    }

    /**
     * Shares currentEntity, not the tapped row. Nothing happens without an attached activity or a
     * current item.
     */
    private void shareDynamic()
    {
        FragmentActivity activity = getActivity();
        if (NullUtils.isNull(activity) || !(activity instanceof FragmentActivity))
        {
            return;
        }
        if (NullUtils.isNull(currentEntity))
        {
            return;
        }
        CollectionApi.share(getActivity(), null, currentEntity);
    }

    private void openAddress(DynamicListItemRespEntity entity)
    {
        FragmentActivity activity = getActivity();
        if (NullUtils.isNull(activity) || NullUtils.isNull(entity))
        {
            return;
        }

        // Opens the map screen with the item's address text and coordinates as extras.
        Intent intent = new Intent(activity, DetailMapActivity.class);
        intent.putExtra("extra_address", entity.getAddress());
        intent.putExtra("extra_latitude", entity.getLatitude());
        intent.putExtra("extra_longitude", entity.getLongitude());
        startActivity(intent);
    }

    /**
     * Opens the comment dialog for this item with origin 0. Its result reaches onAction as 10001,
     * and the row redrawn is the one stored in commentPosition.
     */
    private void showCommentDialog(DynamicListItemRespEntity entity)
    {
        final FragmentActivity activity = getActivity();
        if (NullUtils.isNull(activity) || NullUtils.isNull(entity))
        {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("DYNAMIC_ITEM_ENTITY", entity);
        args.putInt("DYNAMIC_ORIGIN", 0);
        Fragment fragment = Fragment.instantiate(activity, DynamicCommentDialog.class.getName(), args);
        NetworkDialogFragment dialog = (NetworkDialogFragment) fragment;
        dialog.show(getChildFragmentManager(), DynamicCommentDialog.class.getName());
        dialog.setResultCallback(this);
    }

    /**
     * Posts the comment text held in the entity; blank text only shows a toast. On success, the
     * new comment goes first in the comment list and the comment count rises by one (2 becomes 3).
     * The item is then fed through onAction(10001), so it redraws the row at commentPosition.
     */
    private void postComment(final DynamicListItemRespEntity entity)
    {
        if (NullUtils.isNull(getActivity()) || NullUtils.isNull(entity))
        {
            return;
        }

        final String commentText = entity.getCommentContent();
        if (SpanUtils.isBlank(commentText))
        {
            ToastUtils2.showMessage("\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9~");
            return;
        }

        MomentReply momentReply = new MomentReply();
        momentReply.setMomentId(entity.getItemId());
        momentReply.setReplyUserId(entity.getUserId());
        momentReply.setContent(commentText);
        momentReply.setType(0);

        requestData(ApiUrls.Moment.REPLY_MOMENT, GsonUtils.toJson(momentReply), new ApiCallback<BaseResponse2>(BaseResponse2.class)
        {
            @Override
            public boolean onSuccess(BaseResponse2 baseResponse)
            {
                ToastUtils2.showMessage("\u8bc4\u8bba\u6210\u529f");

                Bundle bundle = new Bundle();
                DynamicCommentItemRespEntity respEntity = new DynamicCommentItemRespEntity();
                respEntity.setUserNickname(AccountHelper.getInstance().getCurrentUser().getUser_nickname());
                respEntity.setMomentId(entity.getItemId());
                respEntity.setType(0);
                respEntity.setContent(commentText);
                respEntity.setMomentUserId(entity.getUserId());

                List<DynamicCommentItemRespEntity> commentList = entity.getCommentList();
                if (NullUtils.isNull(commentList))
                {
                    commentList = new ArrayList<>();
                }
                commentList.add(0, respEntity);
                entity.setCommentList(commentList);

                MomentAddonRespEntity addonRespEntity = entity.getMomentAddon();
                int commentNum = addonRespEntity.getCommentNum() + 1;
                addonRespEntity.setCommentNum(commentNum);
                entity.setMomentAddon(addonRespEntity);

                bundle.putParcelable("DYNAMIC_COMMENT_RESULT", entity);

                onAction(10001, bundle);
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode)
            {
                ToastUtils2.showMessage("\u8bc4\u8bba\u5931\u8d25");
                return false;
            }
        });
    }

    private void openUserInfo(DynamicListItemRespEntity entity)
    {
        if (NullUtils.isNull(getActivity()) || NullUtils.isNull(entity))
        {
            return;
        }
        // Opens a chat with the item's author, keyed by the user id as a string.
        ChatNavigator.openUserChat(getContext(), "" + entity.getUserId());
    }

    /**
     * Opens the detail page and hands it the shared player. suspendedForDetail keeps the video
     * playing through onPause, and videoNeedsResume = false makes the video-state broadcast ignore
     * the return. The playing row's cover background is shown again, and the bundle carries the
     * item and whether the player was playing.
     */
    private void openDetailPage(DynamicListItemRespEntity entity)
    {
        FragmentActivity activity = getActivity();
        if (NullUtils.isNull(activity) || NullUtils.isNull(entity))
        {
            return;
        }
        suspendedForDetail = true;
        videoNeedsResume = false;

        if (playingItemView != null)
        {
            View view = playingItemView.findViewById(R.id.rel_video_bg);
            if (NullUtils.isNotNull(view))
            {
                view.setVisibility(View.VISIBLE);
            }
        }

        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());
        DynamicDetailFragment.setPlayer(videoPlayer);
        EventReporter.reportTopicClick(0, String.valueOf(entity.getItemId()), "", "", "");

        Bundle bundle = new Bundle();
        bundle.putString("DYNAMIC_ID", String.valueOf(entity.getItemId()));
        bundle.putParcelable("DYNAMIC_INFO", entity);
        bundle.putBoolean("INTEREST_CIRCLE_DYNAMIC", true);
        bundle.putBoolean("INTEREST_FORM_CIRCLE_DYNAMIC", true);

        if (videoPlayer != null)
        {
            bundle.putBoolean("EXTRA_IS_PLAYING", videoPlayer.isPlaying());
        }
        intent.putExtra("FRG_BUNDLE", bundle);

        startActivity(intent);
    }

    /**
     * Uses only the first link of the item. If the device is online and no check is already
     * running, it tests the URL in the background and then opens the in-app web page or shows an
     * invalid-link prompt.
     */
    private void openLink(final DynamicListItemRespEntity entity)
    {
        if (NullUtils.isNull(getActivity()) || NullUtils.isNull(entity))
        {
            return;
        }

        if (entity.getLinkInfo() == null || entity.getLinkInfo().isEmpty())
        {
            return;
        }

        final LinkInfoRespEntity link = entity.getLinkInfo().get(0);
        if (NullUtils.isNull(link))
        {
            return;
        }
        // The report is sent even when the tap is ignored because a check is already running.
        EventReporter.reportTopicLike(0, "" + entity.getItemId(), "", "", "");

        final String url = link.getLinkUrl();
        if (linkClickable)
        {
            if (NetworkUtils2.isConnected(getContext()))
            {
                linkClickable = false;
                checkLinkReachable(url, new ToggleListener()
                {
                    @Override
                    public void onToggle(boolean canReach)
                    {
                        linkClickable = true;
                        // The fragment may have been detached while the check ran, so the result
                        // is dropped then; linkClickable is restored either way.
                        if (NullUtils.isNull(getActivity()))
                        {
                            return;
                        }
                        if (canReach)
                        {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putString("WEB_PAGE_URL", url);
                            bundle.putString("WEB_PAGE_TITLE", link.getLinkTitle());
                            bundle.putParcelable("WEB_PAGE_DYNAMIC", entity);
                            intent.putExtra("FRG_BUNDLE", bundle);
                            startActivity(intent);
                        }
                        else
                        {
                            new PromptDialog(link.getLinkTitle() + ":" + url + "\u662f\u65e0\u6548\u94fe\u63a5").showDialog(getChildFragmentManager());
                        }
                    }
                });
            }
            else
            {
                ToastUtils3.show("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
            }
        }
    }

    /**
     * Opens a connection and treats status 200, 301 or 302 as reachable. A 404, a null or empty
     * URL, or any exception gives false. The task runs on the shared thread pool so it is not
     * queued behind other serial tasks, and the callback runs on the main thread.
     */
    public void checkLinkReachable(final String url, final ToggleListener callback)
    {
        new AsyncTask<Void, Integer, Boolean>()
        {
            @Override
            protected Boolean doInBackground(Void... params)
            {
                Boolean netFine = false;
                if (url != null && url.length() > 0)
                {
                    try
                    {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        try
                        {
                            int state = conn.getResponseCode();

                            Log.e("xxx", "  state  " + state);
                            if (state == HttpURLConnection.HTTP_OK || state == HttpURLConnection.HTTP_MOVED_PERM || state == HttpURLConnection.HTTP_MOVED_TEMP)
                            {
                                netFine = true;
                            }
                        }
                        finally
                        {
                            // Disconnecting in finally frees the connection even when reading the
                            // status code throws.
                            conn.disconnect();
                        }
                    }
                    catch (Exception ex)
                    {
                        netFine = false;
                    }
                }
                return netFine;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean)
            {
                super.onPostExecute(aBoolean);
                if (callback != null)
                {
                    callback.onToggle(aBoolean);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Online, it posts the page number and last item id and applies the result through appendList
     * and updateLoadState. Offline, it shows a toast and falls back to the cached first page, or
     * to status 10004 when there is no cache.
     */
    private void loadDynamicList()
    {
        if (NetworkUtils2.isConnected(getContext()))
        {
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("page", pageNumber);
                jsonObject.put("last_id", getLastId());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            requestData(ApiUrls.Moment.INTEREST_MOMENT_LIST, jsonObject.toString(), new ApiCallback<DynamicListRespEntity>(DynamicListRespEntity.class)
            {
                @Override
                public boolean onSuccess(DynamicListRespEntity data)
                {
                    boolean success = appendList(data);
                    updateLoadState(data);
                    return success;
                }

                @Override
                public boolean onErrorCode(int errorCode)
                {
                    // A failed request shows the error status only when nothing is listed yet, so
                    // rows already on screen stay.
                    if (getCurrentAdapter().getDataList().size() == 0)
                    {
                        switchStatus(10004);
                    }
                    return false;
                }
            });
            // Runs as soon as the request is sent, not when it completes. For page 1 it clears the
            // unread marker of the moment tab and broadcasts a hint update.
            if (pageNumber == 1)
            {
                UnreadMessageManager.getInstance().setMomentTabUpdate(0);
                getContext().sendBroadcast(new Intent("ACTION_INTEREST_NEW_HINT"));
            }
        }
        else
        {
            ToastUtils3.show("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");

            DynamicListRespEntity entity = loadCachedList();
            if (NullUtils.isNotNull(entity))
            {
                // The page is forced to 1 so appendList replaces the rows and re-caches the data,
                // even when offline during a load-more.
                pageNumber = 1;
                appendList(entity);
                switchStatus(10006);
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            }
            else
            {
                switchStatus(10004);
            }
        }
    }

    /**
     * Sent as last_id. It is empty for page 1 or an empty list; otherwise it is the id of the last
     * loaded row. On page 3 with the last row id 981, it returns "981".
     */
    private String getLastId()
    {
        String lastId = "";
        if (adapter.getDataList().size() > 0 && pageNumber > 1)
        {
            lastId = "" + adapter.getDataList().get(adapter.getDataList().size() - 1).getItemId();
        }
        return lastId;
    }

    public DynamicListRespEntity loadCachedList()
    {
        String cachedJson = PrefsReflector.getValue("CACHE_CIRCLE_DYNAMIC_DATA", "CACHE_CIRCLE_DYNAMIC_DATA", "");
        // An empty stored string means no cache and gives null; otherwise the JSON is parsed back
        // into a list response.
        return !TextUtils.isEmpty(cachedJson) ? GsonUtils.fromJson(cachedJson, DynamicListRespEntity.class) : null;
    }

    public void cacheList(DynamicListRespEntity respEntity)
    {
        // Stores the whole response as JSON under one preference key, replacing the previous
        // cache. appendList calls it only for page 1.
        if (!NullUtils.isNull(respEntity))
        {
            PrefsReflector.putValue("CACHE_CIRCLE_DYNAMIC_DATA", "CACHE_CIRCLE_DYNAMIC_DATA", new Gson().toJson(respEntity, DynamicListRespEntity.class));
        }
    }

    /**
     * Returns true only when the fragment is attached and the response has a non-null item list,
     * even an empty one. Page 1 clears the rows, notifies, adds the new items and caches the
     * response. Later pages only append.
     */
    private boolean appendList(final DynamicListRespEntity respEntity)
    {
        boolean status = false;
        if (!NullUtils.isNull(getActivity()) && !NullUtils.isNull(respEntity))
        {
            List<DynamicListItemRespEntity> list = respEntity.getItems();
            if (!NullUtils.isNull(list))
            {
                if (1 == pageNumber)
                {
                    adapter.getDataList().clear();
                    adapter.notifyDataSetChanged();
                    adapter.addAll(new ArrayList<>(list));

                    cacheList(respEntity);
                }
                else
                {
                    adapter.addAll(new ArrayList<>(list));
                }
                status = true;
            }
        }
        return status;
    }

    private void updateLoadState(DynamicListRespEntity respEntity)
    {
        // The status depends on the number of rows after appending, not on the size of this
        // response.
        if (adapter.getDataList().size() == 0)
        {
            switchStatus(10005);
        }
        else
        {
            switchStatus(10006);
        }


        if (NullUtils.isNotNull(respEntity))
        {
            hasMore = 1 == respEntity.getHasMore() ? true : false;
        }

        // A null response or has-more 0 marks loading as finished; any other value sets the
        // refresh layout back to idle.
        if (NullUtils.isNull(respEntity) || respEntity.getHasMore() == 0)
        {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }
        else
        {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
    }

    private void voteDynamic(DynamicListItemRespEntity entity)
    {
        if (NullUtils.isNull(getActivity()) || NullUtils.isNull(entity))
        {
            return;
        }
        // Sends the single option already stored in the item's vote info. The response is not
        // used, and the row is not redrawn here.
        MomentVoteOption momentVoteOption = new MomentVoteOption();
        momentVoteOption.setMomentId(entity.getItemId());
        momentVoteOption.setVoteOption(entity.getVoteInfo().getVoteOption());

        requestData(ApiUrls.Moment.VOTE_MOMENT, GsonUtils.toJson(momentVoteOption), new ApiCallback(BaseResponse2.class)
        {
            @Override
            public boolean onSuccess(Object o)
            {
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode)
            {
                return false;
            }
        });
    }

    private void requestVoteList(DynamicListItemRespEntity entity)
    {
        if (NullUtils.isNull(getActivity()) || NullUtils.isNull(entity))
        {
            return;
        }
        MomentVote momentVote = new MomentVote();
        momentVote.setMomentId(entity.getItemId());

        String result = "";
        // Joins the chosen options with commas and no spaces: ["a","b","c"] becomes "a,b,c", and
        // an empty list becomes an empty string.
        List<String> options = entity.getListVoteInfo().getChooseOptions();
        for (int i = 0; i < options.size(); i++)
        {
            result += options.get(i);
            if (i != options.size() - 1)
            {
                result += ",";
            }
        }
        momentVote.setListVoteOption(result);

        requestData(ApiUrls.Moment.MULTI_VOTE_MOMENT, GsonUtils.toJson(momentVote), new ApiCallback(BaseResponse2.class)
        {
            @Override
            public boolean onSuccess(Object o)
            {
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode)
            {
                return false;
            }
        });
    }

    /**
     * The item receiver listens to the app context and to LocalBroadcastManager under one filter,
     * so an action sent either way reaches the same handler. From API 33 the context registration
     * is not exported to other apps. The interest receiver uses only the context, and any
     * exception is swallowed.
     */
    private void registerReceivers()
    {
        try
        {

            IntentFilter filter = null;
            if (dynamicReceiver == null)
            {
                dynamicReceiver = new DynamicBroadcastReceiver();
                filter = new IntentFilter();
                filter.addAction("ACTION_UPDATE_VIDEO_STATE");
                filter.addAction("DYNAMIC_CREATE_SUCCESS");
                filter.addAction("DYNAMIC_DELETE_SUCCESS");
                filter.addAction("DYNAMIC_INFO_UPDATE");
                filter.addAction("ACTION_FRIEND_ADD_AGREE");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                getContext().registerReceiver(dynamicReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                getContext().registerReceiver(dynamicReceiver, filter);
            }
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(dynamicReceiver, filter);


            filter = null;
            if (NullUtils.isNull(interestReceiver))
            {
                interestReceiver = new InterestUpdateReceiver();
                filter = new IntentFilter();
                filter.addAction("ACTION_INTEREST_DYNAMIC_UPDATE");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                getContext().registerReceiver(interestReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                getContext().registerReceiver(interestReceiver, filter);
            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Mirrors registerReceivers, and swallows errors such as the IllegalArgumentException the
     * platform throws for a receiver that is not registered.
     */
    private void unregisterReceivers()
    {
        try
        {
            if (dynamicReceiver != null)
            {
                getContext().unregisterReceiver(dynamicReceiver);
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(dynamicReceiver);
            }
            if (NullUtils.isNotNull(interestReceiver))
            {
                getContext().unregisterReceiver(interestReceiver);
            }

        }
        catch (Exception e)
        {

        }
    }

    /**
     * Copies the collect state to the first item with a matching id. The row is not redrawn.
     */
    @EventSubscriber
    public void onEvent(FavoriteEvent event)
    {
        List<DynamicListItemRespEntity> list = getCurrentAdapter().getDataList();
        if (list == null || list.isEmpty())
        {
            return;
        }
        for (DynamicListItemRespEntity item : list)
        {
            if (TextUtils.equals(item.getItemId(), event.getMomentId()))
            {
                item.setIsCollect(event.getCollectState());
                break;
            }
        }
    }

    private void confirmRemoveFriend()
    {
        AlertDialogFragment dialog = new AlertDialogFragment("\u786e\u5b9a\u8981\u5c06ta\u79fb\u51fa\u597d\u53cb\u540d\u5355\uff1f");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface)
            {
                // The author of currentEntity is removed after confirmation, as a string id.
                String blacklistUserIds = "" + currentEntity.getUserId();
                removeFriend(blacklistUserIds);
            }
        });
        dialog.showDialog(getChildFragmentManager());
    }

    /**
     * Handles the item-level broadcasts. Video-state and info updates patch the current rows;
     * create, external delete and friend-agree events reload from page 1 and jump to the top.
     */
    class DynamicBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if ("ACTION_UPDATE_VIDEO_STATE".equals(intent.getAction()))
            {
                if (intent != null)
                {
                    if (videoPlayer != null)
                    {
                        // Only the full-screen path sets this flag. When it is false the handler
                        // returns here, which also skips the portrait reset below.
                        if (!videoNeedsResume)
                        {
                            return;
                        }

                        // Re-installs this fragment's listeners and controls, since the
                        // full-screen screen used the same player object.
                        videoPlayer.setOnStateListener(stopListener);
                        videoPlayer.setOnFullScreenListener(fullScreenListener);
                        videoPlayer.setShowFullScreenButton(true);
                        videoPlayer.setShowBottomBar(true);
                        videoPlayer.setShowTopBar(true);
                        videoPlayer.attachActivity(getActivity());
                        videoPlayer.setFullScreenOrientation(6);
                        if (playingItemView != null)
                        {
                            View view = playingItemView.findViewById(R.id.rel_video_bg);
                            FrameLayout frl_video = (FrameLayout) playingItemView.findViewById(R.id.frl_video);
                            if (view == null || frl_video == null || videoPlayer == null)
                            {
                                return;
                            }

                            // In states 335 or 336, or while playing, the player view is moved
                            // back into the playing row and the cover hidden; otherwise only the
                            // cover is shown.
                            if (videoPlayer.isPlaying() || videoPlayer.getState() == 335 || videoPlayer.getState() == 336)
                            {
                                view.setVisibility(View.GONE);

                                ViewGroup parent = (ViewGroup) playerView.getParent();
                                if (parent != null)
                                {
                                    parent.removeAllViews();
                                }

                                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT);
                                frl_video.addView(playerView, layoutParams);
                            }
                            else
                            {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    if (getActivity() != null)
                    {
                        // Forces portrait after returning from full screen.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                }
            }

            if ("DYNAMIC_CREATE_SUCCESS".equals(intent.getAction()))
            {
                // A new item resets the self-delete flag, reloads from page 1, scrolls to the top,
                // and then offers sharing with the share types and template carried by the
                // broadcast.
                deleted = false;
                pageNumber = 1;
                stopVideo();
                loadDynamicList();
                layoutManager.scrollToPosition(0);

                ArrayList<Integer> shareTypes = intent.getIntegerArrayListExtra("DYNAMIC_CREATE_SUCCESS_SHARE");
                ShareTemplateRespEntity templateRespEntity = intent.getParcelableExtra("DYNAMIC_SHARE_TEMPLATE");
                ShareDialogHelper.share(getActivity(), templateRespEntity, shareTypes);
            }
            else if ("DYNAMIC_DELETE_SUCCESS".equals(intent.getAction()))
            {
                // The first delete broadcast after this fragment's own delete is consumed here.
                // Deletes from other screens reload from page 1.
                if (deleted)
                {
                    deleted = false;
                    return;
                }
                deleted = false;
                stopVideo();
                pageNumber = 1;
                loadDynamicList();
                layoutManager.scrollToPosition(0);
            }
            else if ("ACTION_FRIEND_ADD_AGREE".equals(intent.getAction()))
            {
                // A new friend reloads the feed only while it is empty.
                if (getCurrentAdapter().getDataList().size() == 0)
                {
                    pageNumber = 1;
                    stopVideo();
                    loadDynamicList();
                    layoutManager.scrollToPosition(0);
                }
            }

            if ("DYNAMIC_INFO_UPDATE".equals(intent.getAction()))
            {
                // Applies only when a detail page was opened from a row that still exists.
                if (detailPosition < 0 || detailPosition >= adapter.getDataList().size())
                {
                    return;
                }

                DynamicListItemRespEntity entity = intent.getParcelableExtra("DYNAMIC_ITEM_ENTITY"); //详情页返回的数据
                DynamicListItemRespEntity realEntity = adapter.getDataList().get(detailPosition);
                // Copies the votes, praise state, counts and praise list returned by the detail
                // page into the listed item, but only if the ids still match. If they do not
                // match, nothing changes and detailPosition stays set.
                if (NullUtils.isNotNull(entity) && NullUtils.isNotNull(realEntity) && TextUtils.equals(realEntity.getItemId(), entity.getItemId()))
                {
                    realEntity.setVoteInfo(entity.getVoteInfo());
                    realEntity.setListVoteInfo(entity.getListVoteInfo());
                    realEntity.setPraiseDone(entity.getPraiseDone());
                    realEntity.setMomentAddon(entity.getMomentAddon());
                    realEntity.setPraiseList(entity.getPraiseList());
                    // The comment list is replaced only when the detail page sent a non-empty one.
                    if (entity.getCommentList() != null && entity.getCommentList().size() > 0)
                    {
                        realEntity.setCommentList(entity.getCommentList());
                    }

                    adapter.getDataList().set(detailPosition, realEntity);
                    adapter.notifyItemChanged(detailPosition);

                    detailPosition = -1;
                }
            }
        }
    }

    /**
     * 兴趣圈动态列表更新
     */
    class InterestUpdateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Scrolls to the top, then starts the refresh layout's automatic refresh.
            if ("ACTION_INTEREST_DYNAMIC_UPDATE".equals(intent.getAction()))
            {
                getRecyclerView().scrollToPosition(0);
                getRefreshLayout().autoRefresh();
            }
        }
    }
}
