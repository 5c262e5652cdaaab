package com.nordenex.hepaiandroidnew.entity.json.resp;

import java.io.Serializable;

/**
 * Moment admin menu resp entity data, as the server sends it.
 */
public class MomentAdminMenuRespEntity implements Serializable {
    private String api_name;
    private String api_url;

    public String getApi_name() {
        return api_name;
    }

    public void setApi_name(String api_name) {
        this.api_name = api_name;
    }

    public String getApi_url() {
        return api_url;
    }

    public void setApi_url(String api_url) {
        this.api_url = api_url;
    }
}
