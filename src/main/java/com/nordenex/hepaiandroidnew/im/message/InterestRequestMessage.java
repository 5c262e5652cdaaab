/*
 * Carries IM message content tagged "HEP:InterestRequest" holding three ints (type, requestId,
 * status) and two user-id strings. The same five values move along two paths. One is JSON, under
 * the keys type, request_id, user_id, request_user_id and status, through parseJsonToData and
 * parseDataToJson. The other is a Parcel, through writeToParcel and the Parcel constructor. On the
 * Parcel path the HepMessageContent part is handled first through super.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "HEP:InterestRequest",
        flag = 3)

public class InterestRequestMessage extends HepMessageContent {

    private int type;
    private int requestId;
    private String userId;
    private String requestUserId;
    private int status;

    public InterestRequestMessage(byte[] data) {
        super(data);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRequestUserId() {
        return requestUserId;
    }

    public void setRequestUserId(String requestUserId) {
        this.requestUserId = requestUserId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * optInt gives 0 for a missing or non-numeric key and coerces a numeric string, so "5" becomes
     * 5. optString gives "" for a missing key, so neither string field is left null after parsing.
     */
    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        setType(jsonObject.optInt("type"));
        setRequestId(jsonObject.optInt("request_id"));
        setUserId(jsonObject.optString("user_id"));
        setRequestUserId(jsonObject.optString("request_user_id"));
        setStatus(jsonObject.optInt("status"));
    }

    /**
     * Putting a null userId or requestUserId removes that key instead of writing it, so a message
     * built without them reads back with both as "".
     */
    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("type", type);
        jsonObject.put("request_id", requestId);
        jsonObject.put("user_id", userId);
        jsonObject.put("request_user_id", requestUserId);
        jsonObject.put("status", status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly: int, int, string, string,
     * int after the base data. Swapping two ints would silently exchange their values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeInt(requestId);
        dest.writeString(userId);
        dest.writeString(requestUserId);
        dest.writeInt(status);
    }

    public InterestRequestMessage(Parcel in) {
        super(in);
        type = in.readInt();
        requestId = in.readInt();
        userId = in.readString();
        requestUserId = in.readString();
        status = in.readInt();
    }

    public static final Parcelable.Creator<InterestRequestMessage> CREATOR = new Parcelable.Creator<InterestRequestMessage>() {
        @Override
        public InterestRequestMessage createFromParcel(Parcel source) {
            return new InterestRequestMessage(source);
        }

        @Override
        public InterestRequestMessage[] newArray(int size) {
            return new InterestRequestMessage[size];
        }
    };
}
