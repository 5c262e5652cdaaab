/*
 * Gathers the fields of a post-moment request, from text and media to vote options, links,
 * location and who may or may not see it, and maps them to JSON through Gson names. It is also
 * parceled: writeToParcel and the Parcel constructor walk all thirty-four fields in one fixed
 * order, and the two lists go through writeValue and readValue. Most fields have setters, but
 * visibleType, visibleUsers and invisibleUsers can be filled only by Gson or by unparceling.
 */
package com.nordenex.hepaiandroidnew.entity.json.req;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The request for posting a moment: its text, media, links, place and who may see it.
 */
public class DynamicCreateReqEntity implements Parcelable {
    /**
     * All three flags stay false until their setters run, and Gson writes them as JSON booleans.
     */
    private boolean commentable;
    private boolean forwardable;
    private boolean votable;
    @SerializedName("show_flag")
    private int showFlag;
    /**
     * Both stay 0.0 when no place is set, and they are parceled as doubles, so they keep full
     * precision.
     */
    private double latitude;
    private double longitude;
    private String address;
    /**
     * Holds the mentioned users as one string, not a list; its format is whatever the caller
     * builds, and it is sent as is under at_user_ids.
     */
    @SerializedName("at_user_ids")
    private String atUserIds;
    /**
     * viewType, viewUserIds and invisibleUserIds sit beside visibleType, visibleUsers and
     * invisibleUsers further down. Both sets are sent and parceled, each under its own key.
     */
    @SerializedName("view_type")
    private int viewType;
    @SerializedName("view_user_ids")
    private String viewUserIds;
    @SerializedName("invisible_user_ids")
    private String invisibleUserIds;
    @SerializedName("topic_ids")
    private String topicIds;
    @SerializedName("custom_text3")
    private String customText3;
    @SerializedName("custom_text4")
    private String customText4;
    /**
     * type, voteType and voteMediaType are plain int codes that callers choose; this class never
     * checks their values.
     */
    private int type;
    private String title;
    @SerializedName("left_content")
    private String leftContent;
    @SerializedName("right_content")
    private String rightContent;
    @SerializedName("vote_type")
    private int voteType;
    private String content;
    /**
     * Parceled with writeValue, which stores a type tag and then the list, so readValue rebuilds a
     * List of Strings and keeps null as null.
     */
    @SerializedName("extra_list")
    private List<String> extraList;
    @SerializedName("custom_text1")
    private String customText1;
    @SerializedName("custom_text2")
    private String customText2;
    @SerializedName("list_vote_options")
    private String listVoteOptions;
    @SerializedName("list_vote_maximum")
    private int listVoteMaximum;
    @SerializedName("link_url")
    private String linkUrl;
    @SerializedName("link_title")
    private String linkTitle;
    @SerializedName("vote_media_type")
    private int voteMediaType;
    @SerializedName("long_text")
    private String longText;
    /**
     * Parceled with writeValue; each DynamicLinkReqEntity element is written in Java-serialized
     * form because that class is Serializable, not Parcelable.
     */
    @SerializedName("multi_links")
    private List<DynamicLinkReqEntity> multiLinks;
    @SerializedName("sm_id")
    private String smId;
    /**
     * visibleType, visibleUsers and invisibleUsers have getters but no setters.
     */
    @SerializedName("visible_type")
    private int visibleType;
    @SerializedName("visible_users")
    private String visibleUsers;
    @SerializedName("invisible_users")
    private String invisibleUsers;

    public boolean isCommentable() {
        return commentable;
    }

    public void setCommentable(boolean commentable) {
        this.commentable = commentable;
    }

    public boolean isForwardable() {
        return forwardable;
    }

    public void setForwardable(boolean forwardable) {
        this.forwardable = forwardable;
    }

    public boolean isVotable() {
        return votable;
    }

    public void setVotable(boolean votable) {
        this.votable = votable;
    }

    public int getShowFlag() {
        return showFlag;
    }

    public void setShowFlag(int showFlag) {
        this.showFlag = showFlag;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAtUserIds() {
        return atUserIds;
    }

    public void setAtUserIds(String atUserIds) {
        this.atUserIds = atUserIds;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getViewUserIds() {
        return viewUserIds;
    }

    public void setViewUserIds(String viewUserIds) {
        this.viewUserIds = viewUserIds;
    }

    public String getInvisibleUserIds() {
        return invisibleUserIds;
    }

    public void setInvisibleUserIds(String invisibleUserIds) {
        this.invisibleUserIds = invisibleUserIds;
    }

    public String getTopicIds() {
        return topicIds;
    }

    public void setTopicIds(String topicIds) {
        this.topicIds = topicIds;
    }

    public String getCustomText3() {
        return customText3;
    }

    public void setCustomText3(String customText3) {
        this.customText3 = customText3;
    }

    public String getCustomText4() {
        return customText4;
    }

    public void setCustomText4(String customText4) {
        this.customText4 = customText4;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLeftContent() {
        return leftContent;
    }

    public void setLeftContent(String leftContent) {
        this.leftContent = leftContent;
    }

    public String getRightContent() {
        return rightContent;
    }

    public void setRightContent(String rightContent) {
        this.rightContent = rightContent;
    }

    public int getVoteType() {
        return voteType;
    }

    public void setVoteType(int voteType) {
        this.voteType = voteType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getExtraList() {
        return extraList;
    }

    public void setExtraList(List<String> extraList) {
        this.extraList = extraList;
    }

    public String getCustomText1() {
        return customText1;
    }

    public void setCustomText1(String customText1) {
        this.customText1 = customText1;
    }

    public String getCustomText2() {
        return customText2;
    }

    public void setCustomText2(String customText2) {
        this.customText2 = customText2;
    }

    public String getListVoteOptions() {
        return listVoteOptions;
    }

    public void setListVoteOptions(String listVoteOptions) {
        this.listVoteOptions = listVoteOptions;
    }

    public int getListVoteMaximum() {
        return listVoteMaximum;
    }

    public void setListVoteMaximum(int listVoteMaximum) {
        this.listVoteMaximum = listVoteMaximum;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getLinkTitle() {
        return linkTitle;
    }

    public void setLinkTitle(String linkTitle) {
        this.linkTitle = linkTitle;
    }

    public int getVoteMediaType() {
        return voteMediaType;
    }

    public void setVoteMediaType(int voteMediaType) {
        this.voteMediaType = voteMediaType;
    }

    public String getLongText() {
        return longText;
    }

    public void setLongText(String longText) {
        this.longText = longText;
    }

    public List<DynamicLinkReqEntity> getMultiLinks() {
        return multiLinks;
    }

    public void setMultiLinks(List<DynamicLinkReqEntity> multiLinks) {
        this.multiLinks = multiLinks;
    }

    public String getSmId() {
        return smId;
    }

    public void setSmId(String smId) {
        this.smId = smId;
    }

    public int getVisibleType() {
        return visibleType;
    }

    public String getVisibleUsers() {
        return visibleUsers;
    }

    public String getInvisibleUsers() {
        return invisibleUsers;
    }

    /**
     * Leaves every field at its default (false, 0, 0.0 or null) for the setters or Gson to fill.
     */
    public DynamicCreateReqEntity() {
    }

    /**
     * Must read in the exact order writeToParcel writes: a Parcel holds values by position, so one
     * field read out of place misreads every field after it.
     */
    @SuppressWarnings("unchecked")
    protected DynamicCreateReqEntity(Parcel in) {
        // Each boolean travels as one byte, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        commentable = in.readByte() != 0;
        forwardable = in.readByte() != 0;
        votable = in.readByte() != 0;
        showFlag = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        atUserIds = in.readString();
        viewType = in.readInt();
        viewUserIds = in.readString();
        invisibleUserIds = in.readString();
        topicIds = in.readString();
        customText3 = in.readString();
        customText4 = in.readString();
        type = in.readInt();
        title = in.readString();
        leftContent = in.readString();
        rightContent = in.readString();
        voteType = in.readInt();
        content = in.readString();
        // The cast is unchecked, hence the suppression; readValue returns whatever list type was
        // stored.
        extraList = (List<String>) in.readValue(getClass().getClassLoader());
        customText1 = in.readString();
        customText2 = in.readString();
        listVoteOptions = in.readString();
        listVoteMaximum = in.readInt();
        linkUrl = in.readString();
        linkTitle = in.readString();
        voteMediaType = in.readInt();
        longText = in.readString();
        // The same unchecked cast; the elements come back through Java deserialization using this
        // class's loader.
        multiLinks = (List<DynamicLinkReqEntity>) in.readValue(getClass().getClassLoader());
        smId = in.readString();
        // The last three fields read have no setters, so unparceling is one of the two ways they
        // get values.
        visibleType = in.readInt();
        visibleUsers = in.readString();
        invisibleUsers = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes byte 1 or 0, read back by the != 0 tests in the Parcel constructor.
        dest.writeByte((byte) (commentable ? 1 : 0));
        dest.writeByte((byte) (forwardable ? 1 : 0));
        dest.writeByte((byte) (votable ? 1 : 0));
        dest.writeInt(showFlag);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeString(atUserIds);
        dest.writeInt(viewType);
        dest.writeString(viewUserIds);
        dest.writeString(invisibleUserIds);
        dest.writeString(topicIds);
        dest.writeString(customText3);
        dest.writeString(customText4);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(leftContent);
        dest.writeString(rightContent);
        dest.writeInt(voteType);
        dest.writeString(content);
        // Written at the same position where the constructor calls readValue for extraList; its
        // type tag lets readValue rebuild the list.
        dest.writeValue(extraList);
        dest.writeString(customText1);
        dest.writeString(customText2);
        dest.writeString(listVoteOptions);
        dest.writeInt(listVoteMaximum);
        dest.writeString(linkUrl);
        dest.writeString(linkTitle);
        dest.writeInt(voteMediaType);
        dest.writeString(longText);
        dest.writeValue(multiLinks);
        dest.writeString(smId);
        dest.writeInt(visibleType);
        dest.writeString(visibleUsers);
        dest.writeString(invisibleUsers);
    }

    /**
     * Parcel uses this to rebuild single requests and arrays of them; both methods only delegate.
     */
    public static final Creator<DynamicCreateReqEntity> CREATOR = new Creator<DynamicCreateReqEntity>() {
        @Override
        public DynamicCreateReqEntity createFromParcel(Parcel in) {
            return new DynamicCreateReqEntity(in);
        }

        @Override
        public DynamicCreateReqEntity[] newArray(int size) {
            return new DynamicCreateReqEntity[size];
        }
    };
}
