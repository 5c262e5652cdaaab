/*
 * Holds the id and display name of one group member chosen for an @ mention, sent as a Parcelable
 * and mapped to the JSON keys user_id and user_name. Its only public constructor takes both
 * values.
 */
package com.nordenex.hepaiandroidnew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The group member picked to be mentioned (@) in a chat.
 */
public class GroupAddATEntity implements Parcelable {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_name")
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public GroupAddATEntity(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Reads userId before userName, matching the write order in writeToParcel.
     */
    protected GroupAddATEntity(Parcel in) {
        userId = in.readString();
        userName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
    }

    /**
     * Lets Parcel rebuild single instances and arrays of this type; a Parcelable without a public
     * static CREATOR field cannot be unparceled.
     */
    public static final Creator<GroupAddATEntity> CREATOR = new Creator<GroupAddATEntity>() {
        @Override
        public GroupAddATEntity createFromParcel(Parcel in) {
            return new GroupAddATEntity(in);
        }

        @Override
        public GroupAddATEntity[] newArray(int size) {
            return new GroupAddATEntity[size];
        }
    };
}
