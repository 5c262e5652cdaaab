/*
 * Holds a user's avatar, name, sex, age, VIP level and id as read by Gson, and passes them through
 * Parcels. sex, age and vipLevel are plain ints, so a JSON object without those keys leaves them
 * at 0 rather than null.
 */
package com.nordenex.hepaiandroidnew.module.club;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubNotifyUserInfo implements Parcelable {

    @SerializedName("avatar")
    private String avatar;
    @SerializedName("name")
    private String name;
    @SerializedName("sex")
    private int sex;
    @SerializedName("age")
    private int age;
    @SerializedName("vip_level")
    private int vipLevel;
    @SerializedName("user_id")
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        dest.writeInt(this.vipLevel);
        dest.writeString(this.userId);
    }

    public ClubNotifyUserInfo() {
    }

    /**
     * Mirrors writeToParcel. For example, a user with age 30 and vipLevel 2 comes back with those
     * values because the three readInt calls follow the two string reads in the same sequence.
     */
    protected ClubNotifyUserInfo(Parcel in) {
        this.avatar = in.readString();
        this.name = in.readString();
        this.sex = in.readInt();
        this.age = in.readInt();
        this.vipLevel = in.readInt();
        this.userId = in.readString();
    }

    /**
     * createFromParcel rebuilds one user through the constructor above, and newArray allocates
     * arrays for Parcel's array helpers.
     */
    public static final Creator<ClubNotifyUserInfo> CREATOR = new Creator<ClubNotifyUserInfo>() {
        @Override
        public ClubNotifyUserInfo createFromParcel(Parcel source) {
            return new ClubNotifyUserInfo(source);
        }

        @Override
        public ClubNotifyUserInfo[] newArray(int size) {
            return new ClubNotifyUserInfo[size];
        }
    };
}
