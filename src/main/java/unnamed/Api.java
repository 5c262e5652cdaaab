package unnamed;

/**
 * API URLs (the same constants as ApiUrls).
 */
public class Api {
    public static class ApiUrls extends unnamed.ApiUrls {
    }
}
