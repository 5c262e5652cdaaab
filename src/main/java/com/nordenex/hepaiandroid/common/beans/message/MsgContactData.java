package com.nordenex.hepaiandroid.common.beans.message;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The data of a contact notice message (JSON in UserMessage.data).
 */
public class MsgContactData implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Reads the notice data from the JSON text of a message.
     */
    public static MsgContactData newInstance(String json) {
        return new Gson().fromJson(json, MsgContactData.class);
    }
}
