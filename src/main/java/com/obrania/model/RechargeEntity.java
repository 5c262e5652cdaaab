/*
 * Holds three float values, amount, bonus and total, and parcels them in that order. Nothing here
 * computes total from the other two, so a stored total need not equal amount plus bonus.
 */
package com.obrania.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RechargeEntity implements Parcelable {

    /**
     * Static, so it belongs to the class rather than to each instance and is not parceled.
     */
    public static String TAG = "RechargeEntity";
    private float amount;
    private float bonus;
    /**
     * As a float it keeps about seven significant digits, so a value such as 0.1 is held only
     * approximately.
     */
    private float total;

    public RechargeEntity() {
    }

    /**
     * Stores the three values as given, with no check that total matches amount plus bonus.
     */
    public RechargeEntity(float amount, float bonus, float total) {
        this.amount = amount;
        this.bonus = bonus;
        this.total = total;
    }

    /**
     * Reads amount, bonus and total in that order, matching writeToParcel. Swapping any two reads
     * would swap those values after a round trip.
     */
    protected RechargeEntity(Parcel in) {
        amount = in.readFloat();
        bonus = in.readFloat();
        total = in.readFloat();
    }

    public static final Creator<RechargeEntity> CREATOR = new Creator<RechargeEntity>() {
        @Override
        public RechargeEntity createFromParcel(Parcel in) {
            return new RechargeEntity(in);
        }

        @Override
        public RechargeEntity[] newArray(int size) {
            return new RechargeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(amount);
        dest.writeFloat(bonus);
        dest.writeFloat(total);
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public float getBonus() {
        return bonus;
    }

    public void setBonus(float bonus) {
        this.bonus = bonus;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }
}
