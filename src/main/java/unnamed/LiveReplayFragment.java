/*
 * Overlays a replayed live show with chat, likes, danmu, gifts, a viewer ranking and a seek bar.
 * The fragment reads the room entity from its arguments, asks a RankPresenter for the room, the
 * viewer pages and the gift list, and gets the results back through the RankView callbacks. Likes,
 * comments, danmu, gifts and follow notices are sent to the room's chat room through ChatManager2.
 * Each send callback then adds the message to the local list through addMessage. The hosting
 * activity feeds playback progress in through updateProgress and receives seek requests when the
 * seek bar is released.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepLiveShowLikeMessage;
import com.nordenex.imsdk.entity.HepLiveShowMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepTextMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.obrania.R;
import com.obrania.activity.LiveContributionActivity;
import com.obrania.activity.LiveGoodsListActivity;
import com.obrania.activity.LiveReplayActivity;
import com.obrania.model.LiveEmailMsgEntity;
import com.obrania.model.LiveRoomEntity;
import com.obrania.model.MsgType;
import com.obrania.widget.DanMuView;
import com.obrania.widget.InnerListView;
import com.obrania.widget.LoadMoreRecycleView;
import com.obrania.widget.heart.PeriscopeLayout;

import java.util.List;

/**
 * Acts as its own click, seek bar, load-more, message-click and child-click listener, so each of
 * these events comes back to a method of this class.
 */
public class LiveReplayFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        LoadMoreRecycleView.OnLoadMoreListener, LiveMessageAdapter.OnMessageClickListener, BaseRecyclerAdapter.OnChildClickListener, RankView{

    /**
     * Stores the entity under the key that initRoomInfo reads back, so the fragment has to be
     * built through this factory; otherwise getArguments() is null when the view is created.
     */
    public static LiveReplayFragment newInstance(LiveRoomEntity entity) {
        LiveReplayFragment replayFragment = new LiveReplayFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra:live_room_entity", entity);
        replayFragment.setArguments(args);
        return replayFragment;
    }

    // views
    private RelativeLayout parentLayout;
    /**
     * Translated upward by the keyboard height in animateLayoutShift, so the message list and the
     * input bar stay above the soft keyboard.
     */
    private LinearLayout contentLayout;

    private RelativeLayout rootLayout;
    private LinearLayout topLayout;
    private TextView roomIdText;
    private ImageView userAvatar;
    private TextView userNameText;
    private TextView onlineNumText;
    private TextView attentNumText;
    private TextView focusText;
    /**
     * Horizontal list of room viewers, paged through onLoadMore and refilled by showRooms.
     */
    private LoadMoreRecycleView personList;
    private LiveRankAdapter personAdapter;
    /**
     * Hint shown when a new message arrives while the reader is scrolled up; tapping it jumps to
     * the bottom.
     */
    private TextView newMsgText;
    private InnerListView messageList;
    private LiveMessageAdapter messageAdapter;
    private LinearLayout giftLayout;
    private DanMuView danmuView;
    private RelativeLayout welcomeLayout;

    // gift views
    private GiftPopup giftListPopup;
    /**
     * Banner for static gifts, which carries a running count; non-static gifts go to hostPopup
     * instead.
     */
    private GiftBannerView giftView;
    private WelcomeView welcomeView;
    private GifGiftView hostPopup;

    private PeriscopeLayout heartLayout;

    private View bottomView;
    private LinearLayout commentLayout;
    private LinearLayout danmuLayout;
    private ImageView danmuImage;
    private TextView commentText;
    private EditText commentEdit;

    private LinearLayout hostLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout liveGiftLayout;
    private RelativeLayout operatLayout;
    private ImageView operatImage;
    private TextView contributeText;
    private TextView totalSortText;

    private ShareDialog shareDialog;
    private EmailDialog emailDialog;
    private EmailMsgDialog emailMsgDialog;
    private LiveUserInfoDialog userActionDialog;

    private LiveOperationPopup operatPopup;
    private ManagerPopup adminPopup;
    private ToastUtil tipDialog;
    private ConfirmDialog rechargeDialog;

    private RankPresenter presenter;
    private LiveRoomEntity roomEntity;

    private GiftSender giftSender;
    private UserEntity currentUser;
    private RoomEnterSender giftListRequest;
    private BarrageSender danmuSender;

    /**
     * One dp in pixels, used as the host bar padding while the follow button is visible.
     */
    private int paddingTiny;
    /**
     * Twenty dp in pixels, used as the host bar's right padding once the follow button is hidden.
     */
    private int paddingLarge;
    /**
     * Set in initData to 140 dp in pixels; the width below gets 110 dp.
     */
    private int _height;
    private int _width;
    /**
     * Running contribution total shown in contributeText. It starts from the server total returned
     * on room entry, gains 1 for each danmu and gains the price of each gift.
     */
    private int bobiCount;
    /**
     * Chooses the route taken by sendComment: true sends a paid danmu, false sends a plain chat
     * message.
     */
    private boolean danmuEnabled;
    /**
     * Remembers the id and the consecutive-send count of the last static gift, so repeated sends
     * of the same gift build a combo count.
     */
    private Goods lastGift;
    private static final int REQUEST_CODE = 1;
    /**
     * Bound to the looper of the thread that builds the fragment. It schedules refreshTask, and
     * releaseResources removes all of its callbacks.
     */
    private Handler handler = new Handler();

    // states
    private boolean keyboardVisible = false;
    /**
     * Cleared after the first like, so only that like is sent with the first-like flag set to
     * true.
     */
    private boolean firstLike = true;
    /**
     * Viewer page last requested. Zero means the first page, which replaces the list instead of
     * being appended to it.
     */
    private int pageIndex = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: views must exist before initialize uses them, and initRoomInfo only
        // requests the room when the presenter already exists, so initPresenter must run first.
        View rootView = inflater.inflate(R.layout.fragment_live_replay_holder, container, false);
        initViews(rootView);
        initPresenter();
        initialize();
        return rootView;
    }
    private void initPresenter() {
        // The presenter survives view recreation, but attach is called every time so that it
        // reports to this view and the current activity.
        if (presenter == null) {
            presenter = new RankPresenter();
        }
        presenter.attach(this, getActivity());
    }

    protected void initialize() {
        initData();
    }
    private void initViews(View rootView) {
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.parent_rl);
        // Top padding equal to the status bar height keeps the header below the status bar.
        parentLayout.setPadding(0, StatusBarUtil.getStatusBarHeight(getActivity()), 0, 0);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_ll);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_holder_root);
        topLayout = (LinearLayout) rootView.findViewById(R.id.top_view);
        roomIdText = (TextView) rootView.findViewById(R.id.live_id_tv);
        userAvatar = (ImageView) rootView.findViewById(R.id.live_user_civ);
        userNameText = (TextView) rootView.findViewById(R.id.live_user_name_tv);
        onlineNumText = (TextView) rootView.findViewById(R.id.onlineNum_tv);
        attentNumText = (TextView) rootView.findViewById(R.id.attentNum_tv);

        focusText = (TextView)rootView.findViewById(R.id.txt_live_holder_focus);

        personList = (LoadMoreRecycleView) rootView.findViewById(R.id.rv_look_person);
        personAdapter = new LiveRankAdapter(getActivity());
        personList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        personList.setAdapter(personAdapter);
        // Scrolling to the end of the viewer strip calls onLoadMore on this fragment.
        personList.setOnLoadMoreListener(this);

        giftLayout = (LinearLayout) rootView.findViewById(R.id.ll_gift);
        danmuView = (DanMuView)rootView.findViewById(R.id.danmu_view);
        welcomeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_welcome);
        newMsgText = (TextView) rootView.findViewById(R.id.new_msg_tv);
        newMsgText.setOnClickListener(this);
        messageList = (InnerListView) rootView.findViewById(R.id.lv_message);
        messageAdapter = new LiveMessageAdapter(getActivity());
        // Taps on chat rows come back through onMessageClick.
        messageAdapter.setMessageClickListener(this);
        messageList.setAdapter(messageAdapter);
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling stops on the last row, the reader has caught up, so the
                // new-message hint is no longer needed.
                if (scrollState == SCROLL_STATE_IDLE) { // 停止滑动
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        if (newMsgText.getVisibility() == View.VISIBLE) {
                            newMsgText.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll is forwarded to the InnerListView so that it can track its own
                // scrolling.
                messageList.onScrolled();

                if (view.getFirstVisiblePosition() == 0) {
                    View firstVisibleView = view.getChildAt(0);
                    // The first child's top is 0 when its height equals its bottom. For example,
                    // height 48 and bottom 48 mean the list sits fully at the top.
                    if (firstVisibleView != null && firstVisibleView.getHeight() == firstVisibleView.getBottom()) {
                        messageList.onReachTop();
                    }
                }

            }
        });

        heartLayout = (PeriscopeLayout) rootView.findViewById(R.id.periscope);

        bottomView = rootView.findViewById(R.id.bottom_view);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.comment_ll);
        danmuLayout = (LinearLayout) rootView.findViewById(R.id.danmu_ll);
        danmuImage = (ImageView) rootView.findViewById(R.id.danmu_img);
        commentEdit = (EditText) rootView.findViewById(R.id.comment_et);

        hostLayout = (LinearLayout) rootView.findViewById(R.id.ll_live_holder_host);
        shareLayout = (RelativeLayout) rootView.findViewById(R.id.rl_live_holder_share);
        liveGiftLayout = (RelativeLayout) rootView.findViewById(R.id.live_gift_rl);
        operatImage = (ImageView) rootView.findViewById(R.id.live_operat_img);
        operatLayout = (RelativeLayout) rootView.findViewById(R.id.live_operat_rl);

        contributeText = (TextView) rootView.findViewById(R.id.txt_contribute);
        totalSortText = (TextView) rootView.findViewById(R.id.txt_total_sort);

        hostLayout.setOnClickListener(this);
        focusText.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // Taps on a viewer avatar arrive in onChildClick with the adapter position.
        personAdapter.setChildClickListener(this);
        liveGiftLayout.setOnClickListener(this);
        operatLayout.setOnClickListener(this);

        commentText = (TextView) rootView.findViewById(R.id.comment_tv);
        commentText.setOnClickListener(this);

        danmuImage.setOnClickListener(this);

        contributeText.setOnClickListener(this);
        rootView.findViewById(R.id.send_msg_tv).setOnClickListener(this);
        rootView.findViewById(R.id.live_email_rl).setOnClickListener(this);
        rootView.findViewById(R.id.rl_close).setOnClickListener(this);

        // The seek bar and time label fields are declared near the end of the class;
        // updateProgress fills them and onStopTrackingTouch reads them.
        progressSeekBar = (SeekBar) rootView.findViewById(R.id.sb_live);
        progressSeekBar.setOnSeekBarChangeListener(this);
        playTimeText = (TextView) rootView.findViewById(R.id.live_play_time);
    }

    /**
     * Pixel sizes are computed first because bindRoomEntity, called from initRoomInfo, applies
     * paddingTiny and paddingLarge to the host bar.
     */
    private void initData() {
        paddingTiny = UiUtil.dpToPx(getActivity(), 1.0F);
        paddingLarge = UiUtil.dpToPx(getActivity(), 20.0F);
        _width = UiUtil.dpToPx(getActivity(), 110.0F);
        _height = UiUtil.dpToPx(getActivity(), 140.0F);

        firstLike = true;
        initRoomInfo();
        initGiftAndPopups();
        // The keyboard listener needs the views found in initViews and is removed again in
        // onDestroy.
        initKeyboardListener();

        // Registration lets the @Subscribe2 methods receive events; releaseResources unregisters.
        EventBus2.getDefault().register(this);
        // Needs roomEntity, so it must run after initRoomInfo has read the arguments.
        requestGiftList();
    }

    /**
     * One RoomEnterSender and its callback are created lazily and reused; each call enters the
     * room again with the room's two ids.
     */
    private void requestGiftList() {
        if (giftListRequest == null) {
            giftListRequest = new RoomEnterSender(new ResponseCallback<HpCoinEntity>(HpCoinEntity.class) {
                @Override
                public boolean onSuccess(HpCoinEntity response) {
                    // The reply can arrive after the fragment is detached, so the view is only
                    // updated while isAdded() is true.
                    if (isAdded()) {
                        if (response != null) {
                            // Adds the server's total coin figure to bobiCount rather than
                            // replacing it.
                            addBobiMoney(response.getTotalHpCoin());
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
        giftListRequest.enterRoom(roomEntity.getId(), roomEntity.getRoomId());
    }

    /**
     * Accumulates and shows the contribution total. For example, 120 from room entry plus one
     * danmu gives 121, formatted into the live_bobi_money string.
     */
    private void addBobiMoney(int value) {
        if (isAdded()) {
            bobiCount += value;
            contributeText.setText(String.format(getString(R.string.live_bobi_money), bobiCount));
        }
    }

    /**
     * Reads the room entity, takes the session user and asks the presenter for the room, which
     * answers in showRoom. It then sets up viewer mode: the gift, operation and contribution
     * controls are hidden and the follow button stays visible until bindRoomEntity decides.
     */
    private void initRoomInfo() {
        roomEntity = (LiveRoomEntity) getArguments().getParcelable("extra:live_room_entity");
        currentUser = LiveManager.getInstance().getSession();
        if (presenter != null) {
            presenter.loadRoom(roomEntity.getId(), roomEntity.getRoomId(), currentUser.getUserId());
        }

        // While the keyboard is up, a background touch only closes it and returns true to consume
        // the event, so no heart is added. Otherwise it returns false and the click listener below
        // runs.
        parentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if (keyboardVisible) {
                    hideKeyboard();
                    result = true;
                }
                return result;
            }
        });
        // A tap on the background sends a like through the parent_rl branch of onClick.
        parentLayout.setOnClickListener(this);

        focusText.setVisibility(View.VISIBLE);
        // Re-applies the existing layout params unchanged; only the one-dp padding matches the
        // visible follow button.
        LinearLayout.LayoutParams focusParams = (LinearLayout.LayoutParams) hostLayout.getLayoutParams();
        hostLayout.setLayoutParams(focusParams);
        hostLayout.setPadding(paddingTiny, paddingTiny, paddingTiny, paddingTiny);

        liveGiftLayout.setVisibility(View.GONE);
        operatLayout.setVisibility(View.GONE);
        contributeText.setVisibility(View.GONE);
        commentText.setText(getString(R.string.live_mes_looker_hint));

        bindRoomEntity(roomEntity);
    }

    /**
     * Keyboard shown: the comment bar and danmu row appear. Keyboard hidden: the comment bar
     * becomes invisible and the edit text loses focus. Both cases cancel the bottom bar animation
     * and then shift the layout by the reported keyboard height.
     */
    private void initKeyboardListener() {
        StatusBarUtil.setKeyboardListener(getActivity(), new StatusBarUtil.KeyboardListener() {
            @Override
            public void onKeyboardStateChanged(int keyboardHeight, boolean show) {
                keyboardVisible = show;
                if (show) {
                    commentLayout.setVisibility(View.VISIBLE);
                    // Clears the fill-after state left by animateBottomBar, so the bottom bar does
                    // not stay slid out behind the comment bar.
                    bottomView.clearAnimation();
                    danmuLayout.setVisibility(View.VISIBLE);
                } else {
                    commentLayout.setVisibility(View.INVISIBLE);
                    bottomView.clearAnimation();
                    commentEdit.clearFocus();
                }
                animateLayoutShift(show, keyboardHeight);
            }

        });
    }

    /**
     * Both gift views are created once and kept until releaseResources releases them.
     */
    private void initGiftAndPopups() {
        // gift view
        if (giftView == null) {
            giftView = new GiftBannerView(getActivity(), giftLayout);
            giftView.setClickListener(new GiftBannerView.OnGiftClickListener() {
                @Override
                public void onGiftClick(UserEntity user) {
                    // Tapping a gift banner opens the card of the user who sent the gift.
                    showUserActions(user);
                }
            });
            giftView.setDismissListener(new GiftBannerView.OnGiftDismissListener() {

                @Override
                public void onGiftDismiss(String identify) {
                    // When the banner of the tracked gift goes away, its count drops to 0. The
                    // next send of the same gift then counts 0 + 1 = 1 and starts a new combo.
                    if (lastGift != null && lastGift.getId().equals(identify)) {
                        lastGift.setRank(0);
                    }
                }
            });
        }

        // host view
        if (hostPopup == null) {
            // Animated gifts are drawn over rootLayout.
            hostPopup = new GifGiftView(getActivity(), rootLayout);
        }

    }

    /**
     * Created only when the first join message needs a welcome animation.
     */
    private WelcomeView getWelcomeView() {
        if (welcomeView == null) {
            welcomeView = new WelcomeView(getActivity(), welcomeLayout);
        }
        return welcomeView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A background tap adds a floating heart for the session user; once the heart is placed,
        // its type number is sent as the like content.
        if (id == R.id.parent_rl) {
            String userId = LiveManager.getInstance().getSession().getUserId();
            heartLayout.addHeart(userId, new PeriscopeLayout.OnHeartListener() {
                @Override
                public void onHeartAdded(PeriscopeLayout.HeartType type) {
                    sendLikeMessage(String.valueOf(type.getType()));
                }
            });

        } else if (id == R.id.ll_live_holder_host) {
            hideKeyboard();
            // Builds a user object from the room's host fields, so the host card opens without
            // another request.
            UserEntity user = new UserEntity();
            user.setUserId(roomEntity.getUserId());
            user.setNickname(roomEntity.getUserNickname());
            user.setPortrait(roomEntity.getUserPic());
            showUserActions(user);
        } else if (id == R.id.txt_live_holder_focus) {
            hideKeyboard();
            String userId = roomEntity.getUserId();
            // Follows the host through the presenter; the outcome arrives in showFollowResult.
            searchPersons(userId);
        } else if (id == R.id.rl_live_holder_share) {
            showShareDialog();
        } else if (id == R.id.live_gift_rl) {
            onGiftClick();
        } else if (id == R.id.comment_tv) {
            // Only opens the keyboard; the keyboard listener then reveals the real comment bar.
            StatusBarUtil.showKeyboard(getActivity(), commentEdit);

        } else if (id == R.id.live_operat_rl) {
            showOperatMenu();

        } else if (id == R.id.txt_contribute) {
            hideKeyboard();
            Intent intent = new Intent(getActivity(), LiveContributionActivity.class);
            intent.putExtra("extra:live_room_entity", roomEntity);
            startActivity(intent);

        } else if (id == R.id.send_msg_tv) {
            sendComment();

        } else if (id == R.id.new_msg_tv) {
            // Jumps to the last row and drops the hint, mirroring what the scroll listener does
            // when the reader scrolls down.
            messageList.setSelection(messageList.getCount() - 1);
            newMsgText.setVisibility(View.GONE);

        } else if (id == R.id.live_email_rl) {
            showEmailDialog();

        } else if (id == R.id.danmu_img) {
            toggleDanmu();

        } else if (id == R.id.rl_close) {
            // Closing the overlay finishes the whole replay activity.
            getActivity().finish();

        } else if (id == R.id.attentNum_tv) {
            FocusListDialog dialog = FocusListDialog.newInstance(roomEntity);
            dialog.show(getChildFragmentManager());
        }
    }

    /**
     * The icon and hint show the mode being switched to, so they are set from the old flag value
     * before the flag flips.
     */
    private void toggleDanmu() {
        if (danmuEnabled) {
            danmuImage.setImageResource(R.mipmap.live_danmu_normal);
            commentEdit.setHint(getString(R.string.live_comment_viewer_hint));
        } else {
            danmuImage.setImageResource(R.mipmap.live_danmu_pressed);
            commentEdit.setHint(getString(R.string.live_comment_danmu_hint));
        }
        danmuEnabled = !danmuEnabled;
    }

    /**
     * Only the first like of this fragment's life is sent with the flag set to true; every later
     * like sends false.
     */
    private void sendLikeMessage(String message) {
        HepLiveShowLikeMessage likeMessage;
        if (firstLike) {
            firstLike = false;
            likeMessage = HepLiveShowLikeMessage.obtain(true, message, LiveManager.getInstance().getUserEntity());
        } else {
            likeMessage = HepLiveShowLikeMessage.obtain(false, message, LiveManager.getInstance().getUserEntity());
        }

        ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(), likeMessage, new SendCallbacks.SendCallback() {
            @Override
            public void onSucceeded(HepMessage hepMessage) {

            }

            @Override
            public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {

            }

            @Override
            public void onCreated(HepMessage hepMessage) {
                // onCreated runs for the locally created message before delivery, so the like is
                // shown at once. The content ends in four characters holding the heart number: for
                // "abcdef1234", the text is "abcdef" and the heart number is "1234".
                if (hepMessage.getContent() instanceof HepLiveShowLikeMessage) {
                    HepLiveShowLikeMessage createdLikeMessage = (HepLiveShowLikeMessage) hepMessage.getContent();
                    String content = createdLikeMessage.getContent();
                    String heartNum = content.substring(content.length() - 4);
                    boolean isTopMessage = createdLikeMessage.isShowMessage();

                    // Only likes marked as show messages become a row in the chat list; the others
                    // just float as hearts.
                    if (isTopMessage) {
                        ChatMessage chatMessage = MessageFactory2.createMessageWithUser(MsgType.MSG_PRAISE.getMsgType(),
                                content.substring(0, content.length() - 4), createdLikeMessage.getUserEntity());
                        chatMessage.heartNum = heartNum;
                        addMessage(chatMessage, false);
                    }
                }
            }
        });

    }


    /**
     * Does nothing while the keyboard is hidden, so callers can use it without checking first.
     */
    private void hideKeyboard() {
        if (keyboardVisible) {
            StatusBarUtil.hideKeyboardFromActivity(getActivity());
        }
    }

    /**
     * Trims the input and ignores blank text. A user with getHasProhibit() equal to 1 only gets a
     * muted toast. Otherwise the text goes out as danmu or as a normal message, and the field is
     * cleared.
     */
    private void sendComment() {
        String content = commentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            if (currentUser.getHasProhibit() == 1) {
                // The muted toast is built once and shown again on later attempts.
                if (tipDialog == null) {
                    tipDialog = ToastUtil.create(getActivity(), "您已被管理员禁言");
                }
                tipDialog.show();

            } else {
                if (danmuEnabled) {
                    // send danmu
                    if (content.length() > 15) {
                        ToastUtil.create(getActivity(), "输入文字过长").show();
                        return;
                    }

                    sendDanmu(content);

                } else {
                    sendNormalMessage(content);
                }

                commentEdit.setText("");
            }
        }
    }

    /**
     * Encodes the type and text into a text message. onCreated parses the JSON content back into a
     * ChatMessage, attaches the sender and adds it locally before delivery is confirmed; a failure
     * is only logged.
     */
    private void sendNormalMessage(String content) {
        ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(),
                HepTextMessage.obtain(MessageFactory2.encodeMessage(MsgType.MSG_NORMAL.getMsgType(),
                        content), LiveManager.getInstance().getUserEntity()), new SendCallbacks.SendCallback() {
                    @Override
                    public void onSucceeded(HepMessage hepMessage) {

                    }

                    @Override
                    public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {
                        Logger2.logError(LiveReplayFragment.class, errorCode.getMessage());
                    }

                    @Override
                    public void onCreated(HepMessage hepMessage) {
                        ChatMessage chatMessage = GsonUtil.fromJson(hepMessage.getContent().getContent(), ChatMessage.class);
                        chatMessage.sendUser = MessageFactory2.userToInfo(hepMessage.getContent().getUserEntity());
                        addMessage(chatMessage, false);
                    }
                });

    }

    /**
     * Requires a positive coin balance, otherwise the recharge dialog opens. The server is called
     * through BarrageSender first, and only its success broadcasts the returned text as a danmu in
     * the chat room.
     */
    private void sendDanmu(final String content) {
        if (LiveManager.getInstance().getSession().getHpCoin() > 0) {
            if (danmuSender == null) {
                // The sender and its callback are created on the first danmu and reused for every
                // later one.
                danmuSender = new BarrageSender(new ResponseCallback<MessageResponse2>(MessageResponse2.class) {
                    @Override
                    public boolean onSuccess(MessageResponse2 response) {
                        if (isAdded()) {
                            // The chat room gets the text returned by the server, not the raw
                            // input.
                            ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(),
                                    HepTextMessage.obtain(MessageFactory2.encodeMessage(MsgType.MSG_DANMU.getMsgType(),
                                            response.getMsg()), LiveManager.getInstance().getUserEntity()), new SendCallbacks.SendCallback() {
                                        @Override
                                        public void onSucceeded(HepMessage hepMessage) {

                                        }

                                        @Override
                                        public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {
                                            Logger2.logError(LiveReplayFragment.class, errorCode.getMessage());
                                        }

                                        @Override
                                        public void onCreated(HepMessage hepMessage) {
                                            UserEntity entity = LiveManager.getInstance().getSession();
                                            // Lowers the local balance by one coin for each danmu
                                            // and refreshes the gift popup's balance if it exists,
                                            // without asking the server again.
                                            LiveManager.getInstance().getSession().setHpCoin(entity.getHpCoin() - 1);
                                            if (giftListPopup != null) {
                                                giftListPopup.updateMoney();
                                            }
                                            ChatMessage chatMessage = GsonUtil.fromJson(hepMessage.getContent().getContent(), ChatMessage.class);
                                            chatMessage.sendUser = MessageFactory2.userToInfo(hepMessage.getContent().getUserEntity());
                                            addMessage(chatMessage, false);
                                        }
                                    });

                            return false;
                        }
                        return true;
                    }

                    @Override
                    public boolean onFailure(int errorCode) {
                        return false;
                    }
                });
            }
            danmuSender.sendBarrage(roomEntity.getId(), roomEntity.getClubId(), roomEntity.getRoomId(), content);
        } else {
            showRechargeDialog();
        }
    }

    /**
     * A danmu also goes to the danmu layer and adds 1 to the contribution total. A gift message
     * does not move a reader who is scrolled up more than one row from the bottom; the hint
     * appears instead. For example, with 30 rows and last visible row 25 (below 28), the hint
     * shows; with row 28 visible, the list scrolls to the end.
     */
    public void addMessage(ChatMessage message, boolean isSendGift) {
        // only danmu is also shown in the danmu view
        if (message.messageType == MsgType.MSG_DANMU.getMsgType()) {
            danmuView.addDanmu(message);
            addBobiMoney(1);
        }

        // scroll control
        if (isSendGift && messageList.getLastVisiblePosition() < (messageList.getCount() - 2)) {
            messageAdapter.addMessage(message);
            newMsgText.setVisibility(View.VISIBLE);
        } else {
            messageAdapter.addMessage(message);
            // scroll to bottom
            messageList.setSelection(messageAdapter.getCount());
            newMsgText.setVisibility(View.GONE);
        }
    }


    /**
     * Only user-authored rows (normal, danmu, gift, like) open the sender's card, and only when a
     * sender is attached; other types are ignored.
     */
    @Override
    public void onMessageClick(ChatMessage chatMessage) {
        if (chatMessage != null) {
            MsgType messageType = MsgType.getMsgType(chatMessage.messageType);
            switch (messageType) {
                case MSG_NORMAL:
                case MSG_DANMU:
                case MSG_GIFT:
                case MSG_PRAISE:
                    if (chatMessage.sendUser != null) {
                        showUserActions(chatMessage.sendUser);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * The position indexes personAdapter; a null item is ignored.
     */
    @Override
    public void onChildClick(View view, int position) {
        UserEntity user = personAdapter.getItem(position);
        if (user != null) {
            showUserActions(user);
        }
    }


    /**
     * Fills the header from the room. getIsSub() equal to 1 means the host is already followed:
     * the follow button is hidden and the right padding grows to 20 dp. Otherwise the button shows
     * and all padding is 1 dp. A null entity changes nothing.
     */
    public void bindRoomEntity(LiveRoomEntity entity) {
        if (entity != null) {
            // user avatar
            if (isAdded()) {
                // The image request needs the attached activity for the avatar transform, so it
                // only runs while isAdded() is true.
                ImageLoader3.with(this).load(entity.getUserPic()).dontAnimate().centerCrop()
                        .transform(new AvatarTransform(getActivity()))
                        .placeholder(R.mipmap.ic_head)
                        .into(userAvatar);
            }
            // user name
            if (!TextUtils.isEmpty(entity.getUserNickname())) {
                userNameText.setText(entity.getUserNickname());
            }
            // attent number
            attentNumText.setText(getString(R.string.live_user_fans) + String.valueOf(entity.getFocusNum()));

            // online number
            setOnlineNum(entity.getOnLineNum());
            if (entity.getIsSub() == 1) {
                focusText.setVisibility(View.GONE);
                LinearLayout.LayoutParams focusParams = (LinearLayout.LayoutParams)hostLayout.getLayoutParams();
                hostLayout.setLayoutParams(focusParams);
                hostLayout.setPadding(paddingTiny, paddingTiny, paddingLarge, paddingTiny);
            } else {
                focusText.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams focusParams = (LinearLayout.LayoutParams)hostLayout.getLayoutParams();
                hostLayout.setLayoutParams(focusParams);
                hostLayout.setPadding(paddingTiny, paddingTiny, paddingTiny, paddingTiny);
            }

            // user id
            roomIdText.setText(getString(R.string.live_nordenex_id, entity.getUserId()));
        }
    }

    /**
     * Fills the header from the session user instead of the room host, copies the session id into
     * roomEntity, hides the follow button and adds the system warning row.
     */
    private void applyCurrentUser() {
        UserEntity entity = LiveManager.getInstance().getSession();
        if (entity != null && isAdded()) {
            roomEntity.setUserId(entity.getUserId());
            // avatar
            ImageLoader3.with(this).load(entity.getPortrait()).dontAnimate().centerCrop()
                    .transform(new AvatarTransform(getActivity()))
                    .placeholder(R.mipmap.ic_head)
                    .into(userAvatar);

            if (!TextUtils.isEmpty(entity.getNickname())) {
                userNameText.setText(entity.getNickname());
            }

            setOnlineNum(roomEntity.getOnLineNum());

            // focus
            focusText.setVisibility(View.GONE);
            LinearLayout.LayoutParams focusParams = (LinearLayout.LayoutParams)hostLayout.getLayoutParams();
            hostLayout.setLayoutParams(focusParams);
            hostLayout.setPadding(paddingTiny, paddingTiny, paddingLarge, paddingTiny);

            // message
            ChatMessage message = new ChatMessage();
            message.messageType = MsgType.MSG_SYSTEM.getMsgType();
            message.content = getResources().getString(R.string.live_msg_system_welcome_warn);
            addMessage(message, false);
        }
    }

    /**
     * No empty state is drawn here.
     */
    @Override
    public void showEmpty() {

    }

    /**
     * No loading indicator is drawn here.
     */
    @Override
    public void hideLoading() {

    }

    /**
     * The presenter calls this after loadTags from onGiftClick, which opens the gift popup with
     * the fetched list.
     */
    @Override
    public void showTagList(List<Goods> list) {
        showGiftPopup(list);
    }

    /**
     * On success, hides the follow button, marks the room as followed, broadcasts a follow notice
     * that onCreated also adds locally, and posts event code 1 through EventBusPoster. On failure,
     * shows a toast.
     */
    @Override
    public void showFollowResult(boolean result, String userId) {
        if (result) {
            focusText.setVisibility(View.GONE);
            LinearLayout.LayoutParams focusParams = (LinearLayout.LayoutParams)hostLayout.getLayoutParams();
            hostLayout.setLayoutParams(focusParams);
            hostLayout.setPadding(paddingTiny, paddingTiny, paddingLarge, paddingTiny);

            roomEntity.setIsSub(1);
            // encodeCode carries only the message type; the follower's identity travels as the
            // attached user entity.
            HepTextMessage textMessage = HepTextMessage.obtain(MessageFactory2.encodeCode(MsgType.MSG_ATTENT.getMsgType()), LiveManager.getInstance().getUserEntity());
            ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(), textMessage, new SendCallbacks.SendCallback() {
                @Override
                public void onSucceeded(HepMessage hepMessage) {

                }

                @Override
                public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {

                }

                @Override
                public void onCreated(HepMessage hepMessage) {
                    ChatMessage message = MessageFactory2.createMessageWithUser(MsgType.MSG_ATTENT.getMsgType(),
                            hepMessage.getContent().getContent(), hepMessage.getContent().getUserEntity());
                    addMessage(message, false);
                }
            });
            EventBusPoster.postEvent(1);
        } else {
            ToastUtils3.show(R.string.live_focus_fail);
        }
    }

    /**
     * On success, shows the follow button again with one-dp padding, clears isSub and posts event
     * code 1. Unlike following, no chat message is sent.
     */
    @Override
    public void showUnfollowResult(boolean result, String userId) {
        if (result) {
            focusText.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams focusParams = (LinearLayout.LayoutParams)hostLayout.getLayoutParams();
            hostLayout.setLayoutParams(focusParams);
            hostLayout.setPadding(paddingTiny, paddingTiny, paddingTiny, paddingTiny);

            roomEntity.setIsSub(0);
            EventBusPoster.postEvent(1);
        } else {
            ToastUtil.create(getContext(), getString(R.string.live_focus_cancle_fail)).show();
        }
    }

    /**
     * Keeps the returned user and copies their level and coin balance into LiveManager, where the
     * danmu and gift checks read them. It then adds a welcome row and broadcasts a join message.
     */
    @Override
    public void showRoom(UserEntity entity) {
        if (entity != null && isAdded()) {
            currentUser = entity;
            LiveManager.getInstance().getUserEntity().setUserVip(currentUser.getLevel());
            LiveManager.getInstance().getSession().setHpCoin(currentUser.getHpCoin());

            if (isAdded()) {
                ChatMessage message = new ChatMessage();
                message.messageType = MsgType.MSG_SYSTEM.getMsgType();
                message.content = getResources().getString(R.string.live_msg_system_welcome, roomEntity.getUserNickname());
                addMessage(message, false);

                // The join message echoed in onCreated also adds the sender to the viewer strip
                // once, through addUniqueUser, and queues a welcome animation.
                HepTextMessage textMessage = HepTextMessage.obtain(MessageFactory2.encodeCode(MsgType.MSG_JOIN_ROOM.getMsgType()), LiveManager.getInstance().getUserEntity());
                ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(), textMessage, new SendCallbacks.SendCallback() {
                    @Override
                    public void onSucceeded(HepMessage hepMessage) {

                    }

                    @Override
                    public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {

                    }

                    @Override
                    public void onCreated(HepMessage hepMessage) {
                        ChatMessage ms = MessageFactory2.createMessageWithUser(MsgType.MSG_JOIN_ROOM.getMsgType(),
                                hepMessage.getContent().getContent(), hepMessage.getContent().getUserEntity());
                        addMessage(ms, false);
                        // add to list
                        personAdapter.addUniqueUser(ms.sendUser);
                        // welcome
                        getWelcomeView().enqueue(ms.sendUser);
                    }
                });
            } else {
                attentNumText.setText(getString(R.string.live_user_fans) + currentUser.getByFocusNum());
            }
        }
    }

    /**
     * Ends the load-more spinner. An empty page or one with fewer than 20 users turns load-more
     * off. Page 0 replaces the strip; any other page is appended and schedules refreshTask 20
     * seconds later.
     */
    @Override
    public void showRooms(List<UserEntity> list, int onlineNum, int liveRoomCount, List<UserTimeRange> recordTimes) {
        personList.onLoadComplete();
        if (CollectionUtils.isEmpty(list) || list.size() < 20) {
            personList.setLoadMoreEnable(false);
        }
        if (pageIndex == 0) {
            personAdapter.setItems(list);
        } else {
            personAdapter.appendItems(list);
            // Twenty seconds after a later page is shown, refreshTask reloads the strip from page
            // 0.
            handler.postDelayed(refreshTask, 20 * 1000);
        }
        setOnlineNum(onlineNum);
    }

    // reloads the first page of viewers every 20 seconds
    private Runnable refreshTask = new Runnable() {
        // Resets to page 0 and turns load-more back on before asking for the first page, so
        // showRooms replaces the list instead of appending to it.
        @Override
        public void run() {
            if (presenter != null) {
                pageIndex = 0;
                personList.setLoadMoreEnable(true);
                presenter.loadRank(roomEntity.getId(), pageIndex);
            }
            // Reposts itself, so it runs every 20 seconds until onLoadMore or releaseResources
            // removes it.
            handler.postDelayed(this, 20 * 1000);
        }
    };

    /**
     * Only stops the load-more spinner; the strip keeps its current items.
     */
    @Override
    public void showCount(int errorCode) {
        personList.onLoadComplete();
    }

    /**
     * The popup is built once. The icon switches to its selected image while the popup is open,
     * and the dismiss listener switches it back.
     */
    private void showOperatMenu() {
        if (operatPopup == null) {
            operatPopup = new LiveOperationPopup(getActivity());
        }
        operatImage.setImageResource(R.mipmap.live_operat_select);
        operatPopup.showAbove(operatLayout);

        operatPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                operatImage.setImageResource(R.mipmap.live_operat_normal);
            }
        });
    }

    // 展示用户对话框
    public void showUserActions(UserEntity user) {
        // One dialog instance is reused. A call made while it is already showing does nothing, so
        // quick taps do not stack dialogs.
        if (userActionDialog == null) {
            userActionDialog = new LiveUserInfoDialog();
        }
        if (!userActionDialog.isDialogShowing()) {
            userActionDialog.show(getFragmentManager(), "dialogFragment");
            userActionDialog.setHideActions(true);
            // The callbacks below carry follow changes, @-mentions, admin actions and private
            // messages from the card back to this fragment.
            userActionDialog.bind(getActivity(), user, roomEntity, new LiveUserInfoDialog.UserInfoListener() {
                @Override
                public void onAnchorFollowChanged(boolean result) {
                    // A follow change made on the card reuses the follow result handlers as
                    // successful results, so the header and isSub stay in step with the card.
                    if (result) {
                        showFollowResult(true, "");
                    } else {
                        showUnfollowResult(true, "");
                    }
                }

                @Override
                public void onUserSelected(UserEntity user) {
                    StatusBarUtil.showKeyboard(getActivity(), commentEdit);
                    // Prefills "@nickname " and moves the cursor to the end, so the user types
                    // straight after the mention.
                    commentEdit.setText("@" + user.getNickname() + " ");
                    commentEdit.setSelection(commentEdit.getText().toString().length());
                }

                @Override
                public void onManageUser(UserEntity user) {
                    // The admin popup and its listener are created once; bind then points the
                    // popup at the chosen user each time it opens.
                    if (adminPopup == null) {
                        adminPopup = new ManagerPopup(getActivity());
                        adminPopup.setListener(new ManagerPopup.ManagerListener() {
                            @Override
                            public void onManagerChanged(UserEntity info, boolean isSet) {
                                // Set and unset admin messages are sent without a callback, so no
                                // local row is added for them.
                                if (isSet) {
                                    HepTextMessage message = HepTextMessage.obtain(MessageFactory2.encodeMessageWithExtra(
                                            MsgType.MSG_SET_ADMIN.getMsgType(), "", info),
                                            LiveManager.getInstance().getUserEntity());
                                    ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(), message, null);
                                } else {
                                    HepTextMessage message = HepTextMessage.obtain(MessageFactory2.encodeMessageWithExtra(
                                            MsgType.MSG_UNSET_ADMIN.getMsgType(), "", info),
                                            LiveManager.getInstance().getUserEntity());
                                    ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(), message, null);
                                }
                            }

                            @Override
                            public void onGagChanged(UserEntity info, boolean isBanned) {
                                if (isBanned) {
                                    HepTextMessage message = HepTextMessage.obtain(MessageFactory2.encodeMessageWithExtra(
                                            MsgType.MSG_BANNED.getMsgType(), "", info),
                                            LiveManager.getInstance().getUserEntity());
                                    // A ban notice is the only admin message added locally,
                                    // through onCreated.
                                    ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(), message, new SendCallbacks.SendCallback() {
                                        @Override
                                        public void onSucceeded(HepMessage hepMessage) {

                                        }

                                        @Override
                                        public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {

                                        }

                                        @Override
                                        public void onCreated(HepMessage hepMessage) {
                                            ChatMessage chatMessage = GsonUtil.fromJson(hepMessage.getContent().getContent(), ChatMessage.class);
                                            chatMessage.sendUser = MessageFactory2.userToInfo(hepMessage.getContent().getUserEntity());
                                            addMessage(chatMessage, false);
                                        }
                                    });
                                } else {
                                    HepTextMessage message = HepTextMessage.obtain(MessageFactory2.encodeMessageWithExtra(
                                            MsgType.MSG_UNBANNED.getMsgType(), "", info),
                                            LiveManager.getInstance().getUserEntity());
                                    ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(), message, null);
                                }
                            }
                        });
                    }
                    adminPopup.bind(roomEntity, user);
                    adminPopup.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
                }

                @Override
                public void onUserUpdated(UserEntity userEntity) {
                    // Opens the private message dialog, using the user id as the message id and
                    // the nickname as the sender.
                    LiveEmailMsgEntity entity = new LiveEmailMsgEntity();
                    entity.setMessageId(userEntity.getUserId());
                    entity.setSenderName(userEntity.getNickname());
                    showEmailMsg(entity);
                }
            });
        }
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            // The dialog is built once with this room and slides in over the background each time
            // it is shown.
            shareDialog = new ShareDialog(getActivity(), -1, -1, roomEntity);
        }
        shareDialog.showAnimated(parentLayout);
    }

    public void showEmailMsg(LiveEmailMsgEntity entity) {
        if (emailMsgDialog == null) {
            emailMsgDialog = new EmailMsgDialog();
            // Closing the message dialog also closes the mailbox dialog if it is still visible.
            emailMsgDialog.setListener(new EmailMsgDialog.Listener() {
                @Override
                public void onDismiss() {
                    if (emailDialog != null && emailDialog.isVisible()) {
                        emailDialog.dismiss();
                    }
                }
            });
        }
        emailMsgDialog.setEntity(entity);
        emailMsgDialog.show(getChildFragmentManager());
    }

    private void showEmailDialog() {
        if (emailDialog == null) {
            emailDialog = new EmailDialog();
        }
        // A single mailbox dialog is reused and shown in the child fragment manager.
        emailDialog.show(getChildFragmentManager());
    }

    /**
     * Uses the gift list cached in LiveManager when one exists. Otherwise it asks the presenter,
     * whose answer comes back through showTagList to showGiftPopup.
     */
    private void onGiftClick() {
        if (CollectionUtils.isEmpty(LiveManager.getInstance().getCategories())) {
            if (presenter != null) {
                presenter.loadTags();
            }
        } else {
            showGiftPopup(LiveManager.getInstance().getCategories());
        }
    }

    /**
     * An empty list or a detached fragment shows nothing. The popup keeps the list it was built
     * with, so later calls only reopen it. While it is open, the chat list hides and the bottom
     * bar slides out; dismissing it reverses both.
     */
    private void showGiftPopup(List<Goods> list) {
        if (!CollectionUtils.isEmpty(list)) {
            if (isAdded()) {
                if (giftListPopup == null) {
                    giftListPopup = new GiftPopup(getActivity(), list);
                    giftListPopup.setListener(new GiftPopup.GiftListener() {
                        @Override
                        public void onGiftSend(Goods gift) {
                            // The price is checked against the local balance before any server
                            // call; if it is short, the recharge dialog opens instead.
                            if (LiveManager.getInstance().getSession().getHpCoin() >= gift.getPrice()) {
                                sendGift(gift);
                            } else {
                                showRechargeDialog();
                            }
                        }

                        @Override
                        public void onRecharge() {

                        }
                    });
                    giftListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            messageList.setVisibility(View.VISIBLE);
                            animateBottomBar(true);
                        }
                    });
                }

                giftListPopup.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
                messageList.setVisibility(View.INVISIBLE);
                animateBottomBar(false);
            }
        }
    }

    /**
     * Built once. Confirming opens the goods list with the current balance. The shortage toast is
     * shown on every call, together with the dialog.
     */
    private void showRechargeDialog() {
        if (rechargeDialog == null) {
            rechargeDialog = new ConfirmDialog(getActivity(), "提示", "哎呀，您的播币余额不足，前往充值?");
            rechargeDialog.setCancelText("取消");
            rechargeDialog.setConfirmText("马上充值");
            rechargeDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    Intent intent = new Intent(getActivity(), LiveGoodsListActivity.class);
                    intent.putExtra("live_from", 0);
                    intent.putExtra("extra:live_money", LiveManager.getInstance().getSession().getHpCoin());
                    startActivity(intent);
                }
            });
        }
        rechargeDialog.show();
        ToastUtil.create(getActivity(), "播币不足，请先充值哦").show();
    }

    /**
     * Non-static gifts are queued on the animated host popup; a null gift is skipped.
     */
    private void showGiftBanner(Goods gift) {
        // host
        if (gift != null && hostPopup != null) {
            hostPopup.enqueue(gift);
        }
    }

    /**
     * Asks the server to send the gift first. On success it finds the catalog gift by id, takes
     * its price from the local balance, updates the combo count for static gifts and broadcasts
     * the gift to the chat room. The sent message is then added locally, animated and counted.
     */
    public void sendGift(final Goods gift) {
        if (gift != null) {
            if (giftSender == null) {
                // The sender and its callback are created once; later gifts reuse them.
                giftSender = new GiftSender(new ResponseCallback<Goods>(Goods.class){
                    @Override
                    public boolean onSuccess(Goods response) {
                        if (isAdded()) {
                            if (response != null) {
                                final Goods dst = findGiftById(response.getId());
                                if (dst != null) {
                                    UserEntity entity = LiveManager.getInstance().getSession();
                                    // The balance drops by the catalog price, not by any amount
                                    // the server reports.
                                    LiveManager.getInstance().getSession().setHpCoin(entity.getHpCoin() - dst.getPrice());
                                    if(giftListPopup !=null){
                                        giftListPopup.updateMoney();
                                    }
                                    if (dst.getIsStatic() == 1) {
                                        if (lastGift == null) {
                                            lastGift = new Goods();
                                        }
                                        // same gift as the last one: count up, else start a new count
                                        if (!TextUtils.isEmpty(lastGift.getId()) && lastGift.getId().equals(dst.getId())) {
                                            // Sending the same static gift three times in a row
                                            // gives counts 1, 2 and 3; a different gift restarts
                                            // the count at 1.
                                            lastGift.setRank(lastGift.getRank() + 1);
                                        } else {
                                            lastGift.setId(dst.getId());
                                            lastGift.setRank(1);
                                        }
                                        // Writes the combo count onto the cached catalog gift, so
                                        // it goes out with the message below.
                                        dst.setRank(lastGift.getRank());
                                    }

                                    HepLiveShowMessage showMessage = new HepLiveShowMessage(dst.getId(), dst.getTitle(), String.valueOf(dst.getPrice()),
                                            String.valueOf(dst.getRank()), LiveManager.getInstance().getUserEntity());

                                    ChatManager2.getInstance().sendMessage(roomEntity.getRoomId(), showMessage, new SendCallbacks.SendCallback() {
                                        @Override
                                        public void onSucceeded(HepMessage hepMessage) {
                                            HepLiveShowMessage sentShowMessage = (HepLiveShowMessage) hepMessage.getContent();
                                            ChatMessage chatMessage = MessageFactory2.createMessageWithUser(MsgType.MSG_GIFT.getMsgType(),
                                                    sentShowMessage.getGiftName(), sentShowMessage.getUserEntity());
                                            // Passing true lets addMessage keep a scrolled-up
                                            // reader in place and show the hint instead.
                                            addMessage(chatMessage, true);
                                            // gift
                                            Goods gift = findGiftById(sentShowMessage.getGiftId());
                                            gift.setUser(MessageFactory2.userToInfo(sentShowMessage.getUserEntity()));
                                            // Static gifts go to the banner with the count carried
                                            // in the message; the rest go to the animated popup.
                                            if (gift.getIsStatic() != 1) {
                                                // hostPopup
                                                showGiftBanner(gift);
                                            } else {
                                                gift.setRank(Integer.valueOf(sentShowMessage.getGiftSendCount()));
                                                giftView.addGift(gift);
                                            }
                                            // The contribution total grows by the gift's catalog
                                            // price.
                                            addBobiMoney(gift.getPrice());
                                        }

                                        @Override
                                        public void onFailed(HepMessage hepMessage, HepErrorCode errorCode) {

                                        }

                                        @Override
                                        public void onCreated(HepMessage hepMessage) {

                                        }
                                    });
                                }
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
                giftSender.sendClubGift(roomEntity.getId(), roomEntity.getClubId(), roomEntity.getRoomId(), gift.getId());
            }
        }
    }

    /**
     * Scans the cached gift list and returns the first gift whose id matches, or null for an empty
     * id or when nothing matches.
     */
    private Goods findGiftById(String id) {
        Goods gift = null;
        if (!TextUtils.isEmpty(id)) {
            for (Goods goods : LiveManager.getInstance().getCategories()) {
                if (goods.getId().equals(id)) {
                    gift = goods;
                    break;
                }
            }
        }
        return gift;
    }

    /**
     * fillAfter keeps the bar where the animation ends. The keyboard listener's clearAnimation is
     * what removes that state.
     */
    private void animateBottomBar(boolean in) {
        Animation animation;
        if (in) {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.live_gift_bottom_in);
        } else {
            animation = AnimationUtils.loadAnimation(getActivity(), R.anim.live_gift_bottom_out);
        }
        animation.setFillAfter(true);
        bottomView.startAnimation(animation);
    }


    /**
     * Does nothing while the message dialog is visible. When the keyboard shows, the content moves
     * up by the keyboard height in 100 ms (800 px gives translationY -800), the contribution and
     * sort labels slide left by their width plus 20 px, and the header rises by its height plus 20
     * px. When it hides, everything returns to 0.
     */
    private void animateLayoutShift(boolean show, int movedHeight) {
        if (emailMsgDialog == null || !emailMsgDialog.isVisible()) {
            if (show) {
                contentLayout.animate()
                        .translationY(-movedHeight)
                        .withLayer()
                        .setDuration(100)
                        .start();

                contributeText.animate()
                        .translationX(-(contributeText.getWidth() + 20))
                        .withLayer()
                        .setDuration(200)
                        .start();

                totalSortText.animate()
                        .translationX(-(totalSortText.getWidth() + 20))
                        .withLayer()
                        .setDuration(200)
                        .start();
                topLayout.animate()
                        .translationY(-(topLayout.getHeight() + 20))
                        .withLayer()
                        .setDuration(200)
                        .start();

            } else {
                contentLayout.animate()
                        .translationY(0)
                        .withLayer()
                        .setDuration(100)
                        .start();

                contributeText.animate()
                        .translationX(0)
                        .withLayer()
                        .setDuration(200)
                        .start();

                totalSortText.animate()
                        .translationX(0)
                        .withLayer()
                        .setDuration(200)
                        .start();

                topLayout.animate()
                        .translationY(0)
                        .withLayer()
                        .setDuration(200)
                        .start();
            }
        }
    }

    /**
     * Receives incoming chat events; no action is taken here.
     */
    @Subscribe2
    public void onEventMainThread(ImEvents.MessageReceivedEvent event) {
    }

    /**
     * Only bundles whose event code is 65537 count. Their recharge amount is added to both the
     * fragment's user and the LiveManager session, and the gift popup's balance is refreshed.
     */
    @Subscribe2
    public void onEventMainThread(Bundle bundle) {
        if (65537 == bundle.getInt("event_bus_code")) {
            float hpc = bundle.getFloat("KEY_RECHARGE_NUM");
            currentUser.setHpCoin(currentUser.getHpCoin() + hpc);
            LiveManager.getInstance().getSession().setHpCoin(LiveManager.getInstance().getSession().getHpCoin() + hpc);
            if (giftListPopup != null) {
                giftListPopup.updateMoney();
            }
        }
    }

    /**
     * Chat room messages are checked by type, but no branch acts on them.
     */
    @Subscribe2
    public void onEventMainThread(HepMessage message) {
        HepConversationType type = message.getConversationType();
        if (type == HepConversationType.CHATROOM) {
        }
    }

    /**
     * Adds 1 or takes 1 from the stored online count, but never shows a negative number: a count
     * of 0 that drops stores -1 and shows 0.
     */
    private void updateAttention(final boolean result, UserEntity userEntity) {

        if (result) {
            roomEntity.setOnLineNum(roomEntity.getOnLineNum() + 1);
        } else {
            roomEntity.setOnLineNum(roomEntity.getOnLineNum() - 1);
        }

        if (roomEntity.getOnLineNum() < 0) {
            setOnlineNum(0);
        } else {
            setOnlineNum(roomEntity.getOnLineNum());
        }
    }

    /**
     * Counts below 10 get the online icon and counts of 10 or more get none. setBounds is required
     * because setCompoundDrawables draws with the bounds as given.
     */
    private void setOnlineNum(int onlineNum) {
        if (isAdded()) {
            if (onlineNum < 10) {
                Drawable drawable = getResources().getDrawable(R.mipmap.live_online_num_ic);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                onlineNumText.setCompoundDrawables(drawable, null, null, null);
            } else {
                onlineNumText.setCompoundDrawables(null, null, null, null);
            }
            onlineNumText.setText(String.valueOf(onlineNum));
        }
    }

    /**
     * Lets the host activity check whether the soft keyboard is currently open.
     */
    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    /**
     * Dismisses the user card and the gift popup only when they are showing, then releases
     * resources and removes the keyboard listener registered in initKeyboardListener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userActionDialog != null && userActionDialog.isDialogShowing()) {
            userActionDialog.dismiss();
            userActionDialog = null;
        }

        if (giftListPopup != null && giftListPopup.isShowing()) {
            giftListPopup.dismiss();
            giftListPopup = null;
        }

        releaseResources();
        StatusBarUtil.removeKeyboardListener(getActivity());
    }

    /**
     * Unregisters from EventBus2, releases the three gift and welcome views that exist, and
     * removes every pending handler callback, including the repeating refreshTask.
     */
    protected void releaseResources() {
        EventBus2.getDefault().unregister(this);
        if (giftView != null) {
            giftView.release();
        }
        if (welcomeView != null) {
            welcomeView.release();
        }
        if (hostPopup != null) {
            hostPopup.release();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Ignores an empty id; otherwise it follows the user through the presenter, which answers in
     * showFollowResult.
     */
    public void searchPersons(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            presenter.follow(userId);
        }
    }


    private SeekBar progressSeekBar;
    private TextView playTimeText;
    /**
     * Cancels the pending refresh so it cannot reset pageIndex to 0 during paging. The first
     * load-more moves from page 0 to page 2, and later ones go to 3, 4 and so on.
     */
    @Override
    public void onLoadMore() {
        handler.removeCallbacks(refreshTask);
        if (presenter != null) {
            if (pageIndex == 0) {
                pageIndex += 2;
            } else {
                pageIndex++;
            }
            presenter.loadRank(roomEntity.getId(), pageIndex);
        }

    }

    /**
     * Called by the host with the playback position. The maximum is the total duration cast to
     * int, and the label shows the formatted current and total times.
     */
    public void updateProgress(int progress, long currentPos, long totalPos) {
        if (isAdded()) {
            progressSeekBar.setProgress(progress);
            // The progress is set before the maximum, so it is clamped against the previous
            // maximum.
            progressSeekBar.setMax((int) totalPos);
            playTimeText.setText(getString(R.string.live_replay_time, TimeUtil.formatTime(currentPos), TimeUtil.formatTime(totalPos)));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeks only when the thumb is released. getActivity() is cast to LiveReplayActivity, so this
     * fragment must be hosted by that activity.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        ((LiveReplayActivity)getActivity()).seekTo(seekBar.getProgress());
    }
}
