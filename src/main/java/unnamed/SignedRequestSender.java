/*
 * Posts a params string and its sign string to the callback endpoint as two JSON fields. Both are
 * forwarded as given, and no signing or checking is done here.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedRequestSender extends BaseApi {

    public SignedRequestSender(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 提交带签名的参数
     *
     * @param params 参数
     * @param sign 签名
     */
    public void sendSignedRequest(String params, String sign) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("params", params);
            msg.put("sign", sign);
            postJson(LiveApiUrls.zmxyCallback, msg);
        } catch (JSONException e) {
            // A failed put skips the post, and the error is only logged.
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
