/*
 * Holds one contact group as a mutable bean with its list of nested Tag entries, each a name plus
 * an int. The no-arg constructor leaves every field at its default, and the two-argument one sets
 * only the id and name. select_status, friend_count, tag_list and editable stay 0, null or false
 * until their setters run.
 */
package com.nordenex.hepaiandroid.application.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A contact group of the user (id, name, friend count and its interest tags).
 */
public class Group implements Serializable {
    private int group_id;
    private int select_status;
    private String name;
    private int friend_count;
    /**
     * Null until set. The getter returns this list itself, so callers must check for null, and any
     * changes they make are shared.
     */
    private List<Group.Tag> tag_list;
    private boolean editable;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public int getSelect_status() {
        return select_status;
    }

    public void setSelect_status(int select_status) {
        this.select_status = select_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFriend_count() {
        return friend_count;
    }

    public void setFriend_count(int friend_count) {
        this.friend_count = friend_count;
    }

    public List<Group.Tag> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<Group.Tag> tag_list) {
        this.tag_list = tag_list;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Group() {
    }

    public Group(int group_id, String name) {
        this.group_id = group_id;
        this.name = name;
    }

    /**
     * One tag entry of Group.
     */
    public static class Tag implements Serializable {
        /**
         * Tag is static, so it holds no link to a Group and serializes on its own.
         */
        private String tag_name;
        private int type2;

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public int getType2() {
            return type2;
        }

        public void setType2(int type2) {
            this.type2 = type2;
        }
    }
}
