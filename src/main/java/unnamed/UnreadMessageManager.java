package unnamed;

import android.content.Context;

import com.nordenex.hepaiandroid.application.beans.UserMessage;
import com.nordenex.imsdk.imlib.HepIMClient;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The old message list's store (notices and messages as UserMessage, in memory, oldest first) and the
 * new-content marks of the app's tabs (1 when something new came, 0 once seen).
 */
public class UnreadMessageManager {
    private static final UnreadMessageManager instance = new UnreadMessageManager();

    private final List<UserMessage> messages = new ArrayList<>();
    private int countB;
    private int countC;
    private int countD;
    private int countE;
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
        for (UserMessage m : messages) {
            if (!exceptSenderIds.contains(m.getSenderId())) {
                m.setRead(true);
            }
        }
    }

    public synchronized void deleteConversation(Context context, String senderId) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (senderId != null && senderId.equals(messages.get(i).getSenderId())) {
                messages.remove(i);
            }
        }
    }

    public synchronized void clearMessages(Context context) {
        messages.clear();
    }

    /**
     * One item per sender: its latest message and how many of its messages are unread, newest first.
     */
    public synchronized List<ConversationItem> getConversationItems(Context context) {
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
        List<ConversationItem> result = new ArrayList<>(items.values());
        java.util.Collections.reverse(result);
        return result;
    }

    public int getCountB() {
        return countB;
    }

    public void setCountB(int countB) {
        this.countB = countB;
    }

    public int getCountC() {
        return countC;
    }

    public void setCountC(int countC) {
        this.countC = countC;
    }

    public int getCountD() {
        return countD;
    }

    public void setCountD(int countD) {
        this.countD = countD;
    }

    public int getCountE() {
        return countE;
    }

    public void setCountE(int countE) {
        this.countE = countE;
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
