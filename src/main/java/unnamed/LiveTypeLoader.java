/*
 * Posts from = 1 to the category endpoint and hands the reply to the callback. On a JSON failure
 * it logs the error and sends nothing.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveTypeLoader extends BaseApi {
    public LiveTypeLoader(ResponseCallback cb) {
        super(cb);
    }

    public void fetchSession() {
        JSONObject body = new JSONObject();
        try {
            body.put("from", 1);
            postJson(LiveApiUrls.category, body);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
