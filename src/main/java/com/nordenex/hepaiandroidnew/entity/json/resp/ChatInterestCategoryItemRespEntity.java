/*
 * One entry in the chat interest category list: a title, a schema string, an icon link and an int
 * item type read from key t. Gson fills it from JSON. The parcel methods copy the three strings
 * and then the int, in that order, so ChatInterestCategoryListRespEntity can pass a list of
 * entries through writeTypedList.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatInterestCategoryItemRespEntity implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("schema")
    private String schema;
    @SerializedName("icon")
    private String icon;//图标链接
    /**
     * The short JSON key t maps to itemType. Because this is a primitive, it reads as 0 when the
     * key is missing.
     */
    @SerializedName("t")
    private int itemType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSchema() {
        return schema;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.schema);
        dest.writeString(this.icon);
        dest.writeInt(this.itemType);
    }

    public ChatInterestCategoryItemRespEntity() {
    }

    /**
     * Must mirror the order in writeToParcel exactly: title, schema, icon, then the int.
     */
    protected ChatInterestCategoryItemRespEntity(Parcel in) {
        this.title = in.readString();
        this.schema = in.readString();
        this.icon = in.readString();
        this.itemType = in.readInt();
    }

    public static final Parcelable.Creator<ChatInterestCategoryItemRespEntity> CREATOR = new Parcelable.Creator<ChatInterestCategoryItemRespEntity>() {
        @Override
        public ChatInterestCategoryItemRespEntity createFromParcel(Parcel source) {
            return new ChatInterestCategoryItemRespEntity(source);
        }

        @Override
        public ChatInterestCategoryItemRespEntity[] newArray(int size) {
            return new ChatInterestCategoryItemRespEntity[size];
        }
    };
}
