/*
 * The server's reply to creating a club, read by Gson: the new club's id under club_id and a tip
 * for the user.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 创建社团的回复: 新社团的id和给用户的提示
 */
public class ClubTip {
    @SerializedName("club_id")
    private String clubId;
    @SerializedName("tip")
    private String tip;

    public String getClubId() {
        return clubId;
    }

    public String getTip() {
        return tip;
    }
}
