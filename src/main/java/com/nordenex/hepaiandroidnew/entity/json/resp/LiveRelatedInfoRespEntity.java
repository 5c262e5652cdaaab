/*
 * Holds one live room's related-info record as parsed from JSON. Gson fills each private field
 * from the snake_case key in its @SerializedName, and callers read or change values only through
 * the getter and setter pairs. The class and its nested LiveTag both implement Serializable, so a
 * whole record, tag list included, can go through Java serialization as one object.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 直播感兴趣信息会员Entity
 */

public class LiveRelatedInfoRespEntity implements Serializable {


    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public float getDiamondIncome() {
        return diamondIncome;
    }

    public void setDiamondIncome(float diamondIncome) {
        this.diamondIncome = diamondIncome;
    }

    public int getOnLineNum() {
        return onLineNum;
    }

    public void setOnLineNum(int onLineNum) {
        this.onLineNum = onLineNum;
    }

    public int getOnLinePastNum() {
        return onLinePastNum;
    }

    public void setOnLinePastNum(int onLinePastNum) {
        this.onLinePastNum = onLinePastNum;
    }

    public int getKeepTime() {
        return keepTime;
    }

    public void setKeepTime(int keepTime) {
        this.keepTime = keepTime;
    }

    public String getLiveRoomClass() {
        return liveRoomClass;
    }

    public void setLiveRoomClass(String liveRoomClass) {
        this.liveRoomClass = liveRoomClass;
    }

    public List<LiveTag> getLiveRoomTags() {
        return liveRoomTags;
    }

    public void setLiveRoomTags(List<LiveTag> liveRoomTags) {
        this.liveRoomTags = liveRoomTags;
    }

    public String getLiveRoomTheme() {
        return liveRoomTheme;
    }

    public void setLiveRoomTheme(String liveRoomTheme) {
        this.liveRoomTheme = liveRoomTheme;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    /**
     * A key missing from the JSON leaves String fields null and numeric fields at 0, so a 0 count
     * or income looks the same as an absent key.
     */
    @SerializedName("live_room_id")
    private String liveRoomId;//直播房间id

    @SerializedName("room_id")
    private String roomId;//推流房间id

    /**
     * Held as a float, so large incomes keep only about seven significant digits; for example
     * 12345678.9 is stored as 12345679.
     */
    @SerializedName("diamond_income")
    private float diamondIncome;//直播间收入

    @SerializedName("on_line_num")
    private int onLineNum;//直播间在线人数

    @SerializedName("on_line_past_num")
    private int onLinePastNum;//直播间累计观众人数

    @SerializedName("keep_time")
    private int keepTime;//直播间时长


    /**
     * Declared as a String even though the listed codes are numbers, so compare it against strings
     * such as "1", not ints.
     */
    @SerializedName("live_room_class")
    private String liveRoomClass;//直播间标签1：缘分爱情、2：搞笑唱歌、3：健身才艺

    /**
     * Stays null when the key is absent, so check for null before iterating; each element is a
     * LiveTag below.
     */
    @SerializedName("live_room_tags")
    private List<LiveTag> liveRoomTags;

    @SerializedName("live_room_theme")
    private String liveRoomTheme;//直播间主题名称

    @SerializedName("user_nickname")
    private String userNickname;

    @SerializedName("user_pic")
    private String user_pic;

    /**
     * Mapped like the other fields, but no code in this class interprets its values.
     */
    @SerializedName("live_room_status")
    private int liveRoomStatus;

    public int getLiveRoomStatus() {
        return liveRoomStatus;
    }

    public void setLiveRoomStatus(int liveRoomStatus) {
        this.liveRoomStatus = liveRoomStatus;
    }

    /**
     * Maps one entry of the live_room_tags array from the "name" and "type2" keys. It must stay
     * Serializable, or serializing an outer record with a non-empty tag list fails with
     * NotSerializableException.
     */
    public static class LiveTag implements Serializable{

        @SerializedName("name")
        private String name;

        @SerializedName("type2")
        private String type2;

        public String getType2() {
            return type2;
        }

        public void setType2(String type2) {
            this.type2 = type2;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
