/*
 * Wraps the JSON "list" array of report type items. Gson builds the List, and the Parcelable
 * methods hand each element to PersonalReportListItemRespEntity's own parcel code.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PersonalReportListRespEntity implements Parcelable {
    @SerializedName("list")
    private List<PersonalReportListItemRespEntity> list;

    public List<PersonalReportListItemRespEntity> getList() {
        return list;
    }

    public void setList(List<PersonalReportListItemRespEntity> list) {
        this.list = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    public PersonalReportListRespEntity() {
    }

    protected PersonalReportListRespEntity(Parcel in) {
        // Rebuilds each element with the item CREATOR. A list written as null comes back as null,
        // not as an empty list.
        this.list = in.createTypedArrayList(PersonalReportListItemRespEntity.CREATOR);
    }

    public static final Parcelable.Creator<PersonalReportListRespEntity> CREATOR = new Parcelable.Creator<PersonalReportListRespEntity>() {
        @Override
        public PersonalReportListRespEntity createFromParcel(Parcel source) {
            return new PersonalReportListRespEntity(source);
        }

        @Override
        public PersonalReportListRespEntity[] newArray(int size) {
            return new PersonalReportListRespEntity[size];
        }
    };
}
