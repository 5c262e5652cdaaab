/*
 * Posts an int id and a string room_id to the play keep-live endpoint.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomEnterSender extends BaseApi {

    public RoomEnterSender(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 进入直播间
     *
     * @param id ID
     * @param room_id 房间ID
     */
    public void enterRoom(int id, String room_id) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", id);
            // The keys here are id and room_id, not the live_room_id and chat_room_id names used
            // by the other room requests.
            msg.put("room_id", room_id);
            postJson(LiveApiUrls.playKeepLive, msg);
        } catch (JSONException e) {
            Logger2.logError(RoomEnterSender.class, e.getMessage());
        }
    }
}
