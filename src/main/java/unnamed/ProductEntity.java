/*
 * Holds one product record from JSON. Id, name and trade type are strings, and price and coin
 * count are floats; nothing here validates them.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ProductEntity {
    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_name")
    private String productName;
    /**
     * Stored as a float, so a decimal price such as 0.1 carries binary rounding error.
     */
    @SerializedName("product_price")
    private float productPrice;
    /**
     * Coin count as a float, 0 when the key is absent.
     */
    @SerializedName("hp_coin_num")
    private float hpCoinNum;
    /**
     * Trade type as free text; nothing here checks its value.
     */
    @SerializedName("trade_type")
    private String tradeType;

    public float getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(float productPrice) {
        this.productPrice = productPrice;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getHpCoinNum() {
        return hpCoinNum;
    }

    public void setHpCoinNum(float hpCoinNum) {
        this.hpCoinNum = hpCoinNum;
    }

    public String getTradeType() {
        return tradeType;
    }

    public void setTradeType(String tradeType) {
        this.tradeType = tradeType;
    }
}
