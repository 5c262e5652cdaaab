package com.nordenex.hepaiandroidnew.imagedeal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The download state of a photo frame pack.
 */
public class DownInfo implements Serializable {
    private String url;
    @SerializedName("file_path")
    private String filePath;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
