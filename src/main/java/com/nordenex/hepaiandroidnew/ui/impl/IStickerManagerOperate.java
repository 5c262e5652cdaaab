package com.nordenex.hepaiandroidnew.ui.impl;

import com.nordenex.hepaiandroidnew.entity.json.resp.StickerPackageRespEntity;

/**
 * Callback for the sticker manager page: reordering or deleting a package.
 */
public interface IStickerManagerOperate {

    public enum Operate {
        change_index, delete
    }

    /**
     * 管理表情页面操作
     *
     * @param opr  操作类型
     * @param v    回调数据
     * @param data 操作对象
     */
    void operate(Operate opr, StickerPackageRespEntity v, int data);
}
