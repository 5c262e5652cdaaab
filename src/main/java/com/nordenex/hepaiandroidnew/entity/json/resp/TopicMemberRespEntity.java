/*
 * Represents one member of a topic as parsed by Gson: record and user ids, role code, nickname,
 * signer, path and content text. It is Parcelable, so lists of members can be written with
 * writeTypedList and rebuilt through CREATOR, as the admin and member lists of TopicInfoRespEntity
 * are.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TopicMemberRespEntity implements Parcelable {

    /**
     * id is a String here, while TopicInfoRespEntity keeps its own id as an int.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("user_id")
    private String userId;
    /**
     * userRole is a raw int with no helper methods in this class, so callers compare the code
     * themselves.
     */
    @SerializedName("user_role")
    private int userRole;
    @SerializedName("user_nickname")
    private String userNickname;
    @SerializedName("signer")
    private String signer;
    @SerializedName("path")
    private String path;
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeInt(this.userRole);
        dest.writeString(this.userNickname);
        dest.writeString(this.signer);
        dest.writeString(this.path);
        dest.writeString(this.content);
    }

    public TopicMemberRespEntity() {
    }

    /**
     * Reads the seven values in write order. A null string written by writeString comes back as
     * null.
     */
    protected TopicMemberRespEntity(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.userRole = in.readInt();
        this.userNickname = in.readString();
        this.signer = in.readString();
        this.path = in.readString();
        this.content = in.readString();
    }

    /**
     * createTypedArrayList uses CREATOR to rebuild each member of a typed list.
     */
    public static final Creator<TopicMemberRespEntity> CREATOR = new Creator<TopicMemberRespEntity>() {
        @Override
        public TopicMemberRespEntity createFromParcel(Parcel source) {
            return new TopicMemberRespEntity(source);
        }

        @Override
        public TopicMemberRespEntity[] newArray(int size) {
            return new TopicMemberRespEntity[size];
        }
    };
}
