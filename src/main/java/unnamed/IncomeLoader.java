/*
 * Requests one page of records for a given year and month from two endpoints. requestRecordsPage
 * posts to the income-detail URL, and requestHistoryPage posts to the withdraw-detail URL. Both
 * send identical year, month and page fields.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeLoader extends BaseApi {

    public IncomeLoader(ResponseCallback onRecall) {
        super(onRecall);
    }

    /**
     * 获取收入记录一页
     *
     * @param page  第几页
     * @param year  年份
     * @param month 月份
     */
    public void requestRecordsPage(int page, int year, int month) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("year", year);
            msg.put("month", month);
            msg.put("page", page);

            postJson(LiveApiUrls.incomeDetail, msg);
        } catch (JSONException e) {
            Logger2.logError(RoomInfoSender.class, e.getMessage());
        }
    }


    /**
     * 获取历史记录一页
     *
     * @param page  第几页
     * @param year  年份
     * @param month 月份
     */
    public void requestHistoryPage(int page, int year, int month) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("year", year);
            msg.put("month", month);
            msg.put("page", page);

            // Only the URL differs from requestRecordsPage, so any change to the body fields must
            // be made in both methods.
            postJson(LiveApiUrls.withdrawDetail, msg);
        } catch (JSONException e) {
            Logger2.logError(RoomInfoSender.class, e.getMessage());
        }

    }

}
