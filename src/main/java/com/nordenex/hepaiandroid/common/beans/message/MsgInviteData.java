package com.nordenex.hepaiandroid.common.beans.message;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The data of a meet invitation notice message (JSON in UserMessage.data).
 */
public class MsgInviteData implements Serializable {
    private String content;
    private String si_id;
    private String user_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSi_id() {
        return si_id;
    }

    public void setSi_id(String si_id) {
        this.si_id = si_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Reads the notice data from the JSON text of a message.
     */
    public static MsgInviteData newInstance(String json) {
        return new Gson().fromJson(json, MsgInviteData.class);
    }
}
