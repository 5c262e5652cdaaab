/*
 * Describes one payout account shown to the user, filled from JSON by Gson and copied through
 * Android parcels. It is also nested inside AccountRespEntity as the default credit card. Values
 * are set either by Gson through the annotations or by the setters, and the parcel methods copy
 * all six fields in a fixed order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountCarryShowRespEntity implements Parcelable {
    @SerializedName("id")
    private String accountId;
    @SerializedName("cash_account")
    private String cashAccount;
    /**
     * type and bindStatus are primitive ints, so a JSON object without these keys leaves them at 0
     * rather than null.
     */
    @SerializedName("type")
    private int type;
    @SerializedName("icon_url")
    private String iconUrl;//支付方式icon地址
    @SerializedName("credit_name")
    private String creditName;
    @SerializedName("bind_status")
    private int bindStatus;

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public String getCreditName() {
        return creditName;
    }

    public void setCreditName(String creditName) {
        this.creditName = creditName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getCashAccount() {
        return cashAccount;
    }

    public void setCashAccount(String cashAccount) {
        this.cashAccount = cashAccount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Gson and callers use this constructor. All string fields start null until parsed or set.
     */
    public AccountCarryShowRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel order is accountId, cashAccount, type, iconUrl, creditName, bindStatus. The constructor below
     * must read in the same order, with type and bindStatus as the only ints.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.accountId);
        dest.writeString(this.cashAccount);
        dest.writeInt(this.type);
        dest.writeString(this.iconUrl);
        dest.writeString(this.creditName);
        dest.writeInt(this.bindStatus);
    }

    /**
     * Mirrors the write order given above. A mismatch would not throw here, but later fields would
     * receive the wrong values.
     */
    protected AccountCarryShowRespEntity(Parcel in) {
        this.accountId = in.readString();
        this.cashAccount = in.readString();
        this.type = in.readInt();
        this.iconUrl = in.readString();
        this.creditName = in.readString();
        this.bindStatus = in.readInt();
    }

    /**
     * AccountRespEntity's readParcelable finds this field through the class loader it passes in
     * and uses createFromParcel to rebuild the nested card.
     */
    public static final Creator<AccountCarryShowRespEntity> CREATOR = new Creator<AccountCarryShowRespEntity>() {
        @Override
        public AccountCarryShowRespEntity createFromParcel(Parcel source) {
            return new AccountCarryShowRespEntity(source);
        }

        @Override
        public AccountCarryShowRespEntity[] newArray(int size) {
            return new AccountCarryShowRespEntity[size];
        }
    };
}
