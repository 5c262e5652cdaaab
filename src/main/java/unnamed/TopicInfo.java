/*
 * Gson model of a topic. Ids, titles, media, content and URL are Strings, several status and type
 * fields are ints, and both counters are also kept as Strings. It does no computation; each getter
 * returns what Gson or a setter stored. Implementing Serializable lets instances pass through Java
 * serialization, for example into an Android Bundle. Every field is a String or an int, so no
 * field type stands in the way.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson-mapped topic record. "topic_pic_check" is the only int field, and the rest are Strings that
 * may be null. Serializable, so that a banner's topic list (DynamicAdItemRespEntity) can be parcelled.
 */
public class TopicInfo implements Serializable {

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
    @SerializedName("suggest_title")
    private String suggestTitle;
    @SerializedName("exist_status")
    private int existStatus;
    @SerializedName("title_status")
    private int titleStatus;
    @SerializedName("exist_type")
    private int existType;
    @SerializedName("city_status")
    private int cityStatus;
    @SerializedName("is_excerpt")
    private int isExcerpt;
    @SerializedName("subscribe_type")
    private int subscribeType;
    @SerializedName("member_count")
    private String memberCount;
    @SerializedName("comment_count")
    private String commentCount;

    public String getSuggestTitle() {
        return suggestTitle;
    }

    public void setSuggestTitle(String suggestTitle) {
        this.suggestTitle = suggestTitle;
    }

    public int getExistStatus() {
        return existStatus;
    }

    public void setExistStatus(int existStatus) {
        this.existStatus = existStatus;
    }

    public int getTitleStatus() {
        return titleStatus;
    }

    public void setTitleStatus(int titleStatus) {
        this.titleStatus = titleStatus;
    }

    public int getExistType() {
        return existType;
    }

    public void setExistType(int existType) {
        this.existType = existType;
    }

    public int getCityStatus() {
        return cityStatus;
    }

    public void setCityStatus(int cityStatus) {
        this.cityStatus = cityStatus;
    }

    public int getIsExcerpt() {
        return isExcerpt;
    }

    public void setIsExcerpt(int isExcerpt) {
        this.isExcerpt = isExcerpt;
    }

    public int getSubscribeType() {
        return subscribeType;
    }

    public void setSubscribeType(int subscribeType) {
        this.subscribeType = subscribeType;
    }

    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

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
