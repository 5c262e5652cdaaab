/*
 * Gson model of one member level in a club level template, mapping level_id, level_title and
 * level_show to strings.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

// 社群等级
public class ClubLevel2 {
    @SerializedName("level_id")
    private String levelId;
    @SerializedName("level_title")
    private String levelTitle;
    /**
     * Every level needs a non-blank levelShow before ClubLevelTemplateFragment will save the
     * template.
     */
    @SerializedName("level_show")
    private String levelShow;

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }

    public String getLevelShow() {
        return levelShow;
    }

    public void setLevelShow(String levelShow) {
        this.levelShow = levelShow;
    }
}
