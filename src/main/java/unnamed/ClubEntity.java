/*
 * Mirrors a club detail payload. Top-level scalar fields hold the club's id, class, flags, the
 * viewer's membership, role, nickname and contribution. Each page module (info, level, nav,
 * notice, sign-in, moments, meets, address, tags, intro, admins, contribution, members, live,
 * topic, join way, review) has its own nested object. Gson fills every field by its serialized
 * key, and the accessors only read or replace these references, with no checks or derived values.
 * Any key absent from the JSON leaves its object field null and its int field 0, so callers must
 * null-check each module before use.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubNoticeEntity;

public class ClubEntity {

    /**
     * The identifier is kept as a String, so compare it by value with equals rather than as a
     * number.
     */
    @SerializedName("club_id")
    private String clubId;
    @SerializedName("club_class")
    private String clubClass;
    /**
     * isSecret, isCity and auditStatus are Strings while the flags below are ints. Gson's string
     * adapter also accepts a JSON number or boolean here and stores its text, so a numeric 1
     * arrives as "1" and must be compared as text.
     */
    @SerializedName("is_secret")
    private String isSecret;
    @SerializedName("is_city")
    private String isCity;
    @SerializedName("audit_status")
    private String auditStatus;
    /**
     * isMember, role, contributeValue and the is_ flags that follow are ints. A missing key reads
     * as 0, which cannot be told apart from an explicit 0 in the JSON.
     */
    @SerializedName("is_member")
    private int isMember;
    @SerializedName("role")
    private int role;
    @SerializedName("club_nickname")
    private String clubNickname;
    @SerializedName("contribute_value")
    private int contributeValue;
    @SerializedName("is_chat_top")
    private int isChatTop;
    @SerializedName("is_notification")
    private int isNotification;
    @SerializedName("is_guide")
    private int isGuide;
    /**
     * Each module object from here down is deserialized by Gson from its own JSON object using
     * that type's field mapping. A JSON null or a missing key leaves the field null.
     */
    @SerializedName("club_info")
    private ClubInfo2 clubInfo;
    @SerializedName("club_level")
    private ClubLevel clubLevel;
    @SerializedName("club_nav")
    private NavList clubNav;
    /**
     * The notice module uses an entity type from another package, so changes to its JSON shape are
     * made in that class, not here.
     */
    @SerializedName("club_notice")
    private ClubNoticeEntity clubNotice;
    @SerializedName("club_sign")
    private ClubSignInfo clubSign;
    @SerializedName("club_moment")
    private MomentList clubMoment;
    @SerializedName("club_meet")
    private MeetList clubMeet;
    @SerializedName("club_address")
    private LocationInfo clubAddress;
    @SerializedName("club_tag_list")
    private ClubModuleTags clubTagList;
    @SerializedName("club_intro")
    private ModuleIntro clubIntro;
    @SerializedName("club_admin")
    private AdminListInfo clubAdmin;
    @SerializedName("club_contribution")
    private ContributionInfo clubContribution;
    @SerializedName("club_member")
    private MemberStats clubMember;
    @SerializedName("club_live")
    private ClubLiveList clubLive;
    @SerializedName("club_topic")
    private ClubTopicInfo clubTopic;
    /**
     * Held as a plain String, so Gson needs a string, number or boolean at this key. A JSON array
     * or object here makes deserialization of the whole entity throw.
     */
    @SerializedName("club_module_arr")
    private String clubModuleArr;
    @SerializedName("club_join_way")
    private JoinSetting clubJoinWay;
    /**
     * Typed as ClubModule, so Gson keeps only the keys that class declares and silently drops any
     * others in the review object.
     */
    @SerializedName("club_review")
    private ClubModule clubReview;

    /**
     * The accessors below return and store the field references directly, with no copying or
     * validation. Any change a caller makes to a returned module object is seen through this
     * entity too.
     */
    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getClubClass() {
        return clubClass;
    }

    public void setClubClass(String clubClass) {
        this.clubClass = clubClass;
    }

    public String getIsSecret() {
        return isSecret;
    }

    public void setIsSecret(String isSecret) {
        this.isSecret = isSecret;
    }

    public String getIsCity() {
        return isCity;
    }

    public void setIsCity(String isCity) {
        this.isCity = isCity;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getClubNickname() {
        return clubNickname;
    }

    public void setClubNickname(String clubNickname) {
        this.clubNickname = clubNickname;
    }

    public int getContributeValue() {
        return contributeValue;
    }

    public void setContributeValue(int contributeValue) {
        this.contributeValue = contributeValue;
    }

    public int getIsChatTop() {
        return isChatTop;
    }

    public void setIsChatTop(int isChatTop) {
        this.isChatTop = isChatTop;
    }

    public int getIsNotification() {
        return isNotification;
    }

    public void setIsNotification(int isNotification) {
        this.isNotification = isNotification;
    }

    public int getIsGuide() {
        return isGuide;
    }

    public void setIsGuide(int isGuide) {
        this.isGuide = isGuide;
    }

    /**
     * Returns null when club_info was absent, as does every module getter here.
     */
    public ClubInfo2 getClubInfo() {
        return clubInfo;
    }

    public void setClubInfo(ClubInfo2 clubInfo) {
        this.clubInfo = clubInfo;
    }

    public ClubLevel getClubLevel() {
        return clubLevel;
    }

    public void setClubLevel(ClubLevel clubLevel) {
        this.clubLevel = clubLevel;
    }

    public NavList getClubNav() {
        return clubNav;
    }

    public void setClubNav(NavList clubNav) {
        this.clubNav = clubNav;
    }

    public ClubNoticeEntity getClubNotice() {
        return clubNotice;
    }

    public void setClubNotice(ClubNoticeEntity clubNotice) {
        this.clubNotice = clubNotice;
    }

    public ClubSignInfo getClubSign() {
        return clubSign;
    }

    public void setClubSign(ClubSignInfo clubSign) {
        this.clubSign = clubSign;
    }

    public MomentList getClubMoment() {
        return clubMoment;
    }

    public void setClubMoment(MomentList clubMoment) {
        this.clubMoment = clubMoment;
    }

    public MeetList getClubMeet() {
        return clubMeet;
    }

    public void setClubMeet(MeetList clubMeet) {
        this.clubMeet = clubMeet;
    }

    public LocationInfo getClubAddress() {
        return clubAddress;
    }

    public void setClubAddress(LocationInfo clubAddress) {
        this.clubAddress = clubAddress;
    }

    public ClubModuleTags getClubTagList() {
        return clubTagList;
    }

    public void setClubTagList(ClubModuleTags clubTagList) {
        this.clubTagList = clubTagList;
    }

    public ModuleIntro getClubIntro() {
        return clubIntro;
    }

    public void setClubIntro(ModuleIntro clubIntro) {
        this.clubIntro = clubIntro;
    }

    public AdminListInfo getClubAdmin() {
        return clubAdmin;
    }

    public void setClubAdmin(AdminListInfo clubAdmin) {
        this.clubAdmin = clubAdmin;
    }

    public ContributionInfo getClubContribution() {
        return clubContribution;
    }

    public void setClubContribution(ContributionInfo clubContribution) {
        this.clubContribution = clubContribution;
    }

    public MemberStats getClubMember() {
        return clubMember;
    }

    public void setClubMember(MemberStats clubMember) {
        this.clubMember = clubMember;
    }

    public ClubLiveList getClubLive() {
        return clubLive;
    }

    public void setClubLive(ClubLiveList clubLive) {
        this.clubLive = clubLive;
    }

    public ClubTopicInfo getClubTopic() {
        return clubTopic;
    }

    public void setClubTopic(ClubTopicInfo clubTopic) {
        this.clubTopic = clubTopic;
    }

    public String getClubModuleArr() {
        return clubModuleArr;
    }

    public void setClubModuleArr(String clubModuleArr) {
        this.clubModuleArr = clubModuleArr;
    }

    public JoinSetting getClubJoinWay() {
        return clubJoinWay;
    }

    public void setClubJoinWay(JoinSetting clubJoinWay) {
        this.clubJoinWay = clubJoinWay;
    }

    public ClubModule getClubReview() {
        return clubReview;
    }

    public void setClubReview(ClubModule clubReview) {
        this.clubReview = clubReview;
    }

}
