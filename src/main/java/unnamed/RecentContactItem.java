/*
 * One recent contact: a target user id, the last time as a string, and VIP data with a font
 * colour, mapped by Gson from snake_case keys.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RecentContactItem {
    @SerializedName("target_user_id")
    private String targetUserId;
    /**
     * last_time stays a string; sorting contacts by it needs parsing, since text order can differ
     * from numeric order.
     */
    @SerializedName("last_time")
    private String lastTime;
    @SerializedName("vip")
    private int vip;

    public String getVipFontColor() {
        return vipFontColor;
    }

    public void setVipFontColor(String vipFontColor) {
        this.vipFontColor = vipFontColor;
    }

    @SerializedName("vip_font_color")
    private String vipFontColor;

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
    public String getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(String targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }
}
