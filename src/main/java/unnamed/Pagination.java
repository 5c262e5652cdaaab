/*
 * Gson model holding two ints, count and limit, each 0 when absent. Nothing here relates one to
 * the other or checks their range.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 分页参数
 */
public class Pagination {

    @SerializedName("count")
    private int count;

    @SerializedName("limit")
    private int limit;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
