/*
 * Describes one topic as parsed by Gson: ids, owner, title, class, content, media, type,
 * privilege, area, several int flags and counters, a hover string, a list of subscriber entries,
 * three more ints and a local hide flag. The nested UserInfo type holds one subscriber's user id
 * and path and is parcelled as a typed list inside the topic. writeToParcel and the Parcel
 * constructor move all twenty-four fields in one fixed order. CREATOR rebuilds topics both as
 * single objects and inside the typed lists of other response entities.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SquareTopicRespEntity implements Parcelable, Serializable {
    /**
     * Two separate int ids are kept, id from key id and topic_id from key topic_id; both are
     * parcelled first, id before topic_id.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("topic_id")
    private int topic_id;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("topic_title")
    private String topicTitle;

    @SerializedName("topic_class")
    private String topicClass;

    @SerializedName("topic_content")
    private String topicContent;

    @SerializedName("topic_media")
    private String topicMedia;

    @SerializedName("topic_type")
    private int topicType;

    @SerializedName("topic_privilege")
    private String topicPrivilege;

    @SerializedName("area_id")
    private String areaId;

    @SerializedName("is_operation")
    private int isOperation;

    @SerializedName("is_recommend")
    private int isRecommend;

    @SerializedName("status")
    private int status;

    /**
     * createTime is kept as the string the JSON supplies; nothing here parses it into a time
     * value.
     */
    @SerializedName("create_time")
    private String createTime;

    @SerializedName("sub_count")
    private int subCount;

    @SerializedName("topic_count")
    private int topicCount;

    @SerializedName("view_count")
    private int viewCount;

    @SerializedName("share_count")
    private int shareCount;

    @SerializedName("hover")
    private String hover;

    /**
     * Subscriber entries are parsed into the nested UserInfo type and parcelled with
     * writeTypedList, so UserInfo.CREATOR is what rebuilds them.
     */
    @SerializedName("sub_users")
    private List<UserInfo> subUsers;

    @SerializedName("is_sub")
    private int isSub;

    @SerializedName("show_detail")
    private int show_detail;

    @SerializedName("user_role")
    private int user_role;

    /**
     * hide has no annotation, but Gson by default still maps non-transient fields by their own
     * name, so a JSON key hide would set it. Otherwise it stays false until setHide is called, and
     * it is parcelled as a single byte.
     */
    private boolean hide;

    public int getUser_role() {
        return user_role;
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }

    public int getShow_detail() {
        return show_detail;
    }

    public void setShow_detail(int show_detail) {
        this.show_detail = show_detail;
    }

    public List<UserInfo> getSubUsers() {
        return subUsers;
    }

    public void setSubUsers(List<UserInfo> subUsers) {
        this.subUsers = subUsers;
    }

    public String getHover() {
        return hover;
    }

    public void setHover(String hover) {
        this.hover = hover;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTopicClass() {
        return topicClass;
    }

    public void setTopicClass(String topicClass) {
        this.topicClass = topicClass;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public String getTopicMedia() {
        return topicMedia;
    }

    public void setTopicMedia(String topicMedia) {
        this.topicMedia = topicMedia;
    }

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public String getTopicPrivilege() {
        return topicPrivilege;
    }

    public void setTopicPrivilege(String topicPrivilege) {
        this.topicPrivilege = topicPrivilege;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public int getIsOperation() {
        return isOperation;
    }

    public void setIsOperation(int isOperation) {
        this.isOperation = isOperation;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    /**
     * No-arg constructor Gson uses before filling fields; every int starts at 0, the strings and
     * the list at null, and hide at false.
     */
    public SquareTopicRespEntity() {
    }

    public int getIsSub() {
        return isSub;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor, which reads ints and strings
        // back by position only. Swapping two writes of the same kind corrupts values silently,
        // and swapping kinds misaligns everything after them. Any new field must be added here and
        // read at the same point there.
        dest.writeInt(this.id);
        dest.writeInt(this.topic_id);
        dest.writeString(this.userId);
        dest.writeString(this.topicTitle);
        dest.writeString(this.topicClass);
        dest.writeString(this.topicContent);
        dest.writeString(this.topicMedia);
        dest.writeInt(this.topicType);
        dest.writeString(this.topicPrivilege);
        dest.writeString(this.areaId);
        dest.writeInt(this.isOperation);
        dest.writeInt(this.isRecommend);
        dest.writeInt(this.status);
        dest.writeString(this.createTime);
        dest.writeInt(this.subCount);
        dest.writeInt(this.topicCount);
        dest.writeInt(this.viewCount);
        dest.writeInt(this.shareCount);
        dest.writeString(this.hover);
        // A null subUsers is written as length -1 and read back as null; an empty list comes back
        // as an empty ArrayList.
        dest.writeTypedList(this.subUsers);
        dest.writeInt(this.isSub);
        dest.writeInt(this.show_detail);
        dest.writeInt(this.user_role);
        // true is written as the byte 1 and false as 0; the constructor treats any non-zero byte
        // as true, so 1 reads back as true.
        dest.writeByte(this.hide ? (byte) 1 : (byte) 0);
    }

    protected SquareTopicRespEntity(Parcel in) {
        this.id = in.readInt();
        this.topic_id = in.readInt();
        this.userId = in.readString();
        this.topicTitle = in.readString();
        this.topicClass = in.readString();
        this.topicContent = in.readString();
        this.topicMedia = in.readString();
        this.topicType = in.readInt();
        this.topicPrivilege = in.readString();
        this.areaId = in.readString();
        this.isOperation = in.readInt();
        this.isRecommend = in.readInt();
        this.status = in.readInt();
        this.createTime = in.readString();
        this.subCount = in.readInt();
        this.topicCount = in.readInt();
        this.viewCount = in.readInt();
        this.shareCount = in.readInt();
        this.hover = in.readString();
        // Needs UserInfo.CREATOR because the elements were written with writeTypedList, which
        // stores no class names.
        this.subUsers = in.createTypedArrayList(UserInfo.CREATOR);
        this.isSub = in.readInt();
        this.show_detail = in.readInt();
        this.user_role = in.readInt();
        this.hide = in.readByte() != 0;
    }

    /**
     * Public static CREATOR that Android requires to unparcel topics;
     * SquareTopicGuessYourLoveRespEntity passes it to createTypedArrayList.
     */
    public static final Creator<SquareTopicRespEntity> CREATOR = new Creator<SquareTopicRespEntity>() {
        @Override
        public SquareTopicRespEntity createFromParcel(Parcel source) {
            return new SquareTopicRespEntity(source);
        }

        @Override
        public SquareTopicRespEntity[] newArray(int size) {
            return new SquareTopicRespEntity[size];
        }
    };

    /**
     * Nested Parcelable for one subscriber, holding user id and path strings from the keys user_id
     * and path.
     */
    public static class UserInfo implements Parcelable {
        @SerializedName("user_id")
        private String userId;

        @SerializedName("path")
        private String path;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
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
            // userId is written before path, and the Parcel constructor reads them in that order;
            // a null string is restored as null.
            dest.writeString(this.userId);
            dest.writeString(this.path);
        }

        public UserInfo() {
        }

        protected UserInfo(Parcel in) {
            this.userId = in.readString();
            this.path = in.readString();
        }

        /**
         * The outer class uses this through createTypedArrayList to rebuild each subscriber entry.
         */
        public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
            @Override
            public UserInfo createFromParcel(Parcel source) {
                return new UserInfo(source);
            }

            @Override
            public UserInfo[] newArray(int size) {
                return new UserInfo[size];
            }
        };
    }
}
