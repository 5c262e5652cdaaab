/*
 * Shows moment search results in a pull-to-refresh list for a keyword passed in through
 * onTextReceived, and plays one inline video by moving a single shared player view between rows.
 * The keyword and page feed loadSearchResults, whose response goes to appendSearchResults, which
 * replaces the adapter list on page 1 and appends on later pages. Row taps arrive in operate and
 * lead to praise, vote, share, detail, map, link and the more-menu flow, which stores the tapped
 * item in selectedItem for later callbacks. A broadcast receiver registered in onCreate and
 * removed in onDestroy reloads the list after create, delete and friend events and puts the player
 * back into its row after full-screen play. The flags returningFromDetail and needRestorePlay
 * decide whether lifecycle callbacks pause or restore playback.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.common.component.selectAddress.DetailMapActivity;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.InterestSquareSearchDynamicRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.LinkInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAddonRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.PraiseUserInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareInterestBoutiqueChoiceRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicCategoryItemRespEntity;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 兴趣圈 搜索 fragment
 */
public class InterestSquareSearchFragment extends BasePullListFragment
        implements ActionListener, TextReceiver, IDynamicOperate {

    /**
     * Created in createAdapter; its data list holds every row, and each load, update and delete
     * changes that list directly and then notifies the adapter.
     */
    private CircleDynamicAdapter adapter;

    // 上一次播放的位置
    private int lastPlayPosition;

    // 当前播放位置
    private int playingPosition;
    /**
     * Read from the arguments; with non-empty firstData, only the value 0 moves the starting page
     * to 2.
     */
    private int choicePosition;

    /**
     * Only its emptiness is checked, in onCreate, to choose the starting page.
     */
    private ArrayList<DynamicListItemRespEntity> firstData;

    // 视频控件
    private View playerView;
    /**
     * Created lazily in playVideo together with playerView and reused afterwards; stopVideo
     * releases it but keeps the object, and the same instance is handed to the full-screen and
     * detail screens.
     */
    private VideoPlayer2 videoPlayer;

    // 播放时的视图对象
    private View playingItemView;

    private SquareTopicCategoryItemRespEntity categoryInfo;

    /**
     * Created when the delete-friend request starts and dismissed when it succeeds or fails.
     */
    private ProgressDialog progressDialog;
    /**
     * One-based result page; 1 means the response replaces the list and larger values append, and
     * it also decides whether last_id carries a real id.
     */
    private int page = 1;
    /**
     * Put into the share message built by shareDynamic; nothing here assigns it, so it keeps the
     * int default 0.
     */
    private int sourceType;
    /**
     * Adapter index of the row whose detail page was opened; -1 means none, and the
     * DYNAMIC_INFO_UPDATE branch reads it once and resets it.
     */
    private int pendingUpdatePosition = -1;

    /**
     * Set after this fragment deletes a moment and broadcasts DYNAMIC_DELETE_SUCCESS, so the
     * receiver skips a second reload for that broadcast and then clears the flag.
     */
    private boolean dynamicDeleted;
    /**
     * Set before opening detail or full screen so the onPause caused by leaving skips pausing the
     * video; onPause or onResume clears it.
     */
    private boolean returningFromDetail;

    /**
     * Lets only one link check run at a time: openLink clears it before a check starts and the
     * check's callback sets it again.
     */
    private boolean linkCheckEnabled = true;

    /**
     * True only after full screen was entered; the ACTION_UPDATE_VIDEO_STATE branch puts the
     * player back into its row only when it is set, and openDetail clears it.
     */
    private boolean needRestorePlay;
    private VideoStateReceiver receiver;

    /**
     * Kept so updateItemView can turn an adapter position into a child index.
     */
    private LinearLayoutManager layoutManager;
    /**
     * The moment that the more-menu options, the share flow and the player's share button act on;
     * play, share and more taps set it.
     */
    private DynamicListItemRespEntity selectedItem;

    /**
     * Current search text; when it is null or empty, refresh and load-more clear the list and send
     * no request.
     */
    private String keyword;

    /**
     * 视频状态
     */
    class VideoStateReceiver extends BroadcastReceiver {

        private VideoStateReceiver() {
        }

        /**
         * Handles all five actions added in registerReceivers; actions are distinct strings, so
         * each intent reaches at most one of the blocks below.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // Restoring the player is limited to the return from full screen, where the player was
            // handed to FullScreenVideoActivityNew through its static setter.
            if ("ACTION_UPDATE_VIDEO_STATE".equals(intent.getAction()) &&
                    intent != null) {
                if (videoPlayer != null) {
                    // 只有从全屏返回时才恢复播放器
                    if (!needRestorePlay) {
                        return;
                    }

                    // Installs this fragment's listeners, chrome settings and activity on the
                    // shared player again before it is shown in the row.
                    videoPlayer.setStateListener(playerStateListener);
                    videoPlayer.setOnFullScreenListener(playerFullScreenListener);
                    videoPlayer.hideMenu(true);
                    videoPlayer.hideSteam(true);
                    videoPlayer.hideTitle(true);
                    videoPlayer.attachActivity(getActivity());
                    videoPlayer.setScaleType(6);

                    if (playingItemView != null) {
                        View videoBgView = playingItemView.findViewById(R.id.rel_video_bg);
                        FrameLayout videoFrameLayout = (FrameLayout) playingItemView.findViewById(R.id.frl_video);
                        if (videoBgView == null || videoFrameLayout == null || videoPlayer == null) {
                            return;
                        }
                        // When the player is playing or its state is 335 or 336, the player view
                        // goes back into the row's video frame and the cover background is hidden;
                        // otherwise the cover stays visible.
                        if (videoPlayer.isPlaying()
                                || videoPlayer.getPlayState() == 335
                                || videoPlayer.getPlayState() == 336) {
                            videoBgView.setVisibility(View.GONE);
                            // A view can have only one parent, so it is removed from its current
                            // container first; addView on a view that already has a parent throws
                            // IllegalStateException.
                            if (playerView.getParent() != null) {
                                ((ViewGroup) playerView.getParent()).removeAllViews();;
                            }

                            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            videoFrameLayout.addView(playerView, param);
                        } else {
                            videoBgView.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Runs for every ACTION_UPDATE_VIDEO_STATE intent, even when no player exists.
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(1);
                }
            }
            // 动态发布成功
            if ("DYNAMIC_CREATE_SUCCESS".equals(intent.getAction())) {
                // A new moment resets the page to 1 and reloads, then opens the share dialog with
                // the share targets and template carried in the extras.
                dynamicDeleted = false;

                stopVideo();
                page = 1;
                loadSearchResults();

                ArrayList<Integer> shareList = intent.getIntegerArrayListExtra("DYNAMIC_CREATE_SUCCESS_SHARE");
                ShareTemplateRespEntity shareEntity = intent.getParcelableExtra("DYNAMIC_SHARE_TEMPLATE");
                ShareDialogHelper.share(getActivity(), shareEntity, shareList);
            } else if ("DYNAMIC_DELETE_SUCCESS".equals(intent.getAction())) {            //动态删除成功
                // Skipped when this fragment sent the broadcast itself: deleteDynamic sets
                // dynamicDeleted right after sendBroadcast, and the broadcast is delivered later
                // on the main thread, so the flag is already set here.
                if (!dynamicDeleted) {
                    stopVideo();
                    page = 1;
                    loadSearchResults();
                }
                // Cleared after each delete broadcast so the next deletion made elsewhere reloads
                // the list again.
                dynamicDeleted = false;
            } else if ("ACTION_FRIEND_ADD_AGREE".equals(intent.getAction())) {
                // A friend-accept event reloads only when the list is currently empty.
                if (getCurrentAdapter().getDataList().size() == 0) {
                    stopVideo();
                    page = 1;
                    loadSearchResults();
                }
            }
            // The position is range-checked and item ids are compared below, so an update for a
            // row that has moved or disappeared after a reload is dropped.
            if ("DYNAMIC_INFO_UPDATE".equals(intent.getAction())
                    && pendingUpdatePosition >= 0
                    && pendingUpdatePosition < adapter.getDataList().size()) {
                DynamicListItemRespEntity temp = intent.getParcelableExtra("DYNAMIC_ITEM_ENTITY");
                DynamicListItemRespEntity dynamicListItemRespEntity = adapter.getDataList().get(pendingUpdatePosition);
                // Returns when either entity is empty or the ids differ; for example, after
                // deleting row 3 while detail was open, row 3 now holds another moment and nothing
                // is patched.
                if (!ObjectUtils.isNotEmpty(temp) || !ObjectUtils.isNotEmpty(dynamicListItemRespEntity) || !TextUtils.equals(dynamicListItemRespEntity.getItemId(),temp.getItemId()))
                    return;
                dynamicListItemRespEntity.setVoteInfo(temp.getVoteInfo());
                dynamicListItemRespEntity.setListVoteInfo(temp.getListVoteInfo());
                dynamicListItemRespEntity.setPraiseDone(temp.getPraiseDone());
                dynamicListItemRespEntity.setMomentAddon(temp.getMomentAddon());
                dynamicListItemRespEntity.setPraiseList(temp.getPraiseList());
                // Comments are replaced only when the update carries a non-empty list; an empty or
                // null list keeps the row's existing comments.
                if (temp.getCommentList() != null && temp.getCommentList().size()>0)
                    dynamicListItemRespEntity.setCommentList(temp.getCommentList());
                adapter.getDataList().set(pendingUpdatePosition,dynamicListItemRespEntity);
                adapter.notifyItemChanged(pendingUpdatePosition);
                // Reset so later update broadcasts are ignored until another detail page is
                // opened.
                pendingUpdatePosition = -1;
            }
        }
    }

    /**
     * 播放器状态监听器
     */
    private PlayerCallbacks.VideoStateListener playerStateListener = new PlayerCallbacks.VideoStateListener() {
        // Any player state change sets lastPlayPosition to -1, so the next playVideo treats every
        // position as new and skips clearing the previous row's frame.
        @Override
        public void onStateChanged(PlayerCallbacks player) {
            lastPlayPosition = -1;
        }
    };

    /**
     * 全屏监听器
     */
    private VideoFullScreenListener playerFullScreenListener = new VideoFullScreenListener() {
        // Marks returningFromDetail so the onPause caused by the new activity keeps the video, and
        // needRestorePlay so the later ACTION_UPDATE_VIDEO_STATE broadcast moves the player back
        // into the row; the player is handed over before the activity starts.
        @Override
        public void onFullScreen() {
            returningFromDetail = true;
            needRestorePlay = true;
            Intent intent = new Intent(getActivity(), FullScreenVideoActivityNew.class);
            FullScreenVideoActivityNew.setPlayer(videoPlayer);
            getActivity().startActivityForResult(intent, 0);
        }
    };

    // 播放器中的分享
    private PlayerPlayListener playerPlayListener = new PlayerPlayListener() {

        // Shares selectedItem, which playVideo set to the moment being played.
        @Override
        public void onShare() {
            shareDynamic();
        }

    };

    /**
     * Receivers are registered here and removed in onDestroy, so they stay active for the whole
     * fragment life. Starting page: with no first data it is 1; with first data and choicePosition
     * 0 it is 2, because the first page was passed in; any other choicePosition leaves the initial
     * 1.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        registerReceivers();
        if (!ObjectUtils.isEmpty(args)) {
            choicePosition = args.getInt("INTEREST_BOUTIQUE_CHOICE_ITEM_POSITION", 0);
            firstData = args.getParcelableArrayList("INTEREST_BOUTIQUE_CHOICE_FIRST_DATA");
            categoryInfo = args.getParcelable("INTEREST_BOUTIQUE_CHOICE_CATEGORY_INFO");

            if (ObjectUtils.isEmpty(firstData)) {
                page = 1;
            } else {
                if (choicePosition == 0) {
                    page = 2;
                }
            }
        }
    }

    /**
     * Passes this fragment as IDynamicOperate so row taps reach operate.
     */
    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        adapter = new CircleDynamicAdapter(getActivity(), this);
        return adapter;
    }

    /**
     * The reference is kept for updateItemView.
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        return layoutManager;
    }

    @Override
    protected PullToRefreshLayout.RefreshListener createRefreshListener() {
        return new PullToRefreshLayout.RefreshListener() {
            // With a keyword, restarts from page 1 after stopping the video; without one, clears
            // the list and sets the layout back to idle so the refresh indicator stops without a
            // request.
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {        //刷新

                if (!TextUtils.isEmpty(keyword)) {
                    stopVideo();
                    page = 1;
                    loadSearchResults();
                } else {
                    adapter.getDataList().clear();
                    adapter.notifyDataSetChanged();
                    setRefreshState(PullToRefreshLayout.STATE_IDLE);
                }
            }

            // With a keyword, the page is incremented before the request, so getLastItemId sees
            // page > 1 and sends the last loaded id; without one, it behaves like refresh.
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {         //加载
                if (!TextUtils.isEmpty(keyword)) {
                    page++;
                    loadSearchResults();
                } else {
                    adapter.getDataList().clear();
                    adapter.notifyDataSetChanged();
                    setRefreshState(PullToRefreshLayout.STATE_IDLE);

                }

            }
        };
    }

    /**
     * attachView installs the row attach and detach handling that keeps the player with its row,
     * scroll state changes feed image loading, and dragging the refresh layout notifies the
     * parent.
     */
    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        attachView(view);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Gives the adapter the new scroll state and the first and last visible positions so
            // it can decide which row images to load.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int firstIndex = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                int lastIndex = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                adapter.startImageLoading(newState, firstIndex, lastIndex);
                if (!ObjectUtils.isEmpty(adapter)) {
                    adapter.onAction();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        getRefreshLayout().setOnRefreshDragListener(new PullToRefreshLayout.DragListener() {
            @Override
            public void onDragging(PullToRefreshLayout view, int direction) {
                // Each drag movement calls onConfirm on a parent that implements DialogActions.
                notifyParentRefresh();
            }

            @Override
            public void onDragStart(PullToRefreshLayout view) {
            }
        });
    }

    /**
     * Dispatches a row tap by operation type; detail stores the position so a later
     * DYNAMIC_INFO_UPDATE can patch that row, and share stores the entity before counting and
     * sharing it.
     */
    @Override
    public void operate(Operate operate, DynamicListItemRespEntity entity, int position) {
        switch (operate) {
            case up_action: //点赞
                praiseDynamic(position, entity);

                break;

            case more:      //更多
                shareToContacts(entity);

                break;

            case detail:    //详情
                pendingUpdatePosition = position;
                openDetail(entity);

                break;

            case vote:      //投票
                voteDynamic(entity);

                break;

            case vote_list: //多选投票
                showVoteList(entity);

                break;

            case address:   //地址
                openMap(entity);

                break;

            case userinfo:  //用户个人信息
                openUserInfo(entity);

                break;

            case link:      //网页
                openLink(entity);

                break;

            case share:
                selectedItem = entity;
                incrementShareCount(position, entity);
                shareDynamic();
                break;

            case play_video:        //播放视频

                if (ObjectUtils.isNotEmpty(entity)) {
                    // Reports the play with the moment id before the network check.
                    EventReporter.reportTopicExpose(4, entity.getItemId() + "", "", "", "");
                }
                // When the network type is anything other than 1 and mobile play has not been
                // allowed, a dialog asks whether to keep playing on mobile data; confirming stores
                // the allowance so later plays skip the dialog.
                if (1 != NetworkUtils3.getNetworkType(MyApplication.getInstance())
                        && !NetworkUtils3.isMobilePlayAllowed()) {
                    AlertDialogFragment fg = new AlertDialogFragment("您正在使用手机流量,是否继续播放视频");
                    fg.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override

                        public void onClick(DialogInterface dialog) {
                            NetworkUtils3.allowMobilePlay();
                            playVideo(entity, position);
                        }
                    });
                    // The dialog is shown only while the child fragment manager is not destroyed;
                    // otherwise the tap does nothing.
                    if (this != null && !getChildFragmentManager().isDestroyed())
                        fg.show(getChildFragmentManager());
                } else {
                    playVideo(entity, position);
                }
                break;
        }
    }

    /**
     * Action id 10000 carries the chosen more-menu label under SELECT_ITEM_RESULT; other ids are
     * ignored.
     */
    @Override
    public void onAction(int actionId, Bundle params) {
        switch (actionId) {
            case 10000:

                if (!ObjectUtils.isEmpty(params)) {
                    onMoreItemSelected(params.getString("SELECT_ITEM_RESULT"));
                }

                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Removes both receiver registrations made in onCreate and releases the player if one was
     * created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        if (videoPlayer != null)
            videoPlayer.release();
    }

    /**
     * Row views are recycled, so the single player view must follow the adapter position stored in
     * playingPosition instead of a view: a row attaching at that position may take the player
     * back, and the row detaching from it stops the player.
     */
    private void attachView(View view) {
        getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            // Rows without the video views are ignored, and so are all rows before the first play
            // creates a player.
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // 视频View
                View videoBgView = view.findViewById(R.id.rel_video_bg);
                FrameLayout videoFrameLayout = (FrameLayout) view.findViewById(R.id.frl_video);

                if (videoBgView == null || videoFrameLayout == null || videoPlayer == null) {
                    return;
                }
                // Every attached video row shows its cover first, so a recycled view that once
                // held the player does not show an empty frame.
                videoBgView.setVisibility(View.VISIBLE);
                if (getRecyclerView().getChildAdapterPosition(view) == playingPosition) {
                    videoFrameLayout.removeAllViews();

                    if (videoPlayer != null &&
                            (videoPlayer.isPlaying()
                                    || videoPlayer.getPlayState() == 335)) {
                        videoBgView.setVisibility(View.GONE);
                    }

                    // Only in state 335 is the player view moved back into the returning row; in
                    // other states the frame stays empty.
                    if (videoPlayer.getPlayState() == 335) {
                        // 视频控件如果此刻已经被加到某个父视图中，就先移除出来
                        if (playerView.getParent() != null) {
                            ((ViewGroup) playerView.getParent()).removeAllViews();;
                        }
                        videoFrameLayout.addView(playerView);
                    }
                }
            }

            // When the playing row leaves the screen, its frame is emptied and the player stopped
            // and released, so no playback continues without a visible view.
            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (getRecyclerView().getChildAdapterPosition(view) == playingPosition) {
                    // 视频View
                    FrameLayout videoFrameLayout = (FrameLayout) view.findViewById(R.id.frl_video);
                    if (videoFrameLayout != null) {
                        videoFrameLayout.removeAllViews();
                    }
                    if (videoPlayer != null) {
                        videoPlayer.stopPlay();
                        videoPlayer.release();
                    }
                }
            }
        });
    }

    /**
     * Creates the player once, then moves its view into the row at position and sets source, cover
     * and title. Example: after playing row 2, tapping row 5 stops a running video because 5
     * differs from 2, empties row 2's frame and shows its cover, then adds the player to row 5 and
     * sets lastPlayPosition to 5.
     */
    private void playVideo(DynamicListItemRespEntity entity, int position) {
        if (!ObjectUtils.isEmpty(entity)) {
            selectedItem = entity;
            // First play, or the view or player is empty: inflates the view and builds the player
            // with its fixed settings and listeners.
            if (ObjectUtils.isEmpty(playerView) || ObjectUtils.isEmpty(videoPlayer)) {
                playerView = View.inflate(getActivity(), R.layout.simple_player_view_player, null);
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                playerView.setLayoutParams(param);
                videoPlayer = new VideoPlayer2(getActivity(), playerView);
                videoPlayer.setTitle(entity.getContent())
                        .setOrientation(0)
                        .setScaleType(6)
                        .setForbidTouch(false)
                        .hideMenu(true)
                        .hideSteam(true)
                        .hideRotation(true)
                        .setOnlyFullScreen(false)
                        .hideCenterPlayer(true)
                        .hideBack(true)
                        .showThumbnail(true)
                        .hideTitle(true)
                        .setOnFullScreenListener(playerFullScreenListener)
                        .setOnPlayListener(playerPlayListener);

                // The adapter receives the player as its callback, and the state listener is
                // installed for the new instance.
                adapter.setCallback(videoPlayer);
                videoPlayer.setStateListener(playerStateListener);
            }
            videoPlayer.setWidthPercent(entity.getWidthPercent());
            playingPosition = position;

            // A running video is stopped only when a different row is chosen; tapping the same row
            // again does not stop it.
            if (position != lastPlayPosition) {
                if (videoPlayer.isPlaying()) {
                    videoPlayer.stopPlay();
                    videoPlayer.release();
                }
            }
            // 上一次播放的视图可见，需要处理
            if (lastPlayPosition != -1) {
                // The parent is the old row's video frame, and its parent is the row container
                // that holds that row's cover.
                ViewGroup parent = (ViewGroup) playerView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                    View v = (View) parent.getParent();
                    if (v != null && v.findViewById(R.id.rel_video_bg) != null) {
                        v.findViewById(R.id.rel_video_bg).setVisibility(View.VISIBLE);
                    }
                }
            }

            // Detaches the view even when lastPlayPosition is -1 and the block above did not run.
            if (playerView.getParent() != null) {
                ((ViewGroup) playerView.getParent()).removeAllViews();
            }

            // The row at playingPosition must currently be laid out, because
            // findViewHolderForAdapterPosition returns null for rows that are not.
            playingItemView = getRecyclerView().findViewHolderForAdapterPosition(playingPosition).itemView;

            if (playerView != null && videoPlayer != null) {
                playingItemView.findViewById(R.id.rel_video_bg).setVisibility(View.GONE);
                FrameLayout frameLayout = (FrameLayout) playingItemView.findViewById(R.id.frl_video);
                frameLayout.removeAllViews();

                frameLayout.addView(playerView);

                // Source, title and cover are set only when findCoverImage finds a media entry;
                // without one, the view is placed but nothing new is loaded.
                ImageInfoRespEntity imageInfo = findCoverImage(entity);
                if (ObjectUtils.isNotEmpty(imageInfo)) {
                    videoPlayer.setPlayerViewVisibility(View.VISIBLE);
                    videoPlayer.setTitle(entity.getContent());
                    videoPlayer.setCoverVisibility(View.VISIBLE);
                    // The video is played from the entry's url, and the cover image is loaded from
                    // its coverUrl into the player's cover view.
                    videoPlayer.setPlaySource(imageInfo.getUrl());
                    ImageLoader2.loadImage(getActivity(), imageInfo.getCoverUrl(), videoPlayer.getCoverView());
                }
            }

            // Recorded so the next call can clear this row's frame and restore its cover.
            lastPlayPosition = position;
        }
    }

    /**
     * find cover image from sources list
     */
    private ImageInfoRespEntity findCoverImage(DynamicListItemRespEntity entity) {
        ImageInfoRespEntity imageInfo = null;

        if (entity.getType() == 7
                && entity.getLongTextInfo() != null
                && entity.getLongTextInfo().getVideoSerial() != null
                && entity.getLongTextInfo().getVideoSerial().size() > 0) {

            imageInfo = entity.getLongTextInfo().getVideoSerial().get(0);
        } else if (entity.getType() == 8
                && entity.getForwardMoment() != null
                && entity.getForwardMoment().getMediaSerial() != null
                && entity.getForwardMoment().getMediaSerial().size() > 0) {
            imageInfo = entity.getForwardMoment().getMediaSerial().get(0);
        } else if (entity.getMediaSerial() != null && entity.getMediaSerial().size() > 0) {
            imageInfo = entity.getMediaSerial().get(0);
        }
        return imageInfo;
    }

    /**
     * Pauses without releasing, so playback can continue later from the same player.
     */
    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Pauses and releases but keeps the player object, so the next playVideo reuses it without
     * inflating a new view.
     */
    public void stopVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.release();
        }
    }

    public void suspendVideoPlayer() {
        if (videoPlayer != null) {
            videoPlayer.suspend();
        }
    }

    /**
     * When detail or full screen was just opened, this pause is skipped once and the flag cleared,
     * so the video keeps playing for the next screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 当从兴趣圈动态进入详情页的时候，不需要暂停播放，回来的时候继续播放
        if (!returningFromDetail) {
            pauseVideo();
        } else {
            returningFromDetail = false;
        }

    }

    /**
     * The player may have been handed to another screen through setPlayer, so this fragment's
     * activity and listeners are installed on it again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (returningFromDetail) {
            returningFromDetail = false;
        }

        if (videoPlayer != null) {
            videoPlayer.attachActivity(getActivity());
            videoPlayer.setOnPlayListener(playerPlayListener);
            videoPlayer.setOnFullScreenListener(playerFullScreenListener);
            videoPlayer.setStateListener(playerStateListener);
        }

    }

    /**
     * Also reached after shielding a user or deleting a friend to reload with the same keyword. A
     * non-empty text stops the video, resets to page 1 and clears the list before the request, so
     * old results disappear at once; empty text only clears and sets the layout to idle.
     */
    @Override
    public void onTextReceived(String text) {
        keyword = text;

        adapter.setHighlightKeyword(text);
        if (!TextUtils.isEmpty(text)) {
            stopVideo();
            page = 1;
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
            loadSearchResults();
        } else {
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
    }

    /**
     * Posts page, last_id, search type "2" and keyword. Without a network it shows a toast and
     * status 10004 and sends nothing. On success the parent is told the load finished before the
     * data is checked; an empty response returns false, and an error code shows status 10005.
     */
    private void loadSearchResults() {
        if (NetworkUtils2.isNetworkAvailable(getContext())){
            JSONObject data = new JSONObject();
            try {
                data.put("page", page);
                // Concatenating with an empty string makes sure the value put is a String.
                data.put("last_id", getLastItemId() + "");
                data.put("search_type", "2");           //搜索类型
                data.put("keyword", keyword);
            } catch (Exception e) {
                e.printStackTrace();
            }

            sendPostRequest(ApiConstants.ApiUrls.SEARCH_MOMENTS,
                    data.toString(),
                    new ApiCallback<InterestSquareSearchDynamicRespEntity>(InterestSquareSearchDynamicRespEntity.class) {
                        @Override
                        public boolean onSuccess(InterestSquareSearchDynamicRespEntity data) {
                            onLoadFinished();
                            if (ObjectUtils.isEmpty(data)) {
                                return false;
                            } else {
                                appendSearchResults(data);
                                return true;
                            }
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            switchStatus(10005);

                            return false;
                        }

                    });
        }else {
            ToastUtils3.show("网络不给力，请检查网络！");
            switchStatus(10004);
        }
    }

    /**
     * Calls onCancel on a parent fragment that implements DialogActions, only while this fragment
     * is attached to an activity.
     */
    private void onLoadFinished() {
        if (!ObjectUtils.isEmpty(getActivity())) {
            Fragment parent = getParentFragment();

            if (ObjectUtils.isNotEmpty(parent) && parent instanceof DialogActions) {
                ((DialogActions) parent).onCancel();
            }
        }
    }

    /**
     * Returns an empty string for an empty list or page 1, otherwise the id of the last loaded
     * item as the paging cursor; for example, on page 2 with 20 rows it returns the id of row 19.
     */
    private String getLastItemId() {

        return adapter.getDataList().size() == 0 ? "" : (page > 1 ? adapter.getDataList().get(adapter.getDataList().size() - 1).getItemId() : "");
    }

    /**
     * Posts the moment id; on success it adds one to the local share count, for example 4 becomes
     * 5, and rebinds the row. Without a network nothing is sent and the count is unchanged.
     */
    private void incrementShareCount(final int position, final DynamicListItemRespEntity entity) {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            JSONObject json = new JSONObject();
            try {
                json.put("moment_id", entity.getItemId() + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            sendPostRequest(ApiConstants.ApiUrls.ADD_SHARE_COUNT,
                    json.toString(),
                    new ApiCallback<SquareInterestBoutiqueChoiceRespEntity>(SquareInterestBoutiqueChoiceRespEntity.class) {
                        @Override
                        public boolean onSuccess(SquareInterestBoutiqueChoiceRespEntity data) {
                            DynamicListItemRespEntity tempEntity = entity;

                            if (ObjectUtils.isNotEmpty(tempEntity)) {
                                int shareNum = tempEntity.getMomentAddon().getShareNum();
                                shareNum++;
                                tempEntity.getMomentAddon().setShareNum(shareNum);
                                updateItemView(position, entity);
                            }

                            return true;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            return false;
                        }
                    }
            );
        }
    }
    /**
     * Page 1 replaces the list with a full refresh; later pages append and notify only the new
     * range, for example 20 existing rows plus 10 new gives notifyItemRangeInserted(20, 10). Then
     * the status shows 10005 for an empty list or 10006 otherwise, and hasMore 0 ends load-more.
     */
    private void appendSearchResults(InterestSquareSearchDynamicRespEntity dynamics) {
        if (ObjectUtils.isEmpty(dynamics)) {
        } else {
            if (page == 1) {
                adapter.getDataList().clear();
                adapter.getDataList().addAll(dynamics.getItems());
                adapter.notifyDataSetChanged();
            } else {
                int start = adapter.getDataList().size();
                adapter.getDataList().addAll(dynamics.getItems());
                adapter.notifyItemRangeInserted(start, dynamics.getItems().size());
            }
            if (adapter.getDataList().size() == 0) {
                switchStatus(10005);
            } else {
                switchStatus(10006);
            }
            if (ObjectUtils.isEmpty(dynamics) || dynamics.getHasMore() == 0) {
                setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
            } else {
                setRefreshState(PullToRefreshLayout.STATE_IDLE);
            }


        }
    }

    //点赞 点赞 点赞 点赞 点赞 点赞 点赞 点赞 点赞 点赞 点赞 点赞
    private void praiseDynamic(final int postion, final DynamicListItemRespEntity entity) {
        // Posts the moment id with origin 1. When the result is 1, it adds a praise record for the
        // current user, sets praiseDone, adds one to the praise count and rebinds the row; other
        // results show a failure toast.
        if (!ObjectUtils.isEmpty(getActivity()) && !ObjectUtils.isEmpty(entity)) {
            MomentStatus momentStatus = new MomentStatus();
            momentStatus.setMomentId(entity.getItemId());
            momentStatus.setOrigin(1);
            sendPostRequest(ApiConstants.ApiUrls.PRAISE_MOMENT,
                    GsonUtils.toJson(momentStatus),
                    new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                        @Override
                        public boolean onSuccess(BaseResponse2 data) {
                            if (ObjectUtils.isEmpty(data)) {
                                ToastUtils2.showMessage("点赞失败");
                                return true;
                            } else {
                                if (1 == data.getResult()) {
                                    ToastUtils2.showMessage("点赞成功");
                                    DynamicListItemRespEntity tempEntity = entity;
                                    PraiseUserInfoRespEntity infoRespEntity = new PraiseUserInfoRespEntity();
                                    infoRespEntity.setId(0);
                                    infoRespEntity.setMomentId(entity.getItemId());
                                    infoRespEntity.setUserId(Integer.parseInt(AccountManager.getInstance().getUser().getUser_id()));
                                    infoRespEntity.setUserNickname(AccountManager.getInstance().getUser().getUser_nickname());
                                    infoRespEntity.setUserPic(AccountManager.getInstance().getUser().getUser_pic());
                                    List<PraiseUserInfoRespEntity> list = tempEntity.getPraiseList();
                                    // A null or empty praise list is replaced by a new list, and
                                    // the current user is inserted at index 0 so they appear
                                    // first.
                                    if (ObjectUtils.isEmpty(list)) {
                                        list = new ArrayList<PraiseUserInfoRespEntity>();
                                    }
                                    list.add(0, infoRespEntity);
                                    tempEntity.setPraiseDone(1);
                                    MomentAddonRespEntity momentAddon = tempEntity.getMomentAddon();
                                    momentAddon.setPraiseNum(momentAddon.getPraiseNum() + 1);
                                    tempEntity.setMomentAddon(momentAddon);
                                    tempEntity.setPraiseList(list);
                                    updateItemView(postion, entity);
                                } else {
                                    ToastUtils2.showMessage("点赞失败");
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            return false;
                        }
                    });
        }
    }

    /**
     * Turns the adapter position into a child index by subtracting the first visible position; for
     * example, position 7 with first visible 5 rebinds child 2. Rows above the visible range give
     * a negative offset and rows below give a null child, and in both cases nothing is rebound.
     */
    public void updateItemView(int position, DynamicListItemRespEntity entity) {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        if ((position - firstVisiblePosition) >= 0) {        //判断需要管理的item位置有没有超过可视区域
            View temp = getRecyclerView().getChildAt(position - firstVisiblePosition);
            if (temp != null) {
                // When the player is currently playing this row's media url, the row's topic title
                // is set to the player's title.
                if (videoPlayer != null && ObjectUtils.isNotEmpty(findCoverImage(entity)) && TextUtils.equals(videoPlayer.getPlaySource(), findCoverImage(entity).getUrl())) {
                    entity.setTopicTitle(videoPlayer.getTitle());//update videoTitle
                }
                DynamicListItemBinder holder = (DynamicListItemBinder) getRecyclerView().getChildViewHolder(temp);
                // The entity is marked for refresh before the view holder binds it again.
                entity.setToRefresh(true);
                holder.bindListItem(position, entity);
            }
        }
    }


    //转发 转发 转发 转发 转发 转发 转发 转发 转发 转发 转发 转发 转发
    private void shareToContacts(DynamicListItemRespEntity entity) {
        // Despite the name, opens the more-menu dialog with options built from the author id and
        // collect state, and stores the entity as selectedItem for onMoreItemSelected.
        if (!ObjectUtils.isEmpty(getActivity()) && !ObjectUtils.isEmpty(entity)) {
            CollectionApi.showMoreDialog(this, CollectionApi.buildMoreItems(entity.getUserId(), entity.getIsCollect()), this);
            selectedItem = entity;
        }
    }

    /**
     * Matches the chosen label against the share, shield, report, delete, delete-friend, collect
     * and uncollect options; each acts on selectedItem, and a blank label or a missing activity
     * does nothing.
     */
    private void onMoreItemSelected(String addon) {

        if (!ObjectUtils.isEmpty(getActivity()) && !SpanUtils.isBlank(addon)) {
            if ("分享".equals(addon)) {//分享
                shareDynamic();
            } else if ("屏蔽".equals(addon)) { //屏蔽
                // Shields the author with request type 1; on success the local contact, if found,
                // is marked to hide moments, and the list reloads from page 1 through
                // onTextReceived.
                UserTypeRequest request = new UserTypeRequest();
                request.setTargetUserId(selectedItem.getUserId());
                request.setType(1);
                sendPostRequest(ApiConstants.ApiUrls.SHIELD_USER,
                        GsonUtils.toJson(request),
                        new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                            @Override
                            public boolean onSuccess(BaseResponse2 data) {
                                ToastUtils2.showMessage("屏蔽成功");
                                ContactEntity contactEntity = GroupContactManager.getInstance().findContact(selectedItem.getUserId()+ "");
                                if(ObjectUtils.isNotEmpty(contactEntity)){
                                    contactEntity.setShieldMoment(1);
                                    GroupContactManager.getInstance().saveContact(contactEntity);
                                }
                                page=1;
                                switchStatus(10001);
                                onTextReceived(keyword);
                                return false;
                            }

                            @Override
                            public boolean onErrorCode(int errorCode) {
                                ToastUtils2.showMessage("屏蔽失败");
                                return false;
                            }
                        });
            } else if ("举报".equals(addon)) { //举报

                // Opens the report screen with the author id, moment id and report code 5.
                ReportLauncher.launch(getContext(),
                        "" + selectedItem.getUserId(),
                        "" + selectedItem.getItemId(),
                        5
                );
            } else if ("删除".equals(addon)) {
                // Deletion waits for confirmation in a dialog that also shows a cancel button.
                AlertDialogFragment alertDialogFragment = new AlertDialogFragment("确定要删除动态吗？");
                alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog) {
                        deleteDynamic();
                    }
                });
                alertDialogFragment.show(getFragmentManager());
                alertDialogFragment.setShowCancel(true);

            } else if ("删除好友".equals(addon)) {
                deleteFriend(selectedItem.getUserId() + "");
            } else if ("收藏".equals(addon)) {    //收藏
                // Collect and uncollect change only the local isCollect flag when the request
                // succeeds.
                CollectionApi.collect(selectedItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 data) {
                        selectedItem.setIsCollect(1);
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return false;
                    }
                });
            } else if ("取消收藏".equals(addon)) {  //取消收藏
                CollectionApi.cancelCollect(selectedItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 data) {
                        selectedItem.setIsCollect(0);
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return false;
                    }
                }, true);
            }
        }
    }


    /**
     * delete dynamic item from server
     */
    private void deleteDynamic() {
        // On success, removes selectedItem from the list by indexOf, stops the video, refreshes
        // all rows, broadcasts the deletion and shows status 10005 if no items remain. The toast
        // shows the server message when the response is present and a default text otherwise.
        IdRequest idRequest = new IdRequest();
        idRequest.setId(selectedItem.getItemId());
        sendPostRequest(ApiConstants.ApiUrls.DELETE_MOMENT,
                GsonUtils.toJson(idRequest),
                new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 data) {
                        ToastUtils2.showMessage(ObjectUtils.isNotEmpty(data) ? data.getMsg() : "删除成功");
                        int position = adapter.getDataList().indexOf(selectedItem);
                        if (position >= 0) {
                            adapter.getDataList().remove(position);
                        }
                        stopVideo();
                        adapter.notifyDataSetChanged();

                        getActivity().sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));
                        // if data is empty, show the empty view to the ui
                        if (adapter.getItemCount() == 0) {
                            switchStatus(10005);
                        }
                        // Set after the broadcast so the receiver skips its own delete event
                        // instead of reloading.
                        dynamicDeleted = true;
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        ToastUtils2.showMessage("删除失败");
                        return false;
                    }
                });
    }


    /**
     * Uses a separate form-parameter client for this request; the progress dialog is created in
     * onStart and dismissed in both outcomes. On success the local contact is removed and the
     * search reloads from page 1; on error the server message is shown.
     */
    private void deleteFriend(String UserID) {
        RequestParams params = ApiConfig.createParams(getContext());
        params.put("friend_user_id", UserID);
        PagedResponse<Object> response = new PagedResponse<>(Object.class);
        HttpClient httpClient = new HttpClient(getContext(), response);

        httpClient.post(HttpClient.buildUrl(ApiConfig.DELETE_FRIEND_URL,
                params),
                params,
                new ResponseCallback2() {

                    @Override
                    public void onStart() {
                        progressDialog = new ProgressDialog();
                        progressDialog.show(getChildFragmentManager());
                    }

                    @Override
                    public void onSuccess(Object data) {
                        ToastUtils2.showMessage("删除成功");
                        GroupContactManager.getInstance().removeContact(UserID);
                        progressDialog.dismissAllowingStateLoss();
                        page=1;
                        onTextReceived(keyword);
                    }

                    @Override
                    public void onError(Throwable throwable, int errType, String errMsg) {
                        ToastUtils2.showMessage(errMsg);
                        progressDialog.dismissAllowingStateLoss();
                        progressDialog = null;
                    }
                });
    }


    // 转发 转发 转发 转发 转发 转发 转发 转发 转发 转发
    private void shareDynamic() {
        // Builds a moment message from selectedItem's share fields and sourceType and passes it to
        // shareMoment; with no activity or no selection it does nothing.
        FragmentActivity act = getActivity();
        if (!ObjectUtils.isEmpty(act) && act instanceof FragmentActivity && !ObjectUtils.isEmpty(selectedItem)) {
            RCMomentMessage tempMsg = new RCMomentMessage(
                    selectedItem.getShareContent(),
                    String.valueOf(selectedItem.getItemId()),
                    String.valueOf(selectedItem.getType()),
                    selectedItem.getSharePic(),
                    selectedItem.getShareTitle(),
                    selectedItem.getShareInfo(),
                    selectedItem.getShareUri(),
                    sourceType);

            CollectionApi.shareMoment(getActivity(), tempMsg, selectedItem);
        }

    }


    /**
     * Sets returningFromDetail so onPause keeps the video running, and clears needRestorePlay so a
     * later state broadcast does not pull the player back into the row. It shows the playing row's
     * cover and hands the player to the detail fragment before starting it.
     */
    private void openDetail(DynamicListItemRespEntity entity) {

        FragmentActivity activity = getActivity();

        if (!ObjectUtils.isEmpty(activity) && !ObjectUtils.isEmpty(entity)) {
            returningFromDetail = true;
            needRestorePlay = false;

            if (playingItemView != null) {
                View videoBgView = playingItemView.findViewById(R.id.rel_video_bg);
                if (ObjectUtils.isNotEmpty(videoBgView)) {
                    videoBgView.setVisibility(View.VISIBLE);
                }
            }

            Intent intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());

            DynamicDetailFragment.setPlayer(videoPlayer);
            EventReporter.reportTopicClick(4, String.valueOf(entity.getItemId()), "", "", "");
            Bundle args = new Bundle();
            args.putString("DYNAMIC_ID", String.valueOf(entity.getItemId()));
            args.putParcelable("DYNAMIC_INFO", entity);
            args.putBoolean("INTEREST_CIRCLE_DYNAMIC", true);
            args.putBoolean("INTEREST_FORM_CIRCLE_DYNAMIC", true);
            // EXTRA_IS_PLAYING is added only when a player exists; without one the bundle has no
            // such key.
            if (videoPlayer != null) {
                args.putBoolean("EXTRA_IS_PLAYING", videoPlayer.isPlaying());
            }

            intent.putExtra("FRG_BUNDLE", args);
            startActivity(intent);
        }
    }


    /**
     * Sends the single option stored in the entity's vote info; the response is not used and the
     * row is not updated locally.
     */
    private void voteDynamic(DynamicListItemRespEntity entity) {
        if (!ObjectUtils.isEmpty(getActivity())
                && !ObjectUtils.isEmpty(entity)) {

            MomentVoteOption voteOption = new MomentVoteOption();
            voteOption.setMomentId(entity.getItemId());
            voteOption.setVoteOption(entity.getVoteInfo().getVoteOption());

            sendPostRequest(ApiConstants.ApiUrls.VOTE_MOMENT,
                    GsonUtils.toJson(voteOption),
                    new ApiCallback(BaseResponse2.class) {
                        @Override
                        public boolean onSuccess(Object data) {

                            return false;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            return false;
                        }
                    });


        }
    }


    /**
     * submit the selected options of a multi-choice vote
     * @param entity
     */
    private void showVoteList(DynamicListItemRespEntity entity) {
        if (!ObjectUtils.isEmpty(getActivity())
                && !ObjectUtils.isEmpty(entity)) {

            MomentVote voteOption = new MomentVote();
            voteOption.setMomentId(entity.getItemId());
            List<String> options = entity.getListVoteInfo().getChooseOptions();
            String voteList = "";
            for (int i = 0; i < options.size(); i++) {
                voteList += options.get(i);

                if (i != (options.size() - 1)) {
                    voteList = voteList.concat(",");
                }
            }
            voteOption.setListVoteOption(voteList);
            sendPostRequest(ApiConstants.ApiUrls.MULTI_VOTE_MOMENT,
                    GsonUtils.toJson(voteOption),
                    new ApiCallback(BaseResponse2.class) {
                        @Override
                        public boolean onSuccess(Object data) {

                            return false;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            return false;
                        }
                    });


        }
    }


    /**
     * open location details for map
     *
     * @param entity
     */
    private void openMap(DynamicListItemRespEntity entity) {
        // Passes the moment's address, latitude and longitude to the map screen.
        FragmentActivity act = getActivity();

        if (!ObjectUtils.isEmpty(act) && !ObjectUtils.isEmpty(entity)) {

            Intent intent = new Intent(act, DetailMapActivity.class);
            intent.putExtra("extra_address", entity.getAddress());
            intent.putExtra("extra_latitude", entity.getLatitude());
            intent.putExtra("extra_longitude", entity.getLongitude());
            startActivity(intent);
        }
    }

    /**
     * open user details
     *
     * @param entity
     */
    private void openUserInfo(DynamicListItemRespEntity entity) {
        // Opens a chat with the moment's author, using the user id as a string.
        if (!ObjectUtils.isEmpty(getActivity())
                && !ObjectUtils.isEmpty(entity)) {

            ChatNavigator.openUserChat(getContext(), entity.getUserId() + "");
        }
    }

    /**
     * open web activity with url from server
     */
    private void openLink(DynamicListItemRespEntity entity) {

        // Reports the tap and uses only the first link. A valid link opens the web detail page,
        // and an invalid one shows a prompt with its title and url. A tap while a check is still
        // running is ignored without feedback.
        FragmentActivity activity = getActivity();

        if (!ObjectUtils.isEmpty(activity) && !ObjectUtils.isEmpty(entity)) {
            EventReporter.reportTopicLike(4, entity.getItemId() + "", "", "", "");
            // 网页链接
            if (entity.getLinkInfo() != null && !entity.getLinkInfo().isEmpty()) {

                final LinkInfoRespEntity link = entity.getLinkInfo().get(0);

                if (!ObjectUtils.isEmpty(link)) {
                    final String url = link.getLinkUrl();
                    if (linkCheckEnabled) {
                        if (NetworkUtils2.isNetworkAvailable(getContext())) {
                            linkCheckEnabled = false;
                            checkUrlValid(url, new ToggleListener() {
                                @Override
                                public void onToggle(boolean success) {
                                    linkCheckEnabled = true;
                                    // 打开网页详情
                                    if (success) {
                                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                                        intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                                        Bundle args = new Bundle();
                                        args.putString("WEB_PAGE_URL", url);
                                        args.putString("WEB_PAGE_TITLE", link.getLinkTitle());
                                        args.putParcelable("WEB_PAGE_DYNAMIC", entity);
                                        intent.putExtra("FRG_BUNDLE", args);
                                        startActivity(intent);
                                    } else {
                                        new PromptDialog(link.getLinkTitle() + ":" + url + "是无效链接")
                                                .show(getChildFragmentManager());
                                    }
                                }
                            });
                        }else {
                            ToastUtils3.show("网络不给力，请检查网络！");
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on a background thread: a null or empty url, any response code other than 200, 301 or
     * 302, or any exception gives false, for example 404 gives false. The connection is closed in
     * finally on both paths. The result reaches the listener on the main thread in onPostExecute,
     * and the thread pool executor keeps the check from waiting behind other AsyncTasks.
     */
    public void checkUrlValid(final String url, final ToggleListener listener) {
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                if (url == null || url.length() <= 0) {
                    return false;
                }

                try {
                    URL Url = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
                    try {
                        int state = conn.getResponseCode();

                        if (state == HttpURLConnection.HTTP_OK ||
                                state == 301 || state == 302) {
                            return true;
                        } else {
                            return false;
                        }
                    } finally {
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);

                if (listener != null) {
                    listener.onToggle(aBoolean);
                }
            }
        };

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 通知父fragment刷新
     */
    private void notifyParentRefresh() {
        // Calls onConfirm on a parent fragment that implements DialogActions while this fragment
        // is attached.
        if (!ObjectUtils.isEmpty(getActivity())) {
            Fragment parent = getParentFragment();

            if (ObjectUtils.isNotEmpty(parent) && parent instanceof DialogActions) {
                ((DialogActions) parent).onConfirm();
            }
        }
    }


    /**
     * 注册广播接收器
     */
    private void registerReceivers() {
        //  动态更新播放器的状态 (只有全屏播放的回来后执行该动作)
        //  动态发布成功，删除成功需要刷新页面
        IntentFilter filter = null;
        // The receiver and filter are built only when no receiver exists yet; onCreate is the only
        // caller, so both are built there.
        if (receiver == null) {
            receiver = new VideoStateReceiver();
            filter = new IntentFilter();
            filter.addAction("ACTION_UPDATE_VIDEO_STATE");
            filter.addAction("DYNAMIC_CREATE_SUCCESS");
            filter.addAction("DYNAMIC_DELETE_SUCCESS");
            filter.addAction("DYNAMIC_INFO_UPDATE");
            filter.addAction("ACTION_FRIEND_ADD_AGREE");
        }
        // From Android 13 a receiver registered in code must declare an export flag;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app, such as the one sent by
        // deleteDynamic.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, filter);
        }

        // The same receiver is also registered with LocalBroadcastManager, so it hears events sent
        // through either channel.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    /**
     * 解除注册广播接收器
     */
    private void unregisterReceivers() {
        // Both registrations made in registerReceivers are removed.
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }
}
