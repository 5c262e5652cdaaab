/*
 * Fragment that draws the interactive layer over a live video: the top bar with the anchor's
 * avatar, name, charm total and viewer strip, the chat list, danmu overlay, gift banners and
 * animations, floating hearts and the bottom tool bar. It runs in broadcaster mode under
 * LiveActivity or viewer mode under LivePlaysActivity, chosen in setupLiveMode from the host
 * activity's class. onCreateView binds the views, attaches a RankPresenter and runs initData,
 * which reads the room from the arguments, starts a 20-second polling of the viewer list and
 * registers with EventCenter and LiveManager. Outgoing chat, gifts and notices go through
 * ChatManager2 and are echoed into the list from their send callbacks, while incoming chat-room
 * traffic arrives in onEventMainThread and feeds the same addMessage, popularity and online-count
 * updates. releaseResources, called from onDestroy, undoes those registrations and clears both
 * handlers' queued work.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepChatRoomMessage;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepLiveShowLikeMessage;
import com.nordenex.imsdk.entity.HepLiveShowMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.obrania.R;
import com.obrania.activity.LiveActivity;
import com.obrania.activity.LiveContributionActivity;
import com.obrania.activity.LiveGoodsListActivity;
import com.obrania.activity.LivePlaysActivity;
import com.obrania.model.LiveClickType;
import com.obrania.model.LiveEmailMsgEntity;
import com.obrania.model.LiveRoomEntity;
import com.obrania.model.MsgType;
import com.obrania.model.StickerEntity;
import com.obrania.widget.DanMuView;
import com.obrania.widget.InnerListView;
import com.obrania.widget.LoadMoreRecycleView;
import com.obrania.widget.heart.PeriscopeLayout;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放底层视图（聊天、点赞、礼物等）
 * Live play/ui container fragment
 */
public class LiveRoomFragment2 extends Fragment
        implements View.OnClickListener, LoadMoreRecycleView.OnLoadMoreListener, LiveMessageAdapter.OnMessageClickListener,
        BaseRecyclerAdapter.OnChildClickListener, LiveManager.UserListener, RankView {

    public static final int NONE = -1;

    private RelativeLayout parentLayout;

    private LinearLayout contentLayout;

    private RelativeLayout liveHolderRoot;

    private LinearLayout topLayout;

    private LoadMoreRecycleView lookPersonList;

    private RelativeLayout welcomeLayout;

    private InnerListView messageList;

    /**
     * Receives only messages whose type is MSG_DANMU, routed here by addMessage.
     */
    private DanMuView danmuView;

    private RelativeLayout liveRecordLayout;

    private RelativeLayout stickerLayout;

    private RelativeLayout giftLayout;

    private RelativeLayout operatLayout;

    private View bottomView;

    private ImageView operatImage;

    /**
     * Shown when a message arrives while the list is scrolled more than three rows above its end;
     * tapping it, or an idle scroll that reaches the last row, hides it again.
     */
    private TextView newMsgText;

    /**
     * Draws floating hearts: from local taps on the background in viewer mode, and from the like
     * count carried by each incoming like message.
     */
    private PeriscopeLayout periscopeLayout;

    private ImageView userAvatar;

    private TextView popularityText;

    private LinearLayout giftContainer;

    private TextView userNameText;

    private TextView onlineNumText;

    private TextView focusText;

    private LinearLayout commentLayout;

    /**
     * Visible while the keyboard is up in viewer mode only; broadcasters get the comment bar
     * without the danmu toggle.
     */
    private LinearLayout danmuLayout;

    private ImageView shareImage;

    private LinearLayout hostLayout;

    private LinearLayout levelLayout;

    private ImageView levelImage;

    private TextView contributeText;

    private TextView totalSortText;

    private RelativeLayout shareLayout;

    private ImageView danmuImage;

    private EditText commentEdit;

    private TextView commentText;

    private TextView commentLineText;

    /**
     * initData reads the room back from this exact key, so a fragment built without these
     * arguments has no room to work with.
     */
    public static LiveRoomFragment2 newInstance(LiveRoomEntity room) {
        LiveRoomFragment2 fragment = new LiveRoomFragment2();
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra:live_room_entity", room);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * what-code of the delayed robot-join messages that showRooms queues on messageHandler.
     */
    private static final int WHAT_SHOW_MESSAGE = 1;
    private RankPresenter presenter;

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the fragment; releaseResources removes any robot joins still waiting when the
     * fragment is destroyed.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //发起请求 机器人开始时间
                case WHAT_SHOW_MESSAGE:
                    // The obj set in showRooms is always a UserTimeRange for this what-code, so
                    // the cast matches the producer.
                    UserTimeRange userTimeRange = (UserTimeRange) msg.obj;
                    Logger2.log("开始请求机器人开始时间：" + userTimeRange.getStartTime());
                    Logger2.log("开始请求机器人id：" + userTimeRange.getUserId());
                    sendRobotJoin(userTimeRange);
                    break;
            }

        }
    };

    /**
     * Running copy of the room: its charm total, online count, isSub flag and user id are all
     * changed locally as events arrive and are read back by later handlers.
     */
    private LiveRoomEntity roomEntity;
    /**
     * currentUser starts as the LiveManager session and is replaced by server results in showRoom
     * and loadUserLevel; anchor is the session in broadcaster mode, or built from the room in
     * bindRoom for viewers, and is replaced by loadAnchorLevel results.
     */
    private UserEntity currentUser, anchor;

    private MorePopup morePopup;
    private FocusPopup focusPopup;
    private GiftPopup giftPopup;
    private RecordPopup recordPopup;
    private LiveOperationPopup operatPopup;
    private ShareDialog shareDialog;
    private ManagerPopup managerPopup;
    private BeautyPopup beautyPopup;

    private GiftBannerView giftBanner;
    private GifGiftView gifGiftView;
    private WelcomeView welcomeView;
    private EmailDialog emailListDialog;
    private EmailMsgDialog emailDetailDialog;
    private LiveUserInfoDialog userInfoDialog;

    /**
     * Request objects are created on first use and then reused, so each keeps the single callback
     * it was built with.
     */
    private BarrageSender danmuRequest;
    private GiftSender giftSendRequest;
    private UserInfoRequest anchorLevelRequest, userLevelRequest;
    private LiveWatchReporter joinRequest;
    private LiveMessageAdapter messageAdapter;
    private LiveRankAdapter viewerAdapter;

    /**
     * Each flag is set before a level request is sent and cleared in both its success and failure
     * callbacks, so exp gains that arrive while a request is pending do not start another one.
     */
    private boolean isUpgrading, anchorUpgrading;
    private boolean keyboardShown = false;
    /**
     * Starts true and is set false only when the host is a LivePlaysActivity, so any other host
     * activity runs in broadcaster mode.
     */
    private boolean isLiveActivity = true;
    private boolean isDanmuMode;
    /**
     * Reset in initData; sendLikeMessage marks only the first like after that as one to show in
     * the chat list.
     */
    private boolean firstLike = true;

    private ToastUtil bannedToast;
    private ConfirmDialog rechargeDialog;

    /**
     * Pixel sizes converted from dp in initData; the host block uses paddingSmall on every side
     * when the follow button shows, and paddingLarge on the right when it is hidden.
     */
    private int paddingSmall, paddingLarge, paddingMiddle, paddingHuge;
    /**
     * Last viewer page asked for: 0 is the first page, used by the polling refresh; onLoadMore
     * moves it from 0 to 2 and then counts up by one.
     */
    private int pageIndex = 0;
    /**
     * Combo state for type-1 gifts: repeated sends of the same gift id raise its sendCount, and a
     * banner dismissal for that id resets the count to 0.
     */
    private Goods currentGift;

    /**
     * Filled by requestScreenCapture before the permission screen opens and read by
     * startProjection when the result returns, so the screenshot flow depends on that order.
     */
    private MediaProjectionManager projectionManager;
    private ImageReader imageReader;
    private int screenWidth;
    private int screenHeight;
    private int screenDensity;


    /**
     * bindViews must run first because setupLiveMode, reached through loadData, touches the views;
     * initPresenter comes before loadData since setupLiveMode skips presenter.loadRoom while
     * presenter is still null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_holder, container, false);
        bindViews(view);
        initPresenter();
        loadData();
        return view;
    }

    /**
     * Reuses an existing presenter if the view is recreated; attach registers this fragment as the
     * RankView that receives showRoom, showRooms, showTagList and the follow results.
     */
    private void initPresenter() {
        if (presenter == null) {
            presenter = new RankPresenter();
        }
        presenter.attach(this, getActivity());
    }

    /**
     * Looks up views and wires their listeners; no room data is read here, which is left to
     * initData.
     */
    private void bindViews(View view) {

        parentLayout = (RelativeLayout) view.findViewById(R.id.parent_rl);
        contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
        liveHolderRoot = (RelativeLayout) view.findViewById(R.id.rl_live_holder_root);
        topLayout = (LinearLayout) view.findViewById(R.id.top_view);
        // Top padding equal to the status bar height keeps the top bar below the status bar.
        topLayout.setPadding(0, StatusBarUtil.getStatusBarHeight((Context) getActivity()), 0, 0);

        userAvatar = (ImageView) view.findViewById(R.id.live_user_civ);
        userNameText = (TextView) view.findViewById(R.id.live_user_name_tv);
        popularityText = (TextView) view.findViewById(R.id.zb_exp_tv);
        onlineNumText = (TextView) view.findViewById(R.id.onlineNum_tv);
        focusText = (TextView) view.findViewById(R.id.txt_live_holder_focus);

        // Horizontal viewer strip; reaching its end calls onLoadMore on this fragment, and
        // showRooms decides whether load-more stays enabled.
        lookPersonList = (LoadMoreRecycleView) view.findViewById(R.id.rv_look_person);
        viewerAdapter = new LiveRankAdapter(getActivity());
        lookPersonList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        lookPersonList.setAdapter(viewerAdapter);
        lookPersonList.setOnLoadMoreListener(this);

        giftContainer = (LinearLayout) view.findViewById(R.id.ll_gift);
        danmuView = (DanMuView) view.findViewById(R.id.danmu_view);
        welcomeLayout = (RelativeLayout) view.findViewById(R.id.rl_welcome);

        newMsgText = (TextView) view.findViewById(R.id.new_msg_tv);
        newMsgText.setOnClickListener(this);

        messageList = (InnerListView) view.findViewById(R.id.lv_message);
        messageAdapter = new LiveMessageAdapter(getActivity());
        messageAdapter.setMessageClickListener(this);
        messageList.setAdapter(messageAdapter);

        // Hides the new-message hint once scrolling stops with the last row visible, i.e. the user
        // has caught up.
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (newMsgText.getVisibility() == View.VISIBLE) {
                        newMsgText.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A first child whose height equals its bottom has its top at 0, e.g. height 120
                // and bottom 120, so the list is exactly at its top and onReachTop fires.
                messageList.onScrolled();
                if (view.getFirstVisiblePosition() == 0) {
                    View firstVisibleItemView = view.getChildAt(0);
                    if (null != firstVisibleItemView && firstVisibleItemView.getHeight() == firstVisibleItemView.getBottom()) {
                        //滑动到最顶端
                        messageList.onReachTop();
                    }
                }
            }
        });

        periscopeLayout = (PeriscopeLayout) view.findViewById(R.id.periscope);

        bottomView = view.findViewById(R.id.bottom_view);
        commentLayout = (LinearLayout) view.findViewById(R.id.comment_ll);
        danmuLayout = (LinearLayout) view.findViewById(R.id.danmu_ll);
        danmuImage = (ImageView) view.findViewById(R.id.danmu_img);
        commentEdit = (EditText) view.findViewById(R.id.comment_et);
        hostLayout = (LinearLayout) view.findViewById(R.id.ll_live_holder_host);
        shareLayout = (RelativeLayout) view.findViewById(R.id.rl_live_holder_share);
        shareImage = (ImageView) view.findViewById(R.id.live_share_img);
        liveRecordLayout = (RelativeLayout) view.findViewById(R.id.live_record_rl);
        stickerLayout = (RelativeLayout) view.findViewById(R.id.live_sticker_rl);
        giftLayout = (RelativeLayout) view.findViewById(R.id.live_gift_rl);
        operatImage = (ImageView) view.findViewById(R.id.live_operat_img);
        operatLayout = (RelativeLayout) view.findViewById(R.id.live_operat_rl);

        levelLayout = (LinearLayout) view.findViewById(R.id.live_level_ll);
        contributeText = (TextView) view.findViewById(R.id.txt_contribute);
        contributeText.setOnClickListener(this);
        levelImage = (ImageView) view.findViewById(R.id.img_live_level);
        totalSortText = (TextView) view.findViewById(R.id.txt_total_sort);

        hostLayout.setOnClickListener(this);
        focusText.setOnClickListener(this);
        onlineNumText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        viewerAdapter.setChildClickListener(this);
        stickerLayout.setOnClickListener(this);
        liveRecordLayout.setOnClickListener(this);
        giftLayout.setOnClickListener(this);
        operatLayout.setOnClickListener(this);
        danmuImage.setOnClickListener(this);

        commentLineText = (TextView) view.findViewById(R.id.comment_line_tv);
        commentText = (TextView) view.findViewById(R.id.comment_tv);
        commentText.setOnClickListener(this);

        view.findViewById(R.id.send_msg_tv).setOnClickListener(this);
        view.findViewById(R.id.live_email_rl).setOnClickListener(this);

        // Only the IME send action triggers sendComment, but returning true consumes every editor
        // action, including non-send ones.
        commentEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendComment();
                }
                return true;
            }
        });
    }

    /**
     * Order matters: paddings and roomEntity are set before setupLiveMode uses them, and the
     * keyboard listener and event registrations come after the views exist.
     */
    private void initData() {
        paddingSmall = UiUtil.dpToPx(getActivity(), 1);
        paddingLarge = UiUtil.dpToPx(getActivity(), 20);
        paddingMiddle = UiUtil.dpToPx(getActivity(), 8);
        paddingHuge = UiUtil.dpToPx(getActivity(), 35);

        firstLike = true;
        // Throws if newInstance was not used, since getArguments is then null.
        roomEntity = getArguments().getParcelable("extra:live_room_entity");
        currentUser = LiveManager.getInstance().getSession();

        setupLiveMode();
        loadAnchorLevel();
        initPopupViews();
        registerKeyboardListener();

        // Registers for the onEventMainThread handlers; releaseResources removes this registration
        // and the user listener.
        EventCenter.getDefault().register(this);
        LiveManager.getInstance().addUserListener(this);

        checkGuides();
    }

    /**
     * Adds 10 charm per coin to both roomEntity and anchor, e.g. a gift priced 5 adds 50; anchor
     * must already be set by showRoomAnchor, bindRoom or loadAnchorLevel.
     */
    private void addPopularity(int num) {
        if (!isAdded()) {
            return;
        }
        //一个币/道具 增加10魅力值
        roomEntity.setZbExp(roomEntity.getZbExp() + 10 * (float) num);
        anchor.setZbExp(anchor.getZbExp() + 10 * (float) num);
        refreshPopularityText();
        refreshLevelText();
    }

    private void addUserCoin(int num) {
        if (!isAdded()) {
            return;
        }
        this.currentUser.setExp(this.currentUser.getExp() + 10 * (float) num);
        // Exp grows by 10 per coin, e.g. maxExp 1000, exp 995 and one coin gives 1005, leaving -5,
        // so the level is refetched unless a fetch is already in flight.
        if (currentUser.getMaxExp() - currentUser.getExp() <= 0 && !isUpgrading) {
            isUpgrading = true;
            loadUserLevel();
        }
        refreshViewerItem(currentUser, num);
    }

    private void refreshViewerItem(UserEntity user, int expNum) {
        if (viewerAdapter != null) {
            // Wealth shown in the strip uses the same ten-per-coin rate as user exp.
            viewerAdapter.addWealth(user, expNum * 10);
        }
    }

    /**
     * Asks the presenter for the room, whose result arrives in showRoom, and starts the viewer
     * refresh that reposts itself every 20 seconds.
     */
    private void setupLiveMode() {
        if (presenter != null) {
            presenter.loadRoom(roomEntity.getId(), roomEntity.getTRoomId(), currentUser.getUserId());
        }

        handler.post(refreshRunnable);

        if (getActivity() instanceof LiveActivity) {
            isLiveActivity = true;
        } else if (getActivity() instanceof LivePlaysActivity) {
            isLiveActivity = false;
            parentLayout.setOnClickListener(this);
        }

        // While the keyboard is up a touch on the background only closes it; returning true
        // consumes the touch, so in viewer mode that tap does not also reach onClick and add a
        // heart.
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyboardShown) {
                    hideInputMethod();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Broadcaster mode: no follow button, sticker, record and tools buttons shown, gift button
        // hidden, share icon, and the anchor is the logged-in session.
        if (isLiveActivity) {
            focusText.setVisibility(View.GONE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hostLayout.getLayoutParams();
            hostLayout.setLayoutParams(layoutParams);
            hostLayout.setPadding(paddingSmall, paddingSmall, paddingLarge, paddingSmall);
            stickerLayout.setVisibility(View.VISIBLE);
            liveRecordLayout.setVisibility(View.VISIBLE);
            giftLayout.setVisibility(View.GONE);
            operatLayout.setVisibility(View.VISIBLE);

            shareImage.setImageResource(R.mipmap.live_share_btn);

            showRoomAnchor();
        } else {
            focusText.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hostLayout.getLayoutParams();
            hostLayout.setLayoutParams(layoutParams);
            hostLayout.setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall);
            stickerLayout.setVisibility(View.GONE);
            liveRecordLayout.setVisibility(View.VISIBLE);
            giftLayout.setVisibility(View.VISIBLE);
            operatLayout.setVisibility(View.GONE);

            shareImage.setImageResource(R.mipmap.live_more_btn);

            bindRoom(roomEntity);
        }

        refreshPopularityText();
    }

    /**
     * On success in broadcaster mode a higher zbLevel than the current anchor's is announced to
     * the room before anchor is replaced; refreshLevelText then redraws and, if the new entity
     * still has no exp left, sends another request.
     */
    private void loadAnchorLevel() {
        if (anchorLevelRequest == null) {
            anchorLevelRequest = new UserInfoRequest(new ResponseCallback<UserEntity>(UserEntity.class) {

                @Override
                public boolean onSuccess(UserEntity entity) {
                    if (LiveRoomFragment2.this.isAdded()) {
                        anchorUpgrading = false;
                        if (isLiveActivity && anchor.getZbLevel() < entity.getZbLevel()) {
                            String upgradeMessage = getString(R.string.live_liver_upgrade, entity.getNickname(), entity.getZbLevel());
                            sendUpgradeMessage(upgradeMessage);
                        }
                        // Replacing anchor with the server entity also brings in the exp fields
                        // that refreshLevelText reads.
                        anchor = entity;
                        refreshLevelText();
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int errorCode) {
                    anchorUpgrading = false;
                    return false;
                }
            });
        }

        // Requests the anchor, identified by roomEntity's user id, which showRoomAnchor overwrites
        // with the session id in broadcaster mode.
        anchorLevelRequest.sendTargetUser(roomEntity.getId(), roomEntity.getRoomId(), roomEntity.getUserId());
    }

    /**
     * Same shape as loadAnchorLevel for the logged-in user; a higher level is announced to the
     * room, and the new levels are copied into the LiveManager user entity that outgoing messages
     * are built with.
     */
    private void loadUserLevel() {
        if (userLevelRequest == null) {
            userLevelRequest = new UserInfoRequest(new ResponseCallback<UserEntity>(UserEntity.class) {

                @Override
                public boolean onSuccess(UserEntity entity) {
                    if (LiveRoomFragment2.this.isAdded()) {
                        isUpgrading = false;
                        if (currentUser.getLevel() < entity.getLevel()) {
                            sendUpgradeMessage(getString(R.string.live_view_upgrade, entity.getNickname(), entity.getLevel()));
                        }

                        currentUser = entity;
                        LiveManager.getInstance().getUserEntity().setUserVip(currentUser.getLevel());
                        LiveManager.getInstance().getUserEntity().setLiveLevel(currentUser.getZbLevel());
                    }
                    return false;
                }

                @Override
                public boolean onFailure(int errorCode) {
                    isUpgrading = false;
                    return false;
                }
            });
        }

        userLevelRequest.sendTargetUser(roomEntity.getId(), roomEntity.getRoomId(), currentUser.getUserId());
    }

    /**
     * The notice is echoed into the local list from onCreated, before the send outcome is known; a
     * failed send is only logged.
     */
    private void sendUpgradeMessage(String message) {
        ChatManager2.getInstance().sendMessage(roomEntity.getTRoomId(), HepTextMessage.obtain(MessageFactory2.encodeMessage(MsgType.MSG_UPGRADE.getMsgType(), message), LiveManager.getInstance().getUserEntity()), new SendCallbacks.SendCallback() {
            @Override
            public void onCreated(HepMessage hepMessage) {
                ChatMessage msg = GsonUtil.fromJson(hepMessage.getContent().getContent(), ChatMessage.class);
                msg.sendUser = MessageFactory2.userToInfo(hepMessage.getContent().getUserEntity());
                addMessage(msg, false);
            }

            @Override
            public void onSucceeded(HepMessage hepMessage) {

            }

            @Override
            public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {
                LogUtil.logError(LiveRoomFragment2.class, errorCode.getMessage());
            }
        });
    }

    /**
     * With anchor unknown this only requests it; the success callback calls back here with anchor
     * set.
     */
    private void refreshLevelText() {

        if (anchor == null) {
            loadAnchorLevel();
        } else {
            // Level 0 has its own icon; other levels map through LevelIconUtils.
            if (anchor.getZbLevel() == 0) {
                levelImage.setImageResource(R.mipmap.live_zhubo_lv0);
            } else {
                levelImage.setImageResource(LevelIconUtils.getZhuboLevelResource(anchor.getZbLevel()));
            }

            // Remaining charm to the next level; at or below zero a single level request starts,
            // otherwise the text shows the amount, e.g. max 50000 and current 20000 leave 30000,
            // which passes the 10000 test and is shown as formatDecimal(3.0) with the ten-thousand
            // unit.
            float leftMagic = anchor.getZbMaxExp() - anchor.getZbExp();
            if (leftMagic <= 0) {
                if (!anchorUpgrading) {
                    anchorUpgrading = true;
                    loadAnchorLevel();
                }
            } else {
                if (leftMagic > 100000000) {
                    contributeText.setText(String.format("升级还需%s亿魅力", StringUtil.formatDecimal(leftMagic / 100000000)));
                } else if (leftMagic > 10000) {
                    contributeText.setText(String.format("升级还需%s万魅力", StringUtil.formatDecimal(leftMagic / 10000)));
                } else {
                    contributeText.setText(String.format("升级还需%s魅力", String.valueOf((int) leftMagic)));
                }
            }
        }
    }

    /**
     * Same scale as the level text: above 100,000,000 the total is divided by 100,000,000, above
     * 10,000 by 10,000, each followed by its unit, e.g. 25000 becomes formatDecimal(2.5); smaller
     * totals show as an integer.
     */
    private void refreshPopularityText() {
        if (roomEntity.getZbExp() > 100000000) {
            popularityText.setText("魅力:" + StringUtil.formatDecimal(roomEntity.getZbExp() / 100000000) + "亿");
        } else if (roomEntity.getZbExp() > 10000) {
            popularityText.setText("魅力:" + StringUtil.formatDecimal(roomEntity.getZbExp() / 10000) + "万");
        } else {
            popularityText.setText("魅力:" + (int) roomEntity.getZbExp());
        }
    }

    /**
     * keyboardShown is the state that hideInputMethod and the background touch listener read, so
     * it is updated before the layout changes.
     */
    private void registerKeyboardListener() {
        StatusBarUtil.setKeyboardListener(getActivity(), new StatusBarUtil.KeyboardListener() {
            @Override
            public void onKeyboardStateChanged(int height, boolean visible) {
                if (getActivity() instanceof LiveActivity) {
                    ((LiveActivity) getActivity()).initSystemBar().setKeyboardVisible(visible);
                }
                keyboardShown = visible;
                if (visible) {
                    commentLayout.setVisibility(View.VISIBLE);
                    // animateBottomBar keeps its end state through fillAfter; clearing the
                    // animation returns the bottom bar to its laid-out position whichever way the
                    // keyboard moves.
                    bottomView.clearAnimation();
                    if (isLiveActivity) {
                        danmuLayout.setVisibility(View.GONE);
                    } else {
                        danmuLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the comment bar's space in the layout.
                    commentLayout.setVisibility(View.INVISIBLE);
                    bottomView.clearAnimation();
                    commentEdit.clearFocus();
                }

                // The keyboard height is the distance the content is lifted.
                animateContent(visible, height);
            }
        });
    }

    /**
     * The banner and GIF views are created once and kept until releaseResources releases them.
     */
    private void initPopupViews() {
        if (giftBanner == null) {
            giftBanner = new GiftBannerView(getActivity(), giftContainer);
            giftBanner.setClickListener(new GiftBannerView.OnGiftClickListener() {


                @Override
                public void onGiftClick(UserEntity userEntity) {
                    //点击用户头像，Title
                    LiveRoomFragment2.this.showUserInfo(userEntity);
                }
            });

            // Resetting the count to 0 while currentGift keeps its id means the next send of that
            // gift becomes 1 in sendGift.
            giftBanner.setDismissListener(new GiftBannerView.OnGiftDismissListener() {
                @Override
                public void onGiftDismiss(String giftId) {
                    if (currentGift != null && currentGift.getId().equals(giftId)) {
                        currentGift.setSendCount(0);
                    }
                }
            });
        }

        // Plays gifts that are not type 1, queued by playGiftAnimation.
        if (gifGiftView == null) {
            gifGiftView = new GifGiftView(getActivity(), liveHolderRoot);
        }
    }

    /**
     * Created on first use; release happens in releaseResources only if it was ever created.
     */
    private WelcomeView getWelcomeView() {
        if (welcomeView == null) {
            welcomeView = new WelcomeView(getActivity(), welcomeLayout);
        }
        return welcomeView;
    }

    /**
     * Routes clicks from the views wired in bindViews and setupLiveMode by view id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        // parentLayout has a click listener only in viewer mode; the type of each added heart is
        // passed as the coin count to addUserCoin.
        if (R.id.parent_rl == id) {
            periscopeLayout.addHeart(LiveManager.getInstance().getSession().getUserId(), new PeriscopeLayout.OnHeartListener() {
                @Override
                public void onHeartAdded(PeriscopeLayout.HeartType currentHeartType) {
                    addUserCoin(currentHeartType.getType());
                }
            });

        } else if (R.id.ll_live_holder_host == id) {
            hideInputMethod();
            UserEntity userEntity = new UserEntity();
            if (!isLiveActivity) {
                userEntity.setUserId(roomEntity.getUserId());
                userEntity.setNickname(roomEntity.getUserNickname());
                userEntity.setPortrait(roomEntity.getUserPic());
            } else {
                userEntity = LiveManager.getInstance().getSession();
            }
            showUserInfo(userEntity);

        } else if (R.id.txt_live_holder_focus == id) {
            hideInputMethod();

            focusUser(roomEntity.getUserId());

        } else if (R.id.rl_live_holder_share == id) {
            if (isLiveActivity) {
                showShareDialog();
            } else {
                showMorePopup();
            }

        } else if (id == R.id.live_gift_rl) {
            onGiftButtonClick();

        } else if (id == R.id.comment_tv) {
            StatusBarUtil.showKeyboard(getActivity(), commentEdit);

        } else if (id == R.id.live_operat_rl) {
            showOperatPopup();

        } else if (id == R.id.txt_contribute) {
            hideInputMethod();

            Intent intent = new Intent(getActivity(), LiveContributionActivity.class);
            intent.putExtra("extra:live_room_entity", roomEntity);
            startActivity(intent);

        } else if (id == R.id.send_msg_tv) {
            sendComment();

        } else if (id == R.id.new_msg_tv) {
            // Jumps to the last row and drops the hint.
            messageList.setSelection(messageList.getCount() - 1);
            newMsgText.setVisibility(View.GONE);

        } else if (id == R.id.live_email_rl) {
            showEmailDialog();
        } else if (id == R.id.danmu_img) {
            toggleDanmu();
        } else if (id == R.id.live_record_rl) {
            toggleScreenRecord();
        } else if (id == R.id.onlineNum_tv) {
            showRankList();
        } else if (id == R.id.live_sticker_rl) {
            // Pauses the broadcaster's activity while the sticker picker is open;
            // onActivityResult, under request code 33, lifts the pause 500 ms after the picker
            // returns.
            if (getActivity() instanceof LiveActivity) {
                ((LiveActivity) getActivity()).setPaused(true);
            }
            Map params = new HashMap<>();
            params.put("extra:live_request_code", 33);
            LiveManager.getInstance().dispatchClick(this, params, LiveClickType.CLICK_SELECT_STICKER);
        }

    }

    /**
     * Opens the viewer list as a child dialog bound to the current room.
     */
    public void showRankList() {
        UserListDialogFragment.newInstance(roomEntity).showIn(getChildFragmentManager());
    }

    /**
     * The popup and its listeners are created once; showing it dims the comment, record and gift
     * controls and the parent's close button to 0.2, and dismissing restores them to 1.0, which
     * needs the parent fragment to be a LiveRoomFragment.
     */
    private void showMorePopup() {
        if (morePopup == null) {
            morePopup = new MorePopup(getActivity());
            morePopup.setListener(new MorePopup.MoreListener() {
                @Override
                public void onWindowClick() {
                    if (getActivity() instanceof LivePlaysActivity) {
                        ((LivePlaysActivity) getActivity()).requestOverlayPermission();
                    }
                }

                @Override
                public void onShareClick() {
                    showShareDialog();
                }
            });

            morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    commentLineText.setAlpha(1.0f);
                    commentText.setAlpha(1.0f);
                    liveRecordLayout.setAlpha(1.0f);
                    giftLayout.setAlpha(1.0f);

                    ((LiveRoomFragment) getParentFragment()).setCloseAlpha(1.0f);
                }
            });
        }

        morePopup.showAboveCenter(shareLayout);

        commentLineText.setAlpha(0.2f);
        commentText.setAlpha(0.2f);
        liveRecordLayout.setAlpha(0.2f);
        giftLayout.setAlpha(0.2f);

        ((LiveRoomFragment) getParentFragment()).setCloseAlpha(0.2f);
    }

    private void toggleScreenRecord() {
        // MediaProjection needs Android 5.0, so older devices get two failure toasts and nothing
        // opens.
        if(Build.VERSION.SDK_INT< Build.VERSION_CODES.LOLLIPOP)
        {
            ToastUtil.create(getActivity(), "录屏失败").show();
            ToastHelper.show("当前机型不支持录屏");
            return;
        }
        // Listeners are bound once, on first creation of the popup.
        if (recordPopup == null) {
            recordPopup = new RecordPopup(getActivity());
            recordPopup.setListener(new RecordPopup.RecordListener() {
                @Override
                public void onStart() {
                    startRecording();
                }

                @Override
                public void onStop() {
                    stopRecording();
                }

                @Override
                public void onFinish() {
                    // Shares the file at the current record path, the one createRecordPath
                    // produced for the last start.
                    String path = LiveManager.getInstance().getRecordPath();
                    Logger2.log("路径：" + path);
                    FileShareUtil.shareVideo(getActivity(), new File(path));
                }

                @Override
                public void onScreenshot() {
                    requestScreenCapture();
                }
            });

            // Closing the popup stops any recording, slides the bottom bar back and shows the
            // parent's comment button again.
            recordPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    stopRecording();
                    animateBottomBar(true);
                    ((LiveRoomFragment) getParentFragment()).setCommentButtonHidden(false);
                }
            });
        }

        // Showing the popup hides the bottom bar and the parent's comment button until dismissal.
        recordPopup.show(parentLayout);

        animateBottomBar(false);
        ((LiveRoomFragment) getParentFragment()).setCommentButtonHidden(true);
    }

    private ScreenRecorder screenRecorder;

    /**
     * The recorder is built once; each start records to a fresh path from createRecordPath, and
     * info code -2008 shows a failure toast.
     */
    private void startRecording() {
        if (screenRecorder == null) {
            screenRecorder = new ScreenRecorder(getActivity());
            screenRecorder.setRecorderListener(new ScreenRecorder.RecorderListener() {
                @Override
                public void onRecordInfo(int what, int extra, int width) {
                    switch (what) {
                        case -2008:
                            ToastUtil.create(getActivity(), "录屏失败").show();
                            break;
                    }
                }
            });
        }

        String savePath = LiveManager.getInstance().createRecordPath();
        screenRecorder.start(savePath);
    }

    /**
     * Does nothing if recording was never started.
     */
    private void stopRecording() {
        if (screenRecorder != null) {
            screenRecorder.stop();
        }
    }

    /**
     * The flag read by sendComment flips after the icon and hint are switched to the new mode.
     */
    private void toggleDanmu() {
        if (isDanmuMode) {
            danmuImage.setImageResource(R.mipmap.live_danmu_normal);
            commentEdit.setHint(getString(R.string.live_comment_viewer_hint));
        } else {
            danmuImage.setImageResource(R.mipmap.live_danmu_pressed);
            commentEdit.setHint(getString(R.string.live_comment_danmu_hint));
        }
        isDanmuMode = !isDanmuMode;
    }

    private void sendLikeMessage(String liveId) {
        HepLiveShowLikeMessage heartMessage;
        //如果是首次，才显示在消息列表
        if (firstLike) {
            // Clearing the flag before obtain makes later likes carry false, so only this one is
            // shown in the list.
            firstLike = false;

            heartMessage = HepLiveShowLikeMessage.obtain(true, liveId, LiveManager.getInstance().getUserEntity());

        } else {
            heartMessage = HepLiveShowLikeMessage.obtain(false, liveId, LiveManager.getInstance().getUserEntity());
        }
        // Echoes a visible like into the local list from onCreated; send success and failure are
        // ignored.
        ChatManager2.getInstance().sendMessage(roomEntity.getTRoomId(), heartMessage, new SendCallbacks.SendCallback() {
            @Override
            public void onCreated(HepMessage hepMessage) {
                if (hepMessage.getContent() instanceof HepLiveShowLikeMessage) {
                    HepLiveShowLikeMessage likeMessage = (HepLiveShowLikeMessage) hepMessage.getContent();
                    String likeCount = likeMessage.getContent();
                    // The same split applies here: the text before "[" goes to the chat line, and
                    // "[" with the rest is stored in msg.heartNum.
                    String count = likeCount.substring(likeCount.indexOf("["), likeCount.length());
                    //用户点赞
                    if (likeMessage.isShowMessage()) {
                        // Text before "[" becomes the chat line, the bracketed rest is kept as the
                        // heart count.
                        ChatMessage msg = MessageFactory2.createMessageWithUser(MsgType.MSG_PRAISE.getMsgType(),
                                likeCount.substring(0, likeCount.indexOf("[")), likeMessage.getUserEntity());
                        msg.heartNum = count;
                        addMessage(msg, false);
                    }
                }
            }

            @Override
            public void onSucceeded(HepMessage hepMessage) {

            }

            @Override
            public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {

            }
        });
    }

    /**
     * Skipped when the keyboard is already hidden.
     */
    private void hideInputMethod() {
        if (keyboardShown) {
            StatusBarUtil.hideKeyboardFromActivity(getActivity());
        }
    }

    /**
     * Empty or blank input does nothing; a rejected message keeps its text, and only a dispatched
     * one clears the field and hides the keyboard.
     */
    private void sendComment() {
        String comment = commentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(comment)) {
            // A hasProhibit of 1, set by an incoming MSG_BANNED for this user, blocks sending; the
            // toast is built once and shown again on later tries.
            if (currentUser.getHasProhibit() == 1) {//被禁言 不能发消息
                if (bannedToast == null) {
                    bannedToast = ToastUtil.create(getActivity(), "您已被管理员禁言");
                }
                bannedToast.show();
                return;
            }

            if (isDanmuMode) {
                // Danmu are limited to 15 characters by String.length, while normal comments use
                // StringUtil.getLength with a limit of 100.
                if (comment.length() > 15) {
                    ToastUtil.create(getActivity(), "输入文字过长").show();
                    return;
                } else {
                    sendDanmuMessage(comment);
                }
            } else {
                if (StringUtil.getLength(comment) > 100) {
                    ToastUtil.create(getActivity(), getString(R.string.live_comment_num_max)).show();
                    return;
                }

                sendNormalMessage(comment);
            }

            commentEdit.setText("");
            hideInputMethod();
        }
    }

    /**
     * The comment is wrapped with MSG_NORMAL and echoed locally from onCreated; failures are only
     * logged.
     */
    private void sendNormalMessage(String msg) {
        String normalMsg = MessageFactory2.encodeMessage(MsgType.MSG_NORMAL.getMsgType(), msg);
        ChatManager2.getInstance().sendMessage(roomEntity.getTRoomId(), HepTextMessage.obtain(normalMsg, LiveManager.getInstance().getUserEntity()), new SendCallbacks.SendCallback() {
            @Override
            public void onCreated(HepMessage hepMessage) {
                ChatMessage msg = GsonUtil.fromJson(hepMessage.getContent().getContent(), ChatMessage.class);
                msg.sendUser = MessageFactory2.userToInfo(hepMessage.getContent().getUserEntity());
                addMessage(msg, false);

            }

            @Override
            public void onSucceeded(HepMessage hepMessage) {

            }

            @Override
            public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {
                LogUtil.logError(LiveRoomFragment2.class, errorCode.getMessage());
            }
        });
    }

    /**
     * Needs at least one coin; without it the balance dialog opens and nothing is sent.
     */
    private void sendDanmuMessage(String msg) {
        if (LiveManager.getInstance().getSession().getHpCoin() > 0) {
            if (danmuRequest == null) {
                danmuRequest = new BarrageSender(new ResponseCallback<DanmuResponse>(DanmuResponse.class) {

                    @Override
                    public boolean onSuccess(DanmuResponse response) {
                        if (!LiveRoomFragment2.this.isAdded()) {
                            return true;
                        }

                        // The chat message carries the content returned by the server, not the
                        // typed text.
                        String normalMsg = MessageFactory2.encodeMessage(MsgType.MSG_DANMU.getMsgType(), response.getContent());
                        ChatManager2.getInstance().sendMessage(roomEntity.getTRoomId(), HepTextMessage.obtain(normalMsg, LiveManager.getInstance().getUserEntity()), new SendCallbacks.SendCallback() {
                            @Override
                            public void onCreated(HepMessage hepMessage) {
                                //成功之后 减掉一个币
                                UserEntity user = LiveManager.getInstance().getSession();
                                // One coin is taken from the local balance only after the server
                                // accepted the danmu and the chat message was created.
                                LiveManager.getInstance().getSession().setHpCoin(user.getHpCoin() - 1);

                                if (giftPopup != null) {
                                    giftPopup.updateMoney();
                                }
                                ChatMessage msg = GsonUtil.fromJson(hepMessage.getContent().getContent(), ChatMessage.class);
                                msg.sendUser = MessageFactory2.userToInfo(hepMessage.getContent().getUserEntity());
                                addMessage(msg, false);
                                // addMessage already added 1 to charm for this danmu; this adds
                                // the sender's exp and strip wealth.
                                addUserCoin(1);
                            }

                            @Override
                            public void onSucceeded(HepMessage hepMessage) {

                            }

                            @Override
                            public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {
                                LogUtil.logError(LiveRoomFragment2.class, errorCode.getMessage());
                            }
                        });
                        return false;
                    }

                    @Override
                    public boolean onFailure(int errorCode) {
                        return false;
                    }
                });
            }
            // The server request comes first; the chat broadcast happens only in its success
            // callback.
            danmuRequest.sendBarrage(roomEntity.getId(), roomEntity.getClubId(), roomEntity.getTRoomId(), msg);
        } else {
            showGiftBalanceDialog();
        }
    }

    /**
     * Local echoes pass isScroll false so the user's own messages scroll into view; incoming
     * messages pass true and do not pull a user who is reading older rows.
     */
    public void addMessage(ChatMessage msg, boolean isScroll) {
        // Danmu also run across the danmu view and add 1 to charm, which is 10 points.
        if (msg.messageType == MsgType.MSG_DANMU.getMsgType()) {
            danmuView.addDanmu(msg);
            addPopularity(1);
        }

        if (isScroll) {
            // e.g. 50 rows with the last visible at 45: 45 < 47, so the row is appended without
            // scrolling and the hint shows.
            if (messageList.getLastVisiblePosition() < messageList.getCount() - 3) {
                messageAdapter.addMessage(msg);
                newMsgText.setVisibility(View.VISIBLE);
                return;
            }
        }

        messageAdapter.addMessage(msg);
        messageList.setSelection(messageAdapter.getCount());
        newMsgText.setVisibility(View.GONE);
    }

    /**
     * Only normal, danmu, gift and like rows open the sender's profile; unknown types and other
     * kinds are ignored.
     */
    @Override
    public void onMessageClick(ChatMessage msg) {
        if (msg != null) {
            MsgType type = MsgType.getMsgType(msg.messageType);
            if (type == null) {
                return;
            }
            switch (type) {
                case MSG_NORMAL:
                case MSG_DANMU:
                case MSG_GIFT:
                case MSG_PRAISE:
                    if (msg.sendUser != null) {
                        showUserInfo(msg.sendUser);
                    }
                    break;
            }
        }
    }

    /**
     * Tapping a viewer in the strip opens their profile when the adapter has an item at that
     * position.
     */
    @Override
    public void onChildClick(View childView, int position) {
        UserEntity viewerItem = viewerAdapter.getItem(position);
        if (viewerItem != null) {
            showUserInfo(viewerItem);
        }
    }

    /**
     * Viewer-mode header: avatar loads only while attached, and an isSub of 1 hides the follow
     * button and widens the right padding.
     */
    public void bindRoom(LiveRoomEntity room) {
        if (room != null) {

            if (isAdded()) {
                Glide.with(this).load(room.getUserPic())
                        .centerCrop().crossFade()
                        .bitmapTransform(new Transformation[]{new AvatarTransform(getActivity())})
                        .placeholder(R.mipmap.ic_head)
                        .into(userAvatar);
            }

            if (!TextUtils.isEmpty(room.getUserNickname())) {
                setAnchorName(room.getUserNickname());
            }

            updateOnlineNum(room.getOnLineNum());

            int anchorFocus = room.getIsSub();
            if (anchorFocus == 1) {
                focusText.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hostLayout.getLayoutParams();
                hostLayout.setLayoutParams(layoutParams);
                hostLayout.setPadding(paddingSmall, paddingSmall, paddingLarge, paddingSmall);
            } else {
                focusText.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hostLayout.getLayoutParams();
                hostLayout.setLayoutParams(layoutParams);
                hostLayout.setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall);
            }

            // anchor is copied from roomEntity, not from the room argument; the two are the same
            // object when setupLiveMode calls this.
            anchor = new UserEntity();
            anchor.setUserId(roomEntity.getUserId());
            anchor.setNickname(roomEntity.getUserNickname());
            anchor.setPortrait(roomEntity.getUserPic());
            anchor.setZbMaxExp(roomEntity.getZbMaxExp());
            anchor.setZbLevel(roomEntity.getZbLevel());
        }

    }

    private void showRoomAnchor() {
        UserEntity anchor = LiveManager.getInstance().getSession();

        // anchor is assigned before the null check, so it holds the session even when the view
        // work below is skipped.
        this.anchor = anchor;

        if (anchor == null || !isAdded()) {
            return;
        }

        // The room's user id is set to the broadcaster's, which later level requests and the share
        // check compare against.
        roomEntity.setUserId(anchor.getUserId());

        Glide.with(this).load(anchor.getPortrait())
                .centerCrop().crossFade()
                .bitmapTransform(new Transformation[]{new AvatarTransform(getActivity())})
                .placeholder(R.mipmap.ic_head)
                .into(userAvatar);

        if (!TextUtils.isEmpty(anchor.getNickname())) {
            setAnchorName(anchor.getNickname());
        }

        updateOnlineNum(roomEntity.getOnLineNum());

        focusText.setVisibility(View.GONE);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hostLayout.getLayoutParams();
        hostLayout.setLayoutParams(layoutParams);
        hostLayout.setPadding(paddingSmall, paddingSmall, paddingLarge, paddingSmall);

        // The broadcaster gets a local system notice only; nothing is sent to the room here.
        ChatMessage chatMessage = new ChatMessage();
        chatMessage.messageType = MsgType.MSG_SYSTEM.getMsgType();
        chatMessage.content = getResources().getString(R.string.live_msg_system_welcome_warn);
        addMessage(chatMessage, false);
    }

    /**
     * Presenter callback for loadTags, started from onGiftButtonClick when no categories are
     * cached.
     */
    @Override
    public void showTagList(List<Goods> categories) {
        showGiftPopup(categories);
    }

    /**
     * Also reached from the profile dialog with status true; success hides the follow button,
     * records isSub as 1, announces the follow to the room and posts event 1 for other screens.
     */
    @Override
    public void showFollowResult(boolean status, String targetId) {
        if (status) {
            focusText.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hostLayout.getLayoutParams();
            hostLayout.setLayoutParams(layoutParams);
            hostLayout.setPadding(paddingSmall, paddingSmall, paddingLarge, paddingSmall);

            roomEntity.setIsSub(1);

            ChatManager2.getInstance().sendMessage(roomEntity.getTRoomId(), HepTextMessage.obtain(MessageFactory2.encodeCode(MsgType.MSG_ATTENT.getMsgType()), LiveManager.getInstance().getUserEntity()), new SendCallbacks.SendCallback() {
                @Override
                public void onCreated(HepMessage hepMessage) {
                    ChatMessage msg = MessageFactory2.createMessageWithUser(MsgType.MSG_ATTENT.getMsgType(), hepMessage.getContent().getContent(),
                            hepMessage.getContent().getUserEntity());
                    addMessage(msg, false);
                }

                @Override
                public void onSucceeded(HepMessage hepMessage) {

                }

                @Override
                public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {

                }
            });

            EventBusPoster.postEvent(1);


        } else {
            ToastHelper.show(R.string.live_focus_fail);
        }
    }

    /**
     * Unfollow restores the follow button and isSub 0 without any room message.
     */
    @Override
    public void showUnfollowResult(boolean status, String targetId) {
        if (status) {
            focusText.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hostLayout.getLayoutParams();
            hostLayout.setLayoutParams(layoutParams);
            hostLayout.setPadding(paddingSmall, paddingSmall, paddingSmall, paddingSmall);

            roomEntity.setIsSub(0);

            EventBusPoster.postEvent(1);
        } else {
            ToastUtil.create(getContext(), getString(R.string.live_focus_cancle_fail)).show();
        }
    }

    /**
     * Result of presenter.loadRoom: refreshes currentUser, the levels carried by outgoing messages
     * and the coin balance from the server copy.
     */
    @Override
    public void showRoom(UserEntity entity) {

        if (entity != null && isAdded()) {
            currentUser = entity;
            LiveManager.getInstance().getUserEntity().setUserVip(currentUser.getLevel());
            LiveManager.getInstance().getUserEntity().setLiveLevel(currentUser.getZbLevel());
            //余额刷新
            LiveManager.getInstance().getSession().setHpCoin(currentUser.getHpCoin());

            // Broadcasters only record their user id on the room; the welcome notice and join
            // broadcast below are for viewers.
            if (!isAdded() || isLiveActivity) {
                roomEntity.setUserId(currentUser.getUserId());
                return;
            }

            ChatMessage chatMessage = new ChatMessage();
            chatMessage.messageType = MsgType.MSG_SYSTEM.getMsgType();
            chatMessage.content = getResources().getString(R.string.live_msg_system_welcome, roomEntity.getUserNickname());
            addMessage(chatMessage, false);

            // Announces this viewer's arrival to the room and echoes it under the same gate as
            // incoming joins.
            ChatManager2.getInstance().sendMessage(roomEntity.getTRoomId(), HepTextMessage.obtain(MessageFactory2.encodeCode(MsgType.MSG_JOIN_ROOM.getMsgType()), LiveManager.getInstance().getUserEntity()), new SendCallbacks.SendCallback() {
                @Override
                public void onCreated(HepMessage hepMessage) {
                    ChatMessage msg = MessageFactory2.createMessageWithUser(MsgType.MSG_JOIN_ROOM.getMsgType(), hepMessage.getContent().getContent(),
                            hepMessage.getContent().getUserEntity());
                    // A join line is shown only in rooms under 20 online and for senders of level
                    // 2 or lower.
                    if (roomEntity.getOnLineNum() < 20 && msg.sendUser.getLevel() <= 2) {
                        addMessage(msg, false);
                    }
                    // The joining user is added to the strip if not already present and queued for
                    // the welcome banner.
                    viewerAdapter.addUniqueUser(msg.sendUser);
                    getWelcomeView().enqueue(msg.sendUser);
                }

                @Override
                public void onSucceeded(HepMessage hepMessage) {

                }

                @Override
                public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {

                }
            });
        }
    }

    /**
     * Result of presenter.loadRank; onLoadComplete stops the strip's load-more state first.
     */
    @Override
    public void showRooms(List<UserEntity> entities, int onlineNum, int isEnd, List<UserTimeRange> robots) {
        Collections.sort(entities);
        lookPersonList.onLoadComplete();

        // Load-more stays on only when a page held 20 or more users, e.g. a 12-user page ends
        // paging.
        if (CollectionUtils.isEmpty(entities) || entities.size() < 20) {
            lookPersonList.setLoadMoreEnable(false);
        } else {
            lookPersonList.setLoadMoreEnable(true);
        }


        // Page 0 replaces the strip, other pages append; after an append the 20-second polling,
        // stopped by onLoadMore, is scheduled again.
        if (pageIndex == 0) {
            viewerAdapter.setItems(entities);
        } else {
            viewerAdapter.appendItems(entities);
            handler.postDelayed(refreshRunnable, 20000);
        }

        roomEntity.setOnLineNum(onlineNum);
        updateOnlineNum(onlineNum);

        // Any isEnd other than 1 ends the show: the broadcaster's activity finishes the live, a
        // viewer's shows the detail screen.
        if (isEnd != 1) {
            if (getActivity() == null) {
                return;
            }
            if (getActivity() instanceof LiveActivity) {
                ((LiveActivity) getActivity()).finishLive();
            } else {
                ((LivePlaysActivity) getActivity()).showDetailFragment();
            }
        }

        // Robot joins are scheduled only in broadcaster mode.
        if (getActivity() instanceof LiveActivity) {
            if (!CollectionUtils.isEmpty(robots)) {
                for (UserTimeRange userTimeRange : robots) {
                    Logger2.log("机器人开始时间：" + userTimeRange.getStartTime());
                    Logger2.log("机器人id：" + userTimeRange.getUserId());
                    // startTime is in seconds, e.g. 15 waits 15000 ms; a negative startTime is
                    // skipped.
                    int delayTime = userTimeRange.getStartTime() * 1000;
                    if (userTimeRange.getStartTime() >= 0) {
                        //handler 发消息
                        Message message = new Message();
                        message.what = WHAT_SHOW_MESSAGE;
                        message.obj = userTimeRange;
                        messageHandler.sendMessageDelayed(message, delayTime);
                    }

                }
            }
        }

    }

    /**
     * Reports the robot's watch time first; the join is broadcast only after the server returns
     * the robot's user.
     */
    public void sendRobotJoin(UserTimeRange userTimeRange) {
        if (joinRequest == null) {
            joinRequest = new LiveWatchReporter(new ResponseCallback<UserContainer>(UserContainer.class) {
                @Override
                public boolean onSuccess(UserContainer userContainer) {
                    // A detached fragment or an empty response skips the join.
                    if (!LiveRoomFragment2.this.isAdded()||userContainer==null||userContainer.getUser()==null) {
                        return true;
                    }
                    UserEntity userEntity = userContainer.getUser();
                    final HepUserEntity userInfo = new HepUserEntity(userEntity.getUserId(), userEntity.getNickname(),
                            userEntity.getPortrait(), userEntity.getLevel());
                    // The join is built by hand with the robot as sender and sent through
                    // MessageSender rather than ChatManager2.
                    HepMessage msg = HepMessage.obtain(roomEntity.getTRoomId(), HepConversationType.CHATROOM,
                            HepTextMessage.obtain(MessageFactory2.encodeCode(MsgType.MSG_JOIN_ROOM.getMsgType())));
                    msg.getContent().setUserEntity(userInfo);
                    msg.setSenderUserId(userInfo.getUserId());
                    MessageSender.getInstance().sendMessage(msg, new SendCallbacks.SendCallback() {
                        @Override
                        public void onCreated(HepMessage hepMessage) {
                            ChatMessage msg = MessageFactory2.createMessageWithUser(MsgType.MSG_JOIN_ROOM.getMsgType(), hepMessage.getContent().getContent(),
                                    userInfo);
                            // Uses the same display gate as real joins, then queues the welcome
                            // banner and adds one to the online count.
                            if (roomEntity.getOnLineNum() < 20 && msg.sendUser.getLevel() <= 2) {
                                addMessage(msg, false);
                            }
                            getWelcomeView().enqueue(msg.sendUser);

                            //在线人数添加用户
                            updateRoomUser(true, msg.sendUser);
                        }

                        @Override
                        public void onSucceeded(HepMessage hepMessage) {

                        }

                        @Override
                        public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {

                        }
                    });
                    return false;
                }

                @Override
                public boolean onFailure(int errorCode) {
                    return false;
                }
            });
        }
        // Each call reuses the same request object, so successive robots share one callback and
        // each response builds its join from its own userContainer.
        joinRequest.reportWatchTime(roomEntity.getId(), roomEntity.getTRoomId(), userTimeRange.getUserId(),
                userTimeRange.getStartTime(), userTimeRange.getDuration());
    }

    /**
     * Error result of loadRank: only ends the strip's loading state.
     */
    @Override
    public void showCount(int errorCode) {
        lookPersonList.onLoadComplete();
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Broadcaster tools; the beauty and dismiss listeners are set again on each show, and showing
     * dims the other bottom controls and the parent's close button to 0.2.
     */
    private void showOperatPopup() {
        if (operatPopup == null) {
            operatPopup = new LiveOperationPopup(getActivity());
        }

        operatImage.setImageResource(R.mipmap.live_operat_select);

        operatPopup.showAbove(operatLayout);
        operatPopup.setBeautyListener(new LiveOperationPopup.OnBeautyListener() {
            @Override
            public void onBeautyClick() {
                openBeautyPanel();
            }
        });

        operatPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                operatImage.setImageResource(R.mipmap.live_operat_normal);

                commentText.setAlpha(1.0f);
                commentLineText.setAlpha(1.0f);
                stickerLayout.setAlpha(1.0f);
                liveRecordLayout.setAlpha(1.0f);
                shareLayout.setAlpha(1.0f);

                ((LiveRoomFragment) getParentFragment()).setCloseAlpha(1.0f);
            }
        });

        commentLineText.setAlpha(0.2f);
        commentText.setAlpha(0.2f);
        stickerLayout.setAlpha(0.2f);
        liveRecordLayout.setAlpha(0.2f);
        shareLayout.setAlpha(0.2f);

        ((LiveRoomFragment) getParentFragment()).setCloseAlpha(0.2f);
    }

    public void showUserInfo(UserEntity targetUser) {
        if (userInfoDialog == null) {
            userInfoDialog = new LiveUserInfoDialog();
        }
        // Ignores the request while the dialog is already open; otherwise it is shown before bind
        // hands it the target and room.
        if (!userInfoDialog.isDialogShowing()) {
            userInfoDialog.show(getFragmentManager(), "dialogFragment");
            userInfoDialog.bind(getActivity(), targetUser, roomEntity,
                    new LiveUserInfoDialog.UserInfoListener() {
                        @Override
                        public void onAnchorFollowChanged(boolean focus) {
                            // Reuses the follow handlers, so following from the profile also
                            // announces the follow to the room.
                            if (focus) {
                                showFollowResult(true, "");
                            } else {
                                showUnfollowResult(true, "");
                            }
                        }

                        @Override
                        public void onUserSelected(UserEntity targetUser) {
                            StatusBarUtil.showKeyboard(getActivity(), commentEdit);
                            // Prefills an @mention with a trailing space and puts the cursor at
                            // the end.
                            commentEdit.setText("@" + targetUser.getNickname() + " ");
                            commentEdit.setSelection(commentEdit.getText().toString().length());
                        }

                        @Override
                        public void onManageUser(UserEntity targetUser) {
                            // The manager popup and its listener are created once; later calls
                            // only rebind it to the new target.
                            if (managerPopup == null) {
                                managerPopup = new ManagerPopup(getActivity());
                                managerPopup.setListener(new ManagerPopup.ManagerListener() {
                                    @Override
                                    public void onManagerChanged(UserEntity user, boolean isSet) {
                                        if (isSet) {
                                            // Admin changes are sent with no callback, so nothing
                                            // is echoed locally.
                                            ChatManager2.getInstance().sendMessage(roomEntity.getTRoomId(),
                                                    HepTextMessage.obtain(MessageFactory2.encodeMessageWithExtra(MsgType.MSG_SET_ADMIN.getMsgType(), "", user),
                                                            LiveManager.getInstance().getUserEntity()), null);
                                        } else {
                                            ChatManager2.getInstance().sendMessage(roomEntity.getTRoomId(),
                                                    HepTextMessage.obtain(MessageFactory2.encodeMessageWithExtra(MsgType.MSG_UNSET_ADMIN.getMsgType(), "", user),
                                                            LiveManager.getInstance().getUserEntity()), null);
                                        }

                                    }

                                    @Override
                                    public void onGagChanged(UserEntity user, boolean isSet) {
                                        if (isSet) {
                                            // A ban is echoed into the local list from onCreated;
                                            // unbans are sent without an echo.
                                            ChatManager2.getInstance().sendMessage(roomEntity.getTRoomId(),
                                                    HepTextMessage.obtain(MessageFactory2.encodeMessageWithExtra(MsgType.MSG_BANNED.getMsgType(), "", user),
                                                            LiveManager.getInstance().getUserEntity()), new SendCallbacks.SendCallback() {
                                                        @Override
                                                        public void onCreated(HepMessage hepMessage) {
                                                            ChatMessage msg = GsonUtil.fromJson(hepMessage.getContent().getContent(), ChatMessage.class);
                                                            msg.sendUser = MessageFactory2.userToInfo(hepMessage.getContent().getUserEntity());
                                                            addMessage(msg, false);
                                                        }

                                                        @Override
                                                        public void onSucceeded(HepMessage hepMessage) {

                                                        }

                                                        @Override
                                                        public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {

                                                        }
                                                    });
                                        } else {
                                            ChatManager2.getInstance().sendMessage(roomEntity.getTRoomId(),
                                                    HepTextMessage.obtain(MessageFactory2.encodeMessageWithExtra(MsgType.MSG_UNBANNED.getMsgType(), "", user),
                                                            LiveManager.getInstance().getUserEntity()), null);
                                        }
                                    }
                                });
                            }
                            managerPopup.bind(roomEntity, targetUser);
                            managerPopup.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
                        }

                        @Override
                        public void onUserUpdated(UserEntity targetUser) {
                            // Opens the mail detail for the target, using their user id as the
                            // message id.
                            LiveEmailMsgEntity emailMessage = new LiveEmailMsgEntity();
                            emailMessage.setMessageId(targetUser.getUserId());
                            emailMessage.setSenderName(targetUser.getNickname());
                            showEmailDetail(emailMessage);
                        }
                    });
        }
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            // Built once with the room as it is on the first call.
            shareDialog = new ShareDialog(getActivity(), -1, -1, roomEntity);
        }

        shareDialog.showAnimated(parentLayout);
    }

    public void showEmailDetail(LiveEmailMsgEntity msg) {
        if (emailDetailDialog == null) {
            emailDetailDialog = new EmailMsgDialog();
            emailDetailDialog.setListener(new EmailMsgDialog.Listener() {
                @Override
                public void onDismiss() {
                    // Closing the detail also closes the mail list if it is showing.
                    if (emailListDialog != null && emailListDialog.isVisible()) {
                        emailListDialog.dismiss();
                    }
                }
            });
        }
        emailDetailDialog.setEntity(msg);
        emailDetailDialog.showDialog(getChildFragmentManager());
    }

    private void showEmailDialog() {
        if (emailListDialog == null) {
            emailListDialog = new EmailDialog();
        }

        emailListDialog.showDialog(getChildFragmentManager());
    }

    /**
     * The focus listener is set again on each show; following goes through focusUser and its
     * presenter callback.
     */
    private void showFocusPopup() {
        if (isAdded()) {
            if (focusPopup == null) {
                focusPopup = new FocusPopup(getActivity(), -1, -1, roomEntity);
            }
            focusPopup.showAtLocation(parentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            focusPopup.setListener(new FocusPopup.FocusListener() {
                @Override
                public void onFocus(LiveRoomEntity roomEntity) {
                    focusUser(roomEntity.getUserId());
                }
            });
        }
    }

    /**
     * With no cached categories the panel opens later, from showTagList after the presenter loads
     * them.
     */
    private void onGiftButtonClick() {
        //初始化礼物 显示礼物面板
        if (CollectionUtils.isEmpty(LiveManager.getInstance().getCategories())) {
            if (presenter != null) {
                presenter.loadTags();
            }
        } else {
            showGiftPopup(LiveManager.getInstance().getCategories());
        }

    }

    /**
     * An empty list or a detached fragment shows nothing.
     */
    private void showGiftPopup(List<Goods> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        // The popup is built once, with the list from its first call; later calls reuse it.
        if (giftPopup == null) {
            giftPopup = new GiftPopup(getActivity(), list);
            giftPopup.setListener(new GiftPopup.GiftListener() {
                @Override
                public void onGiftSend(Goods gift) {
                    // The balance is checked before any request; sendGift checks it again after
                    // the server accepts the gift.
                    if (LiveManager.getInstance().getSession().getHpCoin() >= gift.getPrice()) {
                        sendGift(gift);
                    } else {
                        showGiftBalanceDialog();
                    }
                }

                @Override
                public void onRecharge() {
                    showRechargeDialog();
                }
            });

            // Dismissal shows the chat list again and slides the bottom bar back in.
            giftPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    messageList.setVisibility(View.VISIBLE);
                    animateBottomBar(true);
                }
            });

        }

        // The chat list is hidden and the bottom bar slid out while the panel is open.
        giftPopup.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
        messageList.setVisibility(View.INVISIBLE);
        animateBottomBar(false);
    }

    private void openBeautyPanel() {
        // Casts the host to LiveActivity; this is reached only from the tools popup, which shows
        // only in broadcaster mode.
        BeautyPopup beautyPopup = ((LiveActivity) getActivity()).getBeautyPopup();
        if (beautyPopup != null) {
            beautyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    messageList.setVisibility(View.VISIBLE);
                    animateBottomBar(true);

                    ((LiveRoomFragment) getParentFragment()).setCommentButtonHidden(false);
                }
            });

            ((LiveActivity) getActivity()).showBeautyPanel();
        } else {
            // Fallback when the activity has no beauty popup: the fragment builds and keeps its
            // own.
            if (this.beautyPopup == null) {
                this.beautyPopup = new BeautyPopup(getActivity(), getChildFragmentManager());
                this.beautyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        messageList.setVisibility(View.VISIBLE);
                        animateBottomBar(true);

                        ((LiveRoomFragment) getParentFragment()).setCommentButtonHidden(false);
                    }
                });
            }
            this.beautyPopup.showAtLocation(parentLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // Like the gift panel, the beauty panel hides the list, the bottom bar and the parent's
        // comment button.
        messageList.setVisibility(View.INVISIBLE);
        animateBottomBar(false);

        ((LiveRoomFragment) getParentFragment()).setCommentButtonHidden(true);
    }

    /**
     * The dialog is built once and shown again on each call, together with a toast; confirming
     * opens the recharge screen.
     */
    private void showGiftBalanceDialog() {
        if (rechargeDialog == null) {
            rechargeDialog = new ConfirmDialog(getActivity(), "提示", "哎呀，您的播币余额不足，前往充值?");
            rechargeDialog.setCancelText("取消");
            rechargeDialog.setConfirmText("马上充值");
            rechargeDialog.setConfirmDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    showRechargeDialog();
                }
            });
        }

        rechargeDialog.showDialog();
        ToastUtil.create(getActivity(), "播币不足，请先充值哦").show();
    }

    /**
     * Passes the current balance to the goods screen; a completed recharge comes back through the
     * Bundle event handler, which adds the amount.
     */
    private void showRechargeDialog() {
        Intent intent = new Intent(getActivity(), LiveGoodsListActivity.class);
        intent.putExtra("extra:live_money", LiveManager.getInstance().getSession().getHpCoin());
        intent.putExtra("live_from", 0);
        startActivity(intent);

        // Viewers also ask the play activity to save the room state before leaving.
        if (getActivity() instanceof LivePlaysActivity) {
            ((LivePlaysActivity) getActivity()).saveRoomState();
        }
    }

    /**
     * Gifts are queued only once gifGiftView exists.
     */
    private void playGiftAnimation(Goods gift) {
        if (gift != null && gifGiftView != null) {
            gifGiftView.enqueue(gift);
        }
    }

    /**
     * Linear search of the cached categories by id; an empty id or no match gives null.
     */
    private Goods findGift(String giftId) {
        if (!TextUtils.isEmpty(giftId)) {
            for (Goods gift : LiveManager.getInstance().getCategories()) {
                if (gift.getId().equals(giftId)) {
                    return gift;
                }
            }
        }

        return null;
    }

    /**
     * Shared by the viewer polling, the sticker resume delay and the screenshot delay;
     * releaseResources removes every pending callback.
     */
    private Handler handler = new Handler();
    /**
     * Polls the first viewer page every 20 seconds; onLoadMore and onPause remove it, and onResume
     * and showRooms put it back.
     */
    private Runnable refreshRunnable = new Runnable() {
        public void run() {
            if (presenter != null) {
                pageIndex = 0;
                // Load-more stays off until showRooms sees how many users the new first page
                // holds.
                lookPersonList.setLoadMoreEnable(false);
                presenter.loadRank(roomEntity.getId(), pageIndex);
            }
            handler.postDelayed(this, 20 * 1000);//20s 定时刷新第一页的用户
        }
    };

    /**
     * fillAfter keeps the bar at the end position until the keyboard listener clears the
     * animation.
     */
    private void animateBottomBar(boolean show) {
        Animation anim;
        if (show) {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.live_gift_bottom_in);
        } else {
            anim = AnimationUtils.loadAnimation(getActivity(), R.anim.live_gift_bottom_out);
        }
        anim.setFillAfter(true);
        bottomView.startAnimation(anim);
    }

    private void animateContent(boolean show, int distance) {
        // Nothing moves while the mail detail is open.
        if (emailDetailDialog != null && emailDetailDialog.isVisible()) {
            return;
        }

        if (show) {
            // With the keyboard up the content rises by the keyboard height over 100 ms, the level
            // block and sort text slide left by their width plus 20 px, and the top bar slides up
            // by its height plus 20 px.
            contentLayout.animate().translationY(-distance).withLayer().setDuration(100).start();

            levelLayout.animate().translationX(-(levelLayout.getWidth() + 20)).withLayer().setDuration(200).start();
            totalSortText.animate().translationX(-(totalSortText.getWidth() + 20)).withLayer().setDuration(200).start();
            topLayout.animate().translationY(-(topLayout.getHeight() + 20)).withLayer().setDuration(200).start();
        } else {
            // All four return to their resting offset of 0.
            contentLayout.animate().translationY(0).withLayer().setDuration(100).start();

            levelLayout.animate().translationX(0).withLayer().setDuration(200).start();
            totalSortText.animate().translationX(0).withLayer().setDuration(200).start();
            topLayout.animate().translationY(0).withLayer().setDuration(200).start();
        }
    }

    /**
     * Server first through sendClubGift; its success deducts the price locally, builds the gift
     * message and broadcasts it, and the local display waits for the broadcast's onSucceeded.
     */
    public void sendGift(Goods gift) {
        if (gift != null) {
            if (giftSendRequest == null) {
                giftSendRequest = new GiftSender(new ResponseCallback<Goods>(Goods.class) {

                    @Override
                    public boolean onSuccess(Goods response) {
                        if (LiveRoomFragment2.this.isAdded() && response != null) {
                            // Looks the gift up in the cached categories by the id in the server
                            // response; an unknown id stops here with nothing sent.
                            Goods finalGift = findGift(response.getId());
                            if (finalGift != null) {
                                UserEntity user = LiveManager.getInstance().getSession();
                                // Re-checks the balance against the cached price; a short balance
                                // at this point sends nothing.
                                if (user.getHpCoin() < finalGift.getPrice()) {
                                    return false;
                                }
                                LiveManager.getInstance().getSession().setHpCoin(user.getHpCoin() - finalGift.getPrice());
                                //刷新礼物面板余额
                                if (giftPopup != null) {
                                    giftPopup.updateMoney();
                                }
                                // Type-1 gifts count combos: A, A, A gives counts 1, 2 and 3, and
                                // a switch to B resets to 1.
                                if (finalGift.getType() == 1) {
                                    if (currentGift == null) {
                                        currentGift = new Goods();
                                    }

                                    if (!TextUtils.isEmpty(currentGift.getId())
                                            && currentGift.getId().equals(finalGift.getId())) {
                                        currentGift.setSendCount(currentGift.getSendCount() + 1);
                                    } else {
                                        currentGift.setId(finalGift.getId());
                                        currentGift.setSendCount(1);
                                    }
                                    finalGift.setSendCount(currentGift.getSendCount());
                                    LogUtil.logError(LiveRoomFragment2.class, "礼物数目" + finalGift.getTitle() + "礼物数目" + finalGift.getSendCount());
                                }
                                // Price and count are sent as strings; the receiver side parses
                                // the count back with Integer.valueOf.
                                final HepLiveShowMessage tempShowMessage = new HepLiveShowMessage(finalGift.getId(), finalGift.getTitle(),
                                        String.valueOf(finalGift.getPrice()), String.valueOf(finalGift.getSendCount()),
                                        LiveManager.getInstance().getUserEntity());
                                //礼物面板送礼
                                ChatManager2.getInstance().sendMessage(roomEntity.getTRoomId(), tempShowMessage, new SendCallbacks.SendCallback() {
                                    @Override
                                    public void onCreated(HepMessage hepMessage) {
                                    }

                                    // The sender's own display happens here, after the broadcast
                                    // succeeded, not in onCreated.
                                    @Override
                                    public void onSucceeded(HepMessage hepMessage) {
                                        //接收礼物消息提示
                                        HepLiveShowMessage showMessage = (HepLiveShowMessage) hepMessage.getContent();
                                        // Assumes the gift is still in the cached categories.
                                        Goods backendGift = findGift(showMessage.getGiftId());
                                        backendGift.setUser(MessageFactory2.userToInfo(showMessage.getUserEntity()));
                                        // Non-combo gifts play the GIF and add a gift row; combo
                                        // gifts go to the banner with the count from the message.
                                        if (backendGift.getType() != 1) {
                                            playGiftAnimation(backendGift);
                                            ChatMessage msg = MessageFactory2.createMessageWithUser(MsgType.MSG_GIFT.getMsgType(),
                                                    showMessage.getGiftName(),
                                                    showMessage.getUserEntity());
                                            addMessage(msg, true);
                                        } else {
                                            backendGift.setSendCount(Integer.valueOf(showMessage.getGiftSendCount()));
                                            giftBanner.addGift(backendGift);
                                        }
                                        // The price counts as charm for the anchor and exp for the
                                        // sender, ten points per coin each.
                                        addPopularity(backendGift.getPrice());
                                        addUserCoin(backendGift.getPrice());
                                    }

                                    @Override
                                    public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {

                                    }
                                });
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onFailure(int errorCode) {
                        return false;
                    }

                });
            }

            if (roomEntity != null && gift != null) {
                giftSendRequest.sendClubGift(roomEntity.getId(), roomEntity.getClubId(), roomEntity.getTRoomId(), gift.getId());
            }
        }
    }

    @EventReceiver
    public void onEventMainThread(HepMessage event) {
        if (event.getConversationType() == HepConversationType.CHATROOM) {

        }
    }


    /**
     * Handles chat-room traffic only, branching on the content class: text, like, gift show and
     * room control.
     */
    @EventReceiver
    public void onEventMainThread(ImEvents.MessageEvent event) {
        HepMessage targetMessage = event.getMessage();
        if (targetMessage.getConversationType() != HepConversationType.CHATROOM) {
            return;
        }
        if (targetMessage.getContent() instanceof HepTextMessage) {
            ChatMessage chatMessage = GsonUtil.fromJson(event.getMessage().getContent().getContent(), ChatMessage.class);
            // Text that does not parse into a ChatMessage is dropped.
            if (chatMessage == null) {
                return;
            }
            chatMessage.sendUser = MessageFactory2.userToInfo(event.getMessage().getContent().getUserEntity());

            // Finish, exit, admin changes, unban and sticker messages act but are not listed;
            // other known and unknown types are added to the list.
            if (chatMessage.messageType != MsgType.MSG_FINISH.getMsgType()
                    && chatMessage.messageType != MsgType.MSG_EXIT_ROOM.getMsgType()
                    && chatMessage.messageType != MsgType.MSG_SET_ADMIN.getMsgType()
                    && chatMessage.messageType != MsgType.MSG_UNSET_ADMIN.getMsgType()
                    && chatMessage.messageType != MsgType.MSG_UNBANNED.getMsgType()
                    && chatMessage.messageType != MsgType.MSG_STICKER.getMsgType()) {

                // Joins use the same gate as the local echo: under 20 online and sender level 2 or
                // lower.
                if (chatMessage.messageType == MsgType.MSG_JOIN_ROOM.getMsgType()) {
                    //在线人数少于20且vip等级不超过2时才显示进入消息
                    if (roomEntity.getOnLineNum() < 20 && chatMessage.sendUser.getLevel() <= 2) {
                        addMessage(chatMessage, true);
                    }
                } else {
                    addMessage(chatMessage, true);
                }

            }

            // Types MsgType does not know get no side effects, though they may already be listed.
            MsgType type = MsgType.getMsgType(chatMessage.messageType);
            if (type == null) {
                return;
            }

            switch (type) {
                // Each join or exit moves the online count by one and updates the strip.
                case MSG_JOIN_ROOM:
                    getWelcomeView().enqueue(chatMessage.sendUser);
                    updateRoomUser(true, chatMessage.sendUser);
                    break;

                case MSG_EXIT_ROOM:
                    updateRoomUser(false, chatMessage.sendUser);
                    break;

                // Stop, continue and finish change the screen only for viewers.
                case MSG_STOP_LIVE:
                    if (!isLiveActivity) {
                        if (getActivity() instanceof LivePlaysActivity) {
                            ((LivePlaysActivity) getActivity()).showLiveTip();
                        }
                    }
                    break;

                case MSG_CONTINUE_LIVE:
                    if (!isLiveActivity) {
                        if (getActivity() instanceof LivePlaysActivity) {
                            ((LivePlaysActivity) getActivity()).showVideoAnimated();
                        }
                    }
                    break;

                case MSG_FINISH:
                    //直播结束 所有用户结束直播
                    if (!isLiveActivity) {
                        if (getActivity() instanceof LivePlaysActivity) {
                            ((LivePlaysActivity) getActivity()).showDetailFragment();
                        }
                    }
                    break;

                // Only the user named in the message's user field reacts; the hasProhibit set here
                // is what sendComment checks.
                case MSG_BANNED:
                    if (chatMessage.user != null && chatMessage.user.getUserId().equals(LiveManager.getInstance().getSession().getUserId())) {
                        new ConfirmDialog(getActivity(), "提示", "您已被管理员禁言", false).showDialog();
                        currentUser.setHasProhibit(1);
                    }
                    break;

                case MSG_UNBANNED:
                    if (chatMessage.user != null && chatMessage.user.getUserId().equals(LiveManager.getInstance().getSession().getUserId())) {
                        new ConfirmDialog(getActivity(), "提示", "您已被管理员解除禁言", false).showDialog();
                        currentUser.setHasProhibit(0);
                    }
                    break;

                case MSG_SET_ADMIN:
                    if (chatMessage.user != null && chatMessage.user.getUserId().equals(LiveManager.getInstance().getSession().getUserId())) {
                        new ConfirmDialog(getActivity(), "提示", "您已被设为管理员", false).showDialog();
                    }
                    break;
                case MSG_UNSET_ADMIN:
                    if (chatMessage.user != null && chatMessage.user.getUserId().equals(LiveManager.getInstance().getSession().getUserId())) {
                        new ConfirmDialog(getActivity(), "提示", "您已被解除管理员", false).showDialog();
                    }
                    break;

                // The sticker content is itself JSON; the content "Empty" clears the parent's
                // sticker, anything else loads it.
                case MSG_STICKER://展示贴纸
                    StickerEntity stickerEntity = GsonUtil.fromJson(chatMessage.content,StickerEntity.class);
                    if(stickerEntity!=null)
                    {
                        if(!TextUtils.isEmpty(stickerEntity.getContent())&&stickerEntity.getContent().equals("Empty"))
                        {
                            LiveRoomFragment liveRoomFragment = (LiveRoomFragment) getParentFragment();
                            liveRoomFragment.resetSticker();
                        }else {
                            LiveRoomFragment liveRoomFragment = (LiveRoomFragment) getParentFragment();
                            liveRoomFragment.loadSticker(stickerEntity);

                        }
                    }

                    break;
            }
        } else if (targetMessage.getContent() instanceof HepLiveShowLikeMessage) {
            //点赞爱心
            HepLiveShowLikeMessage likeTxt = (HepLiveShowLikeMessage) targetMessage.getContent();
            String likeCount = likeTxt.getContent();
            // e.g. content "abc[12]" gives the chat text "abc" and the heart count "[12]".
            String count = likeCount.substring(likeCount.indexOf("["), likeCount.length());
            //用户点赞
            if (likeTxt.isShowMessage()) {
                ChatMessage msg = MessageFactory2.createMessageWithUser(MsgType.MSG_PRAISE.getMsgType(),
                        likeCount.substring(0, likeCount.indexOf("[")), likeTxt.getUserEntity());
                msg.heartNum = count;
                addMessage(msg, true);
            }
            //广播点赞爱心生成爱心
            periscopeLayout.addHeart(count);
        } else if (targetMessage.getContent() instanceof HepLiveShowMessage) {
            // Gifts from the room are matched against the cached categories; an unknown id is
            // ignored.
            HepLiveShowMessage giftTxt = (HepLiveShowMessage) targetMessage.getContent();
            //礼物展示动画
            Goods gift = findGift(giftTxt.getGiftId());
            UserEntity backendUser = MessageFactory2.userToInfo(targetMessage.getContent().getUserEntity());

            if (gift != null) {
                gift.setUser(backendUser);
                // Combo gifts take their count from the message, other gifts play the animation
                // and add a row.
                if (gift.getType() == 1) {
                    gift.setSendCount(Integer.valueOf(giftTxt.getGiftSendCount()));
                    gift.setUser(MessageFactory2.userToInfo(giftTxt.getUserEntity()));
                    if (giftBanner != null) {
                        giftBanner.addGift(gift);
                    }
                } else {
                    playGiftAnimation(gift);
                    ChatMessage msg = MessageFactory2.createMessageWithUser(MsgType.MSG_GIFT.getMsgType(),
                            giftTxt.getGiftName(), giftTxt.getUserEntity());
                    addMessage(msg, true);
                }

                // Charm and the sender's strip wealth grow by the price; the sender's own exp is
                // not touched for incoming gifts.
                addPopularity(gift.getPrice());
                refreshViewerItem(backendUser, gift.getPrice());
            }
        } else if (targetMessage.getContent() instanceof HepChatRoomMessage) {
            HepChatRoomMessage tempMessage = (HepChatRoomMessage) targetMessage.getContent();
            // A room message of type 0 ends the show the same way as isEnd in showRooms.
            if (tempMessage.getType() == 0) {
                if (getActivity() instanceof LiveActivity) {
                    ((LiveActivity) getActivity()).finishLive();
                } else {
                    ((LivePlaysActivity) getActivity()).showDetailFragment();
                }
            }
        }

    }

    /**
     * Bundle events carry their kind under event_bus_code.
     */
    @EventReceiver
    public void onEventMainThread(Bundle bundle) {
        // A recharge adds the amount to currentUser and to the session balance, then refreshes the
        // gift panel.
        if (65537 == bundle.getInt("event_bus_code")) {
            float money = bundle.getFloat("KEY_RECHARGE_NUM");
            currentUser.setHpCoin(currentUser.getHpCoin() + money);
            LiveManager.getInstance().getSession().setHpCoin(LiveManager.getInstance().getSession().getHpCoin() + money);
            if (giftPopup != null) {
                giftPopup.updateMoney();
            }
        } else if (bundle.getInt("event_bus_code") == 4) {
            if (recordPopup != null) {
                recordPopup.dismiss();
            }
        } else if (bundle.getInt("event_bus_code") == 65538) {
            UserEntity user = LiveManager.getInstance().getSession();
            int code = bundle.getInt("live_share_complete_code");
            // Acts once per completed share: the shared flag is cleared before announcing, and
            // code 200 is required.
            if (shareDialog != null && shareDialog.isShared() && code == 200) {
                shareDialog.setShared(false);

                // The anchor sharing their own room is not announced.
                if (user != null && roomEntity != null && !user.getUserId().equals(roomEntity.getUserId())) {
                    ChatManager2.getInstance().sendMessage(roomEntity.getTRoomId(),HepTextMessage.obtain(MessageFactory2.encodeCode(MsgType.MSG_SHARE_ROOM.getMsgType()), LiveManager.getInstance().getUserEntity()), new SendCallbacks.SendCallback() {
                        @Override
                        public void onCreated(HepMessage hepMessage) {
                            ChatMessage msg = GsonUtil.fromJson(hepMessage.getContent().getContent(), ChatMessage.class);
                            msg.sendUser = MessageFactory2.userToInfo(hepMessage.getContent().getUserEntity());
                            addMessage(msg, false);
                        }

                        @Override
                        public void onSucceeded(HepMessage hepMessage) {

                        }

                        @Override
                        public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {
                            LogUtil.logError(LiveRoomFragment2.class, errorCode.getMessage());
                        }
                    });
                }
            }
        }
    }

    /**
     * Moves the stored count by one either way; the display clamps at 0, e.g. 0 and an exit store
     * -1 but show 0.
     */
    private void updateRoomUser(boolean isIn, UserEntity userEntity) {
        if (isIn) {
            roomEntity.setOnLineNum(roomEntity.getOnLineNum() + 1);
        } else {
            roomEntity.setOnLineNum(roomEntity.getOnLineNum() - 1);
        }

        if (roomEntity.getOnLineNum() < 0) {
            updateOnlineNum(0);
        } else {
            updateOnlineNum(roomEntity.getOnLineNum());
        }

        // The broadcaster's activity is told the new count.
        if (getActivity() instanceof LiveActivity) {
            ((LiveActivity) getActivity()).setRoomType(roomEntity.getOnLineNum());
        }

        //改变列表数据
        viewerAdapter.addUserIfRoomAvailable(isIn, userEntity);
    }

    /**
     * Skipped while detached because getResources needs an attached fragment.
     */
    private void updateOnlineNum(int onlineNum) {
        if (isAdded()) {
            // The icon shows for counts below 10 and is removed from 10 up.
            if (onlineNum < 10) {
                Drawable drawable = getResources().getDrawable(R.mipmap.live_online_num_ic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                onlineNumText.setCompoundDrawables(drawable, null, null, null);
            } else {
                onlineNumText.setCompoundDrawables(null, null, null, null);
            }

            // Above 9999 the count is shown in ten-thousands, e.g. 12500 becomes
            // formatDecimal(1.25) with the unit.
            if (onlineNum > 9999) {
                onlineNumText.setText(String.format("%s万", StringUtil.formatDecimal(((float) onlineNum) / 10000)));
            } else {
                onlineNumText.setText(String.valueOf(onlineNum));
            }
        }
    }

    /**
     * Lets the host query whether the comment keyboard is up.
     */
    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the profile dialog and gift popup are dropped if showing so a new instance is built
        // next time.
        if (userInfoDialog != null && userInfoDialog.isDialogShowing()) {
            userInfoDialog.dismiss();
            userInfoDialog = null;
        }
        if (giftPopup != null && giftPopup.isShowing()) {
            giftPopup.dismiss();
            giftPopup = null;
        }

        // The keyboard listener is removed after releaseResources, with the activity still
        // reachable.
        releaseResources();
        StatusBarUtil.removeKeyboardListener(getActivity());

    }

    /**
     * Single entry point from onCreateView; subclasses can override it.
     */
    protected void loadData() {
        initData();
    }

    /**
     * Undoes initData's registrations, detaches the presenter and releases the banner, welcome and
     * GIF views.
     */
    protected void releaseResources() {
        LiveManager.getInstance().removeUserListener(this);
        EventCenter.getDefault().unregister(this);

        if (focusPopup != null && focusPopup.isShowing()) {
            focusPopup.dismiss();
        }

        if (presenter != null) {
            presenter.detach();
        }

        if (giftBanner != null) {
            giftBanner.release();
        }
        if (welcomeView != null) {
            welcomeView.release();
        }
        if (gifGiftView != null) {
            gifGiftView.release();
        }

        // A null token removes every pending callback and message, ending the polling, delayed
        // resumes and robot joins.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * An empty id is ignored; the outcome returns through showFollowResult.
     */
    public void focusUser(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            presenter.follow(userId);
        }
    }

    @Override
    public void onLoadMore() {
        // Stops polling so a refresh does not reset pageIndex to 0 mid-paging; showRooms restarts
        // it after the append.
        handler.removeCallbacks(refreshRunnable);

        if (presenter != null) {
            // The first load-more asks for page 2, later ones 3, 4 and so on.
            if (pageIndex == 0) {
                pageIndex += 2;
            } else {
                pageIndex++;
            }
            presenter.loadRank(roomEntity.getId(), pageIndex);
        }
    }

    /**
     * Polling stops while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Removing first keeps a single polling chain, including the post already made by
        // setupLiveMode.
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
    }

    /**
     * LiveManager user listener; only broadcasters refresh their header from it, and only while
     * the activity is not finishing.
     */
    @Override
    public void onUserUpdated(UserEntity entity) {
        if (isLiveActivity && entity != null) {
            if (userAvatar != null && getActivity() != null && !getActivity().isFinishing()) {
                Glide.with(this).load(entity.getPortrait())
                        .centerCrop().crossFade()
                        .bitmapTransform(new Transformation[]{new AvatarTransform(getActivity())})
                        .placeholder(R.mipmap.ic_head)
                        .into(userAvatar);
            }

            if (!TextUtils.isEmpty(entity.getNickname())) {
                setAnchorName(entity.getNickname());
            }
        }
    }

    private void setAnchorName(String name) {
        // Names over 10 by StringUtil.getLength are cut to 8 plus "..."; if truncation throws, the
        // full name is kept.
        if (StringUtil.getLength(name) > 10) {
            try {
                name = StringUtil.truncate(name, 8) + "...";
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        userNameText.setText(""+name);
    }

    /**
     * Broadcasters check isVisible and disable vibration, viewers check isMuted and disable sound;
     * either case opens the guide sequence.
     */
    private void checkGuides() {
        ViewFlags flags = LiveManager.getInstance().getPreferences();
        if (isLiveActivity) {
            if (flags.isVisible()) {
                LiveManager.getInstance().setVibrateEnabled(false);
                showGuideDialog();
            }
        } else {
            if (flags.isMuted()) {
                LiveManager.getInstance().setSoundEnabled(false);
                showGuideDialog();
            }
        }
    }

    private void showGuideDialog() {
        GuideDialog dialog = GuideDialog.newInstance(isLiveActivity);
        // Closing the guide starts the chain: share tip, then tools for broadcasters or gift for
        // viewers, then the record tip.
        dialog.setDismissCallback(new GuideDialog.DismissCallback() {
            @Override
            public void onDismissed() {
                highlightView(shareLayout);
                showShareGuide();
            }
        });
        dialog.showIn(getChildFragmentManager());
    }

    private void highlightView(RelativeLayout targetLayout) {

    }

    private void restoreView(RelativeLayout targetLayout) {

    }

    private void showShareGuide() {
        FirstLiveGuidePopup popup = new FirstLiveGuidePopup(getActivity(), getString(R.string.live_guide_share));
        popup.showAboveView(shareLayout);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreView(shareLayout);

                // The next tip is picked by mode, matching the buttons shown in setupLiveMode.
                if (isLiveActivity) {
                    highlightView(operatLayout);
                    showOperatGuide();
                } else {
                    highlightView(giftLayout);
                    showGiftGuide();
                }
            }
        });
    }

    /**
     * Stops the chain if the fragment was detached meanwhile.
     */
    private void showGiftGuide() {
        if (!isAdded()) {
            return;
        }
        FirstLiveGuidePopup popup = new FirstLiveGuidePopup(getActivity(), getString(R.string.live_guide_gift));
        popup.showAboveView(giftLayout);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreView(giftLayout);

                highlightView(liveRecordLayout);
                showRecordGuide();
            }
        });
    }

    /**
     * Same as the gift tip, for the broadcaster's tools button.
     */
    private void showOperatGuide() {
        if (!isAdded()) {
            return;
        }
        FirstLiveGuidePopup popup = new FirstLiveGuidePopup(getActivity(), getString(R.string.live_guide_operat));
        popup.showAboveView(operatLayout);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreView(operatLayout);

                highlightView(liveRecordLayout);
                showRecordGuide();
            }
        });
    }

    /**
     * Last tip in the chain.
     */
    private void showRecordGuide() {
        if (!isAdded()) {
            return;
        }
        FirstLiveGuidePopup popup = new FirstLiveGuidePopup(getActivity(), getString(R.string.live_guide_record));
        popup.showAboveView(liveRecordLayout);

        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                restoreView(liveRecordLayout);
            }
        });
    }

    private void requestScreenCapture() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)
        {
            // Size and density are stored before asking permission because startProjection needs
            // them when the result returns.
            projectionManager = (MediaProjectionManager) getActivity().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The density is passed to the virtual display in dots per inch.
            screenDensity = metrics.densityDpi;

            // The result returns under request code 7 in onActivityResult.
            Intent captureIntent = projectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, 7);
        }
        else {
            ToastUtil.create(getActivity(), "截图失败").show();
            ToastHelper.show("当前机型不支持录屏");
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a granted request with data starts the projection.
        if (requestCode == 7 && resultCode == Activity.RESULT_OK && data != null) {
            startProjection(resultCode, data);
        }
        //贴纸
        else if(requestCode == 33)
        {
            // Resumes the broadcaster's activity 500 ms after the sticker picker returns, whatever
            // its result.
            if(getActivity()instanceof LiveActivity)
            {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((LiveActivity)getActivity()).setPaused(false);
                    }
                },500);

            }
            // A result of 1002 with data carries the chosen sticker's file path.
            if(resultCode==1002) {
                if (data != null) {
                    String absoultPath = data.getStringExtra("key_sticker_path");
                    // Decoded as a bitmap with SOURCE disk caching, then handed with its path to
                    // the parent for display.
                    Glide.with(getContext()).load(absoultPath).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                    //展示贴纸
                                    LiveRoomFragment liveRoomFragment = (LiveRoomFragment) getParentFragment();
                                    liveRoomFragment.showSticker(resource,absoultPath);
                                }
                            });

                }
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startProjection(int resultCode, Intent data) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // Reader sized to the screen with at most 2 images; the virtual display mirrors the
            // screen into its surface.
            imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2);
            final MediaProjection mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            final VirtualDisplay virtualDisplay = mediaProjection.createVirtualDisplay("screen-mirror", screenWidth, screenHeight, screenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
            // Keeps this call's reader for cleanup, even though captureScreen reads the field.
            final ImageReader reader = imageReader;

            // Waits 300 ms so a frame can reach the reader before capturing.
            handler.postDelayed(new Runnable() {
                public void run() {
                    try {
                        captureScreen();
                    } finally {
                        // In finally, the display, projection and reader are released even when
                        // the capture throws.
                        virtualDisplay.release();
                        mediaProjection.stop();
                        reader.close();
                    }
                }
            }, 300);
        }
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void captureScreen() {
        // No frame yet means no screenshot and nothing shared.
        Image image = imageReader.acquireLatestImage();
        if (image == null) {
            return;
        }

        // Boost image width to fit stride
        int imageWidth = image.getWidth();
        int imageHeight = image.getHeight();
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer buffer = planes[0].getBuffer();
        int pixelStride = planes[0].getPixelStride();
        int rowStride = planes[0].getRowStride();
        // e.g. width 1080, pixelStride 4 and rowStride 4352 give 32 padding bytes, i.e. 8 extra
        // pixels, so the first bitmap is 1088 wide.
        int rowPadding = rowStride - pixelStride * imageWidth;
        Bitmap bitmap = Bitmap.createBitmap(imageWidth + rowPadding / pixelStride, imageHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        // Closing the image after the copy frees its slot in the reader.
        image.close();

        // Cut off extra width
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, imageWidth, imageHeight);

        // The cropped bitmap is saved and shared from the saved path.
        String path = ImageUtil.saveBitmap(getActivity(), bitmap);
        Logger2.log("路径：" + path);
        FileShareUtil.shareImage(getActivity(), new File(path));
    }

    /**
     * Hides the top bar and level, and removes the sort text from the layout.
     */
    public void hideLiveViews() {
        topLayout.setVisibility(View.INVISIBLE);
        levelLayout.setVisibility(View.GONE);
        totalSortText.setVisibility(View.GONE);
    }

    /**
     * Restores the top bar and level but leaves the sort text gone.
     */
    public void showLiveViews() {
        topLayout.setVisibility(View.VISIBLE);
        levelLayout.setVisibility(View.VISIBLE);
        totalSortText.setVisibility(View.GONE);
    }
}
