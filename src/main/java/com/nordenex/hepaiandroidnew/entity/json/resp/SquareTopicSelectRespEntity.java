/*
 * Wraps one page of topic entries from JSON: the main list, a second list from recently_list, and
 * hasMore kept as an int rather than a boolean. Both lists hold SquareTopicSelectItemRespEntity
 * items and are parcelled through that type's CREATOR. writeToParcel and the Parcel constructor
 * must use the same order: hasMore, topicList, recentlyList.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SquareTopicSelectRespEntity implements Parcelable {

    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("list")
    private List<SquareTopicSelectItemRespEntity> topicList;
    @SerializedName("recently_list")
    private List<SquareTopicSelectItemRespEntity> recentlyList;

    public List<SquareTopicSelectItemRespEntity> getRecentlyList() {
        return recentlyList;
    }

    public void setRecentlyList(List<SquareTopicSelectItemRespEntity> recentlyList) {
        this.recentlyList = recentlyList;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<SquareTopicSelectItemRespEntity> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<SquareTopicSelectItemRespEntity> topicList) {
        this.topicList = topicList;
    }

    public SquareTopicSelectRespEntity() {
    }

    /**
     * ######################## implements Parcelable ################################
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hasMore);
        // writeTypedList records a null list with a marker that createTypedArrayList reads back as
        // null, so a list missing from the JSON stays null rather than becoming empty.
        dest.writeTypedList(this.topicList);
        dest.writeTypedList(this.recentlyList);
    }

    protected SquareTopicSelectRespEntity(Parcel in) {
        this.hasMore = in.readInt();
        // Always produces an ArrayList, whatever List implementation Gson or a setter supplied
        // before the object was parcelled.
        this.topicList = in.createTypedArrayList(SquareTopicSelectItemRespEntity.CREATOR);
        this.recentlyList = in.createTypedArrayList(SquareTopicSelectItemRespEntity.CREATOR);
    }

    public static final Creator<SquareTopicSelectRespEntity> CREATOR = new Creator<SquareTopicSelectRespEntity>() {
        public SquareTopicSelectRespEntity createFromParcel(Parcel source) {
            return new SquareTopicSelectRespEntity(source);
        }

        public SquareTopicSelectRespEntity[] newArray(int size) {
            return new SquareTopicSelectRespEntity[size];
        }
    };
}
