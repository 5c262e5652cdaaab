/*
 * Holds one topic id string; with no constructor, it stays null until setTopicId is called.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicIdQuery {

    @SerializedName("topic_id")
    private String topicId;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
