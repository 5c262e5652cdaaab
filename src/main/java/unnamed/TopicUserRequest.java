/*
 * Pairs a topic id with a user string in public fields that the constructor fills.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicUserRequest {
    @SerializedName("topic_id")
    public String topicId;

    @SerializedName("user")
    public String user;

    public TopicUserRequest(String topicId, String user) {
        this.topicId = topicId;
        this.user = user;
    }
}
