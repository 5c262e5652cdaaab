package com.nordenex.hepaiandroidnew.ui.impl;

import com.nordenex.hepaiandroidnew.entity.json.resp.DynamicCommentItemRespEntity;

/**
 * Callback for taps on a dynamic's comment; the int is passed along with the comment item.
 */
public interface IDynamicCommentOperate {

    public enum Operate {
        more, user_detail, reply
    }

    /**
     * 动态回复点击操作
     *
     * @param opr  操作类型
     * @param v    回调数据
     * @param data 操作对象
     */
    void operate(Operate opr, DynamicCommentItemRespEntity v, int data);
}
