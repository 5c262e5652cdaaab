package com.nordenex.hepaiandroidnew.module.live.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Parcelable holder of a search keyword, a category and a list of history strings. It implements
 * Parcelable directly. writeToParcel writes the three in order, and the Parcel constructor reads
 * them back in the same order. Its only constructor is that protected one, so code outside this
 * package and its subclasses gets instances through CREATOR.
 */
public class LiveSearchEntity implements Parcelable {

    private String keyword;
    private String category;
    private List<String> history;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<String> getHistory() {
        return history;
    }

    public void setHistory(List<String> history) {
        this.history = history;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyword);
        dest.writeString(this.category);
        // A null history list is written as a null marker, so it comes back as null; a non-null
        // list comes back as a new ArrayList.
        dest.writeStringList(this.history);
    }

    protected LiveSearchEntity(Parcel in) {
        this.keyword = in.readString();
        this.category = in.readString();
        this.history = in.createStringArrayList();
    }

    /**
     * Located by name during unparceling; both overrides delegate to the helpers.
     */
    public static final Parcelable.Creator<LiveSearchEntity> CREATOR = new Parcelable.Creator<LiveSearchEntity>() {

        @Override
        public LiveSearchEntity createFromParcel(Parcel source) {
            return createEntity(source);
        }

        @Override
        public LiveSearchEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public LiveSearchEntity createEntity(Parcel in) {
            return new LiveSearchEntity(in);
        }

        public LiveSearchEntity[] createEntityArray(int size) {
            return new LiveSearchEntity[size];
        }
    };
}
