package com.nordenex.hepaiandroid.meet.dao;

import java.io.Serializable;

/**
 * Category info data, as the server sends it.
 */
public class CategoryInfo implements Serializable {
    private String name;
    private String list;
    private String tab_id;
    private String cate_id;
    private String cate_name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public String getTab_id() {
        return tab_id;
    }

    public void setTab_id(String tab_id) {
        this.tab_id = tab_id;
    }

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }
    /**
     * One sub category entry of CategoryInfo.
     */
    public static class SubCategory implements Serializable {
    }
}
