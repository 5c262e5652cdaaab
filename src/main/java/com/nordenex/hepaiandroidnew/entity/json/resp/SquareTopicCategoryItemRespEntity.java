/*
 * Describes one topic category from the JSON: its tag class, name, sub-class name and id, an int
 * from value, and a nested list of sub-category items. Gson fills the fields by their annotated
 * keys. The object is Parcelable, so the enclosing response entities can write lists of it with
 * writeTypedList and rebuild them with this CREATOR.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SquareTopicCategoryItemRespEntity implements Parcelable {

    @SerializedName("tag_class")
    private String tagClass;

    @SerializedName("name")
    private String name;

    @SerializedName("sub_class_name")
    private String subClassName;
    /**
     * classId is filled from the JSON key sub_class, not from a key named after the field, so
     * renaming the field only keeps parsing intact if this annotation stays.
     */
    @SerializedName("sub_class")
    private String classId;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Declared after the classId accessors but parcelled in the position writeToParcel fixes; when
     * the JSON key is missing it stays 0.
     */
    @SerializedName("from")
    private int from;

    @SerializedName("sub_class_list")
    private List<SquareTopicSubCategoryItemRespEntity> subClassList;

    public List<SquareTopicSubCategoryItemRespEntity> getSubClassList() {
        return subClassList;
    }

    public void setSubClassList(List<SquareTopicSubCategoryItemRespEntity> subClassList) {
        this.subClassList = subClassList;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getSubClassName() {
        return subClassName;
    }

    public void setSubClassName(String subClassName) {
        this.subClassName = subClassName;
    }

    public String getTagClass() {
        return tagClass;
    }

    public void setTagClass(String tagClass) {
        this.tagClass = tagClass;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Public no-arg constructor that lets Gson create the object before filling fields and lets
     * code build items by hand.
     */
    public SquareTopicCategoryItemRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order tagClass, name, subClassName, classId, from, subClassList must match the Parcel
        // constructor. Strings and the list may be null and are restored as null.
        dest.writeString(this.tagClass);
        dest.writeString(this.name);
        dest.writeString(this.subClassName);
        dest.writeString(this.classId);
        dest.writeInt(this.from);
        dest.writeTypedList(this.subClassList);
    }

    protected SquareTopicCategoryItemRespEntity(Parcel in) {
        this.tagClass = in.readString();
        this.name = in.readString();
        this.subClassName = in.readString();
        this.classId = in.readString();
        this.from = in.readInt();
        this.subClassList = in.createTypedArrayList(SquareTopicSubCategoryItemRespEntity.CREATOR);
    }

    /**
     * Required public static CREATOR, also passed to createTypedArrayList by the response entities
     * that hold lists of this type.
     */
    public static final Creator<SquareTopicCategoryItemRespEntity> CREATOR = new Creator<SquareTopicCategoryItemRespEntity>() {
        @Override
        public SquareTopicCategoryItemRespEntity createFromParcel(Parcel source) {
            return new SquareTopicCategoryItemRespEntity(source);
        }

        @Override
        public SquareTopicCategoryItemRespEntity[] newArray(int size) {
            return new SquareTopicCategoryItemRespEntity[size];
        }
    };
}
