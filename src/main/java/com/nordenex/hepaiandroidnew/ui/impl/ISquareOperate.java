package com.nordenex.hepaiandroidnew.ui.impl;

import com.nordenex.hepaiandroidnew.entity.json.resp.SquareTopicRespEntity;

/**
 * Callback for topic taps on the square page, including subscribe and unsubscribe.
 */
public interface ISquareOperate {

    public enum Operate {
        topic_detail, topic_sub, topic_unsub, my_topic
    }

    /**
     * 广场界面各种点击操作
     *
     * @param opr  操作类型
     * @param v    回调数据
     * @param data 操作对象
     */
    void operate(Operate opr, SquareTopicRespEntity v, int data);
}
