/*
 * Models one interest request with the sender's profile, distance and verification flags, decoded
 * by Gson from server JSON. writeToParcel writes the fields in a fixed sequence, and the protected
 * Parcel constructor reads them back in the same order. Values are found only by their position,
 * so any change to one method needs the matching change in the other.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserInterestRequestInfoRespEntity implements Parcelable {

    /**
     * requestId and userId are Strings. Gson leaves any absent key at null for these fields and at
     * 0 for the int fields.
     */
    @SerializedName("request_id")
    private String requestId;

    @SerializedName("h_request_time")
    private String requestTime;

    @SerializedName("content")
    private String content;

    @SerializedName("distance")
    private String distance;

    /**
     * distance holds the value under the distance key and distanceText the value under h_distance.
     * Both are Strings, and this class never derives one from the other.
     */
    @SerializedName("h_distance")
    private String distanceText;

    /**
     * requestStatus stays the raw int from request_status; this class applies no mapping to it.
     */
    @SerializedName("request_status")
    private int requestStatus;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("user_nickname")
    private String userNickname;

    @SerializedName("sex")
    private int sex;

    @SerializedName("age")
    private int age;

    @SerializedName("user_pic")
    private String userPic;

    @SerializedName("area_name")
    private String areaName;

    @SerializedName("signer")
    private String signer;

    @SerializedName("h_offline_time")
    private String offlineTime;

    /**
     * dark and the check fields below are plain ints copied as given; this class assigns no
     * meaning to their values.
     */
    @SerializedName("is_dark")
    private int dark;

    @SerializedName("zhima_check")
    private int zhimaCheck;

    @SerializedName("identity_check")
    private int identityCheck;

    @SerializedName("video_check")
    private int videoCheck;

    @SerializedName("phone_check")
    private int phoneCheck;

    @SerializedName("zhima_score")
    private int zhimaScore;
    @SerializedName("vip")
    private int vip;
    /**
     * vipFontColor is filled from JSON and is written to the Parcel after vip.
     */
    @SerializedName("vip_font_color")
    private String vipFontColor;

    public String getVipFontColor() {
        return vipFontColor;
    }

    public void setVipFontColor(String vipFontColor) {
        this.vipFontColor = vipFontColor;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getZhimaScore() {
        return zhimaScore;
    }

    public void setZhimaScore(int zhimaScore) {
        this.zhimaScore = zhimaScore;
    }

    public int getZhimaCheck() {
        return zhimaCheck;
    }

    public void setZhimaCheck(int zhimaCheck) {
        this.zhimaCheck = zhimaCheck;
    }

    public int getPhoneCheck() {
        return phoneCheck;
    }

    public void setPhoneCheck(int phoneCheck) {
        this.phoneCheck = phoneCheck;
    }

    public int getIdentityCheck() {
        return identityCheck;
    }

    /**
     * Takes an Integer that is auto-unboxed into the int field, so passing null throws a
     * NullPointerException.
     */
    public void setIdentityCheck(Integer identityCheck) {
        this.identityCheck = identityCheck;
    }

    public int getVideoCheck() {
        return videoCheck;
    }

    /**
     * Uses the same unboxing as setIdentityCheck, so a null argument throws a
     * NullPointerException.
     */
    public void setVideoCheck(Integer videoCheck) {
        this.videoCheck = videoCheck;
    }

    public int getDark() {
        return dark;
    }

    public void setDark(int dark) {
        this.dark = dark;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(String requestTime) {
        this.requestTime = requestTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistanceText() {
        return distanceText;
    }

    public void setDistanceText(String distanceText) {
        this.distanceText = distanceText;
    }

    public int getRequestStatus() {
        return requestStatus;
    }

    public void setRequestStatus(int requestStatus) {
        this.requestStatus = requestStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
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

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public String getOfflineTime() {
        return offlineTime;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    /**
     * Gson creates instances through this constructor and then writes the annotated fields by
     * reflection, bypassing the setters.
     */
    public UserInterestRequestInfoRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.requestId);
        dest.writeString(this.requestTime);
        dest.writeString(this.content);
        dest.writeString(this.distance);
        dest.writeString(this.distanceText);
        dest.writeInt(this.requestStatus);
        dest.writeString(this.userId);
        dest.writeString(this.userNickname);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        dest.writeString(this.userPic);
        dest.writeString(this.areaName);
        dest.writeString(this.signer);
        dest.writeString(this.offlineTime);
        dest.writeInt(this.dark);
        dest.writeInt(this.zhimaCheck);
        // writeValue stores a type tag ahead of the boxed int. This slot therefore differs in
        // layout from writeInt and has to be read with readValue.
        dest.writeValue(this.identityCheck);
        dest.writeValue(this.videoCheck);
        dest.writeInt(this.phoneCheck);
        dest.writeInt(this.zhimaScore);
        // The vip pair comes last. Appending another field after vipFontColor keeps every earlier
        // position unchanged, as long as the constructor also reads the new field last.
        dest.writeInt(this.vip);
        dest.writeString(this.vipFontColor);
    }

    /**
     * This reads in exactly the order writeToParcel wrote, ending with vipFontColor.
     */
    protected UserInterestRequestInfoRespEntity(Parcel in) {
        this.requestId = in.readString();
        this.requestTime = in.readString();
        this.content = in.readString();
        this.distance = in.readString();
        this.distanceText = in.readString();
        this.requestStatus = in.readInt();
        this.userId = in.readString();
        this.userNickname = in.readString();
        this.sex = in.readInt();
        this.age = in.readInt();
        this.userPic = in.readString();
        this.areaName = in.readString();
        this.signer = in.readString();
        this.offlineTime = in.readString();
        this.dark = in.readInt();
        this.zhimaCheck = in.readInt();
        // readValue returns an Object, and the Integer cast is auto-unboxed into the int field.
        // This succeeds because the matching write always boxed an int, which cannot be null.
        this.identityCheck = (Integer) in.readValue(Integer.class.getClassLoader());
        this.videoCheck = (Integer) in.readValue(Integer.class.getClassLoader());
        this.phoneCheck = in.readInt();
        this.zhimaScore = in.readInt();
        this.vip = in.readInt();
        this.vipFontColor = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when rebuilding the object, for
     * example from an Intent extra or a Bundle.
     */
    public static final Parcelable.Creator<UserInterestRequestInfoRespEntity> CREATOR = new Parcelable.Creator<UserInterestRequestInfoRespEntity>() {
        @Override
        public UserInterestRequestInfoRespEntity createFromParcel(Parcel source) {
            return new UserInterestRequestInfoRespEntity(source);
        }

        @Override
        public UserInterestRequestInfoRespEntity[] newArray(int size) {
            // Returns an array of the requested size with every element null; for example, a size
            // of 3 gives three null slots.
            return new UserInterestRequestInfoRespEntity[size];
        }
    };
}
