/*
 * Pairs a topic id with an optional integer sub type.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicSubTypeRequest {
    @SerializedName("topic_id")
    public String topicId;

    @SerializedName("sub_type")
    public int subType;

    /**
     * With this constructor, subType stays 0 and is still sent as sub_type 0.
     */
    public TopicSubTypeRequest(String topicId) {
        this.topicId = topicId;
    }

    public TopicSubTypeRequest(String topicId, int subType) {
        this.topicId = topicId;
        this.subType = subType;
    }
}
