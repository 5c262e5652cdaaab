/*
 * Response holding a user's nickname, avatar and cover images, a total count, a paging flag and a
 * list of created clubs. Gson fills it from JSON. The Parcel path uses an order that differs from
 * the declaration order: nickname, userPic, coverPic, coverUri, total, club list, hasMore. The
 * protected constructor reads the fields in that same order. No public constructor is declared.
 */
package com.nordenex.hepaiandroidnew.entity.json.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClubUserListEntity implements Parcelable {

    @SerializedName("user_nickname")
    private String userNickname;
    /**
     * Kept as the server's int rather than a boolean; callers compare the number themselves.
     */
    @SerializedName("hasMore")
    private int hasMore;//是否有更多
    @SerializedName("my_create_club")
    private List<ClubListItemRespEntity> myCreateClub;


    /**
     * The count arrives as a String, so callers must parse it before doing any arithmetic.
     */
    @SerializedName("total")
    private String total;//返回总数

    @SerializedName("cover_uri")
    private String coverUri;//返回封面
    @SerializedName("cover_pic")
    private String coverPic;//返回封面
    @SerializedName("user_pic")
    private String userPic;//返回头像

    protected ClubUserListEntity(Parcel in) {
        userNickname = in.readString();
        userPic = in.readString();
        coverPic = in.readString();
        coverUri = in.readString();
        total = in.readString();
        // Elements are rebuilt with ClubListItemRespEntity.CREATOR, so that class must read back
        // the same layout it writes. A list that was null when written comes back as null, not as
        // an empty list.
        myCreateClub = in.createTypedArrayList(ClubListItemRespEntity.CREATOR);
        hasMore = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userNickname);
        dest.writeString(userPic);
        dest.writeString(coverPic);
        dest.writeString(coverUri);
        dest.writeString(total);
        // writeTypedList writes the size, or a null marker, and then each element without its
        // class name. This is why the reader must name the CREATOR explicitly.
        dest.writeTypedList(myCreateClub);
        dest.writeInt(hasMore);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClubUserListEntity> CREATOR = new Creator<ClubUserListEntity>() {
        @Override
        public ClubUserListEntity createFromParcel(Parcel in) {
            return new ClubUserListEntity(in);
        }

        @Override
        public ClubUserListEntity[] newArray(int size) {
            return new ClubUserListEntity[size];
        }
    };

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public List<ClubListItemRespEntity> getMyCreateClub() {
        return myCreateClub;
    }

    public void setMyCreateClub(List<ClubListItemRespEntity> mMyCreateClub) {
        this.myCreateClub = mMyCreateClub;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getCoverUri() {
        return coverUri;
    }

    public void setCoverUri(String coverUri) {
        this.coverUri = coverUri;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }


    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }
}
