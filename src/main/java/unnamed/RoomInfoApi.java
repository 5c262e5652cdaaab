/*
 * Fetches a page of a live room's chat users with a GET to chatUserList, sending the room id and
 * page. RankPresenter reads the reply as LiveRoomUsersEntity.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoApi extends BaseApi {
    public RoomInfoApi(ResponseCallback cb) {
        super(cb);
    }

    public void fetchRoomInfo(int roomID,int pageId) {
        JSONObject body = new JSONObject();
        try {
            body.put("live_room_id", roomID);
            body.put("page",pageId);
            getJson(LiveApiUrls.chatUserList, body);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
