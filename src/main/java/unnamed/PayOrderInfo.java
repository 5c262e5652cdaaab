/*
 * Serializable order details with a getter and setter for every field. Gson maps the snake_case
 * keys through SerializedName, while info, timestamp and sign use their field names as keys.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The order details handed to a payment app.
 */
public class PayOrderInfo implements Serializable {
    private String info;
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
     * The key is timestamp, with no underscore, unlike the time_stamp key in PayOrderEntity.
     */
    private String timestamp;
    /**
     * Read from package_name. PayOrderEntity has no such key and reads packageValue instead.
     */
    @SerializedName("package_name")
    private String packageName;
    /**
     * Every field is a String, so the object serializes without custom handling, and keys absent
     * from the JSON leave their fields null.
     */
    private String sign;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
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

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
