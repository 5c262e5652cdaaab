/*
 * Result of creating a topic, carrying only the numeric id that Gson reads from "topic_id". Its
 * Parcel form is a single int, written by writeToParcel and read back by the protected
 * constructor.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CreateTopicRespEntity implements Parcelable {
    /**
     * Stays 0 when the key is missing from the JSON, because Gson leaves an absent primitive at
     * its default value.
     */
    @SerializedName("topic_id")
    private int topicId;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.topicId);
    }

    public CreateTopicRespEntity() {
    }

    protected CreateTopicRespEntity(Parcel in) {
        this.topicId = in.readInt();
    }

    public static final Creator<CreateTopicRespEntity> CREATOR = new Creator<CreateTopicRespEntity>() {
        @Override
        public CreateTopicRespEntity createFromParcel(Parcel source) {
            return new CreateTopicRespEntity(source);
        }

        @Override
        public CreateTopicRespEntity[] newArray(int size) {
            return new CreateTopicRespEntity[size];
        }
    };
}
