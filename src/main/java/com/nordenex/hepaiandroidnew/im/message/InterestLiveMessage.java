/*
 * Declares IM message content tagged "HEP:InterestLive" that has no fields of its own: both JSON
 * hooks are empty, and parceling just passes through to HepMessageContent.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "HEP:InterestLive",
        flag = 3)

public class InterestLiveMessage extends HepMessageContent {

    /**
     * Nothing is read here, so any keys in an incoming payload are ignored.
     */
    @Override
    protected void parseJsonToData(JSONObject jsonObject) {

    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {

    }

    public InterestLiveMessage() {
    }

    public InterestLiveMessage(byte[] data) {
        super(data);
    }

    /**
     * Writes only the base part, which the Parcel constructor reads back through super(in); a
     * field added here needs a matching read there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected InterestLiveMessage(Parcel in) {
        super(in);

    }

    public static final Parcelable.Creator<InterestLiveMessage> CREATOR = new Parcelable.Creator<InterestLiveMessage>() {
        @Override
        public InterestLiveMessage createFromParcel(Parcel source) {
            return new InterestLiveMessage(source);
        }

        @Override
        public InterestLiveMessage[] newArray(int size) {
            return new InterestLiveMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
