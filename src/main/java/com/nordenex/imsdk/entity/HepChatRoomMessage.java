/*
 * Chat-room message type, tagged for the Rong IM library as "HEP:ChatroomMsg". It carries a single
 * int, type, on top of the fields kept by HepMessageContent. That int travels in the JSON body
 * through the parseJsonToData and parseDataToJson hooks, and across processes through the
 * Parcelable constructor and writeToParcel.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * <strong>RCIM 聊天室会话模块中需要使用的自定义消息类<strong>
 */

@MessageTag(value = "HEP:ChatroomMsg", flag = 16)
public class HepChatRoomMessage extends HepMessageContent {

    /**
     * Defaults to 0 for a new instance, and also when the JSON has no usable "type".
     */
    private int type;

    @Override
    protected void parseJsonToData(JSONObject data) {
        this.setType(data.optInt("type", 0));
    }

    @Override
    protected void parseDataToJson(JSONObject data) throws JSONException {
        data.put("type", this.getType());
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the parent's fields; the Parcel constructor must read them in this same
        // order.
        dest.writeInt(this.type);
    }

    public static final Parcelable.Creator<HepChatRoomMessage> CREATOR = new Parcelable.Creator<HepChatRoomMessage>() {
        @Override
        public HepChatRoomMessage createFromParcel(android.os.Parcel source) {
            return new HepChatRoomMessage(source);
        }

        @Override
        public HepChatRoomMessage[] newArray(int size) {
            return new HepChatRoomMessage[size];
        }
    };

    public HepChatRoomMessage() {
    }

    public HepChatRoomMessage(byte[] data) {
        super(data);
    }

    protected HepChatRoomMessage(android.os.Parcel in) {
        // The parent reads its fields first, matching the order writeToParcel used.
        super(in);
        this.type = in.readInt();
    }
}
