/*
 * Page of club notices read from the JSON keys list and hasMore and exposed through PagedList.
 * getItems returns the notices and getTotal returns the hasMore value. As a Parcelable it writes
 * the list with writeList and reads it into a fresh ArrayList.
 */
package com.nordenex.hepaiandroidnew.module.club;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import unnamed.PagedList;

public class ClubNoticeListRespEntity implements Parcelable, PagedList<ClubNoticeEntity> {

    /**
     * Starts as an empty list, so when the JSON omits list, getItems returns an empty list rather
     * than null.
     */
    @SerializedName("list")
    protected List<ClubNoticeEntity> notices = new ArrayList<>();

    @SerializedName("hasMore")
    protected int hasMore;

    @Override
    public List<ClubNoticeEntity> getItems() {
        return notices;
    }

    public void setNotices(List<ClubNoticeEntity> notices) {
        this.notices = notices;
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
        dest.writeList(this.notices);
        dest.writeInt(this.hasMore);
    }

    public ClubNoticeListRespEntity() {
    }

    protected ClubNoticeListRespEntity(Parcel in) {
        // readList adds into the list it is given, so a fresh ArrayList is created first. The
        // notice class loader lets each element be rebuilt as a ClubNoticeEntity.
        this.notices = new ArrayList<>();
        in.readList(this.notices, ClubNoticeEntity.class.getClassLoader());
        this.hasMore = in.readInt();
    }

    public static final Creator<ClubNoticeListRespEntity> CREATOR = new Creator<ClubNoticeListRespEntity>() {
        @Override
        public ClubNoticeListRespEntity createFromParcel(Parcel source) {
            return new ClubNoticeListRespEntity(source);
        }

        @Override
        public ClubNoticeListRespEntity[] newArray(int size) {
            return new ClubNoticeListRespEntity[size];
        }
    };
}
