/*
 * Serializable value object describing one photo for the viewer. It travels inside PhotoInfo
 * through an Intent extra to PhotoViewActivityNew, which loads getUrl() with Glide. Several
 * setters are second names that write the same field as another setter, so either spelling fills
 * it. String fields that are never set stay null, and numeric ones stay 0.
 */
package com.nordenex.hepaiandroidnew.ui.widgets.photoview;

import java.io.Serializable;

/**
 * One image handed to the photo viewer: its URL, thumbnail, size and the text shown under it.
 */
public class ImageInfo implements Serializable {

    /**
     * This is the address PhotoViewActivityNew hands to Glide for the full-screen page.
     */
    private String url;
    private String thumbnailUrl;
    private String suffixUrl;
    private String originUrl;
    private String extraText;
    private String title;
    private String description;
    private float playRate;
    private float ratio;
    private int width;
    private int size;
    private String localPath;

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Same as setUrl; both names write url.
     */
    public void setImageUrl(String imageUrl) {
        setUrl(imageUrl);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Same as setThumbnailUrl; both names write thumbnailUrl.
     */
    public void setThumbUrl(String thumbUrl) {
        setThumbnailUrl(thumbUrl);
    }

    public void setSuffixUrl(String suffixUrl) {
        this.suffixUrl = suffixUrl;
    }

    public void setOriginUrl(String originUrl) {
        this.originUrl = originUrl;
    }

    /**
     * Same as setOriginUrl; both names write originUrl.
     */
    public void setOriginalUrl(String originalUrl) {
        setOriginUrl(originalUrl);
    }

    public String getOriginUrl() {
        return originUrl;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getPlayRate() {
        return playRate;
    }

    public void setPlayRate(float playRate) {
        this.playRate = playRate;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Same as setRatio; both names write ratio.
     */
    public void setAspectRatio(float ratio) {
        setRatio(ratio);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
