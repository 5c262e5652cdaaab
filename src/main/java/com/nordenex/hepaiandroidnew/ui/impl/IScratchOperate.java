package com.nordenex.hepaiandroidnew.ui.impl;

import unnamed.RedPacketHomeResponse;

/**
 * Callback for the scratch card; unlike the others it carries no position.
 */
public interface IScratchOperate {

    public enum Operate {
        completed, again, share
    }

    /**
     * 刮一刮点击操作
     *
     * @param opr  操作类型
     * @param v    回调数据
     */
    void operate(Operate opr, RedPacketHomeResponse v);
}
