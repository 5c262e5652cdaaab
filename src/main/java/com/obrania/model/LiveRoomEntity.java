/*
 * Holds one live room's data as it arrives from JSON and as it is passed between Android
 * components in a Parcel. Gson fills the fields through their @SerializedName keys, starting from
 * the public no-argument constructor, so the field initializers act as defaults for keys the JSON
 * leaves out. writeToParcel flattens each instance field into a Parcel, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in the same order. The tag list and the
 * sticker are nested Parcelables, rebuilt through LiveTagEntity.CREATOR and StickerEntity's class
 * loader. Apart from parceling, the class is plain getters and setters with no checks.
 */
package com.obrania.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is mutable, and the setters replace values without validation. The parcel layout is
 * positional, so a field that is added, removed or retyped must be changed in both the Parcel
 * constructor and writeToParcel at the same position.
 */
public class LiveRoomEntity implements Parcelable {

    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;

    /**
     * Stays 0 when the JSON omits the key, as do the other int, long, float and double fields that
     * have no initializer. The class cannot tell a missing value from a real 0.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("record_id")
    private int recordId;

    @SerializedName("club_id")
    private int clubId;

    /**
     * 直播间主题
     */
    @SerializedName("live_room_theme")
    private String liveRoomTheme;

    /**
     * 直播间封面路径
     */
    @SerializedName("cover_path")
    private String coverPath;

    /**
     * 直播间分类ID
     */
    @SerializedName("live_room_class_id")
    private String liveRoomClassId;

    /**
     * 直播间分类名称
     */
    @SerializedName("live_room_class_name")
    private String liveRoomClassName;

    /**
     * 直播间标签
     */
    @SerializedName("live_room_tags")
    private List<LiveTagEntity> liveRoomTags = new ArrayList<>();

    /**
     * 直播间地址
     */
    @SerializedName("live_room_url")
    private String liveRoomUrl;

    /**
     * 直播间ID
     */
    @SerializedName("room_id")
    private String roomId;

    /**
     * Read and written through getTRoomId and setTRoomId. It is a separate value from roomId, and
     * nothing in the class links or compares the two.
     */
    @SerializedName("t_room_id")
    private String tRoomId;

    /**
     * 直播审核状态
     */
    @SerializedName("zb_status")
    private int zbStatus;

    /**
     * 用户电话
     */
    @SerializedName("phone")
    private String phone;

    /**
     * 用户id
     */
    @SerializedName("user_id")
    private String userId;

    /**
     * 用户昵称
     */
    @SerializedName("user_nickname")
    private String userNickname;

    /**
     * 性别
     */
    @SerializedName("sex")
    private int sex;

    /**
     * 用户头像
     */
    @SerializedName("user_pic")
    private String userPic;

    /**
     * 用户VIP等级
     */
    @SerializedName("user_vip")
    private int userVip;

    /**
     * 地区ID
     */
    @SerializedName("area_id")
    private String areaId;

    /**
     * 创建时间
     */
    @SerializedName("create_time")
    private long createTime;

    /**
     * 开始直播时间
     */
    @SerializedName("start_time")
    private long startTime;

    /**
     * 结束直播时间
     */
    @SerializedName("end_time")
    private long endTime;

    /**
     * 当前在线人数
     */
    @SerializedName("on_line_num")
    private int onLineNum;

    /**
     * 累计在线人数
     */
    @SerializedName("on_line_past_num")
    private int onLinePastNum;

    /**
     * 关注人数
     */
    @SerializedName("focus_num")
    private int focusNum;

    /**
     * 是否已关注
     */
    @SerializedName("is_sub")
    private int isSub;

    /**
     * 是否为管理员
     */
    @SerializedName("is_adminer")
    private int isAdminer;

    /**
     * 状态
     */
    @SerializedName("status")
    private int status;

    /**
     * 直播间状态，默认为1
     */
    @SerializedName("live_status")
    private int liveStatus = 1;

    /**
     * 年龄
     */
    @SerializedName("age")
    private String age;

    /**
     * 个性签名
     */
    @SerializedName("signer")
    private String signer;

    /**
     * 用户地区ID
     */
    @SerializedName("user_area_id")
    private String userAreaId;

    /**
     * 用户地区名称
     */
    @SerializedName("user_area_name")
    private String userAreaName;

    /**
     * 用户等级
     */
    @SerializedName("level")
    private int level;

    /**
     * 主播等级
     */
    @SerializedName("zbLevel")
    private int zbLevel;

    /**
     * 主播等级经验值
     */
    @SerializedName("zbExp")
    private float zbExp;

    /**
     * 主播最小等级经验值
     */
    @SerializedName("zbMinExp")
    private float zbMinExp;

    /**
     * 主播最大等级经验值
     */
    @SerializedName("zbMaxExp")
    private float zbMaxExp;

    /**
     * 用户等级经验值
     */
    @SerializedName("exp")
    private float exp;

    /**
     * 用户最小等级经验值
     */
    @SerializedName("minExp")
    private float minExp;

    /**
     * 用户最大等级经验值
     */
    @SerializedName("maxExp")
    private float maxExp;

    /**
     * 当前用户等级经验值
     */
    @SerializedName("currExp")
    private float currExp;

    /**
     * 当前主播等级经验值
     */
    @SerializedName("currZbExp")
    private float currZbExp;

    /**
     * 直播间显示距离
     */

    @SerializedName("distance")
    private String distance;

    /**
     * 钻石收入
     */
    @SerializedName("diamond_income")
    private double diamondIncome;

    /**
     * 录播url
     */
    @SerializedName("record_url")
    private String recordUrl;

    /**
     * 贴纸信息
     */
    @SerializedName("sticker")
    private StickerEntity sticker;

    /**
     * 时长
     */
    @SerializedName("duration")
    private String duration;

    /**
     * 直播间类型名称
     */
    @SerializedName("live_type_name")
    private String liveTypeName;

    /**
     * Carried alongside liveTypeName, with nothing in this class keeping the two in step; setting
     * one leaves the other as it was.
     */
    @SerializedName("live_type")
    private int liveType;

    /**
     * 摄像头帧率，默认15
     */
    @SerializedName("fps")
    private int fps = 15;

    /**
     * 摄像头关键帧最大间隔
     */
    @SerializedName("maxKeyInterval")
    private float maxKeyInterval =6;


    /**
     * Gson calls this constructor before it sets the fields. That is why liveRoomTags starts as an
     * empty list, liveStatus as 1, fps as 15 and maxKeyInterval as 6 when the JSON lacks those
     * keys. A key that is present with an explicit null still overwrites liveRoomTags with null.
     */
    public LiveRoomEntity() {
    }

    /**
     * Rebuilds an entity from a Parcel produced by writeToParcel, reading each field with the
     * matching typed call in exactly the write order. If a single step is out of order, every
     * later read lands on the wrong data and yields wrong values or an exception. The field
     * initializers run first but are then overwritten, so the parceled values win over the
     * defaults.
     */
    protected LiveRoomEntity(Parcel in) {
        id = in.readInt();
        recordId = in.readInt();
        clubId = in.readInt();
        liveRoomTheme = in.readString();
        coverPath = in.readString();
        liveRoomClassId = in.readString();
        liveRoomClassName = in.readString();
        // createTypedArrayList returns null when the writer stored a null list, so liveRoomTags
        // can come back null here even though it starts as an empty list. Otherwise each element
        // is built by LiveTagEntity.CREATOR.
        liveRoomTags = in.createTypedArrayList(LiveTagEntity.CREATOR);
        liveRoomUrl = in.readString();
        roomId = in.readString();
        tRoomId = in.readString();
        zbStatus = in.readInt();
        phone = in.readString();
        userId = in.readString();
        userNickname = in.readString();
        sex = in.readInt();
        userPic = in.readString();
        userVip = in.readInt();
        areaId = in.readString();
        createTime = in.readLong();
        startTime = in.readLong();
        endTime = in.readLong();
        onLineNum = in.readInt();
        onLinePastNum = in.readInt();
        focusNum = in.readInt();
        isSub = in.readInt();
        isAdminer = in.readInt();
        status = in.readInt();
        // Replaces the default of 1 with whatever the sender held; a sender with liveStatus 0
        // arrives as 0.
        liveStatus = in.readInt();
        age = in.readString();
        signer = in.readString();
        userAreaId = in.readString();
        userAreaName = in.readString();
        level = in.readInt();
        zbLevel = in.readInt();
        zbExp = in.readFloat();
        zbMinExp = in.readFloat();
        zbMaxExp = in.readFloat();
        exp = in.readFloat();
        minExp = in.readFloat();
        maxExp = in.readFloat();
        currExp = in.readFloat();
        currZbExp = in.readFloat();
        distance = in.readString();
        // diamondIncome is the only double, so this read must stay readDouble to match the
        // writeDouble on the writing side.
        diamondIncome = in.readDouble();
        recordUrl = in.readString();
        // readParcelable uses StickerEntity's class loader to find its CREATOR, and returns null
        // when writeParcelable stored a null sticker.
        sticker = in.readParcelable(StickerEntity.class.getClassLoader());
        duration = in.readString();
        liveTypeName = in.readString();
        liveType = in.readInt();
        fps = in.readInt();
        // This is the last read and mirrors the last write in writeToParcel. A field appended at
        // the end of both leaves every earlier position unchanged.
        maxKeyInterval = in.readFloat();
    }

    /**
     * Android's Parcel machinery looks up this static field by the name CREATOR to rebuild the
     * type. createFromParcel delegates to the Parcel constructor, and newArray only allocates an
     * array of the given size filled with nulls.
     */
    public static final Creator<LiveRoomEntity> CREATOR = new Creator<LiveRoomEntity>() {
        @Override
        public LiveRoomEntity createFromParcel(Parcel in) {
            return new LiveRoomEntity(in);
        }

        @Override
        public LiveRoomEntity[] newArray(int size) {
            return new LiveRoomEntity[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getClubId() {
        return clubId;
    }

    public void setClubId(int clubId) {
        this.clubId = clubId;
    }

    public String getLiveRoomTheme() {
        return liveRoomTheme;
    }

    public void setLiveRoomTheme(String liveRoomTheme) {
        this.liveRoomTheme = liveRoomTheme;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getLiveRoomClassId() {
        return liveRoomClassId;
    }

    public void setLiveRoomClassId(String liveRoomClassId) {
        this.liveRoomClassId = liveRoomClassId;
    }

    public String getLiveRoomClassName() {
        return liveRoomClassName;
    }

    public void setLiveRoomClassName(String liveRoomClassName) {
        this.liveRoomClassName = liveRoomClassName;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing tags through it
     * changes this entity. It may be null after setLiveRoomTags(null), after an explicit JSON
     * null, or after unparceling a null list.
     */
    public List<LiveTagEntity> getLiveRoomTags() {
        return liveRoomTags;
    }

    /**
     * Stores the caller's reference with no copy and no null check. Later changes the caller makes
     * to that list show up here and in the next writeToParcel.
     */
    public void setLiveRoomTags(List<LiveTagEntity> liveRoomTags) {
        this.liveRoomTags = liveRoomTags;
    }

    public String getLiveRoomUrl() {
        return liveRoomUrl;
    }

    public void setLiveRoomUrl(String liveRoomUrl) {
        this.liveRoomUrl = liveRoomUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getTRoomId() {
        return tRoomId;
    }

    public void setTRoomId(String tRoomId) {
        this.tRoomId = tRoomId;
    }

    public int getZbStatus() {
        return zbStatus;
    }

    public void setZbStatus(int zbStatus) {
        this.zbStatus = zbStatus;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUserPic() {
        return userPic;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public int getUserVip() {
        return userVip;
    }

    public void setUserVip(int userVip) {
        this.userVip = userVip;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getOnLineNum() {
        return onLineNum;
    }

    public void setOnLineNum(int onLineNum) {
        this.onLineNum = onLineNum;
    }

    public int getOnLinePastNum() {
        return onLinePastNum;
    }

    public void setOnLinePastNum(int onLinePastNum) {
        this.onLinePastNum = onLinePastNum;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public int getIsSub() {
        return isSub;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }

    public int getIsAdminer() {
        return isAdminer;
    }

    public void setIsAdminer(int isAdminer) {
        this.isAdminer = isAdminer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public String getUserAreaId() {
        return userAreaId;
    }

    public void setUserAreaId(String userAreaId) {
        this.userAreaId = userAreaId;
    }

    public String getUserAreaName() {
        return userAreaName;
    }

    public void setUserAreaName(String userAreaName) {
        this.userAreaName = userAreaName;
    }

    public float getExp() {
        return exp;
    }

    public void setExp(float exp) {
        this.exp = exp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getZbLevel() {
        return zbLevel;
    }

    public void setZbLevel(int zbLevel) {
        this.zbLevel = zbLevel;
    }

    public float getMinExp() {
        return minExp;
    }

    public void setMinExp(float minExp) {
        this.minExp = minExp;
    }

    public float getMaxExp() {
        return maxExp;
    }

    public void setMaxExp(float maxExp) {
        this.maxExp = maxExp;
    }

    public float getZbExp() {
        return zbExp;
    }

    public void setZbExp(float zbExp) {
        this.zbExp = zbExp;
    }

    public float getZbMaxExp() {
        return zbMaxExp;
    }

    public void setZbMaxExp(float zbMaxExp) {
        this.zbMaxExp = zbMaxExp;
    }

    public float getZbMinExp() {
        return zbMinExp;
    }

    public void setZbMinExp(float zbMinExp) {
        this.zbMinExp = zbMinExp;
    }

    public float getCurrExp() {
        return currExp;
    }

    public void setCurrExp(float currExp) {
        this.currExp = currExp;
    }

    public float getCurrZbExp() {
        return currZbExp;
    }

    public void setCurrZbExp(float currZbExp) {
        this.currZbExp = currZbExp;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public double getDiamondIncome() {
        return diamondIncome;
    }

    public void setDiamondIncome(double diamondIncome) {
        this.diamondIncome = diamondIncome;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public StickerEntity getSticker() {
        return sticker;
    }

    public void setSticker(StickerEntity sticker) {
        this.sticker = sticker;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getLiveTypeName() {
        return liveTypeName;
    }

    public void setLiveTypeName(String liveTypeName) {
        this.liveTypeName = liveTypeName;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public float getMaxKeyInterval() {
        return maxKeyInterval;
    }

    public void setMaxKeyInterval(float maxKeyInterval) {
        this.maxKeyInterval = maxKeyInterval;
    }

    /**
     * Reports no special contents such as file descriptors; it returns 0 whatever the sticker or
     * tags hold.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field into dest in one fixed order, which the Parcel constructor reads back.
     * Null strings, a null list and a null sticker are stored with a null marker, while primitives
     * always write their current value. The flags argument is only passed on to the nested
     * sticker.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(recordId);
        dest.writeInt(clubId);
        dest.writeString(liveRoomTheme);
        dest.writeString(coverPath);
        dest.writeString(liveRoomClassId);
        dest.writeString(liveRoomClassName);
        // writeTypedList writes the element count, or a null marker for a null list, then writes
        // each element through LiveTagEntity.writeToParcel. For example, a list of two tags writes
        // 2 followed by both tags' type and name strings.
        dest.writeTypedList(liveRoomTags);
        dest.writeString(liveRoomUrl);
        dest.writeString(roomId);
        dest.writeString(tRoomId);
        dest.writeInt(zbStatus);
        dest.writeString(phone);
        dest.writeString(userId);
        dest.writeString(userNickname);
        dest.writeInt(sex);
        dest.writeString(userPic);
        dest.writeInt(userVip);
        dest.writeString(areaId);
        dest.writeLong(createTime);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeInt(onLineNum);
        dest.writeInt(onLinePastNum);
        dest.writeInt(focusNum);
        dest.writeInt(isSub);
        dest.writeInt(isAdminer);
        dest.writeInt(status);
        dest.writeInt(liveStatus);
        dest.writeString(age);
        dest.writeString(signer);
        dest.writeString(userAreaId);
        dest.writeString(userAreaName);
        dest.writeInt(level);
        dest.writeInt(zbLevel);
        dest.writeFloat(zbExp);
        dest.writeFloat(zbMinExp);
        dest.writeFloat(zbMaxExp);
        dest.writeFloat(exp);
        dest.writeFloat(minExp);
        dest.writeFloat(maxExp);
        dest.writeFloat(currExp);
        dest.writeFloat(currZbExp);
        dest.writeString(distance);
        dest.writeDouble(diamondIncome);
        dest.writeString(recordUrl);
        // writeParcelable records the sticker's class name before its contents, which lets
        // readParcelable find the matching CREATOR; a null sticker is written as a null marker.
        dest.writeParcelable(sticker, flags);
        dest.writeString(duration);
        dest.writeString(liveTypeName);
        dest.writeInt(liveType);
        dest.writeInt(fps);
        // This is the final write and pairs with the final read in the Parcel constructor; both
        // sequences must keep the same length and order.
        dest.writeFloat(maxKeyInterval);
    }
}
