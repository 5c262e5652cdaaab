package com.nordenex.hepaiandroidnew.entity.json.resp;

import java.io.Serializable;

import java.util.List;

/**
 * Meet profile block resp entity data, as the server sends it.
 */
public class MeetProfileBlockRespEntity implements Serializable {
    private String name;
    private List list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }
}
