/*
 * Informational notice message, tagged "HEP:InfoNtf". The obtain factory sets its content through
 * the parent. Its own field, htmlContent, goes into the JSON body and the parcel.
 * HepGroupWxNotificationMessage extends it and inherits all of this.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 提示消息
 */
@MessageTag(value = "HEP:InfoNtf", flag = 3)
public class HepInfoNotificationMessage extends HepMessageContent {

    private String htmlContent;

    /**
     * htmlContent stays null here; only the inherited content is set.
     */
    public static HepInfoNotificationMessage obtain(String content) {
        HepInfoNotificationMessage message = new HepInfoNotificationMessage();
        message.setContent(content);
        return message;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }



    public HepInfoNotificationMessage() {
    }

    public HepInfoNotificationMessage(byte[] data) {
        super(data);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Appended after the parent's fields; the Parcel constructor reads it in the same
        // position.
        dest.writeString(this.htmlContent);
    }

    @Override
    protected void parseJsonToData(JSONObject data) {
        // A missing key yields an empty string, not null, because optString is used.
        this.setHtmlContent(data.optString("htmlContent"));
    }

    @Override
    protected void parseDataToJson(JSONObject data) throws JSONException {
        // With org.json, putting a null value removes the key, so a null htmlContent is simply
        // absent from the JSON.
        data.put("htmlContent", this.htmlContent);
    }

    protected HepInfoNotificationMessage(android.os.Parcel in) {
        super(in);
        this.htmlContent = in.readString();
    }

    public static final Parcelable.Creator<HepInfoNotificationMessage> CREATOR = new Parcelable.Creator<HepInfoNotificationMessage>() {
        @Override
        public HepInfoNotificationMessage createFromParcel(android.os.Parcel source) {
            return new HepInfoNotificationMessage(source);
        }

        @Override
        public HepInfoNotificationMessage[] newArray(int size) {
            return new HepInfoNotificationMessage[size];
        }
    };
}
