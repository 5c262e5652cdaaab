package com.nordenex.hepaiandroid.common.beans.message;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The data of a system notice message (JSON in UserMessage.data).
 */
public class MsgSystemData implements Serializable {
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
    public static MsgSystemData newInstance(String json) {
        return new Gson().fromJson(json, MsgSystemData.class);
    }
}
