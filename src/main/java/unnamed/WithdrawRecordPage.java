/*
 * Wraps one page of LiveWithdrawRecordEntity rows with a hasMore flag and a total amount.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.obrania.model.LiveWithdrawRecordEntity;

import java.util.List;

public class WithdrawRecordPage {
    @SerializedName("hasMore")
    private int hasMore;
    /**
     * Total as a double, 0.0 when absent; it is read from JSON, not summed from the list.
     */
    @SerializedName("total_amount")
    private double totalAmount;

    /**
     * Not initialized, so it stays null when the list key is absent.
     */
    @SerializedName("list")
    private List<LiveWithdrawRecordEntity> list;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<LiveWithdrawRecordEntity> getList() {
        return list;
    }

    public void setList(List<LiveWithdrawRecordEntity> list) {
        this.list = list;
    }

    /**
     * True only when hasMore is 1; 0, a missing key or any other value means no next page.
     */
    public boolean hasMoreData(){
        return hasMore == 1;
    }
}
