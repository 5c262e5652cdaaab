package com.nordenex.hepaiandroid.common.beans.message;

import java.io.Serializable;

import com.google.gson.Gson;

/**
 * Msg system data data, as the server sends it.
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
