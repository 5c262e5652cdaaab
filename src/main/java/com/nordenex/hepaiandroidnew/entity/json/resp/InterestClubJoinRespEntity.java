/*
 * Gson maps the response to a request to join an interest club into this class: whether joining is
 * direct or needs review, the fee amount and fee type, and the questions the applicant must
 * answer. The nested question entity also implements Parcelable, so a question list can be passed
 * between Android components. It writes its two strings to a Parcel and reads them back in the
 * same order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 兴趣部落加入回应数据
 */

public class InterestClubJoinRespEntity {

    /**
     * 直接加入还是先审核加入 1:直接加入 2:先审核加入
     */
    @SerializedName("join_way")
    private int joinWay;

    /**
     * 加入部落花费数目
     */
    @SerializedName("amount")
    private float amount;

    /**
     * 加入费用类型 0.活买 1:乐赏 2：非VIP乐赏 3：VIP乐赏
     */
    @SerializedName("type")
    private int type;

    /**
     * 问题列表
     */
    @SerializedName("question_list")
    private List<ClubJoinQuestionEntity> questionList;


    public int getJoinWay() {
        return joinWay;
    }

    public void setJoinWay(int joinWay) {
        this.joinWay = joinWay;
    }

    /**
     * The fee is a float, so a fractional amount such as 9.9 is kept as sent; it is 0 when the key
     * is absent.
     */
    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the parsed question list itself, or null when the response has no "question_list"
     * key.
     */
    public List<ClubJoinQuestionEntity> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<ClubJoinQuestionEntity> questionList) {
        this.questionList = questionList;
    }

    /**
     * One join question with an id and text. Gson fills it from the "id" and "question" keys, and
     * Parcelable carries it through Intents or Bundles.
     */
    public static class ClubJoinQuestionEntity implements Parcelable {

        /**
         * 问题ID
         */
        @SerializedName("id")
        private String questionId;

        /**
         * 问题内容
         */
        @SerializedName("question")
        private String questionText;


        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuestionText() {
            return questionText;
        }

        public void setQuestionText(String questionText) {
            this.questionText = questionText;
        }

        /**
         * Returns 0 because the object holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the id and then the text. The Parcel constructor must read in exactly this order,
         * or the two values swap.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.questionId);
            dest.writeString(this.questionText);
        }

        /**
         * Reads the strings in the order writeToParcel wrote them. A null string written earlier
         * comes back as null.
         */
        protected ClubJoinQuestionEntity(Parcel in) {
            this.questionId = in.readString();
            this.questionText = in.readString();
        }

        /**
         * Android uses this creator to rebuild questions from a Parcel. newArray only allocates an
         * array of null slots.
         */
        public static final Parcelable.Creator<ClubJoinQuestionEntity> CREATOR = new Parcelable.Creator<ClubJoinQuestionEntity>() {
            @Override
            public ClubJoinQuestionEntity createFromParcel(Parcel source) {
                return new ClubJoinQuestionEntity(source);
            }

            @Override
            public ClubJoinQuestionEntity[] newArray(int size) {
                return new ClubJoinQuestionEntity[size];
            }
        };
    }
}
