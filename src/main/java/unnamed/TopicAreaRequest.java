/*
 * Pairs a topic id with an area id, both strings. The constructor sets the two together, and the
 * setters can replace either one afterwards.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicAreaRequest {

    @SerializedName("topic_id")
    private String topicId;

    @SerializedName("area_id")
    private String areaId;

    public TopicAreaRequest(String topicId, String areaId) {
        this.topicId = topicId;
        this.areaId = areaId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }
}
