/*
 * Mutable holder for one message record; loadConversations obtains one per cursor row through the
 * message DAO's readEntity and hands it to MessageConverter.toMessage, which may reject it.
 */
package unnamed;

public class MessageRow {
    private Long rowId;
    private Integer type;
    private String targetId;
    private String name;
    private Integer sendStatus;
    private Integer direction;
    private Integer flags;
    private Long sendTime;
    private Long receiveTime;
    private String content;
    private String extra;
    private String objectName;

    /**
     * Assigns each argument unchanged, in field declaration order, with no validation.
     */
    public MessageRow(Long rowId, Integer type, String targetId, String name, Integer sendStatus, Integer direction, Integer flags, Long sendTime, Long receiveTime, String content, String extra, String objectName) {
        this.rowId = rowId;
        this.type = type;
        this.targetId = targetId;
        this.name = name;
        this.sendStatus = sendStatus;
        this.direction = direction;
        this.flags = flags;
        this.sendTime = sendTime;
        this.receiveTime = receiveTime;
        this.content = content;
        this.extra = extra;
        this.objectName = objectName;

    }

    /**
     * Leaves every field null, so a row built this way is empty until the setters fill it.
     */
    public MessageRow() {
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

    public Integer getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(Integer sendStatus) {
        this.sendStatus = sendStatus;
    }

    public Integer getDirection() {
        return direction;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public Integer getFlags() {
        return flags;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    /**
     * Boxed, so null is possible; callers comparing or unboxing times must handle that case.
     */
    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public Long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }
}
