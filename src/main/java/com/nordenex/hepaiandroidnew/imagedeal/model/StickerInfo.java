/*
 * Gson model for one sticker, mapping the JSON keys paster_id, paster_name and paster_path onto
 * fields of the same names. A missing id reads as 0 and missing strings as null, since Gson leaves
 * absent fields at their defaults.
 */
package com.nordenex.hepaiandroidnew.imagedeal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StickerInfo implements Serializable{
     @SerializedName("paster_id")
    private int paster_id;
     @SerializedName("paster_name")
    private String paster_name;
     @SerializedName("paster_path")
    private String paster_path;

    public int getPaster_id() {
        return paster_id;
    }

    public void setPaster_id(int paster_id) {
        this.paster_id = paster_id;
    }

    public String getPaster_name() {
        return paster_name;
    }

    public void setPaster_name(String paster_name) {
        this.paster_name = paster_name;
    }

    public String getPaster_path() {
        return paster_path;
    }

    public void setPaster_path(String paster_path) {
        this.paster_path = paster_path;
    }
}
