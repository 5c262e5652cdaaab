package unnamed;

/**
 * One row of the chat group table (HepGroupEntityDao).
 */
public class GroupRow {

    private Long rowId;
    private Integer type;
    private String targetId;
    private String name;
    private String portrait;
    private String extra;
    private Integer unreadCount;
    private String lastContent;
    private String draft;
    private String tag;
    private Integer mentionCount;
    private Integer status;
    private Integer priority;
    private Long lastTime;
    private String remark;
    private boolean hidden;

    public GroupRow() {
    }

    public GroupRow(Long rowId, Integer type, String targetId, String name, String portrait, String extra, Integer unreadCount, String lastContent, String draft, String tag, Integer mentionCount, Integer status, Integer priority, Long lastTime, String remark, boolean hidden) {
        this.rowId = rowId;
        this.type = type;
        this.targetId = targetId;
        this.name = name;
        this.portrait = portrait;
        this.extra = extra;
        this.unreadCount = unreadCount;
        this.lastContent = lastContent;
        this.draft = draft;
        this.tag = tag;
        this.mentionCount = mentionCount;
        this.status = status;
        this.priority = priority;
        this.lastTime = lastTime;
        this.remark = remark;
        this.hidden = hidden;
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Integer getMentionCount() {
        return mentionCount;
    }

    public void setMentionCount(Integer mentionCount) {
        this.mentionCount = mentionCount;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
