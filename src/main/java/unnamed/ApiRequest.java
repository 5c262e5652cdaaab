package unnamed;

import com.android.volley.Request;

/**
 * Posts a JSON string through ApiRequestBuilder.
 */
public class ApiRequest {

    public static Request postJson(String url, String body, ApiCallback callback) {
        return ApiRequestBuilder.postJsonString(url, body, callback);
    }
}
