/*
 * Describes one tag with its type, name, tag type and a list of main-tag positions. It is parceled
 * on its own and also as the element of MainTagEntity's typed lists. The name is one field reached
 * through two accessor pairs, and Gson fills it from either tag_name or name.
 */
package com.nordenex.hepaiandroidnew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A tag (interest label) that can be picked for a meet or a club.
 */
public class TagEntity implements Parcelable {

    public TagEntity() {
    }

    /**
     * Reads type, tagName and tagType in write order, then the list last.
     */
    protected TagEntity(Parcel in) {
        type = in.readString();
        tagName = in.readString();
        tagType = in.readString();
        // A new list is created before readList fills it, so mainTagPositions is never null right
        // after unparceling.
        mainTagPositions = new ArrayList<>();
        in.readList(mainTagPositions, Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(tagName);
        dest.writeString(tagType);
        // writeList stores each Integer as a tagged value; readList in the constructor reads them
        // back with the Integer class loader.
        dest.writeList(mainTagPositions);
    }

    public static final Creator<TagEntity> CREATOR = new Creator<TagEntity>() {
        @Override
        public TagEntity createFromParcel(Parcel in) {
            return new TagEntity(in);
        }

        @Override
        public TagEntity[] newArray(int size) {
            return new TagEntity[size];
        }
    };

    private String type;
    /** The tag's name, under both of its names (getName, getTagName). */
    @SerializedName(value = "tag_name", alternate = {"name"})
    private String tagName;
    @SerializedName("tag_type")
    private String tagType;
    @SerializedName("main_tag_positions")
    private ArrayList<Integer> mainTagPositions;

    public String getName() {
        return tagName;
    }

    public void setName(String name) {
        this.tagName = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getTagType() {
        return tagType;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public ArrayList<Integer> getMainTagPositions() {
        return mainTagPositions;
    }

    public void setMainTagPositions(ArrayList<Integer> mainTagPositions) {
        this.mainTagPositions = mainTagPositions;
    }

    /**
     * Creates the list on first use, then appends without checking for duplicates: calling it with
     * 3 twice on a fresh tag gives [3, 3].
     */
    public void addMainTagPosition(int position) {
        if (mainTagPositions == null) {
            mainTagPositions = new ArrayList<>();
        }
        mainTagPositions.add(position);
    }
}
