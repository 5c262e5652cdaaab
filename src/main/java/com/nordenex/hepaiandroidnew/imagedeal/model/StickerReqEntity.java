/*
 * Serializable pair of a category id and a subcategory id, both held as strings and mapped by Gson
 * to the keys cate_id and sub_cate_id.
 */
package com.nordenex.hepaiandroidnew.imagedeal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StickerReqEntity implements Serializable{
    @SerializedName("cate_id")
    private String cate_id;
    @SerializedName("sub_cate_id")
    private String sub_cate_id;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getSub_cate_id() {
        return sub_cate_id;
    }

    public void setSub_cate_id(String sub_cate_id) {
        this.sub_cate_id = sub_cate_id;
    }
}
