/*
 * Carries a red-packet open event as a Rong IM message tagged HEP:OpenRedPacket, counted toward
 * unread and stored locally. It holds three values: an id, an integer status and an HTML string.
 * The two parse hooks map them to camelCase JSON keys, and they are copied through a Parcel after
 * the base class's data. Write and read use the same order.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "HEP:OpenRedPacket", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class OpenRedPacketMessage extends HepMessageContent {
    public OpenRedPacketMessage() {
    }

    public OpenRedPacketMessage(byte[] data) {
        super(data);
    }

    /**
     * The two strings stay null and status stays 0 until they are parsed, read from a Parcel or
     * set.
     */
    private String redPacketId;
    private int status;
    private String htmlContent;

    /**
     * Missing keys give "" for both strings and 0 for status, so the strings are never null after
     * parsing.
     */
    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        setRedPacketId(jsonObject.optString("redPacketId"));
        setStatus(jsonObject.optInt("status"));
        setHtmlContent(jsonObject.optString("htmlContent"));
    }

    /**
     * put drops a null redPacketId or htmlContent from the JSON, so that value reads back as an
     * empty string.
     */
    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("redPacketId", redPacketId);
        jsonObject.put("status", status);
        jsonObject.put("htmlContent", htmlContent);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order string, int, string must match the Parcel constructor exactly, or later values are
     * read from the wrong slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(redPacketId);
        dest.writeInt(status);
        dest.writeString(htmlContent);
    }

    /**
     * Reads the values in the order writeToParcel wrote them, after super(in) has consumed the
     * base data. CREATOR calls it.
     */
    protected OpenRedPacketMessage(Parcel in) {
        super(in);
        redPacketId = in.readString();
        status = in.readInt();
        htmlContent = in.readString();
    }

    public static final Parcelable.Creator<OpenRedPacketMessage> CREATOR = new Parcelable.Creator<OpenRedPacketMessage>() {
        @Override
        public OpenRedPacketMessage createFromParcel(Parcel in) {
            return new OpenRedPacketMessage(in);
        }

        @Override
        public OpenRedPacketMessage[] newArray(int size) {
            return new OpenRedPacketMessage[size];
        }
    };
}
