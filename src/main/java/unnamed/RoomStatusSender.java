/*
 * Sets a live room's status. It posts the room ID, the caller's status code and a fixed from of 1
 * to the set-live-status endpoint.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomStatusSender extends BaseApi {

    public RoomStatusSender(ResponseCallback onRecall) {
        super(onRecall);
    }
    /**
     * 设置房间状态
     *
     * @param live_room_id 房间ID
     * @param status 状态
     */
    public void setRoomStatus(int live_room_id, int status) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("live_room_id", live_room_id);
            // The status int is sent as given; no range is checked here.
            msg.put("status", status);
            msg.put("from", 1);

            postJson(LiveApiUrls.setLiveStatus, msg);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
