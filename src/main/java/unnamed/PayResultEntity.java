/*
 * Server answer about an order's payment, filled by Gson. pay_type, trade_type and order_id come
 * from snake_case keys, and memo, result and message are read by field name.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer on a paid order.
 */
public class PayResultEntity implements Serializable {
    private String memo;
    /**
     * Missing keys leave the int fields at 0.
     */
    private int result;
    @SerializedName("pay_type")
    private int payType;
    /**
     * This class parses trade_type as an int, while PayMethodEntity parses the same key as a
     * String. A non-numeric value makes Gson fail on this class.
     */
    @SerializedName("trade_type")
    private int tradeType;
    @SerializedName("order_id")
    private String orderId;
    private String message;

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
