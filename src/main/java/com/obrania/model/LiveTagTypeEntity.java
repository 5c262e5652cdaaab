/*
 * Groups tags under one type. Gson fills type, typeName and the data list from the keys type,
 * type_name and data, while selectedData records one chosen entry. Parceling writes the two
 * strings, then the list through LiveTagDataEntity.CREATOR, then the chosen entry, and the Parcel
 * constructor reads them back in that same order.
 */
package com.obrania.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The only constructor is protected and takes a Parcel, so outside code gets instances from Gson
 * or from CREATOR.
 */
public class LiveTagTypeEntity implements Parcelable {

    /**
     * 标签类型
     */
    @SerializedName("type")
    private String type;
    /**
     * 标签类型名称
     */
    @SerializedName("type_name")
    private String typeName;

    @SerializedName("data")
    private List<LiveTagDataEntity> data;

    /**
     * selectedData is parceled as a separate object. After a round trip it is an equal-valued
     * copy, not the same instance as the matching element of data, so a comparison by reference
     * against data no longer matches.
     */
    private LiveTagDataEntity selectedData;


    protected LiveTagTypeEntity(Parcel in) {
        type = in.readString();
        typeName = in.readString();
        // Returns null when the writer stored a null list; otherwise each entry is rebuilt with
        // its selected flag.
        data = in.createTypedArrayList(LiveTagDataEntity.CREATOR);
        selectedData = in.readParcelable(LiveTagDataEntity.class.getClassLoader());
    }

    public static final Creator<LiveTagTypeEntity> CREATOR = new Creator<LiveTagTypeEntity>() {
        @Override
        public LiveTagTypeEntity createFromParcel(Parcel in) {
            return new LiveTagTypeEntity(in);
        }

        @Override
        public LiveTagTypeEntity[] newArray(int size) {
            return new LiveTagTypeEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(typeName);
        dest.writeTypedList(data);
        // Written after data; a null selectedData is stored as a null marker and comes back null.
        dest.writeParcelable(selectedData, flags);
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

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Returns the stored list itself, which may be null, so changes made through it affect this
     * entity.
     */
    public List<LiveTagDataEntity> getData() {
        return data;
    }

    public void setData(List<LiveTagDataEntity> data) {
        this.data = data;
    }

    public LiveTagDataEntity getSelectedData() {
        return selectedData;
    }

    public void setSelectedData(LiveTagDataEntity selectedData) {
        this.selectedData = selectedData;
    }
}
