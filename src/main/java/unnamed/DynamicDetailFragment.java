/*
 * Shows one post ("dynamic") as a header whose layout depends on the post's type, above a paged
 * comment list, and handles commenting, replying, voting, praising, sharing, collecting,
 * reporting, deleting and video playback for it. onCreate reads the arguments and registers a
 * receiver. initView binds any cached item at once and then calls loadDetail, which fetches the
 * fresh item, rebinds the header, resets page to 1 and chains into loadComments. Praise, vote and
 * comment actions edit dynamicInfo in memory and set needRefresh, so onPause broadcasts the edited
 * item. The static videoPlayer and fromFullScreen are shared with the full-screen screen, and
 * replyTarget decides whether the send button posts a comment or a reply.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.application.MyApplication;
import com.nordenex.hepaiandroid.common.component.selectAddress.DetailMapActivity;
import com.nordenex.hepaiandroid.common.view.FlowLayout;
import com.nordenex.hepaiandroid.common.view.SexAgeView;
import com.nordenex.hepaiandroid.libpulltorefresh.PullToRefreshLayout;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCommentItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCommentListRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCommentSuccessRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicDetailRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicDocumentRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicTransitMeetRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicTransitTopicRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.ImageInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.LinkInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAddonRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.PraiseUserInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareInterestBoutiqueChoiceRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicRelResopEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.VoteListItemInfoRespEntity;
import com.nordenex.hepaiandroidnew.im.message.RCMomentMessage;
import com.nordenex.hepaiandroidnew.ui.act.DetailActivity;
import com.nordenex.hepaiandroidnew.ui.act.FullScreenVideoActivityNew;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicCommentOperate;
import com.nordenex.hepaiandroidnew.ui.impl.IDynamicOperate;
import com.nordenex.hepaiandroidnew.ui.widgets.CheckContentView;
import com.nordenex.hepaiandroidnew.ui.widgets.ClearEditText;
import com.nordenex.hepaiandroidnew.ui.widgets.CollapsibleTextViewLength;
import com.nordenex.hepaiandroidnew.ui.widgets.DynamicListMultiLinkLayout;
import com.nordenex.hepaiandroidnew.ui.widgets.GridImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.ShowDocumentLayout;
import com.nordenex.hepaiandroidnew.ui.widgets.VideoRelativeLayout;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteListView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteOptionsView;
import com.nordenex.hepaiandroidnew.ui.widgets.VoteView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.ImageInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoImageView;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoInfo;
import com.nordenex.hepaiandroidnew.ui.widgets.photoview.PhotoViewActivityNew;
import com.zwf.youmengsharelib.ShareConfig;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * One fragment serves as click listener for the toolbar, the popup, the header and the send
 * button, as the result callback of the comment menu dialog (onAction), as the comment adapter's
 * operate callback, and as vote callback for both the two-option VoteView and the multi-option
 * VoteListView. Each of these routes ends up editing the shared dynamicInfo and rebinding the
 * header.
 */
public class DynamicDetailFragment extends BasePullListFragment implements View.OnClickListener, ActionListener, IDynamicCommentOperate, ClearEditText.OnClearListener, VoteListView.VoteListCallback, VoteView.VoteCallback {
    /**
     * Argument key read in onCreate. When it is true, showPopupMenu makes the cancel-top item
     * visible and wires it to cancelTop.
     */
    public static final String EXTRA_CAN_CANCEL_TOP = "extra_can_cancel_top";
    /**
     * Argument key for the topic id sent by cancelTop. Bundle.getInt yields 0 when the key is
     * absent, and that 0 would then be sent.
     */
    public static final String EXTRA_CANCEL_TOPIC_ID = "extra_cancel_topic_id";
    /**
     * Each VideoHolder constructor overwrites this with its own inflated view, so it points at the
     * most recently built video holder. playVideo and VideoStateReceiver place the player into
     * that view's frl_video frame.
     */
    public View videoContainer;
    /**
     * Player layout inflated by playVideo, or read back from the player in VideoStateReceiver.
     * Before it is added to a frame, all children of its current parent are removed, because a
     * view can have only one parent.
     */
    private View playerView;
    //播放状态标志
    private boolean isPlaying;
    //点赞用户列表
    private List<PraiseUserInfoRespEntity> praiseUsers;
    //点赞用户adapter
    private PraiseAvatarAdapter praiseAdapter;
    //动态评论adapter
    private DynamicCommentAdapter adapter;
    //当前的评论目标
    private DynamicCommentItemRespEntity replyTarget;
    //初始被回复评论目标
    private DynamicCommentItemRespEntity initialComment;
    //当前动态信息
    private DynamicListItemRespEntity dynamicInfo;
    //头布局
    private BaseDynamicHeader header;
    //动态ID
    private String dynamicId;
    //话题信息
    private TopicRelResopEntity topicInfo;
    //话题置顶标志
    private boolean canCancelTop;
    //话题置顶后对应话题id
    private int cancelTopicId;
    //评论数量
    private int commentCount;
    //弹出菜单
    private AnchorPopupWindow popupMenu;
    //评论输入框
    private ClearEditText commentInput;
    //发送按钮
    private TextView sendButton;
    //跳转话题
    private TextView goToTopicView;
    //分页
    private int page = 1;
    //评论位置（用于删除回复刷新评论列表）
    private int replyPosition = -1;
    //分享类型
    private int shareType;
    private ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
    /**
     * Set after praise, either vote, or a locally inserted comment. onPause then broadcasts the
     * edited dynamicInfo under DYNAMIC_INFO_UPDATE; it is never reset inside this class.
     */
    private boolean needRefresh = false;
    /**
     * Guards openLink against a second probe. It is cleared before checkLinkValid starts and set
     * again in the probe's callback, whatever the result.
     */
    private boolean canOpenLink = true;
    //播放视频对象
    private static VideoPlayer2 videoPlayer;
    //标志是否是从全屏返回的
    private static boolean fromFullScreen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments carry the post id and can also carry a cached item, a comment to reply to
        // on open, topic info, the cancel-top flag and id, and a play flag. Without arguments none
        // of these are set and no receiver is registered.
        Bundle args = getArguments();
        if (!ObjectUtils.isNull(args)) {
            dynamicId = args.getString("DYNAMIC_ID");
            dynamicInfo = args.getParcelable("DYNAMIC_INFO");
            initialComment = args.getParcelable("DYNAMIC_COMMENT_INFO");
            topicInfo = args.getParcelable("DYNAMIC_DETAIL_TOPOIC_INFO");
            canCancelTop = args.getBoolean(EXTRA_CAN_CANCEL_TOP);
            cancelTopicId = args.getInt(EXTRA_CANCEL_TOPIC_ID);
            // isPlaying makes VideoHolder.bindItem adopt the running static player instead of
            // showing a cover, and DocumentHolder hands it to the document layout.
            isPlaying = args.getBoolean("EXTRA_IS_PLAYING", false);
            // The receiver is registered only on this branch; onDestroy unregisters it only if it
            // was created.
            registerReceivers();
        }
    }


    @Override
    public void onPause() {
        // Hides the soft keyboard from whatever view currently holds focus in the window, using
        // that view's window token.
        Activity activity = getActivity();
        if (ObjectUtils.isNotNull(activity)) {
            View view = getActivity().getWindow().getDecorView().findFocus();
            if (ObjectUtils.isNotNull(view)) {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
        // Sends the edited item over LocalBroadcastManager only when something changed locally
        // (needRefresh) and an item exists.
        if (ObjectUtils.isNotNull(activity) && ObjectUtils.isNotNull(dynamicInfo) && needRefresh) {
            Intent intent = new Intent("DYNAMIC_INFO_UPDATE");
            intent.putExtra("DYNAMIC_ITEM_ENTITY", dynamicInfo);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
        // A pause caused by going full screen leaves the shared player running, because the
        // full-screen screen uses the same static instance. fromFullScreen is set by
        // fullScreenListener or setPlayer and cleared in onResume.
        if (!fromFullScreen) {
            pauseVideo();
        }
        super.onPause();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_native_detail, container, false);
    }

    @Override
    protected View createErrorView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View errorView = super.createErrorView(inflater, container, savedInstanceState);
        // The retry button of the base error view is routed to onClick, where btn_invalid_network
        // calls loadDetail again.
        errorView.findViewById(com.obrania.R.id.btn_invalid_network).setOnClickListener(this);
        return errorView;
    }

    @Override
    protected BaseAdapter2 createAdapter() {
        // Kept in a field because the header, local comment inserts, comment deletion and paging
        // all work directly on the adapter's data list.
        adapter = new DynamicCommentAdapter(getActivity(), this);
        return adapter;
    }

    private View createHeader() {
        // Picks the header subclass by post type: 0 and 1 have no media, 2 images, 3 video, 4 the
        // two-option vote, 5 the multi-option vote, 6 links, 7 document, 8 forwarded post, 9
        // forwarded meet, 10 forwarded topic. Any other value gets the base header. The header is
        // stored in the field so later bind calls reach it, and only its root view is returned to
        // the adapter.
        switch (dynamicInfo.getType()) {
            case 0:
            case 1:
                header = new CircleEmptyHeader();
                break;
            case 2:
                header = new CircleImageHeader();
                break;
            case 3:
                header = new CircleVideoHeader();
                break;
            case 4:
                header = new CircleVoteOptionsHeader();
                break;
            case 5:
                header = new CircleVoteHeader();
                break;
            case 6:
                header = new CircleMultiLinkHeader();
                break;
            case 7:
                header = new CircleDocumentHeader();
                break;
            case 8:
                header = new TransitDynamicHeader();
                break;
            case 9:
                header = new TransitMeetHeader();
                break;
            case 10:
                header = new TransitTopicHeader();
                break;

            default:
                header = new BaseDynamicHeader();
                break;
        }
        return header.getView();
    }

    @Override
    public void initView(View contentView, Bundle savedInstanceState) {
        super.initView(contentView, savedInstanceState);
        // The toolbar is set up first, then views are looked up, and only then are listeners
        // attached. setListeners needs the fields that attachView fills.
        initToolbar();
        attachView(contentView);
        setListeners();
        // With a cached item that is not a document (type 7), the header is built and bound at
        // once, so content shows before the network answers. Otherwise the base status switches to
        // 10001 and loadDetail creates the header when the fresh item arrives.
        if (ObjectUtils.isNotNull(dynamicInfo) && dynamicInfo.getType() != 7) {
            adapter.setHeaderView(createHeader());
            header.bind(dynamicInfo);
        } else {
            super.switchStatus(10001);
        }
        //load dynamic detail
        loadDetail();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PullToRefreshLayout.OnRefreshListener createRefreshListener() {
        // Pull-down pauses video and reloads the detail, which resets page to 1 and reloads
        // comments from the start. Pull-up only moves to the next page and appends it. For
        // example, after the first load a pull-up requests page 2.
        return new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout layout) {
                //view detail info includes comments
                pauseVideo();
                loadDetail();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout layout) {
                //just load comments
                page++;
                // page is raised before the request and is not lowered again if the request fails.
                loadComments();
            }
        };
    }

    @Override
    public void operate(Operate operate, DynamicCommentItemRespEntity entity, int position) {
        switch (operate) {
            case reply:
                // The adapter data index is kept so that a delete chosen later from the menu can
                // remove the right row. The reply path stores it as well.
                replyPosition = position;
                replyTo(entity);
                break;
            case more:
                // The same index is stored for the menu. showCommentMenu then sets replyTarget to
                // this comment, and the menu's choice acts on it.
                replyPosition = position;
                showCommentMenu(entity);
                break;
            case user_detail:
                showUserDetail(entity);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Every click first closes the popup. dismissPopup also drops it while it is showing, so
        // the next showPopupMenu rebuilds it with a fresh collect label.
        dismissPopup();
        switch (view.getId()) {
            case com.obrania.R.id.btn_invalid_network:
                loadDetail();
                break;

            case com.obrania.R.id.imb_toolbar_right:
                showPopupMenu(view);
                break;

            case R.id.txv_dynamic_detail_report:
                report();
                break;

            case R.id.txv_dynamic_detail_delete:
                confirmDelete();
                break;

            case R.id.cancel_top:
                cancelTop();
                break;

            case R.id.txv_dynamic_detail_share:
                share();
                break;

            case R.id.txv_dynamic_detail_collcet:
                toggleCollect(view);
                break;

            case R.id.txv_circle_dynamic_list_up:
                praise();
                break;

            case R.id.imv_circle_dynamic_list_up_more:
                openCommentsPage();
                break;

            case R.id.txv_circle_dynamic_list_address:
                openMap(dynamicInfo);
                break;

            case R.id.btn_dynamic_detail_send:
                // replyTarget decides the request. Without a target the text goes out as a
                // top-level comment on the post; with one it is a reply to that comment's author.
                // The keyboard is hidden in both cases.
                if (ObjectUtils.isNull(replyTarget)) {
                    sendComment();
                } else {
                    sendReply();
                }
                hideKeyboard();
                break;

            case R.id.txv_dynamic_detail_go_to_topic:
                if (!ObjectUtils.isNull(getActivity()) && !ObjectUtils.isNull(topicInfo)) {
                    TopicDetailLauncher.launch(getActivity(), topicInfo.getId());
                }
                break;

            case R.id.imv_video_play:
                // A play event is reported before the network check, so it is counted even if the
                // user then declines the mobile-data prompt.
                EventReporter.reportTopicExpose(0, dynamicId + "", "", "", "");
                int state = NetworkUtils3.getNetworkType(MyApplication.getInstance());
                // A network type of 1, or a stored mobile-play permission, starts playback at
                // once. Otherwise a confirmation dialog appears, and its positive button stores
                // the permission before playing, so later taps skip the dialog.
                if (1 == state || NetworkUtils3.isMobilePlayAllowed()) {
                    //wifi state or has play by cellular net check is true
                    playVideo(dynamicInfo);
                } else {
                    //tip user when play by 2g/e/3g
                    AlertDialogFragment dialog = new AlertDialogFragment("您正在使用手机流量,是否继续播放视频");
                    dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog) {
                            NetworkUtils3.allowMobilePlay();
                            playVideo(dynamicInfo);
                        }
                    });

                    // The dialog is shown only while the child fragment manager is not destroyed,
                    // so a late tap on a torn-down screen shows nothing.
                    if (this != null && !this.getChildFragmentManager().isDestroyed()) {
                        dialog.show(getChildFragmentManager());
                    }
                }
                break;

            default:
                break;
        }
    }

    //视频中分享数据
    public static void setPlayer(VideoPlayer2 player) {
        // Lets code without a fragment instance install the shared static player. Setting
        // fromFullScreen means the next onPause of this fragment does not pause it; onResume
        // clears the flag.
        videoPlayer = player;
        fromFullScreen = true;
    }

    private void playVideo(DynamicListItemRespEntity item) {
        if (!ObjectUtils.isNull(item)) {
            // A player is built only when there is no player view or no shared player. Otherwise
            // the existing instance, possibly handed back from full screen, is reused and only
            // retargeted below.
            if (ObjectUtils.isNull(playerView) || ObjectUtils.isNull(videoPlayer)) {
                playerView = View.inflate(getActivity(), R.layout.simple_player_view_player, null);
                // The player fills the video frame.
                ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                playerView.setLayoutParams(layoutParams);
                videoPlayer = new VideoPlayer2(getActivity(), playerView);
                // Configures a new player once: title, scale type 0, landscape sensor orientation
                // in full screen, share and full-screen buttons, progress, duration, cover,
                // auto-hide and back controls, no looping. The fragment's full-screen and share
                // listeners are wired in here.
                videoPlayer.setTitle(item.getContent()).setScaleType(0).setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE).setShowTopBar(false)
                        .setShowFullScreen(true).setShowShare(true).setShowProgress(true).setLooping(false)
                        .setShowDuration(true).setShowCover(true).setAutoHide(true).setShowBack(true)
                        .setFullScreenListener(fullScreenListener)//全屏监听
                        .setShareListener(shareListener);//全屏分享监听
                // The state listener is installed on creation, and onResume and VideoStateReceiver
                // install it again after the player has been attached elsewhere.
                videoPlayer.setStateListener(playerListener);
            }

            // Long-text info is passed on every call, also for reused players; for non-document
            // posts it may be null.
            videoPlayer.setVideoInfo(item.getLongTextInfo());

            // The source is chosen by post type: for documents (7) the first long-text video, for
            // forwards (8) the first media of the forwarded post, otherwise the post's own first
            // media. If none applies, video stays null and the player view is placed without a
            // URL.
            ImageInfoRespEntity video = null;
            if (item.getType() == 7 && item.getLongTextInfo() != null && item.getLongTextInfo().getVideoSerial() != null && item.getLongTextInfo().getVideoSerial().size() > 0) {
                video = item.getLongTextInfo().getVideoSerial().get(0);
            } else if (item.getType() == 8 && item.getForwardMoment() != null && item.getForwardMoment().getMediaSerial() != null && item.getForwardMoment().getMediaSerial().size() > 0) {
                video = item.getForwardMoment().getMediaSerial().get(0);
            } else if (item.getMediaSerial() != null && item.getMediaSerial().size() > 0) {
                video = item.getMediaSerial().get(0);
            }

            // videoContainer belongs to the most recent VideoHolder. Its cover background is
            // hidden, the frame is emptied, and the player view is detached from any old parent
            // before being added.
            if (videoContainer != null) {
                videoContainer.findViewById(R.id.rel_video_bg).setVisibility(View.GONE);
                FrameLayout frlVideo = (FrameLayout) videoContainer.findViewById(R.id.frl_video);
                frlVideo.removeAllViews();
                ViewGroup parent = (ViewGroup) playerView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                frlVideo.addView(playerView);
            }

            // Only with a source is the player pointed at the URL, its cover and controller shown,
            // and the cover image loaded into the player's cover view.
            if (ObjectUtils.isNotNull(video)) {
                videoPlayer.setCoverVisibility(0);
                videoPlayer.setTitle(item.getContent());
                videoPlayer.setControllerVisibility(0);
                videoPlayer.setVideoUrl(video.getUrl());

                ImageLoader2.display(getActivity(), video.getCoverUrl(), videoPlayer.getCoverView());
            }
        }
    }

    public void pauseVideo() {
        // Both pause and resume do nothing when no shared player exists, so they are safe to call
        // before the first playback.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    public void resumeVideo() {
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from full screen clears the flag, so a later pause of this screen pauses the
        // video again.
        if (fromFullScreen) {
            fromFullScreen = false;
        }
        // The shared player may have been attached to the full-screen screen. It is attached back
        // to this activity, and this fragment's share, full-screen and state listeners are
        // installed again.
        if (videoPlayer != null) {
            videoPlayer.attach(getActivity());
            videoPlayer.setShareListener(shareListener);
            videoPlayer.setFullScreenListener(fullScreenListener);
            videoPlayer.setStateListener(playerListener);
            // FLAG_KEEP_SCREEN_ON is only added here and is not cleared by this class.
            if (videoPlayer.isPlaying()) {
                // Keeps the display on while playback
                // continues.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    @Override
    public void onClear() {
        // Called by ClearEditText's clear action. Besides emptying the text and restoring the
        // default hint, it drops replyTarget, so the next send is a top-level comment.
        commentInput.setText("");
        commentInput.setHint("我也说一句");
        commentInput.setDeleteAble(false);
        replyTarget = null;
    }

    @Override
    public void onAction(int actionCode, Bundle data) {
        switch (actionCode) {
            // Action code 10000 carries the chosen label under SELECT_ITEM_RESULT; a null bundle
            // is ignored. The label is acted on against the replyTarget stored when the menu
            // opened.
            case 10000:
                if (ObjectUtils.isNull(data)) break;
                handleCommentAction(data.getString("SELECT_ITEM_RESULT"));
                break;

            default:
                break;
        }
    }

    @Override
    public void onVoteResult(int i, DynamicListItemRespEntity item, boolean isFirstOption) {
        // The two-option vote is applied locally before the request: option 1 for the first side
        // or 2 for the second, the vote marked done, and the chosen side's count raised by one.
        // For example, left 3 and right 5 with a first-side vote become left 4. Offline, only a
        // failure toast is shown and nothing changes.
        if (NetworkUtils3.isConnected(getContext())) {
            item.getVoteInfo().setVoteOption(isFirstOption ? 1 : 2);
            item.getVoteInfo().setVoteDone(1);
            if (isFirstOption) {
                item.getVoteInfo().setLeftOptionCount(item.getVoteInfo().getLeftOptionCount() + 1);
            } else {
                item.getVoteInfo().setRightOptionCount(item.getVoteInfo().getRightOptionCount() + 1);
            }
            header.bind(dynamicInfo);
            submitSingleVote(item);
            needRefresh = true;
        } else {
            ToastUtils2.showMessage("投票失败");
        }
    }

    @Override
    public void onVote(int listIndex, DynamicListItemRespEntity item, List<Integer> selectedIds) {
        if (NetworkUtils3.isConnected(getContext())) {
            // The chosen option ids are turned into strings and stored on the item, which is where
            // submitMultiVote reads them.
            List<String> votedSelectedIds = new ArrayList<>();
            for (int index = 0; index < selectedIds.size(); index++) {
                votedSelectedIds.add(selectedIds.get(index) + "");
            }
            item.getListVoteInfo().setChooseOptions(votedSelectedIds);
            // The request is sent before the local counts change; it reads only the chosen
            // options, so that order does not alter the body.
            submitMultiVote(item);
            List<VoteListItemInfoRespEntity> voteListItemInfoList = item.getListVoteInfo().getListVoteOptions();
            // Each option whose id is among the selections gains one vote. For example, options
            // 11, 12 and 13 with selections [11, 13] raise 11 and 13 by one and leave 12 as it
            // was.
            for (int index = 0; index < voteListItemInfoList.size(); index++) {
                if (selectedIds.contains(voteListItemInfoList.get(index).getId())) {
                    voteListItemInfoList.get(index).setOptionCount(voteListItemInfoList.get(index).getOptionCount() + 1);
                }
            }
            item.getListVoteInfo().setListVoteOptions(voteListItemInfoList);
            item.getListVoteInfo().setVoteDone(1);
            item.getListVoteInfo().setAnimation(true);
            // count grows by one per voter, while voteCount grows by the number of options picked.
            // Picking two options therefore adds 1 to count and 2 to voteCount.
            item.getListVoteInfo().setCount(item.getListVoteInfo().getCount() + 1);
            item.getListVoteInfo().setVoteCount(item.getListVoteInfo().getVoteCount() + selectedIds.size());
            header.bind(dynamicInfo);
            needRefresh = true;
        } else {
            ToastUtils2.showMessage("投票失败");
        }
    }

    private void initToolbar() {
        // The page view is tracked whenever the view is built, including each time the view is
        // recreated.
        Analytics.trackPage("动态详情");
        FragmentActivity activity = getActivity();
        // Only a BaseActivity host exposes a toolbar holder. Its right button becomes the overflow
        // trigger, and its clicks reach showPopupMenu through onClick's imb_toolbar_right case.
        if (!ObjectUtils.isNull(activity) && activity instanceof BaseActivity) {
            ToolbarHolder toolbarHolder = ((BaseActivity) activity).getToolbarHolder();
            if (!ObjectUtils.isNull(toolbarHolder)) {
                toolbarHolder.setRightMode(0);
                ImageView rightImgView = toolbarHolder.getRightButton();
                rightImgView.setVisibility(View.VISIBLE);
                rightImgView.setImageResource(R.drawable.selector_btn_other);
                rightImgView.setOnClickListener(this);
            }
        }
    }

    private void attachView(View view) {
        // The recycler's existing params are changed in place, and the cast means the list must
        // sit in a RelativeLayout. The margins take effect at the next layout pass.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getRecyclerView().getLayoutParams();
        layoutParams.rightMargin = getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10);
        layoutParams.topMargin = 0;
        layoutParams.leftMargin = getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10);
        layoutParams.bottomMargin = getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5);

        // The send button and the input come from the content view; the topic link view is looked
        // up, but no listener is attached to it here.
        sendButton = findView(view, R.id.btn_dynamic_detail_send);
        commentInput = findView(view, R.id.edt_dynamic_detail_input);
        goToTopicView = (TextView) view.findViewById(R.id.txv_dynamic_detail_go_to_topic);

    }

    private void setListeners() {
        sendButton.setOnClickListener(this);
        commentInput.setClearListener(this);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is visible only while the input has text. Whitespace-only text
                // still shows it, and sendComment and sendReply reject such text after trimming.
                if (TextUtils.isEmpty(commentInput.getText().toString())) {
                    sendButton.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private VideoFullScreenListener fullScreenListener = new VideoFullScreenListener() {
        @Override
        public void onFullScreen() {
            // The flag is set before the full-screen screen starts, so the onPause that follows
            // leaves the shared player running. The player is handed over through a static setter,
            // not through the intent.
            fromFullScreen = true;
            Intent intent = new Intent(getActivity(), FullScreenVideoActivityNew.class);
            FullScreenVideoActivityNew.setPlayer(videoPlayer);
            getActivity().startActivityForResult(intent, 0);
        }
    };

    private PlayerPlayListener shareListener = new PlayerPlayListener() {
        @Override
        public void onShare() {
            // Share from the player's controls uses the same path as the popup's share item.
            share();
        }
    };

    private PlayerCallbacks.VideoStateListener playerListener = new PlayerCallbacks.VideoStateListener() {
        @Override
        public void onStateChanged(PlayerCallbacks callbacks) {

        }
    };

    private void showUserDetail(DynamicCommentItemRespEntity entity) {
        if (!ObjectUtils.isNull(getActivity()) && !ObjectUtils.isNull(entity)) {
            // Tapping a commenter opens a chat with that user's id.
            ChatNavigator.openUserChat(getContext(), entity.getUserId() + "");
        }
    }

    //投票选项提交
    private void submitMultiVote(DynamicListItemRespEntity item) {
        // Both vote submitters return early without an activity or item. The local counts were
        // already changed by the caller.
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(item)) return;
        MomentVote request = new MomentVote();
        request.setMomentId(item.getItemId());
        List<String> options = item.getListVoteInfo().getChooseOptions();
        String selectedId = "";
        // Joins the chosen ids with commas and no trailing comma. For example, ["11","13"] gives
        // "11,13", and an empty list gives an empty string.
        for (int index = 0; index < options.size(); index++) {
            selectedId += options.get(index);
            if (index != options.size() - 1) {
                selectedId += ",";
            }
        }
        request.setListVoteOption(selectedId);
        // Neither callback touches the UI or the item, so the result of the request does not
        // change what the header shows.
        ApiCallback callBack = new ApiCallback<BaseResponse2>(BaseResponse2.class) {

            @Override
            public boolean onSuccess(BaseResponse2 response) {
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        };
        sendPostRequest(ApiConfig2.ApiUrls.MOMENT_VOTE, GsonUtils.toJson(request), callBack);
    }

    //单选选项提交
    private void submitSingleVote(DynamicListItemRespEntity item) {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(item)) return;
        MomentVoteOption request = new MomentVoteOption();
        request.setMomentId(item.getItemId());
        // voteOption was set to 1 or 2 by onVoteResult just before this call and is sent as is.
        request.setVoteOption(item.getVoteInfo().getVoteOption());
        ApiCallback callBack = new ApiCallback<BaseResponse2>(BaseResponse2.class) {

            @Override
            public boolean onSuccess(BaseResponse2 response) {
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        };
        sendPostRequest(ApiConfig2.ApiUrls.MOMENT_VOTE_OPTION, GsonUtils.toJson(request), callBack);
    }

    private void openMap(DynamicListItemRespEntity entity) {
        FragmentActivity activity = getActivity();
        // The map screen receives the address text and coordinates exactly as stored on the post.
        if (ObjectUtils.isNull(activity) || ObjectUtils.isNull(entity)) return;

        Intent intent = new Intent(activity, DetailMapActivity.class);
        intent.putExtra("extra_address", entity.getAddress());
        intent.putExtra("extra_latitude", entity.getLatitude());
        intent.putExtra("extra_longitude", entity.getLongitude());
        startActivity(intent);
    }

    private void openLink(final LinkInfoRespEntity linkInfo) {
        // Every link tap is reported to the stats call before the canOpenLink check below, so taps
        // that are dropped are still counted.
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(linkInfo)) return;
        EventReporter.reportTopicLike(13, dynamicId + "", "", "", "");
        final String url = linkInfo.getLinkUrl();
        // While a probe is running, further taps return here without opening anything.
        if (!canOpenLink) return;
        if (NetworkUtils2.isAvailable(getContext())) {
            canOpenLink = false;
            // A reachable link opens DynamicWebFragment inside DetailActivity with the URL, title
            // and the post. An unreachable link shows a dialog naming the title and URL.
            checkLinkValid(url, new ToggleListener() {
                @Override
                public void onToggle(boolean normal) {
                    canOpenLink = true;
                    if (normal) {
                        Intent intent = new Intent(getActivity(), DetailActivity.class);
                        intent.putExtra("FRG_NAME", DynamicWebFragment.class.getName());
                        Bundle bundle = new Bundle();
                        bundle.putString("WEB_PAGE_URL", url);
                        bundle.putString("WEB_PAGE_TITLE", linkInfo.getLinkTitle());
                        bundle.putParcelable("WEB_PAGE_DYNAMIC", dynamicInfo);
                        intent.putExtra("FRG_BUNDLE", bundle);
                        startActivity(intent);
                    } else {
                        // The flag was restored before this branch, so the user can tap again
                        // straight after the dialog.
                        new PromptDialog(linkInfo.getLinkTitle() + ":" + url + "是无效链接").show(getChildFragmentManager());
                    }
                }
            });
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
        }
    }

    public void checkLinkValid(final String url, final ToggleListener listener) {
        // executeOnExecutor with THREAD_POOL_EXECUTOR lets the probe run alongside other
        // AsyncTasks instead of queuing behind them on the default serial executor.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void[] params) {
                Boolean valid = false;
                // A null or empty URL stays invalid and no connection is opened.
                if (url != null && url.length() > 0) {
                    try {
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        try {
                            int responseCode = conn.getResponseCode();
                            // Only 200, 301 and 302 count as reachable. Any other code, or any
                            // exception while opening or reading, makes the link invalid.
                            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                                valid = true;
                            } else {
                                valid = false;
                            }
                        } finally {
                            // The connection is closed in finally, so it is released whether the
                            // status read succeeds or throws.
                            conn.disconnect();
                        }
                    } catch (Exception e) {
                        valid = false;
                    }
                }
                return valid;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                // onPostExecute runs on the main thread, so onResult and the listener may touch
                // views.
                onResult(aBoolean);
            }

            protected void onResult(final Boolean valid) {
                // onResult calls the base onPostExecute and then the listener, which receives the
                // Boolean from doInBackground.
                super.onPostExecute(valid);
                if (listener != null) {
                    listener.onToggle(valid);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void praise() {
        // Origin is 1 unless the argument INTEREST_FORM_CIRCLE_DYNAMIC is true, in which case it
        // is 0. Comments and replies use the same rule.
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(dynamicInfo)) return;
        MomentStatus request = new MomentStatus();
        request.setMomentId(dynamicInfo.getItemId());
        request.setOrigin(!getArguments().getBoolean("INTEREST_FORM_CIRCLE_DYNAMIC", false) ? 1 : 0);

        ApiCallback callBack = new ApiCallback<BaseResponse2>(BaseResponse2.class) {

            @Override
            public boolean onSuccess(BaseResponse2 response) {
                if (ObjectUtils.isNull(response)) {
                    ToastUtils2.showMessage("点赞失败");
                } else if (1 == response.getResult()) {
                    ToastUtils2.showMessage("点赞成功");

                    // The user id is parsed with Integer.parseInt, which throws
                    // NumberFormatException for a non-numeric account id.
                    PraiseUserInfoRespEntity info = new PraiseUserInfoRespEntity();
                    info.setType(0);
                    info.setMomentId(dynamicInfo.getItemId());
                    info.setUserId(Integer.parseInt(AccountManager.getInstance().getAccount().getUser_id()));
                    info.setUserNickname(AccountManager.getInstance().getAccount().getUser_nickname());
                    info.setUserPic(AccountManager.getInstance().getAccount().getUser_pic());

                    if (ObjectUtils.isNull(praiseUsers)) {
                        praiseUsers = new ArrayList<>();
                    }
                    // Inserting at index 0 puts the viewer's avatar first in the row.
                    praiseUsers.add(0, info);

                    //update dynamic inner in memory
                    dynamicInfo.setPraiseDone(1);
                    MomentAddonRespEntity addon = dynamicInfo.getMomentAddon();
                    addon.setPraiseNum(addon.getPraiseNum() + 1);
                    dynamicInfo.setMomentAddon(addon);
                    dynamicInfo.setPraiseList(praiseUsers);

                    // Rebinding reads praiseUsers back from the item, which now holds the list
                    // just set, and builds a new avatar adapter around it.
                    header.bind(dynamicInfo);
                    needRefresh = true;
                    return false;
                } else {
                    ToastUtils2.showMessage("点赞失败");
                    return false;
                }
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        };
        sendPostRequest(ApiConfig2.ApiUrls.MOMENT_PRAISE, GsonUtils.toJson(request), callBack);
    }

    private void openCommentsPage() {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isNull(activity) || ObjectUtils.isNull(dynamicInfo)) {
            return;
        }
        // Opens PraiseListFragment inside DetailActivity with only the post id; it is reached from
        // the arrow beside the praise avatars.
        Intent intent = new Intent(activity, DetailActivity.class);
        intent.putExtra("FRG_NAME", PraiseListFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("DYNAMIC_ID", dynamicInfo.getItemId());
        intent.putExtra("FRG_BUNDLE", bundle);
        startActivity(intent);
    }

    private void replyTo(DynamicCommentItemRespEntity entity) {
        // The target is set first, because handleCommentAction returns without one.
        replyTarget = entity;
        handleCommentAction("回复");
    }

    private void showCommentMenu(DynamicCommentItemRespEntity entity) {
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isNull(activity) || ObjectUtils.isNull(entity)) return;

        // The viewer may delete a comment they wrote, or any comment on their own post. On someone
        // else's post the delete item appears only for the viewer's own comments.
        boolean isMine = !AccountManager.getInstance().getAccount().getUser_id().equals(entity.getUserId() + "") ? AccountManager.getInstance().getAccount().getUser_id().equals(entity.getMomentUserId() + "") : true;

        // Items go in display order: reply, delete if allowed, copy, report if allowed, cancel.
        // The dialog reports back the chosen label string, which handleCommentAction compares to
        // the same literals.
        ArrayList<String> list = new ArrayList<>();
        list.add("回复");
        if (isMine) {
            list.add("删除");
        }
        list.add("复制");
        // Report appears only for comments written by someone else.
        if (!AccountManager.getInstance().getAccount().getUser_id().equals(entity.getUserId() + "")) {
            list.add("举报");
        }
        list.add("取消");

        Bundle args = new Bundle();
        args.putStringArrayList("DLG_LIST_SELECT_ITEMs", list);
        // The dialog is created by class name through Fragment.instantiate, with the item list as
        // arguments, and is cast to NetworkDialogFragment for show and callback.
        NetworkDialogFragment dialog = (NetworkDialogFragment) Fragment.instantiate(activity, ListSelectDialog.class.getName(), args);
        dialog.show(getChildFragmentManager(), ListSelectDialog.class.getName());
        // The result callback is attached after show. replyTarget is stored last, so the chosen
        // action knows which comment it applies to.
        dialog.setResultCallback(this);
        //remember comment needs to act on
        replyTarget = entity;
    }

    private void sendComment() {
        if (ObjectUtils.isNull(getActivity())) {
            return;
        }

        if (ObjectUtils.isNull(dynamicInfo)) {
            ToastUtils2.showMessage("评论失败");
            return;
        }

        // The text is trimmed before the blank check, so surrounding spaces are neither sent nor
        // shown.
        final String text = commentInput.getText().toString().trim();

        if (SpanUtils.isBlank(text)) {
            ToastUtils2.showMessage("请输入评论内容~");
            return;
        }

        // The base status switches to 10001 while the request is in flight; both callbacks switch
        // it to 10006 again.
        super.switchStatus(10001);
        MomentReply request = new MomentReply();
        request.setMomentId(dynamicInfo.getItemId());
        request.setMomentUserId(dynamicInfo.getUserId());
        request.setContent(text);
        request.setOrigin(!getArguments().getBoolean("INTEREST_FORM_CIRCLE_DYNAMIC", false) ? 1 : 0);
        // The field is cleared and its hint reset at once. The final text captured above is what
        // addLocalComment later inserts on success.
        commentInput.setText("");
        commentInput.setHint("我也说一句");
        sendPostRequest(ApiConfig2.ApiUrls.COMMENT_ADD, GsonUtils.toJson(request), new ApiCallback<DynamicCommentSuccessRespEntity>(DynamicCommentSuccessRespEntity.class) {
            @Override
            public boolean onSuccess(DynamicCommentSuccessRespEntity entity) {
                // Success with a body clears the target, inserts the local row, switches the
                // status and updates the comment area background. A null body returns false and
                // leaves the status at 10001.
                boolean handled = false;
                commentInput.setDeleteAble(false);
                if (!ObjectUtils.isNull(entity)) {
                    ToastUtils2.showMessage("评论成功");
                    // Clearing before the insert does no harm here: a top-level comment is sent
                    // only when replyTarget is already null, so the new row carries no reply user.
                    clearReplyTarget();
                    addLocalComment(text, entity);
                    switchStatus(10006);

                    // The background is chosen by whether the list is empty. After an insert it is
                    // not empty, so the rounded-top shape is used.
                    if (ObjectUtils.isNotNull(header)) {
                        header.setCommentLayoutBackground(adapter.getDataList().size() == 0);
                    }

                    handled = true;
                }
                return handled;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // The base switchStatus is called explicitly, which bypasses any override this
                // fragment might add.
                DynamicDetailFragment.super.switchStatus(10006);
                ToastUtils2.showMessage("评论失败");
                commentInput.setDeleteAble(false);
                return false;
            }
        });
    }

    private void sendReply() {
        // A reply needs a target, so it returns without one.
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(replyTarget)) {
            return;
        }

        final String text = commentInput.getText().toString().trim();

        if (SpanUtils.isBlank(text)) {
            ToastUtils2.showMessage("请输入回复内容~");
            return;
        }

        super.switchStatus(10001);
        MomentReply request = new MomentReply();
        // Post id and post owner come from the target comment rather than from dynamicInfo. The
        // reply user fields name the author of the comment being answered.
        request.setMomentId(replyTarget.getMomentId());
        request.setMomentUserId(replyTarget.getMomentUserId());
        request.setReplyUserId(replyTarget.getUserId());
        request.setReplyUserNickname(replyTarget.getUserNickname());
        request.setContent(text);
        request.setOrigin(!getArguments().getBoolean("INTEREST_FORM_CIRCLE_DYNAMIC", false) ? 1 : 0);
        commentInput.setText("");
        commentInput.setHint("我也说一句");
        sendPostRequest(ApiConfig2.ApiUrls.COMMENT_ADD, GsonUtils.toJson(request), new ApiCallback<DynamicCommentSuccessRespEntity>(DynamicCommentSuccessRespEntity.class) {
            @Override
            public boolean onSuccess(DynamicCommentSuccessRespEntity entity) {
                DynamicDetailFragment.super.switchStatus(10006);
                ToastUtils2.showMessage("评论成功");
                commentInput.setDeleteAble(false);
                // The insert comes before clearing, because addLocalComment copies the reply user
                // id and nickname from replyTarget.
                addLocalComment(text, entity);
                clearReplyTarget();
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                // A failed reply also drops the target, so the next send from the input becomes a
                // top-level comment.
                DynamicDetailFragment.super.switchStatus(10006);
                ToastUtils2.showMessage("评论失败");
                commentInput.setDeleteAble(false);
                clearReplyTarget();
                return false;
            }
        });
    }

    private void share() {
        FragmentActivity activity = getActivity();
        // The instanceof check always holds for a non-null FragmentActivity; the return happens
        // only for a missing activity or item.
        if (ObjectUtils.isNull(activity) || !(activity instanceof FragmentActivity) || ObjectUtils.isNull(dynamicInfo)) return;
        // The share is recorded on the server before the share UI opens, and only when the network
        // is available.
        recordShare(dynamicInfo);
        // Posts with topic relations use the topic-aware share; others use the plain share with a
        // null second argument.
        if (dynamicInfo.getTopicRelations() != null && !dynamicInfo.getTopicRelations().isEmpty()) {
            CollectionApi.shareWithTopics(getActivity(), dynamicInfo);
        } else {
            CollectionApi.share(getActivity(), null, dynamicInfo);
        }
    }

    private void recordShare(DynamicListItemRespEntity item) {
        if (NetworkUtils2.isAvailable(getContext())) {
            JSONObject params = new JSONObject();
            try {
                // The body is a raw JSON object with the id as a string. A failure in put is only
                // logged, and the request is still sent.
                params.put("moment_id", item.getItemId() + "");
            } catch (Exception err) {
                err.printStackTrace();
            }

            ApiCallback callBack = new ApiCallback<SquareInterestBoutiqueChoiceRespEntity>(SquareInterestBoutiqueChoiceRespEntity.class) {
                @Override
                public boolean onSuccess(SquareInterestBoutiqueChoiceRespEntity response) {
                    return true;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    return false;
                }
            };
            sendPostRequest(ApiConfig2.ApiUrls.MOMENT_SHARE, params.toString(), callBack);
        }
    }

    private void report() {
        if (!ObjectUtils.isNull(getActivity()) && !ObjectUtils.isNull(dynamicInfo)) {
            // A post is reported with kind 5, using the owner's id and the post id; comments use
            // kind 7 in handleCommentAction.
            ReportLauncher.launch(getContext(), "" + dynamicInfo.getUserId(), "" + dynamicInfo.getItemId(), 5);
        }
    }

    private void toggleCollect(View view) {
        if (ObjectUtils.isNotNull(view) || view instanceof TextView) {
            // The request depends on the label shown, which is set from
            // CollectionApi.getCollectText when the popup is built. Success sets isCollect to 1 or
            // 0 without changing the label. onClick has already dropped the popup, so the next one
            // reads the new state.
            if ("收藏".equals(((TextView) view).getText().toString())) {
                // 收藏
                CollectionApi.collect(dynamicInfo.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 response) {
                        dynamicInfo.setIsCollect(1);
                        return false;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        return false;
                    }
                });
            } else if ("取消收藏".equals(((TextView) view).getText().toString())) {
                // 取消收藏
                CollectionApi.cancelCollect(dynamicInfo.getItemId(), new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                    @Override
                    public boolean onSuccess(BaseResponse2 response) {
                        dynamicInfo.setIsCollect(0);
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

    private void confirmDelete() {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(dynamicInfo)) {
            return;
        }
        // Deletion runs only after the user confirms in this dialog.
        AlertDialogFragment dialog = new AlertDialogFragment("确定要删除动态吗？");
        dialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface dialog) {
                deleteDynamic();
            }
        });
        // Shown through the parent fragment manager, not the child one used by the other dialogs.
        // It is asked to dismiss itself after a button is pressed.
        dialog.show(getFragmentManager());
        dialog.setAutoDismiss(true);
    }

    private void deleteDynamic() {
        // The base status switches to 10001 for the request; both callbacks switch it to 10002.
        super.switchStatus(10001);
        IdRequest request = new IdRequest();
        request.setId(dynamicInfo.getItemId());
        ApiCallback callback = new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                // The server message is shown when there is a response, otherwise a default text.
                // A local DYNAMIC_DELETE_SUCCESS broadcast is then sent, and the host activity is
                // finished.
                DynamicDetailFragment.super.switchStatus(10002);
                ToastUtils2.showMessage(ObjectUtils.isNotNull(response) ? response.getMsg() : "删除成功");

                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));
                // This fragment's receiver also listens for DYNAMIC_DELETE_SUCCESS but only acts
                // on ACTION_UPDATE_VIDEO_STATE, so the broadcast does not come back into this
                // screen.
                getActivity().finish();
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                DynamicDetailFragment.super.switchStatus(10002);
                ToastUtils2.showMessage("删除失败");
                return false;
            }
        };
        sendPostRequest(ApiConfig2.ApiUrls.MOMENT_DELETE, GsonUtils.toJson(request), callback);
    }

    private void cancelTop() {
        if (ObjectUtils.isNull(getActivity()) || ObjectUtils.isNull(dynamicInfo)) {
            return;
        }
        super.switchStatus(10001);
        // The request pairs the topic id from the arguments with this post's id.
        TopicMomentRequest request = new TopicMomentRequest(cancelTopicId, dynamicInfo.getItemId());
        ApiCallback callback = new ApiCallback<BaseResponse2>(BaseResponse2.class) {
            @Override
            public boolean onSuccess(BaseResponse2 response) {
                DynamicDetailFragment.super.switchStatus(10002);
                ToastUtils2.showMessage(ObjectUtils.isNotNull(response) ? response.getMsg() : "置顶成功");

                // Success sends the same DYNAMIC_DELETE_SUCCESS broadcast as deletion and then
                // finishes the host activity.
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("DYNAMIC_DELETE_SUCCESS"));
                getActivity().finish();
                return true;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                DynamicDetailFragment.super.switchStatus(10002);
                ToastUtils2.showMessage("取消置顶失败");
                return false;
            }
        };
        sendPostRequest(ApiConfig2.ApiUrls.TOPIC_CANCEL_TOP, GsonUtils.toJson(request), callback);
    }

    private void showPopupMenu(View anchor) {
        if (ObjectUtils.isNull(dynamicInfo)) return;
        FragmentActivity activity = getActivity();
        if (ObjectUtils.isNull(activity)) return;

        // The popup is built once and reused until dismissPopup drops it. The collect label and
        // the owner-dependent items are fixed at build time.
        if (ObjectUtils.isNull(popupMenu)) {
            View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_dynamic_detail, null);
            contentView.findViewById(R.id.txv_dynamic_detail_share).setOnClickListener(this);
            contentView.findViewById(R.id.txv_dynamic_detail_delete).setOnClickListener(this);
            contentView.findViewById(R.id.txv_dynamic_detail_report).setOnClickListener(this);
            // All four items route back to onClick, which dismisses the popup before acting.
            contentView.findViewById(R.id.txv_dynamic_detail_collcet).setOnClickListener(this);
            ((TextView) contentView.findViewById(R.id.txv_dynamic_detail_collcet)).setText(CollectionApi.getCollectText(dynamicInfo.getIsCollect()));

            // The owner sees delete but not report; everyone else sees report but not delete.
            if (AccountManager.getInstance().getAccount().getUser_id().equals(dynamicInfo.getUserId() + "")) {
                //mine dynamic
                contentView.findViewById(R.id.txv_dynamic_detail_report).setVisibility(View.GONE);
            } else {
                //not mine dynamic
                contentView.findViewById(R.id.txv_dynamic_detail_delete).setVisibility(View.GONE);
            }
            //当话题具有置顶权限时有效
            if (canCancelTop) {
                // Cancel-top is shown and wired only when the arguments allowed it; otherwise it
                // keeps the visibility set in the layout.
                contentView.findViewById(R.id.cancel_top).setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.cancel_top).setOnClickListener(this);
            }

            // The popup wraps its content in both directions.
            popupMenu = new AnchorPopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The popup drops below the anchor with no horizontal shift and a vertical gap of the
        // bdp_6 dimension.
        int marginTop = (int) getResources().getDimension(com.obrania.R.dimen.bdp_6);
        popupMenu.showAsDropDown(anchor, 0, marginTop);
    }

    private void dismissPopup() {
        // Only a popup that is showing is dismissed and dropped. One that was built but not shown
        // is kept and reused.
        if (!ObjectUtils.isNull(popupMenu) && popupMenu.isShowing()) {
            popupMenu.dismiss();
            popupMenu = null;
        }
    }

    private void addLocalComment(String text, DynamicCommentSuccessRespEntity result) {
        // Without a post or account nothing is inserted, and neither the counter nor needRefresh
        // changes.
        if (ObjectUtils.isNull(dynamicInfo)) {
            return;
        }

        Account account = AccountManager.getInstance().getAccount();
        if (ObjectUtils.isNull(account)) {
            return;
        }

        // Builds the new row from the current account instead of refetching the list. The comment
        // id comes from the server response, and the post ids from dynamicInfo.
        DynamicCommentItemRespEntity comment = new DynamicCommentItemRespEntity();
        comment.setCommentId(result.getCommentId());
        comment.setMomentId(dynamicInfo.getItemId());
        comment.setMomentUserId(dynamicInfo.getUserId());

        // User id and age are parsed with Integer.valueOf, which throws NumberFormatException if
        // either account string is not numeric.
        comment.setUserId(Integer.valueOf(account.getUser_id()));
        comment.setUserNickname(account.getUser_nickname());
        comment.setUserPic(account.getUser_pic());
        comment.setSex(account.getSex());
        comment.setAge(Integer.valueOf(account.getAge()));

        // The creation time is a fixed relative text, not a timestamp, until the list is reloaded
        // from the server.
        comment.setCreateTime("3秒前");
        comment.setContent(text);

        // Reply fields are filled only while replyTarget is still set, which is why sendReply
        // clears it after this call.
        if (ObjectUtils.isNotNull(replyTarget)) {
            comment.setReplyUserId(replyTarget.getUserId());
            comment.setReplyUserNickname(replyTarget.getUserNickname());
        }

        // The row goes in at data index 0. Every row from the adapter position of index 0 to the
        // end is then refreshed, so the shifted rows rebind.
        adapter.insertItem(comment, 0);
        adapter.notifyItemRangeChanged(adapter.toAdapterPosition(0), adapter.getItemCount());

        // commentCount is the counter last written by header.setCommentCount. For example, 12
        // becomes 13 and the label reads 13.
        if (ObjectUtils.isNotNull(header)) {
            commentCount++;
            header.setCommentCount(commentCount);
        }

        // If comments have not been loaded yet and the item has cached comments, the adapter list
        // (only the new local rows) is added in front of them. Otherwise the item's list is
        // replaced by the adapter's own list object, so later adapter edits also show in
        // dynamicInfo.
        needRefresh = true;
        //update local dynamic
        if (dynamicInfo.getCommentList() != null && dynamicInfo.getCommentList().size() > 0 && !commentsLoaded) {
            dynamicInfo.getCommentList().addAll(0, adapter.getDataList());
        } else {
            dynamicInfo.setCommentList(adapter.getDataList());
        }
        // The item's comment number is taken from the number of rows in the adapter, not from
        // commentCount.
        dynamicInfo.getMomentAddon().setCommentNum(adapter.getDataList().size());
    }

    private void handleCommentAction(String action) {
        Activity activity = getActivity();
        // Needs an activity, a non-blank label and a replyTarget. The labels are the menu strings
        // from showCommentMenu, plus the reply label used by replyTo and by the initial-comment
        // path in loadComments. Cancel matches no branch.
        if (ObjectUtils.isNull(activity) || SpanUtils.isBlank(action) || ObjectUtils.isNull(replyTarget)) return;

        if ("回复".equals(action)) {
            // The hint names the target with an @ prefix, and setDeleteAble lets the clear action
            // cancel the reply through onClear.
            commentInput.setHint("@" + replyTarget.getUserNickname() + ":");
            commentInput.setDeleteAble(true);
            // The keyboard is toggled at once, while the input is made focusable and given focus
            // 200 ms later through its own message queue.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            commentInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentInput.setFocusable(true);
                    commentInput.setFocusableInTouchMode(true);
                    commentInput.setSelected(true);
                    commentInput.requestFocus();
                    commentInput.requestFocusFromTouch();
                }
            }, 200);
            return;
        }

        if ("删除".equals(action)) {
            // Deletes by comment id only. The row is removed locally after the server confirms,
            // not before.
            CommentIdRequest request = new CommentIdRequest();
            request.setCommentId(replyTarget.getCommentId());
            ApiCallback callBack = new ApiCallback<BaseResponse2>(BaseResponse2.class) {
                @Override
                public boolean onSuccess(BaseResponse2 response) {
                    ToastUtils2.showMessage(ObjectUtils.isNotNull(response) ? response.getMsg() : "删除成功");
                    clearReplyTarget();

                    //update comments list
                    if (replyPosition != -1 && replyPosition >= 0 && replyPosition < adapter.getDataList().size()) {
                        // replyPosition is the data index recorded in operate. Out-of-range or -1
                        // values skip the local removal, and the toast and background update still
                        // run.
                        adapter.getDataList().remove(replyPosition);
                        // The adapter row is one past the data index when a header is shown. For
                        // example, data index 2 with a header is row 3.
                        int removePosition = adapter.hasHeader() ? replyPosition + 1 : replyPosition;
                        adapter.notifyItemRemoved(removePosition);
                        adapter.notifyItemRangeChanged(removePosition, adapter.getItemCount());

                        if (ObjectUtils.isNotNull(header)) {
                            // The counter is lowered only when a row was really removed and a
                            // header exists; setCommentCount then writes the new number back.
                            DynamicDetailFragment.this.commentCount--;
                            header.setCommentCount(commentCount);
                        }
                    }
                    // An emptied list switches the comment area to the fully rounded background.
                    if (header != null) {
                        header.setCommentLayoutBackground(adapter.getDataList().size() == 0);
                    }
                    return true;
                }

                @Override
                public boolean onErrorCode(int errorCode) {
                    ToastUtils2.showMessage("删除失败");
                    clearReplyTarget();
                    return false;
                }
            };
            sendPostRequest(ApiConfig2.ApiUrls.COMMENT_DELETE, GsonUtils.toJson(request), callBack);
            return;
        }

        // Copy uses the android.text ClipboardManager to put the comment text on the clipboard,
        // then drops the target.
        if ("复制".equals(action)) {
            ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // getActivity is read again here instead of the null-checked local, which refers to
            // the same activity.
            cmb.setText(replyTarget.getContent());
            clearReplyTarget();
            return;
        }

        if ("举报".equals(action)) {
            // Comments are reported with kind 7, using the author id and comment id. replyTarget
            // is left set here.
            ReportLauncher.launch(getContext(), replyTarget.getUserId() + "", replyTarget.getCommentId() + "", 7);
        }
    }

    private void clearReplyTarget() {
        replyTarget = null;
    }

    private void loadDetail() {
        // Offline, the request is skipped, a toast is shown, and the status switches to 10004.
        if (NetworkUtils2.isAvailable(getContext())) {
            // An empty id only shows a toast; the status is not changed.
            if (TextUtils.isEmpty(dynamicId)) {
                ToastUtils2.showMessage("该动态不存在");
            } else {
                JSONObject params = new JSONObject();
                try {
                    // The detail request takes the post id under key id; the comment request uses
                    // moment_id.
                    params.put("id", dynamicId);
                } catch (Exception err) {
                    err.printStackTrace();
                }
                ApiCallback callBack = new ApiCallback<DynamicDetailRespEntity>(DynamicDetailRespEntity.class) {
                    @Override
                    public boolean onSuccess(DynamicDetailRespEntity response) {
                        boolean handled = false;
                        if (!ObjectUtils.isNull(response)) {
                            DynamicListItemRespEntity item = response.getItem();
                            // isAdded drops a response that arrives after the fragment was
                            // detached, so no header is touched without a host.
                            if (!ObjectUtils.isNull(item) && isAdded()) {
                                // If a non-document item was bound already from the arguments, the
                                // fresh item is marked to-refresh. Each media header's bind then
                                // skips rebuilding its media once and clears the flag, so a
                                // running video or built grid is kept. Document items are always
                                // fully bound.
                                if (ObjectUtils.isNotNull(dynamicInfo) && dynamicInfo.getType() != 7)
                                    item.setToRefresh(true);
                                // The fresh item replaces the cached one, so later praise, votes
                                // and comments edit the server's copy.
                                dynamicInfo = item;
                                // The header is missing when initView skipped it, for a document
                                // or with no cached item, and is created here from the fresh
                                // item's type. An existing header is reused as is.
                                if (ObjectUtils.isNull(header)) {
                                    adapter.setHeaderView(createHeader());
                                }
                                header.bind(dynamicInfo);
                                // page goes back to 1 so that loadComments replaces the list
                                // instead of appending.
                                page = 1;
                                loadComments();
                                handled = true;
                            }
                        }
                        return handled;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        // A detail error switches the status to 10006, and comments are not
                        // loaded.
                        switchStatus(10006);
                        return false;
                    }
                };
                sendPostRequest(ApiConfig2.ApiUrls.MOMENT_DETAIL, params.toString(), callBack);
            }
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
            switchStatus(10004);
        }
    }

    private View createFooter(DynamicListItemRespEntity entity) {
        View footerView = null;
        // Returns null without an item or activity; the caller receives null as the result.
        if (ObjectUtils.isNull(entity) || ObjectUtils.isNull(getActivity())) {
            return footerView;
        }
        // Only vote posts (types 4 and 5) get a footer with a share grid; other types give null.
        if (entity.getType() == 4 || entity.getType() == 5) {
            footerView = View.inflate(getActivity(), R.layout.item_dynamic_detail_footer, null);
            GridView grdPlatform = (GridView) footerView.findViewById(R.id.grd_dynamic_detail_share);
            // A transparent selector removes the grid's default press highlight.
            grdPlatform.setSelector(new ColorDrawable(0));
            setupShareGrid(grdPlatform);
        }
        return footerView;
    }

    private void setupShareGrid(GridView grid) {
        // The adapter gets one platform list, and the click handler builds another. Both match
        // because getSharePlatforms returns the same order every time.
        grid.setAdapter(new SharePlatformAdapter(getActivity(), getSharePlatforms()));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the freshly built list, so item order decides which platform a
                // cell shares to.
                SharePlatformItem item = getSharePlatforms().get(position);
                shareTo(item);
            }
        });
    }

    private void shareTo(SharePlatformItem item) {
        FragmentActivity activity = getActivity();
        // Without an activity or post, nothing is shared and shareType keeps its previous value.
        if (ObjectUtils.isNull(activity) || !(activity instanceof FragmentActivity) || ObjectUtils.isNull(dynamicInfo)) return;
        // The share type defaults to 342 and becomes 341 when the logged-in user owns the post.
        shareType = 342;
        if (AccountManager.getInstance().isLogin() && TextUtils.equals(AccountManager.getInstance().getLoginUser().getUser_id(), dynamicInfo.getUserId() + "")) {
            shareType = 341;
        }
        // The in-app message carries the post id, the type as a string and the content as its info
        // text.
        RCMomentMessage message = new RCMomentMessage();
        message.setId(String.valueOf(dynamicInfo.getItemId()));
        message.setType(String.valueOf(dynamicInfo.getType()));
        message.setInfo(dynamicInfo.getContent());
        // The template share uses a fixed first category of 4 together with the post id, the
        // chosen platform, the share type and the message.
        ShareHelper.getInstance().shareToPlatformWithTemplate(getActivity(), 4, dynamicInfo.getItemId() + "", item, shareType, message);
    }

    /**
     * A new list is built on each call, and position in the grid matches the order here, starting
     * with NORDENEX.
     */
    public static List<SharePlatformItem> getSharePlatforms() {
        SharePlatformItem qqItem = new SharePlatformItem(ShareConfig.Platform.QQ, "QQ", R.mipmap.btn_trends_qq_select);
        SharePlatformItem qzoneItem = new SharePlatformItem(ShareConfig.Platform.QZONE, "QQ空间", R.mipmap.btn_trends_qqzone_select);
        SharePlatformItem sinaweiboItem = new SharePlatformItem(ShareConfig.Platform.SINAWEIBO, "新浪微博", R.mipmap.btn_trends_sina_select);
        SharePlatformItem wechatItem = new SharePlatformItem(ShareConfig.Platform.WECHAT, "微信", R.mipmap.btn_trends_wechat_select);
        SharePlatformItem wechatmoontsItem = new SharePlatformItem(ShareConfig.Platform.WECHATMOMENTS, "微信朋友圈", R.mipmap.btn_trends_friends_select);
        SharePlatformItem smsItem = new SharePlatformItem(ShareConfig.Platform.SMS, "通迅录", R.mipmap.btn_trends_phone_select);
        SharePlatformItem nordenex = new SharePlatformItem(ShareConfig.Platform.NORDENEX, "合拍", R.mipmap.btn_trends_nordenex2_select);
        // The order in which the items are added here is the grid order, and it differs from the
        // order in which they are created above.
        List<SharePlatformItem> list = new ArrayList<>();
        list.add(nordenex);
        list.add(sinaweiboItem);
        list.add(wechatItem);
        list.add(wechatmoontsItem);
        list.add(qqItem);
        list.add(qzoneItem);
        list.add(smsItem);
        return list;
    }

    /**
     * Set once any comment page has arrived and never reset. addLocalComment uses it to choose
     * between merging into the cached comments and replacing them.
     */
    public boolean commentsLoaded;

    private void loadComments() {
        // Same offline and empty-id handling as loadDetail: a toast, plus status 10004 when
        // offline.
        if (NetworkUtils2.isAvailable(getContext())) {
            if (TextUtils.isEmpty(dynamicId)) {
                ToastUtils2.showMessage("该动态不存在");
            } else {
                JSONObject params = new JSONObject();
                try {
                    // The page number goes out as a string, for example "2" after one pull-up.
                    params.put("moment_id", dynamicId);
                    params.put("page", page + "");
                } catch (Exception err) {
                    err.printStackTrace();
                }
                ApiCallback callBack = new ApiCallback<DynamicCommentListRespEntity>(DynamicCommentListRespEntity.class) {
                    @Override
                    public boolean onSuccess(DynamicCommentListRespEntity response) {
                        boolean handled = false;
                        if (!ObjectUtils.isNull(response)) {
                            List<DynamicCommentItemRespEntity> list = response.getComments();
                            if (!ObjectUtils.isNull(list) && isAdded()) {
                                // Page 1 clears the list and notifies before appending, so a
                                // reload replaces the rows; later pages append.
                                if (page == 1) {
                                    adapter.getDataList().clear();
                                    adapter.notifyDataSetChanged();
                                }
                                // New rows are added to the data list without a specific notify;
                                // any redraw after appending comes from the base list's status
                                // switch below.
                                adapter.getDataList().addAll(list);
                                // hasMore 0 puts the refresh layout into STATE_LOAD_DONE, and any
                                // other value puts it into STATE_IDLE.
                                if (ObjectUtils.isNull(response) || response.getHasMore() == 0) {
                                    setRefreshState(PullToRefreshLayout.STATE_LOAD_DONE);
                                } else {
                                    setRefreshState(PullToRefreshLayout.STATE_IDLE);
                                }
                                // Once set, local inserts stop merging into the cached comments.
                                commentsLoaded = true;
                                // 500 ms after each successful page, a comment passed in the
                                // arguments becomes the reply target and the reply input is
                                // prepared. This repeats on every page load and reload, not only
                                // the first.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {//初始化回复的评论
                                        if (ObjectUtils.isNotNull(initialComment)) {
                                            replyTarget = initialComment;
                                            handleCommentAction("回复");
                                        }
                                    }
                                }, 500);
                                // The background follows whether any rows are loaded, for example
                                // when a post has no comments.
                                if (header != null) {
                                    header.setCommentLayoutBackground(adapter.getDataList().size() == 0);
                                }
                                // The status switches to 10006 only when a list came back; a
                                // response without a list leaves the status as it was.
                                switchStatus(10006);
                                handled = true;
                            }
                        }
                        return handled;
                    }

                    @Override
                    public boolean onErrorCode(int errorCode) {
                        // A comment-list error changes nothing, so page keeps any increment made
                        // by onLoadMore.
                        return false;
                    }
                };
                sendPostRequest(ApiConfig2.ApiUrls.COMMENT_LIST, params.toString(), callBack);
            }
        } else {
            ToastUtils3.show("网络不给力，请检查网络！");
            switchStatus(10004);
        }
    }

    private void hideKeyboard() {
        if (ObjectUtils.isNull(getActivity())) return;
        // Passes true for the last argument to hide the keyboard from the comment input.
        KeyboardUtils.toggleSoftInput(commentInput, getActivity(), true);
    }

    private boolean isGifUrl(String imgUrl) {
        boolean result = false;
        if (!TextUtils.isEmpty(imgUrl)) {
            // Takes the text after the last dot and compares it, case-sensitively, with gif. For
            // example, a.gif gives true, while a.GIF, a.gif?x=1 or a name with no dot give false.
            int dotIndex = imgUrl.lastIndexOf(".");
            if (dotIndex >= 0 && dotIndex < imgUrl.length()) {
                String suffix = imgUrl.substring(dotIndex + 1);
                if (TextUtils.equals("gif", suffix)) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * The minimal header contract: the root view that the adapter shows, and a bind that refreshes
     * it from an item.
     */
    public interface DynamicHeader {
        View getView();

        void bind(DynamicListItemRespEntity entity);
    }

    /**
     * An inner class, so it can read and write the fragment's commentCount, praiseUsers and
     * praiseAdapter and send clicks to the fragment. Subclasses put their media into frames of
     * this layout and call super.bind.
     */
    class BaseDynamicHeader implements DynamicHeader {
        private View headerView;
        private ImageView avatarView;
        private TextView nicknameView;
        private SexAgeView sexAgeView;
        private TextView seeNumberView;
        private TextView timeView;
        private TextView contentView;
        private TextView addressView;
        private TextView referToView;
        private TextView whoSeeView;
        private TextView upView;
        private RecyclerView upRecyclerView;
        private ImageView upMoreView;
        private TextView totalCommentView;
        private LinearLayout commentLayout;
        private ImageView vipIcon;
        private RelativeLayout topicLayout;
        private FlowLayout topicFlowLayout;
        /**
         * Hidden by the constructor; the forwarded-post headers make it visible and fill it.
         */
        public LinearLayout transitContainer;
        private CheckContentView checkContentView;

        public BaseDynamicHeader() {
            // Inflated with the fragment's context, so a header must be built while the fragment
            // is attached.
            headerView = View.inflate(getContext(), R.layout.item_circle_dynamic_detail_base_header, null);
            avatarView = (ImageView) headerView.findViewById(R.id.imv_circle_dynamic_list_avatar);
            nicknameView = (TextView) headerView.findViewById(R.id.txv_circle_dynamic_list_nickname);
            sexAgeView = (SexAgeView) headerView.findViewById(R.id.sav_comment_dynamic_sex_age);
            seeNumberView = (TextView) headerView.findViewById(R.id.txv_comment_dynamic_see_number);
            timeView = (TextView) headerView.findViewById(R.id.txv_comment_dynamic_time);
            contentView = (TextView) headerView.findViewById(R.id.txv_circle_dynamic_list_content);
            addressView = (TextView) headerView.findViewById(R.id.txv_circle_dynamic_list_address);
            referToView = (TextView) headerView.findViewById(R.id.txv_circle_dynamic_refer_to_who);
            whoSeeView = (TextView) headerView.findViewById(R.id.txv_circle_dynamic_list_who_see);
            upView = (TextView) headerView.findViewById(R.id.txv_circle_dynamic_list_up);
            upRecyclerView = (RecyclerView) headerView.findViewById(R.id.rcv_circle_dynamic_list_up);
            upMoreView = (ImageView) headerView.findViewById(R.id.imv_circle_dynamic_list_up_more);
            totalCommentView = (TextView) headerView.findViewById(R.id.txv_circle_dynamic_total_comment_number);
            topicLayout = findView(headerView, R.id.rel_circle_dynamic_list_topic);
            topicFlowLayout = findView(headerView, R.id.flow_circle_dynamic_list_topic);
            transitContainer = findView(headerView, R.id.lin_dynamic_transit);
            transitContainer.setVisibility(View.GONE);
            commentLayout = findView(headerView, R.id.lin_circle_dynamic_comment);
            vipIcon = (ImageView) headerView.findViewById(R.id.ivVip);
            checkContentView = (CheckContentView) headerView.findViewById(R.id.view_check_content);
        }

        @Override
        public View getView() {
            return headerView;
        }

        @Override
        public void bind(final DynamicListItemRespEntity entity) {
            // Returns without an item or activity, leaving the previous content in the views.
            if (ObjectUtils.isNull(entity) || ObjectUtils.isNull(getActivity())) return;
            ImageLoader2.display(getActivity(), ImageLoader2.formatUrl(entity.getUserPic()), avatarView);
            nicknameView.setText(entity.getUserNickname());
            sexAgeView.setSex(entity.getSex());
            sexAgeView.setAge(entity.getAge() + "");
            // The read count falls back to 0 when the addon or count is missing.
            if (ObjectUtils.isNotNull(entity.getMomentAddon()) && ObjectUtils.isNotNull(entity.getMomentAddon().getReadNum())) {
                seeNumberView.setText(entity.getMomentAddon().getReadNum() + "");
            } else {
                seeNumberView.setText("0");
            }
            timeView.setText(entity.getCreateTime());
            // Blank content hides the text view; a document subclass blanks the content on purpose
            // to use this.
            contentView.setVisibility(!SpanUtils.isBlank(entity.getContent()) ? View.VISIBLE : View.GONE);
            contentView.setText(entity.getContent());
            // A post with an address sends taps through the fragment's onClick to openMap.
            if (!TextUtils.isEmpty(entity.getAddress())) {
                addressView.setText(entity.getAddress());
                addressView.setOnClickListener(DynamicDetailFragment.this);
            } else {
                addressView.setVisibility(View.GONE);
            }

            // buildReferText is evaluated twice, once for the test and once for the text; both
            // give the same result.
            if (!TextUtils.isEmpty(buildReferText(entity))) {
                referToView.setText(buildReferText(entity));
            } else {
                referToView.setVisibility(View.GONE);
            }

            // The visibility label is shown only for the viewer's own post, and only for viewType
            // 1, 2 or 3. viewType 0 hides it, and other values leave it as it was.
            boolean isMyDynamic = false;
            if (AccountManager.getInstance().isLogin() && AccountManager.getInstance().getAccount() != null) {
                String userId = "" + entity.getUserId();
                isMyDynamic = TextUtils.equals(userId, AccountManager.getInstance().getAccount().getUser_id());
            }
            if (!isMyDynamic) {
                whoSeeView.setVisibility(View.GONE);
            } else {
                switch (entity.getViewType()) {
                    case 0:
                        whoSeeView.setText("不限制");
                        whoSeeView.setVisibility(View.GONE);
                        break;
                    case 1:
                        whoSeeView.setText("仅好友可见");
                        break;
                    case 2:
                        whoSeeView.setText("部分好友不可见");
                        break;
                    case 3:
                        whoSeeView.setText("仅自己可见");
                        break;
                }
            }

            // The praise count falls back to 0 when missing. The icon is highlighted when
            // praiseDone is 1.
            if (ObjectUtils.isNotNull(entity.getMomentAddon()) && ObjectUtils.isNotNull(entity.getMomentAddon().getPraiseNum())) {
                upView.setText(entity.getMomentAddon().getPraiseNum() + "");
            } else {
                upView.setText("0");
            }
            if (1 == entity.getPraiseDone()) {
                upView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pic_zan_highlight, 0, 0, 0);
            } else {
                upView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pic_zan, 0, 0, 0);
            }

            // VIP levels 1 and 2 differ only in their badge. Both color the nickname from the
            // item's color string, which Color.parseColor must accept, or else from a fixed red
            // resource. Other levels hide the badge and use the default dark color.
            if (entity.getVip() == 1) {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.pic_vip1);
                if (!TextUtils.isEmpty(entity.getVipFontColor())) {
                    nicknameView.setTextColor(Color.parseColor(entity.getVipFontColor()));
                } else {
                    nicknameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                }
            } else if (entity.getVip() == 2) {
                vipIcon.setVisibility(View.VISIBLE);
                vipIcon.setImageResource(R.drawable.pic_vip2);
                if (!TextUtils.isEmpty(entity.getVipFontColor())) {
                    nicknameView.setTextColor(Color.parseColor(entity.getVipFontColor()));
                } else {
                    nicknameView.setTextColor(getContext().getResources().getColor(R.color.color_ff2828));
                }
            } else {
                vipIcon.setVisibility(View.GONE);
                nicknameView.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
            }

            // Topic chips are rebuilt from scratch on every bind, so a rebind after a vote or
            // praise does not duplicate them.
            if (ObjectUtils.isNull(entity.getTopicRelations()) || 0 == entity.getTopicRelations().size()) {
                //当前动态未参加话题
                topicLayout.setVisibility(View.GONE);
            } else {
                //显示话题
                topicLayout.setVisibility(View.VISIBLE);
                topicFlowLayout.removeAllViews();
                topicFlowLayout.setHorizontalSpacing(getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                topicFlowLayout.setVerticalSpacing(getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                for (int i = 0; i < entity.getTopicRelations().size(); i++) {
                    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    final TopicRelResopEntity topicRel = entity.getTopicRelations().get(i);
                    TextView tv = new TextView(getContext());
                    // Titles longer than six characters are cut to six plus an ellipsis. For
                    // example, a nine-character title shows its first six characters and then
                    // "...".
                    tv.setText(topicRel.getTit().length() <= 6 ? topicRel.getTit() : topicRel.getTit().subSequence(0, 6) + "...");
                    tv.setPadding(getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8), getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3),
                            getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_8), getActivity().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_3));
                    tv.setBackgroundResource(R.drawable.blue_btn_topic_tab_bg);
                    tv.setTextColor(Color.parseColor("#989898"));
                    // The text is 10 dp.
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                    topicFlowLayout.addView(tv, layoutParams);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A chip tap opens the topic's URI through ToastUtils3.openUri.
                            ToastUtils3.openUri(getContext(), topicRel.getUri());
                        }
                    });
                }
            }

            // The item's praise list becomes the fragment's list, so praise can add to it. A new
            // horizontal adapter is built on every bind.
            praiseUsers = entity.getPraiseList();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            upRecyclerView.setLayoutManager(layoutManager);
            praiseAdapter = new PraiseAvatarAdapter(getActivity(), praiseUsers);
            upRecyclerView.setAdapter(praiseAdapter);

            // Writes both the label and the fragment's counter. A missing number counts as 0.
            if (ObjectUtils.isNotNull(entity.getMomentAddon()) && ObjectUtils.isNotNull(entity.getMomentAddon().getCommentNum())) {
                setCommentCount(entity.getMomentAddon().getCommentNum());
            } else {
                setCommentCount(0);
            }
            // The praise button and the more arrow go to the fragment's onClick, which calls
            // praise and openCommentsPage.
            upMoreView.setOnClickListener(DynamicDetailFragment.this);
            upView.setOnClickListener(DynamicDetailFragment.this);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatNavigator.openUserChat(getActivity(), entity.getUserId() + "");
                }
            });

            // The verification badges show the author's three check states, and a tap opens the
            // identity screen with those states and the score.
            checkContentView.updateStatus(entity.getZhimaCheck(), entity.getVideoCheck(), entity.getIdentityCheck());
            checkContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IdentityNavigator.openIdentityValidate(getContext(), entity.getUserId() + "", entity.getVideoCheck(), entity.getIdentityCheck(), entity.getZhimaCheck(), entity.getZhimaScore());
                }
            });
        }

        public String buildReferText(DynamicListItemRespEntity entity) {
            StringBuffer stringBuffer = new StringBuffer();
            // A null mention list or no account gives an empty string, which hides the mention
            // line.
            List<DynamicCommentItemRespEntity> atlistInfoList = entity.getNoticeList();
            if (ObjectUtils.isNull(atlistInfoList)) {
                return stringBuffer.toString();
            }

            Account account = AccountManager.getInstance().getAccount();
            if (ObjectUtils.isNull(account)) {
                return stringBuffer.toString();
            }

            //是不是动态自己发出的
            boolean isMine = TextUtils.equals(account.getUser_id(), entity.getUserId() + "");

            // For the viewer's own post, every mentioned nickname is listed after the prefix,
            // joined with the enumeration comma. For example, A, B and C give the prefix followed
            // by A、B、C. For someone else's post, the result is the prefix plus me as soon as the
            // viewer is among the mentioned, and otherwise an empty string.
            for (int i = 0; i < atlistInfoList.size(); i++) {
                DynamicCommentItemRespEntity dynamicCommentItemInfo = atlistInfoList.get(i);
                // Null entries are skipped. A null first entry also skips the prefix, since the
                // prefix is written only at index 0.
                if (!ObjectUtils.isNotNull(dynamicCommentItemInfo)) {
                    continue;
                }
                if (isMine) {
                    if (i == 0) {
                        stringBuffer.append("提到了 ");
                    }
                    if (i == atlistInfoList.size() - 1) {
                        stringBuffer.append(dynamicCommentItemInfo.getUserNickname());
                    } else {
                        stringBuffer.append(dynamicCommentItemInfo.getUserNickname() + "、");
                    }
                } else {
                    //判断@的人中有没有自己
                    boolean hasAtMe = TextUtils.equals(account.getUser_id(), dynamicCommentItemInfo.getUserId() + "");
                    if (hasAtMe) {
                        return stringBuffer.append("提到了 我").toString();
                    }
                }
            }
            return stringBuffer.toString();
        }

        public void setCommentCount(int count) {
            // Writes the fragment's commentCount as well as the label, so local adds and deletes
            // continue from the number shown.
            commentCount = count;
            totalCommentView.setText("共" + count + "条评论");
        }

        /**
         * An empty list uses the fully rounded white shape, and a non-empty one uses the
         * top-rounded shape.
         */
        public void setCommentLayoutBackground(boolean isEmptyComment) {
            if (isEmptyComment) {
                commentLayout.setBackgroundResource(R.drawable.shape_white_bg);
            } else {
                commentLayout.setBackgroundResource(R.drawable.shape_white_bg_top);
            }
        }
    }


    class CircleDocumentHeader extends BaseDynamicHeader {
        private DocumentHolder documentHolder;

        /**
         * The document view replaces the contents of the main media frame.
         */
        public CircleDocumentHeader() {
            super();
            documentHolder = new DocumentHolder(getContext());
            FrameLayout mediaLayout = (FrameLayout) getView().findViewById(R.id.frl_circle_dynamic_list);
            mediaLayout.removeAllViews();
            mediaLayout.addView(documentHolder.getView());
        }

        @Override
        public void bind(DynamicListItemRespEntity entity) {
            // Content is blanked during super.bind, so the base text view stays hidden while the
            // document holder shows the content as its title. It is restored immediately
            // afterwards.
            String contentBack = entity.getContent();
            entity.setContent(null);
            super.bind(entity);
            entity.setContent(contentBack);
            // A to-refresh item only clears the flag, keeping the document layout built from the
            // earlier item.
            if (entity.isToRefresh()) {
                entity.setToRefresh(false);
            } else {
                documentHolder.bindItem(0, entity);
            }
        }
    }

    class CircleMultiLinkHeader extends BaseDynamicHeader {
        private MultiLinkHolder multiLinkHolder;
        private FrameLayout mediaLayout;

        public CircleMultiLinkHeader() {
            super();
            multiLinkHolder = new MultiLinkHolder(getContext());
            FrameLayout mediaLayout = (FrameLayout) getView().findViewById(R.id.frl_circle_dynamic_list);
            mediaLayout.removeAllViews();
            mediaLayout.addView(multiLinkHolder.getView());

            // The links go in the main frame, and the separate media frame holds the image grid or
            // video chosen by voteMediaType.
            this.mediaLayout = (FrameLayout) getView().findViewById(R.id.frl_circle_dynamic_list_media);
        }

        @Override
        public void bind(DynamicListItemRespEntity entity) {
            super.bind(entity);
            if (ObjectUtils.isNull(entity)) return;
            // The same to-refresh skip as the other media headers: the first rebind after
            // loadDetail leaves links and media as they are.
            if (entity.isToRefresh()) {
                entity.setToRefresh(false);
            } else {
                multiLinkHolder.bindItem(0, entity);
                multiLinkHolder.bindImages(mediaLayout, entity, 0);
            }
        }
    }

    class CircleVideoHeader extends BaseDynamicHeader {
        private VideoHolder videoHolder;

        public CircleVideoHeader() {
            super();
            videoHolder = new VideoHolder(getContext());
            FrameLayout mediaLayout = (FrameLayout) getView().findViewById(R.id.frl_circle_dynamic_list);
            mediaLayout.removeAllViews();
            mediaLayout.addView(videoHolder.getView());
        }

        @Override
        public void bind(DynamicListItemRespEntity entity) {
            // A to-refresh item keeps the earlier video holder binding, so a playing video is not
            // reset by the detail reload.
            super.bind(entity);
            if (!ObjectUtils.isNull(entity)) {
                if (entity.isToRefresh()) {
                    entity.setToRefresh(false);
                } else {
                    videoHolder.bindItem(0, entity);
                }
            }
        }
    }

    class CircleVoteOptionsHeader extends BaseDynamicHeader {
        private VoteOptionsHolder voteOptionsHolder;
        private FrameLayout mediaLayout;

        public CircleVoteOptionsHeader() {
            super();
            voteOptionsHolder = new VoteOptionsHolder(getContext());
            FrameLayout mediaLayout = (FrameLayout) getView().findViewById(R.id.frl_circle_dynamic_list);
            mediaLayout.removeAllViews();
            mediaLayout.addView(voteOptionsHolder.getView());
            this.mediaLayout = (FrameLayout) getView().findViewById(R.id.frl_circle_dynamic_list_media);
        }

        @Override
        public void bind(DynamicListItemRespEntity entity) {
            // Binds the two-option vote and then its media; both are skipped once after a detail
            // reload.
            super.bind(entity);
            if (!ObjectUtils.isNull(entity)) {
                if (entity.isToRefresh()) {
                    entity.setToRefresh(false);
                } else {
                    voteOptionsHolder.bindItem(0, entity);
                    voteOptionsHolder.bindImages(mediaLayout, entity, 0);
                }
            }
        }
    }

    class CircleVoteHeader extends BaseDynamicHeader {
        private VoteListHolder voteListHolder;
        private FrameLayout mediaLayout;

        public CircleVoteHeader() {
            super();
            voteListHolder = new VoteListHolder(getContext());
            FrameLayout mediaLayout = (FrameLayout) getView().findViewById(R.id.frl_circle_dynamic_list);
            mediaLayout.removeAllViews();
            mediaLayout.addView(voteListHolder.getView());

            this.mediaLayout = (FrameLayout) getView().findViewById(R.id.frl_circle_dynamic_list_media);
        }

        @Override
        public void bind(DynamicListItemRespEntity entity) {
            // Binds the multi-option list and then its media; the list's result reaches onVote.
            super.bind(entity);
            if (!ObjectUtils.isNull(entity)) {
                if (entity.isToRefresh()) {
                    entity.setToRefresh(false);
                } else {
                    voteListHolder.bindItem(0, entity);
                    voteListHolder.bindImages(mediaLayout, entity, 0);
                }
            }
        }
    }

    class CircleEmptyHeader extends BaseDynamicHeader {
        public CircleEmptyHeader() {
            super();
            // Posts of type 0 and 1 have no media, so the media frame is hidden entirely.
            getView().findViewById(R.id.frl_circle_dynamic_list).setVisibility(View.GONE);
        }
    }

    class CircleImageHeader extends BaseDynamicHeader {
        private FrameLayout imageLayout;
        private ImageGridHolder imageGridHolder;

        public CircleImageHeader() {
            super();
            imageGridHolder = new ImageGridHolder(getContext());
            imageLayout = (FrameLayout) getView().findViewById(R.id.frl_circle_dynamic_list);
            imageLayout.removeAllViews();
            imageLayout.addView(imageGridHolder.getView());
        }

        @Override
        public void bind(DynamicListItemRespEntity entity) {
            // The base part is bound before the media part; the image list is read from the item.
            super.bind(entity);

            List<ImageInfoRespEntity> imageList = entity.getMediaSerial();
            if (ObjectUtils.isNull(entity)) return;
            // No images collapses the frame to 0 by 0. Otherwise the frame takes the full width
            // with a bottom margin, and the grid is bound unless the item is marked to-refresh.
            if (imageList.size() == 0) {
                imageLayout.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = getContext().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10);
                imageLayout.setLayoutParams(layoutParams);
                if (entity.isToRefresh()) {
                    entity.setToRefresh(false);
                } else {
                    imageGridHolder.bindItem(0, entity);
                }
            }
        }
    }

    class ImageGridHolder implements DynamicListItemView {

        private GridImageView gridView;

        public ImageGridHolder(Context context) {
            // The grid is the holder's entire view; every interface method other than getView,
            // bindItem and getItemType does nothing here.
            gridView = (GridImageView) LayoutInflater.from(context).inflate(R.layout.layout_grid_image, null);
        }

        @Override
        public void setVoteListener(VoteView.VoteCallback voteCallBack) {

        }

        @Override
        public void setVoteListListener(VoteListView.VoteListCallback voteCallBack) {
        }

        @Override
        public View getView() {
            return gridView;
        }

        @Override
        public void setItemHolder(DynamicItem itemHolder) {
        }

        @Override
        public void setClickListener(View.OnClickListener onClickListener) {
        }

        @Override
        public void bindItem(int position, DynamicListItemRespEntity dynamicInfoEntity) {
            if (dynamicInfoEntity != null) {
                // Square cells are used in the detail grid.
                gridView.setSquare(true);
                gridView.setImages(dynamicInfoEntity.getMediaSerial());
                // Statistics parameters use source 13 and the post id, with the other fields left
                // empty.
                gridView.setStatParams(13, dynamicInfoEntity.getItemId() + "", "", "", "");
            }
        }


        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public void bindInfo(int zanTxvId, String message, String p, String dynamicId) {

        }

        @Override
        public void bindImages(FrameLayout frl_video_view, DynamicListItemRespEntity item, int selectedFlag) {

        }

        @Override
        public void setOperator(IDynamicOperate operator) {

        }
    }

    class VideoHolder implements DynamicListItemView {
        private View view;
        private ImageView videoPlayerView;
        private VideoRelativeLayout videoRelativeLayout;

        public VideoHolder(Context context) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_exo_video_player, null);
            // Every construction overwrites the fragment's videoContainer. The most recent holder,
            // including ones made for vote, link or forwarded media, is therefore where playVideo
            // places the player.
            videoContainer = view;
            videoPlayerView = (ImageView) view.findViewById(R.id.imv_video_cover);
            videoRelativeLayout = (VideoRelativeLayout) view.findViewById(R.id.rel_video_container);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setVoteListener(VoteView.VoteCallback voteCallBack) {

        }

        @Override
        public void setVoteListListener(VoteListView.VoteListCallback voteCallBack) {
        }

        @Override
        public void setItemHolder(DynamicItem itemHolder) {
        }

        @Override
        public void setClickListener(View.OnClickListener onClickListener) {
        }

        @Override
        public void bindItem(int position, final DynamicListItemRespEntity dynamicInfoEntity) {
            // A null item leaves the cover and play button without a listener.
            if (ObjectUtils.isNull(dynamicInfoEntity)) return;

            // The cover source is the first long-text video for documents and otherwise the first
            // media item. Unlike playVideo, there is no forwarded-post case.
            ImageInfoRespEntity image = null;
            if (dynamicInfoEntity.getType() == 7 && dynamicInfoEntity.getLongTextInfo() != null && dynamicInfoEntity.getLongTextInfo().getVideoSerial() != null && dynamicInfoEntity.getLongTextInfo().getVideoSerial().size() > 0) {
                image = dynamicInfoEntity.getLongTextInfo().getVideoSerial().get(0);
            } else if (dynamicInfoEntity.getMediaSerial() != null && dynamicInfoEntity.getMediaSerial().size() > 0) {
                image = dynamicInfoEntity.getMediaSerial().get(0);
            }
            // When the screen opened with isPlaying and there is no shared player, or no media, or
            // the player's URL equals this media, the running player is moved into this frame.
            // Otherwise the cover and play button are shown, and any shared player is stopped and
            // released.
            if (isPlaying && (videoPlayer == null || image == null || TextUtils.equals(image.getUrl(), videoPlayer.getVideoUrl()))) {
                // The item's playing flag is turned off even though the shared player is adopted.
                dynamicInfoEntity.setPlaying(false);
                if (videoPlayer != null) {
                    // The cover background is hidden, the frame emptied and the player view
                    // detached from its old parent, so it can be added here.
                    view.findViewById(R.id.rel_video_bg).setVisibility(View.GONE);
                    FrameLayout frlVideo = (FrameLayout) view.findViewById(R.id.frl_video);
                    frlVideo.removeAllViews();
                    if (videoPlayer.getPlayerView().getParent() != null) {
                        ((ViewGroup) videoPlayer.getPlayerView().getParent()).removeAllViews();
                    }
                    frlVideo.addView(videoPlayer.getPlayerView());
                }
                // Both branches store the computed width percent on the item for the layout.
                dynamicInfoEntity.setWidthPercent(videoRelativeLayout.getWidthPercent(dynamicInfoEntity));
            } else {
                // The play button goes to the fragment's onClick, which runs the network check and
                // then playVideo.
                view.findViewById(R.id.imv_video_play).setOnClickListener(DynamicDetailFragment.this);
                videoRelativeLayout.setFromDetail(true);

                if (ObjectUtils.isNotNull(image))
                    ImageLoader2.load(getContext(), image.getCoverUrl(), videoPlayerView);
                // Stopping and releasing here means an earlier video does not keep playing behind
                // the new cover. playVideo then builds a new player if needed.
                if (videoPlayer != null) {
                    videoPlayer.stop();
                    videoPlayer.release();
                }
                dynamicInfoEntity.setWidthPercent(videoRelativeLayout.getWidthPercent(dynamicInfoEntity));
            }
        }

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public void bindInfo(int zanTxvId, String entranceAddress, String p, String dynamicId) {

        }

        @Override
        public void bindImages(FrameLayout frl_video_view, DynamicListItemRespEntity item, int selectedFlag) {

        }

        @Override
        public void setOperator(IDynamicOperate operator) {

        }

    }

    class VoteOptionsHolder implements DynamicListItemView {
        private View view;
        private VoteOptionsView optionsView;
        private VoteView voteView;
        private TextView tipsView;
        private ArrayList<PhotoInfo> photoInfos = new ArrayList<>();

        public VoteOptionsHolder(Context context) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_vote, null);
            optionsView = (VoteOptionsView) view.findViewById(R.id.vot_dynamic);
            voteView = (VoteView) view.findViewById(R.id.vtv_dynamic);
            tipsView = (TextView) view.findViewById(R.id.txv_dynamic_vote_tips);
            // The tips text is hidden in the detail view.
            tipsView.setVisibility(View.GONE);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setVoteListener(VoteView.VoteCallback voteCallBack) {
        }

        @Override
        public void setItemHolder(DynamicItem itemHolder) {
        }

        @Override
        public void setClickListener(View.OnClickListener onClickListener) {
        }

        @Override
        public void bindItem(int position, DynamicListItemRespEntity dynamicInfoEntity) {
            // The vote view is bound at index 0, and its result callback is the fragment's
            // onVoteResult.
            voteView.bind(0, dynamicInfoEntity);
            voteView.setVoteResultCallBack(DynamicDetailFragment.this);
            optionsView.setupData(dynamicInfoEntity);
            // Selecting a side opens the options' photos in the viewer, starting at the first or
            // second photo depending on the side.
            voteView.setOnCircleClickListener(new VoteView.OnCircleClickListener() {
                @Override
                public void onCircleSelect(boolean isFirstOption) {
                    if (!ObjectUtils.isNull(optionsView)) {
                        openPhotoViewer(optionsView.getPhotoViewList(), isFirstOption);
                    }
                }


                @Override
                public void onCircleClick() {

                }

                @Override
                public void onTouch(MotionEvent e) {

                }
            });
        }

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public void setVoteListListener(VoteListView.VoteListCallback voteCallBack) {

        }

        @Override
        public void bindInfo(int zanTxvId, String entranceAddress, String p, String dynamicId) {

        }

        @Override
        public void bindImages(FrameLayout frl_video_view, final DynamicListItemRespEntity item, int selectedFlag) {
            // voteMediaType 1 shows a single image, 2 shows a video through a new VideoHolder, and
            // anything else hides the media frame.
            int voteMediaType = item.getVoteMediaType();
            if (1 == voteMediaType) {
                frl_video_view.setVisibility(View.VISIBLE);
                final PhotoImageView pdv_view = new PhotoImageView(getContext());

                pdv_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image height is half of the screen width minus 48 dp, because both ternary
                // branches give the same value. For example, 1080 px at density 3 gives (1080 −
                // 144) / 2 = 468 px.
                int width = getContext().getResources().getDisplayMetrics().widthPixels;
                int marginLeftRight = getContext().getResources().getDisplayMetrics().density * 48 >
                        getContext().getResources().getDisplayMetrics().density * 48 ? (int) (getContext().getResources().getDisplayMetrics().density * 48) :
                        (int) (getContext().getResources().getDisplayMetrics().density * 48);
                //(宽度-左右边距)/2
                FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (width - marginLeftRight) / 2);
                //防止重复添加
                frl_video_view.removeAllViews();
                // The frame is emptied first, so repeated binds keep one image view.
                frl_video_view.addView(pdv_view, imageLayoutParams);
                if (item.getMediaSerial() != null && item.getMediaSerial().size() != 0) {
                    // The thumbnail URL is the image URL with a fixed suffix appended, while the
                    // viewer's full image uses the plain URL.
                    String url = item.getMediaSerial().get(0).getUrl() + "!V9";
                    ImageLoader2.load(getContext(), url, pdv_view);
                    final PhotoInfo photoInfo = new PhotoInfo();
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbUrl(item.getMediaSerial().get(0).getUrl() + "!V9");
                    imageInfo.setUrl(item.getMediaSerial().get(0).getUrl());
                    imageInfo.setWidth(item.getMediaSerial().get(0).getWidth());
                    imageInfo.setSize(item.getMediaSerial().get(0).getSize());
                    photoInfo.setImageInfo(imageInfo);
                    // The holder's list is cleared and refilled, so it always holds just this
                    // image.
                    photoInfos.clear();
                    photoInfos.add(photoInfo);
                    pdv_view.setUrl(item.getMediaSerial().get(0).getUrl());
                    // Updates the view geometry on every pre-draw, so the viewer opens with the
                    // image's current position; returning true lets drawing continue.
                    pdv_view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            photoInfo.setViewInfo(pdv_view.getInfo());
                            return true;
                        }
                    });
                    pdv_view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The click reports one of two stats events depending on whether the
                            // first image URL ends in gif.
                            if (isGifUrl(item.getMediaSerial().get(0).getUrl())) {
                                EventReporter.reportTopicShare(13, item.getItemId() + "", "", "", "");
                            } else {
                                EventReporter.reportTopicComment(13, item.getItemId() + "", "", "", "");
                            }
                            photoInfo.setViewInfo(pdv_view.getInfo());
                            Intent intent = new Intent(getContext(), PhotoViewActivityNew.class);
                            intent.putExtra("extra_photo_info", photoInfos);
                            intent.putExtra("extra_position", 0);
                            getContext().startActivity(intent);

                            // Clicks are disabled for 400 ms after opening the viewer, so a quick
                            // second tap opens nothing.
                            pdv_view.setClickable(false);
                            pdv_view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pdv_view.setClickable(true);
                                }
                            }, 400);
                        }
                    });
                }
            } else if (2 == voteMediaType) {
                // A fresh VideoHolder becomes videoContainer, so playVideo targets this vote's
                // video frame.
                frl_video_view.setVisibility(View.VISIBLE);
                frl_video_view.removeAllViews();
                VideoHolder videoHolder = new VideoHolder(getContext());
                frl_video_view.addView(videoHolder.getView());
                videoHolder.bindItem(selectedFlag, item);
            } else {
                // Hiding the frame without removing its views keeps any earlier child; the views
                // are only replaced in the other branches.
                frl_video_view.setVisibility(View.GONE);
            }
        }

        @Override
        public void setOperator(IDynamicOperate operator) {

        }

        /**
         * Position 0 opens on the first photo and position 1 on the second.
         */
        private void openPhotoViewer(ArrayList<PhotoInfo> photoInfos, boolean showAtFirst) {
            Intent intent = new Intent(getContext(), PhotoViewActivityNew.class);
            intent.putExtra("extra_photo_info", photoInfos);
            if (showAtFirst) {
                intent.putExtra("extra_position", 0);
            } else {
                intent.putExtra("extra_position", 1);
            }
            getContext().startActivity(intent);
        }
    }

    class VoteListHolder implements DynamicListItemView {
        private VoteListView voteListView;
        ArrayList<PhotoInfo> photoInfos = new ArrayList<>();

        public VoteListHolder(Context context) {
            // The list view is built with the fragment's context rather than the context argument.
            voteListView = new VoteListView(getContext());
        }

        @Override
        public View getView() {
            return voteListView;
        }

        @Override
        public void setVoteListener(VoteView.VoteCallback voteCallBack) {
        }

        @Override
        public void setItemHolder(DynamicItem itemHolder) {
        }

        @Override
        public void setClickListener(View.OnClickListener onClickListener) {
        }

        @Override
        public void bindItem(int position, DynamicListItemRespEntity dynamicInfoEntity) {
            // The list is bound with the given position and false; its results come back through
            // the fragment's onVote.
            voteListView.setData(position, dynamicInfoEntity, false);
            voteListView.setVoteListResultCallBack(DynamicDetailFragment.this);
        }

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public void setVoteListListener(VoteListView.VoteListCallback voteCallBack) {
        }

        @Override
        public void bindInfo(int zanTxvId, String entranceAddress, String p, String dynamicId) {

        }

        @Override
        public void bindImages(FrameLayout frl_video_view, final DynamicListItemRespEntity item, int selectedFlag) {
            // Unlike the two-option holder, this one returns on a null item before reading the
            // media type.
            if (ObjectUtils.isNull(item)) return;

            // Same media rules as the two-option holder: 1 image, 2 video, otherwise hidden.
            int voteMediaType = item.getVoteMediaType();
            if (1 == voteMediaType) {
                frl_video_view.setVisibility(View.VISIBLE);
                final PhotoImageView pdv_view = new PhotoImageView(getContext());

                pdv_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                int width = getContext().getResources().getDisplayMetrics().widthPixels;
                int marginLeftRight = getContext().getResources().getDisplayMetrics().density * 48 >
                        getContext().getResources().getDisplayMetrics().density * 48 ? (int) (getContext().getResources().getDisplayMetrics().density * 48) :
                        (int) (getContext().getResources().getDisplayMetrics().density * 48);
                //(宽度-左右边距)/2
                FrameLayout.LayoutParams imageLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (width - marginLeftRight) / 2);
                //防止重复添加
                frl_video_view.removeAllViews();
                frl_video_view.addView(pdv_view, imageLayoutParams);
                if (item.getMediaSerial() != null && item.getMediaSerial().size() != 0) {
                    String url = item.getMediaSerial().get(0).getUrl() + "!V9";
                    ImageLoader2.load(getContext(), url, pdv_view);
                    final PhotoInfo photoInfo = new PhotoInfo();
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbUrl(item.getMediaSerial().get(0).getUrl() + "!V9");
                    imageInfo.setUrl(item.getMediaSerial().get(0).getUrl());
                    imageInfo.setWidth(item.getMediaSerial().get(0).getWidth());
                    imageInfo.setSize(item.getMediaSerial().get(0).getSize());
                    photoInfo.setImageInfo(imageInfo);
                    photoInfos.clear();
                    photoInfos.add(photoInfo);
                    pdv_view.setUrl(item.getMediaSerial().get(0).getUrl());
                    pdv_view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            photoInfo.setViewInfo(pdv_view.getInfo());
                            return true;
                        }
                    });

                    pdv_view.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The geometry is refreshed before the stats call and the launch, so
                            // the viewer gets the image's current position.
                            photoInfo.setViewInfo(pdv_view.getInfo());
                            if (isGifUrl(item.getMediaSerial().get(0).getUrl())) {
                                EventReporter.reportTopicShare(13, item.getItemId() + "", "", "", "");
                            } else {
                                EventReporter.reportTopicComment(13, item.getItemId() + "", "", "", "");
                            }
                            Intent intent = new Intent(getContext(), PhotoViewActivityNew.class);
                            intent.putExtra("extra_photo_info", photoInfos);
                            intent.putExtra("extra_position", 0);
                            getContext().startActivity(intent);

                            pdv_view.setClickable(false);
                            pdv_view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    pdv_view.setClickable(true);
                                }
                            }, 400);
                        }
                    });
                }
            } else if (2 == voteMediaType) {
                frl_video_view.setVisibility(View.VISIBLE);
                frl_video_view.removeAllViews();
                VideoHolder videoHolder = new VideoHolder(getContext());
                frl_video_view.addView(videoHolder.getView());
                videoHolder.bindItem(selectedFlag, item);
            } else {
                frl_video_view.setVisibility(View.GONE);
            }
        }

        @Override
        public void setOperator(IDynamicOperate operator) {

        }
    }

    public class MultiLinkHolder implements DynamicListItemView {
        private DynamicListMultiLinkLayout linksLayout;

        public MultiLinkHolder(Context context) {
            linksLayout = new DynamicListMultiLinkLayout(context, null);
            // Link taps go to the fragment's openLink, which probes the URL before opening it.
            linksLayout.setLinkClickListener(new DynamicListMultiLinkLayout.OnLinkClickListener() {
                @Override
                public void onLinkClick(LinkInfoRespEntity linkInfo) {
                    openLink(linkInfo);
                }
            });
        }

        @Override
        public View getView() {
            return linksLayout;
        }

        @Override
        public void bindItem(int position, DynamicListItemRespEntity dynamicInfoEntity) {
            // Only the links are bound here; images or video are bound separately in bindImages.
            linksLayout.setLinks(dynamicInfoEntity.getLinkInfo());
        }

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public void bindImages(FrameLayout frl_video_view, DynamicListItemRespEntity item, int selectedFlag) {
            // 1 builds a fresh image grid, 2 a fresh VideoHolder, and anything else hides the
            // frame.
            int voteMediaType = item.getVoteMediaType();
            if (1 == voteMediaType) {
                frl_video_view.setVisibility(View.VISIBLE);
                // A new grid is inflated on every call and replaces the frame's children.
                GridImageView gridView = (GridImageView) LayoutInflater.from(getContext()).inflate(R.layout.layout_grid_image, null);
                frl_video_view.removeAllViews();
                frl_video_view.addView(gridView);
                gridView.setStatParams(13, item.getItemId() + "", "", "", "");
                List<ImageInfoRespEntity> gridImageList = item.getMediaSerial();
                if (item != null) {
                    // An empty image list collapses the frame to 0 by 0. Otherwise it gets full
                    // width with a bottom margin and a square grid.
                    if (gridImageList.size() == 0) {
                        frl_video_view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.bottomMargin = DynamicDetailFragment.this.getContext().getResources().getDimensionPixelSize(com.nordenex.base.R.dimen.bdp_10);
                        frl_video_view.setLayoutParams(layoutParams);
                        gridView.setSquare(true);
                        gridView.setImages(item.getMediaSerial());
                    }
                }
            } else if (2 == voteMediaType) {
                frl_video_view.setVisibility(View.VISIBLE);
                frl_video_view.removeAllViews();
                VideoHolder videoHolder = new VideoHolder(getContext());
                frl_video_view.addView(videoHolder.getView());
                videoHolder.bindItem(selectedFlag, item);
            } else {
                frl_video_view.setVisibility(View.GONE);
            }
        }

        @Override
        public void setItemHolder(DynamicItem itemHolder) {
        }

        @Override
        public void setClickListener(View.OnClickListener onClickListener) {
        }

        @Override
        public void setVoteListener(VoteView.VoteCallback voteCallBack) {
        }

        @Override
        public void setVoteListListener(VoteListView.VoteListCallback voteCallBack) {
        }

        @Override
        public void bindInfo(int zanTxvId, String entranceAddress, String p, String dynamicId) {
        }

        @Override
        public void setOperator(IDynamicOperate operator) {

        }

        /**
         * Marks the links as part of a forwarded post.
         */
        public void setFromTransit(boolean fromTransit) {
            linksLayout.setFromTransit(fromTransit);
        }

    }

    public class DocumentHolder implements DynamicListItemView {

        private View view;
        private ShowDocumentLayout documentLayout;
        private TextView titleView;
        private Context context;

        public DocumentHolder(Context context) {
            this.context = context;
            view = LayoutInflater.from(context).inflate(R.layout.layout_show_document, null);
            titleView = findView(view, R.id.txv_title);
            documentLayout = findView(view, R.id.layout_show_document);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void bindItem(int position, DynamicListItemRespEntity item) {
            // The post content is used as the document title, which is why CircleDocumentHeader
            // hides the base content text.
            String title = item.getContent();
            titleView.setText(title);

            // The layout is emptied and then given the shared player, the play flag and the post
            // id before rendering.
            documentLayout.removeAllViews();
            documentLayout.setOnClickListener(DynamicDetailFragment.this);
            //设置播放控件
            documentLayout.setPlayView(videoPlayer);
            //设置播放状态
            documentLayout.setIsPlaying(isPlaying);
            //设置动态id
            documentLayout.setDynamicId(item.getItemId());
            // Without long-text info, only the title and click listener are set.
            DynamicDocumentRespEntity documentInfo = item.getLongTextInfo();

            // The first long-text video, or none, is passed along with the post's media, and the
            // long text is rendered with that video's cover URL or null.
            if (ObjectUtils.isNotNull(documentInfo)) {
                ArrayList<ImageInfoRespEntity> images = documentInfo.getVideoSerial();
                ImageInfoRespEntity videoImage = null;
                if (ObjectUtils.isNotNull(images) && images.size() > 0) {
                    videoImage = images.get(0);
                }
                documentLayout.setMediaSerial(item.getMediaSerial());
                documentLayout.setVideoSerial(videoImage);
                String videoSmallSrc = ObjectUtils.isNotNull(videoImage) ? videoImage.getCoverUrl() : null;
                documentLayout.renderDocument(documentInfo.getLongText(), videoSmallSrc);
            }
        }

        @Override
        public void bindImages(FrameLayout frl_video_view, DynamicListItemRespEntity item, int selectedFlag) {

        }

        @Override
        public void setVoteListener(VoteView.VoteCallback voteCallBack) {

        }

        @Override
        public void setVoteListListener(VoteListView.VoteListCallback voteCallBack) {
        }

        @Override
        public void setItemHolder(DynamicItem itemHolder) {

        }

        @Override
        public void setClickListener(View.OnClickListener onClickListener) {

        }

        @Override
        public void bindInfo(int zanTxvId, String entranceAddress, String p, String dynamicId) {


        }

        @Override
        public void setOperator(IDynamicOperate operator) {

        }

        /**
         * Only the title's visibility changes; forwarded documents hide it because the content
         * already shows above.
         */
        public void setVisibility(int visibility) {
            titleView.setVisibility(visibility);
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }

    class TransitMeetHeader extends BaseDynamicHeader {

        public TransitMeetHeader() {
            super();
            // The forwarded-post container starts hidden in the base header and is shown here.
            transitContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(DynamicListItemRespEntity entity) {
            super.bind(entity);
            if (!ObjectUtils.isNull(entity)) {
                // A missing meet, or one with an empty smId, shows a deleted-activity notice
                // instead of the card.
                final DynamicTransitMeetRespEntity meet = entity.getForwardMeet();
                if (ObjectUtils.isNull(meet) || TextUtils.isEmpty(meet.getSmId())) {
                    TextView emptyTransit = new TextView(getContext());
                    emptyTransit.setText("抱歉,此活动已被删除.");
                    emptyTransit.setTextColor(getContext().getResources().getColor(com.obrania.R.color.color_666666));
                    emptyTransit.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5), getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5), getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5), getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                    transitContainer.removeAllViews();
                    transitContainer.addView(emptyTransit);
                } else {
                    // The card is inflated anew on each bind and replaces whatever the container
                    // held.
                    View transit = View.inflate(getContext(), R.layout.layout_dynamic_transit_meet, null);
                    ImageView imvIcon = findView(transit, R.id.imv_dynamic_transit_meet_icon);
                    TextView txvTitle = findView(transit, R.id.txv_dynamic_transit_meet_title);
                    TextView txvContent = findView(transit, R.id.txv_dynamic_transit_meet_content);
                    // The icon URL is the user picture with a fixed suffix appended.
                    ImageLoader2.load(getContext(), meet.getUserPic() + "!s1", imvIcon);
                    txvTitle.setText(meet.getName());
                    txvContent.setText(meet.getMemo());
                    transit.setPadding(0, 0, 0, 0);
                    transitContainer.removeAllViews();
                    transitContainer.addView(transit);
                    // A card tap opens the meet screen for smId.
                    transit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), MeetDetailActivity.class);
                            intent.putExtra("extra_id", meet.getSmId());
                            getContext().startActivity(intent);
                        }
                    });

                }
            }
        }
    }

    class TransitDynamicHeader extends BaseDynamicHeader {

        private FrameLayout transitListLayout;
        private FrameLayout transitMediaLayout;

        public TransitDynamicHeader() {
            super();
            // The forwarded-post container is shown, while the media frame starts hidden and is
            // shown by the media holders when they have content.
            transitContainer.setVisibility(View.VISIBLE);
            transitListLayout = (FrameLayout) getView().findViewById(R.id.frl_dynamic_transit_list);
            transitMediaLayout = (FrameLayout) getView().findViewById(R.id.frl_dynamic_transit_media);
            transitMediaLayout.setVisibility(View.GONE);
        }

        @Override
        public void bind(DynamicListItemRespEntity entity) {
            super.bind(entity);
            if (ObjectUtils.isNull(entity)) return;

            final DynamicListItemRespEntity transit = entity.getForwardMoment();
            // A missing forwarded post, or one with an empty id, shows a deleted-by-author notice.
            if (ObjectUtils.isNull(transit) || TextUtils.isEmpty(transit.getItemId())) {
                TextView emptyTransit = new TextView(getContext());
                emptyTransit.setText("抱歉,此动态已被原作者删除.");
                emptyTransit.setTextColor(getContext().getResources().getColor(com.obrania.R.color.color_666666));
                emptyTransit.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5), getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5), getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5), getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                transitContainer.removeAllViews();
                transitContainer.addView(emptyTransit);
            } else {
                // After a detail reload the first bind only clears the flag, keeping the earlier
                // forwarded content.
                if (entity.isToRefresh()) {
                    entity.setToRefresh(false);
                } else {

                    // Forwarded vote posts (4 and 5) hide the author row, because
                    // TransitVoteHolder shows the name and text itself.
                    if (transit.getType() == 5 || transit.getType() == 4) {
                        getView().findViewById(R.id.frl_dynamic_transit_user_info).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.frl_dynamic_transit_user_info).setVisibility(View.VISIBLE);
                        CollapsibleTextViewLength txvContent = (CollapsibleTextViewLength) getView().findViewById(R.id.txv_dynamic_transit_content);
                        TextView txvUserName = (TextView) getView().findViewById(R.id.txv_dynamic_transit_user_name);
                        txvContent.setTextSize(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_14));
                        // The prefix is the original author's nickname followed by a spaced colon.
                        // It is used both as the name label and as the start of the content.
                        String content = transit.getUserNickname() + " : ";
                        // The collapse limit is widened by the prefix length, so the prefix does
                        // not eat into the body's allowance. For example, a limit of 100 with a
                        // 6-character prefix becomes 106.
                        int maxCount = CollapsibleTextViewLength.maxCount + content.length();
                        txvContent.setMaxCount(maxCount);

                        // Forwarded documents show their content in bold italic, in the dark
                        // color, after the plain prefix. Other types show prefix and content as
                        // one gray string.
                        if (transit.getType() == 7) {
                            txvContent.setTextColor(getContext().getResources().getColor(com.nordenex.base.R.color.color_2e2e2e));
                            SpannableStringBuilder strBuilder = new SpannableStringBuilder(content);
                            SpannableString sStr = new SpannableString(transit.getContent());
                            // The span covers the whole content and ends before the prefix that is
                            // added in front of it.
                            sStr.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), 0, transit.getContent().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            strBuilder.append(sStr);
                            txvContent.setContent(strBuilder);
                        } else {
                            txvContent.setTextColor(getContext().getResources().getColor(com.obrania.R.color.color_666666));
                            txvContent.setContent(content + transit.getContent());
                        }
                        txvUserName.setText(content);
                        txvUserName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChatNavigator.openUserChat(getContext(), transit.getUserId() + "");
                            }
                        });
                    }

                    // The holder is chosen by forwarded type: 2 the image grid, 3 video, 4 and 5
                    // the compact vote card, 6 links marked as forwarded, 7 a document with its
                    // title hidden. Other types show no media.
                    DynamicListItemView itemHolder = null;
                    switch (transit.getType()) {
                        case 2:
                            ImageGridHolder imageGridHolder = new ImageGridHolder(getContext());
                            itemHolder = imageGridHolder;
                            break;

                        case 3:
                            VideoHolder videoHolder = new VideoHolder(getContext());
                            itemHolder = videoHolder;
                            break;

                        case 4:
                            TransitVoteHolder transitVoteHolder = new TransitVoteHolder(getContext());
                            itemHolder = transitVoteHolder;
                            break;

                        case 5:
                            itemHolder = new TransitVoteHolder(getContext());
                            break;

                        case 6:
                            MultiLinkHolder multiLinkHolder = new MultiLinkHolder(getContext());
                            multiLinkHolder.setFromTransit(true);
                            itemHolder = multiLinkHolder;
                            break;

                        case 7:
                            DocumentHolder documentHolder = new DocumentHolder(getContext());
                            documentHolder.setVisibility(View.GONE);
                            itemHolder = documentHolder;
                            break;
                        default:
                            break;
                    }

                    // Both frames are emptied on every full bind, so a changed forwarded post does
                    // not leave old views behind.
                    transitListLayout.removeAllViews();
                    transitMediaLayout.removeAllViews();
                    // The holder's view is added before binding, and its media go into the
                    // separate media frame.
                    if (ObjectUtils.isNotNull(itemHolder)) {
                        transitListLayout.addView(itemHolder.getView());
                        itemHolder.bindItem(0, transit);
                        itemHolder.bindImages(transitMediaLayout, transit, 0);
                    }

                    // A tap on the forwarded block opens a new detail screen of this same fragment
                    // for the original post id.
                    transitContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), DetailActivity.class);
                            intent.putExtra("FRG_NAME", DynamicDetailFragment.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putString("DYNAMIC_ID", String.valueOf(transit.getItemId()));
                            intent.putExtra("FRG_BUNDLE", bundle);
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    class TransitTopicHeader extends BaseDynamicHeader {

        public TransitTopicHeader() {
            super();
            transitContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(DynamicListItemRespEntity entity) {
            // bind reads the forwarded topic without a null check on the item.
            super.bind(entity);
            final DynamicTransitTopicRespEntity topic = entity.getForwardTopic();
            // A missing topic, or id 0, shows a deleted-topic notice.
            if (ObjectUtils.isNull(topic) || topic.getId() == 0) {
                TextView emptyTransit = new TextView(getContext());
                emptyTransit.setText("抱歉,此话题已被删除.");
                emptyTransit.setTextColor(getContext().getResources().getColor(com.obrania.R.color.color_666666));
                emptyTransit.setPadding(getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5), getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5), getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5), getContext().getResources().getDimensionPixelSize(com.obrania.R.dimen.bdp_5));
                transitContainer.removeAllViews();
                transitContainer.addView(emptyTransit);
            } else {
                // The card shows the topic's image, title and content, and a tap opens the topic
                // detail by id.
                View transit = View.inflate(getContext(), R.layout.layout_dynamic_transit_topic, null);
                ImageView imvIcon = findView(transit, R.id.imv_dynamic_transit_topic_icon);
                TextView txvTitle = findView(transit, R.id.txv_dynamic_transit_topic_title);
                TextView txvContent = findView(transit, R.id.txv_dynamic_transit_topic_content);
                ImageLoader2.load(getContext(), topic.getTopicMedia() + "!s1", imvIcon);
                txvTitle.setText(topic.getTopicTitle());
                txvContent.setText(topic.getTopicContent());
                transit.setPadding(0, 0, 0, 0);
                transitContainer.removeAllViews();
                transitContainer.addView(transit);
                transit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TopicDetailFragment.launch(getContext(), topic.getId());
                    }
                });

            }
        }
    }

    public class TransitVoteHolder implements DynamicListItemView {

        private View view;
        private TextView userNameView;
        private TextView contentView;
        private Context context;

        public TransitVoteHolder(Context context) {
            this.context = context;
            view = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_transit_vote, null);
            userNameView = (TextView) view.findViewById(R.id.txv_dynamic_transit_vote_user_name);
            contentView = (TextView) view.findViewById(R.id.txv_dynamic_transit_vote_content);
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void bindItem(int position, final DynamicListItemRespEntity item) {
            if (ObjectUtils.isNull(item)) return;
            // Name and content are shown as plain text, and a tap on the name opens a chat with
            // the original author.
            userNameView.setText(item.getUserNickname() + " : ");
            contentView.setText(item.getContent());
            userNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatNavigator.openUserChat(getContext(), item.getUserId() + "");
                }
            });
        }

        @Override
        public void bindInfo(int zanTxvId, String entranceAddress, String p, String dynamicId) {

        }

        @Override
        public void bindImages(FrameLayout frl_video_view, DynamicListItemRespEntity item, int selectedFlag) {

        }

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public void setVoteListener(VoteView.VoteCallback voteCallBack) {

        }

        @Override
        public void setVoteListListener(VoteListView.VoteListCallback voteCallBack) {

        }

        @Override
        public void setItemHolder(DynamicItem itemHolder) {

        }

        @Override
        public void setClickListener(View.OnClickListener onClickListener) {

        }

        @Override
        public void setOperator(IDynamicOperate operator) {

        }
    }

    private VideoStateReceiver videoStateReceiver;

    private void registerReceivers() {
        // The receiver and its filter are created together on the first call. The filter covers
        // the video-state action plus the create and delete actions.
        IntentFilter intentFilter = null;
        if (videoStateReceiver == null) {
            videoStateReceiver = new VideoStateReceiver();
            intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_UPDATE_VIDEO_STATE");
            intentFilter.addAction("DYNAMIC_CREATE_SUCCESS");
            intentFilter.addAction("DYNAMIC_DELETE_SUCCESS");
        }
        // The same receiver is registered both with the context, for global broadcasts, and with
        // LocalBroadcastManager. It hears its actions from either channel.
        getContext().registerReceiver(videoStateReceiver, intentFilter);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(videoStateReceiver, intentFilter);
    }

    private void unregisterReceivers() {
        // It is removed from both registrations, matching registerReceivers.
        if (videoStateReceiver != null) {
            getContext().unregisterReceiver(videoStateReceiver);
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(videoStateReceiver);
        }
    }

    //监听视频状态更新
    class VideoStateReceiver extends BroadcastReceiver {
        /**
         * The private constructor limits creation to this fragment.
         */
        private VideoStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only ACTION_UPDATE_VIDEO_STATE is handled. The create and delete actions reach this
            // receiver and are ignored.
            if ("ACTION_UPDATE_VIDEO_STATE".equals(action)) {
                if (intent != null) {
                    // Reclaims the shared player for this screen: its listeners, full-screen,
                    // share and back controls and landscape full-screen orientation are set again,
                    // and it is attached to this activity.
                    if (videoPlayer != null) {
                        videoPlayer.setStateListener(playerListener);
                        videoPlayer.setFullScreenListener(fullScreenListener);
                        videoPlayer.setShowFullScreen(true);
                        videoPlayer.setShowShare(true);
                        videoPlayer.setShowBack(true);
                        videoPlayer.setFullScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        videoPlayer.attach(getActivity());
                    }
                    if (videoContainer != null) {
                        View rel_video_bg = videoContainer.findViewById(R.id.rel_video_bg);
                        FrameLayout frlVideo = (FrameLayout) videoContainer.findViewById(R.id.frl_video);
                        // Without the cover, the frame or a player, the rest is skipped, and the
                        // orientation reset below does not run.
                        if (rel_video_bg == null || frlVideo == null || videoPlayer == null)
                            return;
                        // The player is moved back into the frame when it is playing, paused or
                        // buffering. Otherwise the cover background is shown again.
                        if (videoPlayer.isPlaying() || videoPlayer.getState() == VideoPlayer2.STATE_PAUSED
                                || videoPlayer.getState() == VideoPlayer2.STATE_BUFFERING) {
                            rel_video_bg.setVisibility(View.GONE);
                            if (videoPlayer != null) {
                                // The player view is read back from the player, because the
                                // full-screen screen may have held a different parent for it.
                                playerView = videoPlayer.getPlayerView();
                            }
                            if (playerView != null) {
                                if (playerView.getParent() != null) {
                                    ((ViewGroup) playerView.getParent()).removeAllViews();
                                }
                            }
                            // The player is added at full size to the frame, after it has been
                            // detached from its old parent.
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            frlVideo.addView(playerView, layoutParams);
                        } else {
                            // When the player is stopped or idle, the cover background returns so
                            // the play button is usable again.
                            rel_video_bg.setVisibility(View.VISIBLE);
                        }
                    }
                    // The screen goes back to portrait after full screen, whichever branch ran
                    // above.
                    if (getActivity() != null) {
                        //恢复屏幕方向
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receivers are removed before the player is released.
        unregisterReceivers();
        // The static player is released and the shared reference cleared, so the next playVideo in
        // any instance builds a new player.
        if (videoPlayer != null) videoPlayer.release();
        videoPlayer = null;
    }
}
