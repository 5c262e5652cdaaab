/*
 * Carries one club record between JSON and Java through Gson, with each field bound to the key
 * named in its annotation and a getter and setter per field. Values absent from the JSON keep Java
 * defaults, so lng, lat and is_secret read as 0 and the strings read as null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ClubInfo {
    @SerializedName("name")
    private String name;

    @SerializedName("intro")
    private String intro;

    /**
     * The JSON key class cannot be a Java field name, so it lands in category. The field can be
     * renamed, but the annotation must stay.
     */
    @SerializedName("class")
    private String category;

    @SerializedName("area_id")
    private String areaId;

    @SerializedName("address")
    private String address;

    @SerializedName("from")
    private String source;

    /**
     * Longitude and latitude arrive under the keys lng and lat, not long as in DeviceRequestInfo.
     */
    @SerializedName("lng")
    private double longitude;

    @SerializedName("lat")
    private double latitude;

    @SerializedName("club_class")
    private String clubClass;

    /**
     * tag_list is kept as one raw string; nothing here splits it into separate tags.
     */
    @SerializedName("tag_list")
    private String tagList;

    @SerializedName("is_secret")
    private int secret;

    public int getSecret() {
        return secret;
    }

    public void setSecret(int secret) {
        this.secret = secret;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
}
