/*
 * Gathers many optional values from JSON into one Parcelable object. The groups are a media URL
 * and list with an index, ids, an address with lat/lng, share fields, comment and reply fields,
 * and moment fields. Fields are declared in several blocks spread through the class, but the
 * Parcel layout comes only from writeToParcel, which writes all nineteen values in one fixed
 * sequence. The Parcel constructor reads that same sequence. Any field left out of the JSON keeps
 * Java's default: null for strings and the list, 0 for ints, 0.0 for doubles.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DynamicWebRespEntity implements Parcelable {
    @SerializedName("media_url")
    private String mediaUrl;
    @SerializedName("media_list")
    private List<String> mediaList;
    @SerializedName("index")
    private int index;
    @SerializedName("uid")
    private int uid;
    /**
     * The JSON key "id" maps to the Java field itemId. Code that reads or writes the JSON must use
     * "id", not the Java name.
     */
    @SerializedName("id")
    private int itemId;

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public List<String> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<String> mediaList) {
        this.mediaList = mediaList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public DynamicWebRespEntity() {
    }

    /**
     * These location fields are declared after the constructor. Where they sit in the class has no
     * effect on the Parcel; only the calls in writeToParcel and the Parcel constructor decide
     * their position.
     */
    @SerializedName("address")
    private String address;
    /**
     * Stored as doubles and parceled with writeDouble/readDouble. A missing coordinate reads as
     * 0.0, not as absent.
     */
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }


    @SerializedName("moment_id")
    private String momentId;
    @SerializedName("share_pic")
    private String sharePic;
    @SerializedName("share_text")
    private String shareText;
    /**
     * Declared as an int, while momentId is a String. Gson needs JSON values it can convert to
     * each declared type.
     */
    @SerializedName("target_user_id")
    private int targetUserId;
    @SerializedName("share_url")
    private String shareUrl;

    public String getMomentId() {
        return momentId;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }

    public String getSharePic() {
        return sharePic;
    }

    public void setSharePic(String sharePic) {
        this.sharePic = sharePic;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public int getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Declared in their own block. In the Parcel they come after shareUrl and before momentUserId,
     * as set by writeToParcel.
     */
    @SerializedName("comment_user_id")
    private int commentUserId;
    @SerializedName("comment_id")
    private int commentId;
    @SerializedName("reply_user_nickname")
    private String replyUserNickname;

    public int getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(int commentUserId) {
        this.commentUserId = commentUserId;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getReplyUserNickname() {
        return replyUserNickname;
    }

    public void setReplyUserNickname(String replyUserNickname) {
        this.replyUserNickname = replyUserNickname;
    }

    @SerializedName("moment_user_id")
    private int momentUserId;
    @SerializedName("moment_content")
    private String momentContent;

    public int getMomentUserId() {
        return momentUserId;
    }

    public void setMomentUserId(int momentUserId) {
        this.momentUserId = momentUserId;
    }

    public String getMomentContent() {
        return momentContent;
    }

    public void setMomentContent(String momentContent) {
        this.momentContent = momentContent;
    }


    /**
     * This is the last value written and the last value read. A new field added at the end of both
     * methods keeps all earlier positions unchanged.
     */
    @SerializedName("reply_user_id")
    private int replyUserId;

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mediaUrl);
        // writeStringList accepts a null list and createStringArrayList returns null for it, so an
        // absent media_list stays null after the round trip.
        dest.writeStringList(this.mediaList);
        dest.writeInt(this.index);
        dest.writeInt(this.uid);
        dest.writeInt(this.itemId);
        dest.writeString(this.address);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.momentId);
        dest.writeString(this.sharePic);
        dest.writeString(this.shareText);
        dest.writeInt(this.targetUserId);
        dest.writeString(this.shareUrl);
        dest.writeInt(this.commentUserId);
        dest.writeInt(this.commentId);
        dest.writeString(this.replyUserNickname);
        dest.writeInt(this.momentUserId);
        dest.writeString(this.momentContent);
        dest.writeInt(this.replyUserId);
    }

    /**
     * Reads the nineteen values in the order of writeToParcel. For example, the two readDouble
     * calls must follow address and come before momentId.
     */
    protected DynamicWebRespEntity(Parcel in) {
        this.mediaUrl = in.readString();
        this.mediaList = in.createStringArrayList();
        this.index = in.readInt();
        this.uid = in.readInt();
        this.itemId = in.readInt();
        this.address = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.momentId = in.readString();
        this.sharePic = in.readString();
        this.shareText = in.readString();
        this.targetUserId = in.readInt();
        this.shareUrl = in.readString();
        this.commentUserId = in.readInt();
        this.commentId = in.readInt();
        this.replyUserNickname = in.readString();
        this.momentUserId = in.readInt();
        this.momentContent = in.readString();
        this.replyUserId = in.readInt();
    }

    public static final Parcelable.Creator<DynamicWebRespEntity> CREATOR = new Parcelable.Creator<DynamicWebRespEntity>() {
        @Override
        public DynamicWebRespEntity createFromParcel(Parcel source) {
            return parseEntity(source);
        }

        @Override
        public DynamicWebRespEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        public DynamicWebRespEntity parseEntity(Parcel parcel) {
            return new DynamicWebRespEntity(parcel);
        }

        public DynamicWebRespEntity[] newEntityArray(int size) {
            return new DynamicWebRespEntity[size];
        }
    };
}
