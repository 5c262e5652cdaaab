/*
 * Sends follow and unfollow requests for a user id as JSON POSTs through BaseApi, each passing the
 * server reply to the callback given at construction.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 关注相关
 */
public class AttentRequest extends BaseApi {

    public AttentRequest(ResponseCallback callback) {
        super(callback);
    }

    /**
     * 关注
     */
    public void follow(String userId) {
        JSONObject body = new JSONObject();
        try {
            // Both calls send the target id under by_user_id, and only the endpoint differs
            // between follow and unfollow.
            body.put("by_user_id", userId);
            postJson(LiveApiUrls.focusUser, body);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }

    /**
     * 取消关注
     */
    public void unfollow(String userId) {
        JSONObject body = new JSONObject();
        try {
            body.put("by_user_id", userId);
            postJson(LiveApiUrls.cancelFocusUser, body);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
