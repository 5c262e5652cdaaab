/*
 * Gson fills the list from the pay_methods key. A missing key leaves it null, which both popups
 * check before use.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The payment methods offered for an order.
 */
public class PayMethodsEntity implements Serializable {
    @SerializedName("pay_methods")
    private List<PayMethodEntity> payMethods;

    public List<PayMethodEntity> getPayMethods() {
        return payMethods;
    }
}
