/*
 * Shows a paged feed of moment items in a pull-to-refresh RecyclerView and acts on every per-row
 * event the adapter reports through operate: praise, menu, detail, votes, map, profile, link,
 * share and inline video. loadDynamicList requests the current page and hands the result to
 * renderList, where the page field decides between replacing and appending rows. One VideoPlayer2
 * and its inflated videoView are shared by all rows. playVideo moves that view into the tapped
 * row's frame, and the child attach/detach listener and the broadcast receiver reattach or release
 * it as rows scroll or the user comes back from full screen. Broadcasts for create, delete, info
 * update and friend-agree either reload from page 1 or patch one row. The flags
 * keepPlayingOnPause, returningFromFullScreen and suppressDeleteRefresh carry state from one
 * lifecycle callback or broadcast to the next.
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
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.LinkInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAddonRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.PraiseUserInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareInterestBoutiqueChoiceRespEntity;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's IDynamicOperate callback for row taps, as the ActionListener that
 * receives the more-menu dialog's result in onAction, and as the OnCompleteListener that scrolls
 * back to the top.
 */
public class DynamicListFragment2 extends BasePullListFragment implements ActionListener, OnCompleteListener, IDynamicOperate {
    private DynamicListAdapter5 dynamicAdapter;
    /**
     * One-based page number. A value of 1 makes renderList replace the list and any larger value
     * makes it append. Refresh resets it to 1 and load-more increments it before the request is
     * sent.
     */
    private int page = 1;

    private ProgressDialog loadingDialog;

    /**
     * The item targeted by the last menu, share or play action. handleMenuAction, deleteDynamic
     * and shareDynamic read this field instead of taking a parameter, so it must be set before
     * those run.
     */
    private DynamicListItemRespEntity selectedItem;
    private int shareType;
    /**
     * Cleared while a link check is in flight and set back in the check's callback, so repeated
     * taps start only one check.
     */
    private boolean canOpenLink = true;

    //详情页
    private int detailPosition = -1;

    private VideoPlayer2 player;
    /**
     * playingPosition is the adapter position whose frame hosts videoView. lastPlayingPosition is
     * the position used by the previous playVideo call. It starts at 0 and is set to -1 whenever
     * the state listener fires.
     */
    private int playingPosition;
    private int lastPlayingPosition;
    private View playingItemView;
    private View videoView;

    private DynamicActionReceiver actionReceiver;

    /**
     * Set before starting the full-screen activity or the detail activity so that the next onPause
     * does not pause the shared player. onPause or onResume resets it.
     */
    private boolean keepPlayingOnPause;
    /**
     * Becomes true only in onFullScreen, and openDetail clears it. While it is false, the
     * video-state broadcast leaves the player untouched.
     */
    private boolean returningFromFullScreen;
    /**
     * Set after this fragment deletes an item itself, so that its own DYNAMIC_DELETE_SUCCESS
     * broadcast does not trigger a second reload of a list that was already updated locally.
     */
    private boolean suppressDeleteRefresh;

    /**
     * Kept so refreshItem can turn adapter positions into child indices through
     * findFirstVisibleItemPosition.
     */
    private LinearLayoutManager layoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Receivers are registered in onCreate and unregistered in onDestroy, so they stay active
        // while the fragment is stopped or hidden.
        registerReceivers();
        if (ObjectUtils.isEmpty(bundle)) {

        }
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Passing this as the operate callback routes every row tap into operate.
        dynamicAdapter = new DynamicListAdapter5(getActivity(), this);
        return dynamicAdapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(getActivity());
        return layoutManager;
    }

    @Override
    protected PullToRefreshLayout.RefreshListener createRefreshListener() {
        return new PullToRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout refreshView) {
                // Releases the video before reloading because page 1 rebuilds every row, and the
                // row hosting the player may no longer exist.
                page = 1;
                releaseVideo();
                loadDynamicList();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout refreshView) {
                // The next page number is computed before the request, and renderList appends
                // because the page is no longer 1.
                page += 1;
                loadDynamicList();
            }
        };
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        setupChildAttachListener(contentView);

        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Hands the scroll state and the visible position range to the adapter's
                // loadRange, then calls flushPendingLoads.
                int firstPosition = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition();
                int lastPosition = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                dynamicAdapter.loadRange(newState, firstPosition, lastPosition);
                if (!ObjectUtils.isEmpty(dynamicAdapter)) dynamicAdapter.flushPendingLoads();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The parent is told onHide while the first fully visible row is 0, 1 or 2, or
                // when the list is empty and no row is visible (-1). Otherwise it is told onShow.
                // For example, scrolling until row 3 is the first complete row calls onShow.
                int firstItemPosition = ((LinearLayoutManager) getRecyclerView().getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if ((firstItemPosition >= 0 && firstItemPosition <= 2)
                        || getCurrentAdapter().getItemCount() == 0 && firstItemPosition == -1) {
                    if (getParentFragment() instanceof VisibilityListener) {
                        ((VisibilityListener) getParentFragment()).onHide();
                    }
                } else {
                    if (getParentFragment() instanceof VisibilityListener) {
                        ((VisibilityListener) getParentFragment()).onShow();
                    }
                }
            }
        });
        // The first page loads as soon as the view is built.
        loadDynamicList();
    }

    @Override
    public void operate(IDynamicOperate.Operate operate, final DynamicListItemRespEntity entity, final int position) {
        switch (operate) {
            case up_action:
                praise(position, entity);
                break;
            case more:
                showMoreMenu(entity);
                break;
            case detail:
                detailPosition = position;
                openDetail(entity);
                break;
            case vote:
                submitSingleVote(entity);
                break;
            case vote_list:
                submitMultiVote(entity);
                break;
            case address:
                openMap(entity);
                break;
            case userinfo:
                showUserDetail(entity);
                break;
            case link:
                openLink(entity);
                break;
            case share:
                // The share count goes up only after recordShare's request succeeds. The share UI
                // opens immediately and reads selectedItem.
                selectedItem = entity;
                recordShare(position, entity);
                shareDynamic();
                break;
            case play_video:
                // Reports the play event, then checks the network. When the network type is not 1
                // and mobile playback has not been allowed, a confirmation dialog is shown. Its
                // positive button allows mobile playback for later taps as well and then plays.
                // The dialog is shown only if the child fragment manager is not destroyed.
                if (ObjectUtils.isNotEmpty(entity)) {
                    EventReporter.reportVideoPlay(9, entity.getItemId() + "", "", "", "");
                }
                // 1: WiFi
                if (1 != NetworkUtils.getNetworkType(MyApplication.getInstance()) && !NetworkUtils3.isMobilePlayAllowed()) {
                    final AlertDialogFragment dialogFragment = new AlertDialogFragment("\u60a8\u6b63\u5728\u4f7f\u7528\u624b\u673a\u6d41\u91cf,\u662f\u5426\u7ee7\u7eed\u64ad\u653e\u89c6\u9891");
                    dialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            NetworkUtils3.allowMobilePlay();//允许使用流量
                            playVideo(entity, position);
                        }
                    });
                    if (!getChildFragmentManager().isDestroyed()) {
                        dialogFragment.showDialog(getChildFragmentManager());
                    }
                } else {
                    playVideo(entity, position);
                }
                break;
        }
    }

    @Override
    public void onAction(int action, Bundle params) {
        switch (action) {
            case 10000:
                // Only action 10000 is handled. Its bundle carries the chosen menu label under
                // SELECT_ITEM_RESULT.
                if (!ObjectUtils.isEmpty(params)) {
                    String select = params.getString("SELECT_ITEM_RESULT");
                    handleMenuAction(select);
                }
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the shared player and removes both receiver registrations made in onCreate.
        if (player != null) {
            player.release();
        }
        unregisterReceivers();
    }

    //-----------------------视频播放----------------------------
    //监听Recycler的附加及拆卸事件，及时回收正在播放的视频
    private void setupChildAttachListener(final View contentView) {
        getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // For every attached row that has a cover and a video frame, while a player
                // exists, the cover is shown first. If the row is the playing position, its frame
                // is cleared and the cover is hidden while the player is playing or paused. A
                // paused player's videoView is also moved back into this row, after being detached
                // from any previous parent.
                View bg = view.findViewById(R.id.rel_video_bg);
                FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frl_video);
                if (null != bg && null != frameLayout && null != player) {
                    bg.setVisibility(View.VISIBLE);
                    if (getRecyclerView().getChildAdapterPosition(view) == playingPosition) {
                        frameLayout.removeAllViews();
                        if (null != player && (player.isPlaying() || player.getPlayState() == VideoPlayer2.STATE_PAUSED)) {
                            bg.setVisibility(View.GONE);
                        }
                        if (player.getPlayState() == VideoPlayer2.STATE_PAUSED) {
                            if (null != videoView.getParent()) {
                                ViewGroup vp = (ViewGroup) videoView.getParent();
                                vp.removeAllViews();
                            }
                            frameLayout.addView(videoView);
                        }
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When the playing row scrolls off screen, its frame is emptied and playback is
                // stopped and released. The player object itself is kept, so a later playVideo
                // reuses it.
                if (getRecyclerView().getChildAdapterPosition(view) == playingPosition) {
                    FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frl_video);
                    if (null != frameLayout) {
                        frameLayout.removeAllViews();
                    }
                    if (null != player) {
                        player.stopPlay();
                        player.release();
                    }
                }
            }
        });
    }

    /**
     * Moves the shared videoView into the frame at position and sets the item's video as the play
     * source. The row's view holder must exist, which means the row must currently be laid out.
     */
    private void playVideo(final DynamicListItemRespEntity entity, final int position) {
        if (ObjectUtils.isEmpty(entity)) {
            return;
        }
        selectedItem = entity;
        // The view and the player are built only once. Their listeners are attached here, and the
        // adapter receives the player through setListener.
        if (ObjectUtils.isEmpty(videoView) || ObjectUtils.isEmpty(player)) {
            videoView = View.inflate(getActivity(), R.layout.simple_player_view_player, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            videoView.setLayoutParams(params);

            int loadingType = 6;
            player = new VideoPlayer2(getActivity(), videoView);
            player.setTitle(entity.getContent()).setScaleType(0).
                    setLoadingType(loadingType).setBackVisible(false).setMenuHidden(true).setStreamSelectorHidden(true).
                    setRotationHidden(true).setFullscreenHidden(false).setCenterPlayHidden(true).setTopBarHidden(true).setTouchForbidden(true).setThumbnailVisible(true).setFullScreenListener(fullScreenListener).setPlayListener(playListener);
            dynamicAdapter.setListener(player);
            player.setStateListener(stateListener);
        }
        player.setWidthPercent(entity.getWidthPercent());
        playingPosition = position;
        // Tapping a different row while video is playing stops and releases the old playback
        // first.
        if (position != lastPlayingPosition && player.isPlaying()) {
            player.stopPlay();
            player.release();
        }
        // Takes videoView out of the previous row's frame and shows that row's cover again. The
        // frame's parent is the view that contains the cover. After the state listener has set -1,
        // this cleanup is skipped.
        if (lastPlayingPosition != -1) {
            ViewGroup vp = (ViewGroup) videoView.getParent();
            if (null != vp) {
                vp.removeAllViews();
                View v = (View) vp.getParent();
                if (null != v) {
                    View bg = v.findViewById(R.id.rel_video_bg);
                    if (null != bg) {
                        bg.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        // A view that already has a parent cannot be added elsewhere; Android throws
        // IllegalStateException. So videoView is detached before addView.
        if (null != videoView.getParent()) {
            ViewGroup vp = (ViewGroup) videoView.getParent();
            vp.removeAllViews();
        }
        //将videoView 加入recyclerview ,由recyclerview控制其回收
        RecyclerView.ViewHolder holder = getRecyclerView().findViewHolderForAdapterPosition(playingPosition);
        playingItemView = holder.itemView;
        if (null != videoView && null != player) {
            View bg = playingItemView.findViewById(R.id.rel_video_bg);
            bg.setVisibility(View.GONE);
            FrameLayout frameLayout = (FrameLayout) playingItemView.findViewById(R.id.frl_video);
            frameLayout.removeAllViews();
            frameLayout.addView(videoView);
            // A play source and cover are set only when findCoverImage finds media. Otherwise the
            // view is attached but nothing is loaded.
            ImageInfoRespEntity imageInfo = findCoverImage(entity);
            if (ObjectUtils.isNotEmpty(imageInfo)) {
                player.setScreenMode(0);
                player.setTitle(entity.getContent());
                player.setStartPosition(0);
                player.setPlaySource(imageInfo.getUrl());
                ImageLoader2.load(getActivity(), imageInfo.getCoverUrl(), player.getCoverView());
            }
        }
        // Recorded so the next call knows which frame to clear.
        lastPlayingPosition = position;
    }

    /**
     * Picks the first media entry. Type 7 uses the long-text video list, type 8 uses the forwarded
     * moment's media list, and all other types use the item's own media list. Because the size
     * checks are part of each condition, a type 7 item with an empty video list falls through to
     * its own media list. The method returns null when no list has entries.
     */
    private ImageInfoRespEntity findCoverImage(DynamicListItemRespEntity entity) {
        ImageInfoRespEntity info = null;
        if (entity.getType() == 7 && entity.getLongTextInfo() != null && entity.getLongTextInfo().getVideoSerial() != null && entity.getLongTextInfo().getVideoSerial().size() > 0) {
            info = entity.getLongTextInfo().getVideoSerial().get(0);
        } else if (entity.getType() == 8 && entity.getForwardMoment() != null && entity.getForwardMoment().getMediaSerial() != null && entity.getForwardMoment().getMediaSerial().size() > 0) {
            info = entity.getForwardMoment().getMediaSerial().get(0);
        } else if (entity.getMediaSerial() != null && entity.getMediaSerial().size() > 0) {
            info = entity.getMediaSerial().get(0);
        }
        return info;
    }

    public void pauseVideo() {
        if (player != null) {
            player.pausePlay();
        }
    }

    /**
     * Pauses and then releases the player without clearing the field, so a later playVideo sees
     * the existing player.
     */
    public void releaseVideo() {
        if (player != null) {
            player.pausePlay();
            player.release();
        }
    }

    public void resumeVideo() {
        if (player != null) {
            player.resumePlay();
        }
    }

    /**
     * Skips the pause once, when full screen or detail was just launched. The flag is reset so the
     * next ordinary pause works again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!keepPlayingOnPause) {
            pauseVideo();
        } else {
            keepPlayingOnPause = false;
        }
    }

    /**
     * Gives the shared player this activity and this fragment's listeners again. The player had
     * been handed to FullScreenVideoActivityNew or DynamicDetailFragment through setPlayer.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (keepPlayingOnPause) {
            keepPlayingOnPause = false;
        }
        if (player != null) {
            player.bindActivity(getActivity());
            player.setPlayListener(playListener);
            player.setFullScreenListener(fullScreenListener);
            player.setStateListener(stateListener);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pauseVideo();
        }
    }

    //-----------------------视频播放完毕----------------------------

    private PlayerCallbacks.VideoStateListener stateListener = new PlayerCallbacks.VideoStateListener() {
        @Override
        public void onStateChanged(PlayerCallbacks cb) {
            //播放完毕
            lastPlayingPosition = -1;
        }
    };

    /**
     * Sets both flags before leaving. The next onPause then keeps the video running, and the
     * ACTION_UPDATE_VIDEO_STATE broadcast restores the inline view afterwards. The player reaches
     * the full-screen activity through a static setter. The result is delivered to the activity,
     * not to this fragment.
     */
    private VideoFullScreenListener fullScreenListener = new VideoFullScreenListener() {
        @Override
        public void onFullScreen() {
            keepPlayingOnPause = true;
            returningFromFullScreen = true;
            Intent intent = new Intent(getActivity(), FullScreenVideoActivityNew.class);
            FullScreenVideoActivityNew.setPlayer(player);
            getActivity().startActivityForResult(intent, 0);
        }
    };

    /**
     * The player's share button shares selectedItem, which playVideo set.
     */
    private PlayerPlayListener playListener = new PlayerPlayListener() {
        @Override
        public void onShare() {
            shareDynamic();
        }
    };

    /**
     * Requests the current page number. Success goes to renderList. Error -10000 switches to
     * status 10004 and any other error switches to 10005.
     */
    private void loadDynamicList() {
        TopicRequests.requestRecentPage(page, new ApiCallback<DynamicListRespEntity>(DynamicListRespEntity.class) {
            @Override
            public boolean onSuccess(DynamicListRespEntity response) {
                renderList(response);
                return true;
            }

            @Override
            public boolean onErrorCode(int error) {
                if (error == -10000) {
                    switchStatus(10004);
                } else {
                    switchStatus(10005);
                }
                return false;
            }
        });
    }

    /**
     * The response body is not read. A successful reply adds one to the item's local share count
     * and redraws its row.
     */
    private void recordShare(final int position, final DynamicListItemRespEntity entity) {
        TopicRequests.requestMomentDetail(entity.getItemId() + "", new ApiCallback<SquareInterestBoutiqueChoiceRespEntity>(SquareInterestBoutiqueChoiceRespEntity.class) {
            @Override
            public boolean onSuccess(SquareInterestBoutiqueChoiceRespEntity response) {
                DynamicListItemRespEntity itemEntity = entity;
                if (ObjectUtils.isNotEmpty(itemEntity)) {
                    int shareNum = itemEntity.getMomentAddon().getShareNum() + 1;
                    itemEntity.getMomentAddon().setShareNum(shareNum);
                    refreshItem(position, entity);//分享一下，数量加一
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        });
    }

    /**
     * Page 1 clears the list and replaces it. Later pages append and notify only the new range.
     * For example, with 20 rows already shown, a page of 10 notifies an insert starting at 20 with
     * a count of 10. A non-zero hasMore leaves load-more enabled; zero marks loading as done.
     */
    private void renderList(DynamicListRespEntity respEntity) {
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(respEntity)) {
            return;
        }
        if (page == 1) {
            dynamicAdapter.getDataList().clear();
            dynamicAdapter.getDataList().addAll(respEntity.getItems());
            dynamicAdapter.notifyDataSetChanged();
        } else {
            int start = dynamicAdapter.getDataList().size();
            dynamicAdapter.getDataList().addAll(respEntity.getItems());
            dynamicAdapter.notifyItemRangeInserted(start, respEntity.getItems().size());
        }
        if (dynamicAdapter.getDataList().size() == 0) {
            switchStatus(10005);
        } else {
            switchStatus(10006);
        }
        boolean bool = !ObjectUtils.isEmpty(respEntity) && 0 != respEntity.getHasMore();
        setRefreshState(bool ? PullToRefreshLayout.STATE_IDLE : PullToRefreshLayout.STATE_LOAD_DONE);
    }

    /**
     * Sends the praise with action 1. When the result is 1, the row is updated locally without a
     * reload: a praise entry for the logged-in user with id 0 is prepended, praiseDone is set to
     * 1, praiseNum goes up by one, and the row is redrawn. Any other result, and a null response,
     * only show a toast.
     */
    private void praise(final int position, final DynamicListItemRespEntity entity) {
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(entity)) {
            return;
        }
        TopicRequests.requestUserTopics(entity.getItemId(), 1, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                if (ObjectUtils.isEmpty(response)) {
                    ToastUtil.showMessage("\u70b9\u8d5e\u5931\u8d25");
                    return true;
                }
                if (1 == response.getResult()) {
                    ToastUtil.showMessage("\u70b9\u8d5e\u6210\u529f");
                    PraiseUserInfoRespEntity praiseUser = new PraiseUserInfoRespEntity();
                    praiseUser.setId(0);
                    praiseUser.setMomentId(entity.getItemId());
                    praiseUser.setUserId(Integer.parseInt(UserSession.getInstance().getUser().getUser_id()));
                    praiseUser.setUserNickname(UserSession.getInstance().getUser().getUser_nickname());
                    praiseUser.setUserPic(UserSession.getInstance().getUser().getUser_pic());
                    List<PraiseUserInfoRespEntity> praiseList = entity.getPraiseList();
                    // When the item has no praise list, a new list is created and then stored
                    // through setPraiseList. An existing list is changed in place.
                    if (ObjectUtils.isEmpty(praiseList)) praiseList = new ArrayList<>();
                    praiseList.add(0, praiseUser);

                    entity.setPraiseDone(1);
                    MomentAddonRespEntity momentAddon = entity.getMomentAddon();
                    int praiseNum = momentAddon.getPraiseNum() + 1;
                    momentAddon.setPraiseNum(praiseNum);

                    entity.setMomentAddon(momentAddon);
                    entity.setPraiseList(praiseList);
                    refreshItem(position, entity);
                } else {
                    ToastUtil.showMessage("\u70b9\u8d5e\u5931\u8d25");
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        });
    }

    /**
     * Turns the adapter position into a child index by subtracting the first visible position. For
     * example, if the first visible row is 5 and the position is 7, child 2 is used. Rows above
     * the screen give a negative index and rows below it give a null child; both are skipped.
     * Before rebinding, the entity is marked with the player's playback state and flagged to
     * refresh.
     */
    public void refreshItem(int position, DynamicListItemRespEntity entity) {
        int visiblePosition = layoutManager.findFirstVisibleItemPosition();
        if (position - visiblePosition >= 0) {
            View view = getRecyclerView().getChildAt(position - visiblePosition);
            if (view != null) {
                if (player != null) {
                    entity.setPlaying(player.isInPlayback());
                }
                DynamicListItemBinder viewHolder = (DynamicListItemBinder) getRecyclerView().getChildViewHolder(view);
                entity.setToRefresh(true);
                viewHolder.bindListItem(position, entity);
            }
        }
    }

    /**
     * The item owner gets one set of three labels and other users get another. The first and last
     * labels are the same strings in both sets; only the middle one differs. The chosen label
     * comes back through onAction because the dialog's result callback is this fragment.
     */
    private void showMoreMenu(final DynamicListItemRespEntity entity) {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isEmpty(activity) || ObjectUtils.isEmpty(entity)) {
            return;
        }

        List<String> menuItems = new ArrayList<>();
        String id = UserSession.getInstance().getUser().getUser_id();
        // The entity's user id is compared as a string because the session stores the user id as a
        // String.
        if (id.equals(entity.getUserId() + "")) {
            menuItems.add("\u5206\u4eab");
            menuItems.add("\u5220\u9664");
            menuItems.add("\u53d6\u6d88");
        } else {
            menuItems.add("\u5206\u4eab");
            menuItems.add("\u4e3e\u62a5");
            menuItems.add("\u53d6\u6d88");
        }
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("DLG_LIST_SELECT_ITEMs", (ArrayList<String>) menuItems);

        NetworkDialogFragment dialog = (NetworkDialogFragment) Fragment.instantiate(activity, ListSelectDialog.class.getName(), bundle);
        dialog.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        dialog.setResultCallback(this);

        selectedItem = entity;
    }

    //详情页菜单 分享 举报
    private void handleMenuAction(String select) {
        if (ObjectUtils.isEmpty(getActivity()) || StringUtil.isEmpty(select)) {
            return;
        }
        if ("\u5206\u4eab".equals(select)) {
            shareDynamic();
        } else if ("\u5c4f\u853d".equals(select)) {
            TopicRequests.requestTopicGroup(selectedItem.getUserId(), 1, new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 response) {
                    ToastUtil.showMessage("\u5c4f\u853d\u6210\u529f");
                    ContactEntity contactEntity = GroupContactManager.getInstance().findContact(selectedItem.getUserId() + "");
                    if (ObjectUtils.isNotEmpty(contactEntity)) {
                        contactEntity.setShieldMoment(1);
                        GroupContactManager.getInstance().saveContact(contactEntity);
                    }
                    // After the contact is saved, the feed reloads from page 1 so rows from that
                    // user can disappear.
                    releaseVideo();
                    page = 1;
                    switchStatus(10001);
                    loadDynamicList();
                    return false;
                }

                @Override
                public boolean onErrorCode(int error) {
                    ToastUtil.showMessage("\u5c4f\u853d\u5931\u8d25");
                    return false;
                }
            });
        } else if ("\u4e3e\u62a5".equals(select)) {
            ReportLauncher.openReport(getContext(), selectedItem.getUserId() + "", selectedItem.getItemId() + "", 5);
        } else if ("\u5220\u9664".equals(select)) {
            // deleteDynamic runs only from the positive button, and the dialog closes itself when
            // a button is pressed.
            AlertDialogFragment alertDialogFragment = new AlertDialogFragment("\u786e\u5b9a\u8981\u5220\u9664\u52a8\u6001\u5417\uff1f");
            alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                @Override
                public void onClick(DialogInterface dialog) {
                    deleteDynamic();
                }
            });
            alertDialogFragment.showDialog(getFragmentManager());
            alertDialogFragment.setAutoDismiss(true);
        } else if ("\u5220\u9664\u597d\u53cb".equals(select)) {
            deleteFriend(selectedItem.getUserId() + "");
        }
    }

    /**
     * On success, removes selectedItem from the list by indexOf, which uses equals. It releases
     * the video because row positions shift, then tells other screens through a broadcast. The
     * suppress flag is set after sendBroadcast, but delivery is asynchronous on the main thread,
     * so the flag is already true when this fragment's own receiver runs.
     */
    private void deleteDynamic() {
        TopicRequests.requestUserSubscriptions(selectedItem.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                ToastUtil.showMessage(ObjectUtils.isNotEmpty(response) ? response.getMsg() : "\u5220\u9664\u6210\u529f");
                int deletePosition = dynamicAdapter.getDataList().indexOf(selectedItem);
                if (deletePosition >= 0) {
                    dynamicAdapter.getDataList().remove(deletePosition);
                }
                releaseVideo();
                dynamicAdapter.notifyDataSetChanged();
                getActivity().sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));
                if (dynamicAdapter.getItemCount() == 0) {
                    switchStatus(10005);
                }
                suppressDeleteRefresh = true;
                return false;
            }

            @Override
            public boolean onErrorCode(int error) {
                ToastUtil.showMessage("\u5220\u9664\u5931\u8d25");
                return false;
            }
        });
    }

    /**
     * Posts friend_user_id with a progress dialog shown from onStart. Success removes the local
     * contact and reloads from page 1. An error shows the server's message. Both outcomes dismiss
     * the dialog.
     */
    private void deleteFriend(final String userId) {
        RequestParams params = ApiConfig.createParams(getContext());
        params.put("friend_user_id", userId);

        PagedResponse response = new PagedResponse<>(Object.class);
        HttpClient httpClient = new HttpClient(getContext(), response);
        String url = HttpClient.buildUrl(ApiConfig.URL_DELETE_FRIEND, params);
        httpClient.post(url, params, new ResponseCallback2() {
            @Override
            public void onStart() {
                loadingDialog = new ProgressDialog();
                loadingDialog.showDialog(getChildFragmentManager());
            }

            @Override
            public void onSuccess(Object response) {
                ToastUtil.showMessage("\u5220\u9664\u6210\u529f");
                GroupContactManager.getInstance().removeContact(userId);
                loadingDialog.dismissAllowingStateLoss();
                page = 1;
                releaseVideo();
                loadDynamicList();
            }

            @Override
            public void onError(Throwable error, int errorCode, String msg) {
                ToastUtil.showMessage(msg);
                loadingDialog.dismissAllowingStateLoss();
                loadingDialog = null;
            }
        });
    }

    /**
     * Uses share type 342 by default and 341 when the logged-in user owns selectedItem. It builds
     * an RCMomentMessage from the item's share fields and passes it to ShareHelper with channel 4.
     */
    private void shareDynamic() {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isEmpty(activity) || !(activity instanceof FragmentActivity) || ObjectUtils.isEmpty(selectedItem)) {
            return;
        }
        shareType = 342;
        if (UserSession.getInstance().isLoggedIn() && TextUtils.equals(UserSession.getInstance().getLoginUser().getUser_id(), selectedItem.getUserId() + "")) {
            // 自己发布的动态
            shareType = 341;
        }
        RCMomentMessage momentMessage = new RCMomentMessage(selectedItem.getShareContent(), String.valueOf(selectedItem.getItemId()), String.valueOf(selectedItem.getType()), selectedItem.getSharePic(),
                selectedItem.getShareTitle(), selectedItem.getShareInfo(), selectedItem.getShareUri(), shareType);

        momentMessage.setId(String.valueOf(selectedItem.getItemId()));
        momentMessage.setType(String.valueOf(selectedItem.getType()));
        momentMessage.setInfo(selectedItem.getContent());
        ShareHelper.getInstance().shareDynamicTransmit(getActivity(), 4, selectedItem.getItemId() + "", shareType, momentMessage);
    }

    /**
     * Sets keepPlayingOnPause so the list does not pause the shared player when the detail screen
     * covers it. It clears returningFromFullScreen so the video-state broadcast will not reattach
     * the view. It shows the playing row's cover, hands the player to DynamicDetailFragment
     * statically, and passes the item and whether it is playing.
     */
    private void openDetail(DynamicListItemRespEntity entity) {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isEmpty(activity) || ObjectUtils.isEmpty(entity)) {
            return;
        }
        keepPlayingOnPause = true;
        returningFromFullScreen = false;
        if (playingItemView != null) {
            final View rel_video_bg = playingItemView.findViewById(R.id.rel_video_bg);
            if (ObjectUtils.isNotEmpty(rel_video_bg)) {
                rel_video_bg.setVisibility(View.VISIBLE);
            }
        }
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());
        DynamicDetailFragment.setPlayer(player);

        EventReporter.reportDetailOpen(9, String.valueOf(entity.getItemId()), "", "", "");
        Bundle bundle = new Bundle();
        bundle.putString("DYNAMIC_ID", String.valueOf(entity.getItemId()));
        bundle.putParcelable("DYNAMIC_INFO", entity);
        bundle.putBoolean("INTEREST_CIRCLE_DYNAMIC", true);
        bundle.putBoolean("INTEREST_FORM_CIRCLE_DYNAMIC", true);
        if (player != null) {
            bundle.putBoolean("EXTRA_IS_PLAYING", player.isPlaying());
        }
        intent.putExtra("FRG_BUNDLE", bundle);
        startActivity(intent);
    }

    /**
     * Sends the ids selected in voteInfo. Both callbacks ignore the outcome, so the row is not
     * changed here.
     */
    private void submitSingleVote(final DynamicListItemRespEntity entity) {
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(entity)) {
            return;
        }
        String ids = entity.getVoteInfo().getSelectedIds();
        TopicRequests.vote(entity.getItemId(), ids, new ApiCallback(BaseResponse2.class) {
            @Override
            public boolean onSuccess(Object response) {
                return false;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        });
    }

    /**
     * Same as submitSingleVote, but the option ids come from the list-vote info.
     */
    private void submitMultiVote(final DynamicListItemRespEntity entity) {
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(entity)) {
            return;
        }
        String ids = entity.getListVoteInfo().getSelectedOptionIds();
        TopicRequests.vote(entity.getItemId(), ids, new ApiCallback(BaseResponse2.class) {
            @Override
            public boolean onSuccess(Object response) {
                return false;
            }

            @Override
            public boolean onErrorCode(int error) {
                return false;
            }
        });
    }

    /**
     * Opens the map screen with the item's address and coordinates as extras.
     */
    private void openMap(DynamicListItemRespEntity entity) {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isEmpty(activity) || ObjectUtils.isEmpty(entity)) {
            return;
        }
        Intent intent = new Intent(activity, DetailMapActivity.class);
        intent.putExtra("extra_address", entity.getAddress());
        intent.putExtra("extra_latitude", entity.getLatitude());
        intent.putExtra("extra_longitude", entity.getLongitude());
        startActivity(intent);
    }

    /**
     * Opens a chat with the item's author, using the user id as a string.
     */
    private void showUserDetail(DynamicListItemRespEntity entity) {
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(entity)) {
            return;
        }
        ChatNavigator.openUserChat(getContext(), entity.getUserId() + "");
    }

    /**
     * The link-open event is reported even when the item has no link. Only the first link is used.
     * While a check is running, taps are ignored. When offline, a toast is shown and the guard is
     * left set to true. canOpenLink is restored before the activity check, so a detached fragment
     * does not leave it stuck at false.
     */
    private void openLink(final DynamicListItemRespEntity entity) {
        if (ObjectUtils.isEmpty(getActivity()) || ObjectUtils.isEmpty(entity)) {
            return;
        }
        EventReporter.reportLinkOpen(9, entity.getItemId() + "", "", "", "");
        if (entity.getLinkInfo() == null || entity.getLinkInfo().isEmpty()) {
            return;
        }
        final LinkInfoRespEntity linkInfo = entity.getLinkInfo().get(0);
        final String linkUrl = linkInfo.getLinkUrl();
        if (canOpenLink) {//防止这里过快点击多次打开多个页面
            if (NetworkUtils.isConnected(getContext())) {
                canOpenLink = false;
                checkLinkValid(linkUrl, new ToggleListener() {
                    @Override
                    public void onToggle(boolean can) {
                        canOpenLink = true;
                        if (ObjectUtils.isEmpty(getActivity())) {
                            return;
                        }
                        if (can) {
                            Intent intent = new Intent(getActivity(), DetailActivity.class);
                            intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putString("WEB_PAGE_URL", linkUrl);
                            bundle.putString("WEB_PAGE_TITLE", linkInfo.getLinkTitle());
                            bundle.putParcelable("WEB_PAGE_DYNAMIC", entity);
                            intent.putExtra("FRG_BUNDLE", bundle);
                            startActivity(intent);
                        } else {
                            // An unreachable link shows a prompt with the link title and URL.
                            PromptDialog dialog = new PromptDialog(linkInfo.getLinkTitle() + ":" + linkUrl + "\u662f\u65e0\u6548\u94fe\u63a5");
                            dialog.showDialog(getChildFragmentManager());
                        }
                    }
                });
            } else {
                ToastHelper.show("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\uff01");
            }
        }
    }

    /**
     * Opens the URL on a pool thread with the default request method and returns true only for
     * responses 200, 301 or 302. A null or empty URL, any other code, and any exception all give
     * false. The connection is always disconnected. The result reaches the listener on the main
     * thread through onPostExecute. THREAD_POOL_EXECUTOR is used so checks do not wait behind
     * other serial AsyncTasks.
     */
    public void checkLinkValid(final String url, final ToggleListener listener) {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                if (url != null && url.length() > 0) {
                    try {
                        URL validurl = new URL(url);
                        HttpURLConnection huc = (HttpURLConnection) validurl.openConnection();
                        try {
                            int responseCode = huc.getResponseCode();
                            if (responseCode == HttpURLConnection.HTTP_OK
                                    || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                                return true;
                            }
                        } finally {
                            huc.disconnect();
                        }
                    } catch (Exception e) {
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
     * Scrolls to the top only when the list has data.
     */
    @Override
    public void onComplete() {
        if (getCurrentAdapter().getDataList().size() > 0) {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }

    //注册广播 监听视频播放
    private void registerReceivers() {
        IntentFilter filter = null;
        if (actionReceiver == null) {
            actionReceiver = new DynamicActionReceiver();
            filter = new IntentFilter();
            filter.addAction("ACTION_UPDATE_VIDEO_STATE");
            filter.addAction("DYNAMIC_CREATE_SUCCESS");
            filter.addAction("DYNAMIC_DELETE_SUCCESS");
            filter.addAction("DYNAMIC_INFO_UPDATE");
            filter.addAction("ACTION_FRIEND_ADD_AGREE");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(actionReceiver, filter);
        }
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(actionReceiver, filter);
    }

    /**
     * Both registrations are removed together, matching registerReceivers.
     */
    private void unregisterReceivers() {
        if (actionReceiver != null) {
            getContext().unregisterReceiver(actionReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(actionReceiver);
        }
    }

    class DynamicActionReceiver extends BroadcastReceiver {
        private DynamicActionReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts on the player only after a return from full screen. It applies the list's
            // player settings and activity again, then puts videoView back into the playing row if
            // the player is playing, paused or buffering; otherwise it shows the cover. The
            // orientation is set back to portrait in every case.
            if ("ACTION_UPDATE_VIDEO_STATE".equals(intent.getAction()) && null != intent) {
                if (null != player) {
                    if (!returningFromFullScreen) return;
                    player.setStateListener(stateListener);
                    player.setFullScreenListener(fullScreenListener);
                    player.setMenuHidden(true);
                    player.setStreamSelectorHidden(true);
                    player.setThumbnailVisible(true);
                    player.bindActivity(getActivity());
                    player.setLoadingType(6);
                    if (null != playingItemView) {
                        View bg = playingItemView.findViewById(R.id.rel_video_bg);
                        FrameLayout frameLayout = (FrameLayout) playingItemView.findViewById(R.id.frl_video);
                        if (null == bg || null == frameLayout || null == player) {
                            return;
                        }
                        if (player.isPlaying() || player.getPlayState() == VideoPlayer2.STATE_PAUSED || player.getPlayState() == VideoPlayer2.STATE_BUFFERING) {
                            bg.setVisibility(View.GONE);
                            if (null != videoView.getParent()) {
                                ViewGroup vp = (ViewGroup) videoView.getParent();
                                vp.removeAllViews();
                            }
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.MATCH_PARENT);
                            frameLayout.addView(videoView, params);
                        } else {
                            bg.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (null != getActivity()) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            // A newly created item resets the suppress flag, reloads page 1 and opens the share
            // dialog with the channels and template taken from the intent.
            if ("DYNAMIC_CREATE_SUCCESS".equals(intent.getAction())) {
                suppressDeleteRefresh = false;
                page = 1;
                releaseVideo();
                loadDynamicList();
                ArrayList<Integer> shareChannels = intent.getIntegerArrayListExtra("DYNAMIC_CREATE_SUCCESS_SHARE");
                ShareTemplateRespEntity shareTemplate = intent.getParcelableExtra("DYNAMIC_SHARE_TEMPLATE");
                ShareDialogHelper.share(getActivity(), shareTemplate, shareChannels);
            } else if ("DYNAMIC_DELETE_SUCCESS".equals(intent.getAction())) {
                boolean suppressed = suppressDeleteRefresh;
                suppressDeleteRefresh = false;
                if (!suppressed) {
                    page = 1;
                    releaseVideo();
                    loadDynamicList();
                }
            } else if ("ACTION_FRIEND_ADD_AGREE".equals(intent.getAction())) {
                if (getCurrentAdapter().getDataList().size() == 0) {
                    page = 1;
                    releaseVideo();
                    loadDynamicList();
                }
            }
            //当详情对动态进行了更改，广播通知列表更新状态
            if ("DYNAMIC_INFO_UPDATE".equals(intent.getAction()) && detailPosition >= 0 && detailPosition < dynamicAdapter.getDataList().size()) {
                DynamicListItemRespEntity newDynamic = intent.getParcelableExtra("DYNAMIC_ITEM_ENTITY");
                DynamicListItemRespEntity oldDynamic = dynamicAdapter.getDataList().get(detailPosition);
                if (ObjectUtils.isNotEmpty(newDynamic) && ObjectUtils.isNotEmpty(oldDynamic) && TextUtils.equals(oldDynamic.getItemId(), newDynamic.getItemId())) {
                    oldDynamic.setVoteInfo(newDynamic.getVoteInfo());
                    oldDynamic.setListVoteInfo(newDynamic.getListVoteInfo());
                    oldDynamic.setPraiseDone(newDynamic.getPraiseDone());
                    oldDynamic.setMomentAddon(newDynamic.getMomentAddon());
                    oldDynamic.setPraiseList(newDynamic.getPraiseList());
                    if (null != newDynamic.getCommentList() && newDynamic.getCommentList().size() > 0) {
                        oldDynamic.setCommentList(newDynamic.getCommentList());
                    }
                    dynamicAdapter.getDataList().set(detailPosition, oldDynamic);
                    dynamicAdapter.notifyItemChanged(detailPosition);
                    detailPosition = -1;
                }
            }
        }
    }


}
