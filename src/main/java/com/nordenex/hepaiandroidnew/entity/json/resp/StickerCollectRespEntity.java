/*
 * Holds a batch of stickers from JSON together with a last_ts value kept as a string, not parsed
 * into a number or date. Each sticker is parcelled through StickerRespEntity's own methods and
 * CREATOR, so the layout is the typed list first and the timestamp string second.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StickerCollectRespEntity implements Parcelable {

    @SerializedName("list")
    private List<StickerRespEntity> stickerList;
    /**
     * Kept as an opaque string, so an empty or non-numeric value from the server passes through
     * unchanged.
     */
    @SerializedName("last_ts")
    private String lastTimestamp;

    public List<StickerRespEntity> getStickerList() {
        return stickerList;
    }

    public void setStickerList(List<StickerRespEntity> stickerList) {
        this.stickerList = stickerList;
    }

    public String getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(String lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    /**
     * ######################## implements Parcelable ################################
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list goes before the string, and the Parcel constructor relies on that order.
        dest.writeTypedList(this.stickerList);
        dest.writeString(this.lastTimestamp);
    }

    public StickerCollectRespEntity() {
    }

    protected StickerCollectRespEntity(Parcel in) {
        this.stickerList = in.createTypedArrayList(StickerRespEntity.CREATOR);
        this.lastTimestamp = in.readString();
    }

    public static final Creator<StickerCollectRespEntity> CREATOR = new Creator<StickerCollectRespEntity>() {
        public StickerCollectRespEntity createFromParcel(Parcel source) {
            return new StickerCollectRespEntity(source);
        }

        public StickerCollectRespEntity[] newArray(int size) {
            return new StickerCollectRespEntity[size];
        }
    };
}
