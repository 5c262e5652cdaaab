/*
 * Carries a group invitation card as six strings, mapped to the JSON keys id, name, count, pic,
 * title and info. They are copied to a Parcel in that order after the base fields. Unlike the club
 * card it has no setters, so its fields are filled only by decoding JSON or a Parcel.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group chat invitation card: the group id, name, member count, picture, title and text.
 */
@MessageTag(value = "HEP:GroupInviteMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class RCGroupInviteMessage extends HepMessageContent {
    private String id;
    private String name;
    /**
     * The member count is kept as a string. A numeric JSON value such as 12 is read back by
     * optString as "12".
     */
    private String count;
    private String pic;
    private String title;
    private String info;

    public RCGroupInviteMessage() {
    }

    public RCGroupInviteMessage(byte[] data) {
        super(data);
    }

    /**
     * The six reads must match the order in writeToParcel. Swapping two lines would silently swap
     * field values.
     */
    protected RCGroupInviteMessage(Parcel in) {
        super(in);
        id = in.readString();
        name = in.readString();
        count = in.readString();
        pic = in.readString();
        title = in.readString();
        info = in.readString();
    }

    public static final Parcelable.Creator<RCGroupInviteMessage> CREATOR = new Parcelable.Creator<RCGroupInviteMessage>() {
        @Override
        public RCGroupInviteMessage createFromParcel(Parcel source) {
            return new RCGroupInviteMessage(source);
        }

        @Override
        public RCGroupInviteMessage[] newArray(int size) {
            return new RCGroupInviteMessage[size];
        }
    };

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        // Missing keys become empty strings, so the getters never return null after a JSON decode.
        id = jsonObject.optString("id");
        name = jsonObject.optString("name");
        count = jsonObject.optString("count");
        pic = jsonObject.optString("pic");
        title = jsonObject.optString("title");
        info = jsonObject.optString("info");
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        // put drops a key whose value is null, though fields decoded from JSON are never null.
        jsonObject.put("id", id);
        jsonObject.put("name", name);
        jsonObject.put("count", count);
        jsonObject.put("pic", pic);
        jsonObject.put("title", title);
        jsonObject.put("info", info);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(count);
        dest.writeString(pic);
        dest.writeString(title);
        dest.writeString(info);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }
}
