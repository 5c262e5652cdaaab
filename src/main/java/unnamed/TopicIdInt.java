/*
 * Sends topic_id as a JSON number, set only through the constructor.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicIdInt {
    @SerializedName("topic_id")
    private int topicId;

    public TopicIdInt(int topicId) {
        this.topicId = topicId;
    }
}
