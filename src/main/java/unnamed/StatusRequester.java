/*
 * Requests the user's level data by calling getJson on the level endpoint, with a single fixed
 * from value of 1.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequester extends BaseApi {

    public StatusRequester(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 请求状态信息
     */
    public void requestStatus() {
        JSONObject msg = new JSONObject();
        try {
            msg.put("from", 1);
            getJson(LiveApiUrls.myLevel, msg);
        } catch (JSONException e) {
            // JSON errors are only logged.
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
