/*
 * Requests one page of the focusRecord endpoint with a GET whose body holds only the page number,
 * and the reply goes to the callback.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class PagedListApi extends BaseApi {
    public PagedListApi(ResponseCallback cb) {
        super(cb);
    }

    public void fetchList(int pageId) {
        try {
            JSONObject body = new JSONObject();
            body.put("page", pageId);
            getJson(LiveApiUrls.focusRecord, body);
        } catch (JSONException e) {
            Logger2.logError(PagedListApi.class, e.getMessage());
        }
    }
}
