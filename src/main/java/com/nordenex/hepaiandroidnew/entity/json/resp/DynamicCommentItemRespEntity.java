/*
 * One comment on a moment. It records the author, the user being replied to, the text, the
 * creation time, the moment and its owner, the author's avatar, sex and age, and a numeric type.
 * Gson maps the snake_case keys onto the fields, and the Parcel form is a flat sequence of ints
 * and strings. The type field is declared first but written and read last, after age. What must
 * match between writeToParcel and the constructor is that Parcel order, not the declaration order.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DynamicCommentItemRespEntity implements Parcelable {

    /**
     * The JSON key "id" lands here as commentId. A non-numeric value makes Gson throw while
     * parsing.
     */
    @SerializedName("id")
    private int commentId;
    @SerializedName("type")
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * momentId is a String while the user ids are ints, so ids of the two kinds cannot be compared
     * directly.
     */
    @SerializedName("moment_id")
    private String momentId;
    @SerializedName("user_id")
    private int userId;
    /**
     * Like the other int fields, this stays 0 when its key is missing, so a missing key cannot be
     * told apart from an explicit 0.
     */
    @SerializedName("reply_user_id")
    private int replyUserId;
    @SerializedName("content")
    private String content;
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("moment_user_id")
    private int momentUserId;
    @SerializedName("reply_user_nickname")
    private String replyUserNickname;
    @SerializedName("user_nickname")
    private String userNickname;

    @SerializedName("user_pic")
    private String userPic;

    /**
     * sex and age are kept as raw ints; no range check or mapping is applied here.
     */
    @SerializedName("sex")
    private int sex;

    @SerializedName("age")
    private int age;

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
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

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMomentUserId() {
        return momentUserId;
    }

    public void setMomentUserId(int momentUserId) {
        this.momentUserId = momentUserId;
    }

    public String getReplyUserNickname() {
        return replyUserNickname;
    }

    public void setReplyUserNickname(String replyUserNickname) {
        this.replyUserNickname = replyUserNickname;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public DynamicCommentItemRespEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes thirteen values, with ints and strings interleaved. A new field belongs after type,
     * added at the same position here and in the constructor, so the two stay in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.commentId);
        dest.writeString(this.momentId);
        dest.writeInt(this.userId);
        dest.writeInt(this.replyUserId);
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeInt(this.momentUserId);
        dest.writeString(this.replyUserNickname);
        dest.writeString(this.userNickname);
        dest.writeString(this.userPic);
        dest.writeInt(this.sex);
        dest.writeInt(this.age);
        dest.writeInt(this.type);
    }

    /**
     * Mirrors writeToParcel exactly. Skipping one read, for example momentId, shifts every later
     * field and reads ints from string data.
     */
    protected DynamicCommentItemRespEntity(Parcel in) {
        this.commentId = in.readInt();
        this.momentId = in.readString();
        this.userId = in.readInt();
        this.replyUserId = in.readInt();
        this.content = in.readString();
        this.createTime = in.readString();
        this.momentUserId = in.readInt();
        this.replyUserNickname = in.readString();
        this.userNickname = in.readString();
        this.userPic = in.readString();
        this.sex = in.readInt();
        this.age = in.readInt();
        this.type = in.readInt();
    }

    public static final Creator<DynamicCommentItemRespEntity> CREATOR = new Creator<DynamicCommentItemRespEntity>() {
        @Override
        public DynamicCommentItemRespEntity createFromParcel(Parcel source) {
            return new DynamicCommentItemRespEntity(source);
        }

        @Override
        public DynamicCommentItemRespEntity[] newArray(int size) {
            return new DynamicCommentItemRespEntity[size];
        }
    };
}
