/*
 * Tags a club notice for the IM layer with no fields beyond the base HepMessageContent. The empty
 * JSON hooks neither add to nor take from the payload.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Club notice; its text is the message content.
 */
@MessageTag(value = "HEP:ClubNtf", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class ClubNotifyMessage extends HepMessageContent {

    public ClubNotifyMessage() {
    }

    public ClubNotifyMessage(byte[] data) {
        super(data);
    }

    /**
     * Reads only the base state, which matches the inherited writeToParcel since this class does
     * not override it.
     */
    protected ClubNotifyMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ClubNotifyMessage> CREATOR = new Parcelable.Creator<ClubNotifyMessage>() {
        @Override
        public ClubNotifyMessage createFromParcel(Parcel source) {
            return new ClubNotifyMessage(source);
        }

        @Override
        public ClubNotifyMessage[] newArray(int size) {
            return new ClubNotifyMessage[size];
        }
    };

    /**
     * Empty because the body carries no extra keys for this type.
     */
    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
    }
}
