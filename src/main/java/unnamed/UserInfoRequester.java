/*
 * Posts a single user_id field to the push-is-on endpoint. Unlike the push-reset request, it
 * carries no flag value, and JSON errors are only logged.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequester extends BaseApi {

    public UserInfoRequester(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 获取消息提醒的开启状态
     */
    public void requestUserInfo(int userId) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("user_id", userId);
            postJson(LiveApiUrls.pushIsOn, msg);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
