/*
 * Live room category made of an int class id and a display name, read by Gson from
 * "live_room_class" and "live_room_class_name" and sent across components as a Parcelable.
 */
package com.obrania.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;


public class LiveCategroyEntity implements Parcelable {

    @SerializedName("live_room_class")
    private int roomClass;

    @SerializedName("live_room_class_name")
    private String roomClassName;


    public LiveCategroyEntity(){

    }

    /**
     * Builds a category directly, without going through JSON.
     */
    public LiveCategroyEntity(int roomClass, String roomClassName){
        this.roomClass = roomClass;
        this.roomClassName = roomClassName;
    }

    /**
     * Reads the int before the string, the order writeToParcel writes them; the two must stay in
     * step.
     */
    protected LiveCategroyEntity(Parcel in) {
        roomClass = in.readInt();
        roomClassName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(roomClass);
        dest.writeString(roomClassName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Creates an entity from a parcel through the protected constructor, or an empty array of the
     * requested size.
     */
    public static final Creator<LiveCategroyEntity> CREATOR
            = new Creator<LiveCategroyEntity>() {
        @Override
        public LiveCategroyEntity createFromParcel(Parcel source) {
            return createEntity(source);
        }

        @Override
        public LiveCategroyEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public LiveCategroyEntity createEntity(Parcel source) {
            return new LiveCategroyEntity(source);
        }

        public LiveCategroyEntity[] createEntityArray(int size) {
            return new LiveCategroyEntity[size];
        }
    };

    public int getRoomClass() {
        return roomClass;
    }

    public void setRoomClass(int roomClass) {
        this.roomClass = roomClass;
    }

    public String getRoomClassName() {
        return roomClassName;
    }

    public void setRoomClassName(String roomClassName) {
        this.roomClassName = roomClassName;
    }
}
