/*
 * Gson maps one interest tab entry into this class: interest and sub-interest ids, a type and
 * subtype, a tag name and id, a count, and lists of videos, images and extra info. It also keeps a
 * list of int positions, which can be appended one at a time or replaced as a whole. The class
 * implements Parcelable and writes its fields in a fixed order that the Parcel constructor reads
 * back. The three nested media and info classes implement Serializable, so Parcel.writeList can
 * store them as serializable values.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Both stId and sitId are marked required, but nothing here enforces it: missing keys leave them
 * null, and missing int keys leave type and subType at 0.
 */
public class InteretTab implements Parcelable {

    //(必需)兴趣点id

    @SerializedName("st_id")
    private String stId;
    //(必需)子兴趣点id
    @SerializedName("sit_id")
    private String sitId;
    //(必需)类型 0全部 1:视频 2：图片 3:文章
    @SerializedName("type")
    private int type;
    //(必需)子类型 1：语音 2:音乐 3:视频介绍 4:旅行计划(文章) 5:攻略(文章) 6:游记(文章)
    @SerializedName("type2")
    private int subType;
    //(必需)本地小分类名称
    @SerializedName("tag_name")
    private String tagName;
    //视频列表
    @SerializedName("video")
    private List<VideoInfo> videos;
    //图片列表
    @SerializedName("images")
    private List<ImageInfo> images;
    //附加信息列表
    @SerializedName("ext")
    private List<SubInfo> subInfos;
    /**
     * The tag id arrives as a String.
     */
    @SerializedName("tag_id")
    private String tagId;
    /**
     * count is kept as a String, so any numeric use needs parsing by the caller.
     */
    @SerializedName("count")
    private String count;

    /**
     * Starts as an empty ArrayList, so it stays non-null when the JSON has no "mainTagPostion"
     * key. A parsed value or setMainTagPositions replaces it.
     */
    @SerializedName("mainTagPostion")
    private List<Integer> mainTagPositions = new ArrayList<>();

    public InteretTab() {

    }

    /**
     * Appends with no bounds or duplicate check; adding 3 twice gives [3, 3]. It throws if
     * setMainTagPositions was given null earlier.
     */
    public void addMainTagPosition(int i){
        mainTagPositions.add(i);
    }

    /**
     * Stores the given list reference itself, so later addMainTagPosition calls modify the
     * caller's list.
     */
    public void setMainTagPositions(List<Integer> positions){
        mainTagPositions = positions;
    }

    /**
     * Returns the live list, so changes made through the result affect this object.
     */
    public List<Integer> getMainTagPositions(){
        return mainTagPositions;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getSitId() {
        return sitId;
    }

    public void setSitId(String sitId) {
        this.sitId = sitId;
    }

    public String getStId() {
        return stId;
    }

    public void setStId(String stId) {
        this.stId = stId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public List<VideoInfo> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoInfo> videos) {
        this.videos = videos;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public List<SubInfo> getSubInfos() {
        return subInfos;
    }

    public void setSubInfos(List<SubInfo> subInfos) {
        this.subInfos = subInfos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeList stores each element by its runtime type: the media and info objects as
     * Serializable, and the positions as Integers. Changing the order here requires the same
     * change in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stId);
        dest.writeString(this.sitId);
        dest.writeInt(this.type);
        dest.writeInt(this.subType);
        dest.writeString(this.tagName);
        dest.writeList(this.videos);
        dest.writeList(this.images);
        dest.writeList(this.subInfos);
        dest.writeString(this.tagId);
        dest.writeString(this.count);
        dest.writeList(this.mainTagPositions);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. Each list is created empty
     * before readList fills it, so a list that was null when written comes back as an empty list,
     * not null.
     */
    protected InteretTab(Parcel in) {
        this.stId = in.readString();
        this.sitId = in.readString();
        this.type = in.readInt();
        this.subType = in.readInt();
        this.tagName = in.readString();
        this.videos = new ArrayList<VideoInfo>();
        // The class loader given to readList is the one used to deserialize the stored
        // Serializable elements.
        in.readList(this.videos, VideoInfo.class.getClassLoader());
        this.images = new ArrayList<ImageInfo>();
        in.readList(this.images, ImageInfo.class.getClassLoader());
        this.subInfos = new ArrayList<SubInfo>();
        in.readList(this.subInfos, SubInfo.class.getClassLoader());
        this.tagId = in.readString();
        this.count = in.readString();
        this.mainTagPositions = new ArrayList<>();
        // Uses the Integer class loader for the boxed ints written by writeList.
        in.readList(this.mainTagPositions, Integer.class.getClassLoader());
    }

    /**
     * Android calls this creator to rebuild a tab from a Parcel. newArray only allocates an array
     * of null slots.
     */
    public static final Parcelable.Creator<InteretTab> CREATOR = new Parcelable.Creator<InteretTab>() {
        @Override
        public InteretTab createFromParcel(Parcel source) {
            return new InteretTab(source);
        }

        @Override
        public InteretTab[] newArray(int size) {
            return new InteretTab[size];
        }
    };

    /**
     * Has no SerializedName, so Gson reads it from JSON keys that match the field names, "path"
     * and "video_id".
     */
    public static class VideoInfo implements Serializable {

        private String path;
        private String video_id;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }
    }

    /**
     * Gson maps it from the keys "path" and "image_id". Being Serializable lets the parent's
     * writeList store it.
     */
    public static class ImageInfo implements Serializable {

        private String path;
        private String image_id;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getImage_id() {
            return image_id;
        }

        public void setImage_id(String image_id) {
            this.image_id = image_id;
        }
    }

    /**
     * One extra-info record whose JSON keys are its field names. create_time is kept as a raw
     * String, with no date parsing here.
     */
    public static class SubInfo implements Serializable {

        private String sx_id;
        private String sit_id;
        private String content;
        private String tag_name;
        private String create_time;
        private String area_name;

        public String getSx_id() {
            return sx_id;
        }

        public void setSx_id(String sx_id) {
            this.sx_id = sx_id;
        }

        public String getSit_id() {
            return sit_id;
        }

        public void setSit_id(String sit_id) {
            this.sit_id = sit_id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }
    }

}
