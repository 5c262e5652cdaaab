package com.nordenex.hepaiandroid.common.beans.message;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * The data of a same-interest notice message (JSON in UserMessage.data).
 */
public class SameInterestData implements Serializable {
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
    public static SameInterestData newInstance(String json) {
        return new Gson().fromJson(json, SameInterestData.class);
    }
}
