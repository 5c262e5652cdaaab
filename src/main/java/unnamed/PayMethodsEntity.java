package unnamed;

import java.io.Serializable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Pay methods entity data, as the server sends it.
 */
public class PayMethodsEntity implements Serializable {
    @SerializedName("pay_methods")
    private List<PayMethodEntity> payMethods;

    public List<PayMethodEntity> getPayMethods() {
        return payMethods;
    }

    public void setPayMethods(List<PayMethodEntity> payMethods) {
        this.payMethods = payMethods;
    }
}
