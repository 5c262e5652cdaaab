/*
 * Carries one topic title string in a public field that the constructor sets.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicTitleRequest {
    @SerializedName("topic_title")
    public String topicTitle;

    public TopicTitleRequest(String topicTitle) {
        this.topicTitle = topicTitle;
    }
}
