/*
 * Tags a live-room notice for the IM layer with no fields of its own. The JSON hooks are empty,
 * and the Parcel holds only the base HepMessageContent state.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间 notice; its text is the message content.
 */
@MessageTag(value = "HEP:LiveMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class LiveMessage extends HepMessageContent {

    public LiveMessage() {
    }

    public LiveMessage(byte[] data) {
        super(data);
    }

    protected LiveMessage(Parcel in) {
        super(in);
    }

    /**
     * Android rebuilds the message through this field, which must stay public, static and named
     * CREATOR.
     */
    public static final Parcelable.Creator<LiveMessage> CREATOR = new Parcelable.Creator<LiveMessage>() {
        @Override
        public LiveMessage createFromParcel(Parcel source) {
            return new LiveMessage(source);
        }

        @Override
        public LiveMessage[] newArray(int size) {
            return new LiveMessage[size];
        }
    };

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
    }

    /**
     * Empty, so nothing beyond the base payload is written.
     */
    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
    }
}
