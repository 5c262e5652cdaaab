/*
 * One club member record as Gson reads it, combining account identity, club-specific identity and
 * display fields such as nicknames, VIP and a coloured level name; it is the element type of
 * ClubSignInInfo's sign_list.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class DueMember {
    /**
     * userId comes from user_id and memberId from member_id as separate keys, so the two values
     * need not match.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_pic")
    private String userPic;
    @SerializedName("member_id")
    private String memberId;
    /**
     * role and vip are integer codes kept as received; no constants for their values are defined
     * here.
     */
    @SerializedName("role")
    private int role;
    /**
     * The two nicknames are kept side by side; this class does not choose between clubNickname and
     * userNickname for display.
     */
    @SerializedName("club_nickname")
    private String clubNickname;
    @SerializedName("user_nickname")
    private String userNickname;
    @SerializedName("vip")
    private int vip;
    @SerializedName("signature")
    private String signature;
    @SerializedName("level_name")
    private String levelName;
    /**
     * The colour stays a raw string; nothing here checks its format.
     */
    @SerializedName("level_name_color")
    private String levelNameColor;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getClubNickname() {
        return clubNickname;
    }

    public void setClubNickname(String clubNickname) {
        this.clubNickname = clubNickname;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelNameColor() {
        return levelNameColor;
    }

    public void setLevelNameColor(String levelNameColor) {
        this.levelNameColor = levelNameColor;
    }
}
