/*
 * Holds one tag with a type, a name and a selection flag. Gson fills type and tagName from the
 * keys type2 and tag_name. selected has no annotation, so Gson maps it under its field name. All
 * three values, including selected, survive a Parcel round trip.
 */
package com.obrania.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveTagDataEntity implements Parcelable {

    /**
     * 标签类型
     */
    @SerializedName("type2")
    private String type;
    /**
     * 标签名称
     */
    @SerializedName("tag_name")
    private String tagName;

    /**
     * 标签是否选中
     */
    private boolean selected;

    /**
     * There is no no-argument constructor; selected starts false and both strings are stored as
     * given, null included.
     */
    public LiveTagDataEntity(String type, String tagName) {
        this.type = type;
        this.tagName = tagName;
    }


    /**
     * Reads the two strings and then one byte, where any non-zero byte means selected. This order
     * must match writeToParcel.
     */
    protected LiveTagDataEntity(Parcel in) {
        type = in.readString();
        tagName = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<LiveTagDataEntity> CREATOR = new Creator<LiveTagDataEntity>() {
        @Override
        public LiveTagDataEntity createFromParcel(Parcel in) {
            return new LiveTagDataEntity(in);
        }

        @Override
        public LiveTagDataEntity[] newArray(int size) {
            return new LiveTagDataEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(tagName);
        // Parcel has no plain boolean write here, so the flag goes out as a byte, 1 for true and 0
        // for false.
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // The output leaves out selected, so two entries that differ only in selection print the
        // same; the label tagType stands for the type field.
        return "LiveTagDataEntity{" +
                "tagType='" + type + '\'' +
                ", tagName='" + tagName + '\'' +
                '}';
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
