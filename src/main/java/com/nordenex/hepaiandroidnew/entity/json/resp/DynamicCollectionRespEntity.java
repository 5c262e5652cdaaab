/*
 * Collection entry extending DynamicItemBaseRespEntity with a status code, a show value, link
 * details and its own praise flag. Its Parcel form is layered: the base class writes and reads its
 * part first. This class then appends status, show, linkInfo and praiseDone2 in that order. The
 * super calls must therefore stay first in both writeToParcel and the Parcel constructor.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicCollectionRespEntity extends DynamicItemBaseRespEntity {
    @SerializedName("status")
    private int status;
    /**
     * "is_show" arrives as a String rather than a number, so compare it as text.
     */
    @SerializedName("is_show")
    private String show;
    @SerializedName("linkInfo")
    private LinkInfoRespEntity linkInfo;

    /**
     * Filled from the "praiseDone" key. The overridden getter and setter route the base class's
     * praise API to this field, so code holding a base reference reads and writes this value.
     */
    @SerializedName("praiseDone")
    private int praiseDone2;

    @Override
    public int getPraiseDone() {
        return praiseDone2;
    }

    @Override
    public void setPraiseDone(int praiseDone) {
        praiseDone2 = praiseDone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getShow() {
        return show;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public LinkInfoRespEntity getLinkInfo() {
        return linkInfo;
    }

    public void setLinkInfo(LinkInfoRespEntity linkInfo) {
        this.linkInfo = linkInfo;
    }

    public DynamicCollectionRespEntity() {
    }

    protected DynamicCollectionRespEntity(Parcel in) {
        super(in);
        this.status = in.readInt();
        this.show = in.readString();
        // readParcelable finds the creator from the class name that writeParcelable stored, using
        // this class loader. A null linkInfo comes back as null.
        this.linkInfo = in.readParcelable(LinkInfoRespEntity.class.getClassLoader());
        this.praiseDone2 = in.readInt();
    }

    public static final Parcelable.Creator<DynamicCollectionRespEntity> CREATOR = new Parcelable.Creator<DynamicCollectionRespEntity>() {
        @Override
        public DynamicCollectionRespEntity createFromParcel(Parcel source) {
            return new DynamicCollectionRespEntity(source);
        }

        @Override
        public DynamicCollectionRespEntity[] newArray(int size) {
            return new DynamicCollectionRespEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.status);
        dest.writeString(this.show);
        dest.writeParcelable(this.linkInfo, flags);
        dest.writeInt(this.praiseDone2);
    }
}
