/*
 * Shows one user's moments as a paged list. The user id comes from the fragment arguments, and
 * pages load over the network through pull-to-refresh and load-more. Row actions from the adapter
 * arrive through operate, which sends praise and vote requests, checks and opens links, opens
 * detail and chat, or starts inline video. Only one player view is ever created, and it is moved
 * into whichever row is playing; videoPosition, lastVideoPosition and currentItemView record where
 * it sits. The resumedFromDetail and videoFullScreenPending flags link onPause, onResume and the
 * broadcast receiver to trips into the detail and full-screen screens. The receiver is registered
 * in onCreate and unregistered in onDestroy. It reloads the list, puts the player back after full
 * screen, and copies an updated item into the clicked row.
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
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicOtherListRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicOtherRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.LinkInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAddonRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.PraiseUserInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.UserExtRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.obrania.R;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 他的动态
 */
public class UserDynamicFragment extends BaseListFragment2 implements View.OnClickListener, IDynamicOperate {

    /**适配器*/
    private DynamicListAdapter adapter;
    /**用户ID*/
    private int userId = 0;
    /**页面索引*/
    private int page = 1;
    /**是否是从详情页面返回*/
    private boolean resumedFromDetail;
    /**点击的动态*/
    private int clickedPosition = -1;

    /**
     * Created once by registerReceivers. unregisterReceivers treats a non-null value as proof that
     * the receiver was registered with both the context and the local broadcast manager.
     */
    private DynamicReceiver receiver;

    /**
     * Kept from createLayoutManager so that refreshItem can turn an adapter position into a child
     * index using findFirstVisibleItemPosition.
     */
    private LinearLayoutManager layoutManager;

    /**
     * The one inflated player layout shared by all rows. playVideo, the child attach listener and
     * the receiver move it into the current row's frl_video container. Each of them first removes
     * it from its old parent, because a View can have only one parent.
     */
    private View playerView;
    /**
     * Created lazily in playVideo together with playerView and released in onDestroy or when the
     * hosting row detaches. It is also passed to the adapter and to the detail and full-screen
     * screens.
     */
    private VideoPlayer2 videoPlayer;
    /**
     * Adapter position of the row the player was last placed in. It starts at 0. videoStopListener
     * sets it to -1, and then playVideo skips restoring the previous row's cover.
     */
    private int lastVideoPosition;
    /**
     * Adapter position of the row that should host the player. The attach and detach listener
     * compares each row's adapter position with this value.
     */
    private int videoPosition;
    /**当前播放视频的ItemView*/
    private View currentItemView;
    /**是否可以打开链接*/
    private boolean canOpenLink = true;

    /**
     * The entity most recently passed to playVideo. openUserDetail reads it when the player fires
     * its share callback.
     */
    private DynamicListItemRespEntity playingEntity;

    /**
     * Set by the full-screen listener and cleared by openDetail. An ACTION_UPDATE_VIDEO_STATE
     * broadcast only puts the player back into the row while this is true.
     */
    private boolean videoFullScreenPending;


    /**
     * Arguments are read and receivers registered before any view exists. That way userId is set
     * before onViewCreated starts the first load, and broadcasts arrive for the whole life of the
     * fragment until onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        registerReceivers();
    }

    /**
     * Unregisters from both broadcast channels, then releases the shared player if one was ever
     * created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
        if (videoPlayer != null) videoPlayer.release();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Keeps a typed reference to the adapter that the base class asks for. The rest of the class
     * needs DynamicListAdapter methods such as setImageLoadRange, updateHeaders and setListener.
     */
    @Override
    protected BaseAdapter2 createAdapter() {
        adapter = new DynamicListAdapter(getActivity(), this, false);
        return adapter;
    }

    /**
     * Wires the error view's network retry button to onClick, which resets to page 1, pauses video
     * and reloads.
     */
    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.createErrorView(inflater, container, savedInstanceState);
        rootView.findViewById(R.id.btn_invalid_network).setOnClickListener(this);
        return rootView;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        return layoutManager;
    }

    /**
     * Refresh sets page to 1 and pauses the video before loading, so handleLoadResult replaces the
     * list. Load-more increments page first, so after page 2 has loaded the next request asks for
     * page 3.
     */
    @Override
    protected PullToRefreshLayout.RefreshListener createRefreshListener() {
        return new PullToRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                page =  1;
                pauseVideo();
                loadDynamics();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                page++;
                loadDynamics();
            }
        };
    }

    @Override
    public void operate(Operate operate, DynamicListItemRespEntity item, int position) {
        switch (operate) {
            case userinfo:
                shareDynamic(item);
                break;
            case detail:
                // Remembered so that a DYNAMIC_INFO_UPDATE broadcast sent after the detail screen
                // can patch this same row.
                clickedPosition = position;
                openDetail(item);
                break;
            case up_action:
                praiseDynamic(position, item);
                break;
            case play_video:
                if (ObjectUtils.notNull(item)) {
                    //视频播放统计
                    EventReporter.reportTopicExpose(8, item.getItemId() + "", "", "", "");
                }
                // Playback starts at once when getNetworkType returns 1 or Wi-Fi is connected.
                // Otherwise a confirmation dialog asks whether to keep playing on mobile data, and
                // accepting it calls allowMobilePlay before playing.
                int netType = NetworkUtil.getNetworkType(MyApplication.getInstance());
                if (1 == netType || NetworkUtil.isWifiConnected()) {
                    playVideo(item, position);
                } else {
                    ConfirmDialog confirmDialog = new ConfirmDialog("您正在使用手机流量,是否继续播放视频");
                    confirmDialog.setPositiveListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            NetworkUtil.allowMobilePlay();
                            playVideo(item, position);
                        }
                    });
                    // The dialog is shown only while the child fragment manager is not destroyed;
                    // showing on a destroyed manager would throw.
                    if (this != null && !getChildFragmentManager().isDestroyed())
                            confirmDialog.show(getChildFragmentManager());
                }
                break;
            case vote:
                reportDynamic(item);
                break;
            case vote_list:
                updateTags(item);
                break;
            case link:
                openLink(item);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the title bar and sets the base status to 10001 before any data has arrived.
     */
    @Override
    public void initView(View rootView, Bundle inState) {
        super.initView(rootView, inState);
        setupTitleBar();
        super.switchStatus(10001);
    }

    /**
     * Adds the row attach listener and the scroll listener, then starts the first load. page
     * starts at 1, so this first request replaces the list.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        attachView(view);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // On each change of scroll state, the new state and the first and last visible
                // positions go to the adapter, which uses them to limit image loading.
                int first = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                int last = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                adapter.setImageLoadRange(newState, first, last);
            }
        });
        loadDynamics();
    }

    //监听RecyclerView中每一个ItemView中ChildView(播放器模块)的状态
    private void attachView(View view) {
        // Recycled rows attach again as they scroll. On each attach the cover (rel_video_bg) is
        // reset to visible, and only the row at videoPosition has its video container emptied. In
        // that row the cover is hidden while the player is playing or in state 335, and in state
        // 335 the shared player view is put back into the container.
        getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                //ItemView中ChildView复位
                View mRelVideoBg = view.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg);
                FrameLayout mFrlVideo = (FrameLayout) view.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
                if (mRelVideoBg != null && mFrlVideo != null && videoPlayer != null) {
                    mRelVideoBg.setVisibility(View.VISIBLE);
                    int currentPosition = getRecyclerView().getChildAdapterPosition(view);
                    if (currentPosition == videoPosition) {
                        mFrlVideo.removeAllViews();
                        //播放中或处于335状态时隐藏封面
                        if (videoPlayer != null && (videoPlayer.isPlaying() || videoPlayer.getPlayState() == 335)) {
                            mRelVideoBg.setVisibility(View.GONE);
                        }
                        if (videoPlayer.getPlayState() == 335) {
                            // playerView is removed from its current parent before addView, since
                            // adding a view that already has a parent throws
                            // IllegalStateException.
                            if (playerView.getParent() != null) {
                                ((ViewGroup) playerView.getParent()).removeAllViews();
                            }
                            mFrlVideo.addView(playerView);
                        }
                    }

                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When the row hosting the video leaves the window, its container is emptied and
                // the player is halted and released. A later tap then goes through playVideo again
                // and sets the URL anew.
                int currentPosition = getRecyclerView().getChildAdapterPosition(view);
                if (currentPosition == videoPosition) {
                    FrameLayout mFrlVideo = (FrameLayout) view.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
                    if (mFrlVideo != null) {
                        mFrlVideo.removeAllViews();
                    }
                    if (videoPlayer != null) {
                        videoPlayer.halt();
                        videoPlayer.release();
                    }

                }
            }
        });
    }

    //获取视频控件,初始化视频参数,play
    private void playVideo(DynamicListItemRespEntity item, int pos) {
        // Does nothing for a null item. Otherwise it makes sure the player exists, stops playback
        // that belongs to another row, frees the previous host, and puts playerView into the row
        // at pos with this item's URL and cover.
        if (ObjectUtils.isNull(item)) return;
        this.playingEntity = item;
        // The player and its view are built only on the first call, or again if one of them is
        // null. Later calls reuse them and change only the width percent, URL, title, cover and
        // host row.
        if (ObjectUtils.isNull(playerView) || ObjectUtils.isNull(videoPlayer)) {
            playerView = View.inflate(getActivity(), com.nordenex.hepaiandroid.R.layout.simple_player_view_player, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
            playerView.setLayoutParams(lp);
            videoPlayer = new VideoPlayer2(getActivity(), playerView);
            videoPlayer.setTitle(playingEntity.getContent())
                    .setStartPosition(0)
                    .setPlayType(6)
                    .setMuted(false)
                    .setLooping(true)
                    .setAutoPlay(true)
                    .setFullScreenEnabled(true)
                    .setCacheEnabled(false)
                    .setProgressEnabled(true)
                    .setRetainFrame(true)
                    .setShowProgress(true)
                    .setCloseEnabled(true)
                    .setFullScreenListener(videoFullScreenListener)
                    .setPlayListener(videoStateListener);
            // The adapter is given the same player as its listener, so rows and this fragment
            // drive one instance.
            adapter.setListener(videoPlayer);
            videoPlayer.setStateListener(videoStopListener);
        }
        videoPlayer.setWidthPercent(item.getWidthPercent());
        videoPosition = pos;
        // Switching rows stops the old playback. For example, if row 3 is playing and row 5 is
        // tapped, 5 differs from lastVideoPosition 3, so the player is halted and released before
        // it moves.
        if (pos != lastVideoPosition) {
            if (videoPlayer.isPlaying()) {
                videoPlayer.halt();
                videoPlayer.release();
            }
        }
        // Unless videoStopListener has set lastVideoPosition to -1, the old host container is
        // emptied and the cover of its row (the container's parent) is shown again.
        if (lastVideoPosition != -1) {
            ViewGroup playerParent = (ViewGroup) playerView.getParent();
            if (playerParent != null) {
                playerParent.removeAllViews();
                View itemView = (View) playerParent.getParent();
                if (itemView != null && itemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg) != null)
                    itemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg).setVisibility(View.VISIBLE);
            }
        }
        // Removes playerView from any parent left over when the block above was skipped, so the
        // addView below cannot fail.
        if (playerView.getParent() != null) {
            ((ViewGroup) playerView.getParent()).removeAllViews();
        }
        // The row at videoPosition must currently be laid out, because its view holder is
        // dereferenced directly here.
        currentItemView = getRecyclerView().findViewHolderForAdapterPosition(videoPosition).itemView;
        if (playerView != null && currentItemView != null) {
            currentItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg).setVisibility(View.GONE);
            FrameLayout frameLayout = (FrameLayout) currentItemView.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
            frameLayout.removeAllViews();
            frameLayout.addView(playerView);
            // The URL, rewind to 0, title and cover image are applied only when findVideoImage
            // finds a media entry. Without one, the player is placed in the row but keeps its
            // previous URL.
            ImageInfoRespEntity mediaInfo = findVideoImage(item);
            if (ObjectUtils.notNull(mediaInfo)) {
                videoPlayer.setCoverVisibility(View.VISIBLE);
                videoPlayer.setTitle(item.getContent());
                videoPlayer.seekTo(0);
                videoPlayer.setVideoUrl(mediaInfo.getUrl());
                ImageLoader3.load(getActivity(), mediaInfo.getCoverUrl(), videoPlayer.getCoverView());
            }
        }
        // Recorded so the next call can tell whether the user switched rows.
        lastVideoPosition = pos;
    }

    /**
     * Takes the first media entry according to type: type 7 reads the long-text video serial, type
     * 8 the forwarded moment's media serial, and any other type the item's own media serial.
     * Because the branches are else-ifs, a type 7 item with an empty long-text list falls through
     * to its own media serial. The result is null when every list it checks is null or empty.
     */
    private ImageInfoRespEntity findVideoImage(DynamicListItemRespEntity item) {
        ImageInfoRespEntity imageInfo = null;
        if (item.getType() == 7 && item.getLongTextInfo() != null && item.getLongTextInfo().getVideoSerial() != null && item.getLongTextInfo().getVideoSerial().size() > 0) {
            imageInfo = item.getLongTextInfo().getVideoSerial().get(0);
        } else if (item.getType() == 8
                && item.getForwardMoment() != null
                && item.getForwardMoment().getMediaSerial() != null
                && item.getForwardMoment().getMediaSerial().size() > 0) {
            imageInfo = item.getForwardMoment().getMediaSerial().get(0);
        } else if (item.getMediaSerial() != null && item.getMediaSerial().size() > 0) {
            imageInfo = item.getMediaSerial().get(0);
        }
        return imageInfo;
    }

    /**
     * Does nothing until playVideo has created the player.
     */
    public void pauseVideo() {
        if (videoPlayer != null ) {
            videoPlayer.pause();
        }
    }

    /**
     * Does nothing when no player exists.
     */
    public void stopVideo() {
        if (videoPlayer != null ) {
            videoPlayer.stop();
        }
    }

    /**
     * Leaving for detail or full screen sets resumedFromDetail. This pause then leaves the player
     * handed to that screen running and clears the flag. Any other pause pauses the video.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!resumedFromDetail) {
            pauseVideo();
        }  else {
            resumedFromDetail = false;
        }

    }

    /**
     * The shared player is passed to the detail and full-screen screens. On every resume it is
     * rebound to this activity and to this fragment's play, full-screen and state listeners.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resumedFromDetail) {
            resumedFromDetail = false;
        }
        if (videoPlayer != null) {
            videoPlayer.attachContext(getActivity());
            videoPlayer.setPlayListener(videoStateListener);
            videoPlayer.setFullScreenListener(videoFullScreenListener);
            videoPlayer.setStateListener(videoStopListener);
        }
    }

    /**
     * Runs from the player's share callback and opens the collection screen for the last played
     * entity. It returns without action when there is no activity or nothing has been played yet.
     */
    private void openUserDetail() {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isNull(activity) || !(activity instanceof FragmentActivity)) {
            return;
        }
        if (ObjectUtils.isNull(playingEntity)) {
            return;
        }
        CollectionApi.openCollection(getActivity(), null, playingEntity);
    }

    /**
     * 读取参数
     */
    private void readArguments() {
        // userId stays 0 when the fragment has no arguments; Bundle.getInt also returns 0 when
        // USER_ID is missing.
        Bundle arguments = getArguments();
        if (ObjectUtils.isNull(arguments)) {
            return;
        }
        userId = arguments.getInt("USER_ID");
    }

    /**
     * Applies only inside a BaseActivity that has a toolbar. Tapping the title smooth-scrolls to
     * the top, but only when the list has items.
     */
    private void setupTitleBar() {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isNull(activity) || !(activity instanceof BaseActivity)) {
            return;
        }
        ToolbarHolder toolbar = ((BaseActivity) activity).getToolbarHolder();
        if (ObjectUtils.isNull(toolbar)) {
            return;
        }
        toolbar.setLeftVisibility(View.VISIBLE);
        toolbar.setTitle("Ta的动态");

        toolbar.getTitleView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getCurrentAdapter().getDataList().size() > 0) {
                    getRecyclerView().smoothScrollToPosition(0);
                }
            }
        });

    }

    /**
     * Posts the item's single vote option to MOMENT_VOTE. The item must have vote info, since it
     * is dereferenced without a check. Both callbacks return false, and the row is not changed
     * locally.
     */
    private void reportDynamic(DynamicListItemRespEntity item) {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        if (ObjectUtils.isNull(item)) {
            return;
        }
        MomentVoteOption momentVoteOption = new MomentVoteOption();
        momentVoteOption.setMomentId(item.getItemId());
        momentVoteOption.setVoteOption(item.getVoteInfo().getVoteOption());
        sendPostRequest(ApiUrls2.ApiEndpoints.MOMENT_VOTE, JsonUtils.toJson(momentVoteOption), new JsonCallback(ApiCommonResponse.class) {
            @Override
            public boolean onSuccess(Object result) {
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Posts the chosen options of a multi-choice vote to MOMENT_LIST_VOTE as one comma-joined
     * string. The item must have list vote info.
     */
    private void updateTags(DynamicListItemRespEntity item) {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        if (ObjectUtils.isNull(item)) {
            return;
        }
        MomentVote momentVoteOption = new MomentVote();
        momentVoteOption.setMomentId(item.getItemId());
        List<String> options = item.getListVoteInfo().getChooseOptions();
        String joinedOptions = "";
        // A comma follows every option except the last. ["A","B","C"] gives "A,B,C", one option
        // gives just "A", and an empty list gives an empty string.
        for (int i = 0; i < options.size(); i++) {
            joinedOptions += options.get(i);
            if (i != options.size() - 1) {
                joinedOptions = joinedOptions.concat(",");
            }
        }
        momentVoteOption.setListVoteOption(joinedOptions);
        sendPostRequest(ApiUrls2.ApiEndpoints.MOMENT_LIST_VOTE, JsonUtils.toJson(momentVoteOption), new JsonCallback(ApiCommonResponse.class) {
            @Override
            public boolean onSuccess(Object result) {
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Returns early without an activity, item or link. Otherwise it reports the click for the
     * first link, checks that link over the network, and then opens it in a web page or shows an
     * invalid-link dialog.
     */
    private void openLink(DynamicListItemRespEntity item) {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        if (ObjectUtils.isNull(item)) {
            return;
        }
        if (item.getLinkInfo() == null || item.getLinkInfo().isEmpty()) {
            return;
        }

        final LinkInfoRespEntity linkInfo = item.getFirstLink();
        if (ObjectUtils.isNull(linkInfo)) {
            return;
        }
        //链接点击统计
        EventReporter.reportTopicLike(8, item.getItemId() + "", "", "", "");
        final String url = linkInfo.getLinkUrl();
        // canOpenLink is cleared before the async check and set again in its callback, so taps
        // during a running check are ignored. With no network only a toast is shown and the flag
        // is unchanged.
        if (canOpenLink) {
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                canOpenLink = false;
                checkLinkValid(url, new OnToggleListener() {
                    @Override
                    public void onToggle(boolean flag) {
                        canOpenLink = true;
                        // A valid link opens DetailActivity hosting DynamicWebFragment with the
                        // URL, the link title and the whole item. An invalid link shows its title
                        // and URL in a message dialog.
                        if (flag) {//链接有效
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putString("WEB_PAGE_URL", url);
                            bundle.putString("WEB_PAGE_TITLE", linkInfo.getLinkTitle());
                            bundle.putParcelable("WEB_PAGE_DYNAMIC", item);
                            intent.putExtra("FRG_BUNDLE", bundle);
                            startActivity(intent);
                        } else {//链接失效
                            MessageDialog messageDialog = new MessageDialog(linkInfo.getLinkTitle() + ":" + url + "是无效链接");
                            messageDialog.show(getChildFragmentManager());
                        }
                    }
                });
            } else {
                ToastUtils3.showMessage("网络不给力，请检查网络！");
            }
        }
    }

    /**
     * Requests the link on the thread-pool executor, so it does not queue behind other AsyncTasks
     * on the serial executor. Status 200, 301 or 302 counts as valid. A null or empty link, any
     * other status or any exception counts as invalid. The result is delivered on the main thread
     * in onPostExecute, and callback may be null.
     */
    public void checkLinkValid(final String link, final @Nullable OnToggleListener callback) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... Params) {
                if (link == null || link.length() <= 0) {
                    return false;
                }
                try {
                    URL url = new URL(link);
                    HttpURLConnection con = (HttpURLConnection) url.openConnection();
                    try {
                        int responseCode = con.getResponseCode();
                        if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                            return true;
                        } else {
                            return false;
                        }
                    } finally {
                        // Disconnects in finally, so the connection is closed on both the valid
                        // and the invalid branch.
                        con.disconnect();
                    }
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (callback != null) {
                    callback.onToggle(result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends MOMENT_PRAISE with origin 0. When the result is 1, the item is updated locally and its
     * row rebound without a reload. A null response or any other result shows a failure toast.
     */
    private void praiseDynamic(final int position, final DynamicListItemRespEntity item) {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        if (ObjectUtils.isNull(item)) {
            return;
        }

        MomentStatus momentStatus = new MomentStatus();
        momentStatus.setMomentId(item.getItemId());
        momentStatus.setOrigin(0);
        sendPostRequest(ApiUrls2.ApiEndpoints.MOMENT_PRAISE, JsonUtils.toJson(momentStatus), new JsonCallback<ApiCommonResponse>(ApiCommonResponse.class) {
            @Override
            public boolean onSuccess(ApiCommonResponse response) {
                if (ObjectUtils.isNull(response)) {
                    ToastUtils2.showMessage("点赞失败");
                    return true;
                } else {
                    if (1 == response.getResult()) {
                        ToastUtils2.showMessage("点赞成功");

                        DynamicListItemRespEntity entity = item;
                        PraiseUserInfoRespEntity praiseUserInfo = new PraiseUserInfoRespEntity();
                        praiseUserInfo.setId(0);
                        praiseUserInfo.setMomentId(item.getItemId());
                        // The account's user id string is parsed with Integer.parseInt and must be
                        // numeric, or NumberFormatException is thrown.
                        praiseUserInfo.setUserId(Integer.parseInt(AccountManager.getInstance().getUserInfo().getUser_id()));
                        praiseUserInfo.setUserNickname(AccountManager.getInstance().getUserInfo().getUser_nickname());
                        praiseUserInfo.setUserPic(AccountManager.getInstance().getUserInfo().getUser_pic());

                        List<PraiseUserInfoRespEntity> praiseUserList = entity.getPraiseList();
                        // An item with no praise list gets a new list, which is set back on the
                        // item further down. The current user is inserted at index 0 with id 0.
                        if (ObjectUtils.isNull(praiseUserList)) {
                            praiseUserList = new ArrayList<PraiseUserInfoRespEntity>();
                        }
                        praiseUserList.add(0, praiseUserInfo);
                        entity.setPraiseDone(1);
                        MomentAddonRespEntity momentAddon = entity.getMomentAddon();
                        // The moment addon must be non-null. Its praise count is raised by one,
                        // for example from 4 to 5, and then set back on the entity.
                        momentAddon.setPraiseNum(momentAddon.getPraiseNum() + 1);
                        entity.setMomentAddon(momentAddon);
                        entity.setPraiseList(praiseUserList);
                        refreshItem(position, item);
                    } else {
                        ToastUtils2.showMessage("点赞失败");
                        return false;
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

    /**
     * The child index is the adapter position minus the first visible position; for example, first
     * visible 3 and position 5 give child 2. A position above the visible range returns at once.
     * One past the last child makes getChildAt return null, and nothing is rebound.
     */
    public void refreshItem(int position, DynamicListItemRespEntity item) {
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        int last = position - firstVisible;
        if (last < 0) {
            return;
        }
        View feedView = getRecyclerView().getChildAt(last);
        if (feedView != null) {
            //设置视频播放进度
            if (videoPlayer != null) {
                // Only when the player's URL matches this item's video URL is the current play
                // progress stored on the item before the rebind.
                ImageInfoRespEntity imageInfo = findVideoImage(item);
                if(ObjectUtils.notNull(imageInfo) ) {
                    if (TextUtils.equals(videoPlayer.getUrl(), findVideoImage(item).getUrl())) {
                        item.setCoverPicPr(videoPlayer.getPlayProgress());
                    }
                }
            }
            DynamicListItemBinder holder = (DynamicListItemBinder) getRecyclerView().getChildViewHolder(feedView);
            // The item is marked with setToRefresh(true) before bindListItem rebinds the view
            // holder in place.
            item.setToRefresh(true);
            holder.bindListItem(position, item);
        }
    }

    /**
     * Sets resumedFromDetail so that onPause leaves the player alone. It clears
     * videoFullScreenPending so that a later ACTION_UPDATE_VIDEO_STATE does not put the player
     * back. It also shows the current row's cover again before opening detail.
     */
    private void openDetail(final DynamicListItemRespEntity item) {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isNull(activity) || ObjectUtils.isNull(item)) {
            return;
        }
        
        resumedFromDetail = true;
        videoFullScreenPending = false;

        //显示当前视频封面
        if (currentItemView != null) {
            View mRelVideoBg = currentItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg);
            if(ObjectUtils.notNull(mRelVideoBg)) {
                mRelVideoBg.setVisibility(View.VISIBLE);
            }
        }

        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());
        // The player is handed over through a static setter rather than the intent, since a player
        // object cannot go in a Bundle.
        DynamicDetailFragment.setPlayer(videoPlayer);
        EventReporter.reportTopicClick(8, String.valueOf(item.getItemId()), "", "", "");

        final Bundle bundle = new Bundle();
        bundle.putString("DYNAMIC_ID", String.valueOf(item.getItemId()));
        bundle.putParcelable("DYNAMIC_INFO", item);
        bundle.putBoolean("INTEREST_CIRCLE_DYNAMIC", true);
        bundle.putBoolean("INTEREST_FORM_CIRCLE_DYNAMIC", true);
        // EXTRA_IS_PLAYING is added only when a player exists. Otherwise the key is absent from
        // the bundle.
        if (videoPlayer != null) {
            bundle.putBoolean("EXTRA_IS_PLAYING", videoPlayer.isPlaying());
        }
        intent.putExtra("FRG_BUNDLE", bundle);
        startActivity(intent);
    }

    /**
     * Despite its name, this opens the chat screen with the item's user id converted to a string.
     */
    private void shareDynamic(final DynamicListItemRespEntity item) {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }
        if (ObjectUtils.isNull(item)) {
            return;
        }

        //启动聊天界面
        ChatNavigator.openUserChat(getContext(), item.getUserId() + "");
    }

    /**
     * Without network it shows a toast, switches to status 10004 and sends no request. Otherwise
     * it posts target_user_id and the current page to OTHER_USER_MOMENTS.
     */
    private void loadDynamics() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils3.showMessage("网络不给力，请检查网络！");
            switchStatus(10004);
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("target_user_id", userId);
            jsonObject.put("page", page);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On success the response is merged into the adapter, headers are refreshed and the
        // refresh state finished. The callback returns whether any moments arrived.
        requestData(ApiUrls2.ApiEndpoints.OTHER_USER_MOMENTS, jsonObject.toString(), new JsonCallback<DynamicOtherRespEntity>(DynamicOtherRespEntity.class) {
            @Override
            public boolean onSuccess(DynamicOtherRespEntity result) {

                boolean hasData = handleLoadResult(result);
                adapter.updateHeaders();
                finishLoad(result);
                return hasData;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }


    /**
     * Page 1 with moments clears the list, inserts a type 11 header built from userExt at index 0
     * and adds a copy of the whole list. For example, 10 moments and a userExt give 11 rows. Later
     * pages append. Page 1 with no moments clears the list. A null response or a null list leaves
     * the adapter unchanged. Returns true only when moments were present.
     */
    private boolean handleLoadResult(DynamicOtherRespEntity response) {
        boolean hasData = false;
        if (!ObjectUtils.isNull(response)) {
            final DynamicOtherListRespEntity moments = response.getList();
            if (!ObjectUtils.isNull(moments)) {
                final List<DynamicListItemRespEntity> dynamicItems = moments.getMoments();
                if (!ObjectUtils.isNull(dynamicItems) && 0 != dynamicItems.size()) {
                    hasData = true;
                    if (1 == page) {
                        adapter.getDataList().clear();
                        adapter.notifyDataSetChanged();

                        //刷新时添加header头
                        UserExtRespEntity userExt = moments.getUserExt();
                        if(ObjectUtils.notNull(userExt)) {
                            DynamicListItemRespEntity headerInfo = new DynamicListItemRespEntity();
                            headerInfo.setType(11);
                            headerInfo.setUserId(userExt.getUserId());
                            headerInfo.setUserNickname(userExt.getUserNickname());
                            headerInfo.setUserPic(userExt.getUserPic());
                            dynamicItems.add(0, headerInfo);
                        }
                        adapter.addAll(new ArrayList<>(dynamicItems));

                    } else {
                        adapter.addAll(new ArrayList<>(dynamicItems));
                    }
                } else if (1 == page) {
                    adapter.getDataList().clear();
                    adapter.notifyDataSetChanged();
                }
            }
        }
        return hasData;
    }

    /**
     * Always switches to status 10006 and sets the refresh state to idle. Status 10005 follows
     * when page 1 leaves the list empty. The state becomes LOAD_DONE when the response is null or
     * hasMore is 0, so later load-more requests are stopped.
     */
    private void finishLoad(DynamicOtherRespEntity response) {
        switchStatus(10006);
        if (1 == page) {
            if (adapter.getDataList().size() == 0) {
                switchStatus(10005);
            }
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        } else {
            setRefreshState(PullToRefreshLayout.STATE_IDLE);
        }
        // 判断是否还有更多
        if (ObjectUtils.isNull(response) || 0 == response.getHasMore()) {
            setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
        }
    }

    /**
     * The retry button behaves like pull-to-refresh: back to page 1, pause video, reload.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_invalid_network:
                page =  1;
                pauseVideo();
                loadDynamics();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the filter for the four actions only when the receiver is first created. The same
     * receiver is registered with the context and with the local broadcast manager, so these
     * actions arrive either way. On API 33 and above the context registration passes
     * RECEIVER_NOT_EXPORTED, so broadcasts from other apps are not delivered.
     */
    private void registerReceivers() {
        IntentFilter intentFilter = null;
        if (receiver == null) {
            receiver = new DynamicReceiver();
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
        LocalBroadcastManager localBroadCastManager = LocalBroadcastManager.getInstance(getActivity());// 获取实例
        localBroadCastManager.registerReceiver(receiver, intentFilter);// 注册本地广播监听器
    }

    /**
     * Uses receiver being non-null as the sign of registration and removes it from both places it
     * was registered in onCreate.
     */
    private void unregisterReceivers() {
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            LocalBroadcastManager localBroadCastManager = LocalBroadcastManager.getInstance(getActivity());// 获取实例
            localBroadCastManager.unregisterReceiver(receiver);// 注销本地广播监听器
        }
    }

    /**
     * Any state callback from the player sets lastVideoPosition to -1. The next playVideo then
     * skips emptying the old host and showing its cover.
     */
    private PlayerCallbacks.VideoStateListener videoStopListener = new PlayerCallbacks.VideoStateListener() {
        @Override
        public void onStateChanged(PlayerCallbacks player) {
            lastVideoPosition = -1;
        }
    };

    /**
     * Sets resumedFromDetail so that onPause leaves the player running, and videoFullScreenPending
     * so that the receiver later puts the player back. The player is passed statically, and the
     * full-screen activity is started for result with request code 0.
     */
    private VideoFullScreenListener videoFullScreenListener = new VideoFullScreenListener() {
        @Override
        public void onFullScreen() {
            resumedFromDetail = true;
            videoFullScreenPending = true;
            //全屏播放
            Intent intent = new Intent(getActivity(), FullScreenVideoActivityNew.class);
            FullScreenVideoActivityNew.setPlayer(videoPlayer);
            getActivity().startActivityForResult(intent, 0);
        }
    };

    /**
     * The player's share button is routed to openUserDetail for the entity that is playing.
     */
    private PlayerPlayListener videoStateListener = new PlayerPlayListener() {
        @Override
        public void onShare() {
            openUserDetail();
        }
    };


    class DynamicReceiver extends BroadcastReceiver {
        private DynamicReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // With a player and no pending full screen, this returns before the orientation
            // change. Otherwise the player gets back its listeners, looping, auto-play, close
            // button, context and play type 6. The current row's cover is shown when the player is
            // idle. When the player is playing or in state 335 or 336, the cover is hidden and
            // playerView is put back into the row. Portrait orientation is then requested, unless
            // an early return happened.
            if ("ACTION_UPDATE_VIDEO_STATE".equals(intent.getAction()) && intent != null) {
                if (videoPlayer != null) {
                    if (!videoFullScreenPending) {
                        return;
                    }
                    videoPlayer.setStateListener(videoStopListener);
                    videoPlayer.setFullScreenListener(videoFullScreenListener);
                    videoPlayer.setLooping(true);
                    videoPlayer.setAutoPlay(true);
                    videoPlayer.setCloseEnabled(true);
                    videoPlayer.attachContext(getActivity());
                    videoPlayer.setPlayType(6);
                    if (currentItemView != null) {
                        View mRelVideoBg = currentItemView.findViewById(com.nordenex.hepaiandroid.R.id.rel_video_bg);
                        FrameLayout mFrlVideo = (FrameLayout) currentItemView.findViewById(com.nordenex.hepaiandroid.R.id.frl_video);
                        if (mRelVideoBg == null || mFrlVideo == null || videoPlayer == null) {
                            return;
                        }
                        if (!videoPlayer.isPlaying() && videoPlayer.getPlayState() != 335 && videoPlayer.getPlayState() != 336) {
                            mRelVideoBg.setVisibility(View.VISIBLE);
                        } else {
                            mRelVideoBg.setVisibility(View.GONE);
                            if (playerView.getParent() != null) {
                                ((ViewGroup) playerView.getParent()).removeAllViews();
                            }
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            mFrlVideo.addView(playerView, lp);
                        }
                    }
                }
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }

            // Creating or deleting a moment pauses video and reloads from page 1.
            if ("DYNAMIC_CREATE_SUCCESS".equals(intent.getAction()) || "DYNAMIC_DELETE_SUCCESS".equals(intent.getAction())) {
                pauseVideo();
                page = 1;
                loadDynamics();
            }
            if ("DYNAMIC_INFO_UPDATE".equals(intent.getAction())) {
                // Patches the row only when clickedPosition is inside the list and the item ids
                // match. Vote, list vote, praise state, addon and praise list are copied, and
                // comments only when the update has any. The row is then notified, and
                // clickedPosition resets to -1, so further updates are ignored until another
                // detail is opened.
                if (clickedPosition >= 0 && clickedPosition < adapter.getDataList().size()) {
                    final DynamicListItemRespEntity dynamicItem = (DynamicListItemRespEntity) intent.getParcelableExtra("DYNAMIC_ITEM_ENTITY");
                    final DynamicListItemRespEntity dataItem = adapter.getDataList().get(clickedPosition);
                    if (ObjectUtils.notNull(dynamicItem) && ObjectUtils.notNull(dataItem) && TextUtils.equals(dataItem.getItemId(), dynamicItem.getItemId())) {
                        dataItem.setVoteInfo(dynamicItem.getVoteInfo());
                        dataItem.setListVoteInfo(dynamicItem.getListVoteInfo());
                        dataItem.setPraiseDone(dynamicItem.getPraiseDone());
                        dataItem.setMomentAddon(dynamicItem.getMomentAddon());
                        dataItem.setPraiseList(dynamicItem.getPraiseList());
                        if (dynamicItem.getCommentList() != null && dynamicItem.getCommentList().size() > 0) {
                            dataItem.setCommentList(dynamicItem.getCommentList());
                        }
                        adapter.getDataList().set(clickedPosition, dataItem);
                        adapter.notifyItemChanged(clickedPosition);
                        clickedPosition = -1;
                    }
                }
            }
        }
    }
}
