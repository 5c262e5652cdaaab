/*
 * Carries a club's logo, name, description, id and VIP link as read by Gson, and passes them
 * between components as a Parcelable. All five fields are strings, so writeToParcel and the Parcel
 * constructor each handle five strings in matching order.
 */
package com.nordenex.hepaiandroidnew.module.club;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubNotifyClubInfo implements Parcelable {

    @SerializedName("logo")
    private String logo;
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;
    @SerializedName("club_id")
    private String clubId;
    @SerializedName("club_vip_url")
    private String clubVipUrl;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getClubVipUrl() {
        return clubVipUrl;
    }

    public void setClubVipUrl(String clubVipUrl) {
        this.clubVipUrl = clubVipUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.logo);
        dest.writeString(this.name);
        dest.writeString(this.desc);
        dest.writeString(this.clubId);
        dest.writeString(this.clubVipUrl);
    }

    public ClubNotifyClubInfo() {
    }

    /**
     * Each readString consumes the next string that was written, so a field written as null comes
     * back as null.
     */
    protected ClubNotifyClubInfo(Parcel in) {
        this.logo = in.readString();
        this.name = in.readString();
        this.desc = in.readString();
        this.clubId = in.readString();
        this.clubVipUrl = in.readString();
    }

    /**
     * Parcel readers call createFromParcel to rebuild one instance and newArray to size arrays of
     * them.
     */
    public static final Creator<ClubNotifyClubInfo> CREATOR = new Creator<ClubNotifyClubInfo>() {
        @Override
        public ClubNotifyClubInfo createFromParcel(Parcel source) {
            return new ClubNotifyClubInfo(source);
        }

        @Override
        public ClubNotifyClubInfo[] newArray(int size) {
            return new ClubNotifyClubInfo[size];
        }
    };
}
