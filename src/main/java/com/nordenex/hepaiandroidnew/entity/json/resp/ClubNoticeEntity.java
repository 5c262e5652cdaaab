/*
 * Holds one Gson-decoded response block that carries a list of club notices, a module id and an
 * emptiness flag. The outer class is only a Gson target and is not Parcelable. The nested notice
 * class is Parcelable, so a single notice can be written into a Parcel and rebuilt from it. Its
 * writeToParcel writes the fields, and the Parcel constructor, which CREATOR calls, reads them
 * back one by one. Both must list the fields in the same order and with the same types.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubNoticeEntity {
    @SerializedName("module_id")
    private int moduleId;
    /**
     * Raw integer flag from the JSON; isEmpty turns it into a boolean.
     */
    @SerializedName("is_empty")
    private int empty;
    @SerializedName("club_notice_list")
    private List<ClubNoticeListEntity> clubNoticeList;

    public List<ClubNoticeListEntity> getClubNoticeList() {
        return clubNoticeList;
    }

    public void setClubNoticeList(List<ClubNoticeListEntity> clubNoticeList) {
        this.clubNoticeList = clubNoticeList;
    }

    /**
     * True only when the server sent exactly 1. A value of 0 (also the default when "is_empty" is
     * missing), 2 or any other number gives false.
     */
    public boolean isEmpty() {
        return empty == 1;
    }

    public void setEmpty(int empty) {
        this.empty = empty;
    }

    /**
     * One notice entry. Gson fills it through the public no-arg constructor, and CREATOR rebuilds
     * it from a Parcel through the protected constructor.
     */
    public static class ClubNoticeListEntity implements Parcelable {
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
        @SerializedName("edit_time")
        private String editTime;
        /**
         * Plain int kept exactly as the server sends it; no mapping is applied here.
         */
        @SerializedName("role")
        private int role;
        @SerializedName("club_name")
        private String clubName;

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

        public String getEditTime() {
            return editTime;
        }

        public void setEditTime(String editTime) {
            this.editTime = editTime;
        }

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }

        public String getClubName() {
            return clubName;
        }

        public void setClubName(String clubName) {
            this.clubName = clubName;
        }

        /**
         * Android calls this to rebuild instances from a Parcel. newArray only allocates an array
         * of the requested size with every slot null.
         */
        public static final Creator<ClubNoticeListEntity> CREATOR = new Creator<ClubNoticeListEntity>() {
            @Override
            public ClubNoticeListEntity createFromParcel(Parcel in) {
                return new ClubNoticeListEntity(in);
            }

            @Override
            public ClubNoticeListEntity[] newArray(int size) {
                return new ClubNoticeListEntity[size];
            }
        };

        public ClubNoticeListEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes seven strings, one int, then one more string. Because role sits between editTime
         * and clubName, the constructor must read an int at that same spot; otherwise clubName is
         * read from the wrong bytes. A null string is written as Parcel's null marker and comes
         * back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(noticeId);
            dest.writeString(editUserId);
            dest.writeString(userNickname);
            dest.writeString(noticeTitle);
            dest.writeString(noticeContent);
            dest.writeString(userPic);
            dest.writeString(editTime);
            dest.writeInt(role);
            dest.writeString(clubName);
        }


        /**
         * Reads the fields in exactly the order writeToParcel wrote them. A new field must be
         * added at the same position in both methods.
         */
        protected ClubNoticeListEntity(Parcel in) {
            noticeId = in.readString();
            editUserId = in.readString();
            userNickname = in.readString();
            noticeTitle = in.readString();
            noticeContent = in.readString();
            userPic = in.readString();
            editTime = in.readString();
            role = in.readInt();
            clubName = in.readString();
        }
    }
}
