package com.nordenex.hepaiandroidnew.imagedeal.model;

import java.io.Serializable;

/**
 * A sticker category (id and name) of the sticker browser.
 */
public class CategoryInfo implements Serializable {

    private String cate_id;
    private String cate_name;

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }
}
