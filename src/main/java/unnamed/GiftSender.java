/*
 * Posts gift requests to the single gift-send endpoint. sendGift carries a live room ID, a chat
 * room ID, a gift ID and a count chosen by the caller. sendClubGift adds a club ID and always
 * sends a count of 1.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送礼物
 */
public class GiftSender extends BaseApi {

    public GiftSender(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 发送礼物
     *
     * @param _id 礼物ID
     * @param num 数量
     * @param live_room_id 房间ID
     * @param room_id chat_room_id房间ID
     */
    public void sendGift(int live_room_id, String room_id, String _id, int num) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("live_room_id", live_room_id);
            msg.put("chat_room_id", room_id);
            msg.put("gift_id", _id);
            // num is not checked, so zero or negative counts are sent as given.
            msg.put("gift_num", num);
            postJson(LiveApiUrls.giftSend, msg);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }

    /**
     * 送公会礼物
     *
     * @param room_id 房间ID
     * @param club_id 公会ID
     * @param chat_room_id 房间ID
     * @param _id 礼物ID
     */
    public void sendClubGift(int room_id, int club_id, String chat_room_id, String _id) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("club_id", club_id);
            // Here room_id is the integer live room ID and chat_room_id the string one. In
            // sendGift, the parameter named room_id is the chat room.
            msg.put("live_room_id", room_id);
            msg.put("chat_room_id", chat_room_id);
            msg.put("gift_id", _id);
            msg.put("gift_num", 1);
            // Same endpoint as sendGift; the two bodies differ only by club_id and the fixed
            // count.
            postJson(LiveApiUrls.giftSend, msg);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
