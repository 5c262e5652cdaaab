/*
 * Posts a body holding only from = 1 to the myLive endpoint and hands the reply to the
 * constructor's callback. A JSON error is logged, not thrown.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigApi extends BaseApi {
    public ConfigApi(ResponseCallback cb) {
        super(cb);
    }

    public void fetchConfig() {
        try {
            JSONObject body = new JSONObject();
            body.put("from", 1);
            postJson(LiveApiUrls.myLive, body);

        } catch (JSONException e) {
            Logger2.logError(ConfigApi.class, e.getMessage());
        }
    }
}
