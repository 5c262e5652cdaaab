/*
 * Holds one topic id string under the key topic_id, given at construction and readable or
 * replaceable through its accessors.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicIdHolder {

    @SerializedName("topic_id")
    private String topicId;

    public TopicIdHolder(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }
}
