/*
 * Requests details of a target user in a live room. It posts the live room ID, chat room ID and
 * target user ID to the user-info endpoint.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends BaseApi {

    public UserInfoRequest(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 获得某人的详情
     *
     * @param live_room_id 直播间ID
     * @param chat_room_id 消息接口ID
     * @param target_user_id 目标用户ID
     */
    public void sendTargetUser(int live_room_id, String chat_room_id, String target_user_id) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("live_room_id", live_room_id);
            msg.put("chat_room_id", chat_room_id);
            // target_user_id is a string here, while the live room ID is an int.
            msg.put("target_user_id", target_user_id);
            postJson(LiveApiUrls.userInfo, msg);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
