/*
 * Carries the same topic_id and target_user_id keys as TopicTargetPayload, both as strings, and
 * only the constructor fills them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicTargetRequest {
    @SerializedName("topic_id")
    private String topicId;

    @SerializedName("target_user_id")
    private String targetUserId;

    public TopicTargetRequest(String topicId, String targetUserId) {
        this.topicId = topicId;
        this.targetUserId = targetUserId;
    }
}
