/*
 * Wraps a DynamicOtherListRespEntity under the key "list" and keeps a "hasMore" int next to it.
 * writeToParcel writes the nested object first and then the int. The Parcel constructor reads them
 * back in that order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicOtherRespEntity implements Parcelable {

    @SerializedName("list")
    private DynamicOtherListRespEntity list;
    /**
     * Stored as a plain int exactly as it arrives in the JSON. Nothing here turns it into a
     * boolean, so callers read its value directly.
     */
    @SerializedName("hasMore")
    private int hasMore;


    public DynamicOtherListRespEntity getList() {
        return list;
    }

    public void setList(DynamicOtherListRespEntity list) {
        this.list = list;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public DynamicOtherRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested object goes in through writeParcelable, which records its class so that
        // readParcelable can rebuild it with that class's CREATOR.
        dest.writeParcelable(this.list, flags);
        dest.writeInt(this.hasMore);
    }

    protected DynamicOtherRespEntity(Parcel in) {
        // Must stay before readInt. Swapping the two reads would take the int from the bytes of
        // the nested object.
        this.list = in.readParcelable(DynamicOtherListRespEntity.class.getClassLoader());
        this.hasMore = in.readInt();
    }

    public static final Parcelable.Creator<DynamicOtherRespEntity> CREATOR = new Parcelable.Creator<DynamicOtherRespEntity>() {
        @Override
        public DynamicOtherRespEntity createFromParcel(Parcel source) {
            return parseEntity(source);
        }

        @Override
        public DynamicOtherRespEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        public DynamicOtherRespEntity parseEntity(Parcel parcel) {
            return new DynamicOtherRespEntity(parcel);
        }

        public DynamicOtherRespEntity[] newEntityArray(int size) {
            return new DynamicOtherRespEntity[size];
        }
    };
}
