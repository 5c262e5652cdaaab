/*
 * Gson model holding four int switches read from voip_enable, video_enable, chat_red_enable and
 * group_red_enable. Each defaults to 0 when its key is absent, and the class leaves any reading of
 * the values to its callers.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class FeatureSwitches {

    @SerializedName("voip_enable")
    private int voipEnable;

    @SerializedName("video_enable")
    private int videoEnable;

    @SerializedName("chat_red_enable")
    private int chatRedEnable;

    @SerializedName("group_red_enable")
    private int groupRedEnable;

    public int getVoipEnable() {
        return voipEnable;
    }

    public void setVoipEnable(int voipEnable) {
        this.voipEnable = voipEnable;
    }

    public int getVideoEnable() {
        return videoEnable;
    }

    public void setVideoEnable(int videoEnable) {
        this.videoEnable = videoEnable;
    }

    public int getChatRedEnable() {
        return chatRedEnable;
    }

    public void setChatRedEnable(int chatRedEnable) {
        this.chatRedEnable = chatRedEnable;
    }

    public int getGroupRedEnable() {
        return groupRedEnable;
    }

    public void setGroupRedEnable(int groupRedEnable) {
        this.groupRedEnable = groupRedEnable;
    }
}
