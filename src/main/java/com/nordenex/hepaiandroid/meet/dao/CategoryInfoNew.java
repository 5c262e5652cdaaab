package com.nordenex.hepaiandroid.meet.dao;

import java.util.List;

import java.io.Serializable;

/**
 * Category info new data, as the server sends it.
 */
public class CategoryInfoNew implements Serializable {
    private String cat_id;
    private List<SubCategory> subcategories;
    private String cat_name;
    private String cat_pic;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public List<SubCategory> getSubcategories() {
        return subcategories;
    }

    public void setSubcategories(List<SubCategory> subcategories) {
        this.subcategories = subcategories;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_pic() {
        return cat_pic;
    }

    public void setCat_pic(String cat_pic) {
        this.cat_pic = cat_pic;
    }
    /**
     * One sub category entry of CategoryInfoNew.
     */
    public static class SubCategory implements Serializable {
    }
}
