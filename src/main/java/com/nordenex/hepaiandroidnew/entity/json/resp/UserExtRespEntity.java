/*
 * Holds a short user profile from server JSON: a numeric id, picture, nickname, signature, sex,
 * age and a nested avatar object under momentAvatar. It travels between components as a
 * Parcelable. The Parcel constructor reads fields in the order writeToParcel writes them, ending
 * with the nested avatar.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserExtRespEntity implements Parcelable {

    /**
     * userId is an int here, unlike the String user ids in the request entities of this package.
     */
    @SerializedName("user_id")
    private int userId;
    @SerializedName("user_pic")
    private String userPic;
    @SerializedName("user_nickname")
    private String userNickname;
    @SerializedName("signer")
    private String signer;
    @SerializedName("sex")
    private int sex;
    @SerializedName("age")
    private int age;
    /**
     * The JSON key momentAvatar maps to a nested DynamicAvatarRespEntity, which Gson builds as a
     * separate object. The field is null when the key is absent.
     */
    @SerializedName("momentAvatar")
    private DynamicAvatarRespEntity avatar;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public DynamicAvatarRespEntity getAvatar() {
        return avatar;
    }

    public void setAvatar(DynamicAvatarRespEntity avatar) {
        this.avatar = avatar;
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

    public UserExtRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
        dest.writeString(this.userPic);
        dest.writeString(this.userNickname);
        dest.writeString(this.signer);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        // writeParcelable writes the class name before the object's own fields. A null avatar is
        // written as a null marker, which readParcelable returns as null.
        dest.writeParcelable(this.avatar, flags);
    }

    protected UserExtRespEntity(Parcel in) {
        this.userId = in.readInt();
        this.userPic = in.readString();
        this.userNickname = in.readString();
        this.signer = in.readString();
        this.sex = in.readInt();
        this.age = in.readInt();
        // The class loader of DynamicAvatarRespEntity lets readParcelable resolve the written
        // class name to the app's own class.
        this.avatar = in.readParcelable(DynamicAvatarRespEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserExtRespEntity> CREATOR = new Parcelable.Creator<UserExtRespEntity>() {
        @Override
        public UserExtRespEntity createFromParcel(Parcel source) {
            return new UserExtRespEntity(source);
        }

        @Override
        public UserExtRespEntity[] newArray(int size) {
            return new UserExtRespEntity[size];
        }
    };
}
