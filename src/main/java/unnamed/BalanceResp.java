package unnamed;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Balance resp data, as the server sends it.
 */
public class BalanceResp implements Serializable {
    private String rate;
    @SerializedName("diamond_balance")
    private String diamondBalance;
    @SerializedName("diamond_limit")
    private String diamondLimit;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getDiamondBalance() {
        return diamondBalance;
    }

    public void setDiamondBalance(String diamondBalance) {
        this.diamondBalance = diamondBalance;
    }

    public String getDiamondLimit() {
        return diamondLimit;
    }

    public void setDiamondLimit(String diamondLimit) {
        this.diamondLimit = diamondLimit;
    }
}
