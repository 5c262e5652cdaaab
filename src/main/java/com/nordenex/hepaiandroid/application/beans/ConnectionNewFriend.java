/*
 * Serializable holder for a list of NewFriend entries and two pending counts. The list is read and
 * written through getNewFriends and setNewFriends, not under its field name.
 */
package com.nordenex.hepaiandroid.application.beans;

import java.io.Serializable;
import java.util.List;

public class ConnectionNewFriend implements Serializable {

    private List<NewFriend> list;
    /**
     * Both counts are strings, and an unset count is null rather than zero.
     */
    private String untreated_request_num;
    private String untreated_interest_num;

    public List<NewFriend> getNewFriends() {
        return list;
    }

    public void setNewFriends(List<NewFriend> list) {
        this.list = list;
    }

    public String getUntreated_request_num() {
        return untreated_request_num;
    }

    public void setUntreated_request_num(String untreated_request_num) {
        this.untreated_request_num = untreated_request_num;
    }

    public String getUntreated_interest_num() {
        return untreated_interest_num;
    }

    public void setUntreated_interest_num(String untreated_interest_num) {
        this.untreated_interest_num = untreated_interest_num;
    }
}
