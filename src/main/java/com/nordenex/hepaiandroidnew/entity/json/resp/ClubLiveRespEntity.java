/*
 * Extends LiveRoomEntity with Gson-bound apply info, an int auth status and an auth URL. The class
 * has getters but no setters, so these values are filled by Gson.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import com.google.gson.annotations.SerializedName;
import com.obrania.model.LiveRoomEntity;

import unnamed.ApiResult;

public class ClubLiveRespEntity extends LiveRoomEntity {
    @SerializedName("apply_info")
    private ApiResult applyInfo;
    @SerializedName("auth_status")
    private int authStatus;
    @SerializedName("auth_url")
    private String authUrl;

    public int getAuthStatus() {
        return authStatus;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public ApiResult getApplyInfo() {
        return applyInfo;
    }
}
