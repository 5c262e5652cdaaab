/*
 * Holds one product offer from JSON: an id, a name, a price, a pay type and a trade type. Gson
 * fills the fields by their annotated keys, and writeToParcel and the Parcel constructor copy the
 * five values in one shared order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductInfoRespEntity implements Parcelable {
    @SerializedName("product_id")
    private String productId;
    @SerializedName("product_name")
    private String productName;
    /**
     * The JSON number becomes the nearest float, so a decimal price may not be held exactly.
     */
    @SerializedName("product_price")
    private float productPrice;

    /**
     * payType and tradeType are plain int codes; a missing key leaves each at 0.
     */
    @SerializedName("pay_type")
    private int payType;

    @SerializedName("trade_type")
    private int tradeType;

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

    public ProductInfoRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productId);
        dest.writeString(this.productName);
        dest.writeFloat(this.productPrice);
        dest.writeInt(this.payType);
        dest.writeInt(this.tradeType);
    }

    /**
     * Rebuilds an instance for CREATOR by reading back exactly what writeToParcel wrote.
     */
    protected ProductInfoRespEntity(Parcel in) {
        this.productId = in.readString();
        this.productName = in.readString();
        this.productPrice = in.readFloat();
        this.payType = in.readInt();
        this.tradeType = in.readInt();
    }

    /**
     * Android needs this static CREATOR to unparcel the type; newArray returns arrays filled with
     * null.
     */
    public static final Parcelable.Creator<ProductInfoRespEntity> CREATOR = new Parcelable.Creator<ProductInfoRespEntity>() {
        @Override
        public ProductInfoRespEntity createFromParcel(Parcel source) {
            return new ProductInfoRespEntity(source);
        }

        @Override
        public ProductInfoRespEntity[] newArray(int size) {
            return new ProductInfoRespEntity[size];
        }
    };
}
