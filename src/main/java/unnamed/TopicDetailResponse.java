package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Topic detail response data, as the server sends it.
 */
public class TopicDetailResponse implements Serializable {
    @SerializedName("topic_info")
    private TopicInfo topicInfo;

    public TopicInfo getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicInfo topicInfo) {
        this.topicInfo = topicInfo;
    }
    /**
     * The topic's own data.
     */
    public static class TopicInfo implements Serializable {
        private String icon;
        private String title;
        private String introduction;
        @SerializedName("tag_class_name")
        private String tagClassName;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getTagClassName() {
            return tagClassName;
        }

        public void setTagClassName(String tagClassName) {
            this.tagClassName = tagClassName;
        }
    }
}
