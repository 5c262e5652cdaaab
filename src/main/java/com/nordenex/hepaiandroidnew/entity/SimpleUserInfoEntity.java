/*
 * Holds a user id and nickname as group notice messages carry them, mapped from the JSON keys
 * user_id and nickname and parceled as two strings.
 */
package com.nordenex.hepaiandroidnew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user as group notice messages carry it (id and nickname).
 */
public class SimpleUserInfoEntity implements Parcelable {
    @SerializedName("user_id")
    private String userId;
    private String nickname;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Leaves both fields null until the setters or Gson fill them.
     */
    public SimpleUserInfoEntity() {
    }

    @SuppressWarnings("unchecked")
    protected SimpleUserInfoEntity(Parcel in) {
        userId = in.readString();
        nickname = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickname);
    }

    /**
     * Lets Parcel rebuild single instances and arrays; both methods only delegate.
     */
    public static final Creator<SimpleUserInfoEntity> CREATOR = new Creator<SimpleUserInfoEntity>() {
        @Override
        public SimpleUserInfoEntity createFromParcel(Parcel in) {
            return new SimpleUserInfoEntity(in);
        }

        @Override
        public SimpleUserInfoEntity[] newArray(int size) {
            return new SimpleUserInfoEntity[size];
        }
    };
}
