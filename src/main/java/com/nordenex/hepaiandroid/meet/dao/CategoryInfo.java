/*
 * Carries one category tab of the shop picker as plain data: its name, its tab id and a list of
 * SubCategory entries, each with a sub-tab id and a name.
 */
package com.nordenex.hepaiandroid.meet.dao;

import java.io.Serializable;
import java.util.List;

/**
 * A category tab of the meet shop picker, with its sub-categories.
 */
public class CategoryInfo implements Serializable {

    private String name;
    /**
     * The getter hands out this same list, so changes a caller makes show up here too; it is null
     * until set.
     */
    private List<SubCategory> list;
    /**
     * Neither id has a setter, so only deserialization or reflection fills them.
     */
    private String tab_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SubCategory> getList() {
        return list;
    }

    public void setList(List<SubCategory> list) {
        this.list = list;
    }

    public String getTab_id() {
        return tab_id;
    }

    /**
     * A sub-category of a shop category tab.
     */
    public static class SubCategory implements Serializable {
        private String subtab_id;
        private String name;

        public String getSubtab_id() {
            return subtab_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
