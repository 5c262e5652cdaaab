/*
 * Posts an empty JSON body to the diamond withdraw confirm endpoint. Any Exception thrown while
 * posting is caught and logged.
 */
package unnamed;

import org.json.JSONObject;

public class RefreshRequester extends BaseApi {

    public RefreshRequester(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 确认提现
     */
    public void requestRefresh() {
        JSONObject msg = new JSONObject();
        try {
            postJson(LiveApiUrls.diamondWithdrawConfirm, msg);
        } catch (Exception e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
