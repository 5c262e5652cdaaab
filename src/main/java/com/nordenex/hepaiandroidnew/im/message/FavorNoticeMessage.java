/*
 * Carries a like notice as two ints, type and id, mapped to JSON keys of the same names. They are
 * written to the Parcel as ints after the base fields.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞通知: what was liked (type) and its id.
 */
@MessageTag(value = "HEP:FavorNtf", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class FavorNoticeMessage extends HepMessageContent {
    /**
     * Holds 0 when the key is absent, since optInt falls back to 0.
     */
    private int type;
    private int id;

    public FavorNoticeMessage() {
    }

    public FavorNoticeMessage(byte[] data) {
        super(data);
    }

    /**
     * type is read before id to mirror writeToParcel.
     */
    protected FavorNoticeMessage(Parcel in) {
        super(in);
        type = in.readInt();
        id = in.readInt();
    }

    public static final Parcelable.Creator<FavorNoticeMessage> CREATOR = new Parcelable.Creator<FavorNoticeMessage>() {
        @Override
        public FavorNoticeMessage createFromParcel(Parcel source) {
            return new FavorNoticeMessage(source);
        }

        @Override
        public FavorNoticeMessage[] newArray(int size) {
            return new FavorNoticeMessage[size];
        }
    };

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        // optInt also converts numeric strings, so "12" becomes 12. A missing or non-numeric value
        // gives 0.
        type = jsonObject.optInt("type");
        id = jsonObject.optInt("id");
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        // Ints are always written, so a zero id still appears as "id":0.
        jsonObject.put("type", type);
        jsonObject.put("id", id);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(type);
        dest.writeInt(id);
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }
}
