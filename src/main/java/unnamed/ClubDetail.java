/*
 * Holds one club's settings and member summaries as Gson parses them, each field bound to its JSON
 * key by SerializedName. The getters and setters only pass values through. memberList and
 * commonProblemsUrl have getters alone, so parsing is the only way they get set. Keys missing from
 * the JSON leave int fields at 0 and object fields null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.module.club.ClubJoinWayList;
import com.nordenex.hepaiandroidnew.module.club.ClubMemberRespEntity;

import java.util.List;

public class ClubDetail {
    /**
     * The settings below are stored as plain ints rather than booleans, so Gson reads a JSON
     * number for each and callers compare against numeric values.
     */
    @SerializedName("join_way")
    private int joinWay;//加入方式
    @SerializedName("is_secret")
    private int isSecret;//是否开启俱乐部活动保密功能
    @SerializedName("is_city_show")
    private int isCityShow;//是否开启城市互显
    /**
     * Unlike the int settings around it, auditStatus is kept as a String.
     */
    @SerializedName("audit_status")
    private String auditStatus;//举报状态
    @SerializedName("live_permissions")
    private int livePermissions;//开播权限
    @SerializedName("activity_permissions")
    private int activityPermissions;//活动权限
    @SerializedName("fund_management")
    private int fundManagement;//资金管理
    /**
     * manageList and memberList hold the same entity type but come from separate keys; nothing
     * here keeps the two lists in step.
     */
    @SerializedName("manage_list")
    private List<ClubMemberRespEntity> manageList;//管理层
    @SerializedName("join_way_list")
    private ClubJoinWayList joinWayList;//加入方式下拉列表
    @SerializedName("club_data_url")
    private String clubDataUrl;//俱乐部资料
    @SerializedName("role")
    private int role;//当前用户在俱乐部等级
    @SerializedName("member_list")
    private List<ClubMemberRespEntity> memberList;//部分成员信息
    @SerializedName("common_problems_url")
    private  String commonProblemsUrl;//常见问题

    public int getJoinWay() {
        return joinWay;
    }

    public void setJoinWay(int joinWay) {
        this.joinWay = joinWay;
    }

    public int getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(int isSecret) {
        this.isSecret = isSecret;
    }

    public int getIsCityShow() {
        return isCityShow;
    }

    public void setIsCityShow(int isCityShow) {
        this.isCityShow = isCityShow;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getLivePermissions() {
        return livePermissions;
    }

    public void setLivePermissions(int livePermissions) {
        this.livePermissions = livePermissions;
    }

    public int getActivityPermissions() {
        return activityPermissions;
    }

    public void setActivityPermissions(int activityPermissions) {
        this.activityPermissions = activityPermissions;
    }

    public int getFundManagement() {
        return fundManagement;
    }

    public void setFundManagement(int fundManagement) {
        this.fundManagement = fundManagement;
    }

    /**
     * Returns the list Gson created, or null when manage_list was missing; changes made through
     * the returned list show up in this object.
     */
    public List<ClubMemberRespEntity> getManageList() {
        return manageList;
    }

    public void setManageList(List<ClubMemberRespEntity> manageList) {
        this.manageList = manageList;
    }

    public ClubJoinWayList getJoinWayList() {
        return joinWayList;
    }

    public void setJoinWayList(ClubJoinWayList joinWayList) {
        this.joinWayList = joinWayList;
    }

    public String getClubDataUrl() {
        return clubDataUrl;
    }

    public void setClubDataUrl(String clubDataUrl) {
        this.clubDataUrl = clubDataUrl;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * Like getManageList, this returns the parsed list itself, or null if member_list was absent;
     * there is no setter for it.
     */
    public List<ClubMemberRespEntity> getMemberList() {
        return memberList;
    }

    public String getCommonProblemsUrl() {
        return commonProblemsUrl;
    }
}
