/*
 * Marks a notification under its own message tag while reusing all fields, JSON handling and
 * parcel state of HepInfoNotificationMessage. The Creator lets unparcelling rebuild this subclass
 * rather than the parent type.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 微信通知消息
 */
@MessageTag(value = "HEP:WxNtf", flag = 3)
public class HepWxNotificationMessage extends HepInfoNotificationMessage {

    public HepWxNotificationMessage() {
    }

    public HepWxNotificationMessage(byte[] data) {
        // The payload bytes are handed unchanged to the superclass.
        super(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No fields are added, so the parcel layout is exactly the superclass layout.
        super.writeToParcel(dest, flags);
    }

    protected HepWxNotificationMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<HepWxNotificationMessage> CREATOR = new Parcelable.Creator<HepWxNotificationMessage>() {
        @Override
        public HepWxNotificationMessage createFromParcel(Parcel source) {
            return new HepWxNotificationMessage(source);
        }

        @Override
        public HepWxNotificationMessage[] newArray(int size) {
            return new HepWxNotificationMessage[size];
        }
    };
}
