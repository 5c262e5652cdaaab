/*
 * Describes one user in a live listing as read from JSON. Types follow the JSON: room id, status,
 * age and vip are strings, while sex, level, zbLevel, focusUserId, isOn and userId are ints.
 * isOnline turns the isOn code into a boolean, and LiveUserPage holds pages of these records.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class LiveUserEntity {
    /**
     * Room id is a string, while userId below is an int; compare them only after converting one
     * side.
     */
    @SerializedName("live_room_id")
    private String liveRoomId;
    /**
     * Status is kept as a string, unlike the int codes in the rest of this class.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("user_avatar")
    private String userAvatar;
    @SerializedName("sex")
    private int sex;
    /**
     * Age comes as a string and is not parsed here, so an empty or non-numeric value passes
     * through.
     */
    @SerializedName("age")
    private String age;
    @SerializedName("signer")
    private String signer;
    @SerializedName("vip")
    private String vip;
    /**
     * level and zbLevel are separate ints, each 0 when its key is absent.
     */
    @SerializedName("level")
    private int level;
    @SerializedName("zbLevel")
    private int zbLevel;
    /**
     * An int user id for the focus relation, 0 when the key is absent.
     */
    @SerializedName("focus_user_id")
    private int focusUserId;
    /**
     * Online code that isOnline reads; only the value 1 counts as online.
     */
    @SerializedName("is_on")
    private int isOn;
    @SerializedName("user_id")
    private int userId;

    public String getLiveRoomId() {
        return liveRoomId;
    }

    public void setLiveRoomId(String liveRoomId) {
        this.liveRoomId = liveRoomId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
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

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getFocusUserId() {
        return focusUserId;
    }

    public void setFocusUserId(int focusUserId) {
        this.focusUserId = focusUserId;
    }

    public int getIsOn() {
        return isOn;
    }

    public void setIsOn(int isOn) {
        this.isOn = isOn;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Returns true only when isOn is 1; for example, isOn 0, 2 or a missing key (0) all read as
     * offline.
     */
    public boolean isOnline(){
        return 1 == isOn;
    }

    /**
     * Maps the zbLevel key like the other fields, even though the accessors sit after isOnline.
     */
    public int getZbLevel() {
        return zbLevel;
    }

    public void setZbLevel(int zbLevel) {
        this.zbLevel = zbLevel;
    }
}
