/*
 * Fetches a ranking with a GET to the focus endpoint. It sends the page, from = 1, and the rank
 * type, gender and city taken from the TagQuery.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RankApi extends BaseApi {
    public RankApi(ResponseCallback cb) {
        super(cb);
    }

    public void fetchRank(int pageId, TagQuery query) {
        try {
            JSONObject body = new JSONObject();
            body.put("page", pageId);
            body.put("from", 1);
            body.put("rank_type", query.getType());
            body.put("gender", query.getPage());
            body.put("city", query.getSize());
            // The selected tag fills class and tag only when the tag, its selected data and the
            // selected flag are all present. Otherwise class 1 and tag 0 are sent.
            if(query.getTag()!=null&&query.getTag().getSelectedData()!=null&&query.getTag().getSelectedData().isSelected()){
                body.put("live_room_class", query.getTag().getType());
                body.put("live_room_tag", query.getTag().getSelectedData().getType());
            }else {
                body.put("live_room_class", 1);
                body.put("live_room_tag", 0);
            }
            getJson(LiveApiUrls.focus, body);

        } catch (JSONException e) {
            Logger2.logError(RankApi.class, e.getMessage());
        }
    }
}
