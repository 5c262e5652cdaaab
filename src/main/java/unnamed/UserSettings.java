/*
 * Holds six int settings that Gson maps from the keys msg_infest, msg_voice, msg_vibrate,
 * pho_check, identity_check and video_check. Each starts at 0, which is also what UserSession
 * hands out when no stored settings parse. Values are stored and returned unchanged, and nothing
 * here limits their range.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class UserSettings {

    /**
     * A key missing from the JSON leaves its field at 0.
     */
    @SerializedName("msg_infest")
    private int msgInfest;

    @SerializedName("msg_voice")
    private int msgVoice;

    @SerializedName("msg_vibrate")
    private int msgVibrate;

    @SerializedName("pho_check")
    private int phoCheck;

    @SerializedName("identity_check")
    private int identityCheck;

    @SerializedName("video_check")
    private int videoCheck;

    public int getMsgInfest() {
        return msgInfest;
    }

    public void setMsgInfest(int msgInfest) {
        this.msgInfest = msgInfest;
    }

    public int getMsgVoice() {
        return msgVoice;
    }

    public void setMsgVoice(int msgVoice) {
        this.msgVoice = msgVoice;
    }

    public int getMsgVibrate() {
        return msgVibrate;
    }

    public void setMsgVibrate(int msgVibrate) {
        this.msgVibrate = msgVibrate;
    }

    public int getPhoCheck() {
        return phoCheck;
    }

    public void setPhoCheck(int phoCheck) {
        this.phoCheck = phoCheck;
    }

    public int getIdentityCheck() {
        return identityCheck;
    }

    public void setIdentityCheck(int identityCheck) {
        this.identityCheck = identityCheck;
    }

    public int getVideoCheck() {
        return videoCheck;
    }

    public void setVideoCheck(int videoCheck) {
        this.videoCheck = videoCheck;
    }
}
