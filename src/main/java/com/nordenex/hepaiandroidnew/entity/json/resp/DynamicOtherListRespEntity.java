/*
 * Holds a set of moments, as DynamicListItemRespEntity items, together with a UserExtRespEntity,
 * filled by Gson from the keys "moments" and "userExt". writeToParcel writes the typed list first
 * and then the nested parcelable. The Parcel constructor reads them back in that same order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicOtherListRespEntity implements Parcelable {

    @SerializedName("moments")
    private List<DynamicListItemRespEntity> moments;
    @SerializedName("userExt")
    private UserExtRespEntity userExt;

    public List<DynamicListItemRespEntity> getMoments() {
        return moments;
    }

    public void setMoments(List<DynamicListItemRespEntity> moments) {
        this.moments = moments;
    }

    public UserExtRespEntity getUserExt() {
        return userExt;
    }

    public void setUserExt(UserExtRespEntity userExt) {
        this.userExt = userExt;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.moments);
        // writeParcelable also records the object's class, so readParcelable can find its creator.
        // A null userExt is written as null and read back as null.
        dest.writeParcelable(this.userExt, flags);
    }

    public DynamicOtherListRespEntity() {
    }

    /**
     * The list must be read before userExt to match the write order. The UserExtRespEntity class
     * loader is passed so that the recorded class can be resolved.
     */
    protected DynamicOtherListRespEntity(Parcel in) {
        this.moments = in.createTypedArrayList(DynamicListItemRespEntity.CREATOR);
        this.userExt = in.readParcelable(UserExtRespEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<DynamicOtherListRespEntity> CREATOR = new Parcelable.Creator<DynamicOtherListRespEntity>() {
        @Override
        public DynamicOtherListRespEntity createFromParcel(Parcel source) {
            return parseEntity(source);
        }

        @Override
        public DynamicOtherListRespEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        public DynamicOtherListRespEntity parseEntity(Parcel parcel) {
            return new DynamicOtherListRespEntity(parcel);
        }

        public DynamicOtherListRespEntity[] newEntityArray(int size) {
            return new DynamicOtherListRespEntity[size];
        }
    };
}
