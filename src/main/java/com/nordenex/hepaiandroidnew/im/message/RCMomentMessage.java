/*
 * Gives the shared moment card its own message tag. Fields, JSON keys and the Parcel layout are
 * all inherited from ShareCardMessage.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 朋友圈 share card message: the shared moment's id, type, picture, title, text and link.
 */
@MessageTag(value = "HEP:MomentMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class RCMomentMessage extends ShareCardMessage {

    public RCMomentMessage() {
    }

    public RCMomentMessage(byte[] data) {
        super(data);
    }

    /**
     * Lets a sender build a complete card in one call. content goes to the base class through
     * setContent, and the rest fills the shared card fields.
     */
    public RCMomentMessage(String content, String id, String type, String pic, String title, String info, String uri, int shareType) {
        super(content, id, type, pic, title, info, uri, shareType);
    }

    protected RCMomentMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<RCMomentMessage> CREATOR = new Parcelable.Creator<RCMomentMessage>() {
        @Override
        public RCMomentMessage createFromParcel(Parcel source) {
            return new RCMomentMessage(source);
        }

        @Override
        public RCMomentMessage[] newArray(int size) {
            return new RCMomentMessage[size];
        }
    };
}
