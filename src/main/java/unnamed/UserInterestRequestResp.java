/*
 * One page of interest requests read from JSON. It holds a pinned "top_list" with its heading
 * "top_name", the main "request_list", a total count and a has-more flag. Both lists hold the same
 * entity type, and each stays null when its key is missing. totalCount and hasMore are ints kept
 * as received, and topName has no setter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.UserInterestRequestInfoRespEntity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of interest requests to the user.
 */
public class UserInterestRequestResp implements Serializable {
    @SerializedName("top_list")
    private ArrayList<UserInterestRequestInfoRespEntity> topList;
    @SerializedName("request_list")
    private ArrayList<UserInterestRequestInfoRespEntity> requestList;
    @SerializedName("total_count")
    private int totalCount;
    @SerializedName("has_more")
    private int hasMore;
    @SerializedName("top_name")
    private String topName;

    public ArrayList<UserInterestRequestInfoRespEntity> getTopList() {
        return topList;
    }

    /**
     * The list setters replace the list object and do not merge into it, so a caller paging
     * through results must append the entries itself.
     */
    public void setTopList(ArrayList<UserInterestRequestInfoRespEntity> topList) {
        this.topList = topList;
    }

    public ArrayList<UserInterestRequestInfoRespEntity> getRequestList() {
        return requestList;
    }

    public void setRequestList(ArrayList<UserInterestRequestInfoRespEntity> requestList) {
        this.requestList = requestList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public String getTopName() {
        return topName;
    }
}
