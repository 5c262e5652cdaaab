/*
 * Response body for the template list request, extending BaseResponse2 with a template id, the
 * club's current template and the templates it may choose from.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubLevelTemplateData extends BaseResponse2 {
    @SerializedName("template_id")
    private String templateId;
    /**
     * ClubLevelTemplateFragment renders only when both current and template_list are present, and
     * matches current's id against the list to highlight it.
     */
    @SerializedName("current")
    private ClubLevelTemplate current;
    @SerializedName("template_list")
    private List<ClubLevelTemplate> templateList;

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public ClubLevelTemplate getCurrent() {
        return current;
    }

    public void setCurrent(ClubLevelTemplate current) {
        this.current = current;
    }

    public List<ClubLevelTemplate> getTemplateList() {
        return templateList;
    }

    public void setTemplateList(List<ClubLevelTemplate> templateList) {
        this.templateList = templateList;
    }
}
