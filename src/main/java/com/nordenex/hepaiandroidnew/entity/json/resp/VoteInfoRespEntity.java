/*
 * Describes a two-sided vote tied to a moment id. It holds the text of the left and right options,
 * a count for each side, and raw int fields for the done flag and the chosen option. Gson fills it
 * from JSON, and it moves between components as a Parcelable. The Parcelable methods write ints
 * and strings in one fixed order, and the Parcel constructor reads them back in that same order.
 * getSelectedIds turns the stored option into text.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VoteInfoRespEntity implements Parcelable {
    @SerializedName("id")
    private int id;
    @SerializedName("moment_id")
    private int momentId;
    @SerializedName("type")
    private int type;
    @SerializedName("left_content")
    private String leftContent;
    @SerializedName("right_content")
    private String rightContent;
    /**
     * These are plain ints taken from JSON. Nothing in this class updates them when voteOption or
     * voteDone changes.
     */
    @SerializedName("left_option_count")
    private int leftOptionCount;
    @SerializedName("right_option_count")
    private int rightOptionCount;
    /**
     * This key is written in camelCase as voteDone, unlike the snake_case keys around it. The
     * SerializedName value must match the JSON key exactly.
     */
    @SerializedName("voteDone")
    private int voteDone;
    @SerializedName("vote_option")
    private int voteOption;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMomentId() {
        return momentId;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLeftContent() {
        return leftContent;
    }

    public void setLeftContent(String leftContent) {
        this.leftContent = leftContent;
    }

    public String getRightContent() {
        return rightContent;
    }

    public void setRightContent(String rightContent) {
        this.rightContent = rightContent;
    }

    public int getLeftOptionCount() {
        return leftOptionCount;
    }

    public void setLeftOptionCount(int leftOptionCount) {
        this.leftOptionCount = leftOptionCount;
    }

    public int getRightOptionCount() {
        return rightOptionCount;
    }

    public void setRightOptionCount(int rightOptionCount) {
        this.rightOptionCount = rightOptionCount;
    }

    public int getVoteDone() {
        return voteDone;
    }

    public void setVoteDone(int voteDone) {
        this.voteDone = voteDone;
    }

    public int getVoteOption() {
        return voteOption;
    }

    public void setVoteOption(int voteOption) {
        this.voteOption = voteOption;
    }

    /**
     * The chosen option as the id text the vote request sends.
     */
    public String getSelectedIds() {
        // Returns the digits of voteOption; for example, 2 gives "2". If vote_option is missing
        // from the JSON, the field stays 0 and the result is "0", which is never null or empty.
        return String.valueOf(voteOption);
    }

    public VoteInfoRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All nine fields are written, the ints through writeInt and the two content strings
        // through writeString, which records a null string as null.
        dest.writeInt(this.id);
        dest.writeInt(this.momentId);
        dest.writeInt(this.type);
        dest.writeString(this.leftContent);
        dest.writeString(this.rightContent);
        dest.writeInt(this.leftOptionCount);
        dest.writeInt(this.rightOptionCount);
        dest.writeInt(this.voteDone);
        dest.writeInt(this.voteOption);
    }

    /**
     * Must mirror writeToParcel. Swapping two int reads here, such as the two option counts, would
     * silently exchange their values, because nothing labels the slots.
     */
    protected VoteInfoRespEntity(Parcel in) {
        this.id = in.readInt();
        this.momentId = in.readInt();
        this.type = in.readInt();
        this.leftContent = in.readString();
        this.rightContent = in.readString();
        this.leftOptionCount = in.readInt();
        this.rightOptionCount = in.readInt();
        this.voteDone = in.readInt();
        this.voteOption = in.readInt();
    }

    public static final Creator<VoteInfoRespEntity> CREATOR = new Creator<VoteInfoRespEntity>() {
        @Override
        public VoteInfoRespEntity createFromParcel(Parcel source) {
            return new VoteInfoRespEntity(source);
        }

        @Override
        public VoteInfoRespEntity[] newArray(int size) {
            return new VoteInfoRespEntity[size];
        }
    };
}
