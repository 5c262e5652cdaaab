/*
 * Holds one page of topics for the current user, decoded by Gson into two SquareTopicRespEntity
 * lists (from the list and admin_list keys) plus an integer more-pages flag. The object can be
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order: list, adminList, then hasMore.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicMyRespEntity implements Parcelable {

    @SerializedName("list")
    private List<SquareTopicRespEntity> list;
    @SerializedName("admin_list")
    private List<SquareTopicRespEntity> adminList;
    /**
     * Stays a raw int. It is 0 when the key is absent from the JSON, because Gson leaves unmatched
     * fields at their Java default.
     */
    @SerializedName("hasMore")
    private int hasMore;

    public List<SquareTopicRespEntity> getList() {
        return list;
    }

    public void setList(List<SquareTopicRespEntity> list) {
        this.list = list;
    }

    public List<SquareTopicRespEntity> getAdminList() {
        return adminList;
    }

    public void setAdminList(List<SquareTopicRespEntity> adminList) {
        this.adminList = adminList;
    }

    public int getHasMore() {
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
        // A null list is written as a -1 count, so createTypedArrayList gives it back as null
        // rather than as an empty list.
        dest.writeTypedList(this.list);
        dest.writeTypedList(this.adminList);
        dest.writeInt(this.hasMore);
    }
    
    public TopicMyRespEntity() {
    }
    
    protected TopicMyRespEntity(Parcel in) {
        this.list = in.createTypedArrayList(SquareTopicRespEntity.CREATOR);
        this.adminList = in.createTypedArrayList(SquareTopicRespEntity.CREATOR);
        this.hasMore = in.readInt();
    }
    
    public static final Creator<TopicMyRespEntity> CREATOR = new Creator<TopicMyRespEntity>() {
        @Override
        public TopicMyRespEntity createFromParcel(Parcel source) {
            return new TopicMyRespEntity(source);
        }
        
        @Override
        public TopicMyRespEntity[] newArray(int size) {
            return new TopicMyRespEntity[size];
        }
    };
}
