/*
 * Named group of tags. Gson fills the name and the "list" array of TagRespEntity items, and the
 * Parcel form is the name followed by the tags as a typed list.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiscoveryTagListRespEntity implements Parcelable {
    @SerializedName("name")
    private String name;
    @SerializedName("list")
    private List<TagRespEntity> tagList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TagRespEntity> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagRespEntity> tagList) {
        this.tagList = tagList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // A typed list stores no class names. Reading it back therefore depends on
        // TagRespEntity.CREATOR matching what TagRespEntity writes, and name must stay first to
        // match the constructor.
        dest.writeTypedList(this.tagList);
    }

    public DiscoveryTagListRespEntity() {
    }

    protected DiscoveryTagListRespEntity(Parcel in) {
        this.name = in.readString();
        // Yields null, not an empty list, if tagList was null when it was written.
        this.tagList = in.createTypedArrayList(TagRespEntity.CREATOR);
    }

    public static final Creator<DiscoveryTagListRespEntity> CREATOR = new Creator<DiscoveryTagListRespEntity>() {
        @Override
        public DiscoveryTagListRespEntity createFromParcel(Parcel source) {
            return new DiscoveryTagListRespEntity(source);
        }

        @Override
        public DiscoveryTagListRespEntity[] newArray(int size) {
            return new DiscoveryTagListRespEntity[size];
        }
    };
}
