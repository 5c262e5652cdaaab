/*
 * Request body with one public topic_id, set by the constructor.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicIdRequest {
    @SerializedName("topic_id")
    public String topicId;

    public TopicIdRequest(String topicId) {
        this.topicId = topicId;
    }
}
