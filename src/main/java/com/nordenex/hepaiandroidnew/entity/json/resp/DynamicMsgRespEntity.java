/*
 * Wraps the JSON "list" array of DynamicMsgItemRespEntity items in a response type that extends
 * BaseResponse2 and can be parceled. Only the list goes through the Parcel: writeToParcel writes
 * it as a typed list, and the Parcel constructor rebuilds it with the item class's CREATOR.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.BaseResponse2;

public class DynamicMsgRespEntity extends BaseResponse2 implements Parcelable {

    @SerializedName("list")
    private List<DynamicMsgItemRespEntity> list;

    public List<DynamicMsgItemRespEntity> getList() {
        return list;
    }

    public void setList(List<DynamicMsgItemRespEntity> list) {
        this.list = list;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes each item's own writeToParcel output with no class name. That is
        // why the reading side must supply DynamicMsgItemRespEntity.CREATOR. A null list is
        // written as a null marker and comes back as null.
        dest.writeTypedList(this.list);
    }

    /**
     * Gives Gson and callers a way to create an empty instance, whose list stays null until set.
     */
    public DynamicMsgRespEntity() {
    }

    protected DynamicMsgRespEntity(Parcel in) {
        this.list = in.createTypedArrayList(DynamicMsgItemRespEntity.CREATOR);
    }

    public static final Parcelable.Creator<DynamicMsgRespEntity> CREATOR = new Parcelable.Creator<DynamicMsgRespEntity>() {
        @Override
        public DynamicMsgRespEntity createFromParcel(Parcel source) {
            return parseEntity(source);
        }

        @Override
        public DynamicMsgRespEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        public DynamicMsgRespEntity parseEntity(Parcel parcel) {
            return new DynamicMsgRespEntity(parcel);
        }

        public DynamicMsgRespEntity[] newEntityArray(int size) {
            return new DynamicMsgRespEntity[size];
        }
    };


}
