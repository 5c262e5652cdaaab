/*
 * Wraps a single DynamicListItemRespEntity, which Gson reads from the JSON key list, inside a
 * response type that extends BaseResponse2. Parcelling writes the nested item with
 * writeParcelable, and the protected constructor reads it back using the item class's loader.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import unnamed.BaseResponse2;

public class DynamicDetailRespEntity extends BaseResponse2 implements Parcelable {

    /**
     * The key is list but the field holds one object, so the server must send a JSON object here.
     * A JSON array would make Gson throw while parsing.
     */
    @SerializedName("list")
    private DynamicListItemRespEntity item;

    public DynamicListItemRespEntity getItem() {
        return item;
    }

    public void setItem(DynamicListItemRespEntity item) {
        this.item = item;
    }

    public DynamicDetailRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.item, flags);
    }

    protected DynamicDetailRespEntity(Parcel in) {
        // The item's own class loader lets the class name stored by writeParcelable be resolved.
        // An item that was null when written comes back as null.
        this.item = in.readParcelable(DynamicListItemRespEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<DynamicDetailRespEntity> CREATOR = new Parcelable.Creator<DynamicDetailRespEntity>() {
        @Override
        public DynamicDetailRespEntity createFromParcel(Parcel source) {
            return new DynamicDetailRespEntity(source);
        }

        @Override
        public DynamicDetailRespEntity[] newArray(int size) {
            return new DynamicDetailRespEntity[size];
        }
    };
}
