/*
 * Holds the account summary returned by the server: balance, withdrawal limits, service contact
 * text, several links, and int flags that switch wallet features, plus a default card as a nested
 * AccountCarryShowRespEntity. Gson fills it through the annotations. writeToParcel and the Parcel
 * constructor copy it in one fixed order, with the card nested as its own parcelable. Amounts are
 * floats and flags are ints, so JSON keys that are absent give 0 rather than null.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountRespEntity implements Parcelable {
    @SerializedName("user_id")
    private String userId;
    /**
     * A float keeps about seven significant decimal digits. The value is stored as Gson parsed it,
     * with no rounding or scaling in this class.
     */
    @SerializedName("balance")
    private float balance;//用户余额
    @SerializedName("has_pay_pass")
    private int hasPayPass;//是否有支付密码
    @SerializedName("has_credit_card")
    private int hasCreditCard;//是否有信用卡
    /**
     * Gson builds this from the nested default_credit_card JSON object. It stays null when the key
     * is absent, so callers must check it before reading card details.
     */
    @SerializedName("default_credit_card")
    private AccountCarryShowRespEntity defaultCreditCard;//默认的信用卡信息
    @SerializedName("freeze_type")
    private int freezeType;//账户是否锁定
    @SerializedName("server_phone")
    private String serverPhone;//客服电话
    @SerializedName("server_msg")
    private String serverMsg;//服务时间提示消息
    /**
     * minCash and maxCash are kept exactly as received. Nothing in this class checks that the
     * minimum is not above the maximum, or that the balance lies between them.
     */
    @SerializedName("min_cash")
    private float minCash;//最小提现金额
    @SerializedName("max_cash")
    private float maxCash;//最大提现金额
    @SerializedName("receive_url")
    private String receiveUrl;//收益金额地址
    @SerializedName("invited_rank_url")
    private String invitedRankUrl;//邀请收益排行榜地址
    @SerializedName("question_url")
    private String questionUrl;//常见问题地址
    @SerializedName("cash_text")
    private String cashText;//提现提示
    @SerializedName("has_red_envelope")
    private int hasRedEnvelope;//提现时是否可以领取红包
    @SerializedName("has_recharge")
    private int hasRecharge;//是否可以充值
    @SerializedName("has_withdraw")//是否可以提现
    private int hasWithdraw;
    @SerializedName("has_show_vip")//是否显示VIP
    private int hasShowVip;
    /**
     * This is the last value in the parcel order. A new field placed after it must also go last in
     * both writeToParcel and the Parcel constructor.
     */
    @SerializedName("has_hp_red_envelope")
    private int hasHpRedEnvelope;

    public int getHasHpRedEnvelope() {
        return hasHpRedEnvelope;
    }

    public void setHasHpRedEnvelope(int hasHpRedEnvelope) {
        this.hasHpRedEnvelope = hasHpRedEnvelope;
    }

    public int getHasWithdraw() {
        return hasWithdraw;
    }

    public void setHasWithdraw(int hasWithdraw) {
        this.hasWithdraw = hasWithdraw;
    }

    public int getHasShowVip() {
        return hasShowVip;
    }

    public void setHasShowVip(int hasShowVip) {
        this.hasShowVip = hasShowVip;
    }

    public float getMaxCash() {
        return maxCash;
    }

    public void setMaxCash(float maxCash) {
        this.maxCash = maxCash;
    }

    public int getHasRedEnvelope() {
        return hasRedEnvelope;
    }

    public void setHasRedEnvelope(int hasRedEnvelope) {
        this.hasRedEnvelope = hasRedEnvelope;
    }

    public int getHasRecharge() {
        return hasRecharge;
    }

    public void setHasRecharge(int hasRecharge) {
        this.hasRecharge = hasRecharge;
    }

    public String getCashText() {
        return cashText;
    }

    public void setCashText(String cashText) {
        this.cashText = cashText;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public String getInvitedRankUrl() {
        return invitedRankUrl;
    }

    public void setInvitedRankUrl(String invitedRankUrl) {
        this.invitedRankUrl = invitedRankUrl;
    }

    public String getReceiveUrl() {
        return receiveUrl;
    }

    public void setReceiveUrl(String receiveUrl) {
        this.receiveUrl = receiveUrl;
    }

    public float getMinCash() {
        return minCash;
    }

    public void setMinCash(float minCash) {
        this.minCash = minCash;
    }

    public String getServerPhone() {
        return serverPhone;
    }

    public void setServerPhone(String serverPhone) {
        this.serverPhone = serverPhone;
    }

    public int getFreezeType() {
        return freezeType;
    }

    public String getServerMsg() {
        return serverMsg;
    }

    public void setServerMsg(String serverMsg) {
        this.serverMsg = serverMsg;
    }

    public void setFreezeType(int freezeType) {
        this.freezeType = freezeType;
    }

    public AccountCarryShowRespEntity getDefaultCreditCard() {
        return defaultCreditCard;
    }

    public void setDefaultCreditCard(AccountCarryShowRespEntity defaultCreditCard) {
        this.defaultCreditCard = defaultCreditCard;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public int getHasPayPass() {
        return hasPayPass;
    }

    public void setHasPayPass(int hasPayPass) {
        this.hasPayPass = hasPayPass;
    }

    public int getHasCreditCard() {
        return hasCreditCard;
    }

    public void setHasCreditCard(int hasCreditCard) {
        this.hasCreditCard = hasCreditCard;
    }

    /**
     * Gson uses this constructor. It leaves the nested card null and every number at 0.
     */
    public AccountRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each value must be read back with the same type at the same position. For example, reading
     * balance with readInt instead of readFloat would misalign every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeFloat(this.balance);
        dest.writeInt(this.hasPayPass);
        dest.writeInt(this.hasCreditCard);
        // writeParcelable writes the card's class name followed by its own fields, or a null
        // marker when no card is set. A missing default card therefore survives the round trip as
        // null.
        dest.writeParcelable(this.defaultCreditCard, flags);
        dest.writeInt(this.freezeType);
        dest.writeString(this.serverPhone);
        dest.writeString(this.serverMsg);
        dest.writeFloat(this.minCash);
        dest.writeFloat(this.maxCash);
        dest.writeString(this.receiveUrl);
        dest.writeString(this.invitedRankUrl);
        dest.writeString(this.questionUrl);
        dest.writeString(this.cashText);
        dest.writeInt(this.hasRedEnvelope);
        dest.writeInt(this.hasRecharge);
        dest.writeInt(this.hasWithdraw);
        dest.writeInt(this.hasShowVip);
        dest.writeInt(this.hasHpRedEnvelope);
    }

    protected AccountRespEntity(Parcel in) {
        this.userId = in.readString();
        this.balance = in.readFloat();
        this.hasPayPass = in.readInt();
        this.hasCreditCard = in.readInt();
        // The loader lets the parcel resolve the class name written by writeParcelable and call
        // that class's CREATOR. Without a loader that can see AccountCarryShowRespEntity, the
        // nested card could not be rebuilt.
        this.defaultCreditCard = in.readParcelable(AccountCarryShowRespEntity.class.getClassLoader());
        this.freezeType = in.readInt();
        this.serverPhone = in.readString();
        this.serverMsg = in.readString();
        this.minCash = in.readFloat();
        this.maxCash = in.readFloat();
        this.receiveUrl = in.readString();
        this.invitedRankUrl = in.readString();
        this.questionUrl = in.readString();
        this.cashText = in.readString();
        this.hasRedEnvelope = in.readInt();
        this.hasRecharge = in.readInt();
        this.hasWithdraw = in.readInt();
        this.hasShowVip = in.readInt();
        this.hasHpRedEnvelope = in.readInt();
    }

    public static final Creator<AccountRespEntity> CREATOR = new Creator<AccountRespEntity>() {
        @Override
        public AccountRespEntity createFromParcel(Parcel source) {
            return new AccountRespEntity(source);
        }

        @Override
        public AccountRespEntity[] newArray(int size) {
            return new AccountRespEntity[size];
        }
    };
}
