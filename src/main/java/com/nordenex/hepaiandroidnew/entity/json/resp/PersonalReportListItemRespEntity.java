/*
 * Holds a report type entry, a numeric id and a display name, parsed from JSON by Gson. It is
 * Parcelable so it can be passed on its own or as an element of PersonalReportListRespEntity's
 * list.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PersonalReportListItemRespEntity implements Parcelable {
    /**
     * Stays 0 when the JSON lacks type_id, because Gson leaves primitive defaults untouched.
     */
    @SerializedName("type_id")
    private int typeId;
    @SerializedName("type_name")
    private String typeName;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.typeId);
        dest.writeString(this.typeName);
    }

    public PersonalReportListItemRespEntity() {
    }

    protected PersonalReportListItemRespEntity(Parcel in) {
        this.typeId = in.readInt();
        this.typeName = in.readString();
    }

    /**
     * PersonalReportListRespEntity uses this CREATOR directly to rebuild each element of its list.
     */
    public static final Parcelable.Creator<PersonalReportListItemRespEntity> CREATOR = new Parcelable.Creator<PersonalReportListItemRespEntity>() {
        @Override
        public PersonalReportListItemRespEntity createFromParcel(Parcel source) {
            return new PersonalReportListItemRespEntity(source);
        }

        @Override
        public PersonalReportListItemRespEntity[] newArray(int size) {
            return new PersonalReportListItemRespEntity[size];
        }
    };
}
