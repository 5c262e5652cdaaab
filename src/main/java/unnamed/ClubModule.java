/*
 * Describes one club module for display: an id, an audit status, an icon, and colour strings for
 * the module and its content, each bound by Gson to a snake_case key.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClubModule {
    /**
     * The same module_id key also appears in ClubModuleTags, ClubSignInInfo and ClubTopicInfo.
     */
    @SerializedName("module_id")
    private int moduleId;
    /**
     * Numeric status code kept as received; no meaning is given to its values here.
     */
    @SerializedName("audit_status")
    private int auditStatus;
    @SerializedName("icon")
    private String icon;
    /**
     * Colour values stay strings exactly as sent; this class neither parses nor validates them.
     */
    @SerializedName("module_color")
    private String moduleColor;
    @SerializedName("content")
    private String content;
    @SerializedName("content_color")
    private String contentColor;

    public int getModuleId() {
        return moduleId;
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
    }
    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }



    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getModuleColor() {
        return moduleColor;
    }

    public void setModuleColor(String moduleColor) {
        this.moduleColor = moduleColor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }
}
