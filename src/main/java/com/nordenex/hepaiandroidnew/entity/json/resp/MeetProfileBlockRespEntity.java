package com.nordenex.hepaiandroidnew.entity.json.resp;

import java.io.Serializable;
import java.util.List;

/**
 * A titled block of profile entries on a meet page.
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
