/*
 * Carries one user from the interest request lists as plain Serializable data. It holds the
 * request id, picture, content text, distance, nickname, offline time, age, sex and user id, plus
 * VIP fields, several check flags, a zhima score, request and live status, a live URI and is_dark.
 */
package com.nordenex.hepaiandroid.personal.dao;

import java.io.Serializable;

/**
 * A user who shares interests, as the interest request lists show them.
 */
public class InterestUserInfo implements Serializable {
    /**
     * Has a getter only, so code here never changes the request id after loading.
     */
    private String request_id;
    private String user_pic;
    private String content;
    /**
     * Distance, offline time and age are held as text, so any numeric use needs parsing.
     */
    private String h_distance;
    private String user_nickname;
    private String h_offline_time;
    private String age;
    /**
     * Like the other int fields, sex defaults to 0 when the data omits it; the meaning of each
     * value is not set down here.
     */
    private int sex;
    private String user_id;
    private int vip;
    private String vip_font_color;
    /**
     * The three check fields are ints, not booleans, so callers test them against a value rather
     * than reading them as true or false.
     */
    private int zhima_check;
    private int video_check;
    private int identity_check;
    private int zhima_score;
    /**
     * Request and live status default to 0, and live_uri stays null unless it is set.
     */
    private int request_status;
    private int live_status;
    private String live_uri;
    /**
     * Has no setter, so only deserialization or reflection gives it a non-zero value.
     */
    private int is_dark;

    public String getRequest_id() {
        return request_id;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getH_distance() {
        return h_distance;
    }

    public void setH_distance(String h_distance) {
        this.h_distance = h_distance;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getH_offline_time() {
        return h_offline_time;
    }

    public void setH_offline_time(String h_offline_time) {
        this.h_offline_time = h_offline_time;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getVip_font_color() {
        return vip_font_color;
    }

    public void setVip_font_color(String vip_font_color) {
        this.vip_font_color = vip_font_color;
    }

    public int getZhima_check() {
        return zhima_check;
    }

    public void setZhima_check(int zhima_check) {
        this.zhima_check = zhima_check;
    }

    public int getVideo_check() {
        return video_check;
    }

    public void setVideo_check(int video_check) {
        this.video_check = video_check;
    }

    public int getIdentity_check() {
        return identity_check;
    }

    public void setIdentity_check(int identity_check) {
        this.identity_check = identity_check;
    }

    public int getZhima_score() {
        return zhima_score;
    }

    public void setZhima_score(int zhima_score) {
        this.zhima_score = zhima_score;
    }

    public int getRequest_status() {
        return request_status;
    }

    public void setRequest_status(int request_status) {
        this.request_status = request_status;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public String getLive_uri() {
        return live_uri;
    }

    public void setLive_uri(String live_uri) {
        this.live_uri = live_uri;
    }

    public int getIs_dark() {
        return is_dark;
    }
}
