/*
 * Sync request body that Gson sends with the keys r_ts, f_ts, g_ts, p_list, update_data and page.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class SyncRequest {
    /**
     * refreshTs has no initializer and no constructor argument, so it is sent as 0 until
     * setRefreshTs is called.
     */
    @SerializedName("r_ts")
    private long refreshTs;

    @SerializedName("f_ts")
    private long fetchTs = 0;

    @SerializedName("g_ts")
    private long sinceTs = 0;

    /**
     * pageList and updateData start as empty strings, so Gson writes p_list and update_data as ""
     * instead of omitting them as it would for null.
     */
    @SerializedName("p_list")
    private String pageList = "";

    @SerializedName("update_data")
    private String updateData = "";

    /**
     * Field initializers run before a constructor body, so the two-argument constructor keeps page
     * at 1 and the three-argument one overwrites it.
     */
    @SerializedName("page")
    private int page = 1;

    public SyncRequest(long fetchTs, long sinceTs) {
        this.fetchTs = fetchTs;
        this.sinceTs = sinceTs;
    }

    public SyncRequest(long fetchTs, long sinceTs, int page) {
        this.fetchTs = fetchTs;
        this.sinceTs = sinceTs;
        this.page = page;
    }

    public long getRefreshTs() {
        return refreshTs;
    }

    public void setRefreshTs(long refreshTs) {
        this.refreshTs = refreshTs;
    }

    public long getFetchTs() {
        return fetchTs;
    }

    public void setFetchTs(long fetchTs) {
        this.fetchTs = fetchTs;
    }

    public long getSinceTs() {
        return sinceTs;
    }

    public void setSinceTs(long sinceTs) {
        this.sinceTs = sinceTs;
    }

    public String getPageList() {
        return pageList;
    }

    public void setPageList(String pageList) {
        this.pageList = pageList;
    }

    public String getUpdateData() {
        return updateData;
    }

    public void setUpdateData(String updateData) {
        this.updateData = updateData;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
