package com.nordenex.hepaiandroidnew.ui.impl;

import unnamed.ClubInfo3;

/**
 * Callback for adding or editing a club cover item.
 */
public interface IClubCoverOperator {
    public enum Operator {
        add,
        edit
    }

    /**
     * * 操作相关
     *
     * @param operator 操作类型
     * @param t        回调数据
     * @param position 操作位置
     */
    void operate(Operator operator, ClubInfo3.CoverItem t, int position);
}
