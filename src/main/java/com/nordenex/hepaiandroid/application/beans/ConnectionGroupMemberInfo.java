/*
 * Serializable record of one group member. It holds profile values such as user_nickname,
 * user_pic, age and sex, location values such as area_name and distance, and relationship values
 * such as is_friend, black_status and friend_request_status. Interests are kept as a list of
 * Interest groups. Every accessor only reads or writes its own field.
 */
package com.nordenex.hepaiandroid.application.beans;

import java.io.Serializable;
import java.util.List;

public class ConnectionGroupMemberInfo implements Serializable {

    private String age;
    private String area_name;
    private String black_status;
    private String distance;
    /**
     * One of only two int fields here, so it reads 0 rather than null when never set.
     */
    private int friend_request_status;
    /**
     * Stored alongside user_nickname; this class does not choose which of the two is displayed.
     */
    private String group_note_name;

    /**
     * A separate string from distance; nothing in this class derives one from the other.
     */
    private String h_distance;
    private String h_offline_time;
    /**
     * Null until set; getInterest returns the stored list itself.
     */
    private List<Interest> interest;
    /**
     * A count kept as a string; parse it before doing arithmetic.
     */
    private String interest_match_count;
    /**
     * A string rather than a boolean, so it holds whatever value was stored.
     */
    private String is_friend;
    /**
     * An int like friend_request_status, so it defaults to 0.
     */
    private int sex;

    private String signer;
    private String user_id;
    private String user_nickname;
    private String user_pic;
    /**
     * A string here, whereas Friend keeps vip as an int.
     */
    private String vip;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getBlack_status() {
        return black_status;
    }

    public void setBlack_status(String black_status) {
        this.black_status = black_status;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getFriend_request_status() {
        return friend_request_status;
    }

    public void setFriend_request_status(int friend_request_status) {
        this.friend_request_status = friend_request_status;
    }

    public String getGroup_note_name() {
        return group_note_name;
    }

    public void setGroup_note_name(String group_note_name) {
        this.group_note_name = group_note_name;
    }

    public String getH_distance() {
        return h_distance;
    }

    public void setH_distance(String h_distance) {
        this.h_distance = h_distance;
    }

    public String getH_offline_time() {
        return h_offline_time;
    }

    public void setH_offline_time(String h_offline_time) {
        this.h_offline_time = h_offline_time;
    }

    public List<Interest> getInterest() {
        return interest;
    }

    public void setInterest(List<Interest> interest) {
        this.interest = interest;
    }

    public String getInterest_match_count() {
        return interest_match_count;
    }

    public void setInterest_match_count(String interest_match_count) {
        this.interest_match_count = interest_match_count;
    }

    public String getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(String is_friend) {
        this.is_friend = is_friend;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }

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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
