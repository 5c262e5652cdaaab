package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 账户明细项实体
 */
public class AccountTypeItemRespEntity implements Parcelable{
    @SerializedName("type")
    private int type;

    @SerializedName("name")
    private String name;

    @SerializedName("icon_url")
    private String iconUrl;

    /**
     * Balance is held as a float, so decimal amounts may not round-trip exactly.
     */
    @SerializedName("balance")
    private float balance;

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public AccountTypeItemRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes type, name, iconUrl, balance in this order; the Parcel constructor must read them
     * back in the same order and types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.name);
        dest.writeString(this.iconUrl);
        dest.writeFloat(this.balance);
    }

    /**
     * Reads in exactly the write order; a null name or iconUrl comes back null via readString.
     */
    protected AccountTypeItemRespEntity(Parcel in) {
        this.type = in.readInt();
        this.name = in.readString();
        this.iconUrl = in.readString();
        this.balance = in.readFloat();
    }

    public static final Parcelable.Creator<AccountTypeItemRespEntity> CREATOR = new Parcelable.Creator<AccountTypeItemRespEntity>() {
        @Override
        public AccountTypeItemRespEntity createFromParcel(Parcel source) {
            return new AccountTypeItemRespEntity(source);
        }

        @Override
        public AccountTypeItemRespEntity[] newArray(int size) {
            return new AccountTypeItemRespEntity[size];
        }
    };
}
