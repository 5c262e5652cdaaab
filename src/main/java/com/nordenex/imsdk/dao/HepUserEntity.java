/*
 * Holds a row id, user id, name, nickname, portrait, a VIP integer and an int level, and can be
 * passed between Android components as a Parcelable or stored through Java serialization. Several
 * constructors fill subsets of these fields, delegating to one another. liveLevel is set only by
 * its setter or by unparcelling. writeToParcel and the Parcel constructor must write and read the
 * seven fields in the same order, because a Parcel carries no field names.
 */
package com.nordenex.imsdk.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HepUserEntity implements android.os.Parcelable, Serializable {


    /**
     * Fixed so that serialized instances stay readable after the class changes. Altering it makes
     * earlier serialized data fail with InvalidClassException.
     */
    private static final long serialVersionUID = -5506990718572511325L;

    private String userId;

    private String nickName;

    private String portrait;

    /**
     * Boxed, so it stays null when a constructor without an id is used.
     */
    private Long id;

    private Integer userVip;

    private String name;

    /**
     * Primitive, so it is 0 unless setLiveLevel or unparcelling sets it. No constructor takes it.
     */
    private int liveLevel;

    public HepUserEntity(Long id, String userId, String name, String portrait, Integer userVip) {
        // Delegates with nickName null.
        this(id, userId, name, portrait, userVip, null);
    }

    public HepUserEntity(Long id, String userId, String name, String portrait, Integer userVip, String nickName) {
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.portrait = portrait;
        this.userVip = userVip;
        this.nickName = nickName;
    }


    /**
     * Leaves id and nickName null and liveLevel 0.
     */
    public HepUserEntity(String userId, String name, String portrait, Integer userVip) {
        this.userId = userId;
        this.name = name;
        this.portrait = portrait;
        this.userVip = userVip;
    }

    public HepUserEntity(String userId, String name, String portrait) {
        // userVip becomes 0 rather than null.
        this(userId, name, portrait, 0);
    }

    public HepUserEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public Integer getUserVip() {
        return userVip;
    }

    public void setUserVip(Integer userVip) {
        this.userVip = userVip;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLiveLevel(int liveLevel) {
        this.liveLevel = liveLevel;
    }

    public int getLiveLevel() {
        return liveLevel;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag, so a null id or userVip survives the trip. The write
        // order here must match the reads in the Parcel constructor.
        dest.writeValue(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.portrait);
        dest.writeValue(this.userVip);
        dest.writeString(this.nickName);
        dest.writeInt(this.liveLevel);
    }

    protected HepUserEntity(Parcel in) {
        // Reads in the write order: id, userId, name, portrait, userVip, nickName, liveLevel.
        // Reading out of order would shift values between fields.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.userId = in.readString();
        this.name = in.readString();
        this.portrait = in.readString();
        this.userVip = (Integer) in.readValue(Integer.class.getClassLoader());
        this.nickName = in.readString();
        liveLevel = in.readInt();

    }

    /**
     * Android looks up this public static field by name when recreating instances from a Parcel.
     * newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<HepUserEntity> CREATOR = new Parcelable.Creator<HepUserEntity>() {
        @Override
        public HepUserEntity createFromParcel(Parcel source) {
            return new HepUserEntity(source);
        }

        @Override
        public HepUserEntity[] newArray(int size) {
            return new HepUserEntity[size];
        }
    };
}
