/*
 * Fetches one page of the push focus list through getJson, with the page number as the only
 * parameter.
 */
package unnamed;

import org.json.JSONObject;

public class PageRequester extends BaseApi {

    public PageRequester(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 请求一页数据
     *
     * @param value 页数
     */
    public void requestPage(int value) {
        JSONObject msg = new JSONObject();
        try {
            msg.put("page", value);
            getJson(LiveApiUrls.pushFocusList, msg);
        } catch (Exception e) {
            Logger2.logError(LiveTypeLoader.class, e.getMessage());
        }
    }
}
