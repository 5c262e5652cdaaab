package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped topic record. "topic_pic_check" is the only int field, and the rest are Strings that
 * may be null.
 */
public class TopicInfo {

    @SerializedName("topic_id")
    private String topicId;
    @SerializedName("topic_title")
    private String topicTitle;
    @SerializedName("topic_media")
    private String topicMedia;
    @SerializedName("topic_pic_check")
    private int topicPicCheck;
    @SerializedName("topic_content")
    private String topicContent;
    @SerializedName("topic_url")
    private String topicUrl;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicMedia() {
        return topicMedia;
    }

    public void setTopicMedia(String topicMedia) {
        this.topicMedia = topicMedia;
    }

    public int getTopicPicCheck() {
        return topicPicCheck;
    }

    public void setTopicPicCheck(int topicPicCheck) {
        this.topicPicCheck = topicPicCheck;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public String getTopicUrl() {
        return topicUrl;
    }

    public void setTopicUrl(String topicUrl) {
        this.topicUrl = topicUrl;
    }
}
