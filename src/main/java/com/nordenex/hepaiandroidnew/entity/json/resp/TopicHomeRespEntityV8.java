/*
 * Models the home screen response of a topic: a nested TopicInfoBean with the topic's details and
 * the current user's relation to it, a club record, a hasMore flag and three lists of dynamic
 * items (choice, latest and top). Gson fills everything from the JSON keys in the @SerializedName
 * annotations. TopicInfoBean adds small helpers that turn its int codes into booleans or display
 * labels, so callers can test roles and subscription without comparing raw numbers. Both the outer
 * class and the bean are Parcelable, and each writeToParcel must keep the same field order as its
 * matching Parcel constructor.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicHomeRespEntityV8 implements Parcelable {

    @SerializedName("topicInfo")
    private TopicInfoBean topicInfo;
    @SerializedName("club_info")
    private ClubListItemRespEntity clubInfo;
    /**
     * hasMore is kept as an int from JSON, not a boolean. Gson leaves it at 0 when the key is
     * absent.
     */
    @SerializedName("hasMore")
    private int hasMore;
    @SerializedName("choiceList")
    private List<DynamicListItemRespEntity> choiceList;
    @SerializedName("latestList")
    private List<DynamicListItemRespEntity> latestList;
    @SerializedName("topList")
    private List<DynamicListItemRespEntity> topList;

    public ClubListItemRespEntity getClubInfo() {
        return clubInfo;
    }

    public void setClubInfo(ClubListItemRespEntity clubInfo) {
        this.clubInfo = clubInfo;
    }

    public TopicInfoBean getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicInfoBean topicInfo) {
        this.topicInfo = topicInfo;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<DynamicListItemRespEntity> getLatestList() {
        return latestList;
    }

    public void setLatestList(List<DynamicListItemRespEntity> latestList) {
        this.latestList = latestList;
    }

    public List<DynamicListItemRespEntity> getTopList() {
        return topList;
    }

    public void setTopList(List<DynamicListItemRespEntity> topList) {
        this.topList = topList;
    }

    public List<DynamicListItemRespEntity> getChoiceList() {
        return choiceList;
    }

    public void setChoiceList(List<DynamicListItemRespEntity> choiceList) {
        this.choiceList = choiceList;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Topic details plus the viewing user's standing in the topic. Most flags arrive as int codes
     * and are read through the helpers below, while ids, counts and the tag class arrive as
     * strings.
     */
    public static class TopicInfoBean implements Parcelable {

        @SerializedName("topic_id")
        private String topicId;
        @SerializedName("user_id")
        private String userId;
        @SerializedName("tag_class")
        private String tagClass;
        @SerializedName("tag_class_name")
        private String tagClassName;
        @SerializedName("topic_title")
        private String topicTitle;
        @SerializedName("topic_content")
        private String topicContent;
        @SerializedName("topic_media")
        private String topicMedia;
        @SerializedName("topic_check")
        private int topicCheck;
        @SerializedName("topic_type")
        private int topicType;
        @SerializedName("topic_privilege")
        private int topicPrivilege;
        @SerializedName("meet_privilege")
        private int meetPrivilege;
        @SerializedName("area_id")
        private String areaId;
        @SerializedName("area_name")
        private String areaName;
        @SerializedName("address")
        private String address;
        /**
         * The counts are kept as text, so callers must parse them before doing arithmetic.
         */
        @SerializedName("sub_count")
        private String subCount;
        @SerializedName("topic_count")
        private String topicCount;
        /**
         * userRole drives isManager, isAdmin and isOrdinaryUser. Role 0 is tested by
         * isOrdinaryUser, role 1 by isAdmin, and role 1 or 2 by isManager.
         */
        @SerializedName("user_role")
        private int userRole;
        @SerializedName("is_sub")
        private int isSub;
        @SerializedName("show_strategy")
        private int showStrategy;
        @SerializedName("is_apply")
        private int isApply;
        /**
         * canUpgrade has no plain getter or setter. It is read only through canUpgrade() and the
         * Parcel round trip.
         */
        @SerializedName("can_upgrade")
        private int canUpgrade;
        @SerializedName("manage_new")
        private int manageNew;

        /**
         * True only when the code is exactly 1. A 0, a missing key, or any other number such as 2
         * gives false.
         */
        public boolean canUpgrade() {
            return canUpgrade == 1;
        }

        public int getManageNew() {
            return manageNew;
        }

        public void setManageNew(int manageNew) {
            this.manageNew = manageNew;
        }

        public static final int UNSET = -1;

        /**
         * The VALUE_ codes are the cases matched by isTopicTypeOne and by the two privilege label
         * switches below.
         */
        public static final int VALUE_0 = 0;
        public static final int VALUE_1 = 1;
        public static final int VALUE_2 = 2;

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTagClass() {
            return tagClass;
        }

        public void setTagClass(String tagClass) {
            this.tagClass = tagClass;
        }

        public String getTagClassName() {
            return tagClassName;
        }

        public void setTagClassName(String tagClassName) {
            this.tagClassName = tagClassName;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public void setTopicTitle(String topicTitle) {
            this.topicTitle = topicTitle;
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

        public int getTopicCheck() {
            return topicCheck;
        }

        public void setTopicCheck(int topicCheck) {
            this.topicCheck = topicCheck;
        }

        public int getTopicType() {
            return topicType;
        }

        public void setTopicType(int topicType) {
            this.topicType = topicType;
        }

        public int getTopicPrivilege() {
            return topicPrivilege;
        }

        public void setTopicPrivilege(int topicPrivilege) {
            this.topicPrivilege = topicPrivilege;
        }

        public int getMeetPrivilege() {
            return meetPrivilege;
        }

        public void setMeetPrivilege(int meetPrivilege) {
            this.meetPrivilege = meetPrivilege;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getSubCount() {
            return subCount;
        }

        public void setSubCount(String subCount) {
            this.subCount = subCount;
        }

        public String getTopicCount() {
            return topicCount;
        }

        public void setTopicCount(String topicCount) {
            this.topicCount = topicCount;
        }

        public int getUserRole() {
            return userRole;
        }

        public void setUserRole(int userRole) {
            this.userRole = userRole;
        }

        public int getIsSub() {
            return isSub;
        }

        public void setIsSub(int isSub) {
            this.isSub = isSub;
        }

        public int getShowStrategy() {
            return showStrategy;
        }

        public void setShowStrategy(int showStrategy) {
            this.showStrategy = showStrategy;
        }

        public int getIsApply() {
            return isApply;
        }

        public void setIsApply(int isApply) {
            this.isApply = isApply;
        }

        /**
         * Counts both role 1 and role 2 as managing roles. For example, userRole 2 gives isManager
         * true but isAdmin false.
         */
        public boolean isManager() {
            return userRole == 1 || userRole == 2;
        }

        public boolean isAdmin() {
            return userRole == 1;
        }

        /**
         * Compares topicType with VALUE_1, so a type of 0 or 2 yields false.
         */
        public boolean isTopicTypeOne() {
            return topicType == VALUE_1;
        }

        /**
         * Subscription is true only when isSub equals 1. With no is_sub key Gson leaves 0, and
         * this returns false.
         */
        public boolean isSubscribed() {
            return isSub == 1;
        }

        /**
         * Maps topicPrivilege to a fixed display label. Codes 0, 1 and 2 each get their own label.
         * Any other code, for example 5, falls to the default branch, which returns the same label
         * as code 0.
         */
        public String getTopicPrivilegeText() {
            String ret;
            switch (topicPrivilege) {
                case VALUE_0:
                    ret = "任何人可发帖";
                    break;
                case VALUE_1:
                    ret = "仅允许话题成员发帖";
                    break;
                case VALUE_2:
                    ret = "仅允许主持人发帖";
                    break;
                default:
                    ret = "任何人可发帖";
                    break;
            }
            return ret;
        }

        /**
         * Works the same way as getTopicPrivilegeText but on meetPrivilege and with its own
         * labels. An unknown code again shows the code 0 label.
         */
        public String getMeetPrivilegeText() {
            String ret;
            switch (meetPrivilege) {
                case VALUE_0:
                    ret = "任何人可发布活动";
                    break;
                case VALUE_1:
                    ret = "仅允许话题成员发布活动";
                    break;
                case VALUE_2:
                    ret = "仅允许主持人发布活动";
                    break;
                default:
                    ret = "任何人可发布活动";
                    break;
            }
            return ret;
        }

        /**
         * Only role 0 counts as ordinary. A role outside 0, 1 and 2, such as 3, makes
         * isOrdinaryUser, isAdmin and isManager all false.
         */
        public boolean isOrdinaryUser() {
            return userRole == 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.topicId);
            dest.writeString(this.userId);
            dest.writeString(this.tagClass);
            dest.writeString(this.tagClassName);
            dest.writeString(this.topicTitle);
            dest.writeString(this.topicContent);
            dest.writeString(this.topicMedia);
            dest.writeInt(this.topicCheck);
            dest.writeInt(this.topicType);
            dest.writeInt(this.topicPrivilege);
            dest.writeInt(this.meetPrivilege);
            dest.writeString(this.areaId);
            dest.writeString(this.areaName);
            dest.writeString(this.address);
            dest.writeString(this.subCount);
            dest.writeString(this.topicCount);
            dest.writeInt(this.userRole);
            dest.writeInt(this.isSub);
            dest.writeInt(this.showStrategy);
            dest.writeInt(this.isApply);
            dest.writeInt(this.canUpgrade);
            dest.writeInt(this.manageNew);
        }

        public TopicInfoBean() {
        }

        /**
         * Reads values in the order writeToParcel wrote them. Parcel stores no field names, so a
         * mismatch puts values into the wrong fields.
         */
        protected TopicInfoBean(Parcel in) {
            this.topicId = in.readString();
            this.userId = in.readString();
            this.tagClass = in.readString();
            this.tagClassName = in.readString();
            this.topicTitle = in.readString();
            this.topicContent = in.readString();
            this.topicMedia = in.readString();
            this.topicCheck = in.readInt();
            this.topicType = in.readInt();
            this.topicPrivilege = in.readInt();
            this.meetPrivilege = in.readInt();
            this.areaId = in.readString();
            this.areaName = in.readString();
            this.address = in.readString();
            this.subCount = in.readString();
            this.topicCount = in.readString();
            this.userRole = in.readInt();
            this.isSub = in.readInt();
            this.showStrategy = in.readInt();
            this.isApply = in.readInt();
            this.canUpgrade = in.readInt();
            this.manageNew = in.readInt();
        }

        /**
         * Parcel uses CREATOR to rebuild beans, including when the outer class reads topicInfo
         * with readParcelable.
         */
        public static final Creator<TopicInfoBean> CREATOR = new Creator<TopicInfoBean>() {
            @Override
            public TopicInfoBean createFromParcel(Parcel source) {
                return new TopicInfoBean(source);
            }

            @Override
            public TopicInfoBean[] newArray(int size) {
                return new TopicInfoBean[size];
            }
        };
    }

    /**
     * Reads topicInfo, hasMore and the three dynamic lists in the exact order writeToParcel writes
     * them. readParcelable is given the bean's class loader so it can resolve the TopicInfoBean
     * class name stored by writeParcelable. A null topicInfo comes back as null.
     */
    protected TopicHomeRespEntityV8(Parcel in) {
        this.topicInfo = in.readParcelable(TopicInfoBean.class.getClassLoader());
        this.hasMore = in.readInt();
        // Each list is rebuilt through DynamicListItemRespEntity.CREATOR, and a list written as
        // null is read back as null.
        this.latestList = in.createTypedArrayList(DynamicListItemRespEntity.CREATOR);
        this.topList = in.createTypedArrayList(DynamicListItemRespEntity.CREATOR);
        this.choiceList = in.createTypedArrayList(DynamicListItemRespEntity.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the bean's class name before its contents, which lets
        // readParcelable find TopicInfoBean.CREATOR on the way back. The flags are passed through
        // unchanged.
        dest.writeParcelable(this.topicInfo, flags);
        dest.writeInt(this.hasMore);
        // The lists go latest, top, then choice, which differs from the field declaration order.
        // The constructor follows this write order.
        dest.writeTypedList(this.latestList);
        dest.writeTypedList(this.topList);
        dest.writeTypedList(this.choiceList);
    }

    /**
     * Rebuilds the whole response through the protected Parcel constructor. newArray serves Parcel
     * when arrays of this type are created.
     */
    public static final Creator<TopicHomeRespEntityV8> CREATOR = new Creator<TopicHomeRespEntityV8>() {
        @Override
        public TopicHomeRespEntityV8 createFromParcel(Parcel source) {
            return new TopicHomeRespEntityV8(source);
        }

        @Override
        public TopicHomeRespEntityV8[] newArray(int size) {
            return new TopicHomeRespEntityV8[size];
        }
    };
}
