package com.nordenex.hepaiandroidnew.entity.json.req;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * User third login req entity data, as the server sends it.
 */
public class UserThirdLoginReqEntity implements Serializable {
    @SerializedName("third_login_id")
    private int thirdLoginId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("expired_in")
    private String expiredIn;
    @SerializedName("refresh_token")
    private String refreshToken;

    public int getThirdLoginId() {
        return thirdLoginId;
    }

    public void setThirdLoginId(int thirdLoginId) {
        this.thirdLoginId = thirdLoginId;
    }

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

    public String getExpiredIn() {
        return expiredIn;
    }

    public void setExpiredIn(String expiredIn) {
        this.expiredIn = expiredIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
    public UserThirdLoginReqEntity(int thirdLoginId, String userId, String accessToken, String expiredIn, String refreshToken) {
        this.thirdLoginId = thirdLoginId;
        this.userId = userId;
        this.accessToken = accessToken;
        this.expiredIn = expiredIn;
        this.refreshToken = refreshToken;
    }

}
