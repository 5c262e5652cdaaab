/*
 * Posts a user ID and a flag int to the push-reset endpoint. The minFlag argument is sent
 * unchanged under the key flag, with no check on its value.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFlagSender extends BaseApi {

    public UserFlagSender(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 设置消息提醒的开启状态
     *
     * @param userId    用户ID
     * @param minFlag   是否开启提醒
     */
    public void setUserFlag(int userId, int minFlag) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("user_id", userId);
            msg.put("flag", minFlag);
            postJson(LiveApiUrls.pushResetOn, msg);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
