/*
 * Holds one join question and its answer. Gson maps the question and answer JSON fields onto it,
 * and the Parcelable methods let it travel in Bundles and Intents, with CREATOR rebuilding single
 * instances and arrays.
 */
package com.nordenex.hepaiandroidnew.module.club;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ClubJoinQuestion implements Parcelable {

    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Question is written before answer and the protected constructor reads them back in that
        // same order, so both must change together.
        dest.writeString(this.question);
        dest.writeString(this.answer);
    }

    public ClubJoinQuestion() {
    }

    protected ClubJoinQuestion(Parcel in) {
        this.question = in.readString();
        this.answer = in.readString();
    }

    public static final Creator<ClubJoinQuestion> CREATOR = new Creator<ClubJoinQuestion>() {
        @Override
        public ClubJoinQuestion createFromParcel(Parcel source) {
            return new ClubJoinQuestion(source);
        }

        @Override
        public ClubJoinQuestion[] newArray(int size) {
            return new ClubJoinQuestion[size];
        }
    };
}
