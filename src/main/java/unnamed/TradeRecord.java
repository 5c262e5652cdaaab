/*
 * Holds one wallet trade for display, filled from JSON, and Serializable so it can travel in an
 * Intent or Bundle. Most fields carry a @SerializedName key. code, amount, name, time and balance
 * have none, so Gson reads them from keys spelled exactly like the field. Only some fields have
 * setters, and the rest keep whatever the JSON gave.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A wallet trade with its details.
 */
public class TradeRecord implements Serializable {
    private String code;
    /**
     * This is an int here, while TradeOrder keeps the same "trade_type" key as a String, so
     * callers compare it as a number here.
     */
    @SerializedName("trade_type")
    private int tradeType;
    /**
     * creditCard, payTypeName, orderFrom, balanceColor and tradeId have getters only, so after
     * deserialization nothing in this class changes them.
     */
    @SerializedName("credit_card")
    private String creditCard;
    @SerializedName("pay_type_name")
    private String payTypeName;
    private String amount;
    @SerializedName("trade_type_name")
    private String tradeTypeName;
    @SerializedName("status_name")
    private String statusName;
    @SerializedName("order_sn")
    private String orderSn;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("order_from")
    private String orderFrom;
    /**
     * name, time and balance have setters, so a caller can fill or adjust a record by hand as well
     * as from JSON.
     */
    private String name;
    private String time;
    private String balance;
    /**
     * Both colour fields are kept as the strings received and are not parsed or checked here.
     */
    @SerializedName("balance_color")
    private String balanceColor;
    @SerializedName("status_color")
    private String statusColor;
    @SerializedName("trade_id")
    private String tradeId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getCreditCard() {
        return creditCard;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOrderFrom() {
        return orderFrom;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalanceColor() {
        return balanceColor;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getTradeId() {
        return tradeId;
    }
}
