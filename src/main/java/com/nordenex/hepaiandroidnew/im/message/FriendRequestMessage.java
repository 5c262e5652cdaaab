/*
 * Tags an incoming friend request notice. It defines no fields, leaves both JSON hooks empty and
 * uses the inherited writeToParcel, so only the base content is carried.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 好友申请 notice; its text is the message content.
 */
@MessageTag(value = "HEP:FriendReqMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class FriendRequestMessage extends HepMessageContent {

    public FriendRequestMessage() {
    }

    public FriendRequestMessage(byte[] data) {
        super(data);
    }

    /**
     * Reads only base state, matching the inherited writeToParcel.
     */
    protected FriendRequestMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<FriendRequestMessage> CREATOR = new Parcelable.Creator<FriendRequestMessage>() {
        @Override
        public FriendRequestMessage createFromParcel(Parcel source) {
            return new FriendRequestMessage(source);
        }

        @Override
        public FriendRequestMessage[] newArray(int size) {
            return new FriendRequestMessage[size];
        }
    };

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
    }

    /**
     * Writes nothing, so the JSON body holds only what the base class puts in.
     */
    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
    }
}
