/*
 * Issues a GET to the hot endpoint with an empty JSON body, and the reply goes to the callback.
 */
package unnamed;

import org.json.JSONObject;

public class CategoryLoader extends BaseApi {
    public CategoryLoader(ResponseCallback cb) {
        super(cb);
    }

    public void fetchList() {
        JSONObject body = new JSONObject();
        getJson(LiveApiUrls.hot, body);
    }
}
