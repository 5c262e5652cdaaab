package unnamed;

import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * GsonUtils under the name the IM and live screens use, and a JSONObject as a URL query.
 */
public class GsonUtil extends GsonUtils {

    /**
     * "k1=v1&k2=v2" of the object's fields, URL-encoded.
     */
    public static String toUrlParams(JSONObject object) {
        StringBuilder sb = new StringBuilder();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(key).append('=').append(URLEncoder.encode(object.optString(key), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
