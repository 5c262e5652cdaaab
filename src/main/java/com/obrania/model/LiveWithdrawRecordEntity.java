/*
 * Holds one record with a month, a monthly amount, a creation time, an amount, a diamond amount
 * and an order number. Gson maps these from month, month_amount, create_time, amount,
 * diamond_amount and order_sn. The money values stay strings exactly as received, so no parsing or
 * rounding happens in this class. The same six fields are parceled in declaration order, and
 * toString prints all six.
 */
package com.obrania.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveWithdrawRecordEntity implements Parcelable {


    /**
     * Static, so Gson skips it by default and writeToParcel does not include it; getLogTag returns
     * it without needing an instance.
     */
    public static final String TAG = "LiveWithdrawRecordEntity";

    @SerializedName("month")
    private String month;

    @SerializedName("month_amount")
    private String monthAmount;

    @SerializedName("create_time")
    private long createTime;

    @SerializedName("amount")
    private String amount;

    @SerializedName("diamond_amount")
    private String diamondAmount;

    @SerializedName("order_sn")
    private String orderSn;


    /**
     * Gson uses this constructor; every field stays null or 0 until a key or a setter fills it.
     */
    public LiveWithdrawRecordEntity() {
    }

    /**
     * Assigns all six values as given, with no checks on format or null.
     */
    public LiveWithdrawRecordEntity(String month, String monthAmount, long createTime, String amount, String diamondAmount, String orderSn) {
        this.month = month;
        this.monthAmount = monthAmount;
        this.createTime = createTime;
        this.amount = amount;
        this.diamondAmount = diamondAmount;
        this.orderSn = orderSn;
    }

    /**
     * Reads the strings and the long in exactly the order writeToParcel writes them. createTime is
     * the only long, so it must stay third on both sides.
     */
    protected LiveWithdrawRecordEntity(Parcel in) {
        month = in.readString();
        monthAmount = in.readString();
        createTime = in.readLong();
        amount = in.readString();
        diamondAmount = in.readString();
        orderSn = in.readString();
    }

    public static final Creator<LiveWithdrawRecordEntity> CREATOR = new Creator<LiveWithdrawRecordEntity>() {
        @Override
        public LiveWithdrawRecordEntity createFromParcel(Parcel in) {
            return new LiveWithdrawRecordEntity(in);
        }

        @Override
        public LiveWithdrawRecordEntity[] newArray(int size) {
            return new LiveWithdrawRecordEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(month);
        dest.writeString(monthAmount);
        // createTime goes out as a long between the two month strings and the other amounts;
        // reordering this write alone would misread every field after it.
        dest.writeLong(createTime);
        dest.writeString(amount);
        dest.writeString(diamondAmount);
        dest.writeString(orderSn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonthAmount() {
        return monthAmount;
    }

    public void setMonthAmount(String monthAmount) {
        this.monthAmount = monthAmount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiamondAmount() {
        return diamondAmount;
    }

    public void setDiamondAmount(String diamondAmount) {
        this.diamondAmount = diamondAmount;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    /**
     * Static accessor for TAG, usable without an instance.
     */
    public static String getLogTag() {
        return TAG;
    }

    @Override
    public String toString() {
        // Prints createTime unquoted because it is a long, and puts each string field in single
        // quotes, with null shown as null.
        return "LiveWithdrawRecordEntity{" +
                "month='" + month + '\'' +
                ", monthAmount='" + monthAmount + '\'' +
                ", createTime=" + createTime +
                ", amount='" + amount + '\'' +
                ", diamondAmount='" + diamondAmount + '\'' +
                ", ordern='" + orderSn + '\'' +
                '}';
    }
}
