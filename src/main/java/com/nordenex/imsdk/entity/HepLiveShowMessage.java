/*
 * Represents a gift sent in a live room, holding gift id, name, price and send count as strings
 * beside the base message content. The four fields map to the JSON keys giftid, giftname,
 * giftprice and giftsendcount, and are written to a Parcel after the base class's data in a fixed
 * order that the Parcel constructor reads back. Empty values are left out of the JSON, while the
 * Parcel carries them as they are, nulls included.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nordenex.imsdk.dao.HepUserEntity;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播间中：赠送礼物
 *
 */

@MessageTag(flag = 16, value = "HEP:LiveShowGift")
public class HepLiveShowMessage extends HepMessageContent {




    private String giftId;
    private String giftName;
    private String giftPrice;
    private String giftSendCount;

    public HepLiveShowMessage(){

    }

    /**
     * All four gift fields are stored as given, without any checks; the user entity is set only
     * when it is non-null.
     */
    public HepLiveShowMessage(String giftId, String giftName, String giftPrice, String giftSendCount, HepUserEntity entity){
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftPrice = giftPrice;
        this.giftSendCount = giftSendCount;
        if (entity != null)setUserEntity(entity);
    }

    public HepLiveShowMessage(byte[] data) {
        super(data);
    }


    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        // Each field is set only when its key is present, so a missing key leaves the field as it
        // was, which is null for a freshly built message.
        if (jsonObject.has("giftid"))setGiftId(jsonObject.optString("giftid"));
        if (jsonObject.has("giftname"))setGiftName(jsonObject.optString("giftname"));
        if (jsonObject.has("giftprice"))setGiftPrice(jsonObject.optString("giftprice"));
        if (jsonObject.has("giftsendcount"))setGiftSendCount(jsonObject.optString("giftsendcount"));
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        try {
            // Values that are null or empty are not written, so a gift name of "" on the sending
            // side reads back as null on a freshly parsed message.
            if (!TextUtils.isEmpty(getGiftId()))jsonObject.put("giftid", getGiftId());
            if (!TextUtils.isEmpty(getGiftName()))jsonObject.put("giftname", getGiftName());
            if (!TextUtils.isEmpty(getGiftPrice()))jsonObject.put("giftprice", getGiftPrice());
            if (!TextUtils.isEmpty(getGiftSendCount()))jsonObject.put("giftsendcount", getGiftSendCount());
        } catch (JSONException e) {
            // Any JSONException from put is caught and printed, so the remaining keys after the
            // failing one are not written.
            e.printStackTrace();
        }
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftPrice() {
        return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
        this.giftPrice = giftPrice;
    }

    public String getGiftSendCount() {
        return giftSendCount;
    }

    public void setGiftSendCount(String giftSendCount) {
        this.giftSendCount = giftSendCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order giftId, giftName, giftPrice, giftSendCount must match the reads in the Parcel
        // constructor; changing one side alone would shift values into the wrong fields.
        dest.writeString(this.giftId);
        dest.writeString(this.giftName);
        dest.writeString(this.giftPrice);
        dest.writeString(this.giftSendCount);
    }

    protected HepLiveShowMessage(Parcel in) {
        super(in);
        this.giftId = in.readString();
        this.giftName = in.readString();
        this.giftPrice = in.readString();
        this.giftSendCount = in.readString();
    }

    public static final Parcelable.Creator<HepLiveShowMessage> CREATOR = new Parcelable.Creator<HepLiveShowMessage>() {
        @Override
        public HepLiveShowMessage createFromParcel(Parcel source) {
            return new HepLiveShowMessage(source);
        }

        @Override
        public HepLiveShowMessage[] newArray(int size) {
            return new HepLiveShowMessage[size];
        }
    };
    

    @Override
    public String toString() {
        // Lists only the four gift fields; state held by the base class is not included.
        return "HepLiveShowMessage{" +
                "giftId='" + giftId + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftPrice='" + giftPrice + '\'' +
                ", giftSendCount='" + giftSendCount + '\'' +
                '}';
    }
}
