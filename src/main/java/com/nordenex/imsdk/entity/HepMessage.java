/*
 * Wraps one chat message with its routing, delivery status, timing and typed content in local
 * types rather than the IM SDK's Message class. fromMessage copies every field across from an SDK
 * Message, while obtain builds an outgoing one from target, conversation type and content, with
 * setDeliveryInfo filling delivery fields afterwards. Enums and the received-status bit set are
 * stored in a Parcel as int codes and rebuilt through fromCode or the ReceivedStatus constructor,
 * and the content is written after its class name so the reader can pick a class loader. The
 * nested SentStatus, ReceivedStatus and HepDirection types map those codes in both directions.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Message;

public class HepMessage implements Parcelable {

    private HepConversationType conversationType;
    private String targetId;
    private long messageId;
    private HepDirection direction;
    private String senderUserId;
    private ReceivedStatus receivedStatus;
    private SentStatus sentStatus;
    private long receivedTime;
    private long sentTime;
    private String objectName;
    private HepMessageContent content;

    private String extra;
    private String uId;

    public HepMessage() {
    }

    /**
     * Converts each SDK enum through its integer value into the matching local type and casts the
     * content to HepMessageContent, so content of another type throws ClassCastException here. The
     * SDK getters are called without null checks, so a null conversation type, direction, sent
     * status or received status throws NullPointerException.
     */
    public static HepMessage fromMessage(Message message) {

        HepMessage hepMessage = new HepMessage();

        hepMessage.setConversationType(HepConversationType.fromCode(message.getConversationType().getValue()));
        hepMessage.setTargetId(message.getTargetId());
        hepMessage.setMessageId(message.getMessageId());
        hepMessage.setSenderUserId(message.getSenderUserId());
        hepMessage.setDirection(HepDirection.fromCode(message.getMessageDirection().getValue()));
        hepMessage.setSentStatus(SentStatus.fromCode(message.getSentStatus().getValue()));
        // The SDK flag int is passed through unchanged and decoded into booleans by the
        // ReceivedStatus constructor.
        hepMessage.setReceivedStatus(new ReceivedStatus(message.getReceivedStatus().getFlag()));

        hepMessage.setReceivedTime(message.getReceivedTime());
        hepMessage.setSentTime(message.getSentTime());
        hepMessage.setUId(message.getUId());
        hepMessage.setExtra(message.getExtra());
        hepMessage.setObjectName(message.getObjectName());
        hepMessage.setContent((HepMessageContent) message.getContent());

        return hepMessage;

    }

    /**
     * Only target, conversation type and content are set; message id, times and sender stay 0 or
     * null, and direction and both statuses stay null until setDeliveryInfo or the setters fill
     * them.
     */
    public static HepMessage obtain(String targetId, HepConversationType conversationType, HepMessageContent content) {
        HepMessage message = new HepMessage();
        message.targetId = targetId;
        message.conversationType = conversationType;
        message.content = content;
        return message;
    }

    /**
     * sentTime, messageId and receivedStatus are not touched by this method.
     */
    public void setDeliveryInfo(HepDirection direction, String senderUserId, SentStatus sentStatus, long receivedTime) {
        this.direction = direction;
        this.senderUserId = senderUserId;
        this.sentStatus = sentStatus;
        this.receivedTime = receivedTime;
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

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public HepDirection getDirection() {
        return direction;
    }

    public void setDirection(HepDirection direction) {
        this.direction = direction;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public ReceivedStatus getReceivedStatus() {
        return receivedStatus;
    }

    public void setReceivedStatus(ReceivedStatus receivedStatus) {
        this.receivedStatus = receivedStatus;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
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

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public HepMessageContent getContent() {
        return content;
    }

    public void setContent(HepMessageContent content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null enums are stored as 0 because a Parcel int has no null; on read, 0 becomes RECEIVE
        // for direction, SENDING for sent status through its fallback, and an all-false
        // ReceivedStatus, so these nulls do not survive the round trip.
        dest.writeInt(this.conversationType == null ? 0 : this.conversationType.getCode());
        dest.writeString(this.targetId);
        dest.writeLong(this.messageId);
        dest.writeInt(this.direction == null ? 0 : this.direction.getCode());
        dest.writeString(this.senderUserId);
        dest.writeInt(this.receivedStatus == null ? 0 : this.receivedStatus.getFlags());
        dest.writeInt(this.sentStatus == null ? 0 : this.sentStatus.getCode());
        dest.writeLong(this.receivedTime);
        dest.writeLong(this.sentTime);
        dest.writeString(this.objectName);
        dest.writeString(this.extra);
        dest.writeString(this.uId);
        // The content class name is written first, or null when there is no content; the reader
        // uses that null to skip readParcelable, which keeps both sides in step.
        dest.writeString(this.content == null ? null : this.content.getClass().getName());
        if (this.content != null) {
            dest.writeParcelable(this.content, flags);
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any change to the order in one
     * method must be mirrored in the other.
     */
    protected HepMessage(Parcel in) {

        this.conversationType = HepConversationType.fromCode(in.readInt());
        this.targetId = in.readString();
        this.messageId = in.readLong();
        this.direction = HepDirection.fromCode(in.readInt());
        this.senderUserId = in.readString();
        this.receivedStatus = new ReceivedStatus(in.readInt());
        this.sentStatus = SentStatus.fromCode(in.readInt());
        this.receivedTime = in.readLong();
        this.sentTime = in.readLong();
        this.objectName = in.readString();
        this.extra = in.readString();
        this.uId = in.readString();
        String contClazz = in.readString();
        if (contClazz != null) {
            try {
                // The class loader of the named content class is used so that the content's own
                // CREATOR can be found.
                this.content = in.readParcelable(Class.forName(contClazz).getClassLoader());
            } catch (ClassNotFoundException e) {
                // If the class cannot be loaded, the error is printed and content stays null;
                // content is the last field, so no later read is shifted.
                e.printStackTrace();
            }
        }


    }

    public static final Creator<HepMessage> CREATOR = new Creator<HepMessage>() {
        @Override
        public HepMessage createFromParcel(Parcel source) {
            return new HepMessage(source);
        }

        @Override
        public HepMessage[] newArray(int size) {
            return new HepMessage[size];
        }
    };



    /**
     * 发送状态
     */
    public enum SentStatus {
        /**
         * Message sending.
         */
        SENDING(10),

        /**
         * Message send failure.
         */
        FAILED(20),

        /**
         * Message send success.
         */
        SENT(30),

        /**
         * Message has been received by the other side.
         */
        RECEIVED(40),

        /**
         * Message has been read by the other side.
         */
        READ(50),

        /**
         * Message has been destroyed by the other side.
         */
        DESTROYED(60);

        /**
         * The int that HepMessage writes to a Parcel and that fromCode matches; each constant has
         * a distinct value.
         */
        private final int code;

        SentStatus(int code) {
            this.code = code;
        }

        /**
         * 获取消息发送状态的值
         *
         * @return 消息发送状态的值
         */
        public int getCode() {
            return code;
        }

        /**
         * Linear search over all six values; any unknown code, such as 35 or 0, falls back to
         * SENDING rather than null.
         */
        public static SentStatus fromCode(int code) {
            for (SentStatus sentStatus : values()) {
                if (sentStatus.code == code) {
                    return sentStatus;
                }
            }
            return SENDING;
        }
    }

    /**
     * 接收状态
     */
    public static class ReceivedStatus {

        /**
         * 是否已读
         */
        public static final int READ_FLAG = 0x1;

        /**
         * 是否听过
         */
        public static final int LISTENED_FLAG = 0x2;

        /**
         * 是否下载成功附件
         */
        private static final int DOWNLOADED_FLAG = 0x4;

        /**
         * 是否收取远程消息
         */
        private static final int RETRIEVED_FLAG = 0x8;

        /**
         * 是否多端同步消息
         */
        private static final int MULTIPLE_FLAG = 0x10;

        /**
         * Each boolean is taken from one bit: flags 0x5, for example, gives read and downloaded
         * true and the other three false. Bits above 0x10 are kept in flags but map to no boolean.
         */
        public ReceivedStatus(int flags) {
            this.flags = flags;
            this.read = (flags & READ_FLAG) == READ_FLAG;
            this.listened = (flags & LISTENED_FLAG) == LISTENED_FLAG;
            this.downloaded = (flags & DOWNLOADED_FLAG) == DOWNLOADED_FLAG;
            this.retrieved = (flags & RETRIEVED_FLAG) == RETRIEVED_FLAG;
            this.multiple = (flags & MULTIPLE_FLAG) == MULTIPLE_FLAG;
        }

        /**
         * flags holds the raw bit set that getFlags hands to the Parcel, and the booleans below
         * mirror its bits.
         */
        private int flags = 0;
        private boolean read = false;
        private boolean listened = false;
        private boolean downloaded = false;
        private boolean retrieved = false;
        private boolean multiple = false;


        public int getFlags() {
            return flags;
        }

        public boolean isRead() {
            return read;
        }

        /**
         * Each mark method sets both the boolean and its bit, so getFlags and the booleans stay in
         * agreement; on flags 0x5, markRead leaves 0x5 while markListened gives 0x7. Marks only
         * add bits, and no method clears one.
         */
        public void markRead() {
            this.read = true;
            this.flags |= READ_FLAG;
        }

        public boolean isListened() {
            return listened;
        }

        public void markListened() {
            this.listened = true;
            this.flags |= LISTENED_FLAG;
        }

        public boolean isDownloaded() {
            return downloaded;
        }

        public void markDownloaded() {
            this.downloaded = true;
            this.flags |= DOWNLOADED_FLAG;
        }

        public boolean isRetrieved() {
            return retrieved;
        }

        public void markRetrieved() {
            this.retrieved = true;
            this.flags |= RETRIEVED_FLAG;
        }

        public boolean isMultiple() {
            return multiple;
        }

        public void markMultiple() {
            this.multiple = true;
            this.flags |= MULTIPLE_FLAG;
        }
    }

    public enum HepDirection {

        /**
         * The message is to be sent.
         */
        SEND(1),

        /**
         * The message has been received.
         */
        RECEIVE(0);

        /**
         * RECEIVE uses 0, the same value HepMessage writes for a null direction.
         */
        private final int code;

        HepDirection(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Unknown codes, such as 2 or -1, fall back to SEND.
         */
        public static HepDirection fromCode(int code) {
            for (HepDirection hepDirection : values()) {
                if (hepDirection.code == code) {
                    return hepDirection;
                }
            }
            return SEND;
        }
    }

}
