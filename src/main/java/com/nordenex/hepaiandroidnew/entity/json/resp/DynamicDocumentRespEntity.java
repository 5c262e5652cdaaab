/*
 * Holds a long text string and an ordered list of ImageInfoRespEntity objects, which Gson binds
 * from long_text and video_serial. Both are copied through an Android Parcel, text first and list
 * second, in the same order on write and read.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DynamicDocumentRespEntity implements Parcelable {

    @SerializedName("long_text")
    private String                           longText;
    @SerializedName("video_serial")
    private ArrayList<ImageInfoRespEntity>   videoSerial = new ArrayList<>();

    public String getLongText() {
        return longText;
    }

    public void setLongText(String longText) {
        this.longText = longText;
    }

    public ArrayList<ImageInfoRespEntity> getVideoSerial() {
        return videoSerial;
    }

    public void setVideoSerial(ArrayList<ImageInfoRespEntity> videoSerial) {
        this.videoSerial = videoSerial;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.longText);
        // writeTypedList stores the element count and then each element through its own
        // writeToParcel. A null list is stored as a count of -1.
        dest.writeTypedList(this.videoSerial);
    }

    public DynamicDocumentRespEntity() {
    }

    protected DynamicDocumentRespEntity(Parcel in) {
        this.longText = in.readString();
        // Rebuilds the list with ImageInfoRespEntity.CREATOR, replacing the empty default. It
        // yields null if a null list was written.
        this.videoSerial = in.createTypedArrayList(ImageInfoRespEntity.CREATOR);
    }

    public static final Parcelable.Creator<DynamicDocumentRespEntity> CREATOR = new Parcelable.Creator<DynamicDocumentRespEntity>() {
        @Override
        public DynamicDocumentRespEntity createFromParcel(Parcel source) {
            return new DynamicDocumentRespEntity(source);
        }

        @Override
        public DynamicDocumentRespEntity[] newArray(int size) {
            return new DynamicDocumentRespEntity[size];
        }
    };
}
