/*
 * Binds a club module's level data from JSON: the module id, the level as a string, a level URL, a
 * uri and a level picture. Absent keys leave moduleId at 0 and the strings null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClubLevel {
    @SerializedName("module_id")
    private int moduleId;
    @SerializedName("level")
    private String level;
    @SerializedName("level_url")
    private String levelUrl;
    /**
     * Kept apart from levelUrl; each binds its own key, "uri" and "level_url".
     */
    @SerializedName("uri")
    private String uri;
    @SerializedName("level_pic")
    private String levelPic;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelUrl() {
        return levelUrl;
    }

    public void setLevelUrl(String levelUrl) {
        this.levelUrl = levelUrl;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getLevelPic() {
        return levelPic;
    }

    public void setLevelPic(String levelPic) {
        this.levelPic = levelPic;
    }
}
