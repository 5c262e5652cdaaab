/*
 * Message record with id, sender name, "portail", content and time, all kept as strings. Gson
 * fills it from JSON, and it travels between components as a Parcelable whose field order must
 * stay the same on read and write.
 */
package com.obrania.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;


public class LiveEmailMsgEntity implements Parcelable {

    /**
     * Gson matches by these key names, not by field names, so fields can be renamed but the keys
     * must stay as the JSON sends them; "portail" lands in portal.
     */
    @SerializedName("id") private String messageId;
    @SerializedName("name") private String senderName;
    @SerializedName("portail") private String portal;
    @SerializedName("content") private String content;
    /**
     * Time is kept as the raw string; nothing here parses it.
     */
    @SerializedName("time") private String time;

    /**
     * No-arg constructor that Gson uses when deserializing.
     */
    public LiveEmailMsgEntity() {}

    /**
     * Reads five strings in the order writeToParcel writes them: id, name, portal, content, time.
     */
    protected LiveEmailMsgEntity(Parcel in) {
        messageId = in.readString();
        senderName = in.readString();
        portal = in.readString();
        content = in.readString();
        time = in.readString();
    }

    public static final Creator<LiveEmailMsgEntity> CREATOR
            = new Creator<LiveEmailMsgEntity>() {
        @Override public LiveEmailMsgEntity createFromParcel(Parcel source) {
            return createEntity(source);
        }

        @Override public LiveEmailMsgEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public LiveEmailMsgEntity createEntity(Parcel source) {
            return new LiveEmailMsgEntity(source);
        }

        public LiveEmailMsgEntity[] createEntityArray(int size) {
            return new LiveEmailMsgEntity[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Any field added here has to be read at the same point in the parcel constructor.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(senderName);
        dest.writeString(portal);
        dest.writeString(content);
        dest.writeString(time);
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPortal() {
        return portal;
    }

    public void setPortal(String portal) {
        this.portal = portal;
    }
}
