/*
 * Stores one chat-group member's id, name, picture, first letter, selection state and vip fields,
 * all mutable, and orders members through compareTo so lists can be sorted by first letter.
 */
package com.nordenex.hepaiandroid.application.beans;

import java.io.Serializable;

/**
 * A member of a group chat as the server lists it; members sort by the first letter of their
 * name, with "#" (no letter) last.
 */
public class GroupMember implements Serializable, Comparable<GroupMember> {
    private String user_id;
    private String user_nickname;
    private String user_pic;
    private String first_letter;
    private int select_status;
    private int vip;
    private String vip_font_color;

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

    public String getFirst_letter() {
        return first_letter;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public int getSelect_status() {
        return select_status;
    }

    public void setSelect_status(int select_status) {
        this.select_status = select_status;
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

    @Override
    public int compareTo(GroupMember other) {
        // A null first_letter is treated as '#', so members without a letter fall into the same
        // last bucket as those whose letter is '#'.
        String a = first_letter == null ? "#" : first_letter;
        String b = other.first_letter == null ? "#" : other.first_letter;
        boolean aLast = "#".equals(a);
        boolean bLast = "#".equals(b);
        // This decides the order only when exactly one side is '#'. 'B' against null gives aLast
        // false and bLast true, so -1 puts 'B' first. Two '#' members reach the next line and
        // compare equal.
        if (aLast != bLast) {
            return aLast ? 1 : -1;
        }
        // Plain String.compareTo is case-sensitive and works by UTF-16 code unit, so 'Z' sorts
        // before 'a'.
        return a.compareTo(b);
    }
}
