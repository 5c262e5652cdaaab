/*
 * Gson maps the interest-square home response into this class: five topic lists (recommended,
 * guessed, shared-interest, subscribed and official) plus two paging flags. It also implements
 * Parcelable, so the whole response can be passed between Android components. writeToParcel and
 * the Parcel constructor handle the five lists and two ints in one fixed order, and that order
 * must stay the same in both.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The lists stay null when the response lacks their keys. Each list element is a
 * SquareTopicRespEntity.
 */
public class InterestSquareResopEntity implements Parcelable{
    //推荐
    @SerializedName("recommendList")
    private List<SquareTopicRespEntity> recommendList;

   //猜你想去
    @SerializedName("guessList")
    private List<SquareTopicRespEntity> guessList;

    //和你爱的人去
    @SerializedName("sameList")
    private List<SquareTopicRespEntity> sameList;

    //订阅列表
    @SerializedName("subList")
    private List<SquareTopicRespEntity> subList;

    //官方活动列表

    @SerializedName("adminList")
    private List<SquareTopicRespEntity> adminList;

    //是否有更多
    @SerializedName("hasMore")
    private int hasMore;

    //附加参数
    @SerializedName("subHasMore")
    private int subHasMore;

    /**
     * A second paging flag kept apart from hasMore; the subscription-list name suggests it pages
     * subList, but nothing here ties it to that list.
     */
    public int getSubHasMore() {
        return subHasMore;
    }

    public void setSubHasMore(int subHasMore) {
        this.subHasMore = subHasMore;
    }

    public List<SquareTopicRespEntity> getSubList() {
        return subList;
    }

    public void setSubList(List<SquareTopicRespEntity> subList) {
        this.subList = subList;
    }

    public List<SquareTopicRespEntity> getAdminList() {
        return adminList;
    }

    public void setAdminList(List<SquareTopicRespEntity> adminList) {
        this.adminList = adminList;
    }

    public List<SquareTopicRespEntity> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<SquareTopicRespEntity> recommendList) {
        this.recommendList = recommendList;
    }

    public List<SquareTopicRespEntity> getGuessList() {
        return guessList;
    }

    public void setGuessList(List<SquareTopicRespEntity> guessList) {
        this.guessList = guessList;
    }

    public List<SquareTopicRespEntity> getSameList() {
        return sameList;
    }

    public void setSameList(List<SquareTopicRespEntity> sameList) {
        this.sameList = sameList;
    }

    /**
     * A public no-argument constructor, so the object can be built without a Parcel, for example
     * by Gson.
     */
    public InterestSquareResopEntity()
    {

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

    /**
     * Writes the lists and then the two ints. A null list is written as a -1 length marker and
     * comes back as null, not as an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.recommendList);
        dest.writeTypedList(this.guessList);
        dest.writeTypedList(this.sameList);
        dest.writeTypedList(this.subList);
        dest.writeTypedList(this.adminList);
        dest.writeInt(this.hasMore);
        dest.writeInt(this.subHasMore);
    }

    /**
     * Reads in the same order as writeToParcel: five typed lists rebuilt with
     * SquareTopicRespEntity.CREATOR, then hasMore, then subHasMore. If the two orders diverge,
     * lists are read into the wrong fields.
     */
    protected InterestSquareResopEntity(Parcel in) {
        this.recommendList = in.createTypedArrayList(SquareTopicRespEntity.CREATOR);
        this.guessList = in.createTypedArrayList(SquareTopicRespEntity.CREATOR);
        this.sameList = in.createTypedArrayList(SquareTopicRespEntity.CREATOR);
        this.subList = in.createTypedArrayList(SquareTopicRespEntity.CREATOR);
        this.adminList = in.createTypedArrayList(SquareTopicRespEntity.CREATOR);
        this.hasMore = in.readInt();
        this.subHasMore = in.readInt();
    }

    /**
     * Android calls this creator to rebuild the response from a Parcel. newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<InterestSquareResopEntity> CREATOR = new Parcelable.Creator<InterestSquareResopEntity>() {
        @Override
        public InterestSquareResopEntity createFromParcel(Parcel source) {
            return new InterestSquareResopEntity(source);
        }

        @Override
        public InterestSquareResopEntity[] newArray(int size) {
            return new InterestSquareResopEntity[size];
        }
    };
}
