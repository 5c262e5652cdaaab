package com.nordenex.hepaiandroidnew.module.club;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Club group from the server; Gson fills the annotated fields, while joinWayCode and flag carry no
 * serialized name and bind by field name.
 */
public class ClubGroupRespEntity implements Parcelable {
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("tgroup_id")
    private String tgroupId;
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("create_user_id")
    private String createUserId;
    @SerializedName("member_count")
    private int memberCount;
    private int joinWayCode;
    private int unreadCount;
    private String extra;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
    private int flag;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getJoinWayCode() {
        return joinWayCode;
    }

    public void setJoinWayCode(int joinWayCode) {
        this.joinWayCode = joinWayCode;
    }

    public String getTgroupId() {
        return tgroupId;
    }

    public void setTgroupId(String tgroupId) {
        this.tgroupId = tgroupId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor exactly: groupId, groupName, createUserId,
        // memberCount, tgroupId, joinWayCode, flag. Note tgroupId comes after memberCount, not
        // after groupId.
        dest.writeString(this.groupId);
        dest.writeString(this.groupName);
        dest.writeString(this.createUserId);
        dest.writeInt(this.memberCount);
        dest.writeString(this.tgroupId);
        dest.writeInt(this.joinWayCode);
        dest.writeInt(this.flag);
    }

    public ClubGroupRespEntity() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; reordering either side alone
     * corrupts every later field.
     */
    protected ClubGroupRespEntity(Parcel in) {
        this.groupId = in.readString();
        this.groupName = in.readString();
        this.createUserId = in.readString();
        this.memberCount = in.readInt();
        this.tgroupId = in.readString();
        this.joinWayCode = in.readInt();
        this.flag = in.readInt();
    }

    public static final Creator<ClubGroupRespEntity> CREATOR = new Creator<ClubGroupRespEntity>() {
        @Override
        public ClubGroupRespEntity createFromParcel(Parcel source) {
            return new ClubGroupRespEntity(source);
        }

        @Override
        public ClubGroupRespEntity[] newArray(int size) {
            return new ClubGroupRespEntity[size];
        }
    };
}
