/*
 * Posts two moderation requests about a target user in a live room and chat room. muteUser sends
 * to the gag-add endpoint with a minute field of 0. kickUser sends the same three identifiers,
 * without minute, to the gag-rollback endpoint.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class GagRequest extends BaseApi {

    public GagRequest(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 禁言用户（minute 为 0）
     *
     * @param live_room_id 直播间ID
     * @param chat_room_id 消息接口ID
     * @param target_user_id 目标用户ID
     */
    public void muteUser(String target_user_id, int live_room_id, String chat_room_id) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("target_user_id", target_user_id);
            msg.put("live_room_id", live_room_id);
            msg.put("chat_room_id", chat_room_id);
            // Minute is fixed at 0, so the caller cannot choose a duration.
            msg.put("minute",0);
            postJson(LiveApiUrls.userGagAdd, msg);
        } catch (JSONException e) {
            // A JSON error aborts the post and is only logged, so the caller gets no signal of
            // failure.
            Logger2.logError(GagRequest.class, e.getMessage());
        }
    }

    /**
     * 撤销对用户的禁言
     *
     * @param live_room_id 直播间ID
     * @param chat_room_id 消息接口ID
     * @param target_user_id 目标用户ID
     */
    public void kickUser(String target_user_id, int live_room_id, String chat_room_id) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("target_user_id", target_user_id);
            msg.put("live_room_id", live_room_id);
            msg.put("chat_room_id", chat_room_id);
            postJson(LiveApiUrls.userGagRollback, msg);
        } catch (JSONException e) {
            Logger2.logError(GagRequest.class, e.getMessage());
        }
    }
}
