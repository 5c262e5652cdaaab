/*
 * Extends UserInfo with a Long id, a string idStr, and last_time and last_distance strings. The
 * long constructor fills everything at once: inherited values go through UserInfo's setters, and
 * this class's own fields are assigned directly.
 */
package com.nordenex.hepaiandroid.application.beans;

import com.nordenex.hepaiandroid.common.beans.UserInfo;

public class FindPeople extends UserInfo {

    /**
     * A boxed Long, so it stays null when the object comes from the no-argument constructor.
     */
    private Long id;
    private String idStr;

    private String last_time;
    private String last_distance;


    public FindPeople(){
    }

    public FindPeople(Long id) {
        this.id = id;
    }

    /**
     * All arguments are positional and most are Strings, so swapping two of them, such as
     * area_name and area_id, still compiles but stores each value in the wrong field.
     */
    public FindPeople(Long id, String idStr, String username, String user_nickname, Integer sex,
                      String phone, String mail, String user_id, String user_pic, String age,
                      String birthday, String weight, String school, String area_name, String signer,
                      String area_id,String last_time,String last_distance) {
        this.id = id;
        this.idStr = idStr;

        setUsername(username);
        setUser_nickname(user_nickname);
        setSex(sex);
        setPhone(phone);
        setMail(mail);
        setUser_id(user_id);
        setUser_pic(user_pic);
        setAge(age);
        setBirthday(birthday);
        setWeight(weight);
        setSchool(school);
        setArea_id(area_id);
        setArea_name(area_name);
        setSigner(signer);
        // These two are set directly, as they belong to this class rather than to UserInfo.
        this.last_time = last_time;
        this.last_distance = last_distance;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdStr() {
        return idStr;
    }

    public void setIdStr(String idStr) {
        this.idStr = idStr;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getLast_distance() {
        return last_distance;
    }

    public void setLast_distance(String last_distance) {
        this.last_distance = last_distance;
    }

}
