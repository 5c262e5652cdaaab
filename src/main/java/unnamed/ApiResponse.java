package unnamed;

/**
 * The client's request info sent with each live API request (channel, device, version, location,
 * sign), and the plain reply of a live request.
 */
public class ApiResponse {
    private String channel;
    private String imei;
    private String version;
    private String apiVersion;

    public ApiResponse() {
    }

    public ApiResponse(String channel, String imei, String version, String apiVersion) {
        this.channel = channel;
        this.imei = imei;
        this.version = version;
        this.apiVersion = apiVersion;
    }
}
