/*
 * Holds one topic entry that Gson fills from JSON keys such as topic_id and topic_title, and
 * carries it between Android components as a Parcelable. Identity rests only on topicId: equals
 * and hashCode ignore every other field. Two entries with the same id but different titles or
 * counts therefore compare equal and collapse into one in a HashSet or map. writeToParcel and the
 * Parcel constructor must keep the same field order, because parcelled values carry no names.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SquareTopicSelectItemRespEntity implements Parcelable {

    @SerializedName("topic_id")
    private int topicId;
    @SerializedName("topic_count")
    private int topicCount;
    @SerializedName("topic_title")
    private String topicTitle;
    @SerializedName("area_id")
    private String areaId;
    /**
     * This JSON key is camelCase while its neighbours are snake_case; the annotation must match
     * the key the server sends, or Gson leaves the field at 0.
     */
    @SerializedName("isSameCity")
    private int sameCity;
    @SerializedName("is_edit")
    private int editable;
    @SerializedName("topic_type")
    private int topicType;
    @SerializedName("sub_count")
    private int subCount;
    @SerializedName("topic_media")
    private String topicMedia;
    @SerializedName("topic_privilege")
    private int topicPrivilege;
    @SerializedName("user_role")
    private int userRole;

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getTopicPrivilege() {
        return topicPrivilege;
    }

    public void setTopicPrivilege(int topicPrivilege) {
        this.topicPrivilege = topicPrivilege;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public String getTopicMedia() {
        return topicMedia;
    }

    public void setTopicMedia(String topicMedia) {
        this.topicMedia = topicMedia;
    }

    public int getEditable() {
        return editable;
    }

    public void setEditable(int editable) {
        this.editable = editable;
    }

    public int getSameCity() {
        return sameCity;
    }

    public void setSameCity(int sameCity) {
        this.sameCity = sameCity;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * Gson and other callers use this no-argument constructor; fields stay at 0 or null until a
     * setter or the JSON fills them.
     */
    public SquareTopicSelectItemRespEntity() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SquareTopicSelectItemRespEntity that = (SquareTopicSelectItemRespEntity) o;

        // Only topicId decides equality, and hashCode returns the same id, so a change to one must
        // be mirrored in the other to keep the hash contract.
        return topicId == that.topicId;

    }

    @Override
    public int hashCode() {
        // The id is its own hash, so topicId 42 hashes to 42.
        return topicId;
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
        // Writes eight ints and three strings in a fixed sequence; the Parcel constructor reads
        // them back in exactly this order, so adding or moving a field here without the same
        // change there shifts every later value.
        dest.writeInt(this.topicId);
        dest.writeInt(this.topicCount);
        dest.writeString(this.topicTitle);
        dest.writeString(this.areaId);
        dest.writeInt(this.sameCity);
        dest.writeInt(this.editable);
        dest.writeInt(this.topicType);
        dest.writeInt(this.subCount);
        dest.writeString(this.topicMedia);
        dest.writeInt(this.topicPrivilege);
        dest.writeInt(this.userRole);
    }

    /**
     * Rebuilds an entry in the writeToParcel order; a null string written by writeString reads
     * back as null, so a missing title or area id survives the round trip.
     */
    protected SquareTopicSelectItemRespEntity(Parcel in) {
        this.topicId = in.readInt();
        this.topicCount = in.readInt();
        this.topicTitle = in.readString();
        this.areaId = in.readString();
        this.sameCity = in.readInt();
        this.editable = in.readInt();
        this.topicType = in.readInt();
        this.subCount = in.readInt();
        this.topicMedia = in.readString();
        this.topicPrivilege = in.readInt();
        this.userRole = in.readInt();
    }

    /**
     * Android finds this static field by name when unparcelling, and the list entities pass it to
     * createTypedArrayList to rebuild their item lists.
     */
    public static final Creator<SquareTopicSelectItemRespEntity> CREATOR = new Creator<SquareTopicSelectItemRespEntity>() {
        public SquareTopicSelectItemRespEntity createFromParcel(Parcel source) {
            return new SquareTopicSelectItemRespEntity(source);
        }

        public SquareTopicSelectItemRespEntity[] newArray(int size) {
            return new SquareTopicSelectItemRespEntity[size];
        }
    };
}
