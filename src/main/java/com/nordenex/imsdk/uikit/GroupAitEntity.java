/*
 * Carries a mentioned member's user id and display name, and can be written to and read back from
 * a Parcel.
 */
package com.nordenex.imsdk.uikit;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group member mentioned (@) in a group message: the user id and the name shown.
 */
public class GroupAitEntity implements Parcelable {
    private String userId;
    private String userName;

    public GroupAitEntity(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Reads in the order writeToParcel writes, userId then userName; changing one order without
     * the other swaps the two values.
     */
    protected GroupAitEntity(Parcel in) {
        userId = in.readString();
        userName = in.readString();
    }

    /**
     * Used by Android to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<GroupAitEntity> CREATOR = new Creator<GroupAitEntity>() {
        @Override
        public GroupAitEntity createFromParcel(Parcel in) {
            return new GroupAitEntity(in);
        }

        @Override
        public GroupAitEntity[] newArray(int size) {
            return new GroupAitEntity[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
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
}
