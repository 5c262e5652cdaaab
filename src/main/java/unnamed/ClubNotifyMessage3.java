/*
 * Gson model of one notification row in the club list. The list fragment binds title, content,
 * memo, iconUrl and status to the row, uses uiType to choose where a tap goes, and passes msgId
 * and msgType to the detail screen and the agree request. clubId, targetId and targetUrl supply
 * the arguments for the fund detail, group, topic home and web page routes. targetUrl has only a
 * getter, so copyMessage in ClubNotifyListFragment leaves it unchanged when refreshing a row.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClubNotifyMessage3 {
    @SerializedName("msg_id")
    private String msgId;
    @SerializedName("msg_type")
    private int msgType;
    @SerializedName("club_id")
    private String clubId;
    @SerializedName("target_id")
    private String targetId;
    @SerializedName("icon_url")
    private String iconUrl;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("memo")
    private String memo;
    /**
     * Holds a ClubNotifyListFragment.ActionType code (0 to 4); a missing key leaves it 0, which is
     * NONE and hides the button.
     */
    @SerializedName("status")
    private int status;
    /**
     * 0 opens the detail screen, 1 fund due detail, 2 the group, 3 topic home and 4 a web page; a
     * missing key gives 0.
     */
    @SerializedName("ui_type")
    private int uiType;
    

    @SerializedName("target_url")
    private String targetUrl;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
