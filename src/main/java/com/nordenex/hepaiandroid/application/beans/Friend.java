/*
 * Friend record that adds to UserInfo: group membership, status, shield and black_status flags,
 * VIP values and phone fields. group_ids is kept as one comma-separated string and parsed into an
 * int array on demand, which isInGroup uses for membership tests. compareTo orders friends by the
 * uppercased pinyin of their display name. equals and hashCode depend only on friend_id.
 */
package com.nordenex.hepaiandroid.application.beans;

import android.text.TextUtils;
import android.util.Log;

import com.nordenex.hepaiandroid.common.beans.UserInfo;

import java.io.Serializable;
import java.util.List;

import unnamed.PinyinHelper;

public class Friend extends UserInfo implements Serializable, Comparable<Friend> {

    private int friend_request_status;
    private List<Interest> interest;
    private String friend_id;
    /**
     * Comma-separated integers such as "2,5"; both setGroup_ids and setGroup_id write it.
     */
    private String group_ids;
    private String group_names;
    private int status;
    private int group_status;
    private int shield_interest;
    private int shield_moment;
    private int black_status;
    /**
     * Read and written through getH_last_chat_time and setH_last_chat_time; there is no accessor
     * under the field's own name.
     */
    private String h_offline_time;
    private int select_status;
    private int is_favor;
    
    /**
     * Only set through setFirst_letter; compareTo does not read it and converts names to pinyin
     * itself.
     */
    private String first_letter;
    private String note_name;
    private String number;
    private String mobile_number;
    private String name;
    private String searchtag;
    /**
     * Has a getter but no setter in this class.
     */
    private String id;
    private String intro;
    private String tel;
    private String friendFrom;

    /**
     * An int here, while ConnectionGroupMemberInfo stores vip as a string.
     */
    private int vip;
    private String vip_font_color;
    
    public String getVip_font_color() {
    	return vip_font_color;
    }
    
    public void setVip_font_color(String vip_font_color) {
    	this.vip_font_color = vip_font_color;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getGroup_names() {
        return group_names;
    }

    public void setGroup_names(String group_names) {
        this.group_names = group_names;
    }

    public void setGroup_ids(String group_ids) {
        this.group_ids = group_ids;
    }

    public String getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(String friend_id) {
        this.friend_id = friend_id;
    }

    public String getNote_name() {
        return note_name;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

    public String getFriendFrom() {
        return friendFrom;
    }

    public void setFriendFrom(String friendFrom) {
        this.friendFrom = friendFrom;
    }

    /**
     * "2,5" yields {2, 5}, and a null or empty string yields {0}. split drops trailing empty
     * pieces, so "2,5," also gives {2, 5}, but a piece such as " 5" or the empty one in "2,,5"
     * makes parseInt throw NumberFormatException. Each parsed value is logged.
     */
    public int[] getGroup_ids() {
        int[] groupIds ;
        if(TextUtils.isEmpty(group_ids)){
            groupIds = new int[]{0};
        }else{
            String[] split = group_ids.split(",");
            groupIds = new int[split.length];
            
            for (int i = 0; i < split.length; i++) {
                groupIds[i] = Integer.parseInt(split[i]);
                Log.e("devlog", "gropuo == " +  groupIds[i]);
            }
        }
  

        return groupIds;
    }
    /**
     * Re-parses group_ids on every call. With "2,5", isInGroup(5) is true and isInGroup(0) is
     * false; with no groups, only isInGroup(0) is true.
     */
    public boolean isInGroup(int groupIndex){
        int[] group_ids = getGroup_ids();
        boolean have = false;
        for (int i = 0; i < group_ids.length; i++) {
            if(group_ids[i]==groupIndex){
                have = true;
                break;
            }
        }
        return have;
    }

    /**
     * Same effect as setGroup_ids, under a singular name.
     */
    public void setGroup_id(String group_ids) {
        this.group_ids = group_ids;
    }

    public String getH_last_chat_time() {
        return h_offline_time;
    }

    public void setH_last_chat_time(String h_last_chat_time) {
        this.h_offline_time = h_last_chat_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGroup_status() {
        return group_status;
    }

    public void setGroup_status(int group_status) {
        this.group_status = group_status;
    }

    public String getName() {
        return name;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public int getFriend_request_status() {
        return friend_request_status;
    }

    public void setFriend_request_status(int friend_request_status) {
        this.friend_request_status = friend_request_status;
    }

    public int getSelect_status() {
        return select_status;
    }

    public void setSelect_status(int select_status) {
        this.select_status = select_status;
    }

    public int getBlack_status() {
        return black_status;
    }

    public void setBlack_status(int black_status) {
        this.black_status = black_status;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getShield_interest() {
        return shield_interest;
    }

    public void setShield_interest(int shield_interest) {
        this.shield_interest = shield_interest;
    }

    public int getShield_moment() {
        return shield_moment;
    }

    public void setShield_moment(int shield_moment) {
        this.shield_moment = shield_moment;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public int getIs_favor() {
        return is_favor;
    }

    public void setIs_favor(int is_favor) {
        this.is_favor = is_favor;
    }

    public void setInterests(List<Interest> interest) {
        this.interest = interest;
    }

    public List<Interest> getInterests() {
        return interest;
    }

    public String getSearchtag() {
        return searchtag;
    }

    public void setSearchtag(String searchtag) {
        this.searchtag = searchtag;
    }

    public String getId() {
        return id;
    }


    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    @Override
    public int compareTo(Friend another) {
        // The display name is the note name when it is non-empty, and the user nickname otherwise.
        String friend_nicknameA = TextUtils.isEmpty(getNote_name()) ? getUser_nickname() : getNote_name();
        String friend_nicknameB = TextUtils.isEmpty(another.getNote_name()) ? another.getUser_nickname() : another.getNote_name();
        String pinyinA = PinyinHelper.toPinyin(friend_nicknameA).toUpperCase();
        String pinyinB = PinyinHelper.toPinyin(friend_nicknameB).toUpperCase();
        return pinyinA.compareTo(pinyinB);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means an instance of a subclass never equals a plain Friend, even
        // when both have the same friend_id.
        if (o == null || getClass() != o.getClass()) return false;
        Friend f = (Friend) o;
        // Two distinct objects with a null friend_id are never
        // equal here.
        return friend_id != null && friend_id.equals(f.friend_id);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals; a null friend_id hashes to 0.
        return friend_id == null ? 0 : friend_id.hashCode();
    }
}
