/*
 * Requests the roomAdminList endpoint with a GET, sending the pageId argument as live_room_id, and
 * the reply goes to the callback.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomDetailApi extends BaseApi {
   public RoomDetailApi(ResponseCallback cb){
       super(cb);
   }

    public void fetchDetail(int pageId) {
        try {
            JSONObject body = new JSONObject();
            body.put("live_room_id", pageId);
            getJson(LiveApiUrls.roomAdminList, body);
        } catch (JSONException e) {
            Logger2.logError(RoomDetailApi.class, e.getMessage());
        }
    }
}
