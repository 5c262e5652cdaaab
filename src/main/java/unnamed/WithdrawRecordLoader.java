/*
 * Fetches one page of diamondList records by POSTing the page number. On a JSON failure it logs
 * the error and makes no request.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawRecordLoader extends BaseApi {

    public WithdrawRecordLoader(ResponseCallback callback) {
        super(callback);
    }

    /**
     * 分页拉取记录
     */
    public void fetchPage(int pageId) {
        JSONObject body = new JSONObject();
        try {
            body.put("page", pageId);
            postJson(LiveApiUrls.diamondList, body);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
