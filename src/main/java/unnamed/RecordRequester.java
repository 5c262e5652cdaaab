/*
 * Requests playback of a recorded video. It sends the record ID as the only parameter to the
 * view-record endpoint via getJson rather than postJson. A JSON error is only logged.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordRequester extends BaseApi {

    public RecordRequester(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 请求回放
     *
     * @param recordId 录制的视频ID
     */
    public void requestRecord(int recordId) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("record_id", recordId);
            getJson(LiveApiUrls.viewRecord, msg);
        } catch (JSONException e) {
            Logger2.logError(RecordRequester.class, e.getMessage());
        }
    }
}
