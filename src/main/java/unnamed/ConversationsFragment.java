/*
 * Shows the user's conversations, read from UnreadMessageManager into a lazily created
 * NewsListAdapter, and reloads them on resume and whenever the "ACTION_MESSAGE_APPENDED" or
 * "action_message_update" broadcast arrives. Tapping a row opens a group, private or system chat,
 * or for some system senders a list screen hosted by MessageMainActivity; a long press asks before
 * deleting the row. The title bar's right image opens a popup menu for starting a group chat after
 * a server-side limit check, creating an interest meeting, marking everything read and clearing
 * all messages. The broadcast receiver is registered in onCreateView and unregistered in
 * onDestroyView, and IMService is unmuted between onResume and onPause.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.vivi.recyclercomp.CompStatus;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.hepaiandroid.common.im.IMService;
import com.nordenex.hepaiandroid.common.view.CenterTitleBar;
import com.nordenex.hepaiandroid.common.view.swiperecycleview.SwipeView;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.MessageMainActivity;
import com.nordenex.hepaiandroidnew.ui.act.SelectContactsActivity;
import com.nordenex.imsdk.entity.HepConversationType;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Conversations fragment
 */
@SuppressLint("ValidFragment")
public class ConversationsFragment extends BasePullableListFragment {

    private final String TAG = ConversationsFragment.class.getSimpleName();

    /**
     * Made once by createAdapter; onItemClick and ignoreAllUnread read this field directly, while
     * the other methods go through getAdapter().
     */
    private NewsListAdapter conversationAdapter;

    private int sessionCount = 0;
    /**
     * Built on the first showMoreMenu call and reused afterwards; menuClickListener dismisses it
     * without a null check because that listener is attached only to views inside this popup.
     */
    private AnchorPopupWindow morePopup;

    /**
     * Cached by getNotificationManager on first use.
     */
    private NotificationManager notificationManager = null;

    /**
     * Handles the four popup entries by view id; whatever the id, the popup is dismissed after the
     * action runs.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            switch (v.getId()) {
                case R.id.txvAddGroupChat:
                    createGroupChat();
                    break;
                case R.id.txv_publish_interest:
                    // 点击"兴趣"
                    MobclickAgent.onEvent(getActivity(), "MeetInterest");
                    MeetingLauncher.createMeeting(getActivity(), null, 1);
                    break;
                case R.id.txv_ignore_unread:
                    // 忽略全部未读
                    ignoreAllUnread();
                    break;
                case R.id.txv_clear_all:
                    // 删除全部消息
                    clearAllMessages();
                    break;
            }
            morePopup.dismiss();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Pull-to-refresh is switched off and any running indicator stopped, since loadData fills
        // the list straight from UnreadMessageManager here and on each broadcast.
        setRefreshEnabled(false);
        stopRefreshing();
        loadData();
        // Unmuted only while the fragment is in the foreground; onPause sets it back to muted.
        IMService.setMuted(false);
        loadData();
    }


    @Override
    public void onPause() {
        super.onPause();
        IMService.setMuted(true);
    }

    @Override
    public BaseListAdapter createAdapter() {
        // Returns the same adapter on every call, started with a null list; rows arrive later
        // through loadData.
        if (ObjectUtils.isNull(conversationAdapter)) {
            conversationAdapter = new NewsListAdapter(getActivity(), null);
        }
        return conversationAdapter;
    }

    @Override
    public void loadData() {
        // Replaces the adapter's rows with the manager's current items; for example three items
        // clear the list, add three rows, notify and show CONTENT. A null or empty result only
        // switches the status to EMPTY and does not touch the adapter's rows.
        List<ConversationItem> conversationItems = UnreadMessageManager.getInstance().getConversationItems(getActivity());

        if (null != conversationItems && conversationItems.size() > 0) {
            getAdapter().getDataList().clear();
            getAdapter().getDataList().addAll(conversationItems);
            getAdapter().notifyDataSetChanged();
            setStatus(CompStatus.CONTENT);
        } else {
            setStatus(CompStatus.EMPTY);
        }
    }

    @Override
    public View createEmptyView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.layout_empty_message, null);
        // The no-data text and the search bar both come from this layout; tapping the bar or its
        // text opens ConnectionMainActivity, told by class name in "FRG_NAME" to show
        // ConnectionSearchFragment.
        TextView txvEmpty = (TextView) view.findViewById(com.obrania.R.id.tv_nodata);
        txvEmpty.setText("暂时没有会话");

        View.OnClickListener onSearchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ConnectionMainActivity.class);
                intent.putExtra("FRG_NAME", ConnectionSearchFragment.class.getName());
                startActivity(intent);
            }
        };

        RelativeLayout layMsgSearch = (RelativeLayout) findView(view, com.obrania.R.id.rel_search);
        TextView tvMsgSearch = (TextView) findView(view, R.id.txv_search);
        layMsgSearch.setOnClickListener(onSearchClickListener);
        tvMsgSearch.setOnClickListener(onSearchClickListener);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 打开会话
        UserMessage message = conversationAdapter.getDataList().get(position).getMessage();
        if (message.getType() == SystemMessageIds.TYPE_GROUP_MESSAGE) {
            IMManager.getInstance().startGroupChat(getActivity(), message.getSenderId(), message.getTitle());
        } else if (message.getType() == SystemMessageIds.TYPE_SYSTEM_MESSAGE) {
            // Only this path marks the conversation read here before starting the screen; the chat
            // paths call IMManager alone.
            Intent screen = systemScreen(message.getSenderId(), message.getTitle());
            if (screen != null) {
                // 助手会话打开其列表页面，会话标为已读
                MessageSender.setConversationRead(HepConversationType.SYSTEM, message.getSenderId(), null);
                startActivity(screen);
            } else {
                IMManager.getInstance().startSystemChat(getActivity(), message.getSenderId(), message.getTitle(), message.getIconUrl());
            }
        } else {
            IMManager.getInstance().startPrivateChat(getActivity(), message.getSenderId(), message.getTitle(), message.getIconUrl());
        }
    }

    /**
     * The screen of an assistant's system conversation, as MessageNotifier's notification of its message opens it;
     * null for the other system conversations, which open as a chat.
     */
    private Intent systemScreen(String targetId, String title) {
        // frgName stays null unless targetId equals the string form of one of six MessageNotifier
        // ids, so a null or unknown targetId yields a null Intent.
        String frgName = null;
        Bundle bundle = new Bundle();
        // Each id picks a fragment and fills the bundle: for example a targetId equal to
        // String.valueOf(PAY_ASSISTANT_ID) gives AssistantFragment with TITLE set and ACTION 906.
        // LIVE_NOTIFY_ID reuses AssistantFragment with only TITLE, and CLUB_NOTIFY_ID passes an
        // empty bundle.
        if (String.valueOf(MessageNotifier.SystemMessageId.QUWEN_EXPRESS_ID).equals(targetId)) {
            frgName = InterestCategoryFragment.class.getName();
            bundle.putInt("ACTION", 901);
        } else if (String.valueOf(MessageNotifier.SystemMessageId.QUWEN_MEET_EXPRESS_ID).equals(targetId)) {
            frgName = MeetListFragment2.class.getName();
            bundle.putString("TITLE", title);
            bundle.putInt("ACTION", 904);
        } else if (String.valueOf(MessageNotifier.SystemMessageId.PAY_ASSISTANT_ID).equals(targetId)) {
            frgName = AssistantFragment.class.getName();
            bundle.putString("TITLE", title);
            bundle.putInt("ACTION", 906);
        } else if (String.valueOf(MessageNotifier.SystemMessageId.INTEREST_LIVE_ID).equals(targetId)) {
            frgName = InterestLiveFragment.class.getName();
            bundle.putString("TITLE", title);
            bundle.putInt("ACTION", 910);
        } else if (String.valueOf(MessageNotifier.SystemMessageId.LIVE_NOTIFY_ID).equals(targetId)) {
            frgName = AssistantFragment.class.getName();
            bundle.putString("TITLE", title);
        } else if (String.valueOf(MessageNotifier.SystemMessageId.CLUB_NOTIFY_ID).equals(targetId)) {
            frgName = ClubNotifyListFragment.class.getName();
        }
        if (frgName == null) {
            return null;
        }
        // MessageMainActivity receives the fragment class name under "FRG_NAME" and its arguments
        // under "FRG_BUNDLE", the same keys used by the other launches in this file.
        Intent intent = new Intent(getActivity(), MessageMainActivity.class);
        intent.putExtra("FRG_NAME", frgName);
        intent.putExtra("FRG_BUNDLE", bundle);
        return intent;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, final long id) {
        // 删除选中会话数据
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment("提示", "删除消息");
        alertDialogFragment.setPositiveListener(new AlertDialogFragment.ButtonClickListener() {
            @Override
            public void onClick(DialogInterface v) {
                removeConversation(position, id);
            }
        });

        alertDialogFragment.setCancelOutside(true);
        alertDialogFragment.showDialog(getChildFragmentManager());

        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        setupTitleBar();

        //filter register
        IntentFilter intentFilter = new IntentFilter();
        // Both actions lead to refresh() in messageReceiver, including the "action_message_update"
        // this fragment sends itself from ignoreAllUnread and clearAllMessages.
        intentFilter.addAction("ACTION_MESSAGE_APPENDED");
        intentFilter.addAction("action_message_update");
        // Registered against the activity on each view creation and removed in onDestroyView, so
        // the two calls must stay paired.
        getActivity().registerReceiver(messageReceiver, intentFilter);
        return view;
    }

    @Override
    public View createHeaderView(LayoutInflater inflater) {
        // Same search wiring as createEmptyView, so the search bar is reachable whether the list
        // has rows or shows the empty view.
        View view = inflater.inflate(com.obrania.R.layout.layout_messages_header, null);

        View.OnClickListener onSearchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ConnectionMainActivity.class);
                intent.putExtra("FRG_NAME", ConnectionSearchFragment.class.getName());
                startActivity(intent);
            }
        };

        RelativeLayout layMsgSearch = (RelativeLayout) findView(view, com.obrania.R.id.rel_search);
        TextView tvMsgSearch = (TextView) findView(view, R.id.txv_search);
        layMsgSearch.setOnClickListener(onSearchClickListener);
        tvMsgSearch.setOnClickListener(onSearchClickListener);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must match the registration in onCreateView; Android throws IllegalArgumentException
        // when a receiver that is not registered is unregistered.
        getActivity().unregisterReceiver(messageReceiver);
    }

    /**
     * set up titlebar
     */
    private void setupTitleBar() {
        // The right image of this bar is the one place in this class that opens the "more" popup.
        CenterTitleBar titleBar = new CenterTitleBar(getContext());
        titleBar.setTitle("消息");

        titleBar.setRightImage(R.drawable.selector_btn_other);

        titleBar.setRightImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMoreMenu();
            }
        });


        setTitleBar(titleBar);
    }

    /**
     * 删除选中Conversation
     */
    private void removeConversation(final int position, final long id) {
        // A negative position skips removal, but the empty check below still runs. A valid row is
        // taken out of the adapter, then its sender is marked read and its conversation deleted in
        // UnreadMessageManager, both keyed by senderId.
        if (position >= 0) {
            NewsListAdapter adapter = (NewsListAdapter) getAdapter();
            ConversationItem conversationItem = adapter.getDataList().remove(position);

            UserMessage message = conversationItem.getMessage();
            UnreadMessageManager.getInstance().markRead(getActivity(), message.getSenderId());
            UnreadMessageManager.getInstance().deleteConversation(getContext(), message.getSenderId());

            getAdapter().notifyDataSetChanged();
        }

        // For example, removing the last remaining row at position 0 leaves a count of zero and
        // switches to the EMPTY view.
        if (getAdapter().getDataCount() == 0) {
            setStatus(CompStatus.EMPTY);
        }
    }

    // 设置滑动监听
    private void setupSwipeListener() {

        // One LinearLayoutManager instance is set on the RecyclerView and also handed to
        // SwipeItemTouchListener; the swipe and click callbacks have empty bodies.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        getRecyclerView().setLayoutManager(layoutManager);
        getRecyclerView().addOnItemTouchListener(new SwipeItemTouchListener(getActivity(), getRecyclerView(), layoutManager) {
            @Override
            public void onItemSwipe(SwipeView swipeView, int position) {

            }

            @Override
            public void onItemClick(int position) {

            }
        });
    }

    /**
     * Receivers registered through registerReceiver without a handler run on the main thread, so
     * refresh() may touch views here.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "ACTION_MESSAGE_APPENDED":
                    refresh();
                    break;
                case "action_message_update":
                    refresh();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 弹出"更多"菜单
     */
    private void showMoreMenu() {
        // The popup view and its four click listeners are created once, and the window is reused
        // on later taps.
        if (ObjectUtils.isNull(morePopup)) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.popup_message_more, null);
            ((TextView) view.findViewById(R.id.txvAddGroupChat)).setOnClickListener(menuClickListener);
            view.findViewById(R.id.txv_publish_interest).setOnClickListener(menuClickListener);
            view.findViewById(R.id.txv_ignore_unread).setOnClickListener(menuClickListener);
            view.findViewById(R.id.txv_clear_all).setOnClickListener(menuClickListener);
            morePopup = new AnchorPopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The x offset is the display width minus the popup width, so a 1080-pixel display and a
        // 400-pixel popup give an offset of 680 from the title bar's left edge.
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        morePopup.showAsDropDown(getTitleBar(), displayWidth - morePopup.getWidth(), 0);
    }

    private void openSelectContacts() {
        // clearSelectedContacts runs before every launch, and SELECT_CONTACTS_FROM_TYPE 11 travels
        // inside "FRG_BUNDLE" rather than as a top-level extra.
        Intent intent = new Intent(getActivity(), SelectContactsActivity.class);
        SelectContactsActivity.clearSelectedContacts();
        Bundle frgBundle = new Bundle();
        frgBundle.putInt("SELECT_CONTACTS_FROM_TYPE", 11);
        intent.putExtra("FRG_BUNDLE", frgBundle);
        startActivity(intent);
    }

    private void ignoreAllUnread() {
        // Does nothing when the list is null or empty. Otherwise every row is marked read in the
        // adapter, UnreadMessageManager is told to mark all read with an empty list, and the
        // update broadcast lets registered receivers, this fragment's included, refresh.
        List<ConversationItem> items = conversationAdapter.getDataList();
        if (ObjectUtils.isNotNull(items) && items.size() > 0) {
            for (int index = 0, len = items.size(); index < len; index++) {
                conversationAdapter.markRead(index);
            }
            UnreadMessageManager.getInstance().markAllRead(getContext(), new ArrayList<String>());
            getActivity().sendBroadcast(new Intent("action_message_update"));
        }
    }

    private void clearAllMessages() {
        // Clears the store, then the adapter, shows EMPTY directly, and broadcasts so other
        // registered receivers also update.
        UnreadMessageManager.getInstance().clearMessages(getContext());
        getAdapter().getDataList().clear();
        getAdapter().notifyDataSetChanged();
        setStatus(CompStatus.EMPTY);
        getActivity().sendBroadcast(new Intent("action_message_update"));
    }

    private void createGroupChat() {

        // Asks the server for the group-chat limit before opening contact selection. With limit 5
        // and count 3 the difference 2 is positive and contacts open; with count 5 the difference
        // is 0 and a toast reports the limit of 5. A null Pagination does nothing.
        ApiRequestBuilder.getJsonString(ApiConfig2.ApiUrls.GROUP_CHAT_LIMIT, "", new ApiCallback<Pagination>(Pagination.class) {
            @Override
            public boolean onSuccess(Pagination pagination) {
                if (ObjectUtils.isNotNull(pagination)) {
                    if (pagination.getLimit() - pagination.getCount() > 0) {
                        openSelectContacts();
                    } else {
                        ToastUtils3.show("您最多只能创建" + pagination.getLimit() + "个群聊");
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

    private void cancelNotification(int conversationId) {
        // The conversation id is used directly as the notification id, so it must match the id the
        // notification was posted with.
        getNotificationManager().cancel(conversationId);
    }

    private NotificationManager getNotificationManager() {
        // Fetched lazily from the host activity, so the fragment must be attached on first use.
        if (ObjectUtils.isNull(notificationManager)) {
            notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

}
