/*
 * Holds one message entry that Gson fills from JSON using the snake_case keys in the
 * SerializedName annotations, and moves it between Android components as a Parcelable. The full
 * constructor sets all ten fields directly. The Parcel constructor reads the same ten values in
 * exactly the order writeToParcel writes them, so the two methods must always be changed together.
 * CREATOR hands both rebuilding an instance and allocating arrays to its own helper methods.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicMsgItemRespEntity implements Parcelable {

    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_nickname")
    private String userNickname;
    @SerializedName("user_pic")
    private String userPic;
    @SerializedName("msg_type")
    private int msgType;
    @SerializedName("msg_content")
    private String msgContent;
    /**
     * Kept as a long. writeToParcel uses writeLong and the Parcel constructor uses readLong for
     * it, so changing its type means changing both calls, or every later read shifts.
     */
    @SerializedName("msg_time")
    private long msgTime;
    @SerializedName("moment_id")
    private String momentId;
    @SerializedName("moment_type")
    private int momentType;
    @SerializedName("moment_content")
    private String momentContent;
    @SerializedName("moment_pic")
    private String momentPic;

    /**
     * Sets every field from its argument without checks, so null strings are stored as given.
     */
    public DynamicMsgItemRespEntity(String userId, String userNickname, String userPic, int msgType, String msgContent, long msgTime, String momentId, int momentType, String momentContent, String momentPic) {
        this.userId = userId;
        this.userNickname = userNickname;
        this.userPic = userPic;
        this.msgType = msgType;
        this.msgContent = msgContent;
        this.msgTime = msgTime;
        this.momentId = momentId;
        this.momentType = momentType;
        this.momentContent = momentContent;
        this.momentPic = momentPic;
    }

    /**
     * A Parcel carries no field names, only values in sequence: string, string, string, int,
     * string, long, string, int, string, string. If any read here is moved or given the wrong
     * type, every read after it picks up the wrong bytes.
     */
    protected DynamicMsgItemRespEntity(Parcel in) {
        userId = in.readString();
        userNickname = in.readString();
        userPic = in.readString();
        msgType = in.readInt();
        msgContent = in.readString();
        msgTime = in.readLong();
        momentId = in.readString();
        momentType = in.readInt();
        momentContent = in.readString();
        momentPic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userNickname);
        dest.writeString(userPic);
        dest.writeInt(msgType);
        dest.writeString(msgContent);
        dest.writeLong(msgTime);
        dest.writeString(momentId);
        dest.writeInt(momentType);
        dest.writeString(momentContent);
        dest.writeString(momentPic);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor, so there are no special contents to
        // flag.
        return 0;
    }

    /**
     * The framework looks this up by the exact name CREATOR. DynamicMsgRespEntity also passes it
     * to createTypedArrayList to rebuild its list items.
     */
    public static final Creator<DynamicMsgItemRespEntity> CREATOR = new Creator<DynamicMsgItemRespEntity>() {
        @Override
        public DynamicMsgItemRespEntity createFromParcel(Parcel in) {
            return parseEntity(in);
        }

        @Override
        public DynamicMsgItemRespEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        // Builds a fresh instance through the protected Parcel constructor. createFromParcel
        // delegates here.
        public DynamicMsgItemRespEntity parseEntity(Parcel in) {
            return new DynamicMsgItemRespEntity(in);
        }

        public DynamicMsgItemRespEntity[] newEntityArray(int size) {
            return new DynamicMsgItemRespEntity[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public int getMomentType() {
        return momentType;
    }

    public void setMomentType(int momentType) {
        this.momentType = momentType;
    }

    public String getMomentContent() {
        return momentContent;
    }

    public void setMomentContent(String momentContent) {
        this.momentContent = momentContent;
    }

    public String getMomentPic() {
        return momentPic;
    }

    public void setMomentPic(String momentPic) {
        this.momentPic = momentPic;
    }

}
