/*
 * Holds one wallet trade as read from JSON. Each field is filled from the key named in its
 * @SerializedName annotation, and the getters return the raw strings unchanged. There are no
 * setters, so values come only from deserialization.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * 交易明细: 一笔钱包交易的类型、金额、状态、单号、时间和来源
 */
public class TradeOrder {
    @SerializedName("trade_type")
    private String tradeType;
    @SerializedName("trade_type_name")
    private String tradeTypeName;
    /**
     * The amount is kept as the text received, so callers that calculate with it must parse it
     * themselves.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("status_name")
    private String statusName;
    @SerializedName("order_sn")
    private String orderSn;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("order_from")
    private String orderFrom;

    public String getTradeType() {
        return tradeType;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public String getAmount() {
        return amount;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getOrderFrom() {
        return orderFrom;
    }
}
