/*
 * Pages through two lists with GETs. fetchFirstPage sends the page number to focusList and
 * fetchNextPage sends it to fansList, so the two methods call different endpoints rather than
 * successive pages of one list.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PagingApi extends BaseApi {
    public PagingApi(ResponseCallback cb) {
        super(cb);
    }

    public void fetchFirstPage(int pageId) {
        try {
            JSONObject body = new JSONObject();
            body.put("page", pageId);
            getJson(LiveApiUrls.focusList, body);
        } catch (JSONException e) {
            Logger2.logError(RoomInfoSender.class, e.getMessage());
        }

    }
     public void fetchNextPage(int pageId) {
        try {
            JSONObject body = new JSONObject();
            body.put("page", pageId);
            getJson(LiveApiUrls.fansList, body);
        } catch (JSONException e) {
            Logger2.logError(RoomInfoSender.class, e.getMessage());
        }

    }
}
