/*
 * Holds six string fields taken from the JSON keys "sm_id", "name", "memo", "user_id", "user_pic"
 * and "user_nickname", and carries them as a Parcelable. writeToParcel writes the strings in the
 * order they are declared. The Parcel constructor reads them back in that same order. Because
 * every value is a string, a reordering raises no error; it just puts each value into the wrong
 * field.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicTransitMeetRespEntity implements Parcelable {

    @SerializedName("sm_id")
    private String smId;
    @SerializedName("name")
    private String name;
    @SerializedName("memo")
    private String memo;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_pic")
    private String userPic;
    @SerializedName("user_nickname")
    private String userNickname;

    public String getSmId() {
        return smId;
    }

    public void setSmId(String smId) {
        this.smId = smId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.smId);
        dest.writeString(this.name);
        dest.writeString(this.memo);
        dest.writeString(this.userId);
        dest.writeString(this.userPic);
        dest.writeString(this.userNickname);
    }

    /**
     * Gives Gson a no-arg constructor to fill fields through. Every field stays null until it is
     * set.
     */
    public DynamicTransitMeetRespEntity() {
    }

    /**
     * Reads in the same six-string order used by writeToParcel. For example, moving userId before
     * memo would silently swap those two values.
     */
    protected DynamicTransitMeetRespEntity(Parcel in) {
        this.smId = in.readString();
        this.name = in.readString();
        this.memo = in.readString();
        this.userId = in.readString();
        this.userPic = in.readString();
        this.userNickname = in.readString();
    }

    /**
     * The framework finds this by the name CREATOR. Both overrides go through parseEntity and
     * newEntityArray, which build an instance or an array of the requested size.
     */
    public static final Parcelable.Creator<DynamicTransitMeetRespEntity> CREATOR = new Parcelable.Creator<DynamicTransitMeetRespEntity>() {
        @Override
        public DynamicTransitMeetRespEntity createFromParcel(Parcel source) {
            return parseEntity(source);
        }

        @Override
        public DynamicTransitMeetRespEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        public DynamicTransitMeetRespEntity parseEntity(Parcel parcel) {
            return new DynamicTransitMeetRespEntity(parcel);
        }

        public DynamicTransitMeetRespEntity[] newEntityArray(int size) {
            return new DynamicTransitMeetRespEntity[size];
        }
    };
}
