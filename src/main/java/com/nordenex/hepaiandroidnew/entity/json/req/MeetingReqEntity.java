/*
 * Carries the fields of one meeting request between Gson, which maps each field to the JSON key in
 * its @SerializedName annotation, and Android parcels, which let an instance be passed whole
 * between Android components. Callers create it with the no-arg constructor and fill it through
 * the setters. writeToParcel and the Parcel constructor copy fields one by one in a fixed
 * sequence, so the two must list the same fields in the same order and with the same read and
 * write types. All values are strings except sex, which is an int.
 */
package com.nordenex.hepaiandroidnew.entity.json.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MeetingReqEntity implements Parcelable {
    /**
     * Several Java names differ from their JSON keys, for example ext1 to extra1 and i_user_id to
     * initiatorUserId. Gson goes only by these annotations, so renaming a field keeps the wire
     * format, but editing an annotation changes the key sent or read.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("stop_time")
    private String stopTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("address")
    private String address;
    /**
     * This is a primitive int, so a request built without setSex, or JSON lacking the key, carries
     * 0 rather than null. It is the only field written with writeInt.
     */
    @SerializedName("sex")
    private int sex;
    @SerializedName("pay_type")
    private String payType;
    @SerializedName("obj")
    private String obj;
    @SerializedName("pick")
    private String pick;
    @SerializedName("type")
    private String type;
    @SerializedName("memo")
    private String memo;
    @SerializedName("pho_check")
    private String phoCheck;
    @SerializedName("zhima_check")
    private String zhimaCheck;
    @SerializedName("video_check")
    private String videoCheck;
    @SerializedName("condition")
    private String condition;
    @SerializedName("man_num")
    private String manNum;
    @SerializedName("ext1")
    private String extra1;
    @SerializedName("child_type")
    private String childType;
    @SerializedName("club_id")
    private String clubId;
    /**
     * The JSON key is long, which is a Java keyword, so the field needs another name. Coordinates
     * are held as strings and passed on exactly as given, with nothing here parsing them.
     */
    @SerializedName("long")
    private String longitude;
    @SerializedName("lat")
    private String latitude;
    @SerializedName("ext2")
    private String extra2;
    @SerializedName("duration")
    private String duration;
    @SerializedName("f_user_id")
    private String fromUserId;
    @SerializedName("city_status")
    private String cityStatus;
    @SerializedName("interest_status")
    private String interestStatus;
    @SerializedName("book_status")
    private String bookStatus;
    @SerializedName("i_user_id")
    private String initiatorUserId;
    @SerializedName("v_user_id")
    private String viewerUserId;
    @SerializedName("topic_ids")
    private String topicIds;

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getPick() {
        return pick;
    }

    public void setPick(String pick) {
        this.pick = pick;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getPhoCheck() {
        return phoCheck;
    }

    public void setPhoCheck(String phoCheck) {
        this.phoCheck = phoCheck;
    }

    public String getZhimaCheck() {
        return zhimaCheck;
    }

    public void setZhimaCheck(String zhimaCheck) {
        this.zhimaCheck = zhimaCheck;
    }

    public String getVideoCheck() {
        return videoCheck;
    }

    public void setVideoCheck(String videoCheck) {
        this.videoCheck = videoCheck;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getManNum() {
        return manNum;
    }

    public void setManNum(String manNum) {
        this.manNum = manNum;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }
    /**
     * Android finds this static field by name when it unparcels an instance. createFromParcel
     * hands the parcel to the protected constructor, and newArray supplies correctly typed arrays
     * when arrays of this type are parcelled.
     */
    public static final Parcelable.Creator<MeetingReqEntity> CREATOR = new Parcelable.Creator<MeetingReqEntity>() {
        @Override
        public MeetingReqEntity createFromParcel(Parcel source) {
            return new MeetingReqEntity(source);
        }

        @Override
        public MeetingReqEntity[] newArray(int size) {
            return new MeetingReqEntity[size];
        }
    };

    /**
     * Gson uses this constructor, as do callers that build a request field by field. Every string
     * starts null and sex starts at 0.
     */
    public MeetingReqEntity() {
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors. That matches the body,
        // which writes only strings and one int.
        return 0;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getCityStatus() {
        return cityStatus;
    }

    public void setCityStatus(String cityStatus) {
        this.cityStatus = cityStatus;
    }

    public String getInterestStatus() {
        return interestStatus;
    }

    public void setInterestStatus(String interestStatus) {
        this.interestStatus = interestStatus;
    }

    public String getBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(String bookStatus) {
        this.bookStatus = bookStatus;
    }

    public String getInitiatorUserId() {
        return initiatorUserId;
    }

    public void setInitiatorUserId(String initiatorUserId) {
        this.initiatorUserId = initiatorUserId;
    }

    public String getViewerUserId() {
        return viewerUserId;
    }

    public void setViewerUserId(String viewerUserId) {
        this.viewerUserId = viewerUserId;
    }

    public String getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(String topicIds) {
        this.topicIds = topicIds;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor, because a Parcel stores values
        // without names and they are read back purely by position. A field added here must be
        // added at the same position there. A null string is written as a null marker and reads
        // back as null.
        dest.writeString(this.name);
        dest.writeString(this.startTime);
        dest.writeString(this.stopTime);
        dest.writeString(this.endTime);
        dest.writeString(this.address);
        // sex is fifth in the sequence. Moving it, or reading it with readString, would shift
        // every later value by one slot.
        dest.writeInt(this.sex);
        dest.writeString(this.payType);
        dest.writeString(this.obj);
        dest.writeString(this.pick);
        dest.writeString(this.type);
        dest.writeString(this.memo);
        dest.writeString(this.phoCheck);
        dest.writeString(this.zhimaCheck);
        dest.writeString(this.videoCheck);
        dest.writeString(this.condition);
        dest.writeString(this.manNum);
        dest.writeString(this.extra1);
        dest.writeString(this.childType);
        dest.writeString(this.longitude);
        dest.writeString(this.latitude);
        dest.writeString(this.extra2);
        dest.writeString(this.duration);
        dest.writeString(this.fromUserId);
        dest.writeString(this.cityStatus);
        dest.writeString(this.interestStatus);
        dest.writeString(this.bookStatus);
        dest.writeString(this.initiatorUserId);
        dest.writeString(this.viewerUserId);
        dest.writeString(this.topicIds);
    }

    /**
     * Reads the values back in writeToParcel's order, and only sex uses readInt. If the two orders
     * ever diverge, later fields quietly pick up their neighbours' data instead of their own.
     */
    protected MeetingReqEntity(Parcel in) {
        this.name = in.readString();
        this.startTime = in.readString();
        this.stopTime = in.readString();
        this.endTime = in.readString();
        this.address = in.readString();
        this.sex = in.readInt();
        this.payType = in.readString();
        this.obj = in.readString();
        this.pick = in.readString();
        this.type = in.readString();
        this.memo = in.readString();
        this.phoCheck = in.readString();
        this.zhimaCheck = in.readString();
        this.videoCheck = in.readString();
        this.condition = in.readString();
        this.manNum = in.readString();
        this.extra1 = in.readString();
        this.childType = in.readString();
        this.longitude = in.readString();
        this.latitude = in.readString();
        this.extra2 = in.readString();
        this.duration = in.readString();
        this.fromUserId = in.readString();
        this.cityStatus = in.readString();
        this.interestStatus = in.readString();
        this.bookStatus = in.readString();
        this.initiatorUserId = in.readString();
        this.viewerUserId = in.readString();
        this.topicIds = in.readString();
    }
}
