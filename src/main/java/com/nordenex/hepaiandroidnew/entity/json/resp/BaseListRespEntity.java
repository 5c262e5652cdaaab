/*
 * Base class for paged list responses. It adds the list array and a hasMore int to BaseResponse2
 * and copies both through a Parcel. Each subclass fixes T and reports it through getItemClass,
 * whose class loader lets readList rebuild the items.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseResponse2;

public abstract class BaseListRespEntity<T> extends BaseResponse2 implements Parcelable {
    @SerializedName("list")
    private List<T> items;
    @SerializedName("hasMore")
    private int hasMore;

    /**
     * Starts with an empty list, so an object built through this constructor holds a null list
     * only if setItems is later passed null.
     */
    public BaseListRespEntity() {
        items = new ArrayList<>();
    }

    protected BaseListRespEntity(Parcel in) {
        items = new ArrayList<>();
        in.readList(items, getItemClass().getClassLoader());
        this.hasMore = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.items);
        dest.writeInt(this.hasMore);
    }

    /**
     * The parcel constructor calls this to get the class loader that readList needs to rebuild
     * items of type T.
     */
    public abstract Class<T> getItemClass();

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
