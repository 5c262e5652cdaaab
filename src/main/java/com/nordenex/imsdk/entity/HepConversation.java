/*
 * Holds one conversation's list data (target, counters, statuses, times, draft and latest message)
 * and carries it between Android components as a Parcelable. obtain builds a minimal instance with
 * notification turned on. writeToParcel and the Parcel constructor must stay field-for-field in
 * the same order, because the parcel holds no field names. toRongConversation and
 * fromRongConversation convert to and from the Rong IM Conversation, carrying only the
 * conversation type code and target id.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

/**
 *
 * 通余会话类
 */

public class HepConversation implements Parcelable {

    //会话类型
    private HepConversationType conversationType;
    //对方id
    private String targetId;
    //对方名字
    private String targetName;
    //头像url
    private String portraitUrl;
    //未读消息数
    private int unreadCount;
    //是否置顶
    private boolean top;
    //接收状态
    private HepMessage.ReceivedStatus receivedStatus;
    //发送状态
    private HepMessage.SentStatus sentStatus;
    //接收时间
    private long receivedTime;
    //发送时间
    private long sentTime;
    //草稿
    private String draft;
    //发送者id
    private String senderUserId;
    //类型
    private String objectName;
    //会话未读数
    private int unreadMessageCount;
    //最新消息
    private HepMessageContent latestMessage;
    //额外的信息
    private String extra;
    //是否接受消息提醒
    private HepConversationNotificationStatus notificationStatus;

    /**
     * Notification setting stored as an int code; 0 mutes reminders and 1 allows them.
     */
    public enum HepConversationNotificationStatus {

        /**
         * 免打扰，屏蔽消息提醒
         */
        DO_NOT_DISTURB(0),

        /**
         * 消息提醒
         */
        NOTIFY(1);

        private final int status;

        HepConversationNotificationStatus(int status) {
            this.status = status;
        }


        /**
         * Linear search over the constants. For example, 0 gives DO_NOT_DISTURB and 1 gives
         * NOTIFY. Any unknown code, such as 5, also falls back to NOTIFY rather than null.
         */
        public static HepConversationNotificationStatus fromStatus(int status) {
            for (HepConversationNotificationStatus notificationStatus : values()) {
                if (notificationStatus.status == status) {
                    return notificationStatus;
                }
            }
            return NOTIFY;
        }
    }

    /**
     * Factory that sets the type, target and name and turns notifications on. Every other field
     * keeps its Java default (null, 0 or false).
     */
    public static HepConversation obtain(HepConversationType type, String targetId, String targetName) {

        HepConversation hepConversation = new HepConversation();
        hepConversation.setConversationType(type);
        hepConversation.setTargetId(targetId);
        hepConversation.setTargetName(targetName);
        hepConversation.setNotificationStatus(HepConversationNotificationStatus.NOTIFY);
        return hepConversation;
    }

    public HepConversation() {
    }

    public HepConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(HepConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setPortraitUrl(String portraitUrl) {
        this.portraitUrl = portraitUrl;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public HepMessage.ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(HepMessage.ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public HepMessage.SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(HepMessage.SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public long getReceivedTime() {
        return receivedTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public HepMessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(HepMessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public HepConversationNotificationStatus getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(HepConversationNotificationStatus notificationStatus) {
        this.notificationStatus = notificationStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is written as -1. On reading, that -1 goes to HepConversationType.fromCode
        // like any other code.
        dest.writeInt(this.conversationType == null ? -1 : this.conversationType.getCode());
        dest.writeString(this.targetId);
        dest.writeString(this.targetName);
        dest.writeString(this.portraitUrl);
        dest.writeInt(this.unreadCount);
        dest.writeByte(this.top ? (byte) 1 : (byte) 0);
        // Null statuses are flattened to 0. The constructor always rebuilds a ReceivedStatus from
        // the int and resolves SentStatus via fromCode, so a null here does not come back as null.
        dest.writeInt(this.receivedStatus != null ? this.receivedStatus.getFlags() : 0);
        dest.writeInt(this.sentStatus != null ? this.sentStatus.getCode() : 0);
        dest.writeLong(this.receivedTime);
        dest.writeLong(this.sentTime);
        dest.writeString(this.draft);
        dest.writeString(this.senderUserId);
        dest.writeString(this.objectName);
        dest.writeInt(this.unreadMessageCount);
        // latestMessage is written as a nested Parcelable, so its concrete subclass's
        // writeToParcel and CREATOR handle its own fields.
        dest.writeParcelable(this.latestMessage, flags);
        dest.writeString(this.extra);
        // -1 marks a null status so the constructor can restore null instead of letting fromStatus
        // turn it into NOTIFY.
        dest.writeInt(this.notificationStatus != null ? this.notificationStatus.status : -1);
    }

    /**
     * Reads must follow writeToParcel exactly. One read out of order shifts every later field and
     * corrupts it.
     */
    protected HepConversation(Parcel in) {
        int tmpConversationType = in.readInt();
        this.conversationType = HepConversationType.fromCode(tmpConversationType);
        this.targetId = in.readString();
        this.targetName = in.readString();
        this.portraitUrl = in.readString();
        this.unreadCount = in.readInt();
        this.top = in.readByte() != 0;
        this.receivedStatus = new HepMessage.ReceivedStatus(in.readInt());
        this.sentStatus = HepMessage.SentStatus.fromCode(in.readInt());
        this.receivedTime = in.readLong();
        this.sentTime = in.readLong();
        this.draft = in.readString();
        this.senderUserId = in.readString();
        this.objectName = in.readString();
        this.unreadMessageCount = in.readInt();
        // Uses HepMessageContent's class loader so the concrete message subclass can be found when
        // unparcelling.
        this.latestMessage = in.readParcelable(HepMessageContent.class.getClassLoader());
        this.extra = in.readString();
        int tmpNotificationStatus = in.readInt();
        // Only a real code goes through fromStatus; the -1 sentinel leaves the field null.
        if (tmpNotificationStatus != -1) {
            this.notificationStatus = HepConversationNotificationStatus.fromStatus(tmpNotificationStatus);
        }
    }

    public static final Creator<HepConversation> CREATOR = new Creator<HepConversation>() {
        @Override
        public HepConversation createFromParcel(Parcel source) {
            return new HepConversation(source);
        }

        @Override
        public HepConversation[] newArray(int size) {
            return new HepConversation[size];
        }
    };

    /**
     * nordenex conversation to rong conversation
     *
     * @param conversation nordenex
     * @return rong
     */
    public static Conversation toRongConversation(HepConversation conversation) {
        // Maps the type through its shared int code and passes a null name. It needs a non-null
        // conversation type, because getCode is called on it directly.
        return Conversation.obtain(Conversation.ConversationType.setValue(conversation.getConversationType().getCode()),
                conversation.getTargetId(), null);
    }

    /**
     * rong conversation to nordenex conversation
     *
     * @param conversation rong
     * @return nordenex
     */
    public static HepConversation fromRongConversation(Conversation conversation) {
        // Only type and target id are copied. The result always has notifications set to NOTIFY by
        // obtain, whatever the Rong conversation holds.
        return HepConversation.obtain(HepConversationType.fromCode(conversation.getConversationType().getValue()),
                conversation.getTargetId(), null);
    }
}
