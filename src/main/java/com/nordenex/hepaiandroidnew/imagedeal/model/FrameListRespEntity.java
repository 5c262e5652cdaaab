/*
 * Gson model for a frame list whose "list" key holds the FrameGroup entries; getList returns null
 * when that key is absent.
 */
package com.nordenex.hepaiandroidnew.imagedeal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FrameListRespEntity implements Serializable{
    @SerializedName("list")
    private List<FrameGroup> list;

    public List<FrameGroup> getList() {
        return list;
    }

    public void setList(List<FrameGroup> list) {
        this.list = list;
    }
}
