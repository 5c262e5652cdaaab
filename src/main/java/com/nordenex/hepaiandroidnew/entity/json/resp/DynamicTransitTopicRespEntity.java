/*
 * Holds an int id and three strings from the JSON keys "id", "topic_title", "topic_content" and
 * "topic_media", and carries them as a Parcelable. writeToParcel puts the id first and then the
 * strings. The Parcel constructor reads the same sequence, so the two methods must change
 * together.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicTransitTopicRespEntity implements Parcelable {

    /**
     * A JSON "id" that is absent leaves this at Java's int default of 0.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("topic_title")
    private String topicTitle;
    @SerializedName("topic_content")
    private String topicContent;
    @SerializedName("topic_media")
    private String topicMedia;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public String getTopicMedia() {
        return topicMedia;
    }

    public void setTopicMedia(String topicMedia) {
        this.topicMedia = topicMedia;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.topicTitle);
        dest.writeString(this.topicContent);
        dest.writeString(this.topicMedia);
    }

    /**
     * No-arg constructor used by Gson and by callers. The strings stay null and id stays 0 until
     * they are set.
     */
    public DynamicTransitTopicRespEntity() {
    }

    /**
     * Mirrors writeToParcel step by step: readInt for id, then readString three times in title,
     * content, media order.
     */
    protected DynamicTransitTopicRespEntity(Parcel in) {
        this.id = in.readInt();
        this.topicTitle = in.readString();
        this.topicContent = in.readString();
        this.topicMedia = in.readString();
    }

    /**
     * Located by the framework through the name CREATOR. createFromParcel passes the source to
     * parseEntity, which calls the protected Parcel constructor.
     */
    public static final Parcelable.Creator<DynamicTransitTopicRespEntity> CREATOR = new Parcelable.Creator<DynamicTransitTopicRespEntity>() {
        @Override
        public DynamicTransitTopicRespEntity createFromParcel(Parcel source) {
            return parseEntity(source);

        }

        @Override
        public DynamicTransitTopicRespEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        public DynamicTransitTopicRespEntity parseEntity(Parcel parcel) {
            return new DynamicTransitTopicRespEntity(parcel);
        }

        public DynamicTransitTopicRespEntity[] newEntityArray(int size) {
            return new DynamicTransitTopicRespEntity[size];
        }
    };
}
