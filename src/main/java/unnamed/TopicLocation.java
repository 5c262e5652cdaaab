/*
 * Describes a topic with its id, content, title, area id, address and coordinates, each bound to a
 * JSON key by Gson. There is no constructor, so values come in through setters or through
 * deserialization.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class TopicLocation {

    @SerializedName("topic_id")
    private String topicId;


    @SerializedName("topic_content")
    private String topicContent;

    @SerializedName("topic_title")
    private String topicTitle;

    @SerializedName("area_id")
    private String areaId;

    @SerializedName("address")
    private String address;

    /**
     * Longitude uses the key lng here, while MatchProfile uses long for the same kind of value.
     * Both coordinates default to 0.0 when they are unset or absent from the JSON.
     */
    @SerializedName("lng")
    private double lng;

    @SerializedName("lat")
    private double lat;

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }
}
