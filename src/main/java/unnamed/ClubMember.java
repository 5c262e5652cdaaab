/*
 * Gson-mapped club member used by member pages and sign-in lists. Each field reads the JSON key
 * named in its SerializedName, while role, signature and vip are mapped by their own names.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A club member (user, role, nickname, level) of member pages and sign-in lists.
 */
public class ClubMember implements Serializable {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_pic")
    private String userPic;
    /**
     * role and vip are raw ints. This class gives their values no meaning, and they default to 0
     * when the keys are absent.
     */
    private int role;
    /**
     * Stored as the raw string from "level_name_color"; nothing here parses or checks it.
     */
    @SerializedName("level_name_color")
    private String levelNameColor;
    @SerializedName("level_name")
    private String levelName;
    @SerializedName("user_nickname")
    private String userNickname;
    /**
     * Mapped from a key of the same name and stays null when that key is absent.
     */
    private String signature;
    private int vip;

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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getLevelNameColor() {
        return levelNameColor;
    }

    public void setLevelNameColor(String levelNameColor) {
        this.levelNameColor = levelNameColor;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }
}
