package com.nordenex.hepaiandroidnew.entity.json.resp;

import java.io.Serializable;

/**
 * Zmxy params resp entity data, as the server sends it.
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
