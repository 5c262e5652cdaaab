/*
 * Holds the details of one red packet as Gson parses them from JSON: the sender's name and avatar,
 * amounts, counts, a memo, status codes and a time. Gson maps each annotated key onto a field
 * whose Java name sometimes differs from the key. writeToParcel and the Parcel constructor move
 * all fifteen values in one fixed sequence. The only constructor declared is the protected Parcel
 * one, so code outside this package and its subclasses gets instances from CREATOR or from the
 * JSON parser.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedPacketDetailRespEntity implements Parcelable {


    /**
     * is_get
     * status
     * nickname
     * user_id
     * packet_type
     * avatar
     * type
     * amount
     * balance
     * total_num
     * remain_num
     * memo
     * create_time
     */

    @SerializedName("is_get")
    private int isGet;
    /**
     * is_get and status are int codes whose meaning this class does not set; missing keys leave
     * them at 0.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("nickname")
    private String nickname;
    /**
     * user_id is a string here, unlike the int user ids in other entities, so the JSON value is
     * kept as text.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("packet_type")
    private int packetType;
    @SerializedName("avatar")
    private String avatar;
    /**
     * The JSON key "type" is stored in packetKind, separate from packet_type above, so these are
     * two independent codes.
     */
    @SerializedName("type")
    private int packetKind;
    /**
     * amount and balance stay strings and keep the server's text formatting; callers must convert
     * them before doing arithmetic.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("balance")
    private String balance;
    /**
     * totalNum and remainNum are counts; missing keys leave them at 0.
     */
    @SerializedName("total_num")
    private int totalNum;
    @SerializedName("remain_num")
    private int remainNum;
    @SerializedName("memo")
    private String memo;
    /**
     * A long, unlike the string creation times in other entities; the value is stored as received,
     * with no unit conversion.
     */
    @SerializedName("create_time")
    private long createTime;
    /**
     * The JSON key "id" is stored as redPacketId; its accessors sit at the end of the class.
     */
    @SerializedName("id")
    private String redPacketId;
    @SerializedName("status_memo")
    private String statusMemo;

    public int getIsGet() {
        return isGet;
    }

    public void setIsGet(int isGet) {
        this.isGet = isGet;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getPacketKind() {
        return packetKind;
    }

    public void setPacketKind(int packetKind) {
        this.packetKind = packetKind;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getRemainNum() {
        return remainNum;
    }

    public void setRemainNum(int remainNum) {
        this.remainNum = remainNum;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isGet);
        dest.writeInt(this.status);
        dest.writeString(this.nickname);
        dest.writeString(this.userId);
        dest.writeInt(this.packetType);
        dest.writeString(this.avatar);
        dest.writeInt(this.packetKind);
        dest.writeString(this.amount);
        dest.writeString(this.balance);
        dest.writeInt(this.totalNum);
        dest.writeInt(this.remainNum);
        dest.writeString(this.memo);
        dest.writeLong(this.createTime);
        dest.writeString(this.redPacketId);
        dest.writeString(this.statusMemo);
    }

    /**
     * Mirrors writeToParcel type for type; reading an int where a string was written would
     * desynchronise every later field.
     */
    protected RedPacketDetailRespEntity(Parcel in) {
        this.isGet = in.readInt();
        this.status = in.readInt();
        this.nickname = in.readString();
        this.userId = in.readString();
        this.packetType = in.readInt();
        this.avatar = in.readString();
        this.packetKind = in.readInt();
        this.amount = in.readString();
        this.balance = in.readString();
        this.totalNum = in.readInt();
        this.remainNum = in.readInt();
        this.memo = in.readString();
        this.createTime = in.readLong();
        this.redPacketId = in.readString();
        this.statusMemo = in.readString();
    }

    /**
     * CREATOR is how Android rebuilds this type from a Parcel; newArray returns arrays filled with
     * null.
     */
    public static final Creator<RedPacketDetailRespEntity> CREATOR = new Creator<RedPacketDetailRespEntity>() {
        @Override
        public RedPacketDetailRespEntity createFromParcel(Parcel source) {
            return new RedPacketDetailRespEntity(source);
        }

        @Override
        public RedPacketDetailRespEntity[] newArray(int size) {
            return new RedPacketDetailRespEntity[size];
        }
    };

    /**
     * These accessors belong to fields that already take part in the parcel round trip, even
     * though they are declared after CREATOR.
     */
    public String getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(String redPacketId) {
        this.redPacketId = redPacketId;
    }

    public String getStatusMemo() {
        return statusMemo;
    }

    public void setStatusMemo(String statusMemo) {
        this.statusMemo = statusMemo;
    }
}
