/*
 * Posts to diamondWithdraw either with an amount (submitAmount) or with an empty body
 * (fetchAmount), and both replies go to the constructor's callback.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawRequest extends BaseApi {

    public WithdrawRequest(ResponseCallback callback) {
        super(callback);
    }

    /**
     * 提交提现金额
     */
    public void submitAmount(int amount) {
        JSONObject body = new JSONObject();
        try {
            body.put("amount", amount);
            postJson(LiveApiUrls.diamondWithdraw, body);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }

    /**
     * 不带金额请求同一接口
     */
    public void fetchAmount() {
        JSONObject body = new JSONObject();
        try {
            // Sends an empty JSON object rather than null, which is the same body BaseApi would
            // substitute for null.
            postJson(LiveApiUrls.diamondWithdraw, body);
        } catch (Exception e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
