/*
 * Banner-style item with an id, a numeric type, a title, content, a url, a list of media images
 * and a list of topics, all filled by Gson. The two lists are parceled differently. Images go as a
 * typed list and are rebuilt through ImageInfoRespEntity.CREATOR. Topics go as a generic list in
 * which each element carries its own type tag. Both directions use the order bannerId, type,
 * title, content, url, mediaSerial, topicList.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import unnamed.TopicInfo;

public class DynamicAdItemRespEntity implements Parcelable {
    @SerializedName("banner_id")
    private String bannerId;
    @SerializedName("type")
    private int type;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("url")
    private String url;
    @SerializedName("media_serial")
    private List<ImageInfoRespEntity> mediaSerial;

    @SerializedName("topic_list")
    private List<TopicInfo> topicList;

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public List<TopicInfo> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<TopicInfo> topicList) {
        this.topicList = topicList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<ImageInfoRespEntity> getMediaSerial() {
        return mediaSerial;
    }

    public void setMediaSerial(List<ImageInfoRespEntity> mediaSerial) {
        this.mediaSerial = mediaSerial;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bannerId);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeTypedList(this.mediaSerial);
        // writeList writes each element through Parcel.writeValue. Every TopicInfo must therefore
        // be a type writeValue accepts, such as a Parcelable or Serializable; otherwise the write
        // throws at runtime.
        dest.writeList(this.topicList);
    }

    public DynamicAdItemRespEntity() {
    }

    protected DynamicAdItemRespEntity(Parcel in) {
        this.bannerId = in.readString();
        this.type = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.mediaSerial = in.createTypedArrayList(ImageInfoRespEntity.CREATOR);
        // The class loader lets Parcel find the TopicInfo class when it rebuilds the elements. The
        // result is an untyped ArrayList assigned without an element check, so a wrong element
        // type only fails later, when that element is used.
        this.topicList = in.readArrayList(TopicInfo.class.getClassLoader());
    }

    public static final Creator<DynamicAdItemRespEntity> CREATOR = new Creator<DynamicAdItemRespEntity>() {
        @Override
        public DynamicAdItemRespEntity createFromParcel(Parcel source) {
            return new DynamicAdItemRespEntity(source);
        }

        @Override
        public DynamicAdItemRespEntity[] newArray(int size) {
            return new DynamicAdItemRespEntity[size];
        }
    };
}
