package com.nordenex.hepaiandroidnew.module.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The room data shared by live list entries (name and cover); subclasses parcel their own fields
 * after these.
 */
public abstract class LiveBaseEntity implements Parcelable {

    private String roomName;
    private String roomCover;

    public LiveBaseEntity() {
    }

    protected LiveBaseEntity(Parcel in) {
        roomName = in.readString();
        roomCover = in.readString();
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomCover() {
        return roomCover;
    }

    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomName);
        dest.writeString(roomCover);
    }
}
