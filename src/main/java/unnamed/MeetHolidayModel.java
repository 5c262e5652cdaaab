/*
 * Gson-mapped description of a meet template: a type, child type and name, groups of filter items,
 * a publish image, and an OtherConfig block that has its own filter groups plus two icons.
 * SerializedName binds the snake_case JSON keys, and fields without it, type and config, match by
 * field name. Every nested class is Serializable too, which the whole object graph needs in order
 * to be serialized.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A meet template: its type, filter groups and publish settings.
 */
public class MeetHolidayModel implements Serializable {
    private int type;
    @SerializedName("child_type")
    private int childType;
    @SerializedName("type_name")
    private String typeName;
    /**
     * The outer list holds the groups and each inner list the items of one group. It stays null
     * when the JSON has no config key.
     */
    private List<List<FilterItem>> config;
    /**
     * There is no setter for this field, so its value comes only from the parsed JSON.
     */
    @SerializedName("publish_config")
    private PublishConfig publishConfig;
    @SerializedName("other_config")
    private OtherConfig otherConfig;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChildType() {
        return childType;
    }

    public void setChildType(int childType) {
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

    public OtherConfig getOtherConfig() {
        return otherConfig;
    }

    /**
     * One filter item entry of MeetHolidayModel.
     */
    public static class FilterItem implements Serializable {
        @SerializedName("filter_title")
        private String filterTitle;
        @SerializedName("filter_time")
        private String filterTime;
        /**
         * Kept as the raw int from the JSON; this class gives its values no meaning.
         */
        @SerializedName("user_enable")
        private int userEnable;
        @SerializedName("filter_placeholder")
        private String filterPlaceholder;
        @SerializedName("ib_icon")
        private String ibIcon;
        @SerializedName("ib_color")
        private String ibColor;

        public String getFilterTitle() {
            return filterTitle;
        }

        public String getFilterTime() {
            return filterTime;
        }

        public int getUserEnable() {
            return userEnable;
        }

        public String getFilterPlaceholder() {
            return filterPlaceholder;
        }

        public String getIbIcon() {
            return ibIcon;
        }

        public String getIbColor() {
            return ibColor;
        }
    }

    /**
     * One publish config entry of MeetHolidayModel.
     */
    public static class PublishConfig implements Serializable {
        @SerializedName("pbg_image")
        private String pbgImage;

        public String getPbgImage() {
            return pbgImage;
        }
    }

    /**
     * One other config entry of MeetHolidayModel.
     */
    public static class OtherConfig implements Serializable {
        /**
         * Same nested shape as the top-level config and parsed into the same FilterItem type, so
         * code that reads one kind of group can read both.
         */
        private List<List<FilterItem>> config;
        @SerializedName("cb_icon")
        private String cbIcon;
        @SerializedName("hd_icon")
        private String hdIcon;

        public List<List<FilterItem>> getConfig() {
            return config;
        }

        public void setConfig(List<List<FilterItem>> config) {
            this.config = config;
        }

        public String getCbIcon() {
            return cbIcon;
        }

        public String getHdIcon() {
            return hdIcon;
        }
    }
}
