/*
 * Posts a name, identity code and identity type to realNameAuth as plain JSON with no file parts,
 * with the fourth argument sent under mobile. On a JSON error the request is logged and not sent.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentityApi extends BaseApi {
    public IdentityApi(ResponseCallback cb) {
        super(cb);
    }

    public void submitIdentity(String paramName, String paramIdCard, String paramCardType, String paramDeviceId) {
        JSONObject body = new JSONObject();
        try {
            body.put("name", paramName);
            body.put("identity_code", paramIdCard);
            body.put("identity_type", paramCardType);
            body.put("mobile", paramDeviceId);
            postJson(LiveApiUrls.realNameAuth, body);
        } catch (JSONException e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
