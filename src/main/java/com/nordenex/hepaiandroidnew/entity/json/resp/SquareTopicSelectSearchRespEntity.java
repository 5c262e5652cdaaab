/*
 * Holds the result of a topic search decoded from JSON: a local_list of entries, the main list
 * stored as searchList, and two int flags, hasMore and hasOther. Both lists use
 * SquareTopicSelectItemRespEntity, so each item is parcelled by that type's own writeToParcel and
 * rebuilt through its CREATOR. The parcel layout is int, list, list, int, and the Parcel
 * constructor must read it back in that order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SquareTopicSelectSearchRespEntity implements Parcelable {

    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("local_list")
    private List<SquareTopicSelectItemRespEntity> localList;
    /**
     * The JSON key "list" lands in searchList, not in a field named list, so code that reads the
     * raw JSON and code that calls this getter see the same data under different names.
     */
    @SerializedName("list")
    private List<SquareTopicSelectItemRespEntity> searchList;
    @SerializedName("hasOther")
    private int hasOther;

    public int getHasOther() {
        return hasOther;
    }

    public void setHasOther(int hasOther) {
        this.hasOther = hasOther;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<SquareTopicSelectItemRespEntity> getLocalList() {
        return localList;
    }

    public void setLocalList(List<SquareTopicSelectItemRespEntity> localList) {
        this.localList = localList;
    }

    public List<SquareTopicSelectItemRespEntity> getSearchList() {
        return searchList;
    }

    public void setSearchList(List<SquareTopicSelectItemRespEntity> searchList) {
        this.searchList = searchList;
    }

    public SquareTopicSelectSearchRespEntity() {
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
        // The two ints sit at either end of the two lists; moving hasOther before the lists on one
        // side only would make the reader take list data as that flag.
        dest.writeInt(this.hasMore);
        dest.writeTypedList(this.localList);
        dest.writeTypedList(this.searchList);
        dest.writeInt(this.hasOther);
    }

    protected SquareTopicSelectSearchRespEntity(Parcel in) {
        this.hasMore = in.readInt();
        // A null list written on the other side comes back as null, so callers still need a null
        // check after unparcelling.
        this.localList = in.createTypedArrayList(SquareTopicSelectItemRespEntity.CREATOR);
        this.searchList = in.createTypedArrayList(SquareTopicSelectItemRespEntity.CREATOR);
        this.hasOther = in.readInt();
    }

    public static final Creator<SquareTopicSelectSearchRespEntity> CREATOR = new Creator<SquareTopicSelectSearchRespEntity>() {
        public SquareTopicSelectSearchRespEntity createFromParcel(Parcel source) {
            return new SquareTopicSelectSearchRespEntity(source);
        }

        public SquareTopicSelectSearchRespEntity[] newArray(int size) {
            return new SquareTopicSelectSearchRespEntity[size];
        }
    };
}
