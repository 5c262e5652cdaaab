/*
 * Pairs a topic id with a moment id, both strings, set in the constructor.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicMomentPair {

    /**
     * topic_id is a String here, while TopicMomentRequest sends the same key as an int, so the
     * JSON value is quoted in one and numeric in the other.
     */
    @SerializedName("topic_id")
    private String topicId;

    @SerializedName("moment_id")
    private String momentId;

    public TopicMomentPair(String topicId, String momentId) {
        this.topicId = topicId;
        this.momentId = momentId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }
}
