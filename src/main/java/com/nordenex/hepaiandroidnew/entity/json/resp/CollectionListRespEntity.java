/*
 * Concrete BaseListRespEntity fixed to DynamicCollectionRespEntity items; it adds only the element
 * class and a CREATOR, and leaves everything else to the base.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectionListRespEntity extends BaseListRespEntity<DynamicCollectionRespEntity> implements Parcelable {
    /**
     * Supplies the element Class at runtime, which the type parameter alone cannot provide because
     * generic type arguments are erased.
     */
    @Override
    public Class<DynamicCollectionRespEntity> getItemClass() {
        return DynamicCollectionRespEntity.class;
    }

    /**
     * The base constructor does all the Parcel reading, since this class declares no fields of its
     * own.
     */
    protected CollectionListRespEntity(Parcel in) {
        super(in);
    }

    public static final Creator<CollectionListRespEntity> CREATOR = new Creator<CollectionListRespEntity>() {
        @Override
        public CollectionListRespEntity createFromParcel(Parcel in) {
            return new CollectionListRespEntity(in);
        }

        @Override
        public CollectionListRespEntity[] newArray(int size) {
            return new CollectionListRespEntity[size];
        }
    };
}
