package com.nordenex.hepaiandroid.common.config;

import java.io.Serializable;

/**
 * A sports meet sub-type from the config (type id and name).
 */
public class SportsType implements Serializable {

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
