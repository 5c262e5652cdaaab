/*
 * Holds a topic id string with package access and no accessors; only the constructor sets it.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicIdPayload {

    @SerializedName("topic_id")
    String topicId;

    public TopicIdPayload(String topicId) {
        this.topicId = topicId;
    }
}
