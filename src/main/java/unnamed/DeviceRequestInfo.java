/*
 * Collects the device and session values that Gson sends under short keys such as ch, ver, api, sa
 * and rctk. The five-argument constructor fills only channel, imei, version, apiName and model.
 * Every other field stays null or 0 until its setter runs, so callers must set user, token,
 * location, nonce and the rest before serializing. By default Gson leaves null fields out of the
 * JSON, so unset strings are missing from the output rather than sent as empty.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class DeviceRequestInfo {

    /**
     * Creates an instance with every field unset, to be filled entirely through setters.
     */
    public DeviceRequestInfo() {
    }

    public DeviceRequestInfo(String channel, String imei, String version, String apiName, String model) {
        this.channel = channel;
        this.imei = imei;
        this.version = version;
        this.apiName = apiName;
        this.model = model;
    }

    public String getBuild() {
        return build;
    }

    public void setBuild(String build) {
        this.build = build;
    }

    /**
     * build is declared apart from the other fields but is serialized like them, under the key
     * build.
     */
    @SerializedName("build")
    private String build;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("token")
    private String token;

    @SerializedName("area_id")
    private String areaId;

    /**
     * The longitude key here is long, unlike lng in ClubInfo, so the two classes do not share one
     * JSON shape.
     */
    @SerializedName("long")
    private double longitude;

    @SerializedName("lat")
    private double latitude;

    @SerializedName("os")
    private String os;

    /**
     * nonce is a long and is sent as 0 unless setNonce is called.
     */
    @SerializedName("nonce")
    private long nonce;

    /**
     * The sign field is serialized under the key sa.
     */
    @SerializedName("sa")
    private String sign;

    /**
     * logined is an int, not a boolean, so it serializes as a number.
     */
    @SerializedName("logined")
    private int logined;

    /**
     * rctkToken and netkToken go out under the keys rctk and netk.
     */
    @SerializedName("rctk")
    private String rctkToken;

    @SerializedName("netk")
    private String netkToken;

    @SerializedName("hpid")
    private String hpid;

    @SerializedName("company")
    private String company;

    /**
     * The keys ch, ver and api differ from their field names, so a lookup by JSON key must use the
     * annotation, not the field.
     */
    @SerializedName("ch")
    private String channel;

    @SerializedName("imei")
    private String imei;

    @SerializedName("ver")
    private String version;

    @SerializedName("api")
    private String apiName;

    @SerializedName("model")
    private String model;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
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

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public long getNonce() {
        return nonce;
    }

    public void setNonce(long nonce) {
        this.nonce = nonce;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getLogined() {
        return logined;
    }

    public void setLogined(int logined) {
        this.logined = logined;
    }

    public String getRctkToken() {
        return rctkToken;
    }

    public void setRctkToken(String rctkToken) {
        this.rctkToken = rctkToken;
    }

    public String getNetkToken() {
        return netkToken;
    }

    public void setNetkToken(String netkToken) {
        this.netkToken = netkToken;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getHpid() {
        return hpid;
    }

    public void setHpid(String hpid) {
        this.hpid = hpid;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
