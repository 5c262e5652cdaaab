/*
 * Order record parsed by Gson. The SerializedName fields come from snake_case keys, while
 * packageValue, sign and message use their field names as keys. orderInfo, timeStamp and
 * packageValue have no setters, so only parsing fills them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order to pay.
 */
public class PayOrderEntity implements Serializable {
    @SerializedName("order_info")
    private String orderInfo;
    @SerializedName("order_id")
    private String orderId;
    @SerializedName("app_id")
    private String appId;
    @SerializedName("partner_id")
    private String partnerId;
    @SerializedName("prepay_id")
    private String prepayId;
    @SerializedName("nonce_str")
    private String nonceStr;
    /**
     * This class reads the key time_stamp, while PayOrderInfo reads a plain timestamp. The same
     * JSON body therefore fills the time in only one of the two classes.
     */
    @SerializedName("time_stamp")
    private String timeStamp;
    /**
     * The JSON key here is literally packageValue, with no SerializedName mapping. A body that
     * uses package_name leaves this field null.
     */
    private String packageValue;
    private String sign;
    private String message;

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
