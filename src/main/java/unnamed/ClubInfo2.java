/*
 * Carries one club's header data as Gson binds it from JSON: an id, logo, cover, name, level,
 * member count and level picture, plus a list of cover entries. Each field is filled by matching
 * its @SerializedName key. Keys missing from the JSON leave the Java default, so the int moduleId
 * reads 0 and the strings and the list read null. Callers that show covers must check getCoverList
 * for null before iterating.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubInfo2 {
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
    @SerializedName("level")
    private String level;
    /**
     * The member count arrives as a string, not a number, so any arithmetic needs a parse first.
     */
    @SerializedName("member_num")
    private String memberNum;
    @SerializedName("level_pic")
    private String levelPic;
    /**
     * Null when the JSON has no "cover_list" key; an empty JSON array gives an empty list instead.
     */
    @SerializedName("cover_list")
    private List<CoverItem> coverList;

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

    public List<CoverItem> getCoverList() {
        return coverList;
    }

    public void setCoverList(List<CoverItem> coverList) {
        this.coverList = coverList;
    }

    /**
     * One cover entry. coverId starts at "-1" through its field initializer, which runs in both
     * constructors, so "-1" stays the id whenever none is given.
     */
    public static class CoverItem {
        @SerializedName("cover_id")
        private String coverId = "-1";
        @SerializedName("cover")
        private String cover;

        /**
         * Used by Gson, so a parsed cover keeps the "-1" id when "cover_id" is absent.
         */
        private CoverItem() {
        }

        /**
         * Builds a cover on the client. Client-built covers take the "-1" id.
         */
        public CoverItem(String cover) {
            this.cover = cover;
        }

        public String getCoverId() {
            return coverId;
        }

        /**
         * Overwrites the "-1" default with whatever is passed, including null.
         */
        public void setCoverId(String coverId) {
            this.coverId = coverId;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }
    }
}
