/*
 * Runs a pull-to-refresh feed of moments in which one shared VideoPlayer2 plays inline in
 * whichever row was tapped. The presenter fills the list through showMoments, appendMoments and
 * showMomentsPage, and row taps come back through operate. playVideo moves a single player view
 * (playerContainer) between rows, with playingPosition and lastPlayingPosition tracking where it
 * sits. When the playing row leaves the screen, a child attach listener stops the player, and it
 * puts the view back when a paused row returns. A broadcast receiver, registered in onCreate and
 * removed in onDestroy, reattaches the player after full screen, refreshes after create or delete,
 * and merges detail-screen edits into the row recorded by pendingDetailPosition.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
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
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ShareTemplateRespEntity;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;

import java.util.ArrayList;
import java.util.List;

@RequiresPresenter(value = DynamicListPresenter.class)
public class DynamicVideoFragment extends BasePullListFragment<DynamicListPresenter> implements DynamicListContract.View, ActionListener, OnCompleteListener, IDynamicOperate
{
    /**
     * Created lazily by the first playVideo and reused for every row afterwards; the detail and
     * full-screen screens receive the same instance through their static setPlayer.
     */
    private VideoPlayer2 player;
    private VideoStateReceiver receiver;
    /**
     * Adapter position of the row that holds or last held the player; the attach/detach listener
     * compares rows against it, and onShare reports it to the presenter.
     */
    private int playingPosition;
    private View playingItemView;
    private DynamicListItemRespEntity playingEntity;
    private DynamicListAdapter5 dynamicAdapter;
    /**
     * Set when a row's detail screen is opened; a DYNAMIC_INFO_UPDATE broadcast writes back only
     * into this row, then resets it to -1 once the item ids match.
     */
    private int pendingDetailPosition = -1;
    /**
     * True while a detail or full-screen activity is open, so that the onPause it causes leaves
     * the video running; onPause or onResume clears it.
     */
    private boolean returningFromDetail;
    private LinearLayoutManager layoutManager;
    /**
     * Set by removeItemAt after a local removal, so that the following DYNAMIC_DELETE_SUCCESS
     * broadcast does not reload the list a second time; every delete broadcast clears it.
     */
    private boolean skipNextRefresh;
    /**
     * Only set true by the full-screen listener; while it is false, ACTION_UPDATE_VIDEO_STATE
     * leaves the player where it is.
     */
    private boolean fullScreenActive;
    /**
     * Starts at 0 as an int field. playerEventListener sets it to -1 on any player state change,
     * which makes playVideo skip clearing the old row.
     */
    private int lastPlayingPosition;
    /**
     * Player layout inflated once in playVideo and moved from row to row; it must be detached from
     * its current parent before being added anywhere else.
     */
    private View playerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registering here rather than in a view callback means broadcasts still arrive while the
        // view is torn down, up to onDestroy.
        registerReceivers();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter()
    {
        // The fragment passes itself as the adapter's operation callback, so row taps arrive in
        // operate().
        dynamicAdapter = new DynamicListAdapter5(getActivity(), this);
        dynamicAdapter.setExpanded(true);
        return dynamicAdapter;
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
        return new PullToRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
            {
                // Releases the inline player before reloading, because the rows it is attached to
                // are about to be replaced.
                releaseVideo();
                getPresenter().refresh();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
            {
                getPresenter().loadNextPage();
            }
        };
    }

    @Override
    public void initView(View view, Bundle savedInstanceState)
    {
        super.initView(view, savedInstanceState);
        attachView(view);
        getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                dynamicAdapter.handleScrollStateChanged();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Chooses between onHide and onShow on the parent, if the parent is a
                // VisibilityListener. Any of the first three rows fully visible, or an empty list
                // reporting -1, calls onHide. For example, a first fully visible position of 5
                // calls onShow.
                final LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                final int fi = layoutManager.findFirstCompletelyVisibleItemPosition();
                if ((fi >= 0 && fi <= 2) || (getCurrentAdapter().getItemCount() == 0 && fi == -1))
                {
                    if (getParentFragment() instanceof VisibilityListener)
                    {
                        ((VisibilityListener) getParentFragment()).onHide();
                    }
                }
                else
                {
                    if (getParentFragment() instanceof VisibilityListener)
                    {
                        ((VisibilityListener) getParentFragment()).onShow();
                    }
                }
            }
        });
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    private void attachView(View view)
    {
        getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener()
        {
            @Override
            public void onChildViewAttachedToWindow(View view)
            {
                // Rows without the video background or frame are not video rows and are skipped.
                // Nothing happens before the first playVideo creates the player.
                final View relBg = view.findViewById(R.id.rel_video_bg);
                final FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frl_video);
                if (relBg == null || frameLayout == null || player == null)
                {
                    return;
                }
                // Every reattached video row starts with its background shown; only the playing
                // row may hide it again below.
                relBg.setVisibility(View.VISIBLE);
                int pos = getRecyclerView().getChildAdapterPosition(view);
                if (pos == playingPosition)
                {
                    // A recycled view can come back with the player view still inside, so the
                    // frame is emptied before it is decided what goes back in.
                    frameLayout.removeAllViews();
                    if (player != null && (player.isPlaying() || player.getPlayerState() == VideoPlayer2.STATE_PAUSED))
                    {
                        relBg.setVisibility(View.GONE);
                    }

                    // Only a paused player is moved back in. A playing one was already stopped and
                    // released when its row detached.
                    if (player.getPlayerState() == VideoPlayer2.STATE_PAUSED)
                    {
                        if (playerContainer.getParent() != null)
                        {
                            ((ViewGroup) playerContainer.getParent()).removeAllViews();
                        }
                        frameLayout.addView(playerContainer);
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view)
            {
                // When the playing row scrolls off screen, the player view is pulled out and
                // playback is stopped and released instead of running out of sight.
                if (getRecyclerView().getChildAdapterPosition(view) == playingPosition)
                {
                    FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frl_video);
                    if(frameLayout!=null) frameLayout.removeAllViews();
                    if (player != null)
                    {
                        player.stop();
                        player.release();
                    }
                }
            }
        });
    }

    @Override
    public void onAction(int what, Bundle data)
    {
        // Handles the result of the list dialog opened by showTags, which registers this fragment
        // as its callback. The chosen item arrives under SELECT_ITEM_RESULT.
        if (what == 10000 && ObjectUtils.isNotEmpty(data))
        {
            final String action = data.getString("SELECT_ITEM_RESULT");
            // One specific menu label asks for confirmation before calling the presenter's
            // delete(); every other label is passed unchanged to onMenuAction.
            if (action.equals("删除"))
            {
                final AlertDialogFragment alertDialog = new AlertDialogFragment("确定要删除动态吗？");
                alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dlgInterface)
                    {
                        getPresenter().delete();
                    }
                });
                alertDialog.show(getFragmentManager());
                alertDialog.setOutsideCancelable(true);
            }
            else
            {
                getPresenter().onMenuAction(action);
            }
        }
    }


    @Override
    public void operate(Operate operate, final DynamicListItemRespEntity data, final int position)
    {
        if (data != null)
        {
            // Every operation first records the item and its position with the presenter. Later
            // argument-less calls, such as delete() from onAction, go through that same presenter.
            getPresenter().selectMoment(data, position);
            switch (operate)
            {
                case up_action:
                    getPresenter().praise(position, data);
                    break;
                case more:
                    getPresenter().openMoment(data);
                    break;
                case address:
                    showForwardResult(data);
                    break;
                case link:
                    getPresenter().openLink(data);
                    break;
                case share:
                    getPresenter().afterCommentSent(position, data);
                    break;
                case play_video:
                    if (ObjectUtils.isNotEmpty(data))
                    {
                        EventReporter.reportTopicExpose(10, data
                                .getItemId()
                                + "", "", "", "");
                    }
                    // Plays at once when the network type reported is 1 or mobile playback was
                    // already allowed; otherwise it asks first. Confirming calls allowMobilePlay
                    // before playing.
                    if (1 == NetworkUtils3.getNetworkType(MyApplication.getInstance()) || NetworkUtils3.isMobilePlayAllowed())
                    {
                        playVideo(data, position);
                    }
                    else
                    {
                        final AlertDialogFragment alertDialog = new AlertDialogFragment("您正在使用手机流量,是否继续播放视频");
                        alertDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dlgInterface)
                            {
                                NetworkUtils3.allowMobilePlay();
                                playVideo(data, position);
                            }
                        });
                        if (this != null && !getChildFragmentManager().isDestroyed())
                        {
                            alertDialog.show(getChildFragmentManager());
                        }
                    }
                    break;
                case userinfo:
                    showComment(data);
                    break;
                case vote_list:
                    getPresenter().submitTags(data);
                    break;
                case vote:
                    getPresenter().forward(data);
                    break;
                case detail:
                    // Remembered so that edits made on the detail screen can be written back into
                    // this row when DYNAMIC_INFO_UPDATE arrives.
                    pendingDetailPosition = position;
                    showMoment(data);
                    break;
            }
        }
    }

    /**
     * Attaches the shared player to the tapped row and loads that row's video. It builds the
     * player on first use, stops playback when switching rows, clears the previous row, then moves
     * playerContainer into the new row's frame and sets URL and cover.
     */
    private void playVideo(DynamicListItemRespEntity data, final int position)
    {
        if (ObjectUtils.isEmpty(data))
        {
            return;
        }
        this.playingEntity = data;
        // Creates and configures the player only once; later calls reuse it and update only the
        // width, title, position, URL and cover.
        if (ObjectUtils.isEmpty(playerContainer) || ObjectUtils.isEmpty(player))
        {
            playerContainer = View.inflate(getActivity(), R.layout.simple_player_view_player, null);
            FrameLayout.LayoutParams root_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            playerContainer.setLayoutParams(root_params);
            player = new VideoPlayer2(getActivity(), playerContainer);
            player.setTitle(data.getContent()).setPlayerType(0).setScaleType(6).setShowNavIcon(false).setShowTopBar(true).setShowBottomBar(true).setShowCenterButton(true)
                    .setAutoPlay(false).setShowProgress(true)
                    .setFullScreenOnly(true).setGestureEnabled(true).setShowFullScreenButton(true).setOnFullScreenListener(fullScreenListener).setOnPlayListener(playerActionListener);
            dynamicAdapter.setPlayer(player);
            player.setOnStateListener(playerEventListener);
        }
        player.setWidthPercent(data.getWidthPercent());

        playingPosition = position;
        // Switching to a different row while the old video plays stops and releases it first.
        // Tapping the same row keeps the current playback state.
        if (position != lastPlayingPosition && player.isPlaying())
        {
            player.stop();
            player.release();
        }
        // Empties the frame that still holds the player and shows the background of the view above
        // it again. This runs only while lastPlayingPosition is not -1, which a state change of
        // the player resets.
        if (lastPlayingPosition != -1)
        {
            ViewGroup c = (ViewGroup) playerContainer.getParent();
            if (c != null)
            {
                c.removeAllViews();
                View cc = (View) c.getParent();
                if (cc != null && cc.findViewById(R.id.rel_video_bg) != null)
                {
                    cc.findViewById(R.id.rel_video_bg).setVisibility(View.VISIBLE);
                }
            }
        }
        if (playerContainer.getParent() != null)
        {
            ((ViewGroup) playerContainer.getParent()).removeAllViews();
        }
        // The row must currently be bound in the RecyclerView, because the player view is placed
        // into the on-screen item view for this position.
        playingItemView = getRecyclerView().findViewHolderForAdapterPosition(playingPosition).itemView;
        if (playerContainer != null && player != null)
        {
            playingItemView.findViewById(R.id.rel_video_bg).setVisibility(View.GONE);
            FrameLayout videoView = (FrameLayout) playingItemView.findViewById(R.id.frl_video);
            videoView.removeAllViews();
            videoView.addView(playerContainer);

            ImageInfoRespEntity coverInfo = findCoverImage(data);
            if (ObjectUtils.isNotEmpty(coverInfo))
            {
                // Without a cover entry the player is moved into the row, but no URL or cover
                // image is set.
                player.setCoverVisibility(0);
                player.setTitle(data.getContent());
                player.setCurrentPosition(0);
                // The video address comes from the media entry's getUrl, and the poster image from
                // its getCoverUrl.
                player.setVideoUrl(coverInfo.getUrl());

                ImageLoader2.load(getActivity(), coverInfo.getCoverUrl(), player.getCoverView());
            }
        }
        lastPlayingPosition = position;
    }

    /**
     * Picks the first media entry for the row. Type 7 uses the long-text video list, type 8 uses
     * the forwarded moment's media, and anything else uses the row's own media. A type 7 row with
     * an empty video list falls through to its own media; with nothing found it returns null.
     */
    private ImageInfoRespEntity findCoverImage(DynamicListItemRespEntity data)
    {
        ImageInfoRespEntity cover = null;
        if (data.getType() == 7 && data.getLongTextInfo() != null
                && data.getLongTextInfo().getVideoSerial() != null && data.getLongTextInfo()
                .getVideoSerial().size() > 0)
        {
            cover = data.getLongTextInfo().getVideoSerial().get(0);
        }
        else if (data.getType() == 8 && data.getForwardMoment() != null
                && data.getForwardMoment().getMediaSerial() != null
                && data.getForwardMoment().getMediaSerial().size() > 0)
        {
            cover = data.getForwardMoment().getMediaSerial().get(0);
        }
        else if (data.getMediaSerial() != null && data.getMediaSerial().size() > 0)
        {
            cover = data.getMediaSerial().get(0);
        }
        return cover;
    }


    public void pauseVideo()
    {
        if (player != null)
        {
            player.pause();
        }
    }

    /**
     * Pauses before releasing. Refresh, removal and the create/delete broadcasts call this
     * whenever the rows under the player change.
     */
    public void releaseVideo()
    {
        if (player != null)
        {
            player.pause();
            player.release();
        }
    }

    public void suspendVideo()
    {
        if (player != null)
        {
            player.suspend();
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        if (hidden)
        {
            pauseVideo();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // A pause caused by opening detail or full screen keeps playing and only consumes the
        // flag; any other pause stops the video.
        if (!returningFromDetail)
        {
            pauseVideo();
        }
        else
        {
            returningFromDetail = false;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (returningFromDetail)
        {
            returningFromDetail = false;
        }
        // The detail and full-screen screens share this player, so the activity and the three
        // listeners are pointed back at this fragment on every resume.
        if (player != null)
        {
            player.setActivity(getActivity());
            player.setOnPlayListener(playerActionListener);
            player.setOnFullScreenListener(fullScreenListener);
            player.setOnStateListener(playerEventListener);
        }
    }

    @Override
    public void showEmpty()
    {
        // Same status code that showMomentsPage and removeItemAt use for an empty list.
        switchStatus(10005);
    }

    @Override
    public void showMoments(List<DynamicListItemRespEntity> data)
    {
        // Replaces the whole list in place, as used for a first page or refresh. Paging goes
        // through appendMoments.
        dynamicAdapter.getDataList().clear();
        dynamicAdapter.getDataList().addAll(data);
        dynamicAdapter.notifyDataSetChanged();
    }

    @Override
    public void appendMoments(List<DynamicListItemRespEntity> data)
    {
        // Inserts only the new range. For example, 20 existing rows plus 10 new ones notify
        // positions 20 through 29.
        int start = dynamicAdapter.getDataList().size();
        dynamicAdapter.getDataList().addAll(data);
        dynamicAdapter.notifyItemRangeInserted(start, data.size());
    }

    @Override
    public void showMomentsPage(DynamicListRespEntity respEntity)
    {
        // Status follows the current row count; the footer switches to load-done when there is no
        // response or its hasMore equals 0.
        switchStatus(dynamicAdapter.getDataList().size() == 0 ? 10005
                : 10006);
        setRefreshState(ObjectUtils.isEmpty(respEntity) || respEntity.getHasMore() == 0 ? PullToRefreshLayout.STATE_LOAD_DONE
                : PullToRefreshLayout.STATE_IDLE);
    }

    @Override
    public void setPageCount(int count)
    {
        switchStatus(count);
    }

    @Override
    public void updateMoment(int index, DynamicListItemRespEntity data)
    {
        // Passes the item as a change payload, so the adapter can rebind only part of the row.
        dynamicAdapter.notifyItemChanged(index, data);
    }

    @Override
    public void showTags(ArrayList<String> tags)
    {
        Bundle data = new Bundle();
        data.putStringArrayList("DLG_LIST_SELECT_ITEMs", tags);
        // A list selection dialog showing the given strings; its result comes back to onAction
        // because this fragment is set as the result callback.
        NetworkDialogFragment dialog = (NetworkDialogFragment) Fragment.instantiate(getActivity(),
                ListSelectDialog.class.getName(), data);
        dialog.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        dialog.setResultCallback(this);
    }

    @Override
    public void showMoment(DynamicListItemRespEntity data)
    {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isEmpty(activity)
                || ObjectUtils.isEmpty(data)) return;
        // Marks the coming onPause as caused by leaving for detail, so it does not pause the
        // player. Any full-screen mode is cancelled as well.
        returningFromDetail = true;
        fullScreenActive = false;
        // Shows the playing row's background again, since the detail screen takes over the shared
        // player.
        if (playingItemView != null)
        {
            View frl = playingItemView.findViewById(R.id.rel_video_bg);
            if (ObjectUtils.isNotEmpty(frl))
            {
                frl.setVisibility(View.VISIBLE);
            }
        }
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());
        // The player is handed over through a static setter rather than the intent, and
        // EXTRA_IS_PLAYING tells the detail screen whether it was playing.
        DynamicDetailFragment.setPlayer(player);
        EventReporter.reportTopicClick(10, String.valueOf(data
                .getItemId()), "", "", "");

        Bundle bundle = new Bundle();
        bundle.putString("DYNAMIC_ID", String.valueOf(data.getItemId()));
        bundle.putParcelable("DYNAMIC_INFO", data);

        bundle.putBoolean("INTEREST_CIRCLE_DYNAMIC", true);
        bundle.putBoolean("INTEREST_FORM_CIRCLE_DYNAMIC", true);
        if (player != null)
        {
            bundle.putBoolean("EXTRA_IS_PLAYING", player.isPlaying());
        }
        intent.putExtra("FRG_BUNDLE", bundle);
        startActivity(intent);
    }

    @Override
    public void showForwardResult(DynamicListItemRespEntity data)
    {
        // Opens the map screen with the item's address and coordinates.
        Intent detailIntent = new Intent(getActivity(), DetailMapActivity.class);
        detailIntent.putExtra("extra_address", data.getAddress());
        detailIntent.putExtra("extra_latitude", data.getLatitude());
        detailIntent.putExtra("extra_longitude", data.getLongitude());
        startActivity(detailIntent);
    }

    @Override
    public void showComment(DynamicListItemRespEntity data)
    {
        ChatNavigator.openUserChat(getContext(), String.valueOf(data.getUserId()));
    }

    @Override
    public void openLink(DynamicListItemRespEntity item)
    {
        // 埋点统计
        EventReporter.reportTopicLike(10, "" + item.getItemId(),
                "", "", "");

        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
        Bundle bundle = new Bundle();
        // Uses the item's first link for the URL and title, and passes the whole item along.
        bundle.putString("WEB_PAGE_URL", item.getFirstLink().getLinkUrl());
        bundle.putString("WEB_PAGE_TITLE", item.getFirstLink().getLinkTitle());
        bundle.putParcelable("WEB_PAGE_DYNAMIC", item);
        intent.putExtra("FRG_BUNDLE", bundle);
        startActivity(intent);
    }

    @Override
    public void removeItemAt(int index)
    {
        // Releases the player before a full rebind, because positions after the removed row shift
        // and playingPosition can point to the wrong row.
        dynamicAdapter.getDataList().remove(index);
        releaseVideo();
        dynamicAdapter.notifyDataSetChanged();
        if (dynamicAdapter.getItemCount() == 0)
        {
            switchStatus(10005);
        }
        // The presenter's own delete is expected to be followed by a DYNAMIC_DELETE_SUCCESS
        // broadcast, and this flag makes the receiver skip that refresh once.
        skipNextRefresh = true;
    }

    @Override
    public LinearLayoutManager getLayoutManager()
    {
        return layoutManager;
    }

    @Override
    public VideoPlayer2 getAdapter()
    {
        // Returns the shared player, despite the method name.
        return player;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (player != null)
        {
            player.release();
        }
        // Unregisters from both the context and the LocalBroadcastManager, matching the two
        // registrations in registerReceivers.
        unregisterReceivers();
    }

    @Override
    public void onComplete()
    {
        // Scrolls back to the top only when the list has rows.
        if (getCurrentAdapter().getDataList().size() > 0)
        {
            getRecyclerView().smoothScrollToPosition(0);
        }
    }

    private PlayerCallbacks.VideoStateListener playerEventListener
            = new PlayerCallbacks.VideoStateListener()
    {
        @Override
        public void onStateChanged(PlayerCallbacks iVideoPlayer)
        {
            // Any state change of the player clears lastPlayingPosition, so the next playVideo
            // does not touch the frame it was last put in.
            lastPlayingPosition = -1;
        }
    };

    private void registerReceivers()
    {
        // The same receiver and filter are registered both with the context and with
        // LocalBroadcastManager, so an action arriving by either route reaches onReceive. The null
        // check prevents a second registration.
        if (receiver == null)
        {
            receiver = new VideoStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("ACTION_UPDATE_VIDEO_STATE");
            filter.addAction("DYNAMIC_CREATE_SUCCESS");
            filter.addAction("DYNAMIC_DELETE_SUCCESS");
            filter.addAction("DYNAMIC_INFO_UPDATE");
            // From API 33 a context receiver must declare whether it is exported; here it is
            // registered as not exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                getContext().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                getContext().registerReceiver(receiver, filter);
            }
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        }

    }

    private void unregisterReceivers()
    {
        if (receiver != null)
        {
            getContext().unregisterReceiver(receiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        }
    }

    private VideoFullScreenListener fullScreenListener = new VideoFullScreenListener()
    {

        @Override
        public void onFullScreen()
        {
            // Marks the coming onPause as expected, and sets fullScreenActive so that
            // ACTION_UPDATE_VIDEO_STATE later puts the player back into its row.
            returningFromDetail = true;
            fullScreenActive = true;
            Intent intent = new Intent(getActivity(), FullScreenVideoActivityNew.class);
            // Started through the activity, so any result goes to the activity and not to this
            // fragment.
            FullScreenVideoActivityNew.setPlayer(player);
            getActivity().startActivityForResult(intent, 0);
        }
    };

    private PlayerPlayListener playerActionListener = new PlayerPlayListener()
    {

        @Override
        public void onShare()
        {
            // The share button on the player reports the row and item that playVideo recorded
            // last.
            getPresenter().afterCommentSent(playingPosition, playingEntity);
        }
    };

    class VideoStateReceiver extends BroadcastReceiver
    {
        private VideoStateReceiver()
        {
        }

        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Sent after full screen ends. If a full-screen session is active, it restores the
            // player's inline listeners and bars, then puts the player view back into the playing
            // row if it is playing, paused or buffering. The activity is then forced back to
            // portrait, unless one of the early returns is taken.
            if ("ACTION_UPDATE_VIDEO_STATE".equals(intent.getAction()) && intent != null)
            {
                if (player != null)
                {
                    if (!fullScreenActive)
                        return;
                    player.setOnStateListener(playerEventListener);
                    player.setOnFullScreenListener(fullScreenListener);
                    player.setShowTopBar(true);
                    player.setShowBottomBar(true);
                    player.setShowFullScreenButton(true);
                    player.setActivity(getActivity());
                    player.setScaleType(6);

                    if (playingItemView != null)
                    {
                        final View relBg = playingItemView.findViewById(R.id.rel_video_bg);
                        final FrameLayout frameLayout = (FrameLayout) playingItemView.findViewById(R.id.frl_video);
                        if (relBg == null || frameLayout == null || player == null)
                        {
                            return;
                        }
                        // A stopped or idle player leaves its row showing the background instead
                        // of an empty player view.
                        if (player.isPlaying() || player.getPlayerState() == VideoPlayer2.STATE_PAUSED
                                || player.getPlayerState() == VideoPlayer2.STATE_BUFFERING)
                        {
                            relBg.setVisibility(View.GONE);
                            if (playerContainer.getParent() != null)
                            {
                                ((ViewGroup) playerContainer.getParent()).removeAllViews();
                            }
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            frameLayout.addView(playerContainer, params);
                        }
                        else
                        {
                            relBg.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (getActivity() != null)
                {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            // A newly created moment reloads the list from the top and then opens the share dialog
            // with the share list and template sent in the intent.
            if ("DYNAMIC_CREATE_SUCCESS".equals(intent.getAction()))
            {
                skipNextRefresh = false;
                releaseVideo();
                getPresenter().refresh();
                ArrayList<Integer> data = intent.getIntegerArrayListExtra("DYNAMIC_CREATE_SUCCESS_SHARE");
                ShareTemplateRespEntity template = intent.getParcelableExtra("DYNAMIC_SHARE_TEMPLATE");
                ShareDialogHelper.share(getActivity(), template, data);
            }
            else if ("DYNAMIC_DELETE_SUCCESS".equals(intent.getAction())
                    && !skipNextRefresh)
            {
                skipNextRefresh = false;
                releaseVideo();
                getPresenter().refresh();
            }
            else if ("DYNAMIC_DELETE_SUCCESS".equals(intent.getAction()))
            {
                skipNextRefresh = false;
            }

            // Merges detail-screen changes into the row that was opened, but only while that
            // position is still in range and the item ids still match. Otherwise
            // pendingDetailPosition is kept.
            if ("DYNAMIC_INFO_UPDATE".equals(intent.getAction())
                    && pendingDetailPosition >= 0 && pendingDetailPosition < dynamicAdapter.getDataList().size())
            {
                DynamicListItemRespEntity data = intent.getParcelableExtra("DYNAMIC_ITEM_ENTITY");
                DynamicListItemRespEntity oldData = dynamicAdapter.getDataList().get(pendingDetailPosition);

                if (ObjectUtils.isNotEmpty(data) && ObjectUtils.isNotEmpty(oldData)
                        && TextUtils.equals(oldData.getItemId(), data.getItemId()))
                {
                    oldData.setVoteInfo(data.getVoteInfo());
                    oldData.setListVoteInfo(data.getListVoteInfo());
                    oldData.setPraiseDone(data.getPraiseDone());
                    oldData.setMomentAddon(data.getMomentAddon());
                    oldData.setPraiseList(data.getPraiseList());
                    // An empty comment list from the detail screen does not wipe the comments
                    // already shown in the row.
                    if(data.getCommentList()!=null&&data.getCommentList().size()>0){
                        oldData.setCommentList(data.getCommentList());
                    }
                    dynamicAdapter.getDataList().set(pendingDetailPosition, oldData);
                    dynamicAdapter.notifyItemChanged(pendingDetailPosition);
                    pendingDetailPosition = -1;
                }
            }
        }
    }
}
