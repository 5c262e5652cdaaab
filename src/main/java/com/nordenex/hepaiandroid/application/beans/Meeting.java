/*
 * Holds one 约人 record as a serializable bean: almost every field is a private value with a plain
 * getter and setter, filled through the constructors, the setters or JSON mapping (the Gson
 * @SerializedName on lon maps the key "long"). Besides the raw fields it carries lookup tables of
 * labels and drawable ids. Five derived getters turn the integer codes meet_type, meet_pay_type,
 * meet_sex and meet_pick into a label or icon by indexing those tables, and fall back to the first
 * entry or an empty string when a code is out of range. Integer constants name the status codes a
 * record can carry, and several groups reuse the same numbers (0 to 4 and 63 in two groups, 64 to
 * 68 and 127 in two others), so a raw value only has meaning together with the group the caller
 * checks it against. Each setter changes one field and no method keeps other state, so calls may
 * come in any order, but the derived getters unbox their code fields and need those fields set
 * first.
 */
package com.nordenex.hepaiandroid.application.beans;

import com.google.gson.annotations.SerializedName;
import com.nordenex.hepaiandroid.R;
import com.nordenex.hepaiandroid.common.beans.UserInfo;
import com.nordenex.hepaiandroid.meet.dao.InvitedMsg;
import com.nordenex.hepaiandroidnew.entity.json.resp.MeetProfileBlockRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.TopicRelResopEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 约人数据实体类
 */
public class Meeting implements Serializable {
    /**普通状态*/
    public static final int UNCHECKED = 0;
    /**邀约中*/
    public static final int CHECKED = 1;
    /**无邀请*/
    public static final int TYPE_NO_INVITE = -1;
    /**未审核*/
    public static final int TYPE_SELF_ME_NO_AUDITING = 0;
    /**同意*/
    public static final int TYPE_SELF_ME_AGREE = 1;
    /**拒绝*/
    public static final int TYPE_SELF_ME_REFUSEG = 2;
    /**待考虑*/
    public static final int TYPE_SELF_ME_CONSIDER = 3;
    /**失效*/
    public static final int TYPE_SELF_ME_CLOSED = 63;
    /**已邀约*/
    public static final int TYPE_SELF_ME_CLOSE = 4;

    /**未审核*/
    public static final int TYPE_UNSELF_OHTER_NO_AUDITING = 0;
    /**同意*/
    public static final int TYPE_UNSELF_OHTER_AGREE = 1;
    /**拒绝*/
    public static final int TYPE_UNSELF_OHTER_REFUSEG = 2;
    /**待考虑*/
    public static final int TYPE_UNSELF_OHTER_CONSIDER = 3;
    /**失效*/
    public static final int TYPE_UNSELF_OHTER_CLOSE = 63;
    /**已邀约*/
    public static final int TYPE_UNSELF_OHTER_CLOSED = 4;

    /**已邀请*/
    public static final int TYPE_SELF_OHTER_INVITED = 64;

    /**同意*/
    public static final int TYPE_SELF_OHTER_AGREE = 65;
    /**拒绝*/
    public static final int TYPE_SELF_OHTER_REFUSEG = 66;
    /**待考虑*/
    public static final int TYPE_SELF_OHTER_CONSIDER = 67;
    /**失效*/
    public static final int TYPE_SELF_OHTER_CLOSED = 68;
    /**关闭*/
    public static final int TYPE_SELF_OHTER_CLOSE = 127;

    /**已邀请*/
    public static final int TYPE_UNSELF_ME_INVITED = 64;
    /**同意*/
    public static final int TYPE_UNSELF_ME_AGREE = 65;
    /**拒绝*/
    public static final int TYPE_UNSELF_ME_REFUSEG = 66;
    /**待考虑*/
    public static final int TYPE_UNSELF_ME_CONSIDER = 67;
    /**失效*/
    public static final int TYPE_UNSELF_ME_CLOSED = 127;
    /**关闭*/
    public static final int TYPE_UNSELF_ME_CLOSE = 68;

    /**正常*/
    public static final int TYPE_MEET_STOP_STATUS_NORMAL = 0;
    /**人数已满*/
    public static final int TYPE_MEET_STOP_STATUS_FULL = 1;
    /**助力已完成*/
    public static final int TYPE_MEET_STOP_STATUS_FINISH = 2;
    /**已结束*/
    public static final int TYPE_MEET_STOP_STATUS_EDNED = 3;
    /**失效*/
    public static final int TYPE_MEET_STOP_STATUS_EDN = 63;
    /**无效：星级不足 或其它*/
    public static final int TYPE_MEET_STOP_STATUS_INVALID = 5;

    /** 约人类型 */
    private static final String[] TYPES = new String[]{"全部", "吃饭", "看电影", "唱K", "酒吧", "运动",
            "旅游", "棋牌", "文艺活动", "行业", "演唱会", "赛事", "展会", "聚会", "其他", "口语角"};

    /**
     * 支付方式
     */
    public static final String[] PAY_WAY = new String[]{"AA制", "我买单", "你请客"};

    /**
     * 性别限制
     */
    public static final String[] SEX_LIMIT = new String[]{"男女不限", "限男士", "限女士"};

    /**
     * 接送方式
     */
    private static final String[] PICKS = new String[]{"各自出行", "需接送"};

    /**
     * 约人类型icon
     */
    public static final int[] ICONS = new int[]{R.drawable.img_all2_nor, R.drawable.img_eat2_nor, R.drawable.img_movie2_nor, R.drawable.img_sing2_nor,
            R.drawable.img_bar2_nor, R.drawable.img_sport2_nor, R.drawable.img_trip2_nor, R.drawable.img_game2_nor, R.drawable.img_art2_nor,
            R.drawable.img_elite2_nor, R.drawable.img_concert2_nor, R.drawable.img_match2_nor, R.drawable.img_exhibition2_nor,
            R.drawable.img_party2_nor, R.drawable.img_other2_nor,R.drawable.img_talk2_nor};
    /**
     * 约人类型
     */
    public static enum TYPE {
        /**
         * Ordinals run 0 to 14 in the same order as the first fifteen entries of TYPES and ICONS,
         * so TYPE.values()[meet_type] and the table lookups name the same kind for those codes;
         * each table holds sixteen entries, one more than this enum.
         */
        ALL, EATTING, MOVIE, KTV, BAR, SPORT, TOURISM, CHESS, ART, ELITE, CONCERT, MATCH, EXHIBITION,
        PARTY, OTHER;
    }

    /**
     * Boxed Long, so it stays null after the no-argument constructor until setId or the
     * one-argument constructor gives it a value.
     */
    private Long id;
    private String sm_id;
    private String name;//订单号
    private String user_nickname;//用户昵称 发布人的
    private String user_id;//用户id
    private String meet_user_id;//约人用户id
    private String user_pic;//约人头像
    private String age;//发布人的 年龄
    /**
     * Both dates are stored exactly as given; nothing in this class checks that start_date comes
     * before end_date or converts their units.
     */
    private Long start_date;//有效期开始时间
    private Long end_date;//有效期结束时间
    /**
     * Kept as a String, so a caller that needs a number must parse it and handle null or
     * non-numeric text itself.
     */
    private String meet_invited_num;//约单人数

    /**
     * Boxed Integer, so a record read without this key keeps null rather than 0; null-check it
     * before comparing it with an int, because unboxing null throws NullPointerException.
     */
    private Integer sex;//约单性别 0不限  1男  2女
    private Integer pho_check;//手机认证  0 未认证  1已认证
    private Integer identity_check;//身份认证 0未认证  1已认证
    private Integer video_check;//视频认证 0未认证  1已认证
    /**
     * Read by getMeetTypeName and getMeetTypeIconRes, which both unbox it, so it must be non-null
     * before either is called; codes 0 to 15 select matching entries in both tables.
     */
    private Integer meet_type;//类型，对应 TYPES 和 ICONS 的下标
    /**
     * Index into PICKS for getPickWay: 0 and 1 select an entry, and any other non-null value
     * yields an empty string.
     */
    private Integer meet_pick;//接送请求0 不需要接送 1需要接送
    private Integer have_invited;//是否申请  0未申请   1已申请
    private String meet_name;//约单用户昵称
    private String meet_time;
    private String meet_memo;//约单主题
    private String meet_distance;//约单距离
    private String meet_start_time;//约单开始时间
    private String meet_address;//约单地区
    private String ext1;//ext1存约单内容
    private String ext2;//ext2存约单地点
    private String voice;//语音描述
    private Long duration;//语音时长
    /**
     * Separate from sex above; only this field feeds getLimitSex, where 0 to 2 select a SEX_LIMIT
     * entry.
     */
    private Integer meet_sex;//约单要求性别
    /**
     * Index into PAY_WAY for getPayType; meet_pay_name further down holds a ready-made label that
     * nothing here derives from this code.
     */
    private Integer meet_pay_type;//约单结算方式
    /**
     * Paired with lon, which is a primitive double mapped from the JSON key "long"; lat is boxed
     * and may be null, while lon defaults to 0.0.
     */
    private Double lat; //纬度
    private Integer obj;//0约单信息 1动态信息 2 话题信息

    /**
     * The first two codes equal UNCHECKED (0) and CHECKED (1); no constant in this class names
     * codes 2 to 5.
     */
    private Integer invited_status;//邀约状态  0普通，1邀约中，2已邀约，3待考虑，4拒绝，5同意
    private Integer have_collect;//是否收藏的  0未收藏   1已收藏
    private Integer meet_man_num;//0邀约中，1不限

    private Integer child_type;//额外信息 是否 带小孩
    private String condition;//额外信息， 对条件的描述
    private String share_url;//分享链接

    private Integer meet_pho_check;//约单必需认证： 1必需手机认证
    private Integer meet_identity_check;//约单必需认证： 1必需身份认证
    private Integer meet_video_check;//约单必需认证： 1必需视频认证
    private String meet_type_name;//约单名称
    /**
     * Primitive int, unlike the boxed pho_check above, so it reads 0 when never set and cannot
     * tell a missing value from "not checked".
     */
    private int phone_check; //接单者的手机认证

    private String user_distance;//距离自己的距离
    private int is_friend; //0 非好友 1好友
    private int friend_request_status; // 邀请好友状态 0未发送邀请 1已发送好友邀请(都显示已邀请)
    private String icon_url;//大图地址
    /**
     * The setter stores the list reference it receives and the getter returns that same list, so
     * changes a caller makes to it are seen through this object.
     */
    private List<UserInfo> friend_invited;
    private int meet_is_hot;  //标志是否热门 1-热门

    private int vip;//是否vip 0 非  1是
    private String group_name;//群id
    private String link_uri;//课程跳转
    private String i_user_id;//约单id
    private String v_user_id;//视像系用户id
    private int city_status;// 跳到城市 0不需要 1需要
    private int interest_status;// 是否足够 星级 0不足 1足够
    private int book_status;// 是否已预定 0未预定 1已预定
    //是否是分享的约单 0 不是 1是
    private int sharable;
    /**
     * 约对简介
     * */
    private String meet_profession;//约对职业
    private String meet_profile;//自我描述
    private String meet_emotion;//情感状态


    private String holiday_icon;
    private String vip_font_color;
    private String club_id;//俱乐部ID
    private int is_single;//动态所属圈子限制，否
    /**
     * May be null when absent, like every list field here; writing a Meeting with Java
     * serialization also needs MeetProfileBlockRespEntity to be Serializable.
     */
    private List<MeetProfileBlockRespEntity> profile;

    /**
     * The backing field club_name is declared after this pair; its place in the class body has no
     * effect on access or on mapping by field name.
     */
    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    private String club_name;

    public String getClub_uri() {
        return club_uri;
    }

    public void setClub_uri(String club_uri) {
        this.club_uri = club_uri;
    }

    private String club_uri;
    /**
     * Returns the stored label unchanged; unlike getPayType it is not computed from meet_pay_type,
     * so the two can disagree if only one is set.
     */
    public String getMeet_pay_name() {
        return meet_pay_name;
    }

    public void setMeet_pay_name(String meet_pay_name) {
        this.meet_pay_name = meet_pay_name;
    }

    private String meet_pay_name;//约单结算方式string

    public String getMeet_profession() {
        return meet_profession;
    }

    public void setMeet_profession(String meet_profession) {
        this.meet_profession = meet_profession;
    }

    public String getMeet_profile() {
        return meet_profile;
    }

    public void setMeet_profile(String meet_profile) {
        this.meet_profile = meet_profile;
    }

    public String getMeet_emotion() {
        return meet_emotion;
    }

    public void setMeet_emotion(String meet_emotion) {
        this.meet_emotion = meet_emotion;
    }

    public int getIs_single() {
        return is_single;
    }

    public void setIs_single(int is_single) {
        this.is_single = is_single;
    }

    public List<MeetProfileBlockRespEntity> getProfile() {
        return profile;
    }

    public void setProfile(List<MeetProfileBlockRespEntity> profile) {
        this.profile = profile;
    }

    public String getClub_id() {
        return club_id;
    }

    public void setClub_id(String club_id) {
        this.club_id = club_id;
    }

    public String getVip_font_color() {
        return vip_font_color;
    }

    public void setVip_font_color(String vip_font_color) {
        this.vip_font_color = vip_font_color;
    }

    public String getHoliday_icon() {
        return holiday_icon;
    }

    public void setHoliday_icon(String holiday_icon) {
        this.holiday_icon = holiday_icon;
    }

    public int getSharable() {
        return sharable;
    }

    public void setSharable(int sharable) {
        this.sharable = sharable;
    }

    /**
     * Boxed, so null when absent, while zhima_score and zhima_check below are primitive and
     * default to 0.
     */
    private Integer meet_zhima_check;//约单信用认证
    private int zhima_score;//根据芝麻分设置不同级别信用标识
    private int zhima_check;  //芝麻信用状态 0 1

    public Integer getMeet_zhima_check() {
        return meet_zhima_check;
    }

    public void setMeet_zhima_check(Integer meet_zhima_check) {
        this.meet_zhima_check = meet_zhima_check;
    }

    public int getZhima_score() {
        return zhima_score;
    }

    public void setZhima_score(int zhima_score) {
        this.zhima_score = zhima_score;
    }

    public int getZhima_check() {
        return zhima_check;
    }

    public void setZhima_check(int zhima_check) {
        this.zhima_check = zhima_check;
    }

    private String moment_id;
    public String getMoment_id() {
        return moment_id;
    }
    public void setMoment_id(String moment_id) {
        this.moment_id = moment_id;
    }

    /**
     * Java serialization of a Meeting also needs TopicRelResopEntity to be Serializable, since
     * this list is written with the object.
     */
    private List<TopicRelResopEntity> topic_relation;
    public List<TopicRelResopEntity> getTopic_relation() {
        return topic_relation;
    }
    public void setTopic_relation(List<TopicRelResopEntity> topic_relation) {
        this.topic_relation = topic_relation;
    }

    /**
     * One String kept apart from topic_relation; nothing in this class keeps the two in sync, so
     * setting one leaves the other as it was.
     */
    private String topicIds;

    public String getTopicIds() {
        return this.topicIds;
    }

    public void setTopicIds(String topicIds) {
        this.topicIds = topicIds;
    }
    /**
     * Leaves every field at its default: null for object and boxed fields, 0 or 0.0 for int and
     * double fields.
     */
    public Meeting() {
    }

    /**
     * Sets only id; every other field keeps its default, so the derived getters throw until
     * meet_type, meet_pay_type, meet_sex and meet_pick are set.
     */
    public Meeting(Long id) {
        this.id = id;
    }

    /**
     * Takes 41 values in the declaration order of the fields from id to meet_video_check and
     * assigns each one unchanged. Many neighbouring parameters share a type (String or Integer),
     * so swapping two still compiles and silently fills the wrong fields. Of the coordinates only
     * lat is a parameter, so lon stays 0.0 until setLon is called. Fields such as meet_type_name,
     * phone_check, the list fields and the share fields keep their defaults.
     */
    public Meeting(Long id, String sm_id, String name, String user_nickname, String user_id, String meet_user_id, String user_pic, String age, Long start_date, Long end_date, String meet_invited_num, Integer sex, Integer pho_check, Integer identity_check, Integer video_check, Integer meet_type, Integer meet_pick, Integer have_invited, String meet_name, String meet_time, String meet_memo, String meet_distance, String meet_start_time, String meet_address, String ext1, String ext2, String voice, Long duration, Integer meet_sex, Integer meet_pay_type, Double lat, Integer obj, Integer invited_status, Integer have_collect, Integer meet_man_num, Integer child_type, String condition, String share_url, Integer meet_pho_check, Integer meet_identity_check, Integer meet_video_check) {
        this.id = id;
        this.sm_id = sm_id;
        this.name = name;
        this.user_nickname = user_nickname;
        this.user_id = user_id;
        this.meet_user_id = meet_user_id;
        this.user_pic = user_pic;
        this.age = age;
        this.start_date = start_date;
        this.end_date = end_date;
        this.meet_invited_num = meet_invited_num;
        this.sex = sex;
        this.pho_check = pho_check;
        this.identity_check = identity_check;
        this.video_check = video_check;
        this.meet_type = meet_type;
        this.meet_pick = meet_pick;
        this.have_invited = have_invited;
        this.meet_name = meet_name;
        this.meet_time = meet_time;
        this.meet_memo = meet_memo;
        this.meet_distance = meet_distance;
        this.meet_start_time = meet_start_time;
        this.meet_address = meet_address;
        this.ext1 = ext1;
        this.ext2 = ext2;
        this.voice = voice;
        this.duration = duration;
        this.meet_sex = meet_sex;
        this.meet_pay_type = meet_pay_type;
        this.lat = lat;
        this.obj = obj;
        this.invited_status = invited_status;
        this.have_collect = have_collect;
        this.meet_man_num = meet_man_num;
        this.child_type = child_type;
        this.condition = condition;
        this.share_url = share_url;
        this.meet_pho_check = meet_pho_check;
        this.meet_identity_check = meet_identity_check;
        this.meet_video_check = meet_video_check;
    }

    /**
     * May return null; assigning the result to a long without a check throws NullPointerException.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSm_id() {
        return sm_id;
    }

    public void setSm_id(String sm_id) {
        this.sm_id = sm_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getMeet_user_id() {
        return meet_user_id;
    }

    public void setMeet_user_id(String meet_user_id) {
        this.meet_user_id = meet_user_id;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public Long getStart_date() {
        return start_date;
    }

    public void setStart_date(Long start_date) {
        this.start_date = start_date;
    }

    public Long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(Long end_date) {
        this.end_date = end_date;
    }

    public String getMeet_invited_num() {
        return meet_invited_num;
    }

    public void setMeet_invited_num(String meet_invited_num) {
        this.meet_invited_num = meet_invited_num;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public Integer getPho_check() {
        return pho_check;
    }

    public void setPho_check(Integer pho_check) {
        this.pho_check = pho_check;
    }

    public Integer getIdentity_check() {
        return identity_check;
    }

    public void setIdentity_check(Integer identity_check) {
        this.identity_check = identity_check;
    }

    public Integer getVideo_check() {
        return video_check;
    }

    public void setVideo_check(Integer video_check) {
        this.video_check = video_check;
    }

    /**
     * Returns the raw code; use getMeetTypeName or getMeetTypeIconRes for the matching label or
     * icon.
     */
    public Integer getMeet_type() {
        return meet_type;
    }

    public void setMeet_type(Integer meet_type) {
        this.meet_type = meet_type;
    }

    public Integer getMeet_pick() {
        return meet_pick;
    }

    public void setMeet_pick(Integer meet_pick) {
        this.meet_pick = meet_pick;
    }

    public Integer getHave_invited() {
        return have_invited;
    }

    public void setHave_invited(Integer have_invited) {
        this.have_invited = have_invited;
    }

    public String getMeet_name() {
        return meet_name;
    }

    public void setMeet_name(String meet_name) {
        this.meet_name = meet_name;
    }

    public String getMeet_time() {
        return meet_time;
    }

    public void setMeet_time(String meet_time) {
        this.meet_time = meet_time;
    }

    public String getMeet_memo() {
        return meet_memo;
    }

    public void setMeet_memo(String meet_memo) {
        this.meet_memo = meet_memo;
    }

    public String getMeet_distance() {
        return meet_distance;
    }

    public void setMeet_distance(String meet_distance) {
        this.meet_distance = meet_distance;
    }

    public String getMeet_start_time() {
        return meet_start_time;
    }

    public void setMeet_start_time(String meet_start_time) {
        this.meet_start_time = meet_start_time;
    }

    public String getMeet_address() {
        return meet_address;
    }

    public void setMeet_address(String meet_address) {
        this.meet_address = meet_address;
    }

    public String getExt1() {
        return ext1;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public void setExt2(String ext2) {
        this.ext2 = ext2;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public Integer getMeet_sex() {
        return meet_sex;
    }

    public void setMeet_sex(Integer meet_sex) {
        this.meet_sex = meet_sex;
    }

    public Integer getMeet_pay_type() {
        return meet_pay_type;
    }

    public void setMeet_pay_type(Integer meet_pay_type) {
        this.meet_pay_type = meet_pay_type;
    }

    /**
     * Returns null when no latitude was set, whereas getLon returns 0.0 in the same case.
     */
    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Integer getObj() {
        return obj;
    }

    public void setObj(Integer obj) {
        this.obj = obj;
    }

    /**
     * Returns the stored code as is; with the codes listed on the field, 3 means 待考虑 and 5 means
     * 同意.
     */
    public Integer getInvited_status() {
        return invited_status;
    }

    public void setInvited_status(Integer invited_status) {
        this.invited_status = invited_status;
    }

    public Integer getHave_collect() {
        return have_collect;
    }

    public void setHave_collect(Integer have_collect) {
        this.have_collect = have_collect;
    }

    public Integer getMeet_man_num() {
        return meet_man_num;
    }

    public void setMeet_man_num(Integer meet_man_num) {
        this.meet_man_num = meet_man_num;
    }

    public Integer getChild_type() {
        return child_type;
    }

    public void setChild_type(Integer child_type) {
        this.child_type = child_type;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public Integer getMeet_pho_check() {
        return meet_pho_check;
    }

    public void setMeet_pho_check(Integer meet_pho_check) {
        this.meet_pho_check = meet_pho_check;
    }

    public Integer getMeet_identity_check() {
        return meet_identity_check;
    }

    public void setMeet_identity_check(Integer meet_identity_check) {
        this.meet_identity_check = meet_identity_check;
    }

    public Integer getMeet_video_check() {
        return meet_video_check;
    }

    public void setMeet_video_check(Integer meet_video_check) {
        this.meet_video_check = meet_video_check;
    }

    public String getMeet_type_name() {
        return meet_type_name;
    }

    public void setMeet_type_name(String meet_type_name) {
        this.meet_type_name = meet_type_name;
    }

    /**
     * Returns 0 both when the value was never set and when it was set to 0.
     */
    public int getPhone_check() {
        return phone_check;
    }

    public void setPhone_check(int phone_check) {
        this.phone_check = phone_check;
    }

    public String getUser_distance() {
        return user_distance;
    }

    public void setUser_distance(String user_distance) {
        this.user_distance = user_distance;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public int getFriend_request_status() {
        return friend_request_status;
    }

    public void setFriend_request_status(int friend_request_status) {
        this.friend_request_status = friend_request_status;
    }

    public List<UserInfo> getFriend_invited() {
        return friend_invited;
    }

    public void setFriend_invited(List<UserInfo> friend_invited) {
        this.friend_invited = friend_invited;
    }

    public int getMeet_is_hot() {
        return meet_is_hot;
    }

    public void setMeet_is_hot(int meet_is_hot) {
        this.meet_is_hot = meet_is_hot;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getLink_uri() {
        return link_uri;
    }

    public void setLink_uri(String link_uri) {
        this.link_uri = link_uri;
    }

    public String getI_user_id() {
        return i_user_id;
    }

    public void setI_user_id(String i_user_id) {
        this.i_user_id = i_user_id;
    }

    public String getV_user_id() {
        return v_user_id;
    }

    public void setV_user_id(String v_user_id) {
        this.v_user_id = v_user_id;
    }

    public int getCity_status() {
        return city_status;
    }

    public void setCity_status(int city_status) {
        this.city_status = city_status;
    }

    public int getInterest_status() {
        return interest_status;
    }

    public void setInterest_status(int interest_status) {
        this.interest_status = interest_status;
    }

    public int getBook_status() {
        return book_status;
    }

    public void setBook_status(int book_status) {
        this.book_status = book_status;
    }

    /**
     * Returns 0 when the field was never set, which equals TYPE_MEET_STOP_STATUS_NORMAL, so an
     * absent value reads as normal.
     */
    public int getMeet_stop_status() {
        return meet_stop_status;
    }

    public void setMeet_stop_status(int meet_stop_status) {
        this.meet_stop_status = meet_stop_status;
    }

    public String getMeet_end_time() {
        return meet_end_time;
    }

    public void setMeet_end_time(String meet_end_time) {
        this.meet_end_time = meet_end_time;
    }

    /**
     * Primitive result, so a missing value shows as 0.0 rather than null.
     */
    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    /**
     * Returns the stored list itself, so edits through the result change this record.
     */
    public List<Pic> getPic() {
        return pic;
    }

    public void setPic(List<Pic> pic) {
        this.pic = pic;
    }

    public List<InvitedMsg> getInvited() {
        return invited;
    }

    public void setInvited(List<InvitedMsg> invited) {
        this.invited = invited;
    }

    public List<String> getSelectedPicture() {
        return selectedPicture;
    }

    public void setSelectedPicture(List<String> selectedPicture) {
        this.selectedPicture = selectedPicture;
    }

    public String getF_user_id() {
        return f_user_id;
    }

    public void setF_user_id(String f_user_id) {
        this.f_user_id = f_user_id;
    }
    /**
     * 停止状态，取值见 TYPE_MEET_STOP_STATUS_*
     */
    private int meet_stop_status;
    /**
     * Kept as text, like meet_end_time below; nothing in this class parses or compares the two.
     */
    private String meet_stop_time;//停止情缘时间
    private String f_user_id;//好友id
    private String meet_end_time;//情缘结束时间
    /**
     * The JSON key "long" is a Java keyword and cannot name a field, so this annotation maps it
     * onto lon.
     */
    @SerializedName(value = "long")
    private double lon; //经度
    /**
     * Each Pic is an inner class instance holding a hidden reference to its Meeting, so Java
     * serialization writes that Meeting too; Meeting is Serializable, so this works, and creating
     * a Pic needs an enclosing instance (meeting.new Pic()).
     */
    private List<Meeting.Pic> pic;
    private List<InvitedMsg> invited;
    private List<String> selectedPicture;

    public String getMeet_stop_time() {
        return meet_stop_time;
    }

    public void setMeet_stop_time(String meet_stop_time) {
        this.meet_stop_time = meet_stop_time;
    }

    /**
     * The five share fields are independent strings; share_url above is a separate field with its
     * own accessors and is not filled from them.
     */
    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public void setShare_pic(String share_pic) {
        this.share_pic = share_pic;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_info() {
        return share_info;
    }

    public void setShare_info(String share_info) {
        this.share_info = share_info;
    }

    public String getShare_uri() {
        return share_uri;
    }

    public void setShare_uri(String share_uri) {
        this.share_uri = share_uri;
    }
    //分享需要用的
    private String share_content;
    private String share_title;
    private String share_pic;
    private String share_info;
    private String share_uri;
    /**
     * meet_type must be non-null, since it is unboxed here. A code below TYPES.length is used as
     * the index, so 3 gives TYPES[3]; a code of 16 or more falls back to TYPES[0].
     */
    public String getMeetTypeName() {
        return meet_type >= TYPES.length ? TYPES[0] : TYPES[meet_type];
    }

    /**
     * Both bounds are checked: 5 gives ICONS[5], while -1 or 16 fall back to ICONS[0]; a null
     * meet_type throws when it is unboxed.
     */
    public int getMeetTypeIconRes() {
        return meet_type >= ICONS.length || meet_type < 0 ? ICONS[0] : ICONS[meet_type];
    }

    /**
     * 0 to 2 give a PAY_WAY entry, so 2 gives PAY_WAY[2], and 3 or -1 give an empty string;
     * meet_pay_type must be non-null because it is unboxed.
     */
    public String getPayType() {
        return meet_pay_type >= PAY_WAY.length || meet_pay_type < 0 ? "" : PAY_WAY[meet_pay_type];
    }

    /**
     * 0 to 2 give a SEX_LIMIT entry and any other value gives an empty string; meet_sex must be
     * non-null because it is unboxed.
     */
    public String getLimitSex() {
        return meet_sex >= SEX_LIMIT.length || meet_sex < 0 ? "" : SEX_LIMIT[meet_sex];
    }

    /**
     * Only 0 and 1 give a PICKS entry, so 2 gives an empty string; meet_pick must be non-null
     * because it is unboxed.
     */
    public String getPickWay() {
        return meet_pick >= PICKS.length || meet_pick < 0 ? "" : PICKS[meet_pick];
    }

    /**
     * 邀约master 配图
     */
    public class Pic implements Serializable {
        private String p;
        private double r;

        public String getP() {
            return p;
        }

        public void setP(String p) {
            this.p = p;
        }

        public double getR() {
            return r;
        }

        public void setR(double r) {
            this.r = r;
        }
    }
}
