/*
 * Body with public fields that Gson writes as topic_id and content.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicContentBody {
    @SerializedName("topic_id")
    public String topicId;

    @SerializedName("content")
    public String content;
}
