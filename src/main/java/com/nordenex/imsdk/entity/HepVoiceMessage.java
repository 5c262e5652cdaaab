/*
 * Carries a voice clip reference and its duration as a chat message payload. obtain builds an
 * outgoing message with the same local Uri in both uri and tmpUri. The JSON hooks map the duration
 * and content keys to and from the fields. The parcel methods copy uri, tmpUri and duration after
 * the superclass state, in a fixed order.
 */
package com.nordenex.imsdk.entity;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.imlib.MessageTag;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.VoiceMessageHandler;

/**
 * 语音消息类
 */
@MessageTag(value = "HEP:VcMsg", flag = 3, messageHandler = VoiceMessageHandler.class)
public class HepVoiceMessage extends HepMessageContent {

    private Uri uri;
    private Uri tmpUri;
    private int duration;

    /**
     * Private, so code outside this class builds messages through obtain, the byte[] constructor
     * or the Parcel constructor.
     */
    private HepVoiceMessage() {
    }

    /**
     * Both fields start as the same local Uri, and uri is the value that parseDataToJson writes
     * out as content.
     */
    public static HepVoiceMessage obtain(Uri uri, int duration) {
        HepVoiceMessage hepVoiceMessage = new HepVoiceMessage();
        hepVoiceMessage.setTmpUri(uri);//本地临时url
        hepVoiceMessage.setUri(uri);
        hepVoiceMessage.setDuration(duration);
        return hepVoiceMessage;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public Uri getTmpUri() {
        return tmpUri;
    }

    public void setTmpUri(Uri tmpUri) {
        this.tmpUri = tmpUri;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public HepVoiceMessage(byte[] data) {
        super(data);
    }

    @Override
    protected void parseJsonToData(JSONObject json) {
        // optInt yields 0 when duration is missing or not numeric.
        setDuration(json.optInt("duration"));
        //content 解析为 uri
        if (!TextUtils.isEmpty(getContent())) {
            setUri(Uri.parse(getContent()));
            setTmpUri(getUri());
        }
    }

    @Override
    protected void parseDataToJson(JSONObject json) throws JSONException {
        json.put("duration", getDuration());
        // A null uri leaves the content key out entirely.
        if (uri != null) {
            json.put("content", uri.toString());
        }
    }

    @Override
    public String getPushContent() {
        // Only fills pushContent when it is still empty and a user name exists. For example, user
        // name Ann gives "Ann: [语音]", and later calls return that stored string.
        if (TextUtils.isEmpty(pushContent) && !TextUtils.isEmpty(getUserName())) {
            pushContent = String.format(Locale.getDefault(), "%s: [语音]", getUserName());
        }
        return pushContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The order here must match the Parcel constructor, which reads uri, tmpUri, then duration
        // after the superclass state.
        dest.writeParcelable(this.uri, flags);
        dest.writeParcelable(this.tmpUri, flags);
        dest.writeInt(this.duration);
    }

    protected HepVoiceMessage(Parcel in) {
        super(in);
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.tmpUri = in.readParcelable(Uri.class.getClassLoader());
        this.duration = in.readInt();
    }

    public static final Parcelable.Creator<HepVoiceMessage> CREATOR = new Parcelable.Creator<HepVoiceMessage>() {
        @Override
        public HepVoiceMessage createFromParcel(Parcel source) {
            return new HepVoiceMessage(source);
        }

        @Override
        public HepVoiceMessage[] newArray(int size) {
            return new HepVoiceMessage[size];
        }
    };
}
