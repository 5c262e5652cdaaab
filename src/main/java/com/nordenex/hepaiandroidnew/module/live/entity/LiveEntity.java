/*
 * Parcelable record that adds a viewer count, a title, a category id and a list of string tags to
 * the fields of LiveBaseEntity. writeToParcel writes the superclass part first and then these
 * four. The Parcel constructor reads them back through super(in) in the same order. CREATOR
 * rebuilds instances through that constructor.
 */
package com.nordenex.hepaiandroidnew.module.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LiveEntity extends LiveBaseEntity {

    private int viewerCount;
    private String title;
    private int categoryId;
    private List<String> tags;

    public int getViewerCount() {
        return viewerCount;
    }

    public void setViewerCount(int viewerCount) {
        this.viewerCount = viewerCount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.viewerCount);
        dest.writeString(this.title);
        dest.writeInt(this.categoryId);
        // A null list is written as a null marker, so it comes back as null rather than an empty
        // list.
        dest.writeStringList(this.tags);
    }

    public LiveEntity() {
    }

    protected LiveEntity(Parcel in) {
        super(in);
        this.viewerCount = in.readInt();
        this.title = in.readString();
        this.categoryId = in.readInt();
        // Builds a new ArrayList from the parcel, so the result is not the list instance that was
        // written.
        this.tags = in.createStringArrayList();
    }

    public static final Parcelable.Creator<LiveEntity> CREATOR = new Parcelable.Creator<LiveEntity>() {

        @Override
        public LiveEntity createFromParcel(Parcel source) {
            return createEntity(source);
        }

        @Override
        public LiveEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public LiveEntity createEntity(Parcel in) {
            return new LiveEntity(in);
        }

        public LiveEntity[] createEntityArray(int size) {
            return new LiveEntity[size];
        }
    };
}
