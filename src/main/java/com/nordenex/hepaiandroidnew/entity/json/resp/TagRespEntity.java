/*
 * Holds one tag and its count from JSON keys tag and count, both kept as strings, and parcels them
 * as two strings: tagName, then tagCount.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TagRespEntity implements Parcelable {
    @SerializedName("tag")
    private String tagName;
    /**
     * Stored as a String, so callers that need arithmetic must parse it and handle empty or
     * non-numeric values themselves.
     */
    @SerializedName("count")
    private String tagCount;

    public String getTagCount() {
        return tagCount;
    }

    public void setTagCount(String tagCount) {
        this.tagCount = tagCount;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public TagRespEntity() {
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
        // Reversing these writes without reversing the reads in the Parcel constructor would swap
        // the name and the count after a round trip.
        dest.writeString(this.tagName);
        dest.writeString(this.tagCount);
    }

    protected TagRespEntity(Parcel in) {
        this.tagName = in.readString();
        this.tagCount = in.readString();
    }

    public static final Creator<TagRespEntity> CREATOR = new Creator<TagRespEntity>() {
        public TagRespEntity createFromParcel(Parcel source) {
            return new TagRespEntity(source);
        }

        public TagRespEntity[] newArray(int size) {
            return new TagRespEntity[size];
        }
    };
}
