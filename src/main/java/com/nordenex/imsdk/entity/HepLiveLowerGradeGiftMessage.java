/*
 * Marker message for a low-grade live-room gift, registered as "HEP:LiveShowLowerGradeGift". It
 * declares no fields, so both JSON hooks are empty and parcelling passes straight through to
 * HepMessageContent. Anything it carries comes from the parent class; the type itself is
 * identified by its message tag.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 低级直播间礼物消息
 */
@MessageTag(value = "HEP:LiveShowLowerGradeGift", flag = 16)
public class HepLiveLowerGradeGiftMessage extends HepMessageContent {


    @Override
    protected void parseJsonToData(JSONObject data) {

    }

    @Override
    protected void parseDataToJson(JSONObject data) throws JSONException {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Only the parent's fields are written, so the Parcel constructor must read nothing more.
        super.writeToParcel(dest, flags);
    }

    public HepLiveLowerGradeGiftMessage() {
    }

    public HepLiveLowerGradeGiftMessage(byte[] data) {
        super(data);
    }

    /**
     * Used by CREATOR so that an unparcelled instance keeps this concrete type.
     */
    protected HepLiveLowerGradeGiftMessage(android.os.Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<HepLiveLowerGradeGiftMessage> CREATOR = new Parcelable.Creator<HepLiveLowerGradeGiftMessage>() {
        @Override
        public HepLiveLowerGradeGiftMessage createFromParcel(android.os.Parcel source) {
            return new HepLiveLowerGradeGiftMessage(source);
        }

        @Override
        public HepLiveLowerGradeGiftMessage[] newArray(int size) {
            return new HepLiveLowerGradeGiftMessage[size];
        }
    };
}
