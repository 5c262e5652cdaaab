/*
 * Carries a moment notification as a Rong IM message tagged HEP:MmntNtf, counted toward unread and
 * stored locally. Ten values describe the acting user, the notice's type and time, and the moment
 * with its media id. The two parse hooks map them to snake_case JSON keys through the setters and
 * getters. The class also keeps its own content and extra fields behind overridden base accessors;
 * the Parcel carries these but the JSON hooks never touch them. The write and read order of the
 * Parcel must stay in step.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FEED:时刻在线服务通知
 */
@MessageTag(value = "HEP:MmntNtf", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class RCMomentNotifyMessage extends HepMessageContent {
    /**
     * content and extra back the overridden getContent/setContent and getExtra/setExtra. Neither
     * parse hook touches them, so only those setters or the Parcel constructor fill them;
     * otherwise they stay null.
     */
    private String content;
    protected String extra;

    private String userId;
    private String userNickname;
    private String userPic;

    private int msgType;
    /**
     * msgTime is a long, read with optLong and written with writeLong, so values beyond int range
     * survive both JSON and Parcel.
     */
    private long msgTime;

    private String momentId;
    private int momentType;
    private String momentContent;
    private String momentPic;
    private int mediaId;

    public RCMomentNotifyMessage(byte[] data) {
        super(data);
    }

    /**
     * Missing string keys become "" and missing numbers 0, so every field set here is non-null
     * after parsing, including ones the sender left out.
     */
    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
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

    /**
     * Values are read through the getters, so a subclass that overrides one changes what is
     * serialized. Null strings are dropped by put and return as empty strings when parsed again.
     * content and extra are not written.
     */
    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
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

    /**
     * Returns this class's own content field instead of the base class's.
     */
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
     * After the base data, writes content and extra, then the ten payload values, twelve slots in
     * all. The Parcel constructor reads each one back in the same order and type. If msgTime were
     * written as an int but read with readLong, every later field would shift.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(content);
        dest.writeString(extra);
        dest.writeString(userId);
        dest.writeString(userNickname);
        dest.writeString(userPic);
        dest.writeInt(msgType);
        dest.writeLong(msgTime);
        dest.writeString(momentId);
        dest.writeInt(momentType);
        dest.writeString(momentContent);
        dest.writeString(momentPic);
        dest.writeInt(mediaId);
    }

    /**
     * Mirrors writeToParcel: a field added there must be read here at the same position and with
     * the matching read method.
     */
    protected RCMomentNotifyMessage(Parcel in) {
        super(in);
        content = in.readString();
        extra = in.readString();
        userId = in.readString();
        userNickname = in.readString();
        userPic = in.readString();
        msgType = in.readInt();
        msgTime = in.readLong();
        momentId = in.readString();
        momentType = in.readInt();
        momentContent = in.readString();
        momentPic = in.readString();
        mediaId = in.readInt();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor.
     */
    public static final Parcelable.Creator<RCMomentNotifyMessage> CREATOR = new Parcelable.Creator<RCMomentNotifyMessage>() {
        @Override
        public RCMomentNotifyMessage createFromParcel(Parcel in) {
            return new RCMomentNotifyMessage(in);
        }

        @Override
        public RCMomentNotifyMessage[] newArray(int size) {
            return new RCMomentNotifyMessage[size];
        }
    };
}
