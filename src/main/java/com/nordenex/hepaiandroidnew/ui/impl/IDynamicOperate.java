/*
 * Single callback contract for actions on a DynamicListItemRespEntity, where an Operate constant
 * selects the action and an int accompanies the item.
 */
package com.nordenex.hepaiandroidnew.ui.impl;

import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicListItemRespEntity;

public interface IDynamicOperate {
    public enum Operate {
        up_list, up_action, more, comment, detail, vote, vote_list, address, userinfo, fullscreen, activevideo, link, share, sub_tag, meet_detail, meet_more, play_video, pause_video
    }

    /**
     * 动态点击操作
     *
     * @param opr  操作类型
     * @param v    回调数据
     * @param data 操作对象
     */
    void operate(Operate opr, DynamicListItemRespEntity v, int data);
}
