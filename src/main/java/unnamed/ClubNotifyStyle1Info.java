package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.module.club.ClubNotifyUserInfo;

/**
 * The user card and text for the style1 detail; ui_title and ui_content are HTML-capable.
 */
public class ClubNotifyStyle1Info {
    @SerializedName("user_info")
    private ClubNotifyUserInfo userInfo;
    @SerializedName("ui_title")
    private String title;
    @SerializedName("ui_content")
    private String content;
    @SerializedName("club_id")
    private String clubId;
    @SerializedName("club_name")
    private String clubName;
    /**
     * When non-empty, it replaces both the title and the content in the style1 holder.
     */
    @SerializedName("ui_text")
    private String uiText;

    public ClubNotifyUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ClubNotifyUserInfo userInfo) {
        this.userInfo = userInfo;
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

    public String getUiText() {
        return uiText;
    }

    public void setUiText(String uiText) {
        this.uiText = uiText;
    }

    /**
     * Button mode codes declared alongside this model.
     */
    public interface ButtonMode {
        int DEFAULT = 0;
        int PRIMARY = 1;
    }
}
