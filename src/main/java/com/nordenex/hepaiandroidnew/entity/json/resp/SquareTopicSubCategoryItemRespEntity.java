/*
 * Holds one subcategory pair, a sub_class code and its display name, both kept as strings from
 * JSON. It is parcelled as exactly two strings, written and read in the same order: subClass, then
 * subClassName.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SquareTopicSubCategoryItemRespEntity implements Parcelable {

    @SerializedName("sub_class")
    private String subClass;
    @SerializedName("sub_class_name")
    private String subClassName;

    public String getSubClass() {
        return subClass;
    }

    public void setSubClass(String subClass) {
        this.subClass = subClass;
    }

    public String getSubClassName() {
        return subClassName;
    }

    public void setSubClassName(String subClassName) {
        this.subClassName = subClassName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes without swapping the two reads would silently exchange the
        // code and the name after a round trip.
        dest.writeString(this.subClass);
        dest.writeString(this.subClassName);
    }

    /**
     * Used by Gson and by callers; both fields stay null until set.
     */
    public SquareTopicSubCategoryItemRespEntity() {
    }

    protected SquareTopicSubCategoryItemRespEntity(Parcel in) {
        this.subClass = in.readString();
        this.subClassName = in.readString();
    }

    public static final Creator<SquareTopicSubCategoryItemRespEntity> CREATOR = new Creator<SquareTopicSubCategoryItemRespEntity>() {
        public SquareTopicSubCategoryItemRespEntity createFromParcel(Parcel source) {
            return new SquareTopicSubCategoryItemRespEntity(source);
        }

        public SquareTopicSubCategoryItemRespEntity[] newArray(int size) {
            return new SquareTopicSubCategoryItemRespEntity[size];
        }
    };
}
