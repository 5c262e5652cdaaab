/*
 * Holds one user's profile as a Serializable bean whose field names are the JSON keys themselves,
 * so no annotation is needed to map them. Every field has a plain getter and setter that neither
 * checks nor converts, so a value comes back exactly as the parser or a caller stored it,
 * including null. Being Serializable, a whole instance can go into an Intent extra or a Bundle,
 * and its subclasses inherit that.
 */
package com.nordenex.hepaiandroid.common.beans;

import java.io.Serializable;

/**
 * A user as the server lists it (JSON field names as sent); base of Friend, FindPeople and
 * CardPeople.
 */
public class UserInfo implements Serializable {

    private String username;
    private String user_nickname;
    /**
     * The only numeric field. A missing key leaves it at 0, so 0 cannot be told apart from "not
     * sent"; the meaning of the codes is not set here.
     */
    private int sex;
    private String phone;
    private String mail;
    /**
     * The id is kept as text, so callers compare ids with equals, not ==, and must handle null.
     */
    private String user_id;
    private String user_pic;
    /**
     * Age, birthday, weight and height are all strings. A caller that needs a number must parse
     * the value itself and handle null, empty or non-numeric text.
     */
    private String age;
    private String birthday;
    private String weight;
    private String height;
    private String school;
    /**
     * The area name for display and its id are stored separately, and nothing here keeps the two
     * in step when only one is set.
     */
    private String area_name;
    private String area_id;
    private String signer;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getSigner() {
        return signer;
    }

    public void setSigner(String signer) {
        this.signer = signer;
    }
}
