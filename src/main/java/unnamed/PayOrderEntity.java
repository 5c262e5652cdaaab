package unnamed;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * Pay order entity data, as the server sends it.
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
    @SerializedName("time_stamp")
    private String timeStamp;
    private String packageValue;
    private String sign;
    private String message;

    public String getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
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

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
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
