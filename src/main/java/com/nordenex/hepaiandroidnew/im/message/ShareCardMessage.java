/*
 * Holds the fields shared by the meet, topic and moment share cards and does all their encoding.
 * Six strings and one int map to the JSON keys id, type, pic, title, info, uri and share_type, and
 * are written to a Parcel in that order after the base fields. Subclasses add only constructors
 * and a CREATOR next to their tag.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;

import com.nordenex.imsdk.entity.HepMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A share card in chat: the shared item's id, type, picture, title, text, link and share type.
 * The meet, topic and moment cards differ only in their message tag.
 */
public abstract class ShareCardMessage extends HepMessageContent {
    private String id;
    private String type;
    private String pic;
    private String title;
    private String info;
    private String uri;
    /**
     * An int, unlike the other fields, which are strings. It is 0 when missing from the JSON.
     */
    private int shareType;

    protected ShareCardMessage() {
    }

    protected ShareCardMessage(byte[] data) {
        super(data);
    }

    /**
     * setContent hands the display text to the base class before the card fields are set.
     */
    protected ShareCardMessage(String content, String id, String type, String pic, String title, String info, String uri, int shareType) {
        setContent(content);
        this.id = id;
        this.type = type;
        this.pic = pic;
        this.title = title;
        this.info = info;
        this.uri = uri;
        this.shareType = shareType;
    }

    /**
     * Performs six string reads, then one readInt. This order must mirror writeToParcel, and every
     * subclass calling super(in) relies on it.
     */
    protected ShareCardMessage(Parcel in) {
        super(in);
        id = in.readString();
        type = in.readString();
        pic = in.readString();
        title = in.readString();
        info = in.readString();
        uri = in.readString();
        shareType = in.readInt();
    }

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        id = jsonObject.optString("id");
        type = jsonObject.optString("type");
        pic = jsonObject.optString("pic");
        title = jsonObject.optString("title");
        info = jsonObject.optString("info");
        uri = jsonObject.optString("uri");
        // optInt yields 0 for a missing share_type and accepts numeric strings such as "2".
        shareType = jsonObject.optInt("share_type");
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        // put drops null string fields, while share_type is always written as a number.
        jsonObject.put("id", id);
        jsonObject.put("type", type);
        jsonObject.put("pic", pic);
        jsonObject.put("title", title);
        jsonObject.put("info", info);
        jsonObject.put("uri", uri);
        jsonObject.put("share_type", shareType);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the base fields first, then the card fields, matching the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(pic);
        dest.writeString(title);
        dest.writeString(info);
        dest.writeString(uri);
        dest.writeInt(shareType);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
