/*
 * Describes a payment outcome: trade type and pay type codes, an order id, a result code, receipt
 * data and an extra string, each bound to its JSON key by Gson. There is no constructor, so every
 * value arrives through a setter or through deserialization.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class PaymentReceipt {

    @SerializedName("trade_type")
    private int tradeType;

    @SerializedName("pay_type")
    private int payType;

    @SerializedName("order_id")
    private String orderId;

    /**
     * result is an int, so an unset value cannot be told apart from a result of 0.
     */
    @SerializedName("result")
    private int result;

    /**
     * The key contains a hyphen, which no Java name can hold, so the annotation supplies it and
     * the field name plays no part in the JSON.
     */
    @SerializedName("receipt-data")
    private String receiptData;

    @SerializedName("extra")
    private String extra;

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getReceiptData() {
        return receiptData;
    }

    public void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
