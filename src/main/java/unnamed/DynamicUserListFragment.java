/*
 * Shows a paginated pull-to-refresh list of moments fetched from the MY_MOMENT_LIST endpoint, with
 * every load, like, delete and detail update reading and mutating the one adapter's data list in
 * place. A single inline video player view is moved between rows: playVideo attaches it to the
 * tapped row, and the attach/detach listener restores, hides or releases it as that row enters and
 * leaves the window. Row actions arrive through operate and fan out to like, vote, link, detail,
 * menu and playback handlers, several of which record the target item in currentItem or
 * detailPosition for later callbacks. A broadcast receiver registered in onCreate and removed in
 * onDestroy reloads page 1 after create/delete broadcasts, reattaches the player after full-screen
 * playback, and merges edits made on the detail screen back into the row that was opened.
 */
package unnamed;

import com.nordenex.hepaiandroidnew.ui.act.SquareActivity;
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.common.view.CircleImageView;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.LinkInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAddonRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.PraiseUserInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.im.message.RCMomentNotifyMessage;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.DynamicMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.imlib.HepIMClient;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Fragment that owns the list, the shared inline player and the receiver; it also acts as the
 * row-action, menu-result and click listener for its own views.
 */
public class DynamicUserListFragment extends BasePullListFragment implements View.OnClickListener, ActionListener, IDynamicOperate {

    private final static String TAG = DynamicUserListFragment.class.getSimpleName();
    /**
     * Created once in createAdapter; loads, deletes and updates all go through its data list
     * directly.
     */
    private DynamicListAdapter adapter = null;
    private ImageView
            newDynamicNoImage;
    private CircleImageView newDynamicHead;
    private TextView newDynamicText;
    private LinearLayout newDynamicLayout;
    /**
     * Built by the first playVideo call and reused for every later row; later calls only move
     * playerView between row frames.
     */
    private VideoPlayer2 videoPlayer;
    /**
     * Inflated player layout driven by videoPlayer; a view can have only one parent, so every move
     * first detaches it from its current container.
     */
    private View playerView;
    /**
     * Adapter position of the row the player was last asked to play in; the attach/detach listener
     * compares rows against it. Being an int field it starts at 0, so row 0 matches before any
     * playback.
     */
    private int videoPosition;
    /**
     * 1-based page sent in the list request; reset to 1 on refresh, retry and create/delete
     * broadcasts and incremented on load-more. appendItems and onLoadFinished read it to tell a
     * first page from a later one.
     */
    private int page = 1;
    /**
     * Position the player was last placed at, or -1 after the player reports any state change;
     * playVideo uses it to decide whether an old container needs its cover restored.
     */
    private int playingPosition;
    /**
     * Row view currently holding the player; openDetail and the video-state broadcast use it to
     * show or hide that row's cover background.
     */
    private View playingItemView;
    /**
     * Item targeted by share, collect and delete; set by both playVideo and shareDynamic, so these
     * actions apply to whichever was set last.
     */
    private DynamicListItemRespEntity currentItem;
    private int shareType;
    private DynamicActionReceiver receiver;
    /**
     * Set before leaving for the detail or full-screen screen so the next onPause keeps the video
     * running; onPause or onResume clears it again.
     */
    private boolean returningFromDetail;
    /**
     * Row opened in detail, or -1; a matching DYNAMIC_INFO_UPDATE broadcast patches that row once
     * and resets this to -1.
     */
    private int detailPosition = -1;
    /**
     * Gate so only one link check runs at a time: it is cleared when a check starts and set again
     * in the check's callback, and taps in between are ignored.
     */
    private boolean linkCheckEnabled = true;
    private LinearLayoutManager layoutManager;
    /**
     * True only after the player's full-screen button was used and cleared by openDetail; the
     * video-state broadcast does nothing unless it is set.
     */
    private boolean fullScreenRequested;

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Passes this fragment into the adapter and keeps the adapter in a field so the rest of
        // the fragment can reach its data list.
        adapter = new DynamicListAdapter(getActivity(), this, true);
        adapter.setCompact(true);
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Kept in a field so updateItemAt can map an adapter position to a child index.
        layoutManager = new LinearLayoutManager(getActivity());
        return layoutManager;
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout refreshView) {
                // A refresh replaces the rows, so paging restarts and the player is released
                // before the new first page is requested.
                page = 1;
                resetPlayback();
                loadPage();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout refreshView) {
                // Load-more requests the next page; appendItems then adds to the existing list
                // instead of clearing it.
                page += 1;
                loadPage();
            }
        };
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Receivers live from onCreate to onDestroy, so broadcasts are handled even while the view
        // is hidden.
        registerReceivers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        // Player may never have been created if no video was played.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment releases the player; showing it again does not restart playback.
        if (hidden && videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Nullable
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_user_list_native, null);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);

        setupToolbar();

        // Initial status before any data arrives; loadPage later switches to 10006 on success or
        // 10004 when no network is available.
        super.switchStatus(10001);

        initNewDynamicEntry(view);
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View errorView = super.createErrorView(inflater, container, savedInstanceState);
        // The error view's retry button routes to onClick, which restarts from page 1.
        errorView.findViewById(com.obrania.R.id.btn_invalid_network).setOnClickListener(this);
        return errorView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The attach/detach listener must be in place before the first page binds any rows.
        attachView(view);

        //load image when scroll state changed
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            /**
             * <p>Callback method to be invoked when RecyclerView's scroll state changes.</p>
             *
             * @param recyclerView The RecyclerView whose scroll state has changed.
             * @param newState     The updated scroll state.
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On every scroll state change, tells the adapter the state and the visible range
                // so it can decide which rows load images.
                LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                adapter.setImageLoadRange(newState, firstVisibleItemPosition, lastVisibleItemPosition);
            }

            /**
             * <p>Callback method to be invoked when the RecyclerView has been scrolled. This will be
             * called after the scroll has completed.</p>
             * <p>
             * <p>This callback will also be called if visible item range changes after a layout
             * calculation. In that case, dx and dy will be 0.</p>
             *
             * @param recyclerView The RecyclerView which scrolled.
             * @param dx           The amount of horizontal scroll.
             * @param dy           The amount of vertical scroll.
             */
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                // Shows the new-moment banner while one of the first three rows (0 to 2) is the
                // first fully visible row, or when the list is empty and nothing is visible (-1);
                // e.g. scrolling until row 3 is first fully visible slides it out.
                int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                if ((firstPosition >= 0 && firstPosition <= 2) ||
                        (getCurrentAdapter().getItemCount() == 0 && firstPosition == -1)) {
                    // Animates only on an actual visibility change, so the stream of onScrolled
                    // calls doesn't restart the animation each frame.
                    if (newDynamicLayout.getVisibility() == View.GONE) {
                        AnimationUtils2.animateVisibility(newDynamicLayout, R.anim.in_right2left, View.VISIBLE);
                    }
                } else {
                    if (newDynamicLayout.getVisibility() == View.VISIBLE) {
                        AnimationUtils2.animateVisibility(newDynamicLayout, R.anim.out_left2right, View.GONE);
                    }
                }
            }
        });

        // First page load; later loads come from refresh, load-more, retry and broadcasts.
        loadPage();
    }

    @Override
    public void operate(Operate operate, DynamicListItemRespEntity entity, int position) {
        switch (operate) {
            case more:
                shareDynamic(entity);
                break;
            case up_action:
                likeDynamic(position, entity);
                break;
            case detail:
                // Remembered so a DYNAMIC_INFO_UPDATE broadcast from the detail screen can patch
                // this row afterwards.
                detailPosition = position;
                openDetail(entity);
                break;
            case vote:
                reportDynamic(entity);
                break;
            case vote_list:
                updateTags(entity);
                break;
            case link:
                openLink(entity);
                break;
            case play_video:
                if (ObjectUtils.isNotNull(entity)) {
                    EventReporter.reportVideoPlay(7, entity.getItemId() + "", "", "", "");
                }
                // For any network type other than 1, playback needs the mobile-play allowance;
                // confirming the dialog records it through allowMobilePlay so later plays skip the
                // dialog.
                if (1 != NetworkUtils3.getNetworkType(MyApplication.getInstance())) {
                    if (NetworkUtils3.isMobilePlayAllowed()) {
                        playVideo(entity, position);
                    } else {
                        AlertDialogFragment alertDialogFragment = new AlertDialogFragment("您正在使用手机流量,是否继续播放视频");
                        alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog) {
                                NetworkUtils3.allowMobilePlay();
                                playVideo(entity, position);
                            }
                        });
                        // The dialog is only shown while the child fragment manager is still
                        // alive.
                        if (this != null && !this.getChildFragmentManager().isDestroyed()) {
                            alertDialogFragment.show(getChildFragmentManager());
                        }
                    }

                } else {
                    playVideo(entity, position);
                }
                break;
        }
    }

    @Override
    public void onAction(int action, Bundle result) {
        switch (action) {
            case 10000: {
                if (!ObjectUtils.isNull(result)) {
                    handleMenuAction(result.getString("SELECT_ITEM_RESULT"));
                }
                break;
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case com.obrania.R.id.txv_toolbar_right:
                openDynamicMain();
                break;
            case R.id.lil_new_dynamic:
                SquareActivity.startWithBundle(getActivity(), LatestDynamicFragment.class.getName(), null);
                break;
            case com.obrania.R.id.btn_invalid_network:
                page = 1;
                resetPlayback();
                loadPage();
                break;
        }
    }

    /**
     * Installs the listener that keeps the shared player consistent as RecyclerView recycles rows.
     */
    private void attachView(View view) {
        getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                View bgView = view.findViewById(R.id.rel_video_bg);
                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frl_video);
                // Rows without video views, and every row before a player exists, are left
                // untouched.
                if (bgView == null || frameLayout == null || videoPlayer == null) {
                    return;
                }
                // Every attached video row starts with its cover shown; only the row at
                // videoPosition may hide it again below.
                bgView.setVisibility(View.VISIBLE);
                if (getRecyclerView().getChildAdapterPosition(view) == videoPosition) {
                    // The reattached row's frame is emptied first so it never shows stale content.
                    frameLayout.removeAllViews();
                    // Cover stays hidden while the player is playing or in state 335.
                    if (videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.getState() == 335)) {
                        bgView.setVisibility(View.GONE);
                    }
                    if (videoPlayer.getState() == 335) {
                        // playerView may still sit in another frame; addView on a view that
                        // already has a parent throws IllegalStateException.
                        if (playerView.getParent() != null) {
                            ((ViewGroup) playerView.getParent()).removeAllViews();
                        }
                        frameLayout.addView(playerView);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When the player's row scrolls off, its frame is emptied and the player is
                // stopped and released, so playback does not continue off-screen.
                if (getRecyclerView().getChildAdapterPosition(view) == videoPosition) {
                    FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frl_video);
                    if (frameLayout != null) {
                        frameLayout.removeAllViews();
                    }
                    if (videoPlayer != null) {
                        videoPlayer.stop();
                        videoPlayer.release();
                    }
                }
            }
        });
    }


    /**
     * Plays the entity's first media inline in the row at position. The player and its view are
     * created once with fixed controls and listeners; later calls reuse them, stop playback left
     * running in another row, move playerView into this row's frl_video frame and load the new
     * path and cover. No-op for a null entity or a detached fragment.
     */
    private void playVideo(final DynamicListItemRespEntity entity, int position) {
        if (ObjectUtils.isNull(entity) || ObjectUtils.isNull(getActivity())) {
            return;
        }
        currentItem = entity;
        if (ObjectUtils.isNull(playerView) || ObjectUtils.isNull(videoPlayer)) {
            playerView = View.inflate(getActivity(), R.layout.simple_player_view_player, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            playerView.setLayoutParams(params);
            videoPlayer = new VideoPlayer2(getActivity(), playerView);
            videoPlayer.setTitle(entity.getContent())
                    .setTitleBarVisibility(View.VISIBLE)
                    .setScaleType(6)
                    .setFullScreenOnly(false)
                    .setShowCenterControl(true)
                    .setShowBottomBar(true)
                    .setShowProgress(true)
                    .setShowBackButton(false)
                    .setShowShareButton(true)
                    .setShowMuteButton(true)
                    .setShowDuration(true)
                    .setShowFullScreenButton(true)
                    .setOnFullScreenListener(fullScreenListener)
                    .setOnShareListener(videoActionCallback);
            videoPlayer.setVideoStateListener(playerEventListener);
            // The adapter is given the player so rows can reach it.
            adapter.setListener(videoPlayer);
        }

        videoPlayer.setWidthPercent(entity.getWidthPercent());

        videoPosition = position;
        // Switching to another row while the old one still plays stops and releases the old
        // playback first.
        if (videoPosition != playingPosition && videoPlayer.isPlaying()) {
            videoPlayer.stop();
            videoPlayer.release();
        }
        // When a previous placement is still recorded, its frame is emptied and that row's cover
        // background is shown again; the frame's parent is expected to be the row view holding
        // rel_video_bg.
        if (playingPosition != -1) {
            ViewGroup parent = (ViewGroup) playerView.getParent();
            if (parent != null) {
                parent.removeAllViews();
                View itemView = (View) parent.getParent();
                if (itemView != null && itemView.findViewById(R.id.rel_video_bg) != null) {
                    itemView.findViewById(R.id.rel_video_bg).setVisibility(View.VISIBLE);
                }
            }
        }

        // Detaches playerView from any remaining parent before it is added to the new frame.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeAllViews();
        }
        // The tapped row must currently have a bound view holder at videoPosition; its cover
        // background is hidden so the player shows through.
        playingItemView = getRecyclerView().findViewHolderForAdapterPosition(
                videoPosition).itemView;
        if (playerView != null && playingItemView != null) {
            playingItemView.findViewById(R.id.rel_video_bg).setVisibility(View.GONE);
            FrameLayout frameLayout = (FrameLayout) playingItemView.findViewById(
                    R.id.frl_video);
            frameLayout.removeAllViews();
            frameLayout.addView(playerView);

            // If the entity has no media, the player is attached to the row but no path or cover
            // is set.
            ImageInfoRespEntity videoImageInfo = getFirstImage(entity);
            if (ObjectUtils.isNotNull(videoImageInfo)) {
                videoPlayer.setCoverVisibility(View.VISIBLE);
                videoPlayer.setTitle(entity.getContent());
                // Progress resets to 0 so a reused player does not show the previous video's
                // position.
                videoPlayer.setProgress(0);

                videoPlayer.setVideoPath(videoImageInfo.getUrl());

                ImageLoader2.loadImage(getActivity(), videoImageInfo.getCoverUrl(), videoPlayer.getCoverView());
            }
        }
        // Recorded after placement so the next call can find and restore this row.
        playingPosition = position;
    }

    /**
     * Picks the media to play: type 7 uses the long-text info's first video, type 8 the forwarded
     * moment's first media, and anything else the item's own first media. A type 7 item whose
     * long-text videos are null or empty falls through to its own media; the result is null when
     * nothing matches.
     */
    private ImageInfoRespEntity getFirstImage(DynamicListItemRespEntity entity) {
        ImageInfoRespEntity item = null;
        if (entity.getType() == 7 && entity.getLongTextInfo() != null && entity.getLongTextInfo().getVideoSerial() != null
                && entity.getLongTextInfo().getVideoSerial().size() > 0) {
            item = entity.getLongTextInfo().getVideoSerial().get(0);
        } else if (entity.getType() == 8 && entity.getForwardMoment() != null && entity.getForwardMoment().getMediaSerial() != null
                && entity.getForwardMoment().getMediaSerial().size() > 0) {
            item = entity.getForwardMoment().getMediaSerial().get(0);
        } else if (entity.getMediaSerial() != null && entity.getMediaSerial().size() > 0) {
            item = entity.getMediaSerial().get(0);
        }
        return item;
    }

    /**
     * Pauses without releasing; onPause calls it unless the fragment is leaving for the detail or
     * full-screen screen.
     */
    public void pausePlayback() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Pauses and releases the player.
     */
    public void resetPlayback() {
        if (videoPlayer != null) {
            videoPlayer.pause();
            videoPlayer.release();
        }
    }

    public void suspendPlayback() {
        if (videoPlayer != null) {
            videoPlayer.suspend();
        }
    }

    /**
     * Any player state change clears playingPosition, so the next playVideo skips restoring a
     * previous row's cover.
     */
    private PlayerCallbacks.VideoStateListener playerEventListener = new PlayerCallbacks.VideoStateListener() {
        @Override
        public void onStateChanged(PlayerCallbacks playerCallbacks) {
            playingPosition = -1;
        }
    };

    private VideoFullScreenListener fullScreenListener = new VideoFullScreenListener() {
        @Override
        public void onFullScreen() {
            returningFromDetail = true;
            fullScreenRequested = true;
            Intent intent = new Intent(getActivity(), FullScreenVideoActivityNew.class);
            FullScreenVideoActivityNew.setPlayer(videoPlayer);
            getActivity().startActivityForResult(intent, 0);
        }
    };

    private PlayerPlayListener videoActionCallback = new PlayerPlayListener() {
        @Override
        public void onShare() {
            shareMoment();
        }
    };

    @Override
    public void onPause() {
        super.onPause();

        // Leaving for detail or full-screen keeps the video running; the flag is consumed here so
        // only that one pause is skipped.
        if (!returningFromDetail) {
            pausePlayback();
        } else {
            returningFromDetail = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Clears the flag in case onPause did not consume it.
        if (returningFromDetail) {
            returningFromDetail = false;
        }
        // The full-screen and detail screens receive this same player through setPlayer, so its
        // activity and listeners are set back to this fragment on return.
        if (videoPlayer != null) {
            videoPlayer.setActivity(getActivity());
            videoPlayer.setOnShareListener(videoActionCallback);
            videoPlayer.setOnFullScreenListener(fullScreenListener);
            videoPlayer.setVideoStateListener(playerEventListener);
        }
    }

    /**
     * Configures the host toolbar only when the host is a BaseActivity with a holder: the right
     * text opens DynamicMainActivity through onClick, and tapping the title scrolls back to the
     * top when the list has items.
     */
    private void setupToolbar() {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isNull(activity) || !(activity instanceof BaseActivity)) {
            return;
        }
        ToolbarHolder holder = ((BaseActivity) activity).getToolbarHolder();
        if (ObjectUtils.isNull(holder)) {
            return;
        }

        holder.setLeftVisibility(View.VISIBLE);
        holder.setTitle("我的动态");

        holder.getRightText().setVisibility(View.VISIBLE);
        holder.getRightText().setText("发布");
        holder.getRightText().setOnClickListener(this);
        holder.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCurrentAdapter().getDataList().size() > 0) {
                    getRecyclerView().smoothScrollToPosition(0);
                }
            }
        });
    }

    /**
     * Binds the new-moment banner and fills it from IM messages on topic 100009. clearMessages
     * reports a count; a positive count shows the hint text, then the latest single message
     * supplies the sender's avatar. Every failure, empty or zero-count path shows only the
     * no-image icon.
     */
    private void initNewDynamicEntry(View view) {
        newDynamicLayout = findView(view, R.id.lil_new_dynamic);
        newDynamicHead = findView(view, R.id.imv_new_dynamic_head);
        newDynamicText = findView(view, R.id.txv_new_dynamic);
        newDynamicNoImage = findView(view, R.id.imv_new_dynamic_no);
        newDynamicLayout.setOnClickListener(this);
        final String topic = String.valueOf(100009);
        IMManager.getInstance().clearMessages(topic, new HepIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (ObjectUtils.isNotNull(integer) && integer > 0) {
                    String text = getContext().getString(R.string.hint_new_dynamic, integer);
                    // Colours all but the last 6 characters of the formatted hint; for a
                    // 10-character hint, characters 0 to 3 are coloured.
                    SpannableString span = SpanUtils.colorSpan(text, 0, text.length() - 6, getResources().getColor(R.color.color_ff2828));
                    newDynamicText.setText(span);
                    IMManager.getInstance().loadLatestMessages(topic, 1, new HepIMClient.ResultCallback<List<HepMessage>>() {
                        @Override
                        public void onSuccess(List<HepMessage> hepMessages) {
                            if (ObjectUtils.isNotNull(hepMessages) && hepMessages.size() > 0) {
                                HepMessageContent hepMessageContent = hepMessages.get(0).getContent();
                                // Only RCMomentNotifyMessage content carries the avatar; other
                                // content types change nothing.
                                if (ObjectUtils.isNotNull(hepMessageContent) && hepMessageContent instanceof RCMomentNotifyMessage) {
                                    RCMomentNotifyMessage data = (RCMomentNotifyMessage) hepMessageContent;
                                    String userPic = data.getUserPic();
                                    // An empty avatar URL leaves the head and text views in
                                    // whatever visibility they had.
                                    if (!TextUtils.isEmpty(userPic)) {
                                        ImageLoader2.with(getContext()).load(ImageLoader2.formatUrl(userPic)).into(newDynamicHead);
                                        newDynamicText.setVisibility(View.VISIBLE);
                                        newDynamicHead.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                newDynamicNoImage.setVisibility(View.VISIBLE);
                                newDynamicHead.setVisibility(View.GONE);
                                newDynamicText.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure() {
                            newDynamicNoImage.setVisibility(View.VISIBLE);
                            newDynamicHead.setVisibility(View.GONE);
                            newDynamicText.setVisibility(View.GONE);
                        }
                    });
                } else {
                    newDynamicNoImage.setVisibility(View.VISIBLE);
                    newDynamicHead.setVisibility(View.GONE);
                    newDynamicText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure() {
                newDynamicNoImage.setVisibility(View.VISIBLE);
                newDynamicHead.setVisibility(View.GONE);
                newDynamicText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts the item's selected vote option to MOMENT_VOTE; the item is expected to carry vote
     * info, and the response changes nothing locally.
     */
    private void reportDynamic(DynamicListItemRespEntity entity) {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(entity)) {
            return;
        }
        MomentVoteOption momentVote = new MomentVoteOption();
        momentVote.setMomentId(entity.getItemId());
        momentVote.setVoteOption(entity.getVoteInfo().getVoteOption());

        sendPostRequest(ApiConfig.ApiUrls.MOMENT_VOTE, GsonUtils.toJson(momentVote),
                new ApiCallback(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(Object o) {
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return false;
                    }
                });
    }

    /**
     * Posts the item's chosen list-vote options to MOMENT_VOTE_LIST as one comma-joined string.
     */
    private void updateTags(DynamicListItemRespEntity entity) {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(entity)) {
            return;
        }
        MomentVote votes = new MomentVote();
        votes.setMomentId(entity.getItemId());
        List<String> voteList = entity.getListVoteInfo().getChooseOptions();
        String listVote = "";
        // Joins without a trailing comma: ["a", "b", "c"] gives "a,b,c", and an empty list gives
        // "".
        for (int i = 0; i < voteList.size(); i++) {
            listVote += voteList.get(i);
            if (i != (voteList.size() - 1)) {
                listVote = listVote.concat(",");
            }
        }
        votes.setListVoteOption(listVote);

        sendPostRequest(ApiConfig.ApiUrls.MOMENT_VOTE_LIST, GsonUtils.toJson(votes), new ApiCallback(BaseResponse2.class) {
            @Override
            public boolean onSuccess(Object o) {
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    private void openLink(final DynamicListItemRespEntity entity) {
        // Needs at least one link; only the item's first link is opened.
        if(ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(entity) || entity.getLinkInfo() == null || entity.getLinkInfo().isEmpty()) {
            return;
        }
        final LinkInfoRespEntity linkRespEntity = entity.getFirstLink();
        if (!ObjectUtils.isNull(linkRespEntity)) {
            // The click is reported before the validity check, so invalid links are counted too.
            EventReporter.reportLinkClick(7, entity.getItemId() + "", "", "", "");
            final String link = linkRespEntity.getLinkUrl();
            if (linkCheckEnabled) {
                if (NetworkUtils2.isNetworkAvailable(getContext())) {
                    // Cleared before the check starts; the callback sets it again whether the link
                    // is valid or not.
                    linkCheckEnabled = false;
                    checkLinkValid(link, new ToggleListener() {
                        @Override
                        public void onToggle(boolean checkResult) {
                            linkCheckEnabled = true;
                            if (checkResult) {
                                // A valid link opens DynamicWebFragment inside DetailActivity with
                                // the URL, title and the whole item in the bundle.
                                Intent intent = new Intent(getActivity(), DetailActivity.class);
                                intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                                Bundle bundle = new Bundle();
                                bundle.putString("WEB_PAGE_URL", link);
                                bundle.putString("WEB_PAGE_TITLE", linkRespEntity.getLinkTitle());
                                bundle.putParcelable("WEB_PAGE_DYNAMIC", entity);
                                intent.putExtra("FRG_BUNDLE", bundle);
                                startActivity(intent);
                            } else {
                                // An invalid link shows a prompt naming its title and URL instead
                                // of opening it.
                                new PromptDialog(linkRespEntity.getLinkTitle() + ":" + link + "是无效链接")
                                        .show(getChildFragmentManager());
                            }
                        }
                    });
                } else {
                    ToastUtils3.show("网络不给力，请检查网络！");
                }
            }
        }
    }

    /**
     * Checks a URL off the main thread with a plain HttpURLConnection request and reports true for
     * 200, 301 or 302. A null or empty link, any exception or any other code reports false; the
     * connection is always disconnected in finally.
     */
    public void checkLinkValid(final String link, final ToggleListener listener) {
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return checkLink((Void[]) objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                // onPostExecute runs on the main thread, so the listener may touch views.
                deliverResult((Boolean) o);
            }

            protected Boolean checkLink(Void... params) {
                if (link != null && link.length() > 0) {
                    HttpURLConnection connection = null;
                    try {
                        connection = (HttpURLConnection) new URL(link).openConnection();
                        int responseCode = connection.getResponseCode();

                        if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                            return true;
                        }
                    } catch (Exception e) {
                        return false;
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
                return false;
            }

            protected void deliverResult(Boolean checkResult) {
                super.onPostExecute(checkResult);
                if (listener != null) {
                    listener.onToggle(checkResult);
                }
            }
        };
        // THREAD_POOL_EXECUTOR runs the check in parallel instead of queueing behind other
        // AsyncTasks on the default serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    private void openDynamicMain() {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isNull(activity)) {
            return;
        }
        startActivity(new Intent(activity, DynamicMainActivity.class));
    }

    /**
     * Posts a praise for the item with origin 0. On result 1 it updates the item locally: the
     * current user is prepended to the praise list, praiseDone becomes 1, the praise count rises
     * by one, and the visible row is rebound. Any other result or a null response shows the
     * failure toast and changes nothing.
     */
    private void likeDynamic(final int position, final DynamicListItemRespEntity entity) {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(entity)) {
            return;
        }
        MomentStatus momentStatus = new MomentStatus();
        momentStatus.setMomentId(entity.getItemId());
        momentStatus.setOrigin(0);

        sendPostRequest(ApiConfig.ApiUrls.MOMENT_PRAISE, GsonUtils.toJson(momentStatus), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 baseResponse2) {
                if (ObjectUtils.isNull(baseResponse2)) {
                    ToastUtils2.showMessage("点赞失败");
                    return true;
                }
                if (1 == baseResponse2.getResult()) {
                    ToastUtils2.showMessage("点赞成功");
                    DynamicListItemRespEntity updatedEntity = entity;
                    List<PraiseUserInfoRespEntity> userList = updatedEntity.getPraiseList();

                    PraiseUserInfoRespEntity user = new PraiseUserInfoRespEntity();
                    user.setId(0);
                    user.setMomentId(entity.getItemId());
                    // The logged-in user's id must parse as an int; the placeholder id 0 stands in
                    // for a server-assigned one.
                    user.setUserId(Integer.parseInt(AccountManager.getInstance().getUserInfo().getUser_id()));
                    user.setUserNickname(AccountManager.getInstance().getUserInfo().getUser_nickname());
                    user.setUserPic(AccountManager.getInstance().getUserInfo().getUser_pic());
                    // A null praise list is replaced by a new list, which is stored back on the
                    // item a few lines below.
                    if (ObjectUtils.isNull(userList)) {
                        userList = new ArrayList<PraiseUserInfoRespEntity>();
                    }
                    userList.add(0, user);
                    updatedEntity.setPraiseDone(1);
                    MomentAddonRespEntity addEntity = updatedEntity.getMomentAddon();
                    // The item is expected to have a moment addon; its praise count is incremented
                    // in place, e.g. 4 becomes 5.
                    addEntity.setPraiseNum(addEntity.getPraiseNum() + 1);
                    updatedEntity.setMomentAddon(addEntity);
                    updatedEntity.setPraiseList(userList);

                    updateItemAt(position, entity);
                } else {
                    ToastUtils2.showMessage("点赞失败");
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });

    }

    /**
     * Rebinds one row in place through its view holder instead of notifying the adapter. The
     * adapter position maps to a child index by subtracting the first visible position: position 7
     * with first visible 5 gives child 2. A row above the screen (negative index) or with no child
     * at that index is skipped.
     */
    public void updateItemAt(int position, DynamicListItemRespEntity entity) {
        LinearLayoutManager layoutManager = this.layoutManager;
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int index = position - firstVisibleItem;
        if (index < 0) {
            return;
        }
        View itemView = getRecyclerView().getChildAt(index);
        if (itemView != null) {
            // When the player holds this item's media, its current playback position is stored on
            // the item before rebinding.
            if (videoPlayer != null && ObjectUtils.isNotNull(getFirstImage(entity)) && TextUtils.equals(videoPlayer.getVideoPath(), getFirstImage(entity).getUrl())) {
                entity.setCoverPicPr(videoPlayer.getCurrentPosition());
            }
            DynamicListItemBinder binder = (DynamicListItemBinder) getRecyclerView().getChildViewHolder(itemView);
            // The item is flagged for refresh, then bound directly on its view holder.
            entity.setToRefresh(true);
            binder.bindListItem(position, entity);
        }
    }

    private void openDetail(DynamicListItemRespEntity entity) {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isNull(activity) || ObjectUtils.isNull(entity)) {
            return;
        }

        // returningFromDetail keeps onPause from pausing the player; fullScreenRequested is
        // cleared so the video-state broadcast on return is ignored.
        returningFromDetail = true;
        fullScreenRequested = false;

        // The playing row's cover is shown again because the player is handed to the detail
        // screen.
        if (playingItemView != null) {
            View bgView = playingItemView.findViewById(R.id.rel_video_bg);
            if (ObjectUtils.isNotNull(bgView)) {
                bgView.setVisibility(View.VISIBLE);
            }
        }

        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());
        // The detail screen receives this same player through a static setter, along with whether
        // it is currently playing.
        DynamicDetailFragment.setPlayer(videoPlayer);
        EventReporter.reportDetailClick(7, entity.getItemId() + "", "", "", "");
        Bundle bundle = new Bundle();
        bundle.putString("DYNAMIC_ID", String.valueOf(entity.getItemId()));
        bundle.putParcelable("DYNAMIC_INFO", entity);
        bundle.putBoolean("INTEREST_CIRCLE_DYNAMIC", true);
        bundle.putBoolean("INTEREST_FORM_CIRCLE_DYNAMIC", true);

        if (videoPlayer != null) {
            bundle.putBoolean("EXTRA_IS_PLAYING", videoPlayer.isPlaying());
        }
        intent.putExtra("FRG_BUNDLE", bundle);
        startActivity(intent);
    }

    /**
     * Opens the more-menu built from the item's owner and collect state; the chosen label comes
     * back through onAction. currentItem is set right after showing the dialog, before any choice
     * can arrive.
     */
    private void shareDynamic(DynamicListItemRespEntity entity) {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(entity)) {
            return;
        }
        CollectionApi.showMoreDialog(this, CollectionApi.buildMoreItems(entity.getUserId(), entity.getIsCollect()), this);
        currentItem = entity;
    }

    /**
     * Acts on the chosen menu label, which is compared as literal text: share calls shareMoment,
     * delete asks for confirmation before deleteDynamic, and the two collect labels call
     * CollectionApi. The collect calls update only currentItem's collect flag and only on success.
     */
    private void handleMenuAction(String action) {
        if (ObjectUtils.isNull(getActivity()) || SpanUtils.isBlank(action)) {
            return;
        }
        if ("分享".equals(action)) {
            shareMoment();
        } else if ("删除".equals(action)) {
            AlertDialogFragment deleteDialog = new AlertDialogFragment("确定要删除动态吗？");

            deleteDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    deleteDynamic();
                }
            });
            deleteDialog.show(getFragmentManager());
            deleteDialog.setAutoDismiss(true);
        } else if ("收藏".equals(action)) {
            CollectionApi.collect(currentItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 baseResponse2) {
                    currentItem.setIsCollect(1);
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    return false;
                }
            });
        } else if ("取消收藏".equals(action)) {
            CollectionApi.cancelCollect(currentItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 baseResponse2) {
                    currentItem.setIsCollect(0);
                    return false;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    return false;
                }
            }, true);
        }
    }

    /**
     * Deletes currentItem on the server and, on success, removes the same item from the adapter by
     * indexOf, so it relies on the list still holding that instance or an equal one.
     */
    private void deleteDynamic() {
        IdRequest twoId = new IdRequest();
        twoId.setId(currentItem.getItemId());

        sendPostRequest(ApiConfig.ApiUrls.MOMENT_DELETE, GsonUtils.toJson(twoId), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 baseResponse) {
                ToastUtils2.showMessage(ObjectUtils.isNotNull(baseResponse) ? baseResponse.getMsg() : "删除成功");
                int pos = adapter.getDataList().indexOf(currentItem);
                if (pos >= 0) {
                    adapter.getDataList().remove(pos);
                }
                // The player is released because the row it sat in may have moved or vanished.
                resetPlayback();
                adapter.notifyDataSetChanged();
                adapter.updateHeaders();

                // If only one entry remains and it is the type-12 entry appendItems put at the
                // head of page 1, nothing real is left, so the list is cleared and the type-13
                // placeholder is added.
                if (1 == adapter.getDataList().size()) {
                    if (adapter.getDataList().get(0).getType() == 12) {
                        adapter.getDataList().clear();
                        adapter.notifyDataSetChanged();
                        addEmptyPlaceholder();
                    }
                } else {
                    setRefreshState(PullToRefreshLayout.STATE_IDLE);
                }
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
     * Shares currentItem through ShareHelper as an RCMomentMessage carrying its id, type and
     * content. shareType is 341 when a logged-in user's id equals the item's user id and 342
     * otherwise.
     */
    private void shareMoment() {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isNull(activity) || !(activity instanceof FragmentActivity) ||
                ObjectUtils.isNull(currentItem)) {
            return;
        }
        shareType = 342;
        if (AccountManager.getInstance().isLoggedIn() && TextUtils.equals(AccountManager.getInstance().getLoginUser().getUser_id(), "" + currentItem.getUserId())) {
            shareType = 341;
        }
        RCMomentMessage rcMomentMessage = new RCMomentMessage();
        rcMomentMessage.setId(String.valueOf(currentItem.getItemId()));
        rcMomentMessage.setType(String.valueOf(currentItem.getType()));
        rcMomentMessage.setInfo(currentItem.getContent());
        ShareHelper.getInstance().shareDynamicTransmit(getActivity(), 4, String.valueOf(currentItem.getItemId()), shareType, rcMomentMessage);
    }

    /**
     * Requests the current page with a JSON body {"page": n}. On success the response is merged
     * into the adapter, headers and refresh state are updated and status 10006 is set; without a
     * network it shows a toast and sets status 10004 without any request.
     */
    private void loadPage() {
        if (NetworkUtils2.isNetworkAvailable(getContext())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            requestData(ApiConfig.ApiUrls.MY_MOMENT_LIST, jsonObject.toString(), new ApiCallback<DynamicListRespEntity>(DynamicListRespEntity.class) {
                @Override
                public boolean onSuccess(DynamicListRespEntity result) {
                    // The return value of appendItems becomes the callback's result.
                    boolean success = appendItems(result);
                    adapter.updateHeaders();
                    onLoadFinished(result);
                    switchStatus(10006);

                    return success;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    return false;
                }
            });
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
            switchStatus(10004);
        }

    }

    /**
     * Merges a response page into the adapter and reports whether any items were added. A null
     * response or item list changes nothing; an empty first page clears the list. A first page
     * clears the list and prepends a type-12 entry, so 10 items from the server give 11 entries;
     * later pages are appended unchanged.
     */
    private boolean appendItems(DynamicListRespEntity dynamicList) {
        if (ObjectUtils.isNull(dynamicList)) {
            return false;
        }
        List<DynamicListItemRespEntity> tmpList = dynamicList.getItems();
        if (ObjectUtils.isNull(tmpList)) {
            return false;
        }

        if (0 == tmpList.size() && 1 == page) {//list size==0
            adapter.getDataList().clear();
            adapter.notifyDataSetChanged();
            return false;
        } else {
            if (1 == page) {
                adapter.getDataList().clear();
                adapter.notifyDataSetChanged();
                DynamicListItemRespEntity tmpEntity = new DynamicListItemRespEntity();
                tmpEntity.setType(12);
                // The type-12 entry is inserted into the response's own list before it is copied
                // into the adapter.
                tmpList.add(0, tmpEntity);
                adapter.addAll(new ArrayList<DynamicListItemRespEntity>(tmpList));
            } else {
                adapter.addAll(new ArrayList<DynamicListItemRespEntity>(tmpList));
            }
            return true;
        }
    }

    /**
     * Ends the refresh or load-more animation, and for page 1 adds the type-13 placeholder when
     * the list ended up empty. A null response or hasMore 0 then marks loading as done, e.g. a
     * second page with hasMore 0 goes idle and then to load-done.
     */
    private void onLoadFinished(DynamicListRespEntity dynamicList) {
        if (1 == page) {
            if (adapter.getDataList().size() == 0) {
                addEmptyPlaceholder();
            }

            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
        if (ObjectUtils.isNull(dynamicList) || dynamicList.getHasMore() == 0) {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }
    }

    /**
     * Appends a single type-13 entry as the empty-list placeholder.
     */
    private void addEmptyPlaceholder() {
        DynamicListItemRespEntity tmpEntity = new DynamicListItemRespEntity();
        tmpEntity.setType(13);
        adapter.addItem(tmpEntity);
        VideoVisibilityTracker videoTracker = new VideoVisibilityTracker();
        if (tmpEntity.getType() == 3 || 2 == tmpEntity.getVoteMediaType()) {
            videoTracker.setPlayEnabled(false);

            List<ImageInfoRespEntity> list = tmpEntity.getMediaSerial();
            if (ObjectUtils.isNotNull(list) && list.size() > 0) {
                videoTracker.setVideoUrl(list.get(0).getUrl());
            }
        }
    }

    /**
     * Handles the four actions registered in registerReceivers; each branch checks the action
     * itself, so one intent triggers at most the matching branch.
     */
    class DynamicActionReceiver extends BroadcastReceiver {
        private DynamicActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("ACTION_UPDATE_VIDEO_STATE".equals(intent.getAction())) {
                if (intent != null) {
                    if (videoPlayer != null) {
                        // Only a return from the full-screen screen counts; after openDetail this
                        // broadcast is ignored.
                        if (!fullScreenRequested) {
                            return;
                        }
                        // Restores the inline configuration and this fragment's listeners on the
                        // shared player after the full-screen screen used it.
                        videoPlayer.setVideoStateListener(playerEventListener);
                        videoPlayer.setOnFullScreenListener(fullScreenListener);
                        videoPlayer.setShowCenterControl(true);
                        videoPlayer.setShowBottomBar(true);
                        videoPlayer.setShowFullScreenButton(true);
                        videoPlayer.setActivity(getActivity());
                        videoPlayer.setScaleType(6);
                        if (playingItemView != null) {
                            View bgView = playingItemView.findViewById(R.id.rel_video_bg);
                            FrameLayout frameLayout = (FrameLayout) playingItemView.findViewById(R.id.frl_video);

                            if (bgView == null || frameLayout == null || videoPlayer == null) {
                                return;
                            }

                            // A player that is not playing and in neither state 335 nor 336 leaves
                            // the row's cover showing; otherwise the cover is hidden and
                            // playerView is put back into the row's frame, filling it.
                            if (!videoPlayer.isPlaying()
                                    && videoPlayer.getState() != 335
                                    && videoPlayer.getState() != 336) {
                                bgView.setVisibility(View.VISIBLE);
                            } else {
                                bgView.setVisibility(View.GONE);
                                if (playerView.getParent() != null) {
                                    ((ViewGroup) playerView.getParent()).removeAllViews();
                                }
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.MATCH_PARENT,
                                        FrameLayout.LayoutParams.MATCH_PARENT);
                                frameLayout.addView(playerView, params);
                            }
                        }
                    }
                    if (getActivity() != null) {
                        // The screen is put back to portrait once the full-screen return is
                        // handled.
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }
            if ("DYNAMIC_CREATE_SUCCESS".equals(intent.getAction()) ||
                    "DYNAMIC_DELETE_SUCCESS".equals(intent.getAction())) {
                // A created or deleted item reloads from page 1 with the player released, then
                // opens the share dialog with the template and share items sent with the
                // broadcast.
                resetPlayback();
                page = 1;
                loadPage();
                ArrayList<Integer> shareItems = intent.getIntegerArrayListExtra("DYNAMIC_CREATE_SUCCESS_SHARE");
                ShareTemplateRespEntity shareTemplate = intent.getParcelableExtra("DYNAMIC_SHARE_TEMPLATE");
                ShareDialogHelper.share(getActivity(), shareTemplate, shareItems);
            }

            if ("DYNAMIC_INFO_UPDATE".equals(intent.getAction())) {
                // Only patches when a row was opened in detail, its index is still inside the list
                // and its item id matches the broadcast item.
                if (detailPosition >= 0 && detailPosition < adapter.getDataList().size()) {
                    DynamicListItemRespEntity updatedDynamic = intent.getParcelableExtra("DYNAMIC_ITEM_ENTITY");
                    DynamicListItemRespEntity listItem = adapter.getDataList().get(detailPosition);
                    if (ObjectUtils.isNotNull(updatedDynamic) && ObjectUtils.isNotNull(listItem) && TextUtils.equals(listItem.getItemId(), updatedDynamic.getItemId())) {
                        listItem.setVoteInfo(updatedDynamic.getVoteInfo());
                        listItem.setListVoteInfo(updatedDynamic.getListVoteInfo());
                        listItem.setPraiseDone(updatedDynamic.getPraiseDone());
                        listItem.setMomentAddon(updatedDynamic.getMomentAddon());
                        listItem.setPraiseList(updatedDynamic.getPraiseList());
                        // Comments are copied only when the broadcast carries a non-empty list, so
                        // existing comments are not replaced by an empty one.
                        if (null != updatedDynamic.getCommentList() && updatedDynamic.getCommentList().size() > 0) {
                            listItem.setCommentList(updatedDynamic.getCommentList());
                        }
                        adapter.getDataList().set(detailPosition, listItem);
                        adapter.notifyItemChanged(detailPosition);
                        // Reset so a later update broadcast cannot patch the same row again.
                        detailPosition = -1;
                    }
                }
            }
        }
    }

    /**
     * Creates the receiver and its four-action filter on first use, then registers it both with
     * the context and with LocalBroadcastManager so global and local broadcasts both reach it. On
     * API 33 and later the context registration passes RECEIVER_NOT_EXPORTED, so other apps cannot
     * send to it.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = null;
        if (receiver == null) {
            receiver = new DynamicActionReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_UPDATE_VIDEO_STATE");
            intentFilter.addAction("DYNAMIC_CREATE_SUCCESS");
            intentFilter.addAction("DYNAMIC_DELETE_SUCCESS");
            intentFilter.addAction("DYNAMIC_INFO_UPDATE");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(receiver, intentFilter);
        }

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
    }

    /**
     * Removes the receiver from both the context and LocalBroadcastManager, matching the two
     * registrations made in onCreate.
     */
    private void unregisterReceivers() {
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);

            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }
}
