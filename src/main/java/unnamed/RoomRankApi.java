/*
 * Fetches a room ranking with a GET to the hot endpoint. classId is sent as page and tagId as
 * live_room_class, while the rank type, gender and city come from the TagQuery.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomRankApi extends BaseApi {
    public RoomRankApi(ResponseCallback cb) {
        super(cb);
    }

    public void fetchRoomRank(int classId, int tagId,TagQuery query) {
        try {
            JSONObject body = new JSONObject();
            body.put("page", classId);
            body.put("live_room_class", tagId);
            body.put("rank_type", query.getType());
            body.put("gender", query.getPage());
            body.put("city", query.getSize());
            // Only a tag entry marked selected supplies live_room_tag, and otherwise 0 is sent.
            // live_room_class stays tagId in both cases.
            if(query.getTag()!=null&&query.getTag().getSelectedData()!=null&&query.getTag().getSelectedData().isSelected()){
                body.put("live_room_tag", query.getTag().getSelectedData().getType());
            }else {
                body.put("live_room_tag", 0);
            }
            body.put("page", classId);
            getJson(LiveApiUrls.hot, body);
        } catch (JSONException e) {
            Logger2.logError(RoomRankApi.class, e.getMessage());
        }

    }
}
