/*
 * Posts a live room id and a chat room id, with from set to 1, to the deleteRecordOnce endpoint,
 * and the reply goes to the callback.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomApi extends BaseApi {
    public ChatRoomApi(ResponseCallback cb) {
        super(cb);
    }

    public void fetchChatRoom(int roomID,String imId) {
        JSONObject body = new JSONObject();
        try {
            body.put("live_room_id", roomID);
            body.put("chat_room_id", imId);
            body.put("from", 1);
            postJson(LiveApiUrls.deleteRecordOnce, body);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
