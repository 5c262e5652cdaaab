/*
 * Holds a tag with a type and a name, read by Gson from the keys type2 and name. It is parceled as
 * those two strings in that order. LiveRoomEntity keeps a list of these and rebuilds it through
 * CREATOR.
 */
package com.obrania.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveTagEntity implements Parcelable {

    @SerializedName("type2")
    private String type;
    @SerializedName("name")
    private String name;

    /**
     * There is no no-argument constructor; both values are stored as given, and either may be
     * null.
     */
    public LiveTagEntity(String type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Reads type before name, which is the order writeToParcel uses. Changing only one side would
     * swap the two values after a round trip.
     */
    protected LiveTagEntity(Parcel in) {
        type = in.readString();
        name = in.readString();
    }

    public static final Creator<LiveTagEntity> CREATOR = new Creator<LiveTagEntity>() {
        @Override
        public LiveTagEntity createFromParcel(Parcel in) {
            return new LiveTagEntity(in);
        }

        @Override
        public LiveTagEntity[] newArray(int size) {
            return new LiveTagEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Prints type under the label tagType and name under the label tagName, with a null value
        // shown as null.
        return "LiveTagEntity{" +
                "tagType='" + type + '\'' +
                ", tagName='" + name + '\'' +
                '}';
    }
}
