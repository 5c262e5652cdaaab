/*
 * Holds the contact lists, groups and friends, as mutable lists that stay null until set, plus one
 * string field that can only be read.
 */
package com.nordenex.hepaiandroid.application.beans;

import java.io.Serializable;
import java.util.List;

/**
 * The user's contacts as the server lists them: friends and their groups.
 */
public class ConnectionData implements Serializable {
    private List<Group> group;
    private List<Friend> friend;
    private String tv_todopost_connection;

    public List<Group> getGroup() {
        return group;
    }

    public void setGroup(List<Group> group) {
        this.group = group;
    }

    public List<Friend> getFriend() {
        return friend;
    }

    public void setFriend(List<Friend> friend) {
        this.friend = friend;
    }

    /**
     * No setter exists, so this returns null unless the field is filled by code that writes it
     * directly.
     */
    public String getTv_todopost_connection() {
        return tv_todopost_connection;
    }
}
