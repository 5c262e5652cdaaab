/*
 * Describes one user entry tied to a moment, as Gson parses it from JSON: ids, a type code, a
 * creation time, an avatar and a nickname. It parcels that entry for passing between Android
 * components. The fields are declared in a scattered order, but writeToParcel and the Parcel
 * constructor share their own sequence: id, momentId, userId, createTime, userPic, userNickname,
 * type.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PraiseUserInfoRespEntity implements Parcelable {

    /**
     * id
     * moment_id
     * user_id
     * user_pic
     * user_nickname
     */
    @SerializedName("id")
    private int id;
    /**
     * momentId is a string while id and user_id fill ints, so those two keys must hold numbers for
     * Gson to parse them.
     */
    @SerializedName("moment_id")
    private String momentId;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("type")
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The creation time is kept as text, exactly as the JSON gives it; nothing here parses it.
     */
    @SerializedName("create_time")
    private String createTime;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    @SerializedName("user_pic")
    private String userPic;
    @SerializedName("user_nickname")
    private String userNickname;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.momentId);
        dest.writeInt(this.userId);
        dest.writeString(this.createTime);
        dest.writeString(this.userPic);
        dest.writeString(this.userNickname);
        dest.writeInt(this.type);
    }

    public PraiseUserInfoRespEntity() {
    }

    /**
     * Reads the seven values back in the writeToParcel sequence; a mismatch would shift every
     * later value into the wrong field.
     */
    protected PraiseUserInfoRespEntity(Parcel in) {
        this.id = in.readInt();
        this.momentId = in.readString();
        this.userId = in.readInt();
        this.createTime = in.readString();
        this.userPic = in.readString();
        this.userNickname = in.readString();
        this.type = in.readInt();
    }

    /**
     * CREATOR lets Android rebuild instances from a Parcel; newArray returns arrays filled with
     * null.
     */
    public static final Creator<PraiseUserInfoRespEntity> CREATOR = new Creator<PraiseUserInfoRespEntity>() {
        @Override
        public PraiseUserInfoRespEntity createFromParcel(Parcel source) {
            return new PraiseUserInfoRespEntity(source);
        }

        @Override
        public PraiseUserInfoRespEntity[] newArray(int size) {
            return new PraiseUserInfoRespEntity[size];
        }
    };
}
