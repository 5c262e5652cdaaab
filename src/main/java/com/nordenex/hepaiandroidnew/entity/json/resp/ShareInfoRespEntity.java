/*
 * Holds share content from JSON (a title, a picture, text, a link and extra info) plus a shield
 * int with hint and content texts, and parcels all eight values. The fields are declared in two
 * groups around the Parcel constructor, yet writeToParcel and that constructor use one order: five
 * strings, the shield int, then two strings.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShareInfoRespEntity implements Parcelable {
    /**
     * title
     * pic
     * content
     * url
     * info
     */

    @SerializedName("title")
    private String title;
    @SerializedName("pic")
    private String pic;
    @SerializedName("content")
    private String content;
    @SerializedName("url")
    private String url;
    @SerializedName("info")
    private String info;


    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ShareInfoRespEntity() {
    }

    /**
     * Assigns fields declared further down, which Java allows in a constructor body; the read
     * order here must stay identical to writeToParcel.
     */
    protected ShareInfoRespEntity(Parcel in) {
        this.title = in.readString();
        this.pic = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.info = in.readString();
        this.shield = in.readInt();
        this.shieldHint = in.readString();
        this.shieldContent = in.readString();
    }

    /**
     * An int read from the JSON key "shield", left at 0 when the key is absent; this class does
     * not interpret it.
     */
    @SerializedName("shield")
    private int shield;
    /**
     * The two texts paired with the shield value, taken from shield_hint and shield_content.
     */
    @SerializedName("shield_hint")
    private String shieldHint;
    @SerializedName("shield_content")
    private String shieldContent;

    public int getShield() {
        return shield;
    }

    public void setShield(int shield) {
        this.shield = shield;
    }

    public String getShieldHint() {
        return shieldHint;
    }

    public void setShieldHint(String shieldHint) {
        this.shieldHint = shieldHint;
    }

    public String getShieldContent() {
        return shieldContent;
    }

    public void setShieldContent(String shieldContent) {
        this.shieldContent = shieldContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.pic);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.info);
        dest.writeInt(this.shield);
        dest.writeString(this.shieldHint);
        dest.writeString(this.shieldContent);
    }

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel; newArray returns
     * arrays filled with null.
     */
    public static final Creator<ShareInfoRespEntity> CREATOR = new Creator<ShareInfoRespEntity>() {
        @Override
        public ShareInfoRespEntity createFromParcel(Parcel source) {
            return new ShareInfoRespEntity(source);
        }

        @Override
        public ShareInfoRespEntity[] newArray(int size) {
            return new ShareInfoRespEntity[size];
        }
    };
}
