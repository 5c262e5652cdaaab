/*
 * Holds one club notification as parsed by Gson, where each @SerializedName maps a snake_case JSON
 * key onto a camelCase field. Plain getters and setters expose the values. A key missing from the
 * JSON leaves an int field at 0 and an object field at null, so callers need to check for both.
 * The nested ClubNotifyUiType interface gives the ui_type numbers 1 to 4 named constants.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.module.club.ClubNotifyUserInfo;

public class ClubNotifyMessage2 {

    /**
     * A ui_type missing from the JSON reads as 0, which matches none of the ClubNotifyUiType
     * constants.
     */
    @SerializedName("ui_type")
    private int uiType;
    @SerializedName("club_id")
    private String clubId;
    @SerializedName("club_name")
    private String clubName;
    @SerializedName("question")
    private String question;
    @SerializedName("answer")
    private String answer;

    @SerializedName("reason")
    private String reason;
    @SerializedName("from_user")
    private String fromUser;
    @SerializedName("from_user_id")
    private String fromUserId;

    @SerializedName("status")
    private int status;
    @SerializedName("act_reason")
    private String actReason;

    /**
     * The nested user_info JSON object is deserialized by Gson into a ClubNotifyUserInfo rather
     * than kept as a string.
     */
    @SerializedName("user_info")
    private ClubNotifyUserInfo userInfo;

    public ClubNotifyUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ClubNotifyUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getClubName() {
        return clubName;
    }

    public void setClubName(String clubName) {
        this.clubName = clubName;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getActReason() {
        return actReason;
    }

    public void setActReason(String actReason) {
        this.actReason = actReason;
    }

    /**
     * Interface fields are implicitly public static final, so these serve as named int constants
     * without an enum.
     */
    public interface ClubNotifyUiType {

        int UI_TYPE_1 = 1;
        int UI_TYPE_2 = 2;
        int UI_TYPE_3 = 3;
        int UI_TYPE_4 = 4;

    }
}
