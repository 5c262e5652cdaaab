/*
 * Carries one reply to a meet invitation as plain Serializable data: the reply's si_id and status,
 * plus the replying user's id, nickname, picture, age, sex and distance, each with a getter and a
 * setter.
 */
package com.nordenex.hepaiandroid.meet.dao;

import java.io.Serializable;

/**
 * A user's answer to a meet invitation: who, from how far, and its status.
 */
public class InvitedMsg implements Serializable {
    private String si_id;
    /**
     * Status and sex are ints that default to 0 when absent; the meaning of each value is not
     * defined here.
     */
    private int status;
    private String user_pic;
    private String user_nickname;
    /**
     * Age and distance are text, not numbers, so sorting or comparing them needs parsing first.
     */
    private String age;
    private int sex;
    private String distance;
    private String user_id;

    public String getSi_id() {
        return si_id;
    }

    public void setSi_id(String si_id) {
        this.si_id = si_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
