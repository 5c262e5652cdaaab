package com.nordenex.hepaiandroid.common.config;

import java.io.Serializable;

/**
 * A talk (English corner) meet sub-type from the config (type id and name).
 */
public class EnglishCornerType implements Serializable {

    private int type;
    private String name;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
