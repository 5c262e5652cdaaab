/*
 * Serializable holder of a place's name, address text, city, province and country names with their
 * codes, and coordinates. Province, province code, country, country code and detailAddress have no
 * setters, so code using this class can only read them. The SerializedName annotation shows the
 * class is filled from JSON through Gson.
 */
package com.nordenex.hepaiandroid.common.config.place;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A picked or located address: the place name, street address, its city/province/country and
 * position.
 */
public class Address implements Serializable {

    private String name;
    private String address;
    private String city;
    private String cityCode;
    private String province;
    private String provinceCode;
    private String country;
    private String countryCode;
    /**
     * Coordinates that were never set read as 0.0.
     */
    private double latitude;
    private double longitude;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvince() {
        return province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * The JSON key is detail_address; without the annotation Gson would look for the key
     * detailAddress.
     */
    @SerializedName("detail_address")
    private String detailAddress;

    public String getDetailAddress() {
        return detailAddress;
    }
}
