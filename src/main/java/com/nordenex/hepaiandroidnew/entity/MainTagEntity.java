/*
 * Holds one main tag with its text fields and two lists of TagEntity, parceled as a unit and
 * mapped from JSON through Gson names. The list under tag_list is reached through two accessor
 * pairs: getTagList returns the field as is, while getTags gives an ArrayList or null. Both lists
 * are parceled as typed lists through TagEntity.CREATOR, so TagEntity must keep its own write and
 * read order in step.
 */
package com.nordenex.hepaiandroidnew.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A main tag with the tags under it, as the tag pickers list them.
 */
public class MainTagEntity implements Parcelable {

    public MainTagEntity() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; the two typed lists come back as
     * ArrayList instances built by TagEntity.CREATOR, so after unparceling getTags returns tagList
     * itself.
     */
    protected MainTagEntity(Parcel in) {
        title = in.readString();
        content = in.readString();
        url = in.readString();
        type = in.readString();
        typeName = in.readString();
        tagList = in.createTypedArrayList(TagEntity.CREATOR);
        redirUrl = in.readString();
        tagClass = in.readString();
        data = in.createTypedArrayList(TagEntity.CREATOR);
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(typeName);
        // writeTypedList calls each TagEntity's writeToParcel and is the counterpart of
        // createTypedArrayList in the Parcel constructor.
        dest.writeTypedList(tagList);
        dest.writeString(redirUrl);
        dest.writeString(tagClass);
        dest.writeTypedList(data);
        dest.writeString(name);
    }

    public static final Creator<MainTagEntity> CREATOR = new Creator<MainTagEntity>() {
        @Override
        public MainTagEntity createFromParcel(Parcel in) {
            return new MainTagEntity(in);
        }

        @Override
        public MainTagEntity[] newArray(int size) {
            return new MainTagEntity[size];
        }
    };

    private String title;
    private String content;
    private String url;
    private String type;
    @SerializedName("type_name")
    private String typeName;
    /** The tags chosen, under both of their names (getTags, getTagList). */
    @SerializedName("tag_list")
    private List<TagEntity> tagList;
    @SerializedName("redir_url")
    private String redirUrl;
    @SerializedName("tag_class")
    private String tagClass;
    /**
     * A second TagEntity list, parceled after tagClass and kept apart from tagList.
     */
    private ArrayList<TagEntity> data;
    private String name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns tagList itself when it is null or already an ArrayList, so edits show in the field;
     * any other List type is copied. For example, a two-tag list of another type passed to
     * setTagList comes back as a new ArrayList of those two tags, and adding to it leaves tagList
     * unchanged.
     */
    public ArrayList<TagEntity> getTags() {
        return tagList == null || tagList instanceof ArrayList ? (ArrayList<TagEntity>) tagList : new ArrayList<>(tagList);
    }

    public void setTags(ArrayList<TagEntity> tags) {
        this.tagList = tags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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

    public List<TagEntity> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagEntity> tagList) {
        this.tagList = tagList;
    }

    public String getRedirUrl() {
        return redirUrl;
    }

    public void setRedirUrl(String redirUrl) {
        this.redirUrl = redirUrl;
    }

    public String getTagClass() {
        return tagClass;
    }

    public void setTagClass(String tagClass) {
        this.tagClass = tagClass;
    }

    public ArrayList<TagEntity> getData() {
        return data;
    }

    public void setData(ArrayList<TagEntity> data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
