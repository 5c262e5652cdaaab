/*
 * Hosts one chat screen for a private, group or other conversation, choosing which message
 * fragment to show from the intent's type code and target id. onCreate runs its steps in order: it
 * builds the views, reads the intent (toolbar buttons, fragment), does the per-type setup, and
 * then registers the broadcast receiver and event-bus subscriber. onNewIntent repeats the intent
 * and setup steps for a new target. For private chats it fetches friend status from the server;
 * that status drives the send-failure notices, the overflow menu items and a swipeable pager of
 * meeting invite cards, and each card action posts to the server and then reloads the status. For
 * groups it merges the member list cached on the conversation with the server's group info, writes
 * the result back through IMManager, and then sets the title and toolbar.
 */
package com.nordenex.hepaiandroidnew.ui.act;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.reflect.TypeToken;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroid.meet.MeetDetailActivity;
import com.nordenex.hepaiandroid.messages.GroupChatInfoActivity;
import com.nordenex.hepaiandroid.messages.GroupMembersActivity;
import com.nordenex.hepaiandroidnew.app.HPApplication;
import com.nordenex.hepaiandroidnew.dao.ContactEntity;
import com.nordenex.hepaiandroidnew.entity.GroupAddATEntity;
import com.nordenex.hepaiandroidnew.ui.base.BaseActivity;
import com.nordenex.hepaiandroidnew.ui.widgets.StereoView;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepInfoNotificationMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.imkit.enums.HepErrorCode;
import com.nordenex.imsdk.imlib.HepIMClient;
import com.nordenex.imsdk.uikit.GroupAitEntity;
import com.nordenex.imsdk.uikit.module.MessageFragment;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.ApiConfig;
import unnamed.AlertDialogFragment;
import unnamed.ProgressDialog;
import unnamed.MeetingLauncher;
import unnamed.AnchorPopupWindow;
import unnamed.ApiConfig2;
import unnamed.GroupContactManager;
import unnamed.FilterBuilder;
import unnamed.EmptyRequest;
import unnamed.DeviceRequestInfo;
import unnamed.BaseResponse2;
import unnamed.FriendStatusInfo;
import unnamed.GroupMember2;
import unnamed.GroupInfo;
import unnamed.GroupBrief;
import unnamed.MeetNotifyEntity;
import unnamed.IMManager;
import unnamed.MotionUtils;
import unnamed.MessageNotifier;
import unnamed.AssistantHelpApi;
import unnamed.ClubUtils;
import unnamed.CardPresenter;
import unnamed.ApiCallback;
import unnamed.ApiRequestBuilder;
import unnamed.GsonUtils;
import unnamed.ReportLauncher;
import unnamed.GroupMemberEntity;
import unnamed.Conversation;
import unnamed.MessageSender;
import unnamed.ConversationFragment;
import unnamed.MessageInterceptor;
import unnamed.ConversationEvents;
import unnamed.UserInfoManager;
import unnamed.GroupAitManager;
import unnamed.EventBus2;
import unnamed.Subscribe2;
import unnamed.ToastUtils3;
import unnamed.ObjectUtils;

/**
 * Relies on BaseActivity for the toolbar helpers (title, right icon, right text and their
 * listeners), for navigate into the container from getFragmentContainerId, and for findView and
 * getCurrentFragment. Network and IM callbacks may arrive later and read the mutable fields below,
 * so their values depend on which responses have come in.
 */
public class ConversationDetailActivity extends BaseActivity {

    /**
     * Request code used whenever GroupChatInfoActivity is started for a result; a RESULT_OK
     * returned under it makes onActivityResult reload the group info.
     */
    private static final int requestGroupInfo = 1000;
    private static final String tag = ConversationDetailActivity.class.getSimpleName();

    /**
     * Null until applyIntent maps the intent's type code. Every branch in setupConversation, in
     * onSendFailed's caller setup and in the system-assistant handler compares against this field.
     */
    private HepConversationType conversationType = null;
    /**
     * Read from the USER_ID extra in applyIntent. Click listeners and network callbacks read this
     * field when they run, so they always see the target of the latest intent.
     */
    private String targetUserId = null;
    /**
     * Filled only for private chats in setupConversation, from the TITLE extra, and used as the
     * fallback display name saved for the other user.
     */
    private String title = null;
    private String userPortrait = null;

    /**
     * Replaced by a new popup each time showMoreMenu runs; the menu item listeners dismiss
     * whichever instance is current when they are clicked.
     */
    private AnchorPopupWindow moreMenuPopup;
    /**
     * Created lazily by showLoading and reused, so at most one progress dialog exists for this
     * screen.
     */
    private ProgressDialog loadingDialog;

    /**
     * Group member list decoded from the cached conversation's remark JSON, then changed by the
     * deleteFlag deltas in the group-info response and serialized back into the remark.
     */
    private ArrayList<GroupMember2> participants;

    /**
     * Card view filled by cardPresenter for club group chats; the presenter is created on the
     * first matching CardUpdateEvent.
     */
    private StereoView topCard;
    private CardPresenter cardPresenter;

    private RelativeLayout inviteContainer;
    private ViewPager invitePager;
    private CirclePageIndicator pageIndicator;

    /**
     * Pages for the invite pager, rebuilt from scratch by renderMeetings and handed to
     * pagerAdapter by refreshPager.
     */
    private ArrayList<View> meetingViews = null;
    private MeetingPagerAdapter pagerAdapter = null;

    /**
     * Null until the first successful friend-info response. While it is null, onSendFailed returns
     * false for every failure and showMoreMenu leaves the delete and blacklist items as inflated,
     * with no listeners.
     */
    private FriendStatusInfo friendInfo = null;

    /**
     * Registered in registerListeners and unregistered in onDestroy. It reloads friend info only
     * when the broadcast's USER_ID is non-empty and equals the current target, so broadcasts for
     * other chats are ignored.
     */
    private BroadcastReceiver meetingUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_UPDATE_METTING".equals(action)) {
                String userId = intent.getStringExtra("USER_ID");
                if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(targetUserId) && targetUserId.equals(userId)) {
                    loadFriendInfo();
                }
            }
        }
    };

    /**
     * True only after a group-info response with group type 1; CardUpdateEvent handling checks it
     * before touching the top card.
     */
    private boolean clubChat;
    /**
     * Starts true. It is set from getIsFriend() == 1 when friend info arrives, and set false on a
     * null response or an enabled FriendRequestSwitchEvent. It chooses the failure notice text,
     * whether the delete-friend item shows, the close-button label and whether closing an invite
     * ends it or removes it.
     */
    private boolean friendAllowed = true;
    /**
     * Installed through MessageSender.setListener only for private chats, and cleared in
     * onDestroy.
     */
    private MessageInterceptor messageInterceptor = new MessageInterceptor() {

        @Override
        public HepMessage onSend(HepMessage message) {
            // Outgoing messages pass through unchanged; this interceptor only acts on failures.
            return message;
        }

        // Acts only when the message, error code and friendInfo are all present and the code is
        // one of the two blacklist rejections. In that case it inserts a local notice and returns
        // true; every other failure returns false with nothing inserted.
        @Override
        public boolean onSendFailed(final HepMessage message, HepErrorCode errorCode) {
            if (ObjectUtils.isNotNull(message) && ObjectUtils.isNotNull(errorCode) && ObjectUtils.isNotNull(friendInfo)
                    && (errorCode == HepErrorCode.RC_REJECTED_BY_BLACKLIST || errorCode == HepErrorCode.NIM_IN_BLACK_LIST)) {
                String errorContent;
                int blackStatus = friendInfo.getBlackStatus();
                // The friend flag is checked before blackStatus. For example, with friendAllowed
                // false and blackStatus 1, the friend-request text is used, not the blacklist
                // text.
                if (!friendAllowed) {
                    errorContent = "对方已开启“好友申请”功能，需添加对方为好友!";
                } else {
                    // blackStatus 1 and 2 each have their own notice text; 3 and any other value
                    // share the friend-request text used above.
                    switch (blackStatus) {
                        case 1:
                            errorContent = "该用户已被您拉黑，请先移除才可与ta聊天";
                            break;

                        case 2:
                            errorContent = "消息已发出，但被对方拒收了";
                            break;

                        case 3:
                            errorContent = "对方已开启“好友申请”功能，需添加对方为好友!";
                            break;

                        default:
                            errorContent = "对方已开启“好友申请”功能，需添加对方为好友!";
                            break;
                    }
                }
                // errorContent is assigned on every path above, so the notice is always built
                // here; the null checks only guard obtain's result.
                HepInfoNotificationMessage errorNotify = null;
                if (ObjectUtils.isNotNull(errorContent)) {
                    errorNotify = HepInfoNotificationMessage.obtain(errorContent);
                }
                if (ObjectUtils.isNotNull(errorNotify)) {
                    // The notice is stored as a local message in the failed message's own
                    // conversation under sender "notify". On success the stored message is posted
                    // on EventBus2 for subscribers to show; an insert failure is silently dropped.
                    MessageSender.getInstance().insertMessage(message.getConversationType(), message.getTargetId(), "notify", errorNotify, new HepIMClient.ResultCallback<HepMessage>() {

                        @Override
                        public void onSuccess(HepMessage notifyMessage) {
                            EventBus2.getDefault().post(notifyMessage);
                        }

                        @Override
                        public void onFailure() {}

                    });
                }
                // True tells the sender that this failure was handled here by adding the notice.
                return true;
            } else {
                return false;
            }
        }

    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents lacking either extra are ignored and the current chat stays as it is.
        if (intent.hasExtra("CONVERSATION_TYPE") && intent.hasExtra("USER_ID")) {
            // setIntent must come before setupConversation, which reads USER_PORTRAIT and TITLE
            // through getIntent(); skipping it would save the previous chat's title and portrait
            // for the new target.
            setIntent(intent);
            applyIntent(intent);
            setupConversation();
            if (ObjectUtils.isNotNull(conversationType) && !TextUtils.isEmpty(targetUserId)) {
                // The fragment is looked up by its class-name tag. If one exists, it is told to
                // switch to the new target and type code in addition to the navigate call made
                // inside applyIntent.
                ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentByTag(ConversationFragment.class.getName());
                if (fragment != null) {
                    fragment.updateConversation(targetUserId, conversationType.getCode());
                }
            }
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initViews sets the toolbar that applyIntent's title and right-button
        // calls use and finds inviteContainer for setupConversation, and registerListeners runs
        // last, once the target id is known.
        super.onCreate(savedInstanceState);
        // IM push filters and a reconnect are requested on every creation of this screen, before
        // any conversation is shown.
        IMManager.getInstance().registerPushFilters();
        IMManager.getInstance().reconnect();
        MotionUtils.init();
        initViews();
        applyIntent(getIntent());
        setupConversation();
        registerListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this screen is in the foreground the message notifier is muted; onPause turns it
        // back on, so notifications resume whenever the chat is not visible.
        MessageNotifier.getInstance().setNotifyEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageNotifier.getInstance().setNotifyEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Both static listeners set in setupConversation are cleared here so the MessageSender and
        // GroupAitManager singletons stop calling back into this destroyed activity. The receiver
        // and bus subscription are then removed, matching registerListeners.
        super.onDestroy();
        MessageSender.setListener((MessageInterceptor) null);
        GroupAitManager.getInstance().setListener((GroupAitManager.AitListener) null);
        unregisterListeners();
    }

    /**
     * An EmptyRequest from the bus opens the meeting chooser for the current target, passing its
     * id, its portrait and the code 3 as given.
     */
    @Subscribe2
    public void onEventMainThread(EmptyRequest event) {
        if (ObjectUtils.isNotNull(event)) {
            ContactEntity contact = new ContactEntity();
            contact.setUserId(targetUserId);
            contact.setUserPic(userPortrait);
            MeetingLauncher.chooseMeetingForContact(this, contact, 3);
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return com.obrania.R.id.frl_container;
    }

    /**
     * This event can only turn friendAllowed off; a disabled event leaves it as it is, and the
     * next friend-info response may set it back to true.
     */
    @Subscribe2
    public void onEventMainThread(FriendRequestSwitchEvent friendAction) {
        if (friendAction.isEnabled()) {
            friendAllowed = false;
        }
    }

    /**
     * A sorted filter event closes this screen; otherwise a non-empty keyword replaces the toolbar
     * title and an empty one is ignored.
     */
    @Subscribe2
    public void onEventMainThread(FilterBuilder filterEvent) {
        if (filterEvent.isSorted()) {
            this.finish();
        } else {
            if (!TextUtils.isEmpty(filterEvent.getKeyword())) {
                setTitleText(filterEvent.getKeyword());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Cancelled or failed results for any request code do
        // nothing here.
        if (resultCode == RESULT_OK) {
            // Results under 930 or 1102 are treated as a picked group member. The "entity" parcel
            // is read from data without a null check, wrapped with the request code into an
            // AitMember, and posted on EventBus2.
            if (requestCode == 930 || requestCode == 1102) {
                GroupAddATEntity entity = data.getParcelableExtra("entity");
                GroupAitManager.AitMember member = new GroupAitManager.AitMember(requestCode, new GroupAitEntity(entity.getUserId(), entity.getUserName()));
                EventBus2.getDefault().post(member);
            } else if (requestCode == requestGroupInfo) {
                loadGroupInfo(targetUserId);
            } else if (requestCode == 10) {
                // A RESULT_OK under request code 10 closes this chat screen.
                this.finish();
            }
        }
    }

    private void initViews() {
        setContentView(R.layout.activity_conversation_detail);
        // The toolbar view must be handed to the base class before applyIntent calls setTitleText
        // and the right-button setters.
        super.setToolbarView(findViewById(com.obrania.R.id.rel_toolbar));

        topCard = (StereoView) findView(R.id.club_top_card);
        inviteContainer = (RelativeLayout) findView(R.id.rel_invite_content);
        invitePager = (ViewPager) findView(R.id.vip_invite_content);
        pageIndicator = (CirclePageIndicator) findView(R.id.circle_page_indicator);

    }

    @Subscribe2
    public void onEventMainThread(ConversationEvents.CardUpdateEvent cardEvent) {
        // The card is updated only for club chats, and only when the card's target id equals this
        // chat's target; events for other conversations are dropped.
        if (topCard != null && clubChat && !TextUtils.isEmpty(targetUserId) && targetUserId.equals(cardEvent.getCardInfo().getTargetId())) {
            // The presenter is created once and then reused for later card updates.
            if (cardPresenter == null) cardPresenter = new CardPresenter(this, topCard);
            cardPresenter.bindCard(conversationType, cardEvent.getCardInfo());
        }
    }

    private void applyIntent(Intent intent) {
        // A missing CONVERSATION_TYPE extra defaults to the PRIVATE code, so an intent carrying
        // only USER_ID opens a private chat.
        int rawType = intent.getIntExtra("CONVERSATION_TYPE", HepConversationType.PRIVATE.getCode());
        String conversationTitle = intent.getStringExtra("TITLE");
        if (TextUtils.isEmpty(conversationTitle)) {
            // conversationType is assigned only below, so this check reads the type from the
            // intent's type code.
            if (HepConversationType.fromCode(rawType) == HepConversationType.GROUP) {
                conversationTitle = "群聊";
            } else {
                conversationTitle = "会话";
            }
        }
        super.setTitleText(conversationTitle);
        conversationType = HepConversationType.fromCode(rawType);
        // The right side of the toolbar depends on the type: groups get a text button that opens
        // group info for a result, private chats get an icon that opens the overflow menu, and
        // every other type has both hidden.
        if (conversationType == HepConversationType.GROUP) {
            super.setRightVisibility(View.GONE);
            super.setRightTextVisibility(View.VISIBLE);
            super.setRightTextClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ConversationDetailActivity.this, GroupChatInfoActivity.class);
                    intent.putExtra("KEY_GROUP_ID", targetUserId);
                    startActivityForResult(intent, requestGroupInfo);
                }
            });
        } else if (conversationType == HepConversationType.PRIVATE) {
            super.setRightTextVisibility(View.GONE);
            super.setRightVisibility(View.VISIBLE);
            super.setRightIcon(R.drawable.selector_btn_other);
            super.setRightClickListener(new OnClickListener() {

                @Override
                public void onClick(android.view.View v) {
                    showMoreMenu();
                }
            });
        } else {
            super.setRightTextVisibility(View.GONE);
            super.setRightVisibility(View.GONE);
        }
        // The click listeners above read targetUserId when clicked, not when built, so assigning
        // it after them is enough for them to use this value.
        targetUserId = intent.getStringExtra("USER_ID");

        // Without a target id no fragment is navigated to, and the container keeps whatever it
        // showed before.
        if (ObjectUtils.isNotNull(conversationType) && !TextUtils.isEmpty(targetUserId)) {
            Bundle args = new Bundle();
            args.putInt("conversationType", rawType);
            args.putString("targetId", targetUserId);
            // MessageFragment is chosen only for SYSTEM chats whose target is not "100000". For
            // example, SYSTEM with "100000" gets ConversationFragment, SYSTEM with "42" gets
            // MessageFragment, and PRIVATE with "100000" gets ConversationFragment. The raw type
            // code, not the enum, goes into the arguments.
            boolean sameName = HepConversationType.SYSTEM == conversationType && !targetUserId.equals(String.valueOf(100000));
            super.navigate(sameName ? MessageFragment.class.getName() : ConversationFragment.class.getName(), args);
        }
    }

    private void setupConversation() {
        // For private chats the friend-info request starts here, before the user entry is saved;
        // its response arrives later through the callback.
        if (conversationType == HepConversationType.PRIVATE) {
            userPortrait = getIntent().getStringExtra("USER_PORTRAIT");
            title = getIntent().getStringExtra("TITLE");
            loadFriendInfo();
            // Target "100000" gets a fixed display name and a portrait URI built from the package
            // name and a fixed resource id, instead of the intent's title and portrait.
            if (String.valueOf(100000).equals(targetUserId)) {
                HepUserEntity userInfo = new HepUserEntity(targetUserId, "合拍小秘书", Uri.parse("android.resource://" + HPApplication.getInstance().getPackageName() + "/2131230725").toString());
                UserInfoManager.getInstance().saveUser(userInfo);

            } else {
                // For any other target the saved entry starts from the intent's title and
                // portrait, and its name and nickname are overwritten by the user-info provider's
                // entry when one exists.
                HepUserEntity userInfo = IMManager.getInstance().getUserInfoProvider().getUserInfo(targetUserId);
                HepUserEntity entity = new HepUserEntity(targetUserId, title, userPortrait);
                if (userInfo != null) {
                    entity.setName(userInfo.getName());
                    entity.setNickName(userInfo.getNickName());
                }
                UserInfoManager.getInstance().saveUser(entity);
            }
            MessageSender.setListener(messageInterceptor);
        } else if (conversationType == HepConversationType.GROUP) {
            // Group setup hides the invite pager, which is filled only for private chats, and
            // registers the mention listener.
            loadGroupInfo(targetUserId);
            if (ObjectUtils.isNotNull(inviteContainer)) inviteContainer.setVisibility(View.GONE);
            GroupAitManager.getInstance().setListener(new GroupAitManager.AitListener() {

                @Override
                public void onAit(int requestCode) {
                    Intent intent = new Intent(ConversationDetailActivity.this, GroupMembersActivity.class);
                    intent.putExtra("KEY_GROUP_MEMBER_ID", targetUserId);
                    intent.putExtra("KEY_GROUP_MEMBER_OPERATION", 1003);
                    startActivityForResult(intent, requestCode);

                }
            });
        } else {
            // Chat types other than private and group get no friend info, group info or listeners;
            // only the invite area is hidden.
            if (ObjectUtils.isNotNull(inviteContainer)) inviteContainer.setVisibility(View.GONE);
        }
    }

    private void registerListeners() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_METTING");
        // The receiver is registered with an action-only filter, so any broadcast with that action
        // reaches it and the USER_ID check inside decides whether to act.
        registerReceiver(meetingUpdateReceiver, filter);

        EventBus2.getDefault().register(this);
    }

    private void unregisterListeners() {
        unregisterReceiver(meetingUpdateReceiver);
        EventBus2.getDefault().unregister(this);
    }

    private void showLoading() {
        // One dialog is reused, and show is skipped when it is already added, so overlapping
        // requests never stack dialogs.
        if (ObjectUtils.isNull(loadingDialog)) {
            loadingDialog = new ProgressDialog();
        }
        if (!loadingDialog.isAdded()) {
            loadingDialog.show(getSupportFragmentManager());
        }
    }

    private void hideLoading() {
        // Dismissing with state loss allowed lets this run from a network callback even after the
        // activity's state has been saved.
        if (ObjectUtils.isNotNull(loadingDialog) && loadingDialog.isAdded()) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * A fresh content view is inflated on every call, so the item visibility always follows the
     * current friendInfo and friendAllowed.
     */
    private void showMoreMenu() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final View content = inflater.inflate(R.layout.popup_my_info_more, null);
        if (ObjectUtils.isNotNull(friendInfo)) {
            TextView tvDelete = (TextView) content.findViewById(R.id.tvDeleteFriend);
            // The delete item shows only when the two users are friends according to
            // friendAllowed.
            if (friendAllowed) {
                tvDelete.setVisibility(View.VISIBLE);
                tvDelete.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDeleteFriendDialog();
                        moreMenuPopup.dismiss();
                    }
                });
            } else {
                tvDelete.setVisibility(View.GONE);
            }
        }
        if (ObjectUtils.isNotNull(friendInfo)) {
            TextView tvBlacklist = (TextView) content.findViewById(R.id.tvBlackList);
            int blackStatus = friendInfo.getBlackStatus();
            // The blacklist item shows only for blackStatus 0 or 2. After addToBlacklist moves
            // these to 1 or 3, the next menu no longer offers it.
            if (blackStatus == 0 || 2 == blackStatus) {
                tvBlacklist.setVisibility(View.VISIBLE);
                tvBlacklist.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showBlacklistDialog();
                        moreMenuPopup.dismiss();
                    }
                });
            } else {
                tvBlacklist.setVisibility(View.GONE);
            }
        }

        // The report item is wired whether or not friendInfo has loaded.
        View reportView = content.findViewById(R.id.tvReport);
        reportView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                moreMenuPopup.dismiss();
                reportUser(targetUserId);
            }
        });
        moreMenuPopup = new AnchorPopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The horizontal offset is the screen width minus the popup's reported width, with no
        // vertical offset, anchored below the toolbar.
        int offsetX = getResources().getDisplayMetrics().widthPixels - moreMenuPopup.getWidth();
        int offsetY = 0;
        moreMenuPopup.showAsDropDown(super.getToolbarHolder().getToolbar(), offsetX, offsetY);
    }

    private void showDeleteFriendDialog() {
        String message = "确定要将ta移出好友名单？";
        AlertDialogFragment deleteFriendDialog = new AlertDialogFragment(message);
        deleteFriendDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onClick(DialogInterface dialog) {
                // The id is read when the dialog is confirmed, so it is the target at confirmation
                // time.
                deleteFriend(targetUserId);
            }
        });
        deleteFriendDialog.show(getSupportFragmentManager());
    }

    private void showBlacklistDialog() {
        String message = "加入黑名单，你将不再接受到对方的消息";
        AlertDialogFragment blacklistDialog = new AlertDialogFragment(message);
        blacklistDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onClick(DialogInterface dialog) {
                addToBlacklist(targetUserId);
            }
        });
        blacklistDialog.show(getSupportFragmentManager());
    }

    /**
     * Shows the loading dialog, posts friend_user_id, and hides the dialog on both success and
     * error codes.
     */
    private void deleteFriend(String friendUserId) {
        showLoading();
        JSONObject params = new JSONObject();
        try {
            params.put("friend_user_id", friendUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig.deleteFriendUrl, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {

            @Override
            public boolean onSuccess(BaseResponse2 response) {
                ToastUtils3.showToast("删除成功");
                // After a successful delete, the local conversation and contact for the target are
                // removed before this screen finishes.
                MessageSender.getInstance().removeConversation(targetUserId, null);
                GroupContactManager.getInstance().removeContact(targetUserId);
                hideLoading();
                finish();
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                hideLoading();
                return false;
            }
        });
    }

    /**
     * Blacklists the target on the server, then updates the cached friendInfo so the menu and
     * failure notices reflect it without another fetch.
     */
    private void addToBlacklist(String blackUserId) {
        showLoading();
        JSONObject params = new JSONObject();
        try {
            params.put("blacklist_user_id", blackUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig.addBlacklistUrl, params, new ApiCallback<BaseResponse2>(BaseResponse2.class) {

            @Override
            public boolean onSuccess(BaseResponse2 response) {
                ToastUtils3.showToast("加入黑名单成功");
                if (ObjectUtils.isNotNull(friendInfo)) {
                    int blackStatus = friendInfo.getBlackStatus();
                    // Local status moves 0 to 1 and 2 to 3; any other value is left as it is. For
                    // example, a status of 2 becomes 3, after which a blacklist send failure shows
                    // the friend-request text.
                    if (blackStatus == 0) {
                        friendInfo.setBlackStatus(1);
                    } else if (2 == blackStatus) {
                        friendInfo.setBlackStatus(3);
                    }
                }
                hideLoading();
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                hideLoading();
                return false;
            }
        });
    }

    private void reportUser(String targetId) {
        // The target id is passed in both id positions, together with the code 2 as given.
        ReportLauncher.launch(this, targetId, targetId, 2);
    }

    /**
     * Called from setupConversation, from the broadcast receiver and after every invite action.
     * Each success replaces friendInfo and rebuilds all invite cards, while error codes leave the
     * previous state and cards untouched.
     */
    private void loadFriendInfo() {
        JSONObject params = new JSONObject();
        try {
            params.put("chat_user_id", targetUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig.friendInfoUrl, params, new ApiCallback<FriendStatusInfo>(FriendStatusInfo.class) {

            @Override
            public boolean onSuccess(FriendStatusInfo friendStatus) {
                if (ObjectUtils.isNotNull(friendStatus)) {
                    friendInfo = friendStatus;
                    // Only the value 1 means friends; any other value turns friendAllowed off.
                    friendAllowed = friendInfo.getIsFriend() == 1;
                    ArrayList<MeetNotifyEntity> meetings = friendStatus.getFriends();
                    // A non-empty list shows the invite area and rebuilds the pager; a null or
                    // empty list hides it, so the last invite disappearing hides the whole area.
                    if (ObjectUtils.isNotNull(meetings) && meetings.size() > 0) {
                        inviteContainer.setVisibility(View.VISIBLE);
                        renderMeetings(meetings);
                        refreshPager();
                    } else {
                        inviteContainer.setVisibility(View.GONE);
                    }
                } else {
                    friendAllowed = false;
                    inviteContainer.setVisibility(View.GONE);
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
     * Rebuilds one card per entity in list order. Each card's listeners capture its own entity and
     * the whole list, which the close action uses for its size check.
     */
    private void renderMeetings(final ArrayList<MeetNotifyEntity> meetings) {
        if (ObjectUtils.isNotNull(meetings)) {
            if (ObjectUtils.isNull(meetingViews)) {
                meetingViews = new ArrayList<View>();
            } else {
                meetingViews.clear();
            }
            for (final MeetNotifyEntity meeting : meetings) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View conversationMeeting = inflater.inflate(R.layout.item_chat_meeting, null);
                TextView txvMeetingName = (TextView) findViewIn(conversationMeeting, R.id.txv_meeting_name);
                TextView txvMeetingInfo = (TextView) findViewIn(conversationMeeting, R.id.txv_meetting_info);
                LinearLayout llInviteOperation = (LinearLayout) findViewIn(conversationMeeting, R.id.lil_meeting_operation);
                TextView txvAccept = (TextView) findViewIn(conversationMeeting, R.id.txv_accept);
                TextView txvConsider = (TextView) findViewIn(conversationMeeting, R.id.txv_consider);
                TextView txvRefuse = (TextView) findViewIn(conversationMeeting, R.id.txv_refuse);
                TextView txvCloseWindow = (TextView) findViewIn(conversationMeeting, R.id.txv_close_window);

                txvMeetingName.setText(meeting.getContent());
                // Tapping the card body opens the meeting detail screen with the entity's smId as
                // a string extra.
                conversationMeeting.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        String meetingId = String.valueOf(meeting.getSmId());
                        intent.putExtra("extra_id", meetingId);
                        startActivity(MeetDetailActivity.class, intent, false);
                    }
                });

                // One listener serves all four buttons and maps the button to a status: accept 1,
                // refuse 2, consider 3, close 4. Types 1002 and 1003 use the friend-invite
                // endpoint, types 1000 and 1001 use the invite endpoint, and any other type does
                // nothing.
                OnClickListener activityInviteListener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        int type = meeting.getType();
                        switch (v.getId()) {
                            case R.id.txv_accept:
                                if (type == 1002 || type == 1003) {
                                    updateFriendInviteStatus(meeting.getSiId(), 1);
                                } else if (type == 1000 || type == 1001) {
                                    updateInviteStatus(meeting.getSiId(), 1);
                                }
                                break;

                            case R.id.txv_refuse:
                                if (type == 1002 || type == 1003) {
                                    updateFriendInviteStatus(meeting.getSiId(), 2);
                                } else if (type == 1000 || type == 1001) {
                                    updateInviteStatus(meeting.getSiId(), 2);
                                }
                                break;

                            case R.id.txv_consider:
                                if (type == 1002 || type == 1003) {
                                    updateFriendInviteStatus(meeting.getSiId(), 3);
                                } else if (type == 1000 || type == 1001) {
                                    updateInviteStatus(meeting.getSiId(), 3);
                                }
                                break;

                            case R.id.txv_close_window:
                                if (type == 1002 || type == 1003) {
                                    // The confirm dialog appears only when this is the sole card
                                    // and the users are not friends. With several cards and no
                                    // friendship, status 4 is sent at once; with friendship, the
                                    // invite is removed instead of being ended.
                                    if (meetings.size() == 1 && !friendAllowed) {
                                        showCloseConfirm(type, meeting.getSiId());
                                    } else {
                                        if (!friendAllowed) {
                                            updateFriendInviteStatus(meeting.getSiId(), 4);
                                        } else {
                                            removeFriendInvite(meeting.getSiId());
                                        }
                                    }
                                } else if (type == 1000 || type == 1001) {
                                    if (meetings.size() == 1 && !friendAllowed) {
                                        showCloseConfirm(type, meeting.getSiId());
                                    } else {
                                        if (!friendAllowed) {
                                            updateInviteStatus(meeting.getSiId(), 4);
                                        } else {
                                            removeInvite(meeting.getSiId());
                                        }
                                    }
                                }
                                break;

                            default:
                                break;
                        }
                    }
                };
                txvAccept.setOnClickListener(activityInviteListener);
                txvConsider.setOnClickListener(activityInviteListener);
                txvRefuse.setOnClickListener(activityInviteListener);
                txvCloseWindow.setOnClickListener(activityInviteListener);

                // The card text depends on the type group, on which side of the invite the target
                // is, and on meetStatus and status.
                if (meeting.getType() == 1000 || meeting.getType() == 1001) {
                    // The side test flips with status. When status is 0, the first branch runs if
                    // the entity's userId equals the target; for any other status it runs if they
                    // differ. For example, status 0 with a matching userId takes the first branch,
                    // while status 1 with a matching userId takes the second.
                    if (meeting.getStatus() == 0 ? targetUserId.equals(meeting.getUserId()) : !targetUserId.equals(meeting.getUserId())) {
                        // meetStatus 0 picks its text by status. Values 1 to 3 set a fixed text
                        // and hide the action row, and any other value leaves the layout's
                        // inflated text and visibility.
                        switch (meeting.getMeetStatus()) {
                            case 0:
                                switch (meeting.getStatus()) {
                                    case 1:
                                        txvMeetingInfo.setText("您同意对方参加您的活动！");
                                        break;

                                    case 2:
                                        txvMeetingInfo.setText("对方已拒绝参加您的活动！");
                                        break;

                                    case 3:
                                        txvMeetingInfo.setText("已经通知对方您正在考虑，需进一步沟通！");
                                        break;

                                    default:
                                        txvMeetingInfo.setText("对方申请参加您的活动！");
                                        break;
                                }
                                // A status of 3 hides only the consider button. A status of 1
                                // swaps the action row for the close button, and any other status
                                // keeps the row and hides the close button.
                                if (meeting.getStatus() == 3) {
                                    txvConsider.setVisibility(View.GONE);
                                }
                                if (meeting.getStatus() == 1) {
                                    txvCloseWindow.setVisibility(View.VISIBLE);
                                    llInviteOperation.setVisibility(View.GONE);
                                } else {
                                    txvCloseWindow.setVisibility(View.GONE);
                                }
                                break;

                            case 1:
                                txvMeetingInfo.setText("人数已满！");
                                llInviteOperation.setVisibility(View.GONE);
                                break;

                            case 2:
                                txvMeetingInfo.setText("报名已截止！");
                                llInviteOperation.setVisibility(View.GONE);
                                break;

                            case 3:
                                txvMeetingInfo.setText("活动已结束！");
                                llInviteOperation.setVisibility(View.GONE);
                                break;
                        }

                        // The close label reads differently for friends and non-friends, matching
                        // the removal versus status-4 behavior in the click listener.
                        if (friendAllowed) {
                            txvCloseWindow.setText("关闭窗口");
                        } else {
                            txvCloseWindow.setText("结束邀约");
                        }
                    } else {
                        // On this side the action row is always hidden and only the text and the
                        // close label change; the close button keeps its inflated visibility.
                        switch (meeting.getMeetStatus()) {
                            case 0:
                                switch (meeting.getStatus()) {
                                    case 1:
                                        txvMeetingInfo.setText("对方已同意您参加活动！");
                                        break;

                                    case 2:
                                        txvMeetingInfo.setText("对方已拒绝参加您的活动！");
                                        break;

                                    case 3:
                                        txvMeetingInfo.setText("对方正在考虑，需进一步沟通！");
                                        break;

                                    default:
                                        txvMeetingInfo.setText("您已申请参加对方的活动！");
                                        break;
                                }
                                break;

                            case 1:
                                txvMeetingInfo.setText("人数已满，下次请早！");
                                break;

                            case 2:
                                txvMeetingInfo.setText("报名已截止，期待您下次参与！");
                                break;

                            case 3:
                                txvMeetingInfo.setText("邀约已结束，期待您下次参与！");
                                break;
                        }
                        llInviteOperation.setVisibility(View.GONE);
                        if (friendAllowed) {
                            txvCloseWindow.setText("关闭窗口");
                        } else {
                            txvCloseWindow.setText("退出邀约");
                        }
                    }
                } else if (meeting.getType() == 1002 || meeting.getType() == 1003) {
                    // Same side test as for types 1000 and 1001, with texts worded for invitations
                    // from the other user.
                    if (meeting.getStatus() == 0 ? targetUserId.equals(meeting.getUserId()) : !targetUserId.equals(meeting.getUserId())) {
                        switch (meeting.getMeetStatus()) {
                            case 0:
                                switch (meeting.getStatus()) {
                                    case 1:
                                        txvMeetingInfo.setText("您已同意参加对方的活动！");
                                        break;

                                    case 2:
                                        txvMeetingInfo.setText("您已拒绝参加对方的活动！");
                                        break;

                                    case 3:
                                        txvMeetingInfo.setText("已通知对方您正在考虑，需进一步沟通！");
                                        break;

                                    default:
                                        txvMeetingInfo.setText("对方邀请您参加活动！");
                                        break;
                                }
                                // Same button rules as the earlier branch: status 3 hides
                                // consider, and status 1 shows close in place of the action row.
                                if (meeting.getStatus() == 3) {
                                    txvConsider.setVisibility(View.GONE);
                                }
                                if (meeting.getStatus() == 1) {
                                    txvCloseWindow.setVisibility(View.VISIBLE);
                                    llInviteOperation.setVisibility(View.GONE);
                                } else {
                                    txvCloseWindow.setVisibility(View.GONE);
                                }
                                break;

                            case 1:
                                txvMeetingInfo.setText("人数已满，下次请早！");
                                llInviteOperation.setVisibility(View.GONE);
                                break;

                            case 2:
                                txvMeetingInfo.setText("报名已截止，期待您下次参与！");
                                llInviteOperation.setVisibility(View.GONE);
                                break;

                            case 3:
                                txvMeetingInfo.setText("邀约已结束，期待您下次参与！");
                                llInviteOperation.setVisibility(View.GONE);
                                break;
                        }

                        if (friendAllowed) {
                            txvCloseWindow.setText("关闭窗口");
                        } else {
                            txvCloseWindow.setText("退出邀约");
                        }
                    } else {
                        switch (meeting.getMeetStatus()) {
                            case 0:
                                switch (meeting.getStatus()) {
                                    case 1:
                                        txvMeetingInfo.setText("对方已同意参加您的活动！");
                                        break;

                                    case 2:
                                        txvMeetingInfo.setText("对方已拒绝参加您的活动！");
                                        break;

                                    case 3:
                                        txvMeetingInfo.setText("对方正在考虑，需进一步沟通！");
                                        break;

                                    default:
                                        txvMeetingInfo.setText("您已邀请对方参加您的活动！");
                                        break;
                                }
                                break;

                            case 1:
                                txvMeetingInfo.setText("人数已满！");
                                break;

                            case 2:
                                txvMeetingInfo.setText("报名已截止！");
                                break;

                            case 3:
                                txvMeetingInfo.setText("活动已结束！");
                                break;
                        }
                        // On the inviter's side of a 1002 or 1003 card the action row is never
                        // shown.
                        llInviteOperation.setVisibility(View.GONE);
                        if (friendAllowed) {
                            txvCloseWindow.setText("关闭窗口");
                        } else {
                            txvCloseWindow.setText("结束邀约");
                        }
                    }
                }
                // Entities of any other type still get a card, with only the name set and the
                // layout's default text and buttons.
                meetingViews.add(conversationMeeting);
            }
        }
    }

    private void refreshPager() {
        // The adapter is created once and attached only while the pager has none, so later calls
        // just swap its views and reuse the same attachment.
        if (ObjectUtils.isNull(pagerAdapter)) {
            pagerAdapter = new MeetingPagerAdapter(this);
        }
        if (ObjectUtils.isNull(invitePager.getAdapter())) {
            invitePager.setAdapter(pagerAdapter);
        }
        pagerAdapter.setViews(meetingViews);
        // The indicator is bound again on every refresh so it picks up the new page count.
        pageIndicator.setViewPager(invitePager);
        // The dots show only when there are two or more cards; a single card has no indicator.
        if (meetingViews.size() > 1) {
            pageIndicator.setVisibility(View.VISIBLE);
        } else {
            pageIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Removes a friend-type invite by its sfi_id; on success friend info is reloaded, which
     * rebuilds the cards, and on error the cards stay as they are.
     */
    private void removeFriendInvite(int sfiId) {
        JSONObject params = new JSONObject();
        try {
            params.put("sfi_id", sfiId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig.removeFriendInviteUrl, params, new ApiCallback<DeviceRequestInfo>(DeviceRequestInfo.class) {

            @Override
            public boolean onSuccess(DeviceRequestInfo Account) {
                loadFriendInfo();
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Removes an activity-type invite by si_id; success reloads friend info and error codes are
     * ignored.
     */
    private void removeInvite(int siId) {
        JSONObject params = new JSONObject();
        try {
            params.put("si_id", siId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig.removeInviteUrl, params, new ApiCallback<DeviceRequestInfo>(DeviceRequestInfo.class) {

            @Override
            public boolean onSuccess(DeviceRequestInfo Account) {
                loadFriendInfo();
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }

        });
    }

    /**
     * The id parameter is named siId but is sent under the sfi_id key together with the chosen
     * status. Success reloads friend info, which rebuilds every card with the new status.
     */
    private void updateFriendInviteStatus(int siId, int status) {
        JSONObject params = new JSONObject();
        try {
            params.put("sfi_id", siId);
            params.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig.updateFriendInviteStatusUrl, params, new ApiCallback<DeviceRequestInfo>(DeviceRequestInfo.class) {

            @Override
            public boolean onSuccess(DeviceRequestInfo Account) {
                loadFriendInfo();
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Sends si_id and the chosen status for types 1000 and 1001; success reloads friend info and
     * error codes change nothing.
     */
    private void updateInviteStatus(int siId, int status) {
        JSONObject params = new JSONObject();
        try {
            params.put("si_id", siId);
            params.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.postRequest(ApiConfig.updateInviteStatusUrl, params, new ApiCallback<DeviceRequestInfo>(DeviceRequestInfo.class) {

            @Override
            public boolean onSuccess(DeviceRequestInfo Account) {
                loadFriendInfo();
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return false;
            }
        });
    }

    /**
     * Confirming sends status 4 on the endpoint that matches the type; dismissing the dialog
     * leaves the invite as it is.
     */
    private void showCloseConfirm(final int type, final int siId) {
        String message = "对方还不是您的好友，关闭后将无法继续聊天";
        AlertDialogFragment closeDialog = new AlertDialogFragment(message);
        closeDialog.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {

            @Override
            public void onClick(DialogInterface dialog) {
                if (type == 1000 || type == 1001) {
                    updateInviteStatus(siId, 4);
                } else if (type == 1002 || type == 1003) {
                    updateFriendInviteStatus(siId, 4);
                }
            }
        });
        closeDialog.show(getSupportFragmentManager());
        // setDismissible is called after show, on the already-shown dialog.
        closeDialog.setDismissible(true);
    }

    /**
     * Works in two stages: it reads the locally cached conversation first, then posts to the
     * group-info endpoint with the cached state, so the server can send only what changed. The
     * parameter shadows the targetUserId field inside this method.
     */
    private void loadGroupInfo(final String targetUserId) {
        MessageSender.getInstance().getConversation(targetUserId, new HepIMClient.ResultCallback<Conversation>() {

            @Override
            public void onSuccess(final Conversation cachedConversation) {
                JSONObject params = new JSONObject();
                try {
                    params.put("group_id", targetUserId);
                    // With a cached conversation, last_ts comes from it; with none, last_ts is 0
                    // and no p_list is sent.
                    if (ObjectUtils.isNotNull(cachedConversation)) {
                        params.put("last_ts", cachedConversation.getLastTime());
                        String memberJson = cachedConversation.getRemark();
                        if (!TextUtils.isEmpty(memberJson)) {
                            // Assigning participants here replaces any list kept from an earlier
                            // load with the cached copy before the deltas are applied.
                            participants = (ArrayList<GroupMember2>) GsonUtils.fromJson(memberJson, new TypeToken<ArrayList<GroupMember2>>() {}.getType());
                            if (ObjectUtils.isNotNull(participants) && participants.size() > 0) {
                                // The ids are joined with commas and the trailing comma is
                                // dropped. For example, members "7" and "9" build "7,9," and send
                                // "7,9"; the size check above guarantees at least one id.
                                StringBuffer pList = new StringBuffer();
                                for (GroupMember2 member : participants) {
                                    pList.append(member.getUserId() + ",");
                                }
                                int end = pList.length();
                                params.put("p_list", pList.substring(0, end - 1));
                            }
                        }
                    } else {
                        params.put("last_ts", 0);
                    }

                    ApiRequestBuilder.postRequest(ApiConfig2.GroupApi.groupInfoUrl, params, new ApiCallback<GroupInfo>(GroupInfo.class) {

                        @Override
                        public boolean onSuccess(GroupInfo group) {
                            if (ObjectUtils.isNotNull(group)) {
                                Conversation conversation;
                                // A cached conversation is updated in place; otherwise a new one
                                // starts with status 1, which is then overwritten from msgRemind
                                // below.
                                if (ObjectUtils.isNotNull(cachedConversation)) {
                                    conversation = cachedConversation;
                                } else {
                                    conversation = new Conversation();
                                    conversation.setStatus(1);
                                }
                                // Several slots hold other data than their names suggest: name
                                // holds the tgroup id, draft the creator id, portrait the group
                                // name, mentionCount vip, priority isTop and unreadCount the
                                // member count. The title code below reads portrait and
                                // unreadCount on that basis.
                                conversation.setTargetId(group.getGroupId());
                                conversation.setName(group.getTgroupId());
                                conversation.setLastTime(group.getLastTs());
                                conversation.setDraft(group.getCreateUserId());
                                conversation.setPortrait(group.getGroupName());
                                conversation.setMentionCount(group.getVip());
                                conversation.setPriority(group.getIsTop());
                                conversation.setUnreadCount(group.getMemberCount());
                                conversation.setStatus(group.getMsgRemind());

                                // Stored for getMemberCount, which returns 0 until a group-info
                                // response has arrived.
                                memberCount = group.getMemberCount();

                                if (ObjectUtils.isNotNull(group.getMembersListHead())) {
                                    if (ObjectUtils.isNull(participants)) {
                                        participants = new ArrayList<GroupMember2>();
                                    }
                                    // Members with deleteFlag 0 are appended without checking for
                                    // an existing entry, members with flag 1 remove every entry
                                    // with the same userId, and other flags are ignored. For
                                    // example, cached [A, B] with a head of [C flag 0, A flag 1]
                                    // becomes [B, C].
                                    for (GroupMember2 member : group.getMembersListHead()) {
                                        if (member.getDeleteFlag() == 0) {
                                            participants.add(member);
                                        } else if (1 == member.getDeleteFlag()) {
                                            Iterator<GroupMember2> iterator = participants.iterator();
                                            while (iterator.hasNext()) {
                                                GroupMember2 specifiedMember = iterator.next();
                                                if (ObjectUtils.isNotNull(specifiedMember) && specifiedMember.getUserId().equals(member.getUserId())) {
                                                    iterator.remove();
                                                }
                                            }
                                        }
                                    }

                                    // The remark is rewritten only when the response carries a
                                    // member list head; otherwise the cached remark stays
                                    // unchanged.
                                    String json = GsonUtils.toJson(participants, new TypeToken<ArrayList<GroupMember2>>() {}.getType());
                                    conversation.setRemark(json);
                                }
                                // The updated conversation is handed to IMManager first, then the
                                // group object itself.
                                IMManager.getInstance().sendCustomMessage(conversation);
                                // The group's info (its tgroup_id too) goes to the IM client's group cache, from
                                // which each line sent to the group takes its group part.
                                IMManager.getInstance().sendCustomMessage(group);

                                Account account = AccountManager.getInstance().getAccount();
                                if (account != null) {
                                    // Saves the current account as a member of this group, using
                                    // the group's current display name when set and the account
                                    // nickname otherwise, along with the level name and color.
                                    UserInfoManager.getInstance().saveMember(new GroupMemberEntity(null, null, group.getGroupId(), account.getUser_id(), TextUtils.isEmpty(group.getCurrentName()) ? account.getUser_nickname() : group.getCurrentName(), group.getLevelName(), group.getLevelNameColor()));
                                }

                                String portrait = conversation.getPortrait();
                                // An empty group name falls back to the existing toolbar title and
                                // also starts the brief fetch, which stores a temporary name on
                                // the conversation.
                                if (TextUtils.isEmpty(portrait)) {
                                    portrait = getTitleView().getText().toString();
                                    syncGroupInfo(targetUserId, conversation);
                                }
                                // The title is the name followed by the member count in
                                // parentheses; for example, "Hiking" with 12 members gives
                                // "Hiking(12)".
                                String title = portrait + "(" + conversation.getUnreadCount() + ")";
                                setTitleText(title);

                                clubChat = group.getGroupType() == 1;
                                // Club chats (group type 1) replace the text button with an icon
                                // that opens group info and show a club button leading to the
                                // club's topic home; other groups keep the text button and get its
                                // label set.
                                if (group.getGroupType() == 1) {
                                    setRightTextVisibility(View.GONE);
                                    setRightVisibility(View.VISIBLE);
                                    setRightIcon(R.drawable.btn_club_chat);
                                    final ImageButton Btn_clubIcon = (ImageButton) findViewById(R.id.imb_toolbar_club_icon);
                                    Btn_clubIcon.setVisibility(View.VISIBLE);
                                    Btn_clubIcon.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            ClubUtils.startTopicHome(ConversationDetailActivity.this, group.getClubId());

                                        }
                                    });
                                    setRightClickListener(new OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(ConversationDetailActivity.this, GroupChatInfoActivity.class);
                                            // The field is named explicitly because this method's
                                            // parameter shadows targetUserId.
                                            intent.putExtra("KEY_GROUP_ID", ConversationDetailActivity.this.targetUserId);
                                            startActivityForResult(intent, requestGroupInfo);
                                        }
                                    });
                                } else {
                                    setRightText("设置");
                                }
                            }
                            return false;
                        }

                        @Override
                        public boolean onErrorCode(int errorCode) {
                            // Unlike the other callbacks in this file, this error handler returns
                            // true.
                            return true;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {}

        });
    }

    /**
     * Set only by loadGroupInfo, and 0 for private and other chats.
     */
    private int memberCount;

    public int getMemberCount() {
        return memberCount;
    }

    /**
     * Fetches the group brief with a GET request. When both the brief and the conversation exist,
     * it stores the brief's temporary name in the conversation's extra slot and hands the
     * conversation to IMManager again.
     */
    private void syncGroupInfo(final String targetUserId, final Conversation conversation) {
        JSONObject params = new JSONObject();
        try {
            params.put("group_id", targetUserId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequestBuilder.getRequest(ApiConfig2.GroupApi.groupBriefUrl, params, new ApiCallback<GroupBrief>(GroupBrief.class) {

            @Override
            public boolean onSuccess(GroupBrief groupBrief) {
                if (ObjectUtils.isNotNull(groupBrief) && ObjectUtils.isNotNull(conversation)) {
                    conversation.setExtra(groupBrief.getTmpName());
                    IMManager.getInstance().sendCustomMessage(conversation);
                }
                return false;
            }

            @Override
            public boolean onErrorCode(int errorCode) {
                return true;
            }

        });
    }

    @Override
    public void onBackPressed() {
        // The ConversationFragment gets the first chance at back presses; the activity closes only
        // when the fragment reports the press as unhandled.
        if (getCurrentFragment() != null && getCurrentFragment() instanceof ConversationFragment && ((ConversationFragment) getCurrentFragment()).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Subscribe2
    public void onEventMainThread(ConversationEvents.MessageSentEvent messageSentEvent) {
        HepMessage haxiMessage = messageSentEvent.getMessage();
        // Only the SYSTEM chat with target "100000" forwards messages; the direction check limits
        // this to messages sent by this user, whose content goes to the assistant API.
        if (conversationType == HepConversationType.SYSTEM && targetUserId.equals(String.valueOf(100000))) {
            if (haxiMessage != null && haxiMessage.getDirection() == HepMessage.HepDirection.SEND) {
                AssistantHelpApi.requestAnswers(messageSentEvent.getMessage().getContent(), null, null, null);
            }
        }
    }

    /**
     * Shows prebuilt card views as pages, holding its own list that setViews fills from the given
     * list.
     */
    class MeetingPagerAdapter extends PagerAdapter {

        private ArrayList<View> views = new ArrayList<View>();
        private Context context;

        public MeetingPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = views.get(position);
            // The stored view itself is added as the page and returned as its key, which is why
            // isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes the ViewPager drop and re-instantiate every page on
         * notifyDataSetChanged, which is needed because each render creates new view objects.
         */
        @Override
        public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * A null list leaves the pages unchanged and returns false. Otherwise the old pages are
         * replaced and the result of addAll is returned, which is false for an empty list.
         */
        public boolean setViews(List<View> viewList) {
            boolean flag = false;
            if (ObjectUtils.isNotNull(viewList)) {
                views.clear();
                flag = views.addAll(viewList);
                notifyDataSetChanged();
            }
            return flag;
        }
    }

    /**
     * Bus event read by the handler above. It starts disabled, and enable() sets the flag and
     * returns the same instance so it can be built and posted in one expression.
     */
    public static class FriendRequestSwitchEvent {
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public FriendRequestSwitchEvent enable() {
            this.enabled = true;
            return this;
        }
    }

}
