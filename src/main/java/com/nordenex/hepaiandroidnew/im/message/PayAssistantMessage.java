/*
 * Declares a Rong IM message type tagged HEP:PayAssistant, counted toward unread and stored
 * locally, with no fields of its own. Both JSON hooks are empty and parcelling delegates entirely
 * to HepMessageContent. Any data it carries is held by the base class.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "HEP:PayAssistant", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class PayAssistantMessage extends HepMessageContent {


    public PayAssistantMessage(){

    }

    public PayAssistantMessage(byte[] data){
        super(data);
    }

    /**
     * Ignores every JSON key, since this type has nothing to fill.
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
     * Writes only base data, which the Parcel constructor reads back with super(in) alone.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected PayAssistantMessage(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<PayAssistantMessage> CREATOR = new Parcelable.Creator<PayAssistantMessage>() {
        @Override
        public PayAssistantMessage createFromParcel(Parcel in) {
            return new PayAssistantMessage(in);
        }
        @Override
        public PayAssistantMessage[] newArray(int size) {
            return new PayAssistantMessage[size];
        }
    };
}
