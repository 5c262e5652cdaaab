/*
 * Carries a status-change notice as a Rong IM message tagged HEP:MeetSourceClose, which the
 * library counts toward unread and stores locally. Six values travel in two encodings.
 * parseJsonToData and parseDataToJson map them to and from snake_case JSON keys. writeToParcel and
 * the Parcel constructor copy them through an Android Parcel after the base class's own data. Both
 * Parcel paths must keep the same field order.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rong IM:聊天页面消息类型:SYS EM-互动对象状态变化
 */
@MessageTag(value = "HEP:MeetSourceClose", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class MeetSourceCloseMessage extends HepMessageContent {
    /**
     * These six fields mirror the JSON keys type, si_id, sm_id, sm_type, user_id and status. They
     * stay 0 or null until they are parsed, read from a Parcel or set.
     */
    private int type;
    private int siId;
    private int smId;
    private int smType;
    private String userId;
    private int status;
    
    /**
     * Passes the received bytes unchanged to the HepMessageContent constructor.
     */
    public MeetSourceCloseMessage(byte[] data) {
        super(data);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSiId() {
        return siId;
    }

    public void setSiId(int siId) {
        this.siId = siId;
    }

    public int getSmId() {
        return smId;
    }

    public void setSmId(int smId) {
        this.smId = smId;
    }

    public int getSmType() {
        return smType;
    }

    public void setSmType(int smType) {
        this.smType = smType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * optInt and optString do not throw. A missing or non-numeric key gives 0, and a missing
     * user_id gives an empty string rather than null.
     */
    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        setType(jsonObject.optInt("type"));
        setSiId(jsonObject.optInt("si_id"));
        setSmId(jsonObject.optInt("sm_id"));
        setSmType(jsonObject.optInt("sm_type"));
        setUserId(jsonObject.optString("user_id"));
        setStatus(jsonObject.optInt("status"));
    }

    /**
     * JSONObject.put removes the key when the value is null, so a null userId is left out and
     * parses back as an empty string.
     */
    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("type", type);
        jsonObject.put("si_id", siId);
        jsonObject.put("sm_id", smId);
        jsonObject.put("sm_type", smType);
        jsonObject.put("user_id", userId);
        jsonObject.put("status", status);
    }

    /**
     * 0 marks that the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The base class writes its data first, so the Parcel constructor must call super(in) before
     * reading. The six reads must then follow this exact order and type; swapping siId and smId on
     * one side would silently swap their values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeInt(siId);
        dest.writeInt(smId);
        dest.writeInt(smType);
        dest.writeString(userId);
        dest.writeInt(status);
    }

    public MeetSourceCloseMessage(Parcel in) {
        super(in);
        type = in.readInt();
        siId = in.readInt();
        smId = in.readInt();
        smType = in.readInt();
        userId = in.readString();
        status = in.readInt();
    }

    /**
     * Android calls this to rebuild the message from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<MeetSourceCloseMessage> CREATOR = new Parcelable.Creator<MeetSourceCloseMessage>() {
        @Override
        public MeetSourceCloseMessage createFromParcel(Parcel in) {
            return new MeetSourceCloseMessage(in);
        }
        @Override
        public MeetSourceCloseMessage[] newArray(int size) {
            return new MeetSourceCloseMessage[size];
        }
    };

}
