/*
 * Carries only the category list from the JSON key custom_category_list and passes it between
 * Android components as a Parcelable. The list is written and read with typed-list calls that
 * restore each SquareTopicCategoryItemRespEntity through its CREATOR.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SquareInterestCategoryRespEntity implements Parcelable {
    @SerializedName("custom_category_list")
    private List<SquareTopicCategoryItemRespEntity> customCategoryList;

    public List<SquareTopicCategoryItemRespEntity> getCustomCategoryList() {
        return customCategoryList;
    }

    public void setCustomCategoryList(List<SquareTopicCategoryItemRespEntity> customCategoryList) {
        this.customCategoryList = customCategoryList;
    }

    /**
     * The only constructor is this protected Parcel one, so code outside the package and its
     * subclasses gets instances from CREATOR rather than new. A null list written by writeToParcel
     * comes back as null.
     */
    protected SquareInterestCategoryRespEntity(Parcel in) {
        this.customCategoryList = in.createTypedArrayList(SquareTopicCategoryItemRespEntity.CREATOR);
    }

    public static final Creator<SquareInterestCategoryRespEntity> CREATOR = new Creator<SquareInterestCategoryRespEntity>() {
        @Override
        public SquareInterestCategoryRespEntity createFromParcel(Parcel source) {
            return new SquareInterestCategoryRespEntity(source);
        }

        @Override
        public SquareInterestCategoryRespEntity[] newArray(int size) {
            return new SquareInterestCategoryRespEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.customCategoryList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
