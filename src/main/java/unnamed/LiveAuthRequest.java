package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the anchor's mobile number and birthday for the live real-name check (LiveApiUrls.realNameAuth).
 */
public class LiveAuthRequest extends BaseApi {
    public LiveAuthRequest(ResponseCallback cb) {
        super(cb);
    }

    public void request(String mobile, String birthDay) {
        JSONObject body = new JSONObject();
        try {
            body.put("mobile", mobile);
            body.put("birthday", birthDay);
        } catch (JSONException e) {
            Logger2.logError(LiveAuthRequest.class, e.getMessage());
        }
        postJson(LiveApiUrls.realNameAuth, body);
    }
}
