/*
 * Holds one profile photo or video as a plain Serializable bean with getters and setters and no
 * checks. Gson maps the JSON keys image_url, original_url and local_path to the three camel-case
 * fields through @SerializedName; the other fields match keys of the same name.
 */
package com.nordenex.hepaiandroid.common.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A photo or video of a user profile: its file id, path, like count (znum) and type (2 video, 4
 * photo).
 */
public class ImageInfo implements Serializable {

    private String fid;
    private String path;
    private int znum;
    private int type;
    /**
     * Neither constructor sets it, so it stays 0 unless setDuration or the parser gives a value.
     */
    private long duration;

    public ImageInfo() {
    }

    /**
     * Sets only the four basic fields; duration and the URL, desc, scale and local path fields
     * keep their defaults of 0 or null.
     */
    public ImageInfo(String fid, String path, int znum, int type) {
        this.fid = fid;
        this.path = path;
        this.znum = znum;
        this.type = type;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getZnum() {
        return znum;
    }

    public void setZnum(int znum) {
        this.znum = znum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * With this annotation Gson reads and writes the key image_url, not imageUrl; original_url and
     * local_path below work the same way.
     */
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("original_url")
    private String originalUrl;
    private String desc;
    private float scale;
    @SerializedName("local_path")
    private String localPath;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
