/*
 * Carries one interest tag from Gson parsing into Android parcels. Gson fills the fields by name,
 * and mainTagPostion is filled from the JSON key main_tag_postion. writeToParcel and the Parcel
 * constructor move the same four fields in one fixed order. addMainTagPosition appends a position
 * and creates the list on first use.
 */
package com.nordenex.hepaiandroid.personal.dao;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An interest tag of a user profile, as the server sends it.
 */
public class InteretTab implements Parcelable {

    public InteretTab() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: tag_name, type, the
     * position list, then name. If one side changes without the other, every later field is read
     * wrong. A list that was null when written comes back as an empty list, because a new list is
     * created here first.
     */
    protected InteretTab(Parcel in) {
        tag_name = in.readString();
        type = in.readInt();
        mainTagPostion = new ArrayList<>();
        in.readList(mainTagPostion, Integer.class.getClassLoader());
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag_name);
        dest.writeInt(type);
        dest.writeList(mainTagPostion);
        dest.writeString(name);
    }

    public static final Creator<InteretTab> CREATOR = new Creator<InteretTab>() {
        @Override
        public InteretTab createFromParcel(Parcel in) {
            return new InteretTab(in);
        }

        @Override
        public InteretTab[] newArray(int size) {
            return new InteretTab[size];
        }
    };

    private String tag_name;
    private int type;
    @SerializedName("main_tag_postion")
    private ArrayList<Integer> mainTagPostion;
    private String name;

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Integer> getMainTagPostion() {
        return mainTagPostion;
    }

    public void setMainTagPostion(ArrayList<Integer> mainTagPostion) {
        this.mainTagPostion = mainTagPostion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps duplicates and insertion order, so adding position 2 twice stores [2, 2].
     */
    public void addMainTagPosition(int position) {
        if (mainTagPostion == null) {
            mainTagPostion = new ArrayList<>();
        }
        mainTagPostion.add(position);
    }
}
