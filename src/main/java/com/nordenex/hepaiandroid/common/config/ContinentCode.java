package com.nordenex.hepaiandroid.common.config;

import java.io.Serializable;

/**
 * A continent of the phone area-code list (a tab of the area-code screen).
 */
public class ContinentCode implements Serializable {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
