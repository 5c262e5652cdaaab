package unnamed;

import java.util.List;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Meet holiday model data, as the server sends it.
 */
public class MeetHolidayModel implements Serializable {
    private String type;
    @SerializedName("child_type")
    private String childType;
    @SerializedName("type_name")
    private String typeName;
    private List<List<FilterItem>> config;
    @SerializedName("publish_config")
    private PublishConfig publishConfig;
    @SerializedName("other_config")
    private OtherConfig otherConfig;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<List<FilterItem>> getConfig() {
        return config;
    }

    public void setConfig(List<List<FilterItem>> config) {
        this.config = config;
    }

    public PublishConfig getPublishConfig() {
        return publishConfig;
    }

    public void setPublishConfig(PublishConfig publishConfig) {
        this.publishConfig = publishConfig;
    }

    public OtherConfig getOtherConfig() {
        return otherConfig;
    }

    public void setOtherConfig(OtherConfig otherConfig) {
        this.otherConfig = otherConfig;
    }
    /**
     * One filter item entry of MeetHolidayModel.
     */
    public static class FilterItem implements Serializable {
    }

    /**
     * One publish config entry of MeetHolidayModel.
     */
    public static class PublishConfig implements Serializable {
    }

    /**
     * One other config entry of MeetHolidayModel.
     */
    public static class OtherConfig implements Serializable {
    }
}
