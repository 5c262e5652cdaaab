/*
 * Gson maps one page of dynamic-post search results from the interest square into this class: a
 * hasMore flag and the items from the "list" key. It implements Parcelable, so a page can be
 * handed to another component, writing the flag and then the list and reading them back in the
 * same order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 兴趣广场首页搜索下的动态查询
 */

public class InterestSquareSearchDynamicRespEntity implements Parcelable {

    /**
     * hasMore是否有更多数据
     */
    @SerializedName("hasMore")
    private int hasMore;

    /**
     * 数据列表
     */
    @SerializedName("list")
    private List<DynamicListItemRespEntity> items;


    /**
     * Holds the raw int from "hasMore"; it is 0 when the key is absent.
     */
    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<DynamicListItemRespEntity> getItems() {
        return items;
    }

    public void setItems(List<DynamicListItemRespEntity> items) {
        this.items = items;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes before the list, and the Parcel constructor depends on that order.
        dest.writeInt(this.hasMore);
        dest.writeTypedList(this.items);
    }

    /**
     * The no-argument constructor used when the object is built outside a Parcel, such as by Gson.
     */
    public InterestSquareSearchDynamicRespEntity() {
        //Empty
    }

    /**
     * Reads the int and then the list. A list that was null when written comes back null, because
     * writeTypedList records it with a -1 length.
     */
    protected InterestSquareSearchDynamicRespEntity(Parcel in) {
        this.hasMore = in.readInt();
        this.items = in.createTypedArrayList(DynamicListItemRespEntity.CREATOR);
    }

    /**
     * Android's entry point for rebuilding the page from a Parcel. newArray only makes an array of
     * null slots.
     */
    public static final Parcelable.Creator<InterestSquareSearchDynamicRespEntity> CREATOR = new Parcelable.Creator<InterestSquareSearchDynamicRespEntity>() {
        @Override
        public InterestSquareSearchDynamicRespEntity createFromParcel(Parcel source) {
            return new InterestSquareSearchDynamicRespEntity(source);
        }

        @Override
        public InterestSquareSearchDynamicRespEntity[] newArray(int size) {
            return new InterestSquareSearchDynamicRespEntity[size];
        }
    };
}
