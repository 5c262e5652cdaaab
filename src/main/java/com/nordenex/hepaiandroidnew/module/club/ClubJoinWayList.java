/*
 * Holds one club's join requirements, read by Gson from the JSON keys amount, amount_max,
 * amount_min, question and answer, and carries them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order. CREATOR is
 * the entry point that rebuilds an instance from a Parcel.
 */
package com.nordenex.hepaiandroidnew.module.club;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubJoinWayList implements Parcelable {

    /**
     * Kept as a String while the bounds below are ints, so comparing it with amountMin or
     * amountMax needs a parse first.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("amount_max")
    private int amountMax;
    @SerializedName("amount_min")
    private int amountMin;
    @SerializedName("question")
    private List<ClubJoinQuestion> questions;
    @SerializedName("answer")
    private ClubJoinQuestion answer;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getAmountMax() {
        return amountMax;
    }

    public void setAmountMax(int amountMax) {
        this.amountMax = amountMax;
    }

    public int getAmountMin() {
        return amountMin;
    }

    public void setAmountMin(int amountMin) {
        this.amountMin = amountMin;
    }

    public List<ClubJoinQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<ClubJoinQuestion> questions) {
        this.questions = questions;
    }

    public ClubJoinQuestion getAnswer() {
        return answer;
    }

    public void setAnswer(ClubJoinQuestion answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeInt(this.amountMax);
        dest.writeInt(this.amountMin);
        dest.writeTypedList(this.questions);
        dest.writeParcelable(this.answer, flags);
    }

    public ClubJoinWayList() {
    }

    protected ClubJoinWayList(Parcel in) {
        this.amount = in.readString();
        this.amountMax = in.readInt();
        this.amountMin = in.readInt();
        // The typed list is rebuilt through ClubJoinQuestion.CREATOR. A list that was null when
        // writeTypedList wrote it comes back as null, not as an empty list.
        this.questions = in.createTypedArrayList(ClubJoinQuestion.CREATOR);
        this.answer = in.readParcelable(ClubJoinQuestion.class.getClassLoader());
    }

    public static final Creator<ClubJoinWayList> CREATOR = new Creator<ClubJoinWayList>() {
        @Override
        public ClubJoinWayList createFromParcel(Parcel source) {
            return new ClubJoinWayList(source);
        }

        @Override
        public ClubJoinWayList[] newArray(int size) {
            return new ClubJoinWayList[size];
        }
    };
}
