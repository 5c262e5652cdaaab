/*
 * Holds one topic category as Gson parses it from the keys "tag_class" and "name". It is
 * Parcelable, so it can be passed between Android components.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TopicCategoryItemRespEntity implements Parcelable {

    @SerializedName("tag_class")
    private int tagClass;
    @SerializedName("name")
    private String name;

    public int getTagClass() {
        return tagClass;
    }

    public void setTagClass(int tagClass) {
        this.tagClass = tagClass;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tagClass);
        dest.writeString(this.name);
    }

    public TopicCategoryItemRespEntity() {
    }

    /**
     * Rebuilds an instance from a Parcel and is called by CREATOR. A null name written by
     * writeString comes back as null.
     */
    protected TopicCategoryItemRespEntity(Parcel in) {
        this.tagClass = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<TopicCategoryItemRespEntity> CREATOR = new Creator<TopicCategoryItemRespEntity>() {
        @Override
        public TopicCategoryItemRespEntity createFromParcel(Parcel source) {
            return new TopicCategoryItemRespEntity(source);
        }

        @Override
        public TopicCategoryItemRespEntity[] newArray(int size) {
            return new TopicCategoryItemRespEntity[size];
        }
    };
}
