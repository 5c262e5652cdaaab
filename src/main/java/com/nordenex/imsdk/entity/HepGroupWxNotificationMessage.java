/*
 * Group WeChat notification message, registered with Rong IM as "HEP:GroupWxNtf". It adds no
 * fields of its own. JSON parsing, the htmlContent field and parcelling all come from
 * HepInfoNotificationMessage, and the class only supplies its own message tag, constructors and
 * CREATOR.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 *
 * 群微信通知消息
 */

@MessageTag(value = "HEP:GroupWxNtf", flag = 3)
public class HepGroupWxNotificationMessage extends HepInfoNotificationMessage {

    public HepGroupWxNotificationMessage() {
    }

    /**
     * Decoding of the raw bytes is left entirely to the parent chain.
     */
    public HepGroupWxNotificationMessage(byte[] data) {
        super(data);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Nothing is appended after the parent's fields, so the Parcel constructor reads nothing
        // more.
        super.writeToParcel(dest, flags);
    }

    /**
     * Lets CREATOR rebuild this exact type, not the parent, from a parcel.
     */
    protected HepGroupWxNotificationMessage(android.os.Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<HepGroupWxNotificationMessage> CREATOR = new Parcelable.Creator<HepGroupWxNotificationMessage>() {
        @Override
        public HepGroupWxNotificationMessage createFromParcel(android.os.Parcel source) {
            return new HepGroupWxNotificationMessage(source);
        }

        @Override
        public HepGroupWxNotificationMessage[] newArray(int size) {
            return new HepGroupWxNotificationMessage[size];
        }
    };

}
