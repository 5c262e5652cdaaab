/*
 * Carries one page of topics plus an integer more-pages flag from server JSON, and can be passed
 * in a Parcel. The Parcel constructor reads list and then hasMore, which is the order
 * writeToParcel writes them. A new field must be added to both methods at the same position.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicSameCityResopEntity implements Parcelable {

    @SerializedName("list")
    private List<SquareTopicRespEntity> list;
    @SerializedName("hasMore")
    private int hasMore;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<SquareTopicRespEntity> getList() {
        return list;
    }

    public void setList(List<SquareTopicRespEntity> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
        dest.writeInt(this.hasMore);
    }

    public TopicSameCityResopEntity() {
    }

    protected TopicSameCityResopEntity(Parcel in) {
        // SquareTopicRespEntity.CREATOR rebuilds each element. A list that was null when written
        // comes back as null, not as an empty list.
        this.list = in.createTypedArrayList(SquareTopicRespEntity.CREATOR);
        this.hasMore = in.readInt();
    }

    public static final Parcelable.Creator<TopicSameCityResopEntity> CREATOR = new Parcelable.Creator<TopicSameCityResopEntity>() {
        @Override
        public TopicSameCityResopEntity createFromParcel(Parcel source) {
            return new TopicSameCityResopEntity(source);
        }

        @Override
        public TopicSameCityResopEntity[] newArray(int size) {
            return new TopicSameCityResopEntity[size];
        }
    };
}
