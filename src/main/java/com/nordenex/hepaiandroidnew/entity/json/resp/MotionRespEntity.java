/*
 * Holds one motion record as Gson parses it from JSON and lets it pass between Android components
 * as a Parcelable. Gson fills the fields by the keys in the annotations, and the getters and
 * setters expose them. writeToParcel and the Parcel constructor move all eight values out and back
 * in one fixed order, which both sides must share.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MotionRespEntity implements Parcelable {
    @SerializedName("motionName")
    private String motionName;
    @SerializedName("motionUUID")
    private  String motionUuid;
    @SerializedName("motionUrl")
    private String motionUrl;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("motionThumbUrl")
    private String motionThumbUrl;
    @SerializedName("motionPackageUUID")
    private String motionPackageUuid;
    /**
     * Filled from the JSON key "isCheck"; a missing key leaves it false.
     */
    @SerializedName("isCheck")
    private boolean check;
    @SerializedName("motionContent")
    private String motionContent;

    public String getMotionName() {
        return motionName;
    }

    public void setMotionName(String motionName) {
        this.motionName = motionName;
    }

    public String getMotionUuid() {
        return motionUuid;
    }

    public void setMotionUuid(String motionUuid) {
        this.motionUuid = motionUuid;
    }

    public String getMotionUrl() {
        return motionUrl;
    }

    public void setMotionUrl(String motionUrl) {
        this.motionUrl = motionUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMotionThumbUrl() {
        return motionThumbUrl;
    }

    public void setMotionThumbUrl(String motionThumbUrl) {
        this.motionThumbUrl = motionThumbUrl;
    }

    public String getMotionPackageUuid() {
        return motionPackageUuid;
    }

    public void setMotionPackageUuid(String motionPackageUuid) {
        this.motionPackageUuid = motionPackageUuid;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getMotionContent() {
        return motionContent;
    }

    public void setMotionContent(String motionContent) {
        this.motionContent = motionContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.motionName);
        dest.writeString(this.motionUuid);
        dest.writeString(this.motionUrl);
        dest.writeString(this.fileName);
        dest.writeString(this.motionThumbUrl);
        dest.writeString(this.motionPackageUuid);
        // Parcel has no boolean slot here, so the flag goes out as one byte: 1 for true, 0 for
        // false.
        dest.writeByte(this.check ? (byte) 1 : (byte) 0);
        dest.writeString(this.motionContent);
    }

    public MotionRespEntity() {
    }

    /**
     * Mirrors writeToParcel step for step. Swapping, for example, the motionUuid and motionUrl
     * reads would put each value into the other field.
     */
    protected MotionRespEntity(Parcel in) {
        this.motionName = in.readString();
        this.motionUuid = in.readString();
        this.motionUrl = in.readString();
        this.fileName = in.readString();
        this.motionThumbUrl = in.readString();
        this.motionPackageUuid = in.readString();
        // Any nonzero byte reads back as true, so the 1 or 0 written above restores the original
        // flag.
        this.check = in.readByte() != 0;
        this.motionContent = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel;
     * newArray returns an array whose slots are all null.
     */
    public static final Parcelable.Creator<MotionRespEntity> CREATOR = new Parcelable.Creator<MotionRespEntity>() {
        @Override
        public MotionRespEntity createFromParcel(Parcel source) {
            return new MotionRespEntity(source);
        }

        @Override
        public MotionRespEntity[] newArray(int size) {
            return new MotionRespEntity[size];
        }
    };
}
