/*
 * Pairs a numeric topic id with a moment id string in one request body.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicMomentRequest {

    /**
     * An int, so the topic id is written as a JSON number and a non-numeric id cannot be held
     * here.
     */
    @SerializedName("topic_id")
    private int topicId;

    @SerializedName("moment_id")
    private String momentId;

    public TopicMomentRequest(int topicId, String momentId) {
        this.topicId = topicId;
        this.momentId = momentId;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }
}
