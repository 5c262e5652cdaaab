/*
 * Carries one club's display data as parsed by Gson: a module id, a club id, logo and cover image
 * strings, a name, a level, a member count and a level picture, each with a getter and setter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClubInfo4 {

    /**
     * This is the only numeric field, so it reads 0 when the JSON has no "module_id" key, while
     * every other field reads null.
     */
    @SerializedName("module_id")
    private int moduleId;
    @SerializedName("club_id")
    private String clubId;
    @SerializedName("logo")
    private String logo;
    @SerializedName("cover")
    private String cover;
    @SerializedName("name")
    private String name;
    /**
     * The level and the member count are kept as strings, even when the JSON sends numbers, so
     * callers must parse them before comparing or doing arithmetic.
     */
    @SerializedName("level")
    private String level;
    @SerializedName("member_num")
    private String memberNum;
    @SerializedName("level_pic")
    private String levelPic;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(String memberNum) {
        this.memberNum = memberNum;
    }

    public String getLevelPic() {
        return levelPic;
    }

    public void setLevelPic(String levelPic) {
        this.levelPic = levelPic;
    }
}
