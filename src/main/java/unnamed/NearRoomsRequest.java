/*
 * Fetches a ranked room list with a GET to the nearby endpoint, building the query from a page
 * value and a TagQuery.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class NearRoomsRequest extends BaseApi {
    public NearRoomsRequest(ResponseCallback cb) {
        super(cb);
    }

    public void fetchRankList(int classId, TagQuery query) {
        try {
            JSONObject body = new JSONObject();
            // classId is sent as the page number. The rank type, gender and city come from the
            // query's getType, getPage and getSize.
            body.put("page", classId);
            body.put("rank_type", query.getType());
            body.put("gender", query.getPage());
            body.put("city", query.getSize());

            // A tag narrows the search only if its selected entry is marked selected. Otherwise
            // class 1 and tag 0 are sent.
            if(query.getTag()!=null&&query.getTag().getSelectedData()!=null&&query.getTag().getSelectedData().isSelected()){
                body.put("live_room_class", query.getTag().getType());
                body.put("live_room_tag", query.getTag().getSelectedData().getType());
            }else {
                body.put("live_room_class", 1);
                body.put("live_room_tag", 0);
            }
            body.put("from", 1);
            getJson(LiveApiUrls.nearby, body);

        } catch (JSONException e) {
            Logger2.logError(NearRoomsRequest.class, e.getMessage());
        }
    }
}
