/*
 * Holds one user entry decoded from JSON keys user_id, user_nickname, sex, age and user_pic, with
 * plain getters and setters.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TopicBlacksRespEntity implements Parcelable {
    /**
     * The user id is kept as a String, so ids are compared and passed on as text, not as numbers.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_nickname")
    private String userNickname;
    /**
     * sex and age are ints and stay 0 when the JSON omits them, so 0 cannot be told apart from a
     * missing value.
     */
    @SerializedName("sex")
    private int sex;
    @SerializedName("age")
    private int age;
    @SerializedName("user_pic")
    private String userPic;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    /**
     * Returning 0 declares that the parcelled form contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
