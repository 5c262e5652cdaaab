/*
 * Carries a club invitation card as five strings, mapped to the JSON keys id, invite_user_id, pic,
 * title and info. They are copied to a Parcel after the base fields. Setters let a sender fill in
 * the card before it is encoded.
 */
package com.nordenex.hepaiandroidnew.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.nordenex.imsdk.entity.HepMessageContent;

import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Club invitation card: the club id, the inviting user, picture, title and text.
 */
@MessageTag(value = "HEP:ClubInviteMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class ClubInviteMessage extends HepMessageContent {
    /**
     * The club id is kept as a string both in JSON and in the Parcel.
     */
    private String id;
    /**
     * Read from the snake_case key invite_user_id, not inviteUserId.
     */
    private String inviteUserId;
    private String pic;
    private String title;
    private String info;

    public ClubInviteMessage() {
    }

    public ClubInviteMessage(byte[] data) {
        super(data);
    }

    /**
     * Reads the five strings in the same order writeToParcel writes them. Adding a field means
     * changing both places together.
     */
    protected ClubInviteMessage(Parcel in) {
        super(in);
        id = in.readString();
        inviteUserId = in.readString();
        pic = in.readString();
        title = in.readString();
        info = in.readString();
    }

    public static final Parcelable.Creator<ClubInviteMessage> CREATOR = new Parcelable.Creator<ClubInviteMessage>() {
        @Override
        public ClubInviteMessage createFromParcel(Parcel source) {
            return new ClubInviteMessage(source);
        }

        @Override
        public ClubInviteMessage[] newArray(int size) {
            return new ClubInviteMessage[size];
        }
    };

    @Override
    protected void parseJsonToData(JSONObject jsonObject) {
        // Each optString yields an empty string for a missing key. A card without pic therefore
        // gets "" rather than null.
        id = jsonObject.optString("id");
        inviteUserId = jsonObject.optString("invite_user_id");
        pic = jsonObject.optString("pic");
        title = jsonObject.optString("title");
        info = jsonObject.optString("info");
    }

    @Override
    protected void parseDataToJson(JSONObject jsonObject) throws JSONException {
        // put leaves a null field out of the JSON, and the receiver then reads it as an empty
        // string.
        jsonObject.put("id", id);
        jsonObject.put("invite_user_id", inviteUserId);
        jsonObject.put("pic", pic);
        jsonObject.put("title", title);
        jsonObject.put("info", info);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
        dest.writeString(inviteUserId);
        dest.writeString(pic);
        dest.writeString(title);
        dest.writeString(info);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInviteUserId() {
        return inviteUserId;
    }

    public void setInviteUserId(String inviteUserId) {
        this.inviteUserId = inviteUserId;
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
}
