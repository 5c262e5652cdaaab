/*
 * Describes one incoming contact request together with the requesting user's profile, distance and
 * verification flags, as decoded by Gson from server JSON. For the Parcelable side, writeToParcel
 * writes a fixed sequence of values and the protected Parcel constructor reads the same sequence.
 * Each value is located only by its position. A field added to or moved in one method must change
 * in the other at the same spot, or later reads pick up the wrong data.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserContactRequestInfoRespEntity implements Parcelable {

    /**
     * requestId and userId are kept as String, so comparing them with numeric ids needs a
     * conversion. Gson leaves any absent key at null for strings and at 0 for ints.
     */
    @SerializedName("request_id")
    private String requestId;

    /**
     * The h_ keys map to the text fields requestTime, distanceText and offlineTime, which this
     * class stores and returns without parsing.
     */
    @SerializedName("h_request_time")
    private String requestTime;

    @SerializedName("content")
    private String content;

    /**
     * distance and distanceText come from separate keys and are both strings. Neither value is
     * derived from the other in this class.
     */
    @SerializedName("distance")
    private String distance;

    @SerializedName("h_distance")
    private String distanceText;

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
     * is_dark maps to dark. Like the check flags below, it stays a raw int with no meaning
     * assigned by this class.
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

    public int getIdentityCheck() {
        return identityCheck;
    }

    public void setIdentityCheck(int identityCheck) {
        this.identityCheck = identityCheck;
    }

    public int getVideoCheck() {
        return videoCheck;
    }

    public void setVideoCheck(int videoCheck) {
        this.videoCheck = videoCheck;
    }

    public int getPhoneCheck() {
        return phoneCheck;
    }

    public void setPhoneCheck(int phoneCheck) {
        this.phoneCheck = phoneCheck;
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
     * Gson builds instances through this no-argument constructor and then sets the annotated
     * fields directly by reflection, so the setters are not called during parsing.
     */
    public UserContactRequestInfoRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null: writeString records a null, and readString returns it as null.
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
        // writeValue boxes the int and writes a type tag before the value. This slot therefore
        // takes more space than writeInt and must be read back with readValue, not readInt.
        dest.writeValue(this.identityCheck);
        dest.writeValue(this.videoCheck);
        dest.writeInt(this.phoneCheck);
        dest.writeInt(this.zhimaScore);
    }

    /**
     * Reads the sequence writeToParcel wrote, starting with requestId and ending with zhimaScore.
     */
    protected UserContactRequestInfoRespEntity(Parcel in) {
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
        // readValue returns an Object. The cast to Integer is then auto-unboxed into the int
        // field, which works because the value written was a boxed int and therefore not null.
        this.identityCheck = (Integer) in.readValue(Integer.class.getClassLoader());
        this.videoCheck = (Integer) in.readValue(Integer.class.getClassLoader());
        this.phoneCheck = in.readInt();
        this.zhimaScore = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling, so it must stay
     * public, static and named exactly this.
     */
    public static final Parcelable.Creator<UserContactRequestInfoRespEntity> CREATOR = new Parcelable.Creator<UserContactRequestInfoRespEntity>() {
        @Override
        public UserContactRequestInfoRespEntity createFromParcel(Parcel source) {
            return new UserContactRequestInfoRespEntity(source);
        }

        @Override
        public UserContactRequestInfoRespEntity[] newArray(int size) {
            return new UserContactRequestInfoRespEntity[size];
        }
    };
}
