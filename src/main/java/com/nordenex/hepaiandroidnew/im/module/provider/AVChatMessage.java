/*
 * Records a finished call as three ints: the call type, how it ended and its length. They map to
 * the JSON keys call_type, event_type and duration and are written to a Parcel in that order.
 * AVChatHelper.sendCallEvent builds one through obtain and sends it into the private chat with the
 * peer.
 */
package com.nordenex.hepaiandroidnew.im.module.provider;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call record message: the call type (AVChatType value), how it ended (HepAVChatEventType code) and its length in seconds.
 */
@MessageTag(value = "HEP:AVChatMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class AVChatMessage extends HepMessageContent {
    private int callType;
    /**
     * Stored as the raw code. AVChatHelper.HepAVChatEventType.fromCode maps an unknown value such
     * as 0 to PEER_HANG_UP.
     */
    private int eventType;
    private int duration;

    public AVChatMessage() {
    }

    public AVChatMessage(byte[] data) {
        super(data);
    }

    /**
     * Reads the three ints in the order writeToParcel writes them.
     */
    protected AVChatMessage(Parcel in) {
        super(in);
        callType = in.readInt();
        eventType = in.readInt();
        duration = in.readInt();
    }

    public static final Parcelable.Creator<AVChatMessage> CREATOR = new Parcelable.Creator<AVChatMessage>() {
        @Override
        public AVChatMessage createFromParcel(Parcel source) {
            return new AVChatMessage(source);
        }

        @Override
        public AVChatMessage[] newArray(int size) {
            return new AVChatMessage[size];
        }
    };

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        // optInt gives 0 for any missing key, so a body without duration reads as a zero-length
        // call.
        callType = jsonObject.optInt("call_type");
        eventType = jsonObject.optInt("event_type");
        duration = jsonObject.optInt("duration");
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("call_type", callType);
        jsonObject.put("event_type", eventType);
        jsonObject.put("duration", duration);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(callType);
        dest.writeInt(eventType);
        dest.writeInt(duration);
    }

    public int getCallType() {
        return callType;
    }

    public int getEventType() {
        return eventType;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Sets only the three ints. For example, obtain(2, 4, 65) gives a 65-second call that ended
     * with code 4, PEER_HANG_UP.
     */
    public static AVChatMessage obtain(int callType, int eventType, int duration) {
        AVChatMessage message = new AVChatMessage();
        message.callType = callType;
        message.eventType = eventType;
        message.duration = duration;
        return message;
    }
}
