/*
 * Carries one cinema as plain Serializable data: name, position, distance, prices and address,
 * with setters for all but the new-user price.
 */
package com.nordenex.hepaiandroid.meet.dao;

import java.io.Serializable;

/**
 * A cinema of the movie meet picker.
 */
public class CinemaInfo implements Serializable {
    private String name;
    /**
     * The coordinates are doubles that default to 0.0 when never set, so a missing position reads
     * as 0,0 rather than null.
     */
    private double lon;
    private double lat;
    private int distance;
    /**
     * The normal price is kept as text, while newuser_price is an int with only a getter, so
     * comparing the two needs price parsed first.
     */
    private String price;
    private int newuser_price;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getNewuser_price() {
        return newuser_price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
