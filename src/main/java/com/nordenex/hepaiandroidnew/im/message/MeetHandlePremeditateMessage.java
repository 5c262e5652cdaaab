/*
 * Holds the same six fields as MeetHandleAcceptMessage (type, siId, smId, smType, userId and
 * status) under the IM message tag "HEP:MeetHandlePremeditate". The JSON hooks map them to the
 * snake_case keys type, si_id, sm_id, sm_type, user_id and status. writeToParcel and the Parcel
 * constructor carry them between processes, after the HepMessageContent part that super handles
 * first.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "HEP:MeetHandlePremeditate",
        flag = 3)

public class MeetHandlePremeditateMessage extends HepMessageContent {

    private int type;
    private int siId;
    private int smId;
    private int smType;
    private String userId;
    private int status;

    public MeetHandlePremeditateMessage(byte[] data) {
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
     * Each field is overwritten on every call. Keys absent from this payload reset their field to
     * 0 or "" rather than keeping a value set earlier through a setter.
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
     * A null userId is not written at all, because put removes a key whose value is null.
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
     * Returning 0 tells the Parcelable contract that no file descriptors are among the written
     * values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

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

    /**
     * The reads follow writeToParcel's order after the base data consumed by super(in). Reading
     * status before userId, for example, would misread the string's bytes as an int.
     */
    public MeetHandlePremeditateMessage(Parcel in) {
        super(in);
        type = in.readInt();
        siId = in.readInt();
        smId = in.readInt();
        smType = in.readInt();
        userId = in.readString();
        status = in.readInt();
    }

    public static final Parcelable.Creator<MeetHandlePremeditateMessage> CREATOR = new Parcelable.Creator<MeetHandlePremeditateMessage>() {
        @Override
        public MeetHandlePremeditateMessage createFromParcel(Parcel source) {
            return new MeetHandlePremeditateMessage(source);
        }

        @Override
        public MeetHandlePremeditateMessage[] newArray(int size) {
            return new MeetHandlePremeditateMessage[size];
        }
    };
}
