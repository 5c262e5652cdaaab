/*
 * Builds a JSON body with the club ID, live room ID, chat room ID and barrage text, and posts it
 * to the barrage-send endpoint through the inherited postJson. The ResponseCallback is only handed
 * to the BaseApi constructor.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class BarrageSender extends BaseApi {

    public BarrageSender(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 发送弹幕
     *
     * @param live_room_id 直播间ID
     * @param club_id 公会ID
     * @param chat_room_id 房间ID
     * @param chat_barrage 将要发送的弹幕
     */
    public void sendBarrage(int live_room_id, int club_id, String chat_room_id, String chat_barrage) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("club_id", club_id);
            msg.put("live_room_id", live_room_id);
            msg.put("chat_room_id", chat_room_id);
            msg.put("chat_barrage", chat_barrage);
            postJson(LiveApiUrls.barrageSend, msg);
        } catch (JSONException e) {
            // A failed put skips the post. The error is only logged, and nothing reaches the
            // caller.
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
