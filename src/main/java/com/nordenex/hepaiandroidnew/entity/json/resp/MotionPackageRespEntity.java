/*
 * Describes one motion package and the motions inside it, parsed from JSON and passed between
 * Android components as a Parcelable. Gson maps the JSON keys, most prefixed with motionPackage,
 * onto shorter field names. writeToParcel writes eight strings, then the motion list, then
 * packageForm, and the Parcel constructor reads them back in that exact order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MotionPackageRespEntity implements Parcelable {
    /**
     * The field names drop the motionPackage prefix, so searching the code for a JSON key finds
     * only its annotation.
     */
    @SerializedName("motionPackageName")
    private String packageName; //礼物名称

    @SerializedName("motionPackageInfo")
    private String packageInfo; //礼物价格

    @SerializedName("motionPackageDesc")
    private String packageDesc;

    @SerializedName("motionPackageCoverUrl")
    private String coverUrl;

    @SerializedName("motionPackageAdUrl")
    private String adUrl;

    @SerializedName("motionPackageUUID")
    private String uuid;

    /**
     * packageType is a String while packageForm is an int, so the two are compared differently.
     */
    @SerializedName("motionPackageType")
    private String packageType;

    @SerializedName("motionPackageUrl")
    private String packageUrl;

    /**
     * This JSON key is snake_case, unlike the other keys. writeTypedList and
     * createTypedArrayList(MotionRespEntity.CREATOR) require MotionRespEntity to be Parcelable
     * with a CREATOR, and a null list comes back as null.
     */
    @SerializedName("motion_list")
    private List<MotionRespEntity> motionList;

    /**
     * 礼物包类型
     * 1:组合礼物，2：独立礼物,3:守护
     */
    @SerializedName("motionPackageForm")
    private int packageForm;


    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(String packageInfo) {
        this.packageInfo = packageInfo;
    }

    public String getPackageDesc() {
        return packageDesc;
    }

    public void setPackageDesc(String packageDesc) {
        this.packageDesc = packageDesc;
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

    public String getPackageType() {
        return packageType;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public List<MotionRespEntity> getMotionList() {
        return motionList;
    }

    public void setMotionList(List<MotionRespEntity> motionList) {
        this.motionList = motionList;
    }

    public int getPackageForm() {
        return packageForm;
    }

    public void setPackageForm(int packageForm) {
        this.packageForm = packageForm;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All eight strings go first, then motionList, then packageForm. A new string field must be
     * added at the same point in the constructor, or the list read would start at the wrong
     * offset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.packageInfo);
        dest.writeString(this.packageDesc);
        dest.writeString(this.coverUrl);
        dest.writeString(this.adUrl);
        dest.writeString(this.uuid);
        dest.writeString(this.packageType);
        dest.writeString(this.packageUrl);
        dest.writeTypedList(this.motionList);
        dest.writeInt(this.packageForm);
    }

    /**
     * Empty constructor for direct creation and for Gson, which then sets fields by reflection.
     */
    public MotionPackageRespEntity() {
    }

    protected MotionPackageRespEntity(Parcel in) {
        this.packageName = in.readString();
        this.packageInfo = in.readString();
        this.packageDesc = in.readString();
        this.coverUrl = in.readString();
        this.adUrl = in.readString();
        this.uuid = in.readString();
        this.packageType = in.readString();
        this.packageUrl = in.readString();
        this.motionList = in.createTypedArrayList(MotionRespEntity.CREATOR);
        // packageForm is read last, after the list; reading it earlier would consume the list's
        // length value instead.
        this.packageForm = in.readInt();
    }

    /**
     * Android looks this field up by name when unparcelling.
     */
    public static final Parcelable.Creator<MotionPackageRespEntity> CREATOR = new Parcelable.Creator<MotionPackageRespEntity>() {
        @Override
        public MotionPackageRespEntity createFromParcel(Parcel source) {
            return new MotionPackageRespEntity(source);
        }

        @Override
        public MotionPackageRespEntity[] newArray(int size) {
            return new MotionPackageRespEntity[size];
        }
    };
}
