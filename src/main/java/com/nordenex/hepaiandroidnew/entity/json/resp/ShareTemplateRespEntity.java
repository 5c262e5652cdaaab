/*
 * Holds one share configuration per channel from a JSON response: Gson fills each channel as a
 * ShareInfoRespEntity under the key named in its annotation, plus a plain rank_str string. Any
 * channel absent from the JSON stays null. The object can pass between Android components as a
 * Parcelable, with writeToParcel and the Parcel constructor moving the ten fields in one fixed
 * order and CREATOR rebuilding instances from that stream. Setters let code fill or replace
 * channels after parsing and before the object is sent on.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShareTemplateRespEntity implements Parcelable {

    @SerializedName("qq")
    private ShareInfoRespEntity qq;

    @SerializedName("qzone")
    private ShareInfoRespEntity qzone;

    @SerializedName("weixin")
    private ShareInfoRespEntity weixin;

    @SerializedName("weixin_tl")
    private ShareInfoRespEntity weixinTl;

    /**
     * The JSON key "nordenex" maps to the in-app share channel, so renaming this field must keep the
     * annotation or Gson will stop filling it.
     */
    @SerializedName("nordenex")
    private ShareInfoRespEntity inAppShare;

    @SerializedName("weibo")
    private ShareInfoRespEntity weibo;

    @SerializedName("sms")
    private ShareInfoRespEntity sms;

    @SerializedName("url")
    private ShareInfoRespEntity url;

    /**
     * The only field that is not a Parcelable; it is written with writeString between url and
     * moreShare, and a null value comes back as null.
     */
    @SerializedName("rank_str")
    private String rankStr;

    @SerializedName("more_share")
    private ShareInfoRespEntity moreShare;

    public ShareInfoRespEntity getMoreShare() {
        return moreShare;
    }

    public void setMoreShare(ShareInfoRespEntity moreShare) {
        this.moreShare = moreShare;
    }

    public ShareInfoRespEntity getUrl() {
        return url;
    }

    public void setUrl(ShareInfoRespEntity url) {
        this.url = url;
    }

    public ShareInfoRespEntity getQq() {
        return qq;
    }

    public void setQq(ShareInfoRespEntity qq) {
        this.qq = qq;
    }

    public ShareInfoRespEntity getQzone() {
        return qzone;
    }

    public void setQzone(ShareInfoRespEntity qzone) {
        this.qzone = qzone;
    }

    public ShareInfoRespEntity getWeixin() {
        return weixin;
    }

    public void setWeixin(ShareInfoRespEntity weixin) {
        this.weixin = weixin;
    }

    public ShareInfoRespEntity getWeixinTl() {
        return weixinTl;
    }

    public void setWeixinTl(ShareInfoRespEntity weixinTl) {
        this.weixinTl = weixinTl;
    }

    public ShareInfoRespEntity getInAppShare() {
        return inAppShare;
    }

    public void setInAppShare(ShareInfoRespEntity inAppShare) {
        this.inAppShare = inAppShare;
    }

    public ShareInfoRespEntity getWeibo() {
        return weibo;
    }

    public void setWeibo(ShareInfoRespEntity weibo) {
        this.weibo = weibo;
    }

    public ShareInfoRespEntity getSms() {
        return sms;
    }

    public void setSms(ShareInfoRespEntity sms) {
        this.sms = sms;
    }

    /**
     * No-arg constructor that Gson and callers use to create an empty instance, whose channels and
     * rankStr all start as null.
     */
    public ShareTemplateRespEntity() {
    }

    public String getRankStr() {
        return rankStr;
    }

    public void setRankStr(String rankStr) {
        this.rankStr = rankStr;
    }

    @Override
    public int describeContents() {
        // Returns 0, so this object's own parcel layout declares no special contents such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each value's class name before its contents, or a null marker,
        // so a missing channel survives the round trip as null. The Parcel constructor reads the
        // same ten values back in exactly this order, so inserting, removing or reordering a line
        // here without the matching change there shifts every later field onto the wrong data.
        dest.writeParcelable(this.qq, flags);
        dest.writeParcelable(this.qzone, flags);
        dest.writeParcelable(this.weixin, flags);
        dest.writeParcelable(this.weixinTl, flags);
        dest.writeParcelable(this.inAppShare, flags);
        dest.writeParcelable(this.weibo, flags);
        dest.writeParcelable(this.sms, flags);
        dest.writeParcelable(this.url, flags);
        dest.writeString(this.rankStr);
        dest.writeParcelable(this.moreShare, flags);
    }

    protected ShareTemplateRespEntity(Parcel in) {
        // Each read passes ShareInfoRespEntity's class loader so the Parcel can load the class
        // whose name writeParcelable stored.
        this.qq = in.readParcelable(ShareInfoRespEntity.class.getClassLoader());
        this.qzone = in.readParcelable(ShareInfoRespEntity.class.getClassLoader());
        this.weixin = in.readParcelable(ShareInfoRespEntity.class.getClassLoader());
        this.weixinTl = in.readParcelable(ShareInfoRespEntity.class.getClassLoader());
        this.inAppShare = in.readParcelable(ShareInfoRespEntity.class.getClassLoader());
        this.weibo = in.readParcelable(ShareInfoRespEntity.class.getClassLoader());
        this.sms = in.readParcelable(ShareInfoRespEntity.class.getClassLoader());
        this.url = in.readParcelable(ShareInfoRespEntity.class.getClassLoader());
        this.rankStr = in.readString();
        this.moreShare = in.readParcelable(ShareInfoRespEntity.class.getClassLoader());
    }

    /**
     * Android finds this public static field named CREATOR by reflection when unparcelling.
     * createFromParcel delegates to the protected constructor, and newArray serves typed array
     * creation.
     */
    public static final Creator<ShareTemplateRespEntity> CREATOR = new Creator<ShareTemplateRespEntity>() {
        @Override
        public ShareTemplateRespEntity createFromParcel(Parcel source) {
            return new ShareTemplateRespEntity(source);
        }

        @Override
        public ShareTemplateRespEntity[] newArray(int size) {
            return new ShareTemplateRespEntity[size];
        }
    };
}
