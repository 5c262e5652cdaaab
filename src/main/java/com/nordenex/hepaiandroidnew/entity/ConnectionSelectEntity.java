/*
 * Carries one chosen share target as a Parcelable, and Gson reads its JSON form. The two filling
 * constructors differ: the three-argument one sets name and leaves type at 0, while the
 * five-argument one sets title, type and groupExtra and leaves name null. writeToParcel and the
 * Parcel constructor must list the six fields in the same order, since a Parcel stores values by
 * position, not by name.
 */
package com.nordenex.hepaiandroidnew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A picked share target: a contact (type 0) or a group chat (type 1).
 */
public class ConnectionSelectEntity implements Parcelable {
    private String id;
    private int type;
    private String name;
    private String title;
    private String avatar;
    /**
     * Has a getter but no setter, so it is set only by the five-argument constructor, by Gson
     * under the key group_extra, or by unparceling.
     */
    @SerializedName("group_extra")
    private String groupExtra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGroupExtra() {
        return groupExtra;
    }

    public ConnectionSelectEntity() {
    }

    /**
     * Leaves type at its default 0, and title and groupExtra null.
     */
    public ConnectionSelectEntity(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    public ConnectionSelectEntity(String id, String title, String avatar, int type, String groupExtra) {
        this.id = id;
        this.title = title;
        this.avatar = avatar;
        this.type = type;
        this.groupExtra = groupExtra;
    }

    @SuppressWarnings("unchecked")
    protected ConnectionSelectEntity(Parcel in) {
        id = in.readString();
        type = in.readInt();
        name = in.readString();
        title = in.readString();
        avatar = in.readString();
        groupExtra = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the six fields in the order the Parcel constructor reads them, so a new field has
        // to go in at the same position on both sides.
        dest.writeString(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(avatar);
        dest.writeString(groupExtra);
    }

    public static final Creator<ConnectionSelectEntity> CREATOR = new Creator<ConnectionSelectEntity>() {
        @Override
        public ConnectionSelectEntity createFromParcel(Parcel in) {
            return new ConnectionSelectEntity(in);
        }

        @Override
        public ConnectionSelectEntity[] newArray(int size) {
            return new ConnectionSelectEntity[size];
        }
    };
}
