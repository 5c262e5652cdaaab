/*
 * Gson maps a link attached to a post into this class: link id, post id, URL, title, icon and a
 * flag. Being Parcelable, it can be passed between components; the six fields are written to a
 * Parcel in one order and read back in the same order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Link Info 链接的各种信息：名称，图标，跳转url地址
 */

public class LinkInfoRespEntity implements Parcelable {

    /**
     * 链接ID
     */
    @SerializedName("id")
    private int linkId;

    /**
     * 动态ID
     */
    @SerializedName("moment_id")
    private int momentId;

    /**
     * 链接地址
     */
    @SerializedName("link_url")
    private String linkUrl;

    /**
     * 链接名称
     */
    @SerializedName("link_title")
    private String linkTitle;

    /**
     * 链接图像地址
     */
    @SerializedName("link_icon")
    private String linkIcon;

    /**
     * 标志值
     */
    @SerializedName("flag")
    private int flag;


    /**
     * The flag is an int taken straight from the server; no values are interpreted here, and it is
     * 0 when the key is absent.
     */
    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Ids are ints, so an absent "id" or "moment_id" key reads as 0, not null.
     */
    public int getLinkId() {
        return linkId;
    }

    public void setLinkId(int linkId) {
        this.linkId = linkId;
    }

    public int getMomentId() {
        return momentId;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    /**
     * The no-argument constructor used for creation outside a Parcel, such as by Gson.
     */
    public LinkInfoRespEntity() {
        // Empty
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the two ints, then the three strings, then the flag. The Parcel constructor must keep
     * this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.linkId);
        dest.writeInt(this.momentId);
        dest.writeString(this.linkUrl);
        dest.writeString(this.linkTitle);
        dest.writeString(this.linkIcon);
        dest.writeInt(this.flag);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. Null strings come back as null.
     */
    protected LinkInfoRespEntity(Parcel in) {
        this.linkId = in.readInt();
        this.momentId = in.readInt();
        this.linkUrl = in.readString();
        this.linkTitle = in.readString();
        this.linkIcon = in.readString();
        this.flag = in.readInt();
    }

    /**
     * The bare name Creator resolves because this class implements Parcelable and so inherits the
     * nested Creator type. Android calls it to rebuild links, and newArray allocates an array of
     * nulls.
     */
    public static final Creator<LinkInfoRespEntity> CREATOR = new Creator<LinkInfoRespEntity>() {
        @Override
        public LinkInfoRespEntity createFromParcel(Parcel source) {
            return new LinkInfoRespEntity(source);
        }

        @Override
        public LinkInfoRespEntity[] newArray(int size) {
            return new LinkInfoRespEntity[size];
        }
    };
}
