/*
 * Parcelable record that extends LiveBaseEntity with a room name, a cover, an int status and a
 * long time, and overrides the name and cover accessors declared above it. writeToParcel lets the
 * superclass write its fields first and then appends these four. The Parcel constructor reads the
 * superclass part through super(in) and then the four in the same order. Any added field must be
 * written and read at the same position on both sides, or every later value shifts.
 */
package com.nordenex.hepaiandroidnew.module.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveAttention extends LiveBaseEntity {


    private String roomName;
    private String roomCover;
    private int attentionStatus;
    private long attentionTime;

    @Override
    public String getRoomName() {
        return roomName;
    }

    @Override
    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    @Override
    public String getRoomCover() {
        return roomCover;
    }

    @Override
    public void setRoomCover(String roomCover) {
        this.roomCover = roomCover;
    }

    public int getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(int attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    public long getAttentionTime() {
        return attentionTime;
    }

    public void setAttentionTime(long attentionTime) {
        this.attentionTime = attentionTime;
    }

    public LiveAttention() {
        super();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.roomName);
        dest.writeString(this.roomCover);
        dest.writeInt(this.attentionStatus);
        dest.writeLong(this.attentionTime);
    }

    /**
     * Reads the superclass fields, then two strings, an int and a long, which mirrors
     * writeToParcel exactly.
     */
    protected LiveAttention(Parcel in) {
        super(in);
        this.roomName = in.readString();
        this.roomCover = in.readString();
        this.attentionStatus = in.readInt();
        this.attentionTime = in.readLong();
    }

    /**
     * Android finds this static field by name when unparceling; both overrides only delegate to
     * the helper methods below.
     */
    public static final Parcelable.Creator<LiveAttention> CREATOR = new Parcelable.Creator<LiveAttention>() {

        @Override
        public LiveAttention createFromParcel(Parcel source) {
            return createEntity(source);
        }

        @Override
        public LiveAttention[] newArray(int size) {
            return createEntityArray(size);
        }

        public LiveAttention createEntity(Parcel in) {
            return new LiveAttention(in);
        }

        public LiveAttention[] createEntityArray(int size) {
            return new LiveAttention[size];
        }
    };
}
