/*
 * Payment method record that Gson fills from the server's snake_case keys. The popups read its pay
 * type to pick the row label, to decide on the password step and to place the selection mark.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A payment method offered for an order.
 */
public class PayMethodEntity implements Serializable {
    /**
     * Gson matches these JSON keys exactly and ignores unknown ones, so a renamed key leaves the
     * field at its default value instead of failing.
     */
    @SerializedName("pay_type")
    private int payType;
    private float balance;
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

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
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
}
