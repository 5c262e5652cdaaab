package com.nordenex.hepaiandroid.common.config.place;

import java.util.List;

/**
 * A province with its cities, as the province/city configuration lists them.
 */
public class Province extends PlaceBase {

    private List<City> city;

    public List<City> getCity() {
        return city;
    }

    public void setCity(List<City> city) {
        this.city = city;
    }
}
