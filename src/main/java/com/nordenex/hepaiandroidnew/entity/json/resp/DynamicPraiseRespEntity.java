/*
 * Holds a list of UserInfo entries from the JSON key "list", together with a "hasMore" int, and
 * can be parceled. The list starts as an empty ArrayList, so it is non-null for a new instance and
 * stays empty when Gson finds no "list" key. The Parcel round trip writes the list first and the
 * int second, and reads them back in that order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroid.common.beans.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class DynamicPraiseRespEntity implements Parcelable {

    @SerializedName("list")
    private List<UserInfo> list = new ArrayList<>();
    @SerializedName("hasMore")
    private int hasMore;

    public DynamicPraiseRespEntity() {
    }

    /**
     * readList adds items into an existing list, so a fresh ArrayList is created first to receive
     * them. The UserInfo class loader lets the values written for each element be resolved.
     */
    protected DynamicPraiseRespEntity(Parcel in) {
        list = new ArrayList<>();
        in.readList(list, UserInfo.class.getClassLoader());
        hasMore = in.readInt();
    }

    public List<UserInfo> getList() {
        return list;
    }

    public void setList(List<UserInfo> list) {
        this.list = list;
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
        // writeList writes each element by its runtime type, so UserInfo items must be a kind
        // Parcel can write. The matching readList is called in the Parcel constructor before
        // readInt.
        dest.writeList(list);
        dest.writeInt(this.hasMore);
    }

    public static final Creator<DynamicPraiseRespEntity> CREATOR = new Creator<DynamicPraiseRespEntity>() {
        @Override
        public DynamicPraiseRespEntity createFromParcel(Parcel source) {
            return parseEntity(source);
        }

        @Override
        public DynamicPraiseRespEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        public DynamicPraiseRespEntity parseEntity(Parcel parcel) {
            return new DynamicPraiseRespEntity(parcel);
        }

        public DynamicPraiseRespEntity[] newEntityArray(int size) {
            return new DynamicPraiseRespEntity[size];
        }
    };
}
