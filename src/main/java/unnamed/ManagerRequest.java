/*
 * Grants or revokes room admin for a user. openRoom and closeRoom build the same body of user id
 * and live room ID. They differ only in posting to the set-admin or the cancel-admin endpoint.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间管理
 */
public class ManagerRequest extends BaseApi {

    public ManagerRequest(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 设置房间管理
     *
     * @param id 设置的用户ID
     * @param live_room_id 房间ID
     */
    public void openRoom(String id, int live_room_id) {
        try {
            JSONObject msg = new JSONObject();
            // The user is sent as a string under the key id, while the room ID is an int.
            msg.put("id", id);
            msg.put("live_room_id", live_room_id);
            postJson(LiveApiUrls.setRoomAdmin, msg);
        } catch (JSONException e) {
            // On a JSON failure the error is logged and the request is not sent.
            Logger2.logError(ManagerRequest.class, e.getMessage());
        }
    }

    /**
     * 取消房间管理
     *
     * @param id 设置的用户ID
     * @param live_room_id 房间ID
     */
    public void closeRoom(String id, int live_room_id) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("id", id);
            msg.put("live_room_id", live_room_id);
            postJson(LiveApiUrls.cancelRoomAdmin, msg);
        } catch (JSONException e) {
            Logger2.logError(ManagerRequest.class, e.getMessage());
        }
    }
}
