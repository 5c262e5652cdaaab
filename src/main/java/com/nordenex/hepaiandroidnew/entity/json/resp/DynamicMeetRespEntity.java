/*
 * Models one meeting entry as Gson reads it from JSON: host profile fields, the meeting name,
 * time, address and memo, check and vip flags, a picture list, topic relations and several int
 * codes. Two derived getters turn the pay-type and sex-limit codes into strings taken from
 * Meeting's PAY_WAY and SEX_LIMIT arrays, falling back to the first entry when a code is out of
 * range. writeToParcel and the protected constructor move fields through an Android Parcel in one
 * shared order. The nested Pic type carries each picture's URL and ratio the same way.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroid.application.beans.Meeting;

import java.util.List;

public class DynamicMeetRespEntity implements Parcelable {

    @SerializedName("user_pic")
    private String                  userPic;
    @SerializedName("meet_name")
    private String                  meetName;
    /**
     * user_distance and age are strings, so any units or formatting arrive from the server as-is
     * and are never converted to numbers here.
     */
    @SerializedName("user_distance")
    private String                  userDistance;
    @SerializedName("meet_time")
    private String                  meetTime;
    @SerializedName("user_nickname")
    private String                  userNickname;
    /**
     * Used as an index into Meeting.PAY_WAY by getMeetPayWay.
     */
    @SerializedName("meet_pay_type")
    private int                     meetPayType;
    @SerializedName("sex")
    private int                     sex;
    @SerializedName("age")
    private String                  age;
    @SerializedName("meet_type")
    private int                     meetType;
    @SerializedName("meet_memo")
    private String                  meetMemo;
    @SerializedName("meet_start_time")
    private String                  meetStartTime;
    @SerializedName("meet_address")
    private String                  meetAddress;
    @SerializedName("icon_url")
    private String                  iconUrl;
    /**
     * user_id is a String here while other entities in this package hold it as an int, so
     * comparing ids across them needs a conversion.
     */
    @SerializedName("user_id")
    private String                  userId;
    /**
     * identity_check, phone_check and video_check stay raw int codes with no mapping in this
     * class.
     */
    @SerializedName("identity_check")
    private int                     identityCheck;
    @SerializedName("phone_check")
    private int                     phoneCheck;
    @SerializedName("video_check")
    private int                     videoCheck;
    /**
     * meetStopStatus, vip and meet_is_hot are int codes passed through unchanged; nothing here
     * validates their range.
     */
    @SerializedName("meet_stop_status")
    private int                     meetStopStatus;
    @SerializedName("vip")
    private int                     vip;
    /**
     * Each element is a Pic built from the keys p and r. The list stays null when the JSON has no
     * pic key, because no default is assigned.
     */
    @SerializedName("pic")
    private List<Pic>               pics;
    @SerializedName("meet_man_num")
    private int                     meetManNum;
    /**
     * Used as an index into Meeting.SEX_LIMIT by getMeetSexLimit.
     */
    @SerializedName("meet_sex")
    private int                     meetSex;
    @SerializedName("topic_relation")
    private List<TopicRelResopEntity> topicRelations;
    @SerializedName("meet_is_hot")
    private int                     meetIsHot;
    @SerializedName("sm_id")
    private String                  smId;
    /**
     * have_collect is an int rather than a boolean, so Gson rejects a JSON true or false for it.
     */
    @SerializedName("have_collect")
    private int                     haveCollect;
    @SerializedName("name")
    private String                  hostName;
    @SerializedName("meet_type_name")
    private String                  meetTypeName;
    /**
     * zhima_check and zhima_score are separate int keys; a fractional score in the JSON makes Gson
     * throw while parsing.
     */
    @SerializedName("zhima_check")
    private int                     zhimaCheck;
    @SerializedName("zhima_score")
    private int                     zhimaScore;

    /**
     * Kept as the raw JSON string; this class does no colour parsing.
     */
    @SerializedName("vip_font_color")
    private String vipFontColor;

    public String getVipFontColor() {
        return vipFontColor;
    }

    public void setVipFontColor(String vipFontColor) {
        this.vipFontColor = vipFontColor;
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

    public String getMeetTypeName() {
        return meetTypeName;
    }

    public void setMeetTypeName(String meetTypeName) {
        this.meetTypeName = meetTypeName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public int getHaveCollect() {
        return haveCollect;
    }

    public void setHaveCollect(int haveCollect) {
        this.haveCollect = haveCollect;
    }

    public String getSmId() {
        return smId;
    }

    public void setSmId(String smId) {
        this.smId = smId;
    }

    public int getMeetIsHot() {
        return meetIsHot;
    }

    public void setMeetIsHot(int meetIsHot) {
        this.meetIsHot = meetIsHot;
    }

    public int getMeetSex() {
        return meetSex;
    }

    public void setMeetSex(int meetSex) {
        this.meetSex = meetSex;
    }

    public int getMeetManNum() {
        return meetManNum;
    }

    public void setMeetManNum(int meetManNum) {
        this.meetManNum = meetManNum;
    }

    public List<TopicRelResopEntity> getTopicRelations() {
        return topicRelations;
    }

    public void setTopicRelations(List<TopicRelResopEntity> topicRelations) {
        this.topicRelations = topicRelations;
    }

    public List<Pic> getPics() {
        return pics;
    }

    public void setPics(List<Pic> pics) {
        this.pics = pics;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getMeetStopStatus() {
        return meetStopStatus;
    }

    public void setMeetStopStatus(int meetStopStatus) {
        this.meetStopStatus = meetStopStatus;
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

    public int getIdentityCheck() {
        return identityCheck;
    }

    public void setIdentityCheck(int identityCheck) {
        this.identityCheck = identityCheck;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMeetAddress() {
        return meetAddress;
    }

    public void setMeetAddress(String meetAddress) {
        this.meetAddress = meetAddress;
    }

    public String getMeetStartTime() {
        return meetStartTime;
    }

    public void setMeetStartTime(String meetStartTime) {
        this.meetStartTime = meetStartTime;
    }

    public String getMeetMemo() {
        return meetMemo;
    }

    public void setMeetMemo(String meetMemo) {
        this.meetMemo = meetMemo;
    }

    public int getMeetType() {
        return meetType;
    }

    public void setMeetType(int meetType) {
        this.meetType = meetType;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getMeetPayType() {
        return meetPayType;
    }

    public void setMeetPayType(int meetPayType) {
        this.meetPayType = meetPayType;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getMeetTime() {
        return meetTime;
    }

    public void setMeetTime(String meetTime) {
        this.meetTime = meetTime;
    }

    public String getUserDistance() {
        return userDistance;
    }

    public void setUserDistance(String userDistance) {
        this.userDistance = userDistance;
    }

    public String getMeetName() {
        return meetName;
    }

    public void setMeetName(String meetName) {
        this.meetName = meetName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getMeetPayWay() {
        // Checks both ends of the index before using it. If PAY_WAY had three entries, code 2
        // would return PAY_WAY[2], while 3 or -1 would fall back to PAY_WAY[0]. The fallback needs
        // PAY_WAY to have at least one entry, or it throws ArrayIndexOutOfBoundsException.
        return meetPayType < Meeting.PAY_WAY.length && meetPayType >= 0 ? Meeting.PAY_WAY[meetPayType] : Meeting.PAY_WAY[0];
    }

    public String getMeetSexLimit() {
        // Applies the same bounds rule to the sex-limit code. If SEX_LIMIT had two entries, codes
        // 0 and 1 would map directly, and any other value, such as 5 or -2, would yield
        // SEX_LIMIT[0].
        return meetSex < Meeting.SEX_LIMIT.length && meetSex >= 0 ? Meeting.SEX_LIMIT[meetSex] : Meeting.SEX_LIMIT[0];
    }

    public DynamicMeetRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userPic);
        dest.writeString(this.meetName);
        dest.writeString(this.userDistance);
        dest.writeString(this.meetTime);
        dest.writeString(this.userNickname);
        dest.writeInt(this.meetPayType);
        dest.writeInt(this.sex);
        dest.writeString(this.age);
        dest.writeInt(this.meetType);
        dest.writeString(this.meetMemo);
        dest.writeString(this.meetStartTime);
        dest.writeString(this.meetAddress);
        dest.writeString(this.iconUrl);
        dest.writeString(this.userId);
        dest.writeInt(this.identityCheck);
        dest.writeInt(this.phoneCheck);
        dest.writeInt(this.videoCheck);
        dest.writeInt(this.meetStopStatus);
        dest.writeInt(this.vip);
        // writeTypedList requires every element to be Parcelable; a null list is stored as -1 and
        // read back as null.
        dest.writeTypedList(this.pics);
        dest.writeInt(this.meetManNum);
        dest.writeInt(this.meetSex);
        dest.writeTypedList(this.topicRelations);
        dest.writeInt(this.meetIsHot);
        dest.writeString(this.smId);
        dest.writeInt(this.haveCollect);
        dest.writeString(this.hostName);
        dest.writeString(this.meetTypeName);
        dest.writeInt(this.zhimaCheck);
    }

    protected DynamicMeetRespEntity(Parcel in) {
        // Reads in the exact order written. readString and readInt do not check types, so a
        // shifted order silently assigns values to the wrong fields or garbles later reads.
        this.userPic = in.readString();
        this.meetName = in.readString();
        this.userDistance = in.readString();
        this.meetTime = in.readString();
        this.userNickname = in.readString();
        this.meetPayType = in.readInt();
        this.sex = in.readInt();
        this.age = in.readString();
        this.meetType = in.readInt();
        this.meetMemo = in.readString();
        this.meetStartTime = in.readString();
        this.meetAddress = in.readString();
        this.iconUrl = in.readString();
        this.userId = in.readString();
        this.identityCheck = in.readInt();
        this.phoneCheck = in.readInt();
        this.videoCheck = in.readInt();
        this.meetStopStatus = in.readInt();
        this.vip = in.readInt();
        // Pic.CREATOR rebuilds each picture, and TopicRelResopEntity.CREATOR does the same for the
        // topics read a few steps later.
        this.pics = in.createTypedArrayList(Pic.CREATOR);
        this.meetManNum = in.readInt();
        this.meetSex = in.readInt();
        this.topicRelations = in.createTypedArrayList(TopicRelResopEntity.CREATOR);
        this.meetIsHot = in.readInt();
        this.smId = in.readString();
        this.haveCollect = in.readInt();
        this.hostName = in.readString();
        this.meetTypeName = in.readString();
        this.zhimaCheck = in.readInt();
    }

    /**
     * The framework's entry point for unparcelling this class. It calls the protected constructor,
     * and newArray allocates an array filled with nulls.
     */
    public static final Parcelable.Creator<DynamicMeetRespEntity> CREATOR = new Parcelable.Creator<DynamicMeetRespEntity>() {
        @Override
        public DynamicMeetRespEntity createFromParcel(Parcel source) {
            return new DynamicMeetRespEntity(source);
        }

        @Override
        public DynamicMeetRespEntity[] newArray(int size) {
            return new DynamicMeetRespEntity[size];
        }
    };

    /**
     * Nested picture entry holding a URL and a ratio under the JSON keys p and r. It is Parcelable
     * so that the outer writeTypedList and createTypedArrayList can store and rebuild it.
     */
    public static class Pic implements Parcelable{

        @SerializedName("p")
        private String picUrl;
        /**
         * Held as a double; a missing r key leaves 0.0, so code that divides or scales by it must
         * handle zero.
         */
        @SerializedName("r")
        private double ratio;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public double getRatio() {
            return ratio;
        }

        public void setRatio(double ratio) {
            this.ratio = ratio;
        }

        public Pic() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // URL first, then ratio; the Parcel constructor reads them in the same order.
            dest.writeString(this.picUrl);
            dest.writeDouble(this.ratio);
        }

        protected Pic(Parcel in) {
            this.picUrl = in.readString();
            this.ratio = in.readDouble();
        }

        /**
         * The outer constructor's createTypedArrayList uses this CREATOR to build each Pic in
         * turn.
         */
        public static final Creator<Pic> CREATOR = new Creator<Pic>() {
            @Override
            public Pic createFromParcel(Parcel source) {
                return new Pic(source);
            }

            @Override
            public Pic[] newArray(int size) {
                return new Pic[size];
            }
        };
    }

}
