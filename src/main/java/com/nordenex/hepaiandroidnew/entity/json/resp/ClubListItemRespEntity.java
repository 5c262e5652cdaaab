/*
 * Describes one club in a club list: its id, logo and level picture, member count, distance, the
 * viewer's role and membership, a hide flag, and a list of ClubTagEntity tags. Gson fills it
 * through the annotations, and the class implements both Parcelable and Serializable. The parcel
 * order differs from the declaration order, with mLevelPic and is_hide placed last, so
 * writeToParcel and the Parcel constructor must be edited together.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClubListItemRespEntity implements Parcelable, Serializable {
    @SerializedName("club_id")
    private String mClubId;
    @SerializedName("logo")
    private String mLogo;
    @SerializedName("level_pic")
    private String mLevelPic;//等级图标
    @SerializedName("name")
    private String mName;
    @SerializedName("manifesto")
    private String mManifesto;
    /**
     * The JSON key is class, which is a Java keyword, hence the different field name. As an int it
     * reads as 0 when the key is missing.
     */
    @SerializedName("class")
    private int mClassX;//类别
    /**
     * Member count and distance arrive as strings and are kept as given, with no numeric parsing
     * here.
     */
    @SerializedName("member_num")
    private String mMemberNum;
    @SerializedName("distance")
    private String mDistance;
    @SerializedName("role")
    private int mUserRole;
    @SerializedName("level")
    private int mLevel;
    @SerializedName("tag_list")
    private List<ClubTagEntity> mTagList;
    @SerializedName("is_member")
    private int mIsMember;
    @SerializedName("is_hide")
    private int is_hide;

    public String getLevelPic() {
        return mLevelPic;
    }

    public void setLevelPic(String mLevelPic) {
        this.mLevelPic = mLevelPic;
    }

    public int getIs_hide() {
        return is_hide;
    }

    public void setIs_hide(int is_hide) {
        this.is_hide = is_hide;
    }

    public String getClubId() {
        return mClubId;
    }

    public void setClubId(String mClubId) {
        this.mClubId = mClubId;
    }

    public String getLogo() {
        return mLogo;
    }

    public void setLogo(String mLogo) {
        this.mLogo = mLogo;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getManifesto() {
        return mManifesto;
    }

    public void setManifesto(String mManifesto) {
        this.mManifesto = mManifesto;
    }

    public int getClassX() {
        return mClassX;
    }

    public void setClassX(int mClassX) {
        this.mClassX = mClassX;
    }

    public String getMemberNum() {
        return mMemberNum;
    }

    public void setMemberNum(String mMemberNum) {
        this.mMemberNum = mMemberNum;
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String mDistance) {
        this.mDistance = mDistance;
    }

    public int getUserRole() {
        return mUserRole;
    }

    public void setUserRole(int mUserRole) {
        this.mUserRole = mUserRole;
    }

    public int getLevel() {
        return mLevel;
    }

    public void setLevel(int mLevel) {
        this.mLevel = mLevel;
    }

    public List<ClubTagEntity> getTagList() {
        return mTagList;
    }

    public void setTagList(List<ClubTagEntity> mTagList) {
        this.mTagList = mTagList;
    }

    public int getIsMember() {
        return mIsMember;
    }

    public void setIsMember(int mIsMember) {
        this.mIsMember = mIsMember;
    }

    public static final Parcelable.Creator<ClubListItemRespEntity> CREATOR = new Parcelable.Creator<ClubListItemRespEntity>() {
        @Override
        public ClubListItemRespEntity createFromParcel(Parcel source) {
            return new ClubListItemRespEntity(source);
        }

        @Override
        public ClubListItemRespEntity[] newArray(int size) {
            return new ClubListItemRespEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mClubId);
        dest.writeString(this.mLogo);
        dest.writeString(this.mName);
        dest.writeString(this.mManifesto);
        dest.writeInt(this.mClassX);
        dest.writeString(this.mMemberNum);
        dest.writeString(this.mDistance);
        dest.writeInt(this.mUserRole);
        dest.writeInt(this.mLevel);
        // writeList writes the list size, or a null marker, and then each element with a type tag.
        // The reader needs ClubTagEntity's class loader to turn those elements back into tags.
        dest.writeList(this.mTagList);
        dest.writeInt(this.mIsMember);
        // mLevelPic and is_hide sit after mIsMember in the parcel, not where they are declared,
        // and the reader matches these positions.
        dest.writeString(this.mLevelPic);
        dest.writeInt(this.is_hide);
    }

    /**
     * Gson and callers use this constructor. mTagList stays null until it is parsed or set.
     */
    public ClubListItemRespEntity() {
    }

    protected ClubListItemRespEntity(Parcel in) {
        this.mClubId = in.readString();
        this.mLogo = in.readString();
        this.mName = in.readString();
        this.mManifesto = in.readString();
        this.mClassX = in.readInt();
        this.mMemberNum = in.readString();
        this.mDistance = in.readString();
        this.mUserRole = in.readInt();
        this.mLevel = in.readInt();
        // A fresh list is created first because readList appends into an existing list. A tag list
        // written as null therefore comes back as an empty list rather than null.
        this.mTagList = new ArrayList<>();
        in.readList(this.mTagList, ClubTagEntity.class.getClassLoader());
        this.mIsMember = in.readInt();
        this.mLevelPic = in.readString();
        this.is_hide = in.readInt();
    }
}
