/*
 * Holds one sticker package decoded from JSON: text and URL fields, several int flags and an
 * optional list of StickerRespEntity items. Identity rests only on uuid, with a null uuid treated
 * as equal only to another null uuid, so two packages that differ in name or stickers but share a
 * uuid count as the same in sets and in list lookups. The parcel layout of nine strings, the typed
 * sticker list and six ints is not the field declaration order, so the writer and the Parcel
 * constructor must be changed together.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StickerPackageRespEntity implements Parcelable {

    @SerializedName("stickerPackageName")
    private String name;
    @SerializedName("stickerPackageInfo")
    private String info;
    @SerializedName("stickerPackageDesc")
    private String description;
    @SerializedName("stickerPackageCoverUrl")
    private String coverUrl;
    @SerializedName("stickerPackageAdUrl")
    private String adUrl;
    @SerializedName("stickerPackageUUID")
    private String uuid;
    @SerializedName("stickerPackageType")
    private String type;
    @SerializedName("stickerPackageUrl")
    private String url;
    @SerializedName("stickerPackageCover")
    private String cover;
    @SerializedName("is_new")
    private int isNew;
    @SerializedName("iscustomer")
    private int customer;
    @SerializedName("stickerPackageForm")
    private int form;
    /**
     * With no SerializedName annotation, Gson under its default naming maps these from keys named
     * priority and sortIndex, or leaves them at 0 if absent, so they can also be set by the app
     * through their setters.
     */
    private int priority;
    private int sortIndex;
    /**
     * A hasMore flag on a single package, separate from the one on StickerMallRespEntity,
     * presumably about this package's own sticker list.
     */
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("sticker_list")
    private List<StickerRespEntity> stickers;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getIsNew() {
        return isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public int getCustomer() {
        return customer;
    }

    public void setCustomer(int customer) {
        this.customer = customer;
    }

    public int getForm() {
        return form;
    }

    public void setForm(int form) {
        this.form = form;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<StickerRespEntity> getStickers() {
        return stickers;
    }

    public void setStickers(List<StickerRespEntity> stickers) {
        this.stickers = stickers;
    }

    public StickerPackageRespEntity() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StickerPackageRespEntity that = (StickerPackageRespEntity) o;

        // Null-safe comparison on uuid alone: two packages whose uuids are both null are equal,
        // and a null uuid never equals a non-null one.
        return uuid != null ? uuid.equals(that.uuid) : that.uuid == null;

    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only uuid and mapping null to 0, so every package without
        // a uuid lands in the same hash bucket.
        return uuid != null ? uuid.hashCode() : 0;
    }

    /**
     * ######################## implements Parcelable ################################
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is name, info, description, coverUrl, adUrl, uuid, type, url, cover, then the
        // sticker list, then form, hasMore, customer, isNew, priority and sortIndex; it differs
        // from the declaration order, so follow this sequence rather than the field list.
        dest.writeString(this.name);
        dest.writeString(this.info);
        dest.writeString(this.description);
        dest.writeString(this.coverUrl);
        dest.writeString(this.adUrl);
        dest.writeString(this.uuid);
        dest.writeString(this.type);
        dest.writeString(this.url);
        dest.writeString(this.cover);
        // Each sticker is written by StickerRespEntity.writeToParcel, and the constructor below
        // reads them through StickerRespEntity.CREATOR.
        dest.writeTypedList(this.stickers);
        dest.writeInt(this.form);
        dest.writeInt(this.hasMore);
        dest.writeInt(this.customer);
        dest.writeInt(this.isNew);
        dest.writeInt(this.priority);
        dest.writeInt(this.sortIndex);
    }

    /**
     * This must read in the same order as writeToParcel: nine strings, the sticker list, then
     * form, hasMore, customer, isNew, priority and sortIndex.
     */
    protected StickerPackageRespEntity(Parcel in) {
        this.name = in.readString();
        this.info = in.readString();
        this.description = in.readString();
        this.coverUrl = in.readString();
        this.adUrl = in.readString();
        this.uuid = in.readString();
        this.type = in.readString();
        this.url = in.readString();
        this.cover = in.readString();
        this.stickers = in.createTypedArrayList(StickerRespEntity.CREATOR);
        this.form = in.readInt();
        this.hasMore = in.readInt();
        this.customer = in.readInt();
        this.isNew = in.readInt();
        this.priority = in.readInt();
        this.sortIndex = in.readInt();
    }

    /**
     * StickerMallRespEntity passes this field to createTypedArrayList to rebuild its package
     * lists.
     */
    public static final Creator<StickerPackageRespEntity> CREATOR = new Creator<StickerPackageRespEntity>() {
        public StickerPackageRespEntity createFromParcel(Parcel source) {
            return new StickerPackageRespEntity(source);
        }

        public StickerPackageRespEntity[] newArray(int size) {
            return new StickerPackageRespEntity[size];
        }
    };
}
