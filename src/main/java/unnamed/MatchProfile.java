/*
 * Describes a profile with its own attributes and a set of target_ preferences, each bound to a
 * JSON key by Gson. Location is two doubles, and the other values are strings or integer codes
 * whose meanings are not set in this class. There is no constructor, so a new object starts with
 * null strings and zero numbers, and every value goes in or out only through its getter and
 * setter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class MatchProfile {

    @SerializedName("sm_id")
    private String smId;

    /**
     * Latitude as a double; an unset value is written as 0.0, not left out, so it cannot be told
     * apart from a real zero coordinate.
     */
    @SerializedName("lat")
    private double lat;

    /**
     * The JSON key is long, a reserved word in Java, so the field is named lng; keep the
     * annotation if the field is renamed, or the key changes with it.
     */
    @SerializedName("long")
    private double lng;

    @SerializedName("memo")
    private String memo;

    @SerializedName("profession")
    private String profession;

    @SerializedName("charm")
    private String charm;

    /**
     * plan is an integer code; 0 is both its default and what an unset field sends.
     */
    @SerializedName("plan")
    private int plan;

    @SerializedName("sex_view")
    private String sexView;

    /**
     * The two check values are stored as whatever int is given, with no range check, and are sent
     * as 0 when never set.
     */
    @SerializedName("zhima_check")
    private int zhimaCheck;

    @SerializedName("video_check")
    private int videoCheck;

    @SerializedName("other_claim")
    private String otherClaim;

    /**
     * Integer code, sent as 0 when unset, like the target_ integers below.
     */
    @SerializedName("education")
    private int education;

    /**
     * The target_ fields from here on mix integer codes with one string area id; each int defaults
     * to 0 and the area id to null.
     */
    @SerializedName("target_age")
    private int targetAge;

    @SerializedName("target_height")
    private int targetHeight;

    @SerializedName("target_income")
    private int targetIncome;

    @SerializedName("target_education")
    private int targetEducation;

    /**
     * Kept as a String, unlike the other target_ values, so the area id is written quoted in the
     * JSON rather than as a number.
     */
    @SerializedName("target_area_id")
    private String targetAreaId;

    @SerializedName("target_house")
    private int targetHouse;

    @SerializedName("target_marry")
    private int targetMarry;

    public String getSmId() {
        return smId;
    }

    public void setSmId(String smId) {
        this.smId = smId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getCharm() {
        return charm;
    }

    public void setCharm(String charm) {
        this.charm = charm;
    }

    public int getPlan() {
        return plan;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public String getSexView() {
        return sexView;
    }

    public void setSexView(String sexView) {
        this.sexView = sexView;
    }

    public String getOtherClaim() {
        return otherClaim;
    }

    public void setOtherClaim(String otherClaim) {
        this.otherClaim = otherClaim;
    }

    public int getZhimaCheck() {
        return zhimaCheck;
    }

    public void setZhimaCheck(int zhimaCheck) {
        this.zhimaCheck = zhimaCheck;
    }

    public int getVideoCheck() {
        return videoCheck;
    }

    public void setVideoCheck(int videoCheck) {
        this.videoCheck = videoCheck;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public int getTargetAge() {
        return targetAge;
    }

    public void setTargetAge(int targetAge) {
        this.targetAge = targetAge;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public void setTargetHeight(int targetHeight) {
        this.targetHeight = targetHeight;
    }

    public int getTargetIncome() {
        return targetIncome;
    }

    public void setTargetIncome(int targetIncome) {
        this.targetIncome = targetIncome;
    }

    public int getTargetEducation() {
        return targetEducation;
    }

    public void setTargetEducation(int targetEducation) {
        this.targetEducation = targetEducation;
    }

    public String getTargetAreaId() {
        return targetAreaId;
    }

    public void setTargetAreaId(String targetAreaId) {
        this.targetAreaId = targetAreaId;
    }

    public int getTargetHouse() {
        return targetHouse;
    }

    public void setTargetHouse(int targetHouse) {
        this.targetHouse = targetHouse;
    }

    public int getTargetMarry() {
        return targetMarry;
    }

    public void setTargetMarry(int targetMarry) {
        this.targetMarry = targetMarry;
    }
}
