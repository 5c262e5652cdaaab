/*
 * Callback contract whose only action is reordering items, with no data passed.
 */
package com.nordenex.hepaiandroidnew.ui.impl;

public interface ITopicEditOperate {
    public enum Operate {
        reorder_items
    }

    /**
     * * 操作相关
     *
     * @param operate 操作类型
     */

    void operate(Operate operate);
}
