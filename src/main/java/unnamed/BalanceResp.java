/*
 * Holds the account balance reply that Gson reads: a rate, the diamond balance and the diamond
 * limit, with the JSON names diamond_balance and diamond_limit mapped by @SerializedName.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account balance answer.
 */
public class BalanceResp implements Serializable {
    private double rate;
    @SerializedName("diamond_balance")
    private double diamondBalance;
    @SerializedName("diamond_limit")
    private int diamondLimit;

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getDiamondBalance() {
        return diamondBalance;
    }

    public int getDiamondLimit() {
        return diamondLimit;
    }

    public void setDiamondLimit(int diamondLimit) {
        this.diamondLimit = diamondLimit;
    }
}
