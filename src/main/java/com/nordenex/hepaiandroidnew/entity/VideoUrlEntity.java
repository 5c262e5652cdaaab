package com.nordenex.hepaiandroidnew.entity;

import java.io.Serializable;

/**
 * Video url entity data, as the server sends it.
 */
public class VideoUrlEntity implements Serializable {
    private boolean selected;
    private String url;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
