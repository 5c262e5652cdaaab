package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds two lists of sticker packages from JSON, recommendList and moreList, plus a hasMore int
 * flag. Each package is parcelled through StickerPackageRespEntity, which in turn nests its own
 * sticker list, so one parcel call here writes the whole tree of packages and stickers.
 */
public class StickerMallRespEntity implements Parcelable {

    @SerializedName("recommendList")
    private List<StickerPackageRespEntity> recommendList;
    @SerializedName("moreList")
    private List<StickerPackageRespEntity> moreList;
    @SerializedName("hasMore")
    private int hasMore;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<StickerPackageRespEntity> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<StickerPackageRespEntity> recommendList) {
        this.recommendList = recommendList;
    }

    public List<StickerPackageRespEntity> getMoreList() {
        return moreList;
    }

    public void setMoreList(List<StickerPackageRespEntity> moreList) {
        this.moreList = moreList;
    }

    public StickerMallRespEntity() {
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
        // Unlike the topic list wrappers, which write hasMore first, this class writes both lists
        // first and the flag last; the Parcel constructor must keep this class's own order.
        dest.writeTypedList(this.recommendList);
        dest.writeTypedList(this.moreList);
        dest.writeInt(this.hasMore);
    }

    protected StickerMallRespEntity(Parcel in) {
        // createTypedArrayList calls StickerPackageRespEntity.CREATOR for each element, and that
        // constructor reads its nested stickers, so an order mismatch in any nested type corrupts
        // every later package.
        this.recommendList = in.createTypedArrayList(StickerPackageRespEntity.CREATOR);
        this.moreList = in.createTypedArrayList(StickerPackageRespEntity.CREATOR);
        this.hasMore = in.readInt();
    }

    public static final Creator<StickerMallRespEntity> CREATOR = new Creator<StickerMallRespEntity>() {
        public StickerMallRespEntity createFromParcel(Parcel source) {
            return new StickerMallRespEntity(source);
        }

        public StickerMallRespEntity[] newArray(int size) {
            return new StickerMallRespEntity[size];
        }
    };
}
