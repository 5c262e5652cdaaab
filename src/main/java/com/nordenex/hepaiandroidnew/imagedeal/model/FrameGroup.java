package com.nordenex.hepaiandroidnew.imagedeal.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A group of photo frames of the frame mall.
 */
public class FrameGroup implements Serializable {
    @SerializedName("group_name")
    private String groupName;
    @SerializedName("frame_list")
    private List<FrameInfo> frameList;
    @SerializedName("group_id")
    private String groupId;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<FrameInfo> getFrameList() {
        return frameList;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
