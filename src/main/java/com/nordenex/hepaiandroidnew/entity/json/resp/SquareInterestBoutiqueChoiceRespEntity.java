/*
 * Wraps one page of square content parsed by Gson: a list of category items, a list of dynamic
 * items under the JSON key list, and an int hasMore kept as given. writeToParcel and the Parcel
 * constructor move the two lists and the int in the same order, and Android uses CREATOR to
 * rebuild the object.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SquareInterestBoutiqueChoiceRespEntity implements Parcelable {
    @SerializedName("custom_category_list")
    private List<SquareTopicCategoryItemRespEntity> customCategoryList;

    @SerializedName("list")
    private List<DynamicListItemRespEntity> dynamicList;

    @SerializedName("hasMore")
    private int hasMore;

    public List<SquareTopicCategoryItemRespEntity> getCustomCategoryList() {
        return customCategoryList;
    }

    public void setCustomCategoryList(List<SquareTopicCategoryItemRespEntity> customCategoryList) {
        this.customCategoryList = customCategoryList;
    }

    public List<DynamicListItemRespEntity> getDynamicList() {
        return dynamicList;
    }

    public void setDynamicList(List<DynamicListItemRespEntity> dynamicList) {
        this.dynamicList = dynamicList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores a null list as a -1 length, which createTypedArrayList turns back
        // into null, so an absent list stays absent rather than becoming empty. Each element is
        // written through its own writeToParcel, and the reads must follow this list, list, int
        // order.
        dest.writeTypedList(this.customCategoryList);
        dest.writeTypedList(this.dynamicList);
        dest.writeInt(this.hasMore);
    }

    /**
     * Empty constructor Gson uses before filling fields; both lists start as null and hasMore as
     * 0.
     */
    public SquareInterestBoutiqueChoiceRespEntity() {
    }

    protected SquareInterestBoutiqueChoiceRespEntity(Parcel in) {
        this.customCategoryList = in.createTypedArrayList(SquareTopicCategoryItemRespEntity.CREATOR);
        this.dynamicList = in.createTypedArrayList(DynamicListItemRespEntity.CREATOR);
        this.hasMore = in.readInt();
    }

    public static final Creator<SquareInterestBoutiqueChoiceRespEntity> CREATOR = new Creator<SquareInterestBoutiqueChoiceRespEntity>() {
        @Override
        public SquareInterestBoutiqueChoiceRespEntity createFromParcel(Parcel source) {
            return new SquareInterestBoutiqueChoiceRespEntity(source);
        }

        @Override
        public SquareInterestBoutiqueChoiceRespEntity[] newArray(int size) {
            return new SquareInterestBoutiqueChoiceRespEntity[size];
        }
    };
}
