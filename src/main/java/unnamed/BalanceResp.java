package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account balance answer.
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

    public String getDiamondLimit() {
        return diamondLimit;
    }

    public void setDiamondLimit(String diamondLimit) {
        this.diamondLimit = diamondLimit;
    }
}
