package com.nordenex.hepaiandroid.meet.dao;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the shop picker: the category tabs and the shops.
 */
public class ShopInfo implements Serializable {
    private List<CategoryInfo> tab;
    private List<Shop> list;

    public List<CategoryInfo> getTab() {
        return tab;
    }

    public void setTab(List<CategoryInfo> tab) {
        this.tab = tab;
    }

    public List<Shop> getList() {
        return list;
    }

    public void setList(List<Shop> list) {
        this.list = list;
    }
}
