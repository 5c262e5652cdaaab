/*
 * Carries a third-party login's provider id, user id and tokens as a Parcelable, mapped to
 * snake-case JSON keys through Gson names. thirdLoginId and expiredIn have no accessors, so they
 * are set only by the constructor or by unparceling. Gson reads and writes fields directly, so
 * both still appear in the JSON.
 */
package com.nordenex.hepaiandroidnew.entity.json.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The request of a login through a third-party account (its id and tokens).
 */
public class UserThirdLoginReqEntity implements Parcelable {
    @SerializedName("third_login_id")
    private int thirdLoginId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("access_token")
    private String accessToken;
    /**
     * A string, not a number, so whatever text the caller passes is sent unchanged under
     * expired_in.
     */
    @SerializedName("expired_in")
    private String expiredIn;
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /**
     * The only public constructor; it sets all five fields, including the two that have no
     * setters.
     */
    public UserThirdLoginReqEntity(int thirdLoginId, String userId, String accessToken, String expiredIn, String refreshToken) {
        this.thirdLoginId = thirdLoginId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.expiredIn = expiredIn;
        this.refreshToken = refreshToken;
    }

    /**
     * Reads the five values in the order writeToParcel writes them, with the int first; a mismatch
     * in order would shift every string after it.
     */
    protected UserThirdLoginReqEntity(Parcel in) {
        thirdLoginId = in.readInt();
        userId = in.readString();
        accessToken = in.readString();
        expiredIn = in.readString();
        refreshToken = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(thirdLoginId);
        dest.writeString(userId);
        dest.writeString(accessToken);
        dest.writeString(expiredIn);
        dest.writeString(refreshToken);
    }

    public static final Creator<UserThirdLoginReqEntity> CREATOR = new Creator<UserThirdLoginReqEntity>() {
        @Override
        public UserThirdLoginReqEntity createFromParcel(Parcel in) {
            return new UserThirdLoginReqEntity(in);
        }

        @Override
        public UserThirdLoginReqEntity[] newArray(int size) {
            return new UserThirdLoginReqEntity[size];
        }
    };
}
