/*
 * Carries a red packet's title and id under the JSON keys title and red_packet_id, writing them to
 * a Parcel after the base fields. obtain builds one for sending.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包 message: the blessing text and the red packet id.
 */
@MessageTag(value = "HEP:RedPacketMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class RedPacketMessage extends HepMessageContent {
    private String title;
    /**
     * Kept as a string, so the id passes through without numeric conversion.
     */
    private String redPacketId;

    public RedPacketMessage() {
    }

    public RedPacketMessage(byte[] data) {
        super(data);
    }

    /**
     * Reads title, then redPacketId, the same order writeToParcel uses.
     */
    protected RedPacketMessage(Parcel in) {
        super(in);
        title = in.readString();
        redPacketId = in.readString();
    }

    public static final Parcelable.Creator<RedPacketMessage> CREATOR = new Parcelable.Creator<RedPacketMessage>() {
        @Override
        public RedPacketMessage createFromParcel(Parcel source) {
            return new RedPacketMessage(source);
        }

        @Override
        public RedPacketMessage[] newArray(int size) {
            return new RedPacketMessage[size];
        }
    };

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        title = jsonObject.optString("title");
        // A missing red_packet_id gives an empty string, not null.
        redPacketId = jsonObject.optString("red_packet_id");
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("title", title);
        jsonObject.put("red_packet_id", redPacketId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(redPacketId);
    }

    public String getTitle() {
        return title;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    /**
     * Sets the two fields directly and leaves the base content untouched. For example,
     * obtain("Best wishes", "88") yields title "Best wishes" and redPacketId "88".
     */
    public static RedPacketMessage obtain(String title, String redPacketId) {
        RedPacketMessage message = new RedPacketMessage();
        message.title = title;
        message.redPacketId = redPacketId;
        return message;
    }
}
