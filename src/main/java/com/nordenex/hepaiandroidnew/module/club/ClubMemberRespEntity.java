/*
 * Describes one club member as returned in JSON and carries it through Parcels. Equality and
 * hashing depend on userId alone, so two entries for the same user count as one in sets and list
 * lookups even when their other fields differ. Fields are parceled in a fixed order that the
 * Parcel constructor repeats.
 */
package com.nordenex.hepaiandroidnew.module.club;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubMemberRespEntity implements Parcelable {
    @SerializedName("club_nickname")
    private String clubNickname;
    @SerializedName("role")
    private int role;
    @SerializedName("user_pic")
    private String userPic;
    @SerializedName("user_nickname")
    private String userNickname;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("signature")
    private String signature;
    @SerializedName("vip")
    private int vip;
    @SerializedName("level_name")
    private String levelName;
    @SerializedName("level_name_color")
    private String levelNameColor;

    private int status;

    public String getClubNickname() {
        return clubNickname;
    }

    public void setClubNickname(String clubNickname) {
        this.clubNickname = clubNickname;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * levelName and levelNameColor have no setters here. They get their values from Gson or from
     * the Parcel constructor.
     */
    public String getLevelName() {
        return levelName;
    }

    public String getLevelNameColor() {
        return levelNameColor;
    }

    @Override
    public boolean equals(Object o) {
        // Any object that is not a ClubMemberRespEntity, including null, is unequal.
        if (!(o instanceof ClubMemberRespEntity)) {
            return false;
        }
        ClubMemberRespEntity item = (ClubMemberRespEntity) o;
        // Compares userId only and treats two null ids as equal. For example, two entries with
        // userId "42" but different nicknames or roles are equal.
        return getUserId() == null ? item.getUserId() == null : getUserId().equals(item.getUserId());
    }

    @Override
    public int hashCode() {
        // Matches equals: a null userId hashes to 0, and any other id uses the userId's own hash.
        // Equal entries therefore share a hash code.
        return getUserId() == null ? 0 : getUserId().hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clubNickname);
        dest.writeInt(this.role);
        dest.writeString(this.userPic);
        dest.writeString(this.userNickname);
        dest.writeString(this.userId);
        dest.writeString(this.signature);
        dest.writeInt(this.vip);
        dest.writeString(this.levelName);
        dest.writeString(this.levelNameColor);
        dest.writeInt(this.status);
    }

    public ClubMemberRespEntity() {
    }

    protected ClubMemberRespEntity(Parcel in) {
        this.clubNickname = in.readString();
        this.role = in.readInt();
        this.userPic = in.readString();
        this.userNickname = in.readString();
        this.userId = in.readString();
        this.signature = in.readString();
        this.vip = in.readInt();
        this.levelName = in.readString();
        this.levelNameColor = in.readString();
        this.status = in.readInt();
    }

    public static final Creator<ClubMemberRespEntity> CREATOR = new Creator<ClubMemberRespEntity>() {
        @Override
        public ClubMemberRespEntity createFromParcel(Parcel source) {
            return new ClubMemberRespEntity(source);
        }

        @Override
        public ClubMemberRespEntity[] newArray(int size) {
            return new ClubMemberRespEntity[size];
        }
    };
}
