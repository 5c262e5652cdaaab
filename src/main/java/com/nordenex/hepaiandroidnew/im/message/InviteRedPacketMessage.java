/*
 * Carries three strings, info, img and uri, as IM message content tagged "HEP:InviteRedPacket".
 * The two parse hooks convert them to and from JSON. They also travel to and from a Parcel, with
 * the base HepMessageContent part handled first via super.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "HEP:InviteRedPacket",
        flag = 3)

public class InviteRedPacketMessage extends HepMessageContent {

    private String info;

    private String img;

    private String uri;

    public InviteRedPacketMessage(byte[] data) {
        super(data);
    }

    public InviteRedPacketMessage() {

    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Each read defaults to "" when its key is absent, so after parsing none of the three fields
     * is null, even if the payload held none of them.
     */
    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        setInfo(jsonObject.optString("info", ""));
        setImg(jsonObject.optString("img", ""));
        setUri(jsonObject.optString("uri", ""));
    }

    /**
     * If a setter stored null, put drops that key, so the JSON omits it and parsing it back yields
     * "".
     */
    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        jsonObject.put("info", getInfo());
        jsonObject.put("img", getImg());
        jsonObject.put("uri", getUri());
    }

    /**
     * Reads info, img and uri in the same order writeToParcel writes them; any new field must be
     * added to both at the same position.
     */
    protected InviteRedPacketMessage(Parcel in) {
        super(in);
        info = in.readString();
        img = in.readString();
        uri = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(info);
        dest.writeString(img);
        dest.writeString(uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InviteRedPacketMessage> CREATOR = new Parcelable.Creator<InviteRedPacketMessage>() {
        @Override
        public InviteRedPacketMessage createFromParcel(Parcel source) {
            return new InviteRedPacketMessage(source);
        }

        @Override
        public InviteRedPacketMessage[] newArray(int size) {
            return new InviteRedPacketMessage[size];
        }
    };
}
