/*
 * Holds three untreated counts, a list of RecommendUser entries under list and a timestamp read
 * from r_ts. Gson matches by field name, so placing getters before their fields works the same.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ConnectionSummary {
    public int getRefreshTimestamp() {
        return refreshTimestamp;
    }

    public void setRefreshTimestamp(int refreshTimestamp) {
        this.refreshTimestamp = refreshTimestamp;
    }

    /**
     * Each count defaults to 0 when its key is absent.
     */
    @SerializedName("untreated_request_num")
    private int untreatedRequestNum;
    @SerializedName("untreated_interest_num")
    private int untreatedInterestNum;

    public int getUntreatedRequestNum() {
        return untreatedRequestNum;
    }

    public void setUntreatedRequestNum(int untreatedRequestNum) {
        this.untreatedRequestNum = untreatedRequestNum;
    }

    public int getUntreatedInterestNum() {
        return untreatedInterestNum;
    }

    public void setUntreatedInterestNum(int untreatedInterestNum) {
        this.untreatedInterestNum = untreatedInterestNum;
    }

    public ArrayList<RecommendUser> getList() {
        return list;
    }

    public void setList(ArrayList<RecommendUser> list) {
        this.list = list;
    }

    @SerializedName("list")
    private ArrayList<RecommendUser> list;

    @SerializedName("untreated_recommend_num")
    private int untreatedRecommendNum;

    public int getUntreatedRecommendNum() {
        return untreatedRecommendNum;
    }

    public void setUntreatedRecommendNum(int untreatedRecommendNum) {
        this.untreatedRecommendNum = untreatedRecommendNum;
    }

    /**
     * r_ts is held as an int here, while InterestRequestList reads the same key into a long; a
     * value beyond the int range cannot be stored in this field.
     */
    @SerializedName("r_ts")
    private int refreshTimestamp;

}
