/*
 * Carries a topic id string that only its constructor sets; the class has no getter or setter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicIdRequest2 {
    @SerializedName("topic_id")
    private String topicId;

    public TopicIdRequest2(String topicId) {
        this.topicId = topicId;
    }
}
