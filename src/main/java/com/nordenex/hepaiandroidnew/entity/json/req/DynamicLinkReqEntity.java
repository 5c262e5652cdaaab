/*
 * Holds the url and title of one link attached to a moment request. It is Serializable because
 * DynamicCreateReqEntity parcels its list of these with writeValue, which stores such elements in
 * serialized form.
 */
package com.nordenex.hepaiandroidnew.entity.json.req;

import java.io.Serializable;

/**
 * A link attached to a moment being posted.
 */
public class DynamicLinkReqEntity implements Serializable {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
