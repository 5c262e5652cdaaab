package com.nordenex.hepaiandroidnew.entity;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Group add atentity data, as the server sends it.
 */
public class GroupAddATEntity implements Serializable {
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
}
