package unnamed;

import java.io.Serializable;

import com.nordenex.hepaiandroidnew.entity.json.resp.UserInterestRequestInfoRespEntity;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * User interest request resp data, as the server sends it.
 */
public class UserInterestRequestResp implements Serializable {
    @SerializedName("top_list")
    private ArrayList<UserInterestRequestInfoRespEntity> topList;
    @SerializedName("request_list")
    private ArrayList<UserInterestRequestInfoRespEntity> requestList;
    @SerializedName("total_count")
    private String totalCount;
    @SerializedName("has_more")
    private int hasMore;
    @SerializedName("top_name")
    private String topName;

    public ArrayList<UserInterestRequestInfoRespEntity> getTopList() {
        return topList;
    }

    public void setTopList(ArrayList<UserInterestRequestInfoRespEntity> topList) {
        this.topList = topList;
    }

    public ArrayList<UserInterestRequestInfoRespEntity> getRequestList() {
        return requestList;
    }

    public void setRequestList(ArrayList<UserInterestRequestInfoRespEntity> requestList) {
        this.requestList = requestList;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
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

    public void setTopName(String topName) {
        this.topName = topName;
    }
}
