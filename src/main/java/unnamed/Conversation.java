package unnamed;

/**
 * The locally kept record of a group chat. Group fields sit in general-purpose conversation fields:
 * name holds the IM group id, portrait the group name, draft the creator's id, mentionCount the
 * vip flag, unreadCount the member count, priority the pinned flag, status the message-remind flag,
 * remark the member list as JSON, extra the temporary name, tag the user's nickname in the group.
 */
public class Conversation {
    private String targetId;
    private String name;
    private long lastTime;
    private String draft;
    private String portrait;
    private int mentionCount;
    private int priority;
    private int unreadCount;
    private int status;
    private String remark;
    private String extra;
    private String tag;
    private boolean hidden;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public int getMentionCount() {
        return mentionCount;
    }

    public void setMentionCount(int mentionCount) {
        this.mentionCount = mentionCount;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean getHidden() {
        return hidden;
    }
}
