package unnamed;

/**
 * Server API URLs (the same constants as ApiUrls).
 */
public class ServerApi {
    public static class ApiUrls extends unnamed.ApiUrls {
    }
}
