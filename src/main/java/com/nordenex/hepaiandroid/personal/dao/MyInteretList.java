package com.nordenex.hepaiandroid.personal.dao;

import java.io.Serializable;

import java.util.List;

/**
 * My interet list data, as the server sends it.
 */
public class MyInteretList implements Serializable {
    private List<List<InteretList>> list;

    public List<List<InteretList>> getList() {
        return list;
    }

    public void setList(List<List<InteretList>> list) {
        this.list = list;
    }
}
