/*
 * Holds one vote attached to a moment, filled by Gson through the @SerializedName keys and passed
 * between Android components as a Parcelable. It nests a list of VoteListItemInfoRespEntity
 * options, each parcelled through that class's CREATOR, and a list of chosen option strings that
 * getSelectedOptionIds flattens into one string. writeToParcel and the Parcel constructor must
 * list the nine fields in the same order, because a Parcel carries no field names and a mismatch
 * shifts every later read.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VoteListInfoRespEntity implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("moment_id")
    private int momentId;
    @SerializedName("maximum")
    private int maximum;
    @SerializedName("vote_count")
    private int voteCount;
    @SerializedName("voteDone")
    private int voteDone;
    /**
     * Both lists start empty, so a new instance or a payload without these keys still gives an
     * empty list; an explicit JSON null or a null passed to the setter replaces it with null.
     */
    @SerializedName("chooseOptions")
    private List<String> chooseOptions = new ArrayList<>();
    @SerializedName("listVoteOptions")
    private List<VoteListItemInfoRespEntity> listVoteOptions = new ArrayList<>();
    @SerializedName("count")
    private int count;
    @SerializedName("isAnimation")
    private boolean animation;

    public boolean isAnimation() {
        return animation;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }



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

    public int getMaximum() {
        return maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getVoteDone() {
        return voteDone;
    }

    public void setVoteDone(int voteDone) {
        this.voteDone = voteDone;
    }

    public List<String> getChooseOptions() {
        return chooseOptions;
    }

    public void setChooseOptions(List<String> chooseOptions) {
        this.chooseOptions = chooseOptions;
    }

    /**
     * Chosen option ids joined with commas, as the vote request sends them.
     */
    public String getSelectedOptionIds() {
        // Example: chooseOptions ["12", "15"] gives "12,15"; an empty list gives an empty string,
        // and the null check makes a null list give the same.
        return chooseOptions == null ? "" : android.text.TextUtils.join(",", chooseOptions);
    }

    public List<VoteListItemInfoRespEntity> getListVoteOptions() {
        return listVoteOptions;
    }

    public void setListVoteOptions(List<VoteListItemInfoRespEntity> listVoteOptions) {
        this.listVoteOptions = listVoteOptions;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as one byte, 1 or 0, and come back as true for any nonzero byte; the two
        // lists sit between voteDone and count in both directions.
        dest.writeInt(this.id);
        dest.writeInt(this.momentId);
        dest.writeInt(this.maximum);
        dest.writeInt(this.voteCount);
        dest.writeInt(this.voteDone);
        dest.writeStringList(this.chooseOptions);
        dest.writeTypedList(this.listVoteOptions);
        dest.writeInt(this.count);
        dest.writeByte(this.animation ? (byte) 1 : (byte) 0);
    }

    public VoteListInfoRespEntity() {
    }

    protected VoteListInfoRespEntity(Parcel in) {
        this.id = in.readInt();
        this.momentId = in.readInt();
        this.maximum = in.readInt();
        this.voteCount = in.readInt();
        this.voteDone = in.readInt();
        // A null chooseOptions written by writeStringList comes back null rather than empty, so
        // the field initializer's empty list does not survive a round trip of a null.
        this.chooseOptions = in.createStringArrayList();
        this.listVoteOptions = in.createTypedArrayList(VoteListItemInfoRespEntity.CREATOR);
        this.count = in.readInt();
        this.animation = in.readByte() != 0;
    }

    /**
     * Android finds this public static field by name when rebuilding the object from a parcel.
     */
    public static final Creator<VoteListInfoRespEntity> CREATOR = new Creator<VoteListInfoRespEntity>() {
        @Override
        public VoteListInfoRespEntity createFromParcel(Parcel source) {
            return new VoteListInfoRespEntity(source);
        }

        @Override
        public VoteListInfoRespEntity[] newArray(int size) {
            return new VoteListInfoRespEntity[size];
        }
    };
}
