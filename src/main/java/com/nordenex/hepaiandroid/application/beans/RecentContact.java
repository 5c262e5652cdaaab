/*
 * Holds a target user id and a last time, both as strings with getters and setters; being
 * Serializable, it can be passed as one object, with both fields null until set.
 */
package com.nordenex.hepaiandroid.application.beans;

import java.io.Serializable;

public class RecentContact implements Serializable {

    private String target_user_id;
    private String last_time;

    public String getTarget_user_id() {
        return target_user_id;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setTarget_user_id(String target_user_id) {
        this.target_user_id = target_user_id;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }
}
