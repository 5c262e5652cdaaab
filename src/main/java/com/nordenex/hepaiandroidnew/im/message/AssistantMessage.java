/*
 * Carries a title, an HTML body and a schema link, mapped to the JSON keys title, html_content and
 * schema. They are written to a Parcel after the base fields in that same order.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 助手 message: title, HTML text and the link (schema) it leads to.
 */
@MessageTag(value = "HEP:AssistantMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class AssistantMessage extends HepMessageContent {
    private String title;
    private String htmlContent;
    private String schema;

    public AssistantMessage() {
    }

    public AssistantMessage(byte[] data) {
        super(data);
    }

    /**
     * The read order title, htmlContent, schema must match writeToParcel exactly, or values land
     * in the wrong fields.
     */
    protected AssistantMessage(Parcel in) {
        super(in);
        title = in.readString();
        htmlContent = in.readString();
        schema = in.readString();
    }

    public static final Parcelable.Creator<AssistantMessage> CREATOR = new Parcelable.Creator<AssistantMessage>() {
        @Override
        public AssistantMessage createFromParcel(Parcel source) {
            return new AssistantMessage(source);
        }

        @Override
        public AssistantMessage[] newArray(int size) {
            return new AssistantMessage[size];
        }
    };

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        // optString turns a missing key into an empty string, so these fields are never null right
        // after parsing.
        title = jsonObject.optString("title");
        htmlContent = jsonObject.optString("html_content");
        schema = jsonObject.optString("schema");
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        // A null field makes put drop the key, which the next parse reads back as an empty string.
        jsonObject.put("title", title);
        jsonObject.put("html_content", htmlContent);
        jsonObject.put("schema", schema);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after super so the base state comes first in the Parcel, as the Parcel
        // constructor expects.
        dest.writeString(title);
        dest.writeString(htmlContent);
        dest.writeString(schema);
    }

    public String getTitle() {
        return title;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getSchema() {
        return schema;
    }
}
