/*
 * One page of trade records from a paged JSON answer. records stays null when its key is absent,
 * and hasMore holds the "has_more" int as received and can be set.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A page of trade records.
 */
public class TradeRecordPage implements Serializable {
    private List<TradeRecord> records;
    @SerializedName("has_more")
    private int hasMore;

    public List<TradeRecord> getRecords() {
        return records;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
