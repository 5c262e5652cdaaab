/*
 * Holds one sticker decoded from JSON: name, uuid, image and thumbnail URLs, file name, owning
 * package uuid, a motion content string and a checked flag. Identity rests only on uuid, matching
 * StickerPackageRespEntity's rule, so stickers with equal uuids collapse in sets even if their
 * URLs or checked state differ. It is parcelled as six strings, a byte for the boolean, then one
 * more string.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StickerRespEntity implements Parcelable {

    @SerializedName("stickerName")
    private String name;
    @SerializedName("stickerUUID")
    private String uuid;
    @SerializedName("stickerUrl")
    private String url;
    @SerializedName("fileName")
    private String fileName;
    @SerializedName("stickerThumbUrl")
    private String thumbUrl;
    @SerializedName("stickerPackageUUID")
    private String packageUuid;
    /**
     * Gson reads this from a JSON boolean; if the key is absent the field stays false.
     */
    @SerializedName("isCheck")
    private boolean checked;

    @SerializedName("stickerMotionContent")
    private String motionContent;

    public String getMotionContent() {
        return motionContent;
    }

    public void setMotionContent(String motionContent) {
        this.motionContent = motionContent;
    }

    /**
     * Named getChecked rather than isChecked, so tools that look up boolean properties by the is
     * prefix will not see it under that name.
     */
    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPackageUuid() {
        return packageUuid;
    }

    public void setPackageUuid(String packageUuid) {
        this.packageUuid = packageUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public StickerRespEntity() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StickerRespEntity that = (StickerRespEntity) o;

        // Traced cases: uuid "a" vs "a" gives true; "a" vs null gives false; null vs "a" reaches
        // the else branch and gives false; null vs null falls through to true.
        if (uuid != null) {
            return uuid.equals(that.uuid);
        } else if (that.uuid != null) {
            return false;
        }
        return true;

    }

    @Override
    public int hashCode() {
        // Mirrors equals: a non-null uuid hashes as the string does, and every sticker with a null
        // uuid hashes to 0.
        if (uuid != null) {
            return uuid.hashCode();
        }
        return 0;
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
        dest.writeString(this.name);
        dest.writeString(this.uuid);
        dest.writeString(this.url);
        dest.writeString(this.fileName);
        dest.writeString(this.thumbUrl);
        dest.writeString(this.packageUuid);
        // The boolean is written as a single byte, 1 for true and 0 for false, between packageUuid
        // and motionContent.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.motionContent);
    }

    protected StickerRespEntity(Parcel in) {
        this.name = in.readString();
        this.uuid = in.readString();
        this.url = in.readString();
        this.fileName = in.readString();
        this.thumbUrl = in.readString();
        this.packageUuid = in.readString();
        // Any nonzero byte reads back as true, so only 0 gives false.
        this.checked = in.readByte() != 0;
        this.motionContent = in.readString();
    }

    public static final Creator<StickerRespEntity> CREATOR = new Creator<StickerRespEntity>() {
        public StickerRespEntity createFromParcel(Parcel source) {
            return new StickerRespEntity(source);
        }

        public StickerRespEntity[] newArray(int size) {
            return new StickerRespEntity[size];
        }
    };
}
