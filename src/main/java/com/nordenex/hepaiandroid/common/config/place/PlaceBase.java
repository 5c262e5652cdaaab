package com.nordenex.hepaiandroid.common.config.place;

import java.io.Serializable;

/**
 * A named place of the province/city configuration, keyed by its area_id.
 */
public class PlaceBase implements Serializable {

    private String name;
    private String area_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }
}
