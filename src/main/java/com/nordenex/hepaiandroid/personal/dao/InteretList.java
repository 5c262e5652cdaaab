/*
 * Holds one interest category as a type code, a display name and its tag list, with plain getters
 * and setters; it is Serializable so it can travel inside the pages of MyInteretList.
 */
package com.nordenex.hepaiandroid.personal.dao;

import java.io.Serializable;
import java.util.List;

/**
 * One interest category of a user with its tags.
 */
public class InteretList implements Serializable {
    /**
     * May be null until set, because nothing in this class creates the list.
     */
    private List<InteretTab> tag_list;
    private String type_name;
    private int type;

    public List<InteretTab> getTag_list() {
        return tag_list;
    }

    public void setTag_list(List<InteretTab> tag_list) {
        this.tag_list = tag_list;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
