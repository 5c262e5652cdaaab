package com.nordenex.hepaiandroid.common.config;

import java.io.Serializable;
import java.util.List;

/**
 * A continent of the phone area-code list (a tab of the area-code screen) with its countries.
 */
public class ContinentCode implements Serializable {

    private String name;

    private List<Country> countries;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Country> getCountries() {
        return countries;
    }

    /** A country or region and its phone area code. */
    public static class Country implements Serializable {

        private String name;

        private int code;

        public String getName() {
            return name;
        }

        public int getCode() {
            return code;
        }
    }
}
