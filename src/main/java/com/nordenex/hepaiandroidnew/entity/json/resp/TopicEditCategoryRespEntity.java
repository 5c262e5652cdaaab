/*
 * Carries the response for editing topic categories: a numeric category limit and two lists of
 * category items, one under "custom_category_list" and one under "no_custom_list". Gson fills the
 * fields from those JSON keys. The Parcelable methods let the whole object, lists included, pass
 * between Android components, and each list is rebuilt with its element type's own CREATOR.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicEditCategoryRespEntity implements Parcelable {

    @SerializedName("category_limit")
    private int categoryLimit;
    @SerializedName("custom_category_list")
    private List<SquareTopicCategoryItemRespEntity> customCategoryList;
    @SerializedName("no_custom_list")
    private List<SquareTopicCategoryItemRespEntity> noCustomList;

    public int getCategoryLimit() {
        return categoryLimit;
    }

    public void setCategoryLimit(int categoryLimit) {
        this.categoryLimit = categoryLimit;
    }

    public List<SquareTopicCategoryItemRespEntity> getCustomCategoryList() {
        return customCategoryList;
    }

    public void setCustomCategoryList(List<SquareTopicCategoryItemRespEntity> customCategoryList) {
        this.customCategoryList = customCategoryList;
    }

    public List<SquareTopicCategoryItemRespEntity> getNoCustomList() {
        return noCustomList;
    }

    public void setNoCustomList(List<SquareTopicCategoryItemRespEntity> noCustomList) {
        this.noCustomList = noCustomList;
    }

    public TopicEditCategoryRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is custom list, other list, then the limit, which differs from the field
        // order. The Parcel constructor must read in exactly this sequence or values land in the
        // wrong fields.
        dest.writeTypedList(this.customCategoryList);
        dest.writeTypedList(this.noCustomList);
        dest.writeInt(this.categoryLimit);
    }

    protected TopicEditCategoryRespEntity(Parcel in) {
        // createTypedArrayList uses the item type's CREATOR for every element, and a list written
        // as null comes back as null rather than empty.
        this.customCategoryList = in.createTypedArrayList(SquareTopicCategoryItemRespEntity.CREATOR);
        this.noCustomList = in.createTypedArrayList(SquareTopicCategoryItemRespEntity.CREATOR);
        this.categoryLimit = in.readInt();
    }

    public static final Creator<TopicEditCategoryRespEntity> CREATOR = new Creator<TopicEditCategoryRespEntity>() {
        @Override
        public TopicEditCategoryRespEntity createFromParcel(Parcel source) {
            return new TopicEditCategoryRespEntity(source);
        }

        @Override
        public TopicEditCategoryRespEntity[] newArray(int size) {
            return new TopicEditCategoryRespEntity[size];
        }
    };
}
