/*
 * Carries a red packet id and a memo parsed from JSON, and parcels them as two strings in the
 * order packetId, then memo.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RedPacketInfoRespEntity implements Parcelable {

    /**
     * packet_id
     */

    @SerializedName("packet_id")
    private String packetId;
    @SerializedName("memo")
    private String memo;

    public String getPacketId() {
        return packetId;
    }

    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }



    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packetId);
        dest.writeString(this.memo);
    }

    public RedPacketInfoRespEntity() {
    }

    /**
     * Reads the two strings in the order writeToParcel wrote them.
     */
    protected RedPacketInfoRespEntity(Parcel in) {
        this.packetId = in.readString();
        this.memo = in.readString();
    }

    /**
     * Static CREATOR that Android uses to unparcel this type; newArray returns arrays filled with
     * null.
     */
    public static final Creator<RedPacketInfoRespEntity> CREATOR = new Creator<RedPacketInfoRespEntity>() {
        @Override
        public RedPacketInfoRespEntity createFromParcel(Parcel source) {
            return new RedPacketInfoRespEntity(source);
        }

        @Override
        public RedPacketInfoRespEntity[] newArray(int size) {
            return new RedPacketInfoRespEntity[size];
        }
    };
}
