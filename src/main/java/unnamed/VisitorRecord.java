/*
 * Serializable bean of one visitor record, filled by Gson from JSON whose keys are named by the
 * annotations below; its getters and setters only read and write the fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A recent visitor or contact of the user.
 */
public class VisitorRecord implements Serializable {
    @SerializedName("target_user_id")
    private String targetUserId;
    @SerializedName("last_time")
    private String lastTime;
    /**
     * With no annotation, Gson reads this from the JSON key named exactly vip; an absent key
     * leaves it at 0.
     */
    private int vip;
    @SerializedName("vip_font_color")
    private String vipFontColor;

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
