/*
 * Serializable interest category with an int type, a type_name and a list of Tag entries, each
 * holding a tag_name and a sit_id. There are only getters, so the values must be filled from
 * outside, for example by deserialization.
 */
package com.nordenex.hepaiandroid.application.beans;

import java.io.Serializable;
import java.util.List;

public class Interest implements Serializable {
    public static final int GROUP_ID_ALL = 0;

    private int type;
    private String type_name;

    private List<Tag> tag_list;

    public int getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }

    public List<Tag> getTag_list() {
        return tag_list;
    }

    /**
     * A non-static inner class, so each Tag holds a reference to its enclosing Interest.
     */
    public class Tag implements Serializable{
        private String tag_name;
        private int sit_id;

        public int getSit_id() {
            return sit_id;
        }

        public String getTag_name() {
            return tag_name;
        }
    }
}
