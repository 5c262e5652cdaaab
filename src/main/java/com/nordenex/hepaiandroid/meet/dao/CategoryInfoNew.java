/*
 * Carries one shop category as plain Serializable data: id, name, picture and a list of
 * SubCategory entries, each naming its own category id, sub-category id and sub-category name. Of
 * the outer fields, only cat_id can be set from code.
 */
package com.nordenex.hepaiandroid.meet.dao;

import java.io.Serializable;
import java.util.List;

/**
 * A shop category of the new meet shop picker, with its sub-categories.
 */
public class CategoryInfoNew implements Serializable {
    private String cat_id;
    /**
     * The getter returns the stored list itself, so a caller's changes affect this object; it
     * stays null unless deserialization fills it.
     */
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

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_pic() {
        return cat_pic;
    }

    /**
     * One sub category entry of CategoryInfoNew.
     */
    public static class SubCategory implements Serializable {
        /**
         * Kept apart from the outer cat_id; nothing here checks that the two match.
         */
        private String cat_id;
        private String subcat_id;
        private String subcat_name;

        public String getCat_id() {
            return cat_id;
        }

        public void setCat_id(String cat_id) {
            this.cat_id = cat_id;
        }

        public String getSubcat_id() {
            return subcat_id;
        }

        public void setSubcat_id(String subcat_id) {
            this.subcat_id = subcat_id;
        }

        public String getSubcat_name() {
            return subcat_name;
        }

        public void setSubcat_name(String subcat_name) {
            this.subcat_name = subcat_name;
        }
    }
}
