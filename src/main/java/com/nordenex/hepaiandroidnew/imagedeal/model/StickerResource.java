/*
 * Gson model pairing CategoryInfo entries from the "category" key with StickerInfo entries from
 * "list"; either list is null when its key is missing from the JSON.
 */
package com.nordenex.hepaiandroidnew.imagedeal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StickerResource implements Serializable{
    @SerializedName("category")
    private List<CategoryInfo> category;
    @SerializedName("list")
    private List<StickerInfo> list;


    public List<StickerInfo> getList() {
        return list;
    }

    public void setList(List<StickerInfo> list) {
        this.list = list;
    }

    public List<CategoryInfo> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryInfo> category) {
        this.category = category;
    }


}
