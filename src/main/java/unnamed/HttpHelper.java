/*
 * Both methods do the same thing: post the body as a JSON string to the url and return the Volley
 * request that ApiRequestBuilder builds.
 */
package unnamed;

import com.android.volley.Request;

/**
 * Posts a JSON string through ApiRequestBuilder.
 */
public class HttpHelper {

    public static Request send(String url, String body, ApiCallback callback) {
        return request(url, body, callback);
    }

    public static Request request(String url, String body, ApiCallback callback) {
        return ApiRequestBuilder.postJsonString(url, body, callback);
    }
}
