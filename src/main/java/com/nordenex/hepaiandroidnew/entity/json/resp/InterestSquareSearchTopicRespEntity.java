/*
 * Gson maps one page of topic search results from the interest square into this class: a hasMore
 * flag and SquareTopicRespEntity items from the "list" key. Being Parcelable, a page can travel
 * through Intents or Bundles. writeToParcel and the Parcel constructor both handle the int first
 * and the list second.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Both fields are filled by Gson; items stays null if the response has no "list".
 */
public class InterestSquareSearchTopicRespEntity implements Parcelable{

    //是否有更多数据
    @SerializedName("hasMore")
    private int hasMore;

    //数据列表
    @SerializedName("list")
    private List<SquareTopicRespEntity> items;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<SquareTopicRespEntity> getItems() {
        return items;
    }

    public void setItems(List<SquareTopicRespEntity> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the int before the list; the Parcel constructor relies on this order.
        dest.writeInt(this.hasMore);
        dest.writeTypedList(this.items);
    }
    /**
     * The public no-argument constructor used for non-Parcel creation, including by Gson.
     */
    public InterestSquareSearchTopicRespEntity()
    {
        //Empty
    }

    /**
     * Mirrors writeToParcel: the int first, then the list rebuilt through
     * SquareTopicRespEntity.CREATOR. A null list stays null.
     */
    protected InterestSquareSearchTopicRespEntity(Parcel in) {
        this.hasMore = in.readInt();
        this.items = in.createTypedArrayList(SquareTopicRespEntity.CREATOR);
    }

    /**
     * Android's creator for rebuilding the page from a Parcel. newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<InterestSquareSearchTopicRespEntity> CREATOR = new Parcelable.Creator<InterestSquareSearchTopicRespEntity>() {
        @Override
        public InterestSquareSearchTopicRespEntity createFromParcel(Parcel source) {
            return new InterestSquareSearchTopicRespEntity(source);
        }

        @Override
        public InterestSquareSearchTopicRespEntity[] newArray(int size) {
            return new InterestSquareSearchTopicRespEntity[size];
        }
    };
}
