/*
 * Holds a list of topic category items that Gson parses from the JSON key list, and moves it
 * between Android components as a Parcelable. The list is written with writeTypedList and read
 * back with createTypedArrayList through SquareTopicCategoryItemRespEntity.CREATOR, so each item
 * is parcelled by its own writeToParcel and a null list is restored as null.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SquareTopicCategorySelectRespEntity implements Parcelable {
    @SerializedName("list")
    private List<SquareTopicCategoryItemRespEntity> list;

    public List<SquareTopicCategoryItemRespEntity> getList() {
        return list;
    }

    public void setList(List<SquareTopicCategoryItemRespEntity> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    /**
     * No-arg constructor used when Gson or a caller creates an empty instance; list starts as
     * null.
     */
    public SquareTopicCategorySelectRespEntity() {
    }

    protected SquareTopicCategorySelectRespEntity(Parcel in) {
        this.list = in.createTypedArrayList(SquareTopicCategoryItemRespEntity.CREATOR);
    }

    public static final Creator<SquareTopicCategorySelectRespEntity> CREATOR = new Creator<SquareTopicCategorySelectRespEntity>() {
        @Override
        public SquareTopicCategorySelectRespEntity createFromParcel(Parcel source) {
            return new SquareTopicCategorySelectRespEntity(source);
        }

        @Override
        public SquareTopicCategorySelectRespEntity[] newArray(int size) {
            return new SquareTopicCategorySelectRespEntity[size];
        }
    };
}
