package unnamed;

import com.nordenex.hepaiandroid.application.beans.UserMessage;

/**
 * One row of the old message list: the latest message of a sender (or of a message type), with how
 * many of them are unread.
 */
public class ConversationItem {
    private int type;
    private int unreadCount;
    private UserMessage message;
    private Long time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public UserMessage getMessage() {
        return message;
    }

    public void setMessage(UserMessage message) {
        this.message = message;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
