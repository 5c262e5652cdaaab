package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.account.dao.Account;
import com.nordenex.hepaiandroidnew.im.message.FavorNoticeMessage;
import com.nordenex.hepaiandroidnew.im.message.RCMomentNotifyMessage;
import com.nordenex.hepaiandroidnew.im.message.RCNewFeedMessage;
import com.nordenex.hepaiandroidnew.im.message.RCSquareNotifyMessage;
import com.nordenex.hepaiandroidnew.ui.act.ConnectionMainActivity;
import com.nordenex.hepaiandroidnew.ui.frg.connection.SelectContactsFragment;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepGroupWxNotificationMessage;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.HepMessageContent;
import com.nordenex.imsdk.entity.HepWxNotificationMessage;
import com.nordenex.imsdk.imlib.HepIMClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Chat conversation list kept in adapter's data list; IM events patch entries in place by
 * conversation type and target id, then re-sort or redraw.
 */
public class ConversationListFragment extends BaseListFragment {
    private MessageMainAdapter adapter = null;
    /**
     * Posts run on the main thread, so delayed refreshes touch the adapter and views on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Registers before super.onCreate so events arriving during creation already reach this
        // fragment; unregistered in onDestroy.
        EventBus2.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // In-app message notifications are turned off while this list is visible and turned back
        // on in onPause.
        MessageNotifier.getInstance().setNotifyEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        MessageNotifier.getInstance().setNotifyEnabled(true);
    }

    @Override
    public void onDestroy() {
        EventBus2.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected HeaderFooterAdapter2 createAdapter() {
        // Reuses one adapter, so a recreated view keeps the same data list that the event handlers
        // index into.
        if (ObjectUtils.isNull(this.adapter)) {
            this.adapter = new MessageMainAdapter(getContext(), this.getChildFragmentManager());
        }
        return this.adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this.getContext());
    }

    @Override
    protected void initView(View view, @Nullable Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        this.initRecyclerView(view);
        this.loadConversations();
    }

    @Override
    protected View createEmptyView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View emptyView = inflater.inflate(R.layout.layout_empty_message, (ViewGroup)null);
        ((TextView)emptyView.findViewById(com.obrania.R.id.tv_nodata)).setText("暂时没有会话");
        android.view.View.OnClickListener searchListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConversationListFragment.this.getContext(), ConnectionMainActivity.class);
                intent.putExtra("FRG_NAME", ConnectionSearchFragment.class.getName());
                ConversationListFragment.this.startActivity(intent);
            }
        };
        RelativeLayout rl_search = (RelativeLayout)this.findView(emptyView, com.obrania.R.id.rel_search);
        TextView tx_search = (TextView)this.findView(emptyView, R.id.txv_search);
        rl_search.setOnClickListener(searchListener);
        tx_search.setOnClickListener(searchListener);
        return emptyView;
    }

    @Subscribe2
    public void onEventMainThread(ClubEvents.ClubSuccessEvent event) {
        // The system conversation with target id 100018 has its unread badge cleared when this
        // event arrives.
        int index = this.indexOfConversation(HepConversationType.SYSTEM, String.valueOf(100018));
        if (index != -1) {
            HepConversation conversation = this.adapter.getDataList().get(index);
            conversation.setUnreadCount(0);
            this.adapter.notifyDataSetChanged();
        }

    }

    @Subscribe2
    public void onEventMainThread(ClubEvents.ClubJoinEvent event) {
        int index = this.indexOfConversation(HepConversationType.SYSTEM, String.valueOf(100020));
        if (index != -1) {
            HepConversation conversation = this.adapter.getDataList().get(index);
            conversation.setUnreadCount(0);
            this.adapter.notifyDataSetChanged();
        }

    }

    @Subscribe2
    public void onEventMainThread(ImEvents.TargetNameChangedEvent event) {
        // Matches on target id alone, ignoring type; only the first match is taken, and only a
        // PRIVATE conversation gets the new name.
        int i = 0;
        final int size = adapter.getDataList().size();
        int index = -1;
        for (i = 0; i < size; i++) {
            if (adapter.getDataList().get(i).getTargetId().equals(event.getTargetId())) {
                index = i;
                break;
            }
        }
        if (index != -1) {
             HepConversation conversation = adapter.getDataList().get(index);
                 if(conversation.getConversationType() == HepConversationType.PRIVATE) {
                     conversation.setTargetName(event.getName());
                 }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe2
    public void onEventMainThread(ImEvents.ConversationReadEvent event) {
        // Skips events with no type or empty target id, and any arriving before the adapter
        // exists.
        if (null != event.getConversationType() && !TextUtils.isEmpty(event.getTargetId()) && adapter != null) {
            int index = indexOfConversation(event.getConversationType(), event.getTargetId());
            if (index != -1) {
                adapter.clearUnreadAt(index);
            }
        }
    }

    @Subscribe2
    public void onEventMainThread(HepMessage message) {
        this.updateConversation(message, true);
    }

    @Subscribe2
    public void onEventMainThread(ImEvents.MessageEvent event) {
        if(event != null) {
            boolean isNotifyUI = true;
            HepMessageContent message = event.getMessage().getContent();
            // These content types still update the conversation's data but do not add it to the
            // list, re-sort it or redraw it.
            if (message instanceof RCMomentNotifyMessage ||
                    (message instanceof RCNewFeedMessage)||
                    (message instanceof RCSquareNotifyMessage) ||
                (message instanceof FavorNoticeMessage)) {
                isNotifyUI = false;
            }
            // Both notification types are dropped entirely and never touch the list.
            if (!(message instanceof HepWxNotificationMessage)
                    && !(message instanceof HepGroupWxNotificationMessage)) {
                this.updateConversation(event.getMessage(), isNotifyUI);
            }

        }
    }

    @Subscribe2
    public void onEventMainThread(FilterBuilder filter) {
        if(filter.isSorted() && !TextUtils.isEmpty(filter.getOrderBy())) {
            if(this.adapter != null) {
                int index = indexOfConversation(HepConversationType.GROUP, filter.getOrderBy());
                if(index != -1) {
                    this.adapter.removeConversationAt(index);
                }
            }
        } else if(filter.isDistinct()) {
            this.setGroupMute(filter.getOrderBy(), filter.isAscending());
        } else if(filter.isPaged()) {
            this.setGroupNotification(filter.getOrderBy(), filter.isLimited());
        } else if(!TextUtils.isEmpty(filter.getKeyword()) && !TextUtils.isEmpty(filter.getOrderBy())) {
            int index = this.indexOfConversation(HepConversationType.GROUP, filter.getOrderBy());
            if(index != -1) {
                HepConversation conversation = this.adapter.getDataList().get(index);
                conversation.setTargetName(filter.getKeyword());
                // The header view takes row 0, so data index i sits at adapter position i + 1.
                if(this.adapter.hasHeaderView()) {
                    this.adapter.notifyItemChanged(index + 1);
                } else {
                    this.adapter.notifyItemChanged(index);
                }
            }
        }

    }

    @Subscribe2
    public void onEventMainThread(SelectContactsFragment.InviteMessage message) {
        int index = this.indexOfConversation(HepConversationType.GROUP, message.getGroupId());
        if(index != -1) {
            this.adapter.setNeedReload(true);
            if(this.adapter.hasHeaderView()) {
                this.adapter.notifyItemChanged(index + 1);
            } else {
                this.adapter.notifyItemChanged(index);
            }
        }

    }

    @Subscribe2
    public void onEventMainThread(HepUserEntity event) {
        RecyclerView recyclerview = getRecyclerView();
        if(recyclerview != null) {
            // Only a PRIVATE conversation whose target id equals the user id is updated; the name
            // falls back to getName when the nickname is empty.
            int index = this.indexOfConversation(HepConversationType.PRIVATE, event.getUserId());
            if (index != -1) {
                HepConversation conversation = this.adapter.getDataList().get(index);
                conversation.setPortraitUrl(event.getPortrait());
                conversation.setTargetName(TextUtils.isEmpty(event.getNickName()) ? event.getName() : event.getNickName());
                // The redraw is delayed 50 ms on the main handler rather than done at once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getRecyclerView().getAdapter().notifyDataSetChanged();
                    }
                },50);

            }
        }

    }

    /**
     * Applies an incoming message to its conversation, creating one if none exists; CHATROOM
     * messages and a missing adapter or message are ignored.
     */
    private void updateConversation(HepMessage message, boolean refreshList) {
        if(this.adapter != null && message != null && message.getConversationType() != HepConversationType.CHATROOM) {
            int index = this.indexOfConversation(message.getConversationType(), message.getTargetId());
            HepConversation conversation = null;
            if(index >= 0 && index < this.adapter.getDataList().size()) {
                conversation = this.adapter.getDataList().get(index);
            }

            if(conversation == null) {
                conversation = HepConversation.obtain(message.getConversationType(), message.getTargetId(), (String)null);
            }

            Account account = AccountManager.getInstance().getCurrentAccount();
            // Only messages from someone other than the current account raise the unread count;
            // with no account the count never changes.
            if(account != null && !message.getSenderUserId().equals(account.getUser_id())) {
                conversation.setUnreadCount(conversation.getUnreadCount() + 1);
            }

            conversation.setLatestMessage(message.getContent());
            conversation.setReceivedTime(message.getReceivedTime());
            conversation.setSenderUserId(message.getSenderUserId());
            if(message.getConversationType() == HepConversationType.PRIVATE || message.getConversationType() == HepConversationType.SYSTEM) {
                // Name and portrait are filled only when one is empty: first from UserCache, which
                // must have both a name and a portrait, then from the provider, whose result is
                // also cached.
                if(TextUtils.isEmpty(conversation.getTargetName()) || TextUtils.isEmpty(conversation.getPortraitUrl())) {
                    final HepUserEntity groupInfoEntity = UserCache.getUser(conversation.getTargetId());
                    if(ObjectUtils.isNotNull(groupInfoEntity) && !TextUtils.isEmpty(groupInfoEntity.getPortrait()) && !TextUtils.isEmpty(groupInfoEntity.getName())) {
                        conversation.setPortraitUrl(groupInfoEntity.getPortrait());
                        conversation.setTargetName(groupInfoEntity.getName());
                    } else {
                        UserInfoProvider manager = UploadTokenManager.getInstance().getUserInfoProvider();
                        if(manager != null) {
                            HepUserEntity fetchedEntity = manager.getUserInfo(conversation.getTargetId());
                            if (ObjectUtils.isNotNull(fetchedEntity)) {
                                conversation.setPortraitUrl(fetchedEntity.getPortrait());
                                conversation.setTargetName(fetchedEntity.getName());
                                UserCache.saveUser(fetchedEntity);
                            }
                        }
                    }
                }
            } else if(message.getConversationType() == HepConversationType.GROUP) {
                GroupInfo groupInfo = UserCache.getGroup(conversation.getTargetId());
                if(TextUtils.isEmpty(conversation.getTargetName()) || TextUtils.isEmpty(conversation.getPortraitUrl())) {
                    if(ObjectUtils.isNotNull(groupInfo)) {
                        // Group fields are mapped as stored: getLastContent feeds the portrait,
                        // and getPortrait feeds the name, with getExtra used when that is empty.
                        conversation.setPortraitUrl(groupInfo.getLastContent());
                        String name = groupInfo.getPortrait();
                        conversation.setTargetName(TextUtils.isEmpty(name)? groupInfo.getExtra():name);
                    }
                }
            }

            if(refreshList) {
                // A new conversation is inserted only when refreshList is true; otherwise a
                // conversation built by obtain is dropped after being filled.
                if (index == -1) {
                    this.adapter.getDataList().add(0, conversation);
                }
                // Sorting runs right away, but the redraw waits 50 ms, so the list order and the
                // rows on screen can differ briefly.
                this.sortConversations();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyDataSetChanged();
                        switchStatus(10006);
                    }
                },50);
            }
        }
    }

    private void setGroupMute(String targetId, boolean mute) {
        int index = this.indexOfConversation(HepConversationType.GROUP, targetId);
        if(index != -1) {
            HepConversation conversation = this.adapter.getDataList().get(index);
            // The mute flag is stored as the pinned state, so the list is re-sorted to move the
            // group to or from the top.
            conversation.setTop(mute);
            this.sortConversations();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    switchStatus(10006);
                }
            },50);


        }
    }

    private void setGroupNotification(String groupId, boolean enabled) {
        int groupIndex = this.indexOfConversation(HepConversationType.GROUP, groupId);
        if(-1 != groupIndex) {
            HepConversation conversation = this.adapter.getDataList().get(groupIndex);

            // Maps enabled to status 1 and disabled to status 0; the order is unchanged, so the
            // list is only redrawn.
            conversation.setNotificationStatus(HepConversation.HepConversationNotificationStatus.fromStatus(enabled ? 1 : 0));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    switchStatus(10006);
                }
            },50);


        }

    }

    /**
     * Pinned conversations come first; within each group, newer received time comes first. For
     * example, with times 5 and 9 both unpinned, 9 sorts first, but a pinned conversation at 5
     * comes before either.
     */
    private void sortConversations() {
        Collections.sort(this.adapter.getDataList(), new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return this.compareConversations((HepConversation)o1, (HepConversation)o2);
            }

            public int compareConversations(HepConversation o1, HepConversation o2) {
                int result = o1.getReceivedTime()> o2.getReceivedTime()?-1:(o1.getReceivedTime() == o2.getReceivedTime()?0:1);  // 比较消息时间
                if (o1.isTop() && o2.isTop()) {
                    return result;
                } else if(o1.isTop()){
                    return -1;
                } else if(o2.isTop()) {
                    return 1;
                }
                return result;
            }
        });
    }

    /**
     * Returns the first position where both type and target id match, or -1; a conversation with a
     * null target id would throw here.
     */
    private int indexOfConversation(HepConversationType type, String targetId) {
        int i = 0;

        for(int size = this.adapter.getDataList().size(); i < size; ++i) {
            HepConversation conversation = this.adapter.getDataList().get(i);
            if(conversation.getConversationType() == type && conversation.getTargetId().equals(targetId)) {
                return i;
            }
        }

        return -1;
    }

    public void refreshList() {
        this.adapter.clearAllUnread();
    }

    public void showEmptyState() {
        this.adapter.clearData();
        super.switchStatus(10005);
    }


    private void initRecyclerView(View view) {
        // The header is added once, so building the view again does not stack search headers.
        if(!this.adapter.hasHeaderView()) {
           this.adapter.addHeaderView(this.createHeaderView());
        }
    }

    /**
     * Clears the list first, then asks IMManager for conversations, passing the public and system
     * target ids; a non-empty result replaces the list.
     */
    private void loadConversations() {
        if (ObjectUtils.isNotNull(this.adapter)) {
            this.adapter.getDataList().clear();
        }

        ArrayList<String> publictargetId = new ArrayList<>();
        publictargetId.add(String.valueOf(100000));
        publictargetId.add(String.valueOf(100001));
        publictargetId.add(String.valueOf(100002));
        publictargetId.add(String.valueOf(100012));
        publictargetId.add(String.valueOf(100013));
        publictargetId.add(String.valueOf(100018));
        ArrayList<String> systemtargetId = new ArrayList<>();
        systemtargetId.add(String.valueOf(100006));
        systemtargetId.add(String.valueOf(100007));
        systemtargetId.add(String.valueOf(100008));
        systemtargetId.add(String.valueOf(100009));
        systemtargetId.add(String.valueOf(100010));
        IMManager.getInstance().loadConversations(publictargetId, systemtargetId, new HepIMClient.ResultCallback<List<HepConversation>>() {
            @Override
            public void onSuccess(List<HepConversation> conversations){
                // A null or empty result shows the empty state; a failure leaves the list cleared
                // with no change of status.
                if (ObjectUtils.isNotNull(conversations) && conversations.size() > 0) {
                    ConversationListFragment.this.adapter.getDataList().clear();
                    ConversationListFragment.this.adapter.getDataList().addAll(conversations);
                    ConversationListFragment.this.adapter.notifyDataSetChanged();
                    ConversationListFragment.this.switchStatus(10006);
                } else {
                    ConversationListFragment.this.switchStatus(10005);
                }

            }

            @Override
            public void onFailure() {
            }
        });
    }


    private View createHeaderView() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(this.getActivity());
        View headerView = mLayoutInflater.inflate(com.obrania.R.layout.layout_messages_header, (ViewGroup)null);
        android.view.View.OnClickListener searchListener = new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConversationListFragment.this.getContext(), ConnectionMainActivity.class);
                intent.putExtra("FRG_NAME", ConnectionSearchFragment.class.getName());
                ConversationListFragment.this.startActivity(intent);
            }
        };
        RelativeLayout rl_search = (RelativeLayout)this.findView(headerView, com.obrania.R.id.rel_search);
        TextView tx_search = (TextView)this.findView(headerView, R.id.txv_search);
        rl_search.setOnClickListener(searchListener);
        tx_search.setOnClickListener(searchListener);

        return headerView;
    }

}
