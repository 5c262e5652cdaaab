/*
 * Models a single club notice from JSON (id, editor id, editor nickname, title, content and
 * picture) plus a locally set noticeRefId, and moves it between components as a Parcelable. The
 * Parcel write and read steps mirror each other field for field, all as strings.
 */
package com.nordenex.hepaiandroidnew.module.club;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubNoticeEntity implements Parcelable {

    @SerializedName("notice_id")
    private String noticeId;
    @SerializedName("edit_user_id")
    private String editUserId;
    @SerializedName("user_nickname")
    private String userNickname;
    @SerializedName("notice_title")
    private String noticeTitle;
    @SerializedName("notice_content")
    private String noticeContent;
    @SerializedName("user_pic")
    private String userPic;
    /**
     * This field is not read from or written to JSON; it is set through its setter.
     */
    private transient String noticeRefId;


    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getEditUserId() {
        return editUserId;
    }

    public void setEditUserId(String editUserId) {
        this.editUserId = editUserId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }


    public String getNoticeRefId() {
        return noticeRefId;
    }

    public void setNoticeRefId(String noticeRefId) {
        this.noticeRefId = noticeRefId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.noticeId);
        dest.writeString(this.editUserId);
        dest.writeString(this.userNickname);
        dest.writeString(this.noticeTitle);
        dest.writeString(this.noticeContent);
        dest.writeString(this.userPic);
        // Although noticeRefId is transient and never carried by JSON, it is still written here as
        // the last string. A value set before parceling therefore survives a Parcel round trip.
        dest.writeString(this.noticeRefId);
    }

    public ClubNoticeEntity() {
    }

    protected ClubNoticeEntity(Parcel in) {
        this.noticeId = in.readString();
        this.editUserId = in.readString();
        this.userNickname = in.readString();
        this.noticeTitle = in.readString();
        this.noticeContent = in.readString();
        this.userPic = in.readString();
        // Reads back in the same order writeToParcel used, so a notice rebuilt this way keeps the
        // noticeRefId that was set before parceling.
        this.noticeRefId = in.readString();
    }

    /**
     * Parcel readers use this to rebuild single notices and allocate arrays, including when
     * ClubNoticeListRespEntity reads its list with this class's loader.
     */
    public static final Creator<ClubNoticeEntity> CREATOR = new Creator<ClubNoticeEntity>() {
        @Override
        public ClubNoticeEntity createFromParcel(Parcel source) {
            return new ClubNoticeEntity(source);
        }

        @Override
        public ClubNoticeEntity[] newArray(int size) {
            return new ClubNoticeEntity[size];
        }
    };
}
