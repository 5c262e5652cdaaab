/*
 * One entry in ConnectionSummary's list: friend and user ids, an add time, a friend_from value and
 * VIP data, each read by Gson from its snake_case key.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RecommendUser {
    /**
     * friendId is a string here, though FriendRequestInfoResp reads friend_id into an int.
     */
    @SerializedName("friend_id")
    private String friendId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("add_time")
    private String addTime;
    /**
     * friend_from is snake_case here, while the recommended entries in InterestRequestList read
     * the camelCase key friendFrom.
     */
    @SerializedName("friend_from")
    private String friendFrom;

    @SerializedName("vip")
    private int vip;
    /**
     * The colour stays a raw string with no validation.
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

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getFriendFrom() {
        return friendFrom;
    }

    public void setFriendFrom(String friendFrom) {
        this.friendFrom = friendFrom;
    }
}
