/*
 * Fetches one live room's details with a GET to liveDetail, sending only live_room_id. On a JSON
 * error it logs the error and sends no request.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoRequest  extends BaseApi {
    public RoomInfoRequest (ResponseCallback cb) {
        super(cb);
    }

    public void fetchLiveRoom(int liveRoomId) {
        JSONObject body = new JSONObject();
        try {
            body.put("live_room_id", liveRoomId);
            getJson(LiveApiUrls.liveDetail, body);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
