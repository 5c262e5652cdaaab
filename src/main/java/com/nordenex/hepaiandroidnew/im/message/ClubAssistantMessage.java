/*
 * Tags a club assistant notice for the IM layer. It adds no fields of its own, so both JSON hooks
 * are empty and the Parcel holds only what the base HepMessageContent writes.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Club assistant notice; its text is the message content.
 */
@MessageTag(value = "HEP:ClubAssistantMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class ClubAssistantMessage extends HepMessageContent {

    public ClubAssistantMessage() {
    }

    public ClubAssistantMessage(byte[] data) {
        super(data);
    }

    protected ClubAssistantMessage(Parcel in) {
        super(in);
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild the message from a Parcel.
     * newArray only sizes an array of nulls.
     */
    public static final Parcelable.Creator<ClubAssistantMessage> CREATOR = new Parcelable.Creator<ClubAssistantMessage>() {
        @Override
        public ClubAssistantMessage createFromParcel(Parcel source) {
            return new ClubAssistantMessage(source);
        }

        @Override
        public ClubAssistantMessage[] newArray(int size) {
            return new ClubAssistantMessage[size];
        }
    };

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
    }
}
