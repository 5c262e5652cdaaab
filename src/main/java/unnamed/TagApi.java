/*
 * Submits live room tags to liveTagSensitive. Gson turns the list into a JSON array string, which
 * is posted under live_room_tags.
 */
package unnamed;

import com.obrania.model.LiveTagEntity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TagApi extends BaseApi {
    public TagApi(ResponseCallback cb) {
        super(cb);
    }

    public void saveTags(List<LiveTagEntity> tags) {
        try {
            // 标签列表以 json 字符串提交
            JSONObject body = new JSONObject();
            body.put("live_room_tags", toTagJson(tags));
            postJson(LiveApiUrls.liveTagSensitive, body);
        } catch (JSONException e) {
            Logger2.logError(TagApi.class, e.getMessage());
        }
    }

    private String toTagJson(List<LiveTagEntity> tags) {
        // A new Gson is built on each call, and a null list serialises to the string null.
        return new com.google.gson.Gson().toJson(tags);
    }
}
