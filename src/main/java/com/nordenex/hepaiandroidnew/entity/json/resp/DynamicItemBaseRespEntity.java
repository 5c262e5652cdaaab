/*
 * Models one feed record as Gson reads it from JSON: author id, picture and nickname, creation
 * time, a place with coordinates, int type codes, text, a cover ratio, related topics, an add-on
 * object and int flags. Each JSON key is bound through @SerializedName, so Java field names can be
 * renamed but the key strings must match the server. writeToParcel and the protected Parcel
 * constructor move the fields in one fixed shared sequence.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicItemBaseRespEntity implements Parcelable {

    /**
     * The ids are ints, so a JSON value with a fraction or outside int range makes Gson throw
     * while parsing.
     */
    @SerializedName("id")
    private int                         itemId;
    @SerializedName("user_id")
    private int                         userId;
    @SerializedName("user_pic")
    private String                      userPic;
    @SerializedName("user_nickname")
    private String                      userNickname;
    /**
     * Kept as the raw JSON string; no date parsing happens in this class.
     */
    @SerializedName("create_time")
    private String                      createTime;
    @SerializedName("address")
    private String                      address;
    /**
     * lng and lat map to doubles. A missing key leaves 0.0, the Java default, which cannot be told
     * apart from a real zero coordinate.
     */
    @SerializedName("lng")
    private double                      longitude;
    @SerializedName("lat")
    private double                      latitude;
    /**
     * type, view_type and vote_media_type stay raw int codes that this class neither checks nor
     * maps.
     */
    @SerializedName("type")
    private int                         itemType;
    @SerializedName("content")
    private String                      content;
    @SerializedName("view_type")
    private int                         viewType;
    /**
     * Written with writeFloat and read with readFloat, so changing its type means changing both
     * calls together.
     */
    @SerializedName("cover_pic_pr")
    private float                       coverPicRatio;
    @SerializedName("vote_media_type")
    private int                         voteMediaType;

    /**
     * No default list is assigned, so this stays null when the JSON lacks topic_relation, and
     * callers iterating it must check for null.
     */
    @SerializedName("topic_relation")
    private List<TopicRelResopEntity>   topicRelations;
    /**
     * This key is camel-case unlike the snake_case keys around it and must match the server
     * spelling exactly.
     */
    @SerializedName("momentAddon")
    private MomentAddonRespEntity       momentAddon;
    /**
     * praiseDone and is_collect are int flags rather than booleans, so Gson rejects a JSON true or
     * false for them.
     */
    @SerializedName("praiseDone")
    private int                         praiseDone;
    @SerializedName("share_uri")
    private String shareUri;

    @SerializedName("is_collect")
    private int collectState;

    public DynamicItemBaseRespEntity() {
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public float getCoverPicRatio() {
        return coverPicRatio;
    }

    public void setCoverPicRatio(float coverPicRatio) {
        this.coverPicRatio = coverPicRatio;
    }

    public int getVoteMediaType() {
        return voteMediaType;
    }

    public void setVoteMediaType(int voteMediaType) {
        this.voteMediaType = voteMediaType;
    }

    public List<TopicRelResopEntity> getTopicRelations() {
        return topicRelations;
    }

    public void setTopicRelations(List<TopicRelResopEntity> topicRelations) {
        this.topicRelations = topicRelations;
    }

    public MomentAddonRespEntity getMomentAddon() {
        return momentAddon;
    }

    public void setMomentAddon(MomentAddonRespEntity momentAddon) {
        this.momentAddon = momentAddon;
    }

    public int getPraiseDone() {
        return praiseDone;
    }

    public void setPraiseDone(int praiseDone) {
        this.praiseDone = praiseDone;
    }

    public String getShareUri() {
        return shareUri;
    }

    public void setShareUri(String shareUri) {
        this.shareUri = shareUri;
    }

    public int getCollectState() {
        return collectState;
    }

    public void setCollectState(int collectState) {
        this.collectState = collectState;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout: the constructor must read the same types in the same
        // order. For example, the second int is userId, and four strings come before the two
        // doubles. Adding a field on only one side shifts every later read.
        dest.writeInt(this.itemId);
        dest.writeInt(this.userId);
        dest.writeString(this.userPic);
        dest.writeString(this.userNickname);
        dest.writeString(this.createTime);
        dest.writeString(this.address);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeInt(this.itemType);
        dest.writeString(this.content);
        dest.writeInt(this.viewType);
        dest.writeFloat(this.coverPicRatio);
        dest.writeInt(this.voteMediaType);
        // Null values are allowed here. writeTypedList records -1 for a null list and
        // writeParcelable records a null class name, and the reader turns both back into null.
        dest.writeTypedList(this.topicRelations);
        dest.writeParcelable(this.momentAddon, flags);
        dest.writeInt(this.praiseDone);
        dest.writeString(this.shareUri);
        dest.writeInt(this.collectState);
    }

    /**
     * Reads in exactly the sequence writeToParcel used. The add-on is resolved with its own
     * class's loader so its stored class name can be found.
     */
    protected DynamicItemBaseRespEntity(Parcel in) {
        this.itemId = in.readInt();
        this.userId = in.readInt();
        this.userPic = in.readString();
        this.userNickname = in.readString();
        this.createTime = in.readString();
        this.address = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.itemType = in.readInt();
        this.content = in.readString();
        this.viewType = in.readInt();
        this.coverPicRatio = in.readFloat();
        this.voteMediaType = in.readInt();
        this.topicRelations = in.createTypedArrayList(TopicRelResopEntity.CREATOR);
        this.momentAddon = in.readParcelable(MomentAddonRespEntity.class.getClassLoader());
        this.praiseDone = in.readInt();
        this.shareUri = in.readString();
        this.collectState = in.readInt();
    }
}
