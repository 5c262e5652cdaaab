/*
 * Declares a Rong IM message type tagged HEP:NearByLive, counted toward unread and stored locally.
 * It has no fields of its own: both JSON hooks do nothing and parcelling passes straight through
 * to HepMessageContent. Any data it holds is kept by the base class.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "HEP:NearByLive", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class NearByLiveMessage extends HepMessageContent {
    public NearByLiveMessage() {
    }

    public NearByLiveMessage(byte[] data) {
        super(data);
    }

    /**
     * No payload keys are read, so any JSON content is ignored by this type.
     */
    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only base-class data is written, which matches the Parcel constructor reading nothing beyond
     * super(in).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public NearByLiveMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<NearByLiveMessage> CREATOR = new Parcelable.Creator<NearByLiveMessage>() {
        @Override
        public NearByLiveMessage createFromParcel(Parcel in) {
            return new NearByLiveMessage(in);
        }
        @Override
        public NearByLiveMessage[] newArray(int size) {
            return new NearByLiveMessage[size];
        }
    };
}
