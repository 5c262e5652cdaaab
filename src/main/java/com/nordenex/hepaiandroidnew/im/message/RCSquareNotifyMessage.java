/*
 * Carries a square notification: who acted (id, nickname, picture), a message type and time, and
 * the moment concerned (id, type, text, picture, media id). parseJsonToData and parseDataToJson
 * map the same ten snake_case JSON keys to and from these fields. content and extra appear only in
 * the parcel form. writeToParcel and the Parcel constructor must keep one field order, after the
 * base class's own data, and CREATOR rebuilds instances from a parcel.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The value string is the type name the IM library matches against when registering and decoding
 * this message class.
 */
@MessageTag(flag = 3, value = "HEP:SquareNtf")
public class RCSquareNotifyMessage extends HepMessageContent {

    private String content;
    protected String extra;
    private String userId;
    private String userNickname;
    private String userPic;
    private int msgType;
    private long msgTime;
    private String momentId;
    private int momentType;
    private String momentContent;
    private String momentPic;
    private int mediaId;

    public RCSquareNotifyMessage(byte[] data) {
        super(data);
    }

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        // When a key is absent, optString yields an empty string rather than null, so every string
        // field is non-null after parsing. optInt and optLong fall back to 0 and also accept
        // numeric strings, so "msg_type":"2" becomes 2.
        setUserId(jsonObject.optString("user_id"));
        setUserNickname(jsonObject.optString("user_nickname"));
        setUserPic(jsonObject.optString("user_pic"));
        setMsgType(jsonObject.optInt("msg_type"));
        setMsgTime(jsonObject.optLong("msg_time"));
        setMomentId(jsonObject.optString("moment_id"));
        setMomentType(jsonObject.optInt("moment_type"));
        setMomentContent(jsonObject.optString("moment_content"));
        setMomentPic(jsonObject.optString("moment_pic"));
        setMediaId(jsonObject.optInt("media_id"));
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        // A null field makes put drop the key rather than store null, so an unset user_id is
        // omitted here and comes back as an empty string from parseJsonToData.
        jsonObject.put("user_id", getUserId());
        jsonObject.put("user_nickname", getUserNickname());
        jsonObject.put("user_pic", getUserPic());
        jsonObject.put("msg_type", getMsgType());
        jsonObject.put("msg_time", getMsgTime());
        jsonObject.put("moment_id", getMomentId());
        jsonObject.put("moment_type", getMomentType());
        jsonObject.put("moment_content", getMomentContent());
        jsonObject.put("moment_pic", getMomentPic());
        jsonObject.put("media_id", getMediaId());

    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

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

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first. The fields then follow in the exact order the Parcel
        // constructor reads them, so any change must be made in both places or later values shift
        // into the wrong fields.
        super.writeToParcel(dest, flags);
        dest.writeString(this.content);
        dest.writeString(this.extra);
        dest.writeString(this.userId);
        dest.writeString(this.userNickname);
        dest.writeString(this.userPic);
        dest.writeInt(this.msgType);
        dest.writeLong(this.msgTime);
        dest.writeString(this.momentId);
        dest.writeInt(this.momentType);
        dest.writeString(this.momentContent);
        dest.writeString(this.momentPic);
        dest.writeInt(this.mediaId);
    }

    /**
     * Reads the base data, then each field in the same order writeToParcel wrote it. Each int and
     * the long must match their write calls in width, or all following reads go out of step.
     */
    protected RCSquareNotifyMessage(Parcel in) {
        super(in);
        this.content = in.readString();
        this.extra = in.readString();
        this.userId = in.readString();
        this.userNickname = in.readString();
        this.userPic = in.readString();
        this.msgType = in.readInt();
        this.msgTime = in.readLong();
        this.momentId = in.readString();
        this.momentType = in.readInt();
        this.momentContent = in.readString();
        this.momentPic = in.readString();
        this.mediaId = in.readInt();
    }

    /**
     * Parcelable requires this static CREATOR so the system can rebuild the message, and arrays of
     * it, from a parcel.
     */
    public static final Parcelable.Creator<RCSquareNotifyMessage> CREATOR = new Parcelable.Creator<RCSquareNotifyMessage>() {
        @Override
        public RCSquareNotifyMessage createFromParcel(Parcel source) {
            return new RCSquareNotifyMessage(source);
        }

        @Override
        public RCSquareNotifyMessage[] newArray(int size) {
            return new RCSquareNotifyMessage[size];
        }
    };
}
