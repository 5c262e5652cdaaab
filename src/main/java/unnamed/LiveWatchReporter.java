/*
 * Reports a viewing span to the user-join endpoint. It posts the live room ID, chat room ID, user
 * ID and the start and end times as one JSON body.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveWatchReporter extends BaseApi {

    public LiveWatchReporter(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 观看直播
     *
     * @param liveRoomId 直播间ID
     * @param chatRoomId 消息接口ID
     * @param userId 用户ID
     * @param start_time 开始时间
     * @param end_time 结束时间
     *
     * 告诉服务器用户在那个时间观看了直播
     */
    public void reportWatchTime(int liveRoomId, String chatRoomId, int userId, int start_time, int end_time) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("live_room_id", liveRoomId);
            msg.put("chat_room_id", chatRoomId);
            msg.put("user_id", userId);
            // Both times are ints passed through unchanged. Nothing checks that start_time
            // precedes end_time, and the unit is whatever the caller uses.
            msg.put("start_time", start_time);
            msg.put("end_time", end_time);

            postJson(LiveApiUrls.userJoin, msg);
        } catch (JSONException e) {
            Logger2.logError(LiveWatchReporter.class, e.getMessage());
        }
    }
}
