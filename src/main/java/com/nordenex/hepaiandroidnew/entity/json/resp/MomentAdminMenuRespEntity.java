package com.nordenex.hepaiandroidnew.entity.json.resp;

import java.io.Serializable;

/**
 * An admin action offered on a moment.
 */
public class MomentAdminMenuRespEntity implements Serializable {
    private String api_name;
    private String api_url;

    public String getApi_name() {
        return api_name;
    }

    public String getApi_url() {
        return api_url;
    }
}
