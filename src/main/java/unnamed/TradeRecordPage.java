package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A page of trade records.
 */
public class TradeRecordPage implements Serializable {
    private String records;
    @SerializedName("has_more")
    private int hasMore;

    public String getRecords() {
        return records;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
