package unnamed;

/**
 * API URLs (the same constants as ApiUrls).
 */
public class ApiConstants {
    public static class ApiUrls extends unnamed.ApiUrls {
    }
}
