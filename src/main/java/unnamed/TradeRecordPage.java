package unnamed;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Trade record page data, as the server sends it.
 */
public class TradeRecordPage implements Serializable {
    private String records;
    @SerializedName("has_more")
    private int hasMore;

    public String getRecords() {
        return records;
    }

    public void setRecords(String records) {
        this.records = records;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
