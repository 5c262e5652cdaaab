/*
 * Collects what is needed to publish a topic: title, content, class, area, address, source,
 * coordinates, club class and a tag list, each bound to its JSON key by Gson. There is no
 * constructor, so every value is set through its setter, and any string left unset stays null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class PublishTopicRequest {
    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    /**
     * class is reserved in Java, so the field is named topicClass while the JSON key stays class.
     */
    @SerializedName("class")
    private String topicClass;

    @SerializedName("area_id")
    private String areaId;

    @SerializedName("address")
    private String address;

    /**
     * from is also reserved, so the field is named source and the annotation keeps the key from.
     */
    @SerializedName("from")
    private String source;

    /**
     * Coordinates are doubles that default to 0.0, so an unset location is sent as longitude 0 and
     * latitude 0 rather than left out.
     */
    @SerializedName("lng")
    private double lng;

    @SerializedName("lat")
    private double lat;

    @SerializedName("club_class")
    private String clubClass;

    /**
     * Tags travel as one String, not as a JSON array; this class does not split or join them.
     */
    @SerializedName("tag_list")
    private String tagList;

    public String getTagList() {
        return tagList;
    }

    public void setTagList(String tagList) {
        this.tagList = tagList;
    }

    public String getClubClass() {
        return clubClass;
    }

    public void setClubClass(String clubClass) {
        this.clubClass = clubClass;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTopicClass() {
        return topicClass;
    }

    public void setTopicClass(String topicClass) {
        this.topicClass = topicClass;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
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
