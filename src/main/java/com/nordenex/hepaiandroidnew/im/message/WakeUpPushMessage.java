/*
 * A message type whose only payload is a uri, carried as the JSON key uri and as one string in the
 * parcel after the base class's data.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 0, value = "HEP:WakeUpPush")
public class WakeUpPushMessage extends HepMessageContent {

    private String uri;

    public WakeUpPushMessage(byte[] data) {
        super(data);
    }

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        // A missing key yields an empty string, not null.
        setUri(jsonObject.optString("uri"));
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        // When uri is null, put removes the key instead of writing null.
        jsonObject.put("uri", uri);
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads the base data and then this
        // one string.
        super.writeToParcel(dest, flags);
        dest.writeString(this.uri);
    }

    public WakeUpPushMessage(Parcel in) {
        super(in);
        this.uri = in.readString();
    }

    public static final Parcelable.Creator<WakeUpPushMessage> CREATOR = new Parcelable.Creator<WakeUpPushMessage>() {
        @Override
        public WakeUpPushMessage createFromParcel(Parcel source) {
            return new WakeUpPushMessage(source);
        }

        @Override
        public WakeUpPushMessage[] newArray(int size) {
            return new WakeUpPushMessage[size];
        }
    };
}
