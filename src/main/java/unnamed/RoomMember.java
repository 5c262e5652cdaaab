/*
 * Describes one member of a live room as parsed by Gson: the room and user ids, a status string, a
 * nickname, an avatar, sex, age, signature text, and the numeric fields vip, level and zbLevel.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RoomMember {

    /**
     * liveRoomId and userId are strings, so matching a member to a room or a user needs equals(),
     * not ==.
     */
    @SerializedName("live_room_id")
    private String liveRoomId;
    /**
     * The status arrives as a string, and this class attaches no meaning to its values.
     */
    @SerializedName("status")
    private String status;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("user_avatar")
    private String userAvatar;
    /**
     * sex, vip, level and zbLevel are ints that read 0 when their keys are absent, while age is a
     * string and reads null.
     */
    @SerializedName("sex")
    private int sex;
    @SerializedName("age")
    private String age;
    @SerializedName("signer")
    private String signer;
    @SerializedName("vip")
    private int vip;
    @SerializedName("level")
    private int level;

    @SerializedName("zbLevel")
    private int zbLevel;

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getZbLevel() {
        return zbLevel;
    }

    public void setZbLevel(int zbLevel) {
        this.zbLevel = zbLevel;
    }
}
