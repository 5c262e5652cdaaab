/*
 * Defines a message content type registered under the tag "HEP:AVMsg" that carries no fields
 * beyond those of its superclass: both JSON hooks do nothing and parcelling only delegates to the
 * superclass. Instances come from the no-arg constructor, from encoded bytes, or from a Parcel
 * through CREATOR.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AVMessageHandler;

@MessageTag(value = "HEP:AVMsg", messageHandler = AVMessageHandler.class, flag = 3)
public class HepAVMessage extends HepMessageContent {

    public static final Parcelable.Creator<HepAVMessage> CREATOR = new Parcelable.Creator<HepAVMessage>() {
        public HepAVMessage createMessage(Parcel parcel) {
            return new HepAVMessage(parcel);
        }

        public HepAVMessage[] createArray(int size) {
            return new HepAVMessage[size];
        }

        // The Parcelable entry points forward to createMessage and createArray, so every
        // Parcel-based instance goes through the protected Parcel constructor.
        public HepAVMessage createFromParcel(Parcel parcel) {
            return this.createMessage(parcel);
        }

        public HepAVMessage[] newArray(int size) {
            return this.createArray(size);
        }
    };

    public HepAVMessage() {

    }

    public HepAVMessage(byte[] bytes) {
        super(bytes);
    }

    protected void parseJsonToData(JSONObject jsonObject) {

    }

    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {

    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected HepAVMessage(Parcel in) {
        super(in);
    }
}
