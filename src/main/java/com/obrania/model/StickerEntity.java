/*
 * Holds a sticker's content string and two float ratios, mapped to the JSON keys x_ratio, y_ratio
 * and content through Gson's SerializedName, and passes them between Android components as a
 * Parcelable: writeToParcel writes the three fields and the Parcel constructor reads them back in
 * the same order.
 */
package com.obrania.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 直播间贴纸: 图片地址（或 "Empty"）和在屏幕上的相对位置
 */
public class StickerEntity implements Parcelable {

    @SerializedName("x_ratio")
    private float xRatio;

    @SerializedName("y_ratio")
    private float yRatio;

    @SerializedName("content")
    private String content;

    public StickerEntity() {
    }

    public float getXRatio() {
        return xRatio;
    }

    public void setXRatio(float xRatio) {
        this.xRatio = xRatio;
    }

    public float getYRatio() {
        return yRatio;
    }

    public void setYRatio(float yRatio) {
        this.yRatio = yRatio;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order xRatio, yRatio, content must match the reads in the Parcel constructor;
        // swapping two writes would give each field the other's value on the reading side.
        dest.writeFloat(this.xRatio);
        dest.writeFloat(this.yRatio);
        dest.writeString(this.content);
    }

    protected StickerEntity(Parcel in) {
        this.xRatio = in.readFloat();
        this.yRatio = in.readFloat();
        this.content = in.readString();
    }

    public static final Creator<StickerEntity> CREATOR = new Creator<StickerEntity>() {
        @Override
        public StickerEntity createFromParcel(Parcel source) {
            return new StickerEntity(source);
        }

        @Override
        public StickerEntity[] newArray(int size) {
            return new StickerEntity[size];
        }
    };
}
