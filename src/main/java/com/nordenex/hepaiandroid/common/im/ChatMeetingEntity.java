/*
 * Serializable holder for a meeting count, a friend flag kept as an int, and a list of
 * MeetingEntity items. Its getters and setters are plain and do no checks, and the list stays null
 * until it is set.
 */
package com.nordenex.hepaiandroid.common.im;

import java.io.Serializable;
import java.util.ArrayList;

public class ChatMeetingEntity implements Serializable {

    private int accepted_meet_count;
    private int is_friend;
    private ArrayList<MeetingEntity> list;

    public int getAccepted_meet_count() {
        return accepted_meet_count;
    }

    public void setAccepted_meet_count(int accepted_meet_count) {
        this.accepted_meet_count = accepted_meet_count;
    }

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }

    public ArrayList<MeetingEntity> getList() {
        return list;
    }

    public void setList(ArrayList<MeetingEntity> list) {
        this.list = list;
    }
}
