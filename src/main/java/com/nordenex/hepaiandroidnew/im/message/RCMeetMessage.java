/*
 * Gives the shared meet card its own message tag. All fields, JSON keys and the Parcel layout come
 * from ShareCardMessage.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 同城会 share card message: the shared meeting's id, type, picture, title and text.
 */
@MessageTag(value = "HEP:MeetMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class RCMeetMessage extends ShareCardMessage {

    public RCMeetMessage() {
    }

    public RCMeetMessage(byte[] data) {
        super(data);
    }

    protected RCMeetMessage(Parcel in) {
        super(in);
    }

    /**
     * Each subclass needs this so that unparcelling yields an RCMeetMessage rather than the
     * abstract base.
     */
    public static final Parcelable.Creator<RCMeetMessage> CREATOR = new Parcelable.Creator<RCMeetMessage>() {
        @Override
        public RCMeetMessage createFromParcel(Parcel source) {
            return new RCMeetMessage(source);
        }

        @Override
        public RCMeetMessage[] newArray(int size) {
            return new RCMeetMessage[size];
        }
    };
}
