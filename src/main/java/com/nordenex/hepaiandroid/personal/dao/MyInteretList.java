package com.nordenex.hepaiandroid.personal.dao;

import java.io.Serializable;
import java.util.List;

/**
 * The interest categories of the user (pages of InteretList).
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
