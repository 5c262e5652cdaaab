/*
 * Wraps one page of DiamondRecordEntity rows from JSON with an int flag for further pages.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DiamondRecordPage {
    @SerializedName("list")
    private List<DiamondRecordEntity> list;
    /**
     * Kept as a raw int with no helper; LiveUserPage and WithdrawRecordPage treat only 1 as more
     * data.
     */
    @SerializedName("hasMore")
    private int hasMore;

    public List<DiamondRecordEntity> getList() {
        return list;
    }

    public void setList(List<DiamondRecordEntity> list) {
        this.list = list;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }
}
