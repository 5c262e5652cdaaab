/*
 * A mutable holder for one conversation row that greenDAO maps through the conversation DAO
 * registered in HepDaoSession. Every field is a boxed type, so any of them can be null. The full
 * constructor fills all ten fields, and the no-argument one leaves them all null for the DAO or
 * callers to set.
 */
package unnamed;

public class ConversationEntity {

    private Long id;
    /**
     * 会话类型.
     */
    private Integer type;
    /**
     * 群组.用户名称...
     */
    private String name;
    /**
     * 头像图片URI...
     */
    private String avatar;
    /**
     * 备注.
     */
    private String remark;
    /**
     * Flags
     */
    private Integer flags;
    private Long lastTime;
    /**
     * 最近活跃时间
     */
    private Long activeTime;
    /**
     * 置顶,优先值
     */
    private Integer priority;
    /**
     * 未读消息数.
     */
    private Integer count;

    /**
     * Arguments follow the field order. Several neighbours share a type (name, avatar and remark
     * are all String; lastTime and activeTime are both Long), so a swapped argument still compiles
     * and silently lands in the wrong field.
     */
    public ConversationEntity(Long id, Integer type, String name, String avatar, String remark, Integer flags, Long lastTime, Long activeTime, Integer priority, Integer count) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.avatar = avatar;
        this.remark = remark;
        this.flags = flags;
        this.lastTime = lastTime;
        this.activeTime = activeTime;
        this.priority = priority;
        this.count = count;
    }

    /**
     * Leaves every field null, so unboxing a getter such as getCount() into an int throws
     * NullPointerException until a value is set.
     */
    public ConversationEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Integer getFlags() {
        return flags;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public Long getLastTime() {
        return lastTime;
    }

    public void setLastTime(Long lastTime) {
        this.lastTime = lastTime;
    }

    public Long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(Long activeTime) {
        this.activeTime = activeTime;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
