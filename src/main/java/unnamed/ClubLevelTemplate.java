/*
 * Gson model of a level template: its id, its display name and its ordered level list under the
 * JSON key "list".
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 社群模板
public class ClubLevelTemplate {
    @SerializedName("template_id")
    private String templateId;
    @SerializedName("template_name")
    private String templateName;
    /**
     * ClubLevelTemplateFragment binds edit row i to element i, copies the list element by element
     * to detect changes, and sends it whole as the saved "data".
     */
    @SerializedName("list")
    private List<ClubLevel2> levels;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public List<ClubLevel2> getLevels() {
        return levels;
    }

    public void setLevels(List<ClubLevel2> levels) {
        this.levels = levels;
    }
}
