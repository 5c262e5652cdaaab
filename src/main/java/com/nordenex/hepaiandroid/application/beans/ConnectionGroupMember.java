/*
 * Serializable holder for one contact group: its id, name, member count and member value as
 * strings, plus a second pair, tgroup_id and tempGroupName. Every accessor only reads or writes
 * its field, with no checks or conversion.
 */
package com.nordenex.hepaiandroid.application.beans;

import java.io.Serializable;

public class ConnectionGroupMember implements Serializable {

    private String group_id;
    private String group_name;
    /**
     * Stored as a string, so callers must parse it before using it as a number; an unset count is
     * null, not 0.
     */
    private String member_count;
    private String member;

    private String tempGroupName;
    private String tgroup_id;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getMember_count() {
        return member_count;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getTempGroupName() {
        return tempGroupName;
    }

    public void setTempGroupName(String tempGroupName) {
        this.tempGroupName = tempGroupName;
    }

    public String getTgroup_id() {
        return tgroup_id;
    }

    public void setTgroup_id(String tgroup_id) {
        this.tgroup_id = tgroup_id;
    }
}
