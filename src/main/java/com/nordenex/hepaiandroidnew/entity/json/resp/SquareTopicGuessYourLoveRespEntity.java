/*
 * Holds one page of topics from the JSON key list together with an int hasMore kept as given, and
 * passes both between Android components as a Parcelable.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SquareTopicGuessYourLoveRespEntity implements Parcelable {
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

    /**
     * Empty constructor used by Gson; hasMore starts at 0 until set.
     */
    public SquareTopicGuessYourLoveRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The list is written before the int, and the Parcel constructor reads them in that same
        // order. Each topic goes through SquareTopicRespEntity's own writeToParcel, and a null
        // list is restored as null rather than empty.
        dest.writeTypedList(this.list);
        dest.writeInt(this.hasMore);
    }

    protected SquareTopicGuessYourLoveRespEntity(Parcel in) {
        this.list = in.createTypedArrayList(SquareTopicRespEntity.CREATOR);
        this.hasMore = in.readInt();
    }

    public static final Creator<SquareTopicGuessYourLoveRespEntity> CREATOR = new Creator<SquareTopicGuessYourLoveRespEntity>() {
        @Override
        public SquareTopicGuessYourLoveRespEntity createFromParcel(Parcel source) {
            return new SquareTopicGuessYourLoveRespEntity(source);
        }

        @Override
        public SquareTopicGuessYourLoveRespEntity[] newArray(int size) {
            return new SquareTopicGuessYourLoveRespEntity[size];
        }
    };
}
