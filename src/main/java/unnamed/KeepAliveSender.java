/*
 * Posts an empty JSON object to the room tag template endpoint. With no put calls, nothing here
 * can throw JSONException.
 */
package unnamed;

import org.json.JSONObject;

public class KeepAliveSender extends BaseApi {

    public KeepAliveSender(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 发送空参数请求
     */
    public void sendKeepAlive() {
        JSONObject msg = new JSONObject();
        postJson(LiveApiUrls.roomTagTemplate, msg);
    }

}
