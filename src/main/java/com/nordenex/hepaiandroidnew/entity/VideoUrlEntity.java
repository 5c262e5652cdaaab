/*
 * Holds one video play URL with a selected flag; it is Serializable with no custom hooks.
 */
package com.nordenex.hepaiandroidnew.entity;

import java.io.Serializable;

/**
 * The play address of a video.
 */
public class VideoUrlEntity implements Serializable {
    /**
     * False by default; only setSelected changes it.
     */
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
