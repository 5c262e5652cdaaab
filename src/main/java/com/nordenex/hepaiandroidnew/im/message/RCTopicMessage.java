/*
 * Gives the shared topic card its own message tag and adds nothing else. It relies on
 * ShareCardMessage for fields, JSON and the Parcel.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 话题 share card message: the shared topic's id, type, picture, title, text and link.
 */
@MessageTag(value = "HEP:TopicMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class RCTopicMessage extends ShareCardMessage {

    public RCTopicMessage() {
    }

    public RCTopicMessage(byte[] data) {
        super(data);
    }

    protected RCTopicMessage(Parcel in) {
        super(in);
    }

    /**
     * Each card subclass keeps its own CREATOR so the Parcel rebuilds this concrete type.
     */
    public static final Parcelable.Creator<RCTopicMessage> CREATOR = new Parcelable.Creator<RCTopicMessage>() {
        @Override
        public RCTopicMessage createFromParcel(Parcel source) {
            return new RCTopicMessage(source);
        }

        @Override
        public RCTopicMessage[] newArray(int size) {
            return new RCTopicMessage[size];
        }
    };
}
