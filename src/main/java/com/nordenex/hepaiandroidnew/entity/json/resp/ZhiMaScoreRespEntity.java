/*
 * Holds a zhima score and an is_self flag as raw ints read by Gson, and parcels them as two ints,
 * score first, in the same order on write and read.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 芝麻分返回信息实体
 */
public class ZhiMaScoreRespEntity implements Parcelable {


    @SerializedName("zhima_score")
    private int zhimaScore;
    /**
     * Kept as the int from JSON; nothing here maps it to a boolean or checks its range.
     */
    @SerializedName("is_self")
    private int isSelf;

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public int getZhimaScore() {
        return zhimaScore;
    }

    public void setZhimaScore(int zhimaScore) {
        this.zhimaScore = zhimaScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The getters list isSelf first, but the parcel order is score then isSelf, and the
        // constructor below must follow it.
        dest.writeInt(this.zhimaScore);
        dest.writeInt(this.isSelf);
    }

    public ZhiMaScoreRespEntity() {
    }

    protected ZhiMaScoreRespEntity(Parcel in) {
        this.zhimaScore = in.readInt();
        this.isSelf = in.readInt();
    }

    public static final Creator<ZhiMaScoreRespEntity> CREATOR = new Creator<ZhiMaScoreRespEntity>() {
        @Override
        public ZhiMaScoreRespEntity createFromParcel(Parcel source) {
            return new ZhiMaScoreRespEntity(source);
        }

        @Override
        public ZhiMaScoreRespEntity[] newArray(int size) {
            return new ZhiMaScoreRespEntity[size];
        }
    };
}
