/*
 * Posts id, room_id and rn to the keep-live endpoint. The body uses the same keys as the play
 * keep-live request, plus rn.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoSender extends BaseApi {

    public RoomInfoSender(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * @param id ID
     * @param room_id 直播间ID
     * @param rn rn
     *
     * 保持与服务器连接，保持在线
     */
    public void sendRoomInfo(int id, String room_id, int rn) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", id);
            msg.put("room_id", room_id);
            // rn is passed through unchanged and is not validated.
            msg.put("rn", rn);
            postJson(LiveApiUrls.keepLive, msg);
        } catch (JSONException e) {
            Logger2.logError(RoomInfoSender.class, e.getMessage());
        }
    }
}
