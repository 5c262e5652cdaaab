/*
 * Summary of pending friend activity mapped by Gson: three untreated counts held as strings, a
 * list of FriendEntry records, and a refresh timestamp.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The friend requests summary (count and the latest requests).
 */
public class FriendRequestSummary implements Serializable {
    /**
     * The counts are strings, so callers must parse them before doing arithmetic or comparing them
     * with zero.
     */
    @SerializedName("untreated_interest_num")
    private String untreatedInterestNum;
    @SerializedName("untreated_request_num")
    private String untreatedRequestNum;
    @SerializedName("untreated_recommend_num")
    private String untreatedRecommendNum;
    /**
     * This field has no SerializedName, so it is filled from the JSON key named list.
     */
    private ArrayList<FriendEntry> list;
    /**
     * Declared as an int, so it holds values only up to the int range, while FriendRequestPage
     * reads the same key into a long.
     */
    @SerializedName("refresh_timestamp")
    private int refreshTimestamp;

    public String getUntreatedInterestNum() {
        return untreatedInterestNum;
    }

    public void setUntreatedInterestNum(String untreatedInterestNum) {
        this.untreatedInterestNum = untreatedInterestNum;
    }

    public String getUntreatedRequestNum() {
        return untreatedRequestNum;
    }

    public void setUntreatedRequestNum(String untreatedRequestNum) {
        this.untreatedRequestNum = untreatedRequestNum;
    }

    public String getUntreatedRecommendNum() {
        return untreatedRecommendNum;
    }

    public void setUntreatedRecommendNum(String untreatedRecommendNum) {
        this.untreatedRecommendNum = untreatedRecommendNum;
    }

    public ArrayList<FriendEntry> getList() {
        return list;
    }

    public void setList(ArrayList<FriendEntry> list) {
        this.list = list;
    }

    public int getRefreshTimestamp() {
        return refreshTimestamp;
    }

    public void setRefreshTimestamp(int refreshTimestamp) {
        this.refreshTimestamp = refreshTimestamp;
    }
}
