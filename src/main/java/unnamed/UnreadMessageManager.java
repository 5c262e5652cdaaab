package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.imsdk.dao.HepUserEntity;
import com.nordenex.imsdk.entity.HepConversation;
import com.nordenex.imsdk.entity.HepConversationType;
import com.nordenex.imsdk.entity.HepMessage;
import com.nordenex.imsdk.entity.MotionMessage;
import com.nordenex.imsdk.imlib.HepIMClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message list's store: the IM client's conversations and the notices kept here as UserMessage (in memory,
 * oldest first); and the new-content marks of the app's tabs (1 when something new came, 0 once seen).
 */
public class UnreadMessageManager {
    private static final UnreadMessageManager instance = new UnreadMessageManager();

    private final List<UserMessage> messages = new ArrayList<>();
    private int meetTabUpdate;
    private int momentTabUpdate;
    private int squareTabUpdate;
    private int liveTabUpdate;
    private int unreadCount;
    private int hiddenCount;
    private int interestUnreadCount;
    private int liveNewCount;
    private int meetHintCount;
    private int meetNewCount;
    private int momentHintCount;
    private int momentNewCount;

    public static UnreadMessageManager getInstance() {
        return instance;
    }

    /**
     * The id of the chat open on screen, or "" when none is.
     */
    public String getChatId() {
        String targetId = HepIMClient.getInstance().getCurrentTargetId();
        return targetId != null ? targetId : "";
    }

    public synchronized void saveMessage(Context context, UserMessage message, boolean unread) {
        message.setRead(!unread);
        messages.add(message);
    }

    public void saveMessageInternal(Context context, UserMessage message, boolean unread, boolean notify) {
        saveMessage(context, message, unread);
    }

    public synchronized List<UserMessage> loadUnreadMessages(Context context) {
        List<UserMessage> result = new ArrayList<>();
        for (UserMessage m : messages) {
            if (!Boolean.TRUE.equals(m.getRead())) {
                result.add(m);
            }
        }
        return result;
    }

    public int getUnreadTotal(Context context) {
        return loadUnreadMessages(context).size();
    }

    public synchronized void markRead(Context context, String senderId) {
        HepIMClient.markRead(senderId, null);
        for (UserMessage m : messages) {
            if (senderId != null && senderId.equals(m.getSenderId())) {
                m.setRead(true);
            }
        }
    }

    /**
     * Marks every message read except those of the given senders.
     */
    public synchronized void markAllRead(Context context, List<String> exceptSenderIds) {
        for (HepConversation c : conversations()) {
            if (!exceptSenderIds.contains(c.getTargetId())) {
                HepIMClient.markRead(c.getTargetId(), null);
            }
        }
        for (UserMessage m : messages) {
            if (!exceptSenderIds.contains(m.getSenderId())) {
                m.setRead(true);
            }
        }
    }

    public synchronized void deleteConversation(Context context, String senderId) {
        HepIMClient.getInstance().clearMessages(senderId, null);
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (senderId != null && senderId.equals(messages.get(i).getSenderId())) {
                messages.remove(i);
            }
        }
    }

    public synchronized void clearMessages(Context context) {
        HepIMClient.getInstance().clearAllMessages(null);
        messages.clear();
    }

    /**
     * One item per IM conversation, as the IM client orders them, then one per sender of the kept notices, newest
     * first: the latest message and how many are unread. An IM conversation's message has the conversation's
     * target as sender and its type's code (SystemMessageIds), the other side's name and portrait as title and
     * icon, and the latest message's text as data.
     */
    public synchronized List<ConversationItem> getConversationItems(Context context) {
        List<ConversationItem> result = new ArrayList<>();
        for (HepConversation c : conversations()) {
            UserMessage m = new UserMessage();
            m.setSenderId(c.getTargetId());
            m.setType(c.getConversationType() == HepConversationType.GROUP ? SystemMessageIds.TYPE_GROUP_MESSAGE
                    : c.getConversationType() == HepConversationType.SYSTEM ? SystemMessageIds.TYPE_SYSTEM_MESSAGE
                    : SystemMessageIds.TYPE_PRIVATE_MESSAGE);
            m.setTime(Math.max(c.getSentTime(), c.getReceivedTime()));
            HepMessage latest = HepMessage.obtain(c.getTargetId(), c.getConversationType(), c.getLatestMessage());
            String summary = MessageSummaryRegistry.getInstance().getSummary(latest);
            if (summary != null && latest.getContent() instanceof MotionMessage) {
                // A motion's summary is HTML (GroupMessageFormatter.MotionMessageFormatter): its words are kept.
                summary = Html.fromHtml(summary).toString();
            }
            m.setData(summary != null || c.getLatestMessage() == null ? summary : c.getLatestMessage().getContent());
            if (c.getConversationType() == HepConversationType.GROUP) {
                GroupInfo group = HepIMClient.getInstance().getGroupInfo(c.getTargetId());
                m.setTitle(group != null && !TextUtils.isEmpty(group.getGroupName()) ? group.getGroupName() : "群聊");
            } else {
                // a system account's row takes its own name (its ids may also be a user's), a private chat the user's
                HepUserEntity user = c.getConversationType() == HepConversationType.SYSTEM ? null
                        : UserInfoManager.getInstance().getUser(c.getTargetId());
                if (user == null && c.getLatestMessage() != null && c.getLatestMessage().getUserEntity() != null
                        && c.getTargetId().equals(c.getLatestMessage().getUserEntity().getUserId())) {
                    user = c.getLatestMessage().getUserEntity();
                }
                m.setTitle(user != null ? user.getName() : !TextUtils.isEmpty(c.getTargetName()) ? c.getTargetName() : c.getTargetId());
                m.setIconUrl(user != null ? user.getPortrait() : c.getPortraitUrl());
            }
            ConversationItem item = new ConversationItem();
            item.setMessage(m);
            item.setType(m.getType());
            item.setTime(m.getTime());
            item.setUnreadCount(c.getUnreadCount());
            result.add(item);
        }
        Map<String, ConversationItem> items = new LinkedHashMap<>();
        for (UserMessage m : messages) {
            ConversationItem item = items.get(m.getSenderId());
            if (item == null) {
                item = new ConversationItem();
                items.put(m.getSenderId(), item);
            }
            item.setMessage(m);
            item.setType(m.getType() != null ? m.getType() : 0);
            item.setTime(m.getTime());
            if (!Boolean.TRUE.equals(m.getRead())) {
                item.setUnreadCount(item.getUnreadCount() + 1);
            }
        }
        List<ConversationItem> kept = new ArrayList<>(items.values());
        java.util.Collections.reverse(kept);
        result.addAll(kept);
        return result;
    }

    /* the IM client's conversations (it answers at once) */
    private static List<HepConversation> conversations() {
        final List<HepConversation> list = new ArrayList<>();
        // the moment and square notices (100009, 100010) are no conversations: 我的动态's and 我的话题's banners show
        // them, as ConversationListFragment leaves them out
        List<String> notices = java.util.Arrays.asList(String.valueOf(SystemMessageIds.SENDER_NINE),
                String.valueOf(SystemMessageIds.SENDER_TEN));
        HepIMClient.getInstance().getConversationList(null, notices, new HepIMClient.ResultCallback<List<HepConversation>>() {
            @Override
            public void onSuccess(List<HepConversation> conversations) {
                list.addAll(conversations);
            }

            @Override
            public void onFailure() {
            }
        });
        return list;
    }

    public int getMeetTabUpdate() {
        return meetTabUpdate;
    }

    public void setMeetTabUpdate(int meetTabUpdate) {
        this.meetTabUpdate = meetTabUpdate;
    }

    public int getMomentTabUpdate() {
        return momentTabUpdate;
    }

    public void setMomentTabUpdate(int momentTabUpdate) {
        this.momentTabUpdate = momentTabUpdate;
    }

    public int getSquareTabUpdate() {
        return squareTabUpdate;
    }

    public void setSquareTabUpdate(int squareTabUpdate) {
        this.squareTabUpdate = squareTabUpdate;
    }

    public int getLiveTabUpdate() {
        return liveTabUpdate;
    }

    public void setLiveTabUpdate(int liveTabUpdate) {
        this.liveTabUpdate = liveTabUpdate;
    }

    public int getUnreadCount(Context context) {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getHiddenCount(Context context) {
        return hiddenCount;
    }

    public void setHiddenCount(int hiddenCount) {
        this.hiddenCount = hiddenCount;
    }

    public void setInterestUnreadCount(int count) {
        interestUnreadCount = count;
    }

    public void setLiveNewCount(int count) {
        liveNewCount = count;
    }

    public void setMeetHintCount(int count) {
        meetHintCount = count;
    }

    public void setMeetNewCount(int count) {
        meetNewCount = count;
    }

    public void setMomentHintCount(int count) {
        momentHintCount = count;
    }

    public void setMomentNewCount(int count) {
        momentNewCount = count;
    }
}
