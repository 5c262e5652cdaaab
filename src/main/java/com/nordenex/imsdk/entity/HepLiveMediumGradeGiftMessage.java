/*
 * Marker message for a medium-grade live-room gift, registered as "HEP:LiveShowMediumGradeGift".
 * Like the low-grade variant, it declares no fields of its own. Its JSON hooks are empty and
 * parcelling is done by HepMessageContent, so only the message tag sets it apart.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 中级直播间礼物消息
 */
@MessageTag(value = "HEP:LiveShowMediumGradeGift", flag = 16)
public class HepLiveMediumGradeGiftMessage extends HepMessageContent {

    public HepLiveMediumGradeGiftMessage() {
    }

    /**
     * Raw message bytes are handed to the parent for decoding; this class adds nothing to parse.
     */
    public HepLiveMediumGradeGiftMessage(byte[] data) {
        super(data);
    }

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
        // Writes only the parent's fields, matching the Parcel constructor, which reads nothing
        // extra.
        super.writeToParcel(dest, flags);
    }

    /**
     * Used by CREATOR so that an unparcelled instance keeps this concrete type.
     */
    protected HepLiveMediumGradeGiftMessage(android.os.Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<HepLiveMediumGradeGiftMessage> CREATOR = new Parcelable.Creator<HepLiveMediumGradeGiftMessage>() {
        @Override
        public HepLiveMediumGradeGiftMessage createFromParcel(android.os.Parcel source) {
            return new HepLiveMediumGradeGiftMessage(source);
        }

        @Override
        public HepLiveMediumGradeGiftMessage[] newArray(int size) {
            return new HepLiveMediumGradeGiftMessage[size];
        }
    };
}
