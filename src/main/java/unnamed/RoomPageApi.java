/*
 * Requests a page of contributionList with a GET that carries the page, the room id and a type
 * code.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomPageApi extends BaseApi {
    public RoomPageApi(ResponseCallback cb) {
        super(cb);
    }

    public void fetchRoomPage(int pageId, int liveRoomId, int isReceivedGift, String ownerId) {
        JSONObject body = new JSONObject();
        try {
            body.put("page", pageId);
            body.put("live_room_id", liveRoomId);
            body.put("type", isReceivedGift);
            // Only type 4 adds chat_room_id from ownerId. For example, type 1 sends page,
            // live_room_id and type alone.
            if(isReceivedGift==4){
                body.put("chat_room_id", ownerId);
            }
            getJson(LiveApiUrls.contributionList, body);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }

    }


}
