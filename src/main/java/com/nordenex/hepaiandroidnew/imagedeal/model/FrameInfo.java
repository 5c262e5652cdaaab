/*
 * Holds one frame item parsed from JSON through Gson: its id, name, image locations and two XRect
 * areas. Paths for the small and big images depend on FrameDataManager's local-frames flag. In
 * local mode the stored URL fields are used as file paths; otherwise relative paths are built from
 * the thumbnailImage and originalImage names. isAlreadyDown uses the same flag to report whether
 * the local files are present, and equality depends only on the frame id.
 */
package com.nordenex.hepaiandroidnew.imagedeal.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.Serializable;

import unnamed.FrameDataManager;

public class FrameInfo implements Serializable {
    @SerializedName("coverid")
    int frameId;
    @SerializedName("name")
    String name;
    @SerializedName("smallImgUrl")
    String smallImgUrl;

    @SerializedName("bigImgUrl")
    String bigImgUrl;

    @SerializedName("rect")
    XRect rect;
    /**
     * Read from the JSON key maskRect.
     */
    @SerializedName("maskRect")
    XRect location;

    @SerializedName("thumbnailImage")
    String thumbnailImage;

    @SerializedName("originalImage")
    String originalImage;

    @SerializedName("sampleImage")
    String sampleImage;

    public String getThumbnailImage() {
        return thumbnailImage;
    }

    public void setThumbnailImage(String thumbnailImage) {
        this.thumbnailImage = thumbnailImage;
    }

    public String getOriginalImage() {
        return originalImage;
    }

    public void setOriginalImage(String originalImage) {
        this.originalImage = originalImage;
    }

    public String getSampleImage() {
        return sampleImage;
    }

    public void setSampleImage(String sampleImage) {
        this.sampleImage = sampleImage;
    }

    public FrameInfo(){}
    /**
     * The rectangle given here goes into location, and rect stays null.
     */
    public FrameInfo(int frameId, String name, String smallImgUrl, String bigImgUrl,XRect mXRect) {
        this.frameId = frameId;
        this.name = name;
        this.smallImgUrl = smallImgUrl;
        this.bigImgUrl = bigImgUrl;
        this.location = mXRect;
    }

    public int getFrameId() {
        return frameId;
    }

    public void setFrameId(int frameId) {
        this.frameId = frameId;
    }

    public String getName() {
        return name;
    }

    public String getSmallImgUrl() {
        return smallImgUrl;
    }

    public String getSmallImgPath() {
        if (FrameDataManager.getInstance().isLocalFrames()){
            return smallImgUrl;
        }else {
            // Example: a thumbnailImage of "a1" gives "frame/small/a1.png", and a null name gives
            // "frame/small/null.png".
            return "frame/small/" + getThumbnailImage() + ".png";
        }
    }

    public void setSmallImgUrl(String smallImgUrl) {
        this.smallImgUrl = smallImgUrl;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public String getBigImgPath() {
        if (FrameDataManager.getInstance().isLocalFrames()){
            return bigImgUrl;
        }else {
            // Big images use the .webp extension under frame/big/, built the same way from
            // originalImage.
            return "frame/big/" + getOriginalImage() + ".webp";
        }
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public XRect getLocation() {
        return location;
    }

    public XRect getRect() {
        return rect;
    }

    @Override
    public boolean equals(Object obj) {
        // Two frames with the same id are equal whatever their other fields hold.
        if (obj != null && obj instanceof FrameInfo) {
            FrameInfo other = (FrameInfo) obj;
            return getFrameId() == other.getFrameId();
        }
        return false;
    }

    public boolean isAlreadyDown() {
        // Outside local mode nothing is checked, and the frame counts as available.
        if (!FrameDataManager.getInstance().isLocalFrames()){
            return true;
        }
        // An empty path counts as present, so a frame with neither path set passes; a non-empty
        // path must name an existing file.
        if ((TextUtils.isEmpty(getSmallImgUrl()) || new File(getSmallImgUrl()).exists())
                && (TextUtils.isEmpty(getBigImgUrl()) || new File(getBigImgUrl()).exists())) {
            return true;
        }
        return false;
    }
}
