/*
 * Banner with a picture URL and a link URL, filled by Gson from the "pic_url" and "link_url" keys
 * and passed between components as a Parcelable.
 */
package com.obrania.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;


public class BannerEntity implements Parcelable {

    @SerializedName("pic_url") private String picUrl;
    @SerializedName("link_url") private String linkUrl;

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    /**
     * No-arg constructor for Gson and for building a banner field by field.
     */
    public BannerEntity() {}

    /**
     * Reads picUrl then linkUrl, the order writeToParcel writes them; changing one order means
     * changing the other.
     */
    protected BannerEntity(Parcel in) {
        picUrl = in.readString();
        linkUrl = in.readString();
    }

    /**
     * Both callbacks delegate to the helper methods below.
     */
    public static final Creator<BannerEntity> CREATOR
            = new Creator<BannerEntity>() {
        @Override public BannerEntity createFromParcel(Parcel source) {
            return createEntity(source);
        }

        @Override public BannerEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public BannerEntity createEntity(Parcel source) {
            return new BannerEntity(source);
        }

        public BannerEntity[] createEntityArray(int size) {
            return new BannerEntity[size];
        }
    };

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(picUrl);
        dest.writeString(linkUrl);
    }
}
