package com.nordenex.hepaiandroidnew.imagedeal.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Down info data, as the server sends it.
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
