/*
 * Holds the client's request info as plain fields. The four-argument constructor fills channel,
 * device id, version and API version, and separate setters fill the rest. Only lat and lng have
 * getters.
 */
package unnamed;

/**
 * The client's request info sent with each live API request (channel, device, version, location,
 * user and sign), and the plain reply of a live request.
 */
public class ApiResponse {
    private String channel;
    private String imei;
    private String version;
    private String apiVersion;
    private String platform;
    private String versionCode;
    /**
     * lat and lng stay 0.0 until setLatitude and setLongitude run, so reading them earlier gives
     * zeros.
     */
    private double lat;
    private double lng;
    private String cityCode;
    /**
     * Zero until setTimestamp is called; the unit is whatever the caller passes.
     */
    private long timestamp;
    private String sign;
    private String userId;
    private String token;

    /**
     * Leaves every field null or zero, for callers that fill everything through setters.
     */
    public ApiResponse() {
    }

    public ApiResponse(String channel, String imei, String version, String apiVersion) {
        this.channel = channel;
        this.imei = imei;
        this.version = version;
        this.apiVersion = apiVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public double getLat() {
        return lat;
    }

    public void setLatitude(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLongitude(double lng) {
        this.lng = lng;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
