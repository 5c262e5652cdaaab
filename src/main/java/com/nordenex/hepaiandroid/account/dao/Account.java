/*
 * Keeps one user's account and profile data as plain mutable fields, each with a getter and a
 * setter that only read or write that field; no method computes, checks or converts anything.
 * Values are ints, one long, Strings and lists of other response types, so an instance is a
 * container filled by whoever builds it. It is Serializable without a declared serialVersionUID,
 * so Java derives that id from the class shape, and adding, removing or retyping a field makes
 * older serialized copies fail to load. Serializing an instance also needs every list element to
 * be serializable, or writeObject throws NotSerializableException.
 */
package com.nordenex.hepaiandroid.account.dao;

import com.nordenex.hepaiandroid.application.beans.Meeting;
import com.nordenex.hepaiandroid.common.beans.ImageInfo;
import com.nordenex.hepaiandroid.personal.dao.InteretList;
import com.nordenex.hepaiandroidnew.entity.json.resp.ClubListItemRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicPreviewInfoRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MenuAttachRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.MomentAdminMenuRespEntity;
import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicRespEntity;
import com.nordenex.hepaiandroidnew.imagedeal.model.FrameInfo;

import java.io.Serializable;
import java.util.List;

/**
 * The user's account and profile as the server sends it (ids, tokens, profile fields), kept by
 * AccountManager.
 */
public class Account implements Serializable {
    /**
     * Int fields like this one start at 0 and stay 0 if never set, so a reader cannot tell a
     * missing value from a real 0. The same applies to each int field below.
     */
    private int age;
    /**
     * String fields start as null. No setter trims, validates or parses its input, so whatever
     * text is passed in is kept as is.
     */
    private String anum;
    private String area_id;
    private String area_name;
    private String auth_duration;
    private String auth_id;
    private String auth_video;
    private int auth_video_znum;
    private String back_image_id;
    private String back_pic;
    private String birthday;
    private int black_status;
    private String blacklist_user_id;
    private int change_sex;
    /**
     * Each list field stays null until its setter runs, so readers must check for null before
     * iterating.
     */
    private List<ClubListItemRespEntity> club_list;
    private String completeness;
    /**
     * Holds FrameInfo items, while files and images hold ImageInfo, so these cover entries are not
     * the same type as the other picture lists.
     */
    private List<FrameInfo> cover_list;
    private String create_time;
    private int emotion;
    /**
     * Typed as String, so a caller wanting a number has to parse it and handle null or non-numeric
     * text itself.
     */
    private String fans;
    private String favicon_image_id;
    private int favicon_image_znum;
    /**
     * Same element type as images, but the two lists are independent and nothing here keeps them
     * in step.
     */
    private List<ImageInfo> files;
    private int has_blind;
    private int has_red_envelope;
    private int hide_status;
    private String home_area_id;
    private String home_area_name;
    private int identity_check;
    private List<ImageInfo> images;
    private String income;
    /**
     * Two levels of lists: the outer list and any inner list may be null or empty, so walking it
     * needs checks at both levels.
     */
    private List<List<InteretList>> interest;
    private int interest_bubble;
    private int interist_match_count;
    private int is_friend;
    /**
     * Elements are plain Object, so the compiler checks nothing about what is stored and readers
     * must test or cast each item.
     */
    private List<Object> live_list;
    private List<Meeting> meet;
    private int meet_status;
    private List<MenuAttachRespEntity> menu_attach;
    /**
     * A single nested object rather than a list; it is null until set.
     */
    private DynamicPreviewInfoRespEntity moment;
    private List<MomentAdminMenuRespEntity> moment_admin_menu;
    /**
     * One of three separate tokens, along with rongCloudToken and token. Each has its own setter
     * and nothing here keeps them consistent. None is transient, so all three are written out
     * whenever the account is serialized.
     */
    private String netease_token;
    private int pho_check;
    private String phone;
    private int power_num;
    private String profession;
    /**
     * The only camelCase field. Its accessors keep that spelling, getRongCloudToken and
     * setRongCloudToken, unlike the underscore names around it.
     */
    private String rongCloudToken;
    private String school;
    private int sex;
    private int show_live_card;
    private int show_topic;
    private String signer;
    /**
     * Typed as String, like weight and income, so no unit or numeric form is enforced.
     */
    private String stature;
    private String token;
    private List<SquareTopicRespEntity> topic_list;
    private String user_id;
    private String user_nickname;
    private String user_pic;
    /**
     * Separate from user_nickname; the two fields are set independently and neither falls back to
     * the other.
     */
    private String username;
    private int video_check;
    private int video_znum;
    /**
     * An int rather than a boolean, so any value, not only 0 or 1, can be stored.
     */
    private int vip;
    /**
     * The only long field, defaulting to 0. The class stores no unit or reference point for it, so
     * its meaning rests with the code that reads and writes it.
     */
    private long vip_end_time;
    private String vip_font_color;
    private String weight;
    private int zb_level;
    private int zhima_check;
    private int zhima_score;

    public int getAge() {
        return age;
    }

    /**
     * Accepts any int, including negatives; no range is enforced here.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public String getAnum() {
        return anum;
    }

    public void setAnum(String anum) {
        this.anum = anum;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getAuth_duration() {
        return auth_duration;
    }

    public void setAuth_duration(String auth_duration) {
        this.auth_duration = auth_duration;
    }

    public String getAuth_id() {
        return auth_id;
    }

    public void setAuth_id(String auth_id) {
        this.auth_id = auth_id;
    }

    public String getAuth_video() {
        return auth_video;
    }

    public void setAuth_video(String auth_video) {
        this.auth_video = auth_video;
    }

    public int getAuth_video_znum() {
        return auth_video_znum;
    }

    public void setAuth_video_znum(int auth_video_znum) {
        this.auth_video_znum = auth_video_znum;
    }

    public String getBack_image_id() {
        return back_image_id;
    }

    public void setBack_image_id(String back_image_id) {
        this.back_image_id = back_image_id;
    }

    public String getBack_pic() {
        return back_pic;
    }

    public void setBack_pic(String back_pic) {
        this.back_pic = back_pic;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getBlack_status() {
        return black_status;
    }

    public void setBlack_status(int black_status) {
        this.black_status = black_status;
    }

    public String getBlacklist_user_id() {
        return blacklist_user_id;
    }

    public void setBlacklist_user_id(String blacklist_user_id) {
        this.blacklist_user_id = blacklist_user_id;
    }

    public int getChange_sex() {
        return change_sex;
    }

    public void setChange_sex(int change_sex) {
        this.change_sex = change_sex;
    }

    /**
     * Returns the stored list object itself, not a copy, so a caller that adds or removes items
     * changes this account.
     */
    public List<ClubListItemRespEntity> getClub_list() {
        return club_list;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through here.
     * Passing null clears the field.
     */
    public void setClub_list(List<ClubListItemRespEntity> club_list) {
        this.club_list = club_list;
    }

    public String getCompleteness() {
        return completeness;
    }

    public void setCompleteness(String completeness) {
        this.completeness = completeness;
    }

    public List<FrameInfo> getCover_list() {
        return cover_list;
    }

    public void setCover_list(List<FrameInfo> cover_list) {
        this.cover_list = cover_list;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public int getEmotion() {
        return emotion;
    }

    public void setEmotion(int emotion) {
        this.emotion = emotion;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFavicon_image_id() {
        return favicon_image_id;
    }

    public void setFavicon_image_id(String favicon_image_id) {
        this.favicon_image_id = favicon_image_id;
    }

    public int getFavicon_image_znum() {
        return favicon_image_znum;
    }

    public void setFavicon_image_znum(int favicon_image_znum) {
        this.favicon_image_znum = favicon_image_znum;
    }

    public List<ImageInfo> getFiles() {
        return files;
    }

    /**
     * Stored by reference and independent of images; setting one does not touch the other.
     */
    public void setFiles(List<ImageInfo> files) {
        this.files = files;
    }

    public int getHas_blind() {
        return has_blind;
    }

    public void setHas_blind(int has_blind) {
        this.has_blind = has_blind;
    }

    public int getHas_red_envelope() {
        return has_red_envelope;
    }

    public void setHas_red_envelope(int has_red_envelope) {
        this.has_red_envelope = has_red_envelope;
    }

    public int getHide_status() {
        return hide_status;
    }

    public void setHide_status(int hide_status) {
        this.hide_status = hide_status;
    }

    public String getHome_area_id() {
        return home_area_id;
    }

    public void setHome_area_id(String home_area_id) {
        this.home_area_id = home_area_id;
    }

    public String getHome_area_name() {
        return home_area_name;
    }

    public void setHome_area_name(String home_area_name) {
        this.home_area_name = home_area_name;
    }

    public int getIdentity_check() {
        return identity_check;
    }

    public void setIdentity_check(int identity_check) {
        this.identity_check = identity_check;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    /**
     * Returns the outer list itself. The inner lists are shared as well, so edits at either level
     * affect this account.
     */
    public List<List<InteretList>> getInterest() {
        return interest;
    }

    /**
     * Stores the nested list by reference. Null is accepted and leaves getInterest returning null.
     */
    public void setInterest(List<List<InteretList>> interest) {
        this.interest = interest;
    }

    public int getInterest_bubble() {
        return interest_bubble;
    }

    public void setInterest_bubble(int interest_bubble) {
        this.interest_bubble = interest_bubble;
    }

    public int getInterist_match_count() {
        return interist_match_count;
    }

    public void setInterist_match_count(int interist_match_count) {
        this.interist_match_count = interist_match_count;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    /**
     * Hands out the stored list without copying. With Object elements, what comes back depends
     * entirely on what was set.
     */
    public List<Object> getLive_list() {
        return live_list;
    }

    /**
     * Any list is accepted, whatever its elements, and kept by reference.
     */
    public void setLive_list(List<Object> live_list) {
        this.live_list = live_list;
    }

    public List<Meeting> getMeet() {
        return meet;
    }

    public void setMeet(List<Meeting> meet) {
        this.meet = meet;
    }

    public int getMeet_status() {
        return meet_status;
    }

    public void setMeet_status(int meet_status) {
        this.meet_status = meet_status;
    }

    public List<MenuAttachRespEntity> getMenu_attach() {
        return menu_attach;
    }

    public void setMenu_attach(List<MenuAttachRespEntity> menu_attach) {
        this.menu_attach = menu_attach;
    }

    /**
     * May return null when no moment was set.
     */
    public DynamicPreviewInfoRespEntity getMoment() {
        return moment;
    }

    /**
     * Stores the object by reference; null clears it.
     */
    public void setMoment(DynamicPreviewInfoRespEntity moment) {
        this.moment = moment;
    }

    public List<MomentAdminMenuRespEntity> getMoment_admin_menu() {
        return moment_admin_menu;
    }

    public void setMoment_admin_menu(List<MomentAdminMenuRespEntity> moment_admin_menu) {
        this.moment_admin_menu = moment_admin_menu;
    }

    public String getNetease_token() {
        return netease_token;
    }

    /**
     * Overwrites only this token; token and rongCloudToken are left unchanged.
     */
    public void setNetease_token(String netease_token) {
        this.netease_token = netease_token;
    }

    public int getPho_check() {
        return pho_check;
    }

    public void setPho_check(int pho_check) {
        this.pho_check = pho_check;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getPower_num() {
        return power_num;
    }

    public void setPower_num(int power_num) {
        this.power_num = power_num;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getRongCloudToken() {
        return rongCloudToken;
    }

    public void setRongCloudToken(String rongCloudToken) {
        this.rongCloudToken = rongCloudToken;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    /**
     * Returns the raw int as stored; no mapping to named values exists in this class.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getShow_live_card() {
        return show_live_card;
    }

    public void setShow_live_card(int show_live_card) {
        this.show_live_card = show_live_card;
    }

    public int getShow_topic() {
        return show_topic;
    }

    public void setShow_topic(int show_topic) {
        this.show_topic = show_topic;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

    public String getStature() {
        return stature;
    }

    public void setStature(String stature) {
        this.stature = stature;
    }

    public String getToken() {
        return token;
    }

    /**
     * Replaces the token with no check, so null is stored as given and later reads return null.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public List<SquareTopicRespEntity> getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(List<SquareTopicRespEntity> topic_list) {
        this.topic_list = topic_list;
    }

    /**
     * Returns null until setUser_id runs; nothing here derives the id from any other field.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getVideo_check() {
        return video_check;
    }

    public void setVideo_check(int video_check) {
        this.video_check = video_check;
    }

    public int getVideo_znum() {
        return video_znum;
    }

    public void setVideo_znum(int video_znum) {
        this.video_znum = video_znum;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    /**
     * Returns 0 if the setter never ran, the same value as an explicit 0.
     */
    public long getVip_end_time() {
        return vip_end_time;
    }

    /**
     * Takes any long, negatives included, with no range check.
     */
    public void setVip_end_time(long vip_end_time) {
        this.vip_end_time = vip_end_time;
    }

    public String getVip_font_color() {
        return vip_font_color;
    }

    public void setVip_font_color(String vip_font_color) {
        this.vip_font_color = vip_font_color;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public int getZb_level() {
        return zb_level;
    }

    public void setZb_level(int zb_level) {
        this.zb_level = zb_level;
    }

    public int getZhima_check() {
        return zhima_check;
    }

    public void setZhima_check(int zhima_check) {
        this.zhima_check = zhima_check;
    }

    public int getZhima_score() {
        return zhima_score;
    }

    public void setZhima_score(int zhima_score) {
        this.zhima_score = zhima_score;
    }
}
