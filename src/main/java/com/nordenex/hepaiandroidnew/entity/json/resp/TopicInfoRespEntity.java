/*
 * Holds the full detail of a topic as Gson parses it: ids, title, content, media, area, counts,
 * sharing fields, the viewer's role and subscription, and three nested lists of admins, members
 * and tags. Boolean helpers turn the role, subscription and type codes into tests, and
 * getTopicPrivilegeText turns the privilege code into a label. The object is Parcelable.
 * writeToParcel and the Parcel constructor walk the same field sequence, ending with the three
 * lists and then extraValue.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicInfoRespEntity implements Parcelable {

    /**
     * isSub is read by isSubscribed (1) and isNotSubscribed (0). A value such as 2 makes both
     * false, so the two are not simply opposites.
     */
    @SerializedName("is_sub")
    private int isSub;
    @SerializedName("id")
    private int id;
    /**
     * topicId is an int here, while TopicHomeRespEntityV8.TopicInfoBean keeps it as a String.
     */
    @SerializedName("topic_id")
    private int topicId;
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
    @SerializedName("topic_type")
    private int topicType;
    @SerializedName("topic_privilege")
    private int topicPrivilege;
    @SerializedName("area_id")
    private String areaId;
    @SerializedName("area_name")
    private String areaName;
    @SerializedName("sub_count")
    private String subCount;
    @SerializedName("topic_count")
    private String topicCount;
    @SerializedName("user_role")
    private int userRole;
    /**
     * showStrategy is a String in this class, unlike the int under the same key in
     * TopicHomeRespEntityV8.TopicInfoBean.
     */
    @SerializedName("show_strategy")
    private String showStrategy;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("share_info")
    private String shareInfo;
    @SerializedName("share_title")
    private String shareTitle;
    @SerializedName("share_pic")
    private String sharePic;
    @SerializedName("share_content")
    private String shareContent;
    @SerializedName("share_uri")
    private String shareUri;
    /**
     * momentCount is an int while subCount and topicCount are strings, so only momentCount can be
     * used in arithmetic without parsing.
     */
    @SerializedName("moment_count")
    private int momentCount;
    @SerializedName("topic_check")
    private int topicCheck;
    @SerializedName("user_id")
    private String userId;
    /**
     * adminList and userList share TopicMemberRespEntity as their element type, and each element
     * carries its own user_role.
     */
    @SerializedName("adminList")
    private List<TopicMemberRespEntity> adminList;
    @SerializedName("userList")
    private List<TopicMemberRespEntity> userList;
    /**
     * The InteretTab type's CREATOR rebuilds the tag list in the Parcel constructor.
     */
    @SerializedName("tagList")
    private List<InteretTab> tagList;

    public int extraValue;
    public static final int UNSET = -1;

    /**
     * The VALUE_ codes are the cases matched by isTopicTypeOne and by the switch in
     * getTopicPrivilegeText.
     */
    public static final int VALUE_0 = 0;
    public static final int VALUE_1 = 1;
    public static final int VALUE_2 = 2;

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public List<InteretTab> getTagList() {
        return tagList;
    }

    public void setTagList(List<InteretTab> tagList) {
        this.tagList = tagList;
    }

    public List<TopicMemberRespEntity> getAdminList() {
        return adminList;
    }

    public void setAdminList(List<TopicMemberRespEntity> adminList) {
        this.adminList = adminList;
    }

    public List<TopicMemberRespEntity> getUserList() {
        return userList;
    }

    public void setUserList(List<TopicMemberRespEntity> userList) {
        this.userList = userList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTopicCheck() {
        return topicCheck;
    }

    public void setTopicCheck(int topicCheck) {
        this.topicCheck = topicCheck;
    }

    public int getIsSub() {
        return isSub;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMomentCount() {
        return momentCount;
    }

    public void setMomentCount(int momentCount) {
        this.momentCount = momentCount;
    }

    public int getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(int extraValue) {
        this.extraValue = extraValue;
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

    public int getTopicType() {
        return topicType;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public int getTopicPrivilege() {
        return topicPrivilege;
    }

    /**
     * Picks a label for topicPrivilege. Codes 0, 1 and 2 each have one label. Any other code, for
     * example 3, takes the default branch and gets the same label as 0.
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

    public void setTopicPrivilege(int topicPrivilege) {
        this.topicPrivilege = topicPrivilege;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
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

    public String getShowStrategy() {
        return showStrategy;
    }

    public void setShowStrategy(String showStrategy) {
        this.showStrategy = showStrategy;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(String shareInfo) {
        this.shareInfo = shareInfo;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUri() {
        return shareUri;
    }

    public void setShareUri(String shareUri) {
        this.shareUri = shareUri;
    }


    /**
     * The no-argument constructor leaves every int at 0 and every reference at null until Gson or
     * a setter fills them. Gson can use it to create instances.
     */
    public TopicInfoRespEntity() {
    }

    public boolean isSubscribed() {
        return isSub == 1;
    }

    public boolean isNotSubscribed() {
        return isSub == 0;
    }

    /**
     * A manager is role 1 or role 2, and isAdmin and isOwner then split those two. So role 2 gives
     * isManager and isOwner true but isAdmin false.
     */
    public boolean isManager() {
        return userRole == 1 || userRole == 2;
    }

    public boolean isAdmin() {
        return userRole == 1;
    }

    public boolean isOwner() {
        return userRole == 2;
    }

    /**
     * True only for role 0, which is also what Gson leaves when user_role is missing.
     */
    public boolean isOrdinaryUser() {
        return userRole == 0;
    }

    /**
     * Compares topicType with VALUE_1, so types 0 and 2 both return false.
     */
    public boolean isTopicTypeOne() {
        return topicType == VALUE_1;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isSub);
        dest.writeInt(this.id);
        dest.writeInt(this.topicId);
        dest.writeString(this.tagClass);
        dest.writeString(this.tagClassName);
        dest.writeString(this.topicTitle);
        dest.writeString(this.topicContent);
        dest.writeString(this.topicMedia);
        dest.writeInt(this.topicType);
        dest.writeInt(this.topicPrivilege);
        dest.writeString(this.areaId);
        dest.writeString(this.areaName);
        dest.writeString(this.subCount);
        dest.writeString(this.topicCount);
        dest.writeInt(this.userRole);
        dest.writeString(this.showStrategy);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareInfo);
        dest.writeString(this.shareTitle);
        dest.writeString(this.sharePic);
        dest.writeString(this.shareContent);
        dest.writeString(this.shareUri);
        dest.writeInt(this.momentCount);
        dest.writeInt(this.topicCheck);
        dest.writeString(this.userId);

        // writeTypedList writes each element through its own writeToParcel. A null list is written
        // as a marker that reads back as null.
        dest.writeTypedList(this.adminList);
        dest.writeTypedList(this.userList);
        dest.writeTypedList(this.tagList);

        // extraValue is written last, so it is read only after all three lists have been consumed.
        dest.writeInt(this.extraValue);
    }

    /**
     * Reads fields strictly in the order writeToParcel wrote them. Parcel holds no field names, so
     * any reordering on one side shifts every later value.
     */
    protected TopicInfoRespEntity(Parcel in) {
        this.isSub = in.readInt();
        this.id = in.readInt();
        this.topicId = in.readInt();
        this.tagClass = in.readString();
        this.tagClassName = in.readString();
        this.topicTitle = in.readString();
        this.topicContent = in.readString();
        this.topicMedia = in.readString();
        this.topicType = in.readInt();
        this.topicPrivilege = in.readInt();
        this.areaId = in.readString();
        this.areaName = in.readString();
        this.subCount = in.readString();
        this.topicCount = in.readString();
        this.userRole = in.readInt();
        this.showStrategy = in.readString();
        this.shareUrl = in.readString();
        this.shareInfo = in.readString();
        this.shareTitle = in.readString();
        this.sharePic = in.readString();
        this.shareContent = in.readString();
        this.shareUri = in.readString();
        this.momentCount = in.readInt();
        this.topicCheck = in.readInt();
        this.userId = in.readString();

        // The lists are rebuilt with TopicMemberRespEntity.CREATOR for admins and members and
        // InteretTab.CREATOR for tags, matching the element types written above.
        this.adminList = in.createTypedArrayList(TopicMemberRespEntity.CREATOR);
        this.userList = in.createTypedArrayList(TopicMemberRespEntity.CREATOR);
        this.tagList = in.createTypedArrayList(InteretTab.CREATOR);
        this.extraValue = in.readInt();
    }

    /**
     * Parcel uses CREATOR to rebuild instances through the protected constructor, and newArray to
     * allocate typed arrays.
     */
    public static final Creator<TopicInfoRespEntity> CREATOR = new Creator<TopicInfoRespEntity>() {
        @Override
        public TopicInfoRespEntity createFromParcel(Parcel source) {
            return new TopicInfoRespEntity(source);
        }

        @Override
        public TopicInfoRespEntity[] newArray(int size) {
            return new TopicInfoRespEntity[size];
        }
    };


}
