/*
 * Holds a chat group's details and sends them through a Parcel. The constructor sets id, tid, name
 * and count. The sender's nickname, level and level color are set later through setters.
 * writeToParcel and the Parcel constructor keep all seven fields in one fixed order.
 */
package com.nordenex.imsdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 群组信息 carried in a group message: group id, team id, name, member count and the sender's
 * nickname and level in the group.
 */
public class HepSGroupEntity implements Parcelable {
    private String id;
    private String tid;
    private String name;
    private int count;
    /**
     * nickName, level and levelColor are not set by the constructor, so they stay null until their
     * setters run.
     */
    private String nickName;
    private String level;
    private String levelColor;

    public HepSGroupEntity(String id, String tid, String name, int count) {
        this.id = id;
        this.tid = tid;
        this.name = name;
        this.count = count;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them: id, tid and name as strings,
     * then count as an int, then the three optional strings.
     */
    protected HepSGroupEntity(Parcel in) {
        id = in.readString();
        tid = in.readString();
        name = in.readString();
        count = in.readInt();
        nickName = in.readString();
        level = in.readString();
        levelColor = in.readString();
    }

    public static final Creator<HepSGroupEntity> CREATOR = new Creator<HepSGroupEntity>() {
        @Override
        public HepSGroupEntity createFromParcel(Parcel in) {
            return new HepSGroupEntity(in);
        }

        @Override
        public HepSGroupEntity[] newArray(int size) {
            return new HepSGroupEntity[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTid() {
        return tid;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelColor() {
        return levelColor;
    }

    public void setLevelColor(String levelColor) {
        this.levelColor = levelColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(tid);
        dest.writeString(name);
        dest.writeInt(count);
        // The three optional fields may still be null here. writeString and readString carry null
        // through unchanged.
        dest.writeString(nickName);
        dest.writeString(level);
        dest.writeString(levelColor);
    }
}
