/*
 * Avatar image reference holding a path and an integer image id. Gson fills it from "path" and
 * "image_id", and it is parceled as one string followed by one int.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicAvatarRespEntity implements Parcelable {
    @SerializedName("path")
    private String path;
    @SerializedName("image_id")
    private int imageId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order path, then imageId, must match the constructor. Reading them the other way round
     * would read an int where a string was written and corrupt both values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeInt(this.imageId);
    }

    public DynamicAvatarRespEntity() {
    }

    protected DynamicAvatarRespEntity(Parcel in) {
        this.path = in.readString();
        this.imageId = in.readInt();
    }

    public static final Creator<DynamicAvatarRespEntity> CREATOR = new Creator<DynamicAvatarRespEntity>() {
        @Override
        public DynamicAvatarRespEntity createFromParcel(Parcel source) {
            return new DynamicAvatarRespEntity(source);
        }

        @Override
        public DynamicAvatarRespEntity[] newArray(int size) {
            return new DynamicAvatarRespEntity[size];
        }
    };
}
