/*
 * Holds one option of a vote: its id, moment id, option text and option_count, read from JSON by
 * Gson and carried in a parcel. VoteListInfoRespEntity writes lists of these with writeTypedList
 * and rebuilds them with createTypedArrayList, so each element's layout is exactly the four fields
 * written here, in this order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VoteListItemInfoRespEntity implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("moment_id")
    private int momentId;
    @SerializedName("option")
    private String option;
    @SerializedName("option_count")
    private int optionCount;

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

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.momentId);
        // writeString and readString keep a null option as null, so an option without text
        // survives the round trip.
        dest.writeString(this.option);
        dest.writeInt(this.optionCount);
    }

    public VoteListItemInfoRespEntity() {
    }

    protected VoteListItemInfoRespEntity(Parcel in) {
        this.id = in.readInt();
        this.momentId = in.readInt();
        this.option = in.readString();
        this.optionCount = in.readInt();
    }

    /**
     * VoteListInfoRespEntity passes this CREATOR to createTypedArrayList to rebuild each element
     * of its option list.
     */
    public static final Creator<VoteListItemInfoRespEntity> CREATOR = new Creator<VoteListItemInfoRespEntity>() {
        @Override
        public VoteListItemInfoRespEntity createFromParcel(Parcel source) {
            return new VoteListItemInfoRespEntity(source);
        }

        @Override
        public VoteListItemInfoRespEntity[] newArray(int size) {
            return new VoteListItemInfoRespEntity[size];
        }
    };
}
