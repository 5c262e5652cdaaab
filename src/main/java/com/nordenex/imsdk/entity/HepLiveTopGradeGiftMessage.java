/*
 * Defines a live-room top-grade gift message with no fields of its own: both JSON hooks are empty
 * and the Parcel methods only pass through to the base class, so everything it carries is
 * base-class state. What sets it apart from other messages is its message tag value.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 16, value = "HEP:LiveShowTopGradeGift")
public class HepLiveTopGradeGiftMessage extends HepMessageContent {




    public HepLiveTopGradeGiftMessage(){

    }

    public HepLiveTopGradeGiftMessage(byte[] data) {
        super(data);
    }


    /**
     * Left empty because the class adds no fields of its own to read or write.
     */
    @Override
    protected void parseJsonToData(JSONObject jsonObject) {

    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected HepLiveTopGradeGiftMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<HepLiveTopGradeGiftMessage> CREATOR = new Parcelable.Creator<HepLiveTopGradeGiftMessage>() {
        @Override
        public HepLiveTopGradeGiftMessage createFromParcel(Parcel source) {
            return new HepLiveTopGradeGiftMessage(source);
        }

        @Override
        public HepLiveTopGradeGiftMessage[] newArray(int size) {
            return new HepLiveTopGradeGiftMessage[size];
        }
    };
}
