/*
 * Describes one media item filled by Gson from short JSON keys ("pr", "x", "s", "u", "cu", "w",
 * "dur"), and carries it as a Parcelable. playRate starts at 1.0f and extraText starts as a
 * non-null string, so those values stay whenever Gson finds no matching key. The Parcel order
 * (playRate, size, url, extraText, coverUrl, duration, width) differs from the order the fields
 * are declared in, so only writeToParcel and the Parcel constructor define it.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ImageInfoRespEntity implements Parcelable {

    /**
     * Starts at 1.0f, not 0. A missing "pr" key therefore keeps 1.0f.
     */
    @SerializedName("pr")
    private float playRate = 1.0f;
    @SerializedName("x")
    private String extraText = "";
    @SerializedName("s")
    private int size;
    @SerializedName("u")
    private String url;
    @SerializedName("cu")
    private String coverUrl;
    @SerializedName("w")
    private int width;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
    /**
     * Kept as a String, not a number, so callers get the text exactly as the JSON gives it.
     */
    @SerializedName("dur")
    private String duration;

    /**
     * Returns the same static CREATOR instance, so callers can get at it through a getter.
     */
    public static Creator<ImageInfoRespEntity> getCREATOR() {
        return CREATOR;
    }

    public float getPlayRate() {
        return playRate;
    }

    public void setPlayRate(float playRate) {
        this.playRate = playRate;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getExtraText() {
        return extraText;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public ImageInfoRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is float, int, string, string, string, string, int. width comes last
        // even though it is declared among the first fields. The Parcel constructor must follow
        // this exact order.
        dest.writeFloat(this.playRate);
        dest.writeInt(this.size);
        dest.writeString(this.url);
        dest.writeString(this.extraText);
        dest.writeString(this.coverUrl);
        dest.writeString(this.duration);
        dest.writeInt(this.width);
    }

    /**
     * Reads back every written value, including playRate and extraText. So after a round trip
     * these hold what was written, not their field defaults.
     */
    protected ImageInfoRespEntity(Parcel in) {
        this.playRate = in.readFloat();
        this.size = in.readInt();
        this.url = in.readString();
        this.extraText = in.readString();
        this.coverUrl = in.readString();
        this.duration = in.readString();
        this.width = in.readInt();
    }

    public static final Creator<ImageInfoRespEntity> CREATOR = new Creator<ImageInfoRespEntity>() {
        @Override
        public ImageInfoRespEntity createFromParcel(Parcel source) {
            return parseEntity(source);
        }

        @Override
        public ImageInfoRespEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        public ImageInfoRespEntity parseEntity(Parcel parcel) {
            return new ImageInfoRespEntity(parcel);
        }

        public ImageInfoRespEntity[] newEntityArray(int size) {
            return new ImageInfoRespEntity[size];
        }
    };
}
