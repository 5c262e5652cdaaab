/*
 * Tag record with type, name and color strings that Gson fills from JSON. It can travel either as
 * a Parcel or through Java serialization. The Parcel path writes the three strings in a fixed
 * order, and the protected constructor reads them back in that same order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClubTagEntity implements Parcelable, Serializable {

    @SerializedName("type2")
    private String mType2;
    @SerializedName("tag_name")
    private String mTagName;
    @SerializedName("color")
    private String mColor;

    public String getType2() {
        return mType2;
    }

    public void setType2(String mType2) {
        this.mType2 = mType2;
    }

    public String getTagName() {
        return mTagName;
    }

    public void setTagName(String mTagName) {
        this.mTagName = mTagName;
    }

    public String getColor() {
        return mColor;
    }

    public void setColor(String mColor) {
        this.mColor = mColor;
    }

    public ClubTagEntity() {
    }

    public static final Creator<ClubTagEntity> CREATOR = new Creator<ClubTagEntity>() {
        @Override
        public ClubTagEntity createFromParcel(Parcel in) {
            return new ClubTagEntity(in);
        }

        @Override
        public ClubTagEntity[] newArray(int size) {
            return new ClubTagEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order type2, tag name, color must match the constructor. All three are strings, so
     * swapping two writes would not fail; it would silently swap their values on read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mType2);
        dest.writeString(mTagName);
        dest.writeString(mColor);
    }

    protected ClubTagEntity(Parcel in) {
        mType2 = in.readString();
        mTagName = in.readString();
        mColor = in.readString();
    }
}
