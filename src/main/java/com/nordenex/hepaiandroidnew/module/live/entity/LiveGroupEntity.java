/*
 * Parcelable pair of a group id and a group name. It implements Parcelable directly and does not
 * extend LiveBaseEntity. writeToParcel writes the int and then the string. The Parcel constructor
 * reads them in that same order. CREATOR rebuilds instances through that constructor.
 */
package com.nordenex.hepaiandroidnew.module.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveGroupEntity implements Parcelable {

    private int groupId;
    private String groupName;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int id) {
        this.groupId = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String name) {
        this.groupName = name;
    }

    public LiveGroupEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order int then string must match the reads in the Parcel constructor; swapping
        // either side corrupts both fields.
        dest.writeInt(this.groupId);
        dest.writeString(this.groupName);
    }

    protected LiveGroupEntity(Parcel in) {
        this.groupId = in.readInt();
        this.groupName = in.readString();
    }

    /**
     * Android finds this static field by name; both overrides only delegate to the helper methods.
     */
    public static final Parcelable.Creator<LiveGroupEntity> CREATOR = new Parcelable.Creator<LiveGroupEntity>() {

        @Override
        public LiveGroupEntity createFromParcel(Parcel source) {
            return createEntity(source);
        }

        @Override
        public LiveGroupEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public LiveGroupEntity createEntity(Parcel in) {
            return new LiveGroupEntity(in);
        }

        public LiveGroupEntity[] createEntityArray(int size) {
            return new LiveGroupEntity[size];
        }
    };
}
