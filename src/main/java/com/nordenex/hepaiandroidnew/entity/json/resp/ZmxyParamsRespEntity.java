package com.nordenex.hepaiandroidnew.entity.json.resp;

import java.io.Serializable;

/**
 * The parameters of a credit (Zhima) check request.
 */
public class ZmxyParamsRespEntity implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
