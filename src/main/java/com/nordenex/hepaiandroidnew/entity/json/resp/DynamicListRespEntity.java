/*
 * Represents one page of feed items in a response that extends BaseResponse2: a list read from the
 * JSON key list, an int hasMore flag, a tab name and a uri string, all filled by Gson by key.
 * Parcelling covers the list, hasMore and tabName, written in that order and read back the same
 * way.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseResponse2;

public class DynamicListRespEntity extends BaseResponse2 implements Parcelable {

    @SerializedName("list")
    private List<DynamicListItemRespEntity> items   = new ArrayList<>();
    /**
     * hasMore is an int, not a boolean, so callers compare it with a number; Gson rejects a JSON
     * true or false here.
     */
    @SerializedName("hasMore")
    private int                             hasMore;
    @SerializedName("tab_name")
    private String                          tabName;

    @SerializedName("uri")
    private String uri;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public List<DynamicListItemRespEntity> getItems() {
        return items;
    }

    public void setItems(List<DynamicListItemRespEntity> items) {
        this.items = items;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public DynamicListRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each element is written through its own writeToParcel, so DynamicListItemRespEntity must
        // be Parcelable and provide the CREATOR used by the reader below.
        dest.writeTypedList(this.items);
        dest.writeInt(this.hasMore);
        dest.writeString(this.tabName);
    }

    protected DynamicListRespEntity(Parcel in) {
        // Creates a fresh ArrayList from the parcel, replacing the field's default. It is null if
        // a null list was written.
        this.items = in.createTypedArrayList(DynamicListItemRespEntity.CREATOR);
        this.hasMore = in.readInt();
        this.tabName = in.readString();
    }

    public static final Parcelable.Creator<DynamicListRespEntity> CREATOR = new Parcelable.Creator<DynamicListRespEntity>() {
        @Override
        public DynamicListRespEntity createFromParcel(Parcel source) {
            return new DynamicListRespEntity(source);
        }

        @Override
        public DynamicListRespEntity[] newArray(int size) {
            return new DynamicListRespEntity[size];
        }
    };

}
