/*
 * A flat record of six values from JSON: two int ids, a creation-time string, an int type code, a
 * cover picture string and text, which Gson binds through @SerializedName keys. It round-trips
 * through an Android Parcel: writeToParcel and the protected constructor handle the fields in
 * declaration order, and CREATOR exposes that constructor to the framework.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicItemRespEntity implements Parcelable {

    @SerializedName("id")
    private int     itemId;
    @SerializedName("user_id")
    private int     userId;
    @SerializedName("create_time")
    private String  createTime;
    @SerializedName("type")
    private int     itemType;
    /**
     * Held as a plain string with no parsing or checks; a missing key leaves it null.
     */
    @SerializedName("cover_pic")
    private String  coverPic;
    @SerializedName("content")
    private String  content;

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The writes go int, int, String, int, String, String, and the reader must follow the same
        // pattern. A Parcel stores no field names, so a mismatch misreads values or fails.
        dest.writeInt(this.itemId);
        dest.writeInt(this.userId);
        dest.writeString(this.createTime);
        dest.writeInt(this.itemType);
        dest.writeString(this.coverPic);
        dest.writeString(this.content);
    }

    public DynamicItemRespEntity() {
    }

    protected DynamicItemRespEntity(Parcel in) {
        this.itemId = in.readInt();
        this.userId = in.readInt();
        this.createTime = in.readString();
        this.itemType = in.readInt();
        this.coverPic = in.readString();
        this.content = in.readString();
    }

    /**
     * Android looks up this field named CREATOR when rebuilding the object, for example from an
     * Intent extra. newArray only allocates an array of nulls of the requested size.
     */
    public static final Parcelable.Creator<DynamicItemRespEntity> CREATOR = new Parcelable.Creator<DynamicItemRespEntity>() {
        @Override
        public DynamicItemRespEntity createFromParcel(Parcel source) {
            return new DynamicItemRespEntity(source);
        }

        @Override
        public DynamicItemRespEntity[] newArray(int size) {
            return new DynamicItemRespEntity[size];
        }
    };

}
