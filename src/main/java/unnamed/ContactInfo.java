/*
 * Holds one contact entry for Gson, mapping user_id, note_name, tel, intro, shield_interest,
 * is_favor and group_id onto fields with plain getters and setters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ContactInfo {

    /**
     * Fills all seven fields at once, taking the arguments in the same order as the fields are
     * declared below.
     */
    public ContactInfo(String userId, String noteName,
                       String tel, String intro, int shieldInterest, int favor, int groupId) {
        this.userId = userId;
        this.noteName = noteName;
        this.tel = tel;
        this.intro = intro;
        this.shieldInterest = shieldInterest;
        this.favor = favor;
        this.groupId = groupId;
    }

    /**
     * Leaves every field at its default, null for the strings and 0 for the three ints, for
     * callers that fill it through setters or for Gson parsing.
     */
    public ContactInfo() {
    }

    @SerializedName("user_id")
    private String userId;

    @SerializedName("note_name")
    private String noteName;

    @SerializedName("tel")
    private String tel;

    @SerializedName("intro")
    private String intro;

    /**
     * shield_interest, is_favor and group_id are plain ints, so a missing key gives 0, the same as
     * an explicit 0.
     */
    @SerializedName("shield_interest")
    private int shieldInterest;

    @SerializedName("is_favor")
    private int favor;

    @SerializedName("group_id")
    private int groupId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNoteName() {
        return noteName;
    }

    public void setNoteName(String noteName) {
        this.noteName = noteName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getShieldInterest() {
        return shieldInterest;
    }

    public void setShieldInterest(int shieldInterest) {
        this.shieldInterest = shieldInterest;
    }

    public int getFavor() {
        return favor;
    }

    public void setFavor(int favor) {
        this.favor = favor;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
