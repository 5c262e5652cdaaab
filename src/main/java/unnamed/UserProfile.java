/*
 * Gson model of a user's profile as the server sends it: identity, avatar and background, area,
 * several verification values, social counters and flags, video fields, bound-account flags, an
 * interest value of open shape, and a token. Field types follow the payload rather than meaning,
 * so many status values are Strings while counters are ints, and the same key can differ from
 * other models. For example, user_id is an int here but a String in GroupMember2. The class only
 * stores values; each getter returns what Gson or a setter put there. Fields after videoZnum are
 * declared next to their own accessors.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class UserProfile {
    @SerializedName("user_id")
    private int userId;

    @SerializedName("user_nickname")
    private String userNickname;

    @SerializedName("user_pic")
    private String userPic;

    @SerializedName("sex")
    private int sex;

    @SerializedName("age")
    private int age;

    @SerializedName("area_id")
    private String areaId;

    @SerializedName("area_name")
    private String areaName;

    @SerializedName("home_area_name")
    private String homeAreaName;

    @SerializedName("home_area_id")
    private String homeAreaId;

    @SerializedName("phone_check")
    private String phoneCheck;

    @SerializedName("pho_check")
    private String phoCheck;

    @SerializedName("identity_check")
    private String identityCheck;

    @SerializedName("video_check")
    private String videoCheck;

    @SerializedName("real_avatar")
    private String realAvatar;

    @SerializedName("anum")
    private int anum;

    @SerializedName("fans")
    private int fans;

    @SerializedName("birthday")
    private String birthday;

    @SerializedName("token")
    private String token;

    @SerializedName("back_pic")
    private String backPic;

    @SerializedName("video")
    private String video;

    @SerializedName("video_id")
    private String videoId;

    @SerializedName("duration")
    private int duration;

    @SerializedName("favicon_image_id")
    private int faviconImageId;

    @SerializedName("favicon_image_znum")
    private String faviconImageZnum;

    @SerializedName("back_image_id")
    private int backImageId;

    @SerializedName("video_znum")
    private int videoZnum;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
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

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getHomeAreaName() {
        return homeAreaName;
    }

    public void setHomeAreaName(String homeAreaName) {
        this.homeAreaName = homeAreaName;
    }

    public String getHomeAreaId() {
        return homeAreaId;
    }

    public void setHomeAreaId(String homeAreaId) {
        this.homeAreaId = homeAreaId;
    }

    public String getPhoneCheck() {
        return phoneCheck;
    }

    public void setPhoneCheck(String phoneCheck) {
        this.phoneCheck = phoneCheck;
    }

    public String getPhoCheck() {
        return phoCheck;
    }

    public void setPhoCheck(String phoCheck) {
        this.phoCheck = phoCheck;
    }

    public String getIdentityCheck() {
        return identityCheck;
    }

    public void setIdentityCheck(String identityCheck) {
        this.identityCheck = identityCheck;
    }

    public String getVideoCheck() {
        return videoCheck;
    }

    public void setVideoCheck(String videoCheck) {
        this.videoCheck = videoCheck;
    }

    public String getRealAvatar() {
        return realAvatar;
    }

    public void setRealAvatar(String realAvatar) {
        this.realAvatar = realAvatar;
    }

    public int getAnum() {
        return anum;
    }

    public void setAnum(int anum) {
        this.anum = anum;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBackPic() {
        return backPic;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getFaviconImageId() {
        return faviconImageId;
    }

    public void setFaviconImageId(int faviconImageId) {
        this.faviconImageId = faviconImageId;
    }

    public String getFaviconImageZnum() {
        return faviconImageZnum;
    }

    public void setFaviconImageZnum(String faviconImageZnum) {
        this.faviconImageZnum = faviconImageZnum;
    }

    public int getBackImageId() {
        return backImageId;
    }

    public void setBackImageId(int backImageId) {
        this.backImageId = backImageId;
    }

    public int getVideoZnum() {
        return videoZnum;
    }

    public void setVideoZnum(int videoZnum) {
        this.videoZnum = videoZnum;
    }

    @SerializedName("username")
    private String username;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    @SerializedName("is_friend")
    private String isFriend;

    public String getIsFriend() {
        return isFriend;
    }

    public void setIsFriend(String is_friend) {
        this.isFriend = is_friend;
    }

    @SerializedName("friend_request_status")
    private String friendRequestStatus;

    public String getFriendRequestStatus() {
        return friendRequestStatus;
    }

    public void setFriendRequestStatus(String friendRequestStatus) {
        this.friendRequestStatus = friendRequestStatus;
    }

    @SerializedName("auth_video")
    private String authVideo;

    public String getAuthVideo() {
        return authVideo;
    }

    public void setAuthVideo(String authVideo) {
        this.authVideo = authVideo;
    }

    @SerializedName("auth_duration")
    private String authDuration;

    public String getAuthDuration() {
        return authDuration;
    }

    public void setAuthDuration(String authDuration) {
        this.authDuration = authDuration;
    }

    @SerializedName("auth_id")
    private String authId;

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    @SerializedName("auth_video_znum")
    private int authVideoZnum;

    public int getAuthVideoZnum() {
        return authVideoZnum;
    }

    public void setAuthVideoZnum(int authVideoZnum) {
        this.authVideoZnum = authVideoZnum;
    }

    @SerializedName("interist_match_count")
    private int interistMatchCount;

    public int getInteristMatchCount() {
        return interistMatchCount;
    }

    public void setInteristMatchCount(int interistMatchCount) {
        this.interistMatchCount = interistMatchCount;
    }

    @SerializedName("power_num")
    private int powerNum;

    public int getPowerNum() {
        return powerNum;
    }

    public void setPowerNum(int powerNum) {
        this.powerNum = powerNum;
    }

    @SerializedName("attention_status")
    private String attentionStatus;

    public String getAttentionStatus() {
        return attentionStatus;
    }

    public void setAttentionStatus(String attentionStatus) {
        this.attentionStatus = attentionStatus;
    }

    @SerializedName("black_status")
    private String blackStatus;

    public String getBlackStatus() {
        return blackStatus;
    }

    public void setBlackStatus(String blackStatus) {
        this.blackStatus = blackStatus;
    }

    @SerializedName("user_distance")
    private String userDistance;

    public String getUserDistance() {
        return userDistance;
    }

    public void setUserDistance(String userDistance) {
        this.userDistance = userDistance;
    }

    @SerializedName("h_offline_time")
    private String offlineTime;

    public String getOfflineTime() {
        return offlineTime;
    }

    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    @SerializedName("msg_status")
    private String msgStatus;

    public String getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(String msgStatus) {
        this.msgStatus = msgStatus;
    }

    @SerializedName("completeness")
    private String completeness;

    public String getCompleteness() {
        return completeness;
    }

    public void setCompleteness(String completeness) {
        this.completeness = completeness;
    }

    @SerializedName("is_bind_qq")
    private String isBindQq;

    public String getIsBindQq() {
        return isBindQq;
    }

    public void setIsBindQq(String isBindQq) {
        this.isBindQq = isBindQq;
    }

    @SerializedName("is_bind_weibo")
    private String isBindWeibo;

    public String getIsBindWeibo() {
        return isBindWeibo;
    }

    public void setIsBindWeibo(String isBindWeibo) {
        this.isBindWeibo = isBindWeibo;
    }

    @SerializedName("is_bind_weixin")
    private String isBindWeixin;

    public String getIsBindWeixin() {
        return isBindWeixin;
    }

    public void setIsBindWeixin(String isBindWeixin) {
        this.isBindWeixin = isBindWeixin;
    }

    @SerializedName("emotion")
    private int emotion;

    public int getEmotion() {
        return emotion;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    @SerializedName("interest")
    private Object interest;

    public Object getInterest() {
        return interest;
    }

    public void setInterest(Object interest) {
        this.interest = interest;
    }
}
