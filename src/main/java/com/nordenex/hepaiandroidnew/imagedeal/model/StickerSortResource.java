/*
 * Same shape as StickerResource, except that the categories come from the "sub_category" key, so
 * one JSON object yields CategoryInfo entries plus the StickerInfo entries under "list".
 */
package com.nordenex.hepaiandroidnew.imagedeal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StickerSortResource implements Serializable{
   @SerializedName("sub_category")
    private List<CategoryInfo> sub_category;
    @SerializedName("list")
    private List<StickerInfo> list;

    public List<CategoryInfo> getSub_category() {
        return sub_category;
    }

    public void setSub_category(List<CategoryInfo> sub_category) {
        this.sub_category = sub_category;
    }

    public List<StickerInfo> getList() {
        return list;
    }

    public void setList(List<StickerInfo> list) {
        this.list = list;
    }
}
