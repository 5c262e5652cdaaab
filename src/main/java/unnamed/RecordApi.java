/*
 * Fetches one record's details with a GET to recordDetail, passing the string argument as
 * record_id, and the reply goes to the callback.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordApi extends BaseApi {
    public RecordApi(ResponseCallback cb) {
        super(cb);
    }

    public void fetchRecord(String query) {
        JSONObject body = new JSONObject();
        try {
            body.put("record_id", query);
            getJson(LiveApiUrls.recordDetail, body);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
