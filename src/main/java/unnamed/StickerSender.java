/*
 * Posts a sticker's x and y coordinates and its url to stickerSave as JSON. The floats are stored
 * as JSON numbers, and the reply goes to the callback.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class StickerSender extends BaseApi {

    public StickerSender(ResponseCallback callback) {
        super(callback);
    }

    /**
     * 位置上报（x,y,url）
     */
    public void reportPosition(float x, float y, String url) {
        JSONObject body = new JSONObject();
        try {
            body.put("x", x);
            body.put("y", y);
            body.put("url", url);
            postJson(LiveApiUrls.stickerSave, body);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
