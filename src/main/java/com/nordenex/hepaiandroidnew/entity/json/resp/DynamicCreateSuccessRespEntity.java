/*
 * Carries three strings from a JSON response: an id plus a picture and a URL, which Gson binds
 * from the keys id, share_pic and share_url. writeToParcel flattens the same values into an
 * Android Parcel, and the protected Parcel constructor, called through CREATOR, restores them.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicCreateSuccessRespEntity implements Parcelable {

    /**
     * The id is a String here, unlike the int ids in other entities of this package. Gson also
     * accepts a JSON number for it and keeps the number's text.
     */
    @SerializedName("id")
    private String itemId;
    @SerializedName("share_pic")
    private String sharePic;
    @SerializedName("share_url")
    private String shareUrl;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public DynamicCreateSuccessRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in a different order from their declaration: share picture, share URL,
        // then id. The Parcel constructor reads in exactly this order. All three are strings, so
        // changing the order on only one side would silently put values in the wrong fields.
        dest.writeString(this.sharePic);
        dest.writeString(this.shareUrl);
        dest.writeString(this.itemId);
    }

    protected DynamicCreateSuccessRespEntity(Parcel in) {
        this.sharePic = in.readString();
        this.shareUrl = in.readString();
        this.itemId = in.readString();
    }

    public static final Parcelable.Creator<DynamicCreateSuccessRespEntity> CREATOR = new Parcelable.Creator<DynamicCreateSuccessRespEntity>() {
        @Override
        public DynamicCreateSuccessRespEntity createFromParcel(Parcel source) {
            return new DynamicCreateSuccessRespEntity(source);
        }

        @Override
        public DynamicCreateSuccessRespEntity[] newArray(int size) {
            return new DynamicCreateSuccessRespEntity[size];
        }
    };
}
