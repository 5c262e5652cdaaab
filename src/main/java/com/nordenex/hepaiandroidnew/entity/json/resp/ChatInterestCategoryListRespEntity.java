/*
 * Wraps the list of chat interest categories returned under the list key, and parcels it as a
 * typed list of ChatInterestCategoryItemRespEntity.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatInterestCategoryListRespEntity implements Parcelable {
    @SerializedName("list")
    private List<ChatInterestCategoryItemRespEntity> items;

    public List<ChatInterestCategoryItemRespEntity> getItems() {
        return items;
    }

    public void setItems(List<ChatInterestCategoryItemRespEntity> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a count and then each item's fields, without class names. That is
        // why the reader has to name the item CREATOR. A null list is written as a count of -1.
        dest.writeTypedList(items);
    }

    public ChatInterestCategoryListRespEntity() {
    }

    protected ChatInterestCategoryListRespEntity(Parcel in) {
        // Rebuilds each item through the item CREATOR. A list that was written as null comes back
        // as null, not as an empty list.
        this.items = in.createTypedArrayList(ChatInterestCategoryItemRespEntity.CREATOR);
    }

    public static final Parcelable.Creator<ChatInterestCategoryListRespEntity> CREATOR = new Parcelable.Creator<ChatInterestCategoryListRespEntity>() {
        @Override
        public ChatInterestCategoryListRespEntity createFromParcel(Parcel source) {
            return new ChatInterestCategoryListRespEntity(source);
        }

        @Override
        public ChatInterestCategoryListRespEntity[] newArray(int size) {
            return new ChatInterestCategoryListRespEntity[size];
        }
    };
}
