/*
 * Posts a page number, a sort order and a user id to recordListByUser. The dir argument goes under
 * order and the query string goes under user_id.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderedUserApi extends BaseApi {
    public OrderedUserApi(ResponseCallback cb) {
        super(cb);
    }

    public void fetchOrderedUsers(int page, int dir, String query) {
        JSONObject body = new JSONObject();
        try {
            body.put("page", page);
            body.put("order", dir);
            body.put("user_id", query);
            postJson(LiveApiUrls.recordListByUser, body);
        } catch (JSONException e) {
            Logger2.logError(OrderedUserApi.class, e.getMessage());
        }
    }
}
