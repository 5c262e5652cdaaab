package unnamed;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Pay method entity data, as the server sends it.
 */
public class PayMethodEntity implements Serializable {
    @SerializedName("pay_type")
    private int payType;
    private String balance;
    @SerializedName("trade_type")
    private String tradeType;
    @SerializedName("pay_url")
    private String payUrl;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
