/*
 * Describes one meeting listing as Gson maps it. It holds the organizer's profile and check flags,
 * the meeting's name, times, address, pay and sex rules, participant count, icons and memo, plus
 * lists of price items and content items. Two constant tables turn the numeric meetSex and
 * meetPayType codes into display labels through getSexLimitName and getPayTypeName. Both methods
 * bounds-check the code, so unexpected values do not throw. The other methods are plain accessors,
 * and absent keys leave strings and lists null and ints at 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Description: 约会实体类
 */
public class MeetingEntity {

    /**
     * Indexed by meetSex: 0 means no restriction on sex, 1 men only, 2 women only. getSexLimitName
     * falls back to index 0.
     */
    public static final String[] SEX_LIMIT_NAMES = {"男女不限", "限男士", "限女士"};
    public static final String[] PAY_TYPE_NAMES = {"AA制", "我买单", "你请客"};

    @SerializedName("user_id")
    private String userId;
    @SerializedName("meet_time")
    private String meetTime;
    /**
     * The check flags and zhimaScore are ints, so an absent key reads as 0, the same as an
     * explicit 0.
     */
    @SerializedName("identity_check")
    private int identityCheck;
    @SerializedName("zhima_check")
    private int zhimaCheck;
    @SerializedName("phone_check")
    private int phoneCheck;
    @SerializedName("video_check")
    private int videoCheck;
    @SerializedName("zhima_score")
    private int zhimaScore;
    @SerializedName("meet_is_hot")
    private int meetIsHot;
    @SerializedName("user_pic")
    private String userPic;
    @SerializedName("sm_id")
    private String smId;
    @SerializedName("meet_name")
    private String meetName;
    @SerializedName("meet_start_time")
    private String meetStartTime;
    @SerializedName("meet_address")
    private String meetAddress;
    /**
     * meetPayType is the code that getPayTypeName looks up. It is independent of meetPayName,
     * which holds whatever text the JSON sends.
     */
    @SerializedName("meet_pay_type")
    private int meetPayType;
    @SerializedName("meet_pay_name")
    private String meetPayName;
    @SerializedName("meet_type")
    private int meetType;
    @SerializedName("child_type")
    private int childType;
    /**
     * meetSex is the code getSexLimitName looks up; values outside 0 to 2 are shown with the first
     * label.
     */
    @SerializedName("meet_sex")
    private int meetSex;
    @SerializedName("meet_man_num")
    private int meetManNum;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("meet_memo")
    private String meetMemo;
    /**
     * stop_time and meet_stop_time are separate keys kept as separate Strings, and no code here
     * relates them to meetStopStatus.
     */
    @SerializedName("stop_time")
    private String stopTime;
    @SerializedName("meet_stop_time")
    private String meetStopTime;
    @SerializedName("meet_stop_status")
    private int meetStopStatus;
    @SerializedName("holiday_icon")
    private String holidayIcon;
    @SerializedName("user_nickname")
    private String userNickname;
    @SerializedName("sex")
    private int sex;
    /**
     * age and userDistance are text, so they display as received and need parsing before any
     * numeric comparison.
     */
    @SerializedName("age")
    private String age;
    @SerializedName("vip")
    private int vip;
    @SerializedName("vip_font_color")
    private String vipFontColor;
    @SerializedName("user_distance")
    private String userDistance;
    /**
     * The JSON key is pic while the field and its accessors are named pics; each element is read
     * as a MeetPriceItem.
     */
    @SerializedName("pic")
    private List<MeetPriceItem> pics;
    @SerializedName("meet_content")
    private List<MeetContentItem> meetContent;

    /**
     * The accessors do not follow field order; each one only reads or replaces its own field.
     */
    public int getIdentityCheck() {
        return identityCheck;
    }

    public void setIdentityCheck(int identityCheck) {
        this.identityCheck = identityCheck;
    }

    /**
     * Returns the list reference itself, or null when pic was absent, so callers see and affect
     * the same list.
     */
    public List<MeetPriceItem> getPics() {
        return pics;
    }

    public void setPics(List<MeetPriceItem> pics) {
        this.pics = pics;
    }

    public String getMeetPayName() {
        return meetPayName;
    }

    public void setMeetPayName(String meetPayName) {
        this.meetPayName = meetPayName;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getMeetIsHot() {
        return meetIsHot;
    }

    public void setMeetIsHot(int meetIsHot) {
        this.meetIsHot = meetIsHot;
    }

    public int getZhimaScore() {
        return zhimaScore;
    }

    public void setZhimaScore(int zhimaScore) {
        this.zhimaScore = zhimaScore;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getVideoCheck() {
        return videoCheck;
    }

    public void setVideoCheck(int videoCheck) {
        this.videoCheck = videoCheck;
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

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getHolidayIcon() {
        return holidayIcon;
    }

    public void setHolidayIcon(String holidayIcon) {
        this.holidayIcon = holidayIcon;
    }

    public int getMeetStopStatus() {
        return meetStopStatus;
    }

    public void setMeetStopStatus(int meetStopStatus) {
        this.meetStopStatus = meetStopStatus;
    }

    public String getSmId() {
        return smId;
    }

    public void setSmId(String smId) {
        this.smId = smId;
    }

    public String getMeetName() {
        return meetName;
    }

    public void setMeetName(String meetName) {
        this.meetName = meetName;
    }

    public String getMeetStartTime() {
        return meetStartTime;
    }

    public void setMeetStartTime(String meetStartTime) {
        this.meetStartTime = meetStartTime;
    }

    public String getMeetAddress() {
        return meetAddress;
    }

    public void setMeetAddress(String meetAddress) {
        this.meetAddress = meetAddress;
    }

    public int getMeetPayType() {
        return meetPayType;
    }

    public void setMeetPayType(int meetPayType) {
        this.meetPayType = meetPayType;
    }

    public int getMeetType() {
        return meetType;
    }

    public void setMeetType(int meetType) {
        this.meetType = meetType;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
        this.childType = childType;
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

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMeetMemo() {
        return meetMemo;
    }

    public void setMeetMemo(String meetMemo) {
        this.meetMemo = meetMemo;
    }

    public String getStopTime() {
        return stopTime;
    }

    public void setStopTime(String stopTime) {
        this.stopTime = stopTime;
    }

    public String getMeetStopTime() {
        return meetStopTime;
    }

    public void setMeetStopTime(String meetStopTime) {
        this.meetStopTime = meetStopTime;
    }

    public List<MeetContentItem> getMeetContent() {
        return meetContent;
    }

    public void setMeetContent(List<MeetContentItem> meetContent) {
        this.meetContent = meetContent;
    }

    /**
     * Non-static inner class holding one price entry from the short keys p and r, with the price
     * as text and the rate as a double.
     */
    public class MeetPriceItem {

        @SerializedName("p")
        private String price;
        @SerializedName("r")
        private double rate;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * rate is a double, so a missing r reads as 0.0.
         */
        public double getRate() {
            return rate;
        }

        public void setRate(double rate) {
            this.rate = rate;
        }
    }

    /**
     * Bounds-checks meetSex against SEX_LIMIT_NAMES. For example, meetSex 2 gives the third label,
     * while 3 or -1 fails the check, and the negated test returns the first label instead of
     * throwing.
     */
    public String getSexLimitName() {
        return !(meetSex < SEX_LIMIT_NAMES.length && meetSex >= 0) ? SEX_LIMIT_NAMES[0] : SEX_LIMIT_NAMES[meetSex];
    }

    /**
     * Uses the same bounds check as getSexLimitName but falls back to an empty String. For
     * example, meetPayType 1 gives the second label, while 3 or -1 gives the empty String.
     */
    public String getPayTypeName() {
        return (meetPayType < PAY_TYPE_NAMES.length && meetPayType >= 0) ? PAY_TYPE_NAMES[meetPayType] : "";
    }
}
