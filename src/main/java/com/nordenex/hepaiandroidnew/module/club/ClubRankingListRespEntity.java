/*
 * Page of club ranking entries read from the JSON keys list and hasMore and exposed through
 * PagedList, where getTotal returns the hasMore value. The list is parceled as a typed list of
 * ClubRankingRespEntity, followed by the hasMore int.
 */
package com.nordenex.hepaiandroidnew.module.club;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.PagedList;

public class ClubRankingListRespEntity implements Parcelable, PagedList<ClubRankingRespEntity> {

    /**
     * Defaults to an empty list. However, a list that is null when parceled comes back as null,
     * because createTypedArrayList returns null for a list written as null.
     */
    @SerializedName("list")
    protected List<ClubRankingRespEntity> rankings = new ArrayList<>();
    @SerializedName("hasMore")
    protected int hasMore;

    @Override
    public List<ClubRankingRespEntity> getItems() {
        return rankings;
    }

    public void setRankings(List<ClubRankingRespEntity> rankings) {
        this.rankings = rankings;
    }

    @Override
    public int getTotal() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.rankings);
        dest.writeInt(this.hasMore);
    }

    public ClubRankingListRespEntity() {
    }

    /**
     * Reads the typed list through ClubRankingRespEntity.CREATOR before hasMore, matching the
     * write order.
     */
    protected ClubRankingListRespEntity(Parcel in) {
        this.rankings = in.createTypedArrayList(ClubRankingRespEntity.CREATOR);
        this.hasMore = in.readInt();
    }

    public static final Creator<ClubRankingListRespEntity> CREATOR = new Creator<ClubRankingListRespEntity>() {
        @Override
        public ClubRankingListRespEntity createFromParcel(Parcel source) {
            return new ClubRankingListRespEntity(source);
        }

        @Override
        public ClubRankingListRespEntity[] newArray(int size) {
            return new ClubRankingListRespEntity[size];
        }
    };
}
