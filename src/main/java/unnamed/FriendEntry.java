/*
 * Friend record mapped by Gson: snake_case keys such as user_id, friend_from and add_time map onto
 * camel-case fields, and each field has a getter and a setter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A friend of the friend list.
 */
public class FriendEntry implements Serializable {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("friend_from")
    private String friendFrom;
    /**
     * add_time is kept as the raw string and is not parsed into a date.
     */
    @SerializedName("add_time")
    private String addTime;
    /**
     * vip is kept as the int the server sends, and vip_font_color as a plain string.
     */
    private int vip;
    @SerializedName("vip_font_color")
    private String vipFontColor;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFriendFrom() {
        return friendFrom;
    }

    public void setFriendFrom(String friendFrom) {
        this.friendFrom = friendFrom;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getVipFontColor() {
        return vipFontColor;
    }

    public void setVipFontColor(String vipFontColor) {
        this.vipFontColor = vipFontColor;
    }
}
