/*
 * Holds the counters attached to one moment, keyed by moment_id, and moves them between Android
 * components as a Parcelable. Gson fills the int fields from snake_case keys. writeToParcel writes
 * all six as ints, and the Parcel constructor, reached through CREATOR, reads them back in the
 * same order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MomentAddonRespEntity implements Parcelable {

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getMomentId() {
        return momentId;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    /**
     * A key missing from the JSON leaves a counter at 0, the same as a real zero count.
     */
    @SerializedName("moment_id")
    private int momentId;

    @SerializedName("praise_num")
    private int praiseNum;

    @SerializedName("read_num")
    private int readNum;

    @SerializedName("comment_num")
    private int commentNum;

    @SerializedName("share_num")
    private int shareNum;

    @SerializedName("collect_num")
    private int collectNum;

    public MomentAddonRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is momentId, praiseNum, readNum, commentNum, shareNum, collectNum, which differs
     * from the getter order. Because every value is an int, a mismatched read would not fail but
     * would swap counts without warning. For example, reading shareNum before commentNum would
     * exchange the two numbers.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.momentId);
        dest.writeInt(this.praiseNum);
        dest.writeInt(this.readNum);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.shareNum);
        dest.writeInt(this.collectNum);
    }

    protected MomentAddonRespEntity(Parcel in) {
        this.momentId = in.readInt();
        this.praiseNum = in.readInt();
        this.readNum = in.readInt();
        this.commentNum = in.readInt();
        this.shareNum = in.readInt();
        this.collectNum = in.readInt();
    }

    /**
     * CREATOR is the public static final field Android looks up by name to rebuild this class from
     * a Parcel.
     */
    public static final Parcelable.Creator<MomentAddonRespEntity> CREATOR = new Parcelable.Creator<MomentAddonRespEntity>() {
        @Override
        public MomentAddonRespEntity createFromParcel(Parcel source) {
            return new MomentAddonRespEntity(source);
        }

        @Override
        public MomentAddonRespEntity[] newArray(int size) {
            return new MomentAddonRespEntity[size];
        }
    };
}
