/*
 * Carries a topic id string in a public field that the constructor sets.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicRefRequest {
    @SerializedName("topic_id")
    public String topicId;

    public TopicRefRequest(String topicId) {
        this.topicId = topicId;
    }
}
