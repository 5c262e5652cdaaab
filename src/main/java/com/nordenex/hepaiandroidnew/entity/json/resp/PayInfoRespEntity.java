/*
 * Carries payment details parsed by Gson from JSON: a price, a name, a memo, an extra string, a
 * trade type code and trade list data as one string. It passes them between Android components as
 * a Parcelable, with writeToParcel and the Parcel constructor moving all six values in the same
 * fixed order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PayInfoRespEntity implements Parcelable {
    /**
     * Stored as a float, so a decimal amount from JSON becomes its nearest float; writeFloat and
     * readFloat then restore that value bit for bit.
     */
    @SerializedName("price")
    private float price;
    @SerializedName("name")
    private String name;
    @SerializedName("memo")
    private String memo;
    @SerializedName("extra")
    private String extra;
    @SerializedName("trade_type")
    private int tradeType;

    /**
     * Kept as one raw string; any structure inside it is left for the caller to parse.
     */
    @SerializedName("trade_list_data")
    private String tradeListData;

    public String getTradeListData() {
        return tradeListData;
    }

    public void setTradeListData(String tradeListData) {
        this.tradeListData = tradeListData;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public PayInfoRespEntity() {
    }

    @Override
    public String toString() {
        // Builds a one-line debug text from price, name, memo, tradeType and tradeListData. The
        // labels are literals, so renaming a field or a JSON key does not change them.
        return "PayInfoRespEntity{" +
                "price=" + price +
                ", name='" + name + '\'' +
                ", memo='" + memo + '\'' +
                ", trade_type='" + tradeType + '\'' +
                ", trad_list_data'" + tradeListData + '\''+
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.price);
        dest.writeString(this.name);
        dest.writeString(this.memo);
        dest.writeString(this.extra);
        dest.writeInt(this.tradeType);
        dest.writeString(this.tradeListData);
    }

    /**
     * Rebuilds an instance for CREATOR; the read order must match writeToParcel exactly.
     */
    protected PayInfoRespEntity(Parcel in) {
        this.price = in.readFloat();
        this.name = in.readString();
        this.memo = in.readString();
        this.extra = in.readString();
        this.tradeType = in.readInt();
        this.tradeListData = in.readString();
    }

    /**
     * Static CREATOR that Android needs to unparcel this type; newArray gives arrays filled with
     * null.
     */
    public static final Creator<PayInfoRespEntity> CREATOR = new Creator<PayInfoRespEntity>() {
        @Override
        public PayInfoRespEntity createFromParcel(Parcel source) {
            return new PayInfoRespEntity(source);
        }

        @Override
        public PayInfoRespEntity[] newArray(int size) {
            return new PayInfoRespEntity[size];
        }
    };
}
