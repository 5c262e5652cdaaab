/*
 * Response body for a live room list: categories, live rooms, recorded rooms, banners, a
 * more-pages flag, a total, live permissions, a club id and a role. Gson fills it through the
 * no-arg constructor, so lists missing from the JSON stay as empty lists and a missing
 * "live_permissions" stays -1. The parcel carries every field except categoryList; an unparceled
 * copy has the empty category list from its initializer.
 */
package com.obrania.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;


public class LiveListRespEntity implements Parcelable {


    /**
     * Rebuilds a response from a parcel through the protected constructor, or makes an empty array
     * of the given size.
     */
    public static final Creator<LiveListRespEntity> CREATOR
            = new Creator<LiveListRespEntity>() {
        @Override
        public LiveListRespEntity createFromParcel(Parcel source) {
            return createEntity(source);
        }

        @Override
        public LiveListRespEntity[] newArray(int size) {
            return createEntityArray(size);
        }

        public LiveListRespEntity createEntity(Parcel source) {
            return new LiveListRespEntity(source);
        }

        public LiveListRespEntity[] createEntityArray(int size) {
            return new LiveListRespEntity[size];
        }
    };


    /**
     * Initialized to empty lists so a response without the key still yields a list; an explicit
     * JSON null would still replace it with null.
     */
    @SerializedName("category_list")
    protected List<LiveCategroyEntity> categoryList = new ArrayList<LiveCategroyEntity>();

    @SerializedName("list")
    protected List<LiveRoomEntity> roomList = new ArrayList<LiveRoomEntity>();

    @SerializedName("recordList")
    protected List<LiveRoomEntity> recordList = new ArrayList<LiveRoomEntity>();

    @SerializedName("banner")
    private List<BannerEntity> bannerList = new ArrayList<>();

    /**
     * Server sends an int flag rather than a boolean; isHasMore turns it into one.
     */
    @SerializedName("hasMore")
    protected int hasMore;

    @SerializedName("total")
    protected int total;

    /**
     * Defaults to -1, so a response without "live_permissions" can be told apart from a real 0;
     * Gson runs this initializer through the no-arg constructor.
     */
    @SerializedName("live_permissions")
    protected int livePermissions = -1;

    @SerializedName("club_id")
    protected int clubId;

    @SerializedName("role")
    protected int role;

    /**
     * Getters hand back the stored list itself, so changes made by the caller show up in this
     * object.
     */
    public List<LiveRoomEntity> getRoomList() {
        return roomList;
    }

    public void setRoomList(
            List<LiveRoomEntity> roomList) {
        this.roomList = roomList;
    }

    public List<LiveRoomEntity> getRecordList() {
        return recordList;

    }

    public void setRecordList(
            List<LiveRoomEntity> recordList){
        this.recordList = recordList;
    }

    public List<BannerEntity> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerEntity> bannerList) {
        this.bannerList = bannerList;
    }

    public boolean isHasMore() {
        // Only 1 counts as true; 0, 2 or -1 all give false.
        return hasMore == 1;
    }

    public int getHasMoreFlag() {
        return hasMore;
    }

    public void setHasMoreFlag(int flag) {
        this.hasMore = flag;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getLivePermissions() {
        return livePermissions;
    }

    public void setLivePermissions(int livePermissions) {
        this.livePermissions = livePermissions;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getClubId() {
        return clubId;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    /**
     * Gson uses this constructor, which is what makes the field defaults above apply.
     */
    public LiveListRespEntity() {
    }

    /**
     * Three typed lists and then five ints, in exactly the order writeToParcel writes them; a null
     * list written out comes back as null.
     */
    protected LiveListRespEntity(Parcel in) {
        roomList = in.createTypedArrayList(LiveRoomEntity.CREATOR);
        recordList = in.createTypedArrayList(LiveRoomEntity.CREATOR);
        bannerList = in.createTypedArrayList(BannerEntity.CREATOR);
        hasMore = in.readInt();
        total = in.readInt();
        clubId = in.readInt();
        role = in.readInt();
        livePermissions = in.readInt();
    }


    /**
     * Writes the same sequence the parcel constructor reads: room, record and banner lists, then
     * hasMore, total, clubId, role, livePermissions.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(roomList);
        dest.writeTypedList(recordList);
        dest.writeTypedList(bannerList);
        dest.writeInt(hasMore);
        dest.writeInt(total);
        dest.writeInt(clubId);
        dest.writeInt(role);
        dest.writeInt(livePermissions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Filled only by Gson; it is not restored from a parcel.
     */
    public List<LiveCategroyEntity> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<LiveCategroyEntity> categoryList) {
        this.categoryList = categoryList;
    }
}
