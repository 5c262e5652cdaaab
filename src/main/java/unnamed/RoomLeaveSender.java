/*
 * Posts the live room ID and chat room ID, with a fixed from value of 1, to the save-record-once
 * endpoint.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomLeaveSender extends BaseApi {

    public RoomLeaveSender(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 观看结束
     *
     * @param liveRoomId 直播间ID
     * @param chatRoomId 消息接口ID
     */
    public void leaveRoom(int liveRoomId, String chatRoomId) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("live_room_id", liveRoomId);
            msg.put("chat_room_id", chatRoomId);
            // from is always 1; the same constant appears in the room status, search and level
            // requests.
            msg.put("from", 1);
            postJson(LiveApiUrls.saveRecordOnce, msg);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
