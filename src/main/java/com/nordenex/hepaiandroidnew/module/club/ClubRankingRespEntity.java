/*
 * One row of a club ranking (club id, member count, name, logo and level) read by Gson and carried
 * through Parcels, including inside ClubRankingListRespEntity's typed list.
 */
package com.nordenex.hepaiandroidnew.module.club;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubRankingRespEntity implements Parcelable {
    @SerializedName("club_id")
    private String clubId;
    /**
     * memberNum is a String, so it holds whatever text the JSON gives and must be parsed before
     * any arithmetic.
     */
    @SerializedName("member_num")
    private String memberNum;
    @SerializedName("name")
    private String name;
    @SerializedName("logo")
    private String logo;
    @SerializedName("level")
    private int level;

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.clubId);
        dest.writeString(this.memberNum);
        dest.writeString(this.name);
        dest.writeString(this.logo);
        dest.writeInt(this.level);
    }

    public ClubRankingRespEntity() {
    }

    /**
     * Reads clubId, memberNum, name and logo as strings, then level as an int, exactly as written.
     */
    protected ClubRankingRespEntity(Parcel in) {
        this.clubId = in.readString();
        this.memberNum = in.readString();
        this.name = in.readString();
        this.logo = in.readString();
        this.level = in.readInt();
    }

    /**
     * Parcel's typed-list helpers call createFromParcel to rebuild each row and newArray to size
     * the result.
     */
    public static final Creator<ClubRankingRespEntity> CREATOR = new Creator<ClubRankingRespEntity>() {
        @Override
        public ClubRankingRespEntity createFromParcel(Parcel source) {
            return new ClubRankingRespEntity(source);
        }

        @Override
        public ClubRankingRespEntity[] newArray(int size) {
            return new ClubRankingRespEntity[size];
        }
    };
}
