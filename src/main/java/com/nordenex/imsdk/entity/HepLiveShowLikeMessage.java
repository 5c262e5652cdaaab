/*
 * Defines a live-room like message that carries one flag, whether the like should be shown, on top
 * of the base message content. The flag travels as the JSON key "showmessage" with the value 1 or
 * 0, and as a single byte in a Parcel after the base class's own parcel data. The obtain factories
 * set the flag and build the content text from a nickname.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.dao.HepUserEntity;

import io.rong.imlib.MessageTag;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(flag = 16, value = "HEP:LiveShowLike")
public class HepLiveShowLikeMessage extends HepMessageContent {


    private boolean showMessage;

    public HepLiveShowLikeMessage() {
    }

    public HepLiveShowLikeMessage(byte[] data) {
        super(data);
    }

    /**
     * Builds the content text by formatting the nickname into a fixed template with the default
     * locale; no user entity is attached by this variant.
     */
    public static HepLiveShowLikeMessage obtain(boolean showMessage, String nickName) {
        HepLiveShowLikeMessage likeMessage = new HepLiveShowLikeMessage();
        likeMessage.setShowMessage(showMessage);
        likeMessage.setContent(String.format(Locale.getDefault(),"点亮了%s", nickName));
        return likeMessage;
    }

    public static HepLiveShowLikeMessage obtain(boolean showMessage, String nickName, HepUserEntity userEntity) {
        HepLiveShowLikeMessage likeMessage = new HepLiveShowLikeMessage();
        likeMessage.setShowMessage(showMessage);
        likeMessage.setContent(String.format(Locale.getDefault(),"点亮了%s", nickName));
        // A null entity is skipped, so setUserEntity is only ever called here with a non-null
        // value.
        if (userEntity != null)likeMessage.setUserEntity(userEntity);
        return likeMessage;
    }

    public boolean isShowMessage() {
        return showMessage;
    }

    public void setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
    }

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        // Only the value 1 means true: a missing key falls back to 0, and any other number, such
        // as 2, also gives false.
        showMessage = jsonObject.optInt("showmessage", 0) == 1;
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        try {
            // A JSONException from put is caught and printed here, so this method does not pass it
            // on to its caller.
            jsonObject.put("showmessage", showMessage ? 1:0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base data, so the Parcel constructor must read the base first and this
        // byte last.
        dest.writeByte(this.showMessage ? (byte) 1:(byte) 0);
    }

    protected HepLiveShowLikeMessage(Parcel in) {
        super(in);
        this.showMessage = in.readByte() != 0;
    }

    public static final Parcelable.Creator<HepLiveShowLikeMessage> CREATOR = new Parcelable.Creator<HepLiveShowLikeMessage>() {
        @Override
        public HepLiveShowLikeMessage createFromParcel(Parcel source) {
            return new HepLiveShowLikeMessage(source);
        }

        @Override
        public HepLiveShowLikeMessage[] newArray(int size) {
            return new HepLiveShowLikeMessage[size];
        }
    };
}
