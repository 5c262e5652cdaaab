/*
 * Tags the result notice for a friend request. It adds no fields, so the JSON hooks are empty and
 * parceling relies on the base HepMessageContent alone.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友申请处理结果 notice; its text is the message content.
 */
@MessageTag(value = "HEP:FriendHdlMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class FriendHandleMessage extends HepMessageContent {

    public FriendHandleMessage() {
    }

    public FriendHandleMessage(byte[] data) {
        super(data);
    }

    protected FriendHandleMessage(Parcel in) {
        super(in);
    }

    /**
     * Android looks up this static CREATOR by name. createFromParcel goes through the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<FriendHandleMessage> CREATOR = new Parcelable.Creator<FriendHandleMessage>() {
        @Override
        public FriendHandleMessage createFromParcel(Parcel source) {
            return new FriendHandleMessage(source);
        }

        @Override
        public FriendHandleMessage[] newArray(int size) {
            return new FriendHandleMessage[size];
        }
    };

    /**
     * Nothing is read here, so any extra keys in the body are ignored.
     */
    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
    }
}
