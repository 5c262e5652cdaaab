/*
 * Runs a keyword search. It sends page, search type, keyword and a fixed from of 1 to the search
 * endpoint through getJson.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchRequester extends BaseApi {

    public SearchRequester(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 按关键字搜索
     *
     * @param page 页数
     * @param searchType 搜索类型
     * @param keyword 搜索关键字
     */
    public void requestSearch(int page, int searchType, String keyword) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("page", page);
            msg.put("search_type", searchType);
            // A null keyword is not rejected. JSONObject.put with a null value removes the key, so
            // the request then goes out without a keyword field.
            msg.put("keyword", keyword);
            msg.put("from", 1);
            getJson(LiveApiUrls.searchLiveByKeyword, msg);
        } catch (JSONException e) {
            Logger2.logError(SearchRequester.class, e.getMessage());
        }
    }
}
