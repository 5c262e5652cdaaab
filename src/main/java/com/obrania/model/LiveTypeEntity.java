/*
 * Holds one live room class as a value and a display name, read by Gson from the keys
 * live_room_class and live_room_class_name. It is parceled as those two strings, and the Parcel
 * constructor reads them back through CREATOR in the same order.
 */
package com.obrania.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveTypeEntity implements Parcelable {

    @SerializedName("live_room_class")
    private String liveRoomClass;
    @SerializedName("live_room_class_name")
    private String liveRoomClassName;

    /**
     * Stores both strings as given, null included; there is no no-argument constructor.
     */
    public LiveTypeEntity(String liveRoomClass, String liveRoomClassName) {
        this.liveRoomClass = liveRoomClass;
        this.liveRoomClassName = liveRoomClassName;
    }

    /**
     * Reads liveRoomClass before liveRoomClassName, the order writeToParcel writes them. Changing
     * only one side would swap the two values.
     */
    protected LiveTypeEntity(Parcel in) {
        liveRoomClass = in.readString();
        liveRoomClassName = in.readString();
    }

    public static final Creator<LiveTypeEntity> CREATOR = new Creator<LiveTypeEntity>() {
        @Override
        public LiveTypeEntity createFromParcel(Parcel in) {
            return new LiveTypeEntity(in);
        }

        @Override
        public LiveTypeEntity[] newArray(int size) {
            return new LiveTypeEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(liveRoomClass);
        dest.writeString(liveRoomClassName);
    }

    /**
     * Returns 0 because the two strings are the only content and need no special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getLiveRoomClass() {
        return liveRoomClass;
    }

    public void setLiveRoomClass(String liveRoomClass) {
        this.liveRoomClass = liveRoomClass;
    }

    public String getLiveRoomClassName() {
        return liveRoomClassName;
    }

    public void setLiveRoomClassName(String liveRoomClassName) {
        this.liveRoomClassName = liveRoomClassName;
    }
}
