/*
 * Pairs a topic id with a target user id, both strings, set only through the constructor, with no
 * accessors.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicTargetPayload {
    @SerializedName("topic_id")
    private String topicId;
    @SerializedName("target_user_id")
    private String targetUserId;

    public TopicTargetPayload(String topicId, String targetUserId) {
        this.topicId = topicId;
        this.targetUserId = targetUserId;
    }
}
