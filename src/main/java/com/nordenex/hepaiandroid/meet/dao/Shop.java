/*
 * Carries one shop as plain Serializable data: picture, name, distance, score, price, address,
 * class name, icon ids, coordinates, telephone and an Info holder with favorable and group text
 * arrays. Class name, telephone and the Info holder have getters only, so in this code only
 * deserialization fills them.
 */
package com.nordenex.hepaiandroid.meet.dao;

import java.io.Serializable;

/**
 * A shop (restaurant, ...) that a meet can take place at.
 */
public class Shop implements Serializable {
    private String pic;
    private String name;
    private String distance;
    /**
     * The score is a float that defaults to 0.0 when unset, whereas distance and price are kept as
     * text.
     */
    private float score;
    private String price;
    private String address;
    private String class_name;
    /**
     * The getter returns this same array, so a caller's writes change the shop's icons; it is null
     * until set.
     */
    private int[] icon;
    private double lat;
    private double lon;
    private String telephone;
    /**
     * Null until filled, so callers of getH should check it before reading its arrays.
     */
    private Shop.Info h;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getClass_name() {
        return class_name;
    }

    public int[] getIcon() {
        return icon;
    }

    public void setIcon(int[] icon) {
        this.icon = icon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getTelephone() {
        return telephone;
    }

    public Shop.Info getH() {
        return h;
    }

    /**
     * One info entry of Shop.
     */
    public static class Info implements Serializable {
        /**
         * Only group has a setter; favorable is read-only, and, like group, its getter returns the
         * array itself.
         */
        private String[] favorable;
        private String[] group;

        public String[] getFavorable() {
            return favorable;
        }

        public String[] getGroup() {
            return group;
        }

        public void setGroup(String[] group) {
            this.group = group;
        }
    }
}
